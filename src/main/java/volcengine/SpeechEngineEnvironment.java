package volcengine;

import android.app.Application;

import com.wellelor.voiceback.utils.AppManager;

/**
 * The application the cloud speech SDK is prepared with.
 */
public class SpeechEngineEnvironment {

    public static Application getApplication() {
        return AppManager.getInstance().getApplication();
    }
}
