/* Stand-in for the ByteDance speech SDK's SpeechEngineGenerator (the SDK is not served by any
 * registry). The SDK's cloud speech service can't be reached here, so the engines it hands out
 * never initialise. */
package com.bytedance.speech.speechengine;

import android.app.Application;
import android.content.Context;

public class SpeechEngineGenerator {
    private static Application application;

    public static void PrepareEnvironment(Context context, Application app) {
        application = app;
    }

    public static SpeechEngine getInstance() {
        return new SpeechEngine(application != null);
    }
}
