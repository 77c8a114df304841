/*
 * Tests AboutActivity against a local server from StandInServer carrying only the log endpoints.
 * The server is started before each test and stopped after it. Clicking the text views should
 * start the expected intents: web pages, a dialer and the tutorial. The app-settings button should
 * open the package's details page. The send-log tests cover three cases: a successful upload,
 * which deletes both log files; a failed upload, which keeps Log.txt; and no log at all, which
 * only toasts.
 */
package com.wellelor.voiceback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.accessibility.utils.LogModeUtils;
import com.wellelor.stub.LogEndpoints;
import com.wellelor.stub.StandInServer;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.UserIdUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import tools.PathConstants;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private StandInServer server;
    private Application app;
    private AboutActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        LogEndpoints.install(server);
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Clicks as a user does: ButterKnife's listener takes the next click once the main looper ran. */
    private static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent clickAndGetIntent(android.view.View view) {
        click(view);
        // getNextStartedActivity removes the intent it returns from the queue, so each call yields
        // the activity started by this click, or null if there was none.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void opensWithTextsAndLinks() {
        assertTrue(activity.mAboutTextView.getText().toString().contains(activity.getString(R.string.baoyiapp_name)));
        assertEquals("http://www.screenreader.example/privacy.html", clickAndGetIntent(activity.mTvPrivacy).getDataString());
        assertEquals("http://www.screenreader.example/", clickAndGetIntent(activity.mTvOfficial).getDataString());
        Intent dial = clickAndGetIntent(activity.mTvPhone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        assertEquals("https://beian.miit.gov.cn/#/home", clickAndGetIntent(activity.mTvFilingNum).getDataString());
        // Clicking the about text itself opens the tutorial activity, checked by class name.
        assertEquals("com.wellelor.turorial.AccessibilityTutorialActivity",
                clickAndGetIntent(activity.mAboutTextView).getComponent().getClassName());
    }

    @Test
    public void appDetailsOpensSystemPage() {
        Intent intent = clickAndGetIntent(activity.mBtAppSetting);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The data is the app's own package name with the package scheme.
        assertEquals("package:com.wellelor.voiceback", intent.getDataString());
    }

    @Test
    public void sendLogUploadsGzippedLogAndDeletesIt() throws Exception {
        // The line goes into Log.txt in the files directory; the upload's success is detected by
        // that file disappearing.
        LogModeUtils.logToFileForRelease(app, "Engine", "synthesis failed");
        click(activity.mSendLogButton);
        waitFor(() -> !app.getFileStreamPath("Log.txt").exists());
        // No user is saved and no licence is stored, so the fallback id is used.
        assertTrue(((String) server.state.get("log/" + UserIdUtils.getFallbackId())).contains("Engine: synthesis failed"));
        assertEquals(activity.getString(R.string.upload_log_success), ShadowToast.getTextOfLatestToast());
        // The gzipped copy in LOG_DIR is removed after a successful upload too.
        assertFalse(new File(PathConstants.LOG_DIR + "log.txt.gz").exists());
    }

    @Test
    public void failedUploadKeepsLog() throws Exception {
        // With the server stopped the upload fails; the gzip is still removed, but Log.txt stays
        // non-empty and the progress dialog is closed.
        server.stop();
        LogModeUtils.logToFileForRelease(app, "Engine", "synthesis failed");
        click(activity.mSendLogButton);
        waitFor(() -> !new File(PathConstants.LOG_DIR + "log.txt.gz").exists());
        assertTrue(app.getFileStreamPath("Log.txt").length() > 0);
        // The toast shows the request's error, neither success nor "not found".
        String toast = ShadowToast.getTextOfLatestToast();
        assertFalse(toast.equals(activity.getString(R.string.upload_log_success)) || toast.equals(activity.getString(R.string.log_not_found)));
        assertFalse(activity.progressDialog.isShowing());
        app.deleteFile("Log.txt");
    }

    @Test
    public void sendLogWithoutLogSaysNotFound() {
        click(activity.mSendLogButton);
        // With no Log.txt the not-found toast appears right after the click and idle.
        assertEquals(activity.getString(R.string.log_not_found), ShadowToast.getTextOfLatestToast());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, about ten seconds, idling each round so work posted to the
        // main looper from other threads runs; the final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
