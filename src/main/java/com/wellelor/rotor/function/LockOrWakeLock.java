package com.wellelor.rotor.function;

import android.content.Context;
import android.os.PowerManager;

import com.wellelor.voiceback.BoyhoodVoiceBackService;

/**
 * 点亮屏幕的唤醒锁
 */
public class LockOrWakeLock extends RotorFunction {

    private PowerManager.WakeLock wakeLock;

    @Override
    public Object execute(BoyhoodVoiceBackService service, Object object) {
        PowerManager powerManager = (PowerManager) service
                .getSystemService(Context.POWER_SERVICE);
        // Each call creates and acquires a new lock in this field. With ON_AFTER_RELEASE, the
        // screen stays on a little after release.
        wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ON_AFTER_RELEASE,
                "LockOrWakeLock");
        wakeLock.acquire();
        return null;
    }

}
