package command;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import com.wellelor.voiceback.BoyhoodVoiceBackService;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.VoiceBackHelper;

import java.util.List;

/**
 * Runs the steps of one config in order on the service's active window, on the main thread. A step
 * whose node is not there yet (the window is still opening) is tried again every RETRY_MS, up to
 * TRIES times; then the run stops and the service says at which step.
 */
public class CommandRunner implements Runnable {

    static final long RETRY_MS = 500;
    static final int TRIES = 10;

    private final BoyhoodVoiceBackService service;
    private final List<CommandStep> steps;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int index;
    private int tries;

    public CommandRunner(BoyhoodVoiceBackService service, List<CommandStep> steps) {
        this.service = service;
        this.steps = steps;
    }

    /** Opens the app the config is named after, when it is installed, then runs the steps. */
    public void start(String appName) {
        ApplicationInfo app = VoiceBackHelper.findInstalledApp(service, appName);
        Intent launch = app == null ? null : service.getPackageManager().getLaunchIntentForPackage(app.packageName);
        if (launch != null) {
            service.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        handler.postDelayed(this, RETRY_MS);
    }

    @Override
    public void run() {
        if (steps == null || index >= steps.size()) {
            return;
        }
        if (steps.get(index).perform(service)) {
            index++;
            tries = 0;
        } else if (++tries >= TRIES) {
            service.speak(service.getString(R.string.command_step_failed, steps.get(index).toString()));
            return;
        }
        handler.postDelayed(this, RETRY_MS);
    }
}
