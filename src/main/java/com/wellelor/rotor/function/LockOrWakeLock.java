package com.wellelor.rotor.function;

import android.content.Context;
import android.os.PowerManager;

import com.wellelor.voiceback.BoyhoodVoiceBackService;

/**
 * 点亮屏幕的唤醒锁
 */
public class LockOrWakeLock extends RotorFunction {

    /**
     * Static, as the menu makes a new instance for every run.
     */
    private static PowerManager.WakeLock wakeLock;

    @Override
    public Object execute(BoyhoodVoiceBackService service, Object object) {
        // A run while the lock is held releases it, so the command toggles the screen staying on.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
            return null;
        }
        PowerManager powerManager = (PowerManager) service
                .getSystemService(Context.POWER_SERVICE);
        // With ON_AFTER_RELEASE, the screen stays on a little after release.
        wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ON_AFTER_RELEASE,
                "LockOrWakeLock");
        wakeLock.acquire();
        return null;
    }

}
