/*
 * Tests DeviceConfigActivity, which asks a server for this device's command file, downloads it,
 * checks it and lists its sections with their command counts. setUp starts a local test server
 * with the command-file endpoints and hosts FileDownloader's download service in this process. It
 * creates the service, returns its binder for bind requests and routes its messages to the
 * app-side gate. startWithCommands stores a file for this device, starts the activity and polls
 * until a list adapter or a toast appears. tearDown stops the server, unbinds and destroys the
 * downloader, and destroys any screen reader a test connected.
 */
package com.wellelor.voiceback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.accessibility.AccessibilityNodeInfo;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.wellelor.stub.CommandFileEndpoints;
import com.wellelor.stub.StandInServer;
import com.wellelor.voiceback.BoyhoodVoiceBackService;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.ScreenReaderHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DeviceConfigActivityTest {

    /**
     * Its state map holds the command files the server answers with, keyed per device.
     */
    private StandInServer server;
    private ServiceController<BoyhoodVoiceBackService> screenReader;
    /**
     * Kept so tearDown can destroy the download service after unbinding from it.
     */
    private ServiceController<? extends FileDownloadService> downloader;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        CommandFileEndpoints.install(server);
        // The host's part: it runs FileDownloader's download service when the app binds to it.
        Application app = RuntimeEnvironment.getApplication();
        downloader = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create();
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // From now on, binding to this service intent yields this binder, as the system would
        // supply it for a real service.
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), downloader.get().onBind(intent));
        // Its process is this one here: its messages go straight to the app's side.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    @After
    public void tearDown() {
        server.stop();
        // getImpl returns a shared instance, so it is unbound here before its service is
        // destroyed.
        FileDownloader.getImpl().unBindService();
        downloader.destroy();
        if (screenReader != null) {
            screenReader.destroy();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Waits for up to 10 seconds. The download runs on other threads, so each round sleeps 20
        // ms of real time and advances the main looper 20 ms to deliver the callbacks they post.
        // If the deadline passes first, the test fails with "timed out".
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private DeviceConfigActivity startWithCommands(String file) throws InterruptedException {
        // The file is stored under this device's manufacturer and model, so the request the
        // activity makes for the running device finds it.
        server.state.put("command:" + Build.MANUFACTURER + "/" + Build.MODEL, file);
        DeviceConfigActivity activity = Robolectric.buildActivity(DeviceConfigActivity.class).setup().get();
        // Either outcome ends the wait: an adapter means the file was accepted, and a toast means
        // it was refused or missing.
        waitFor(() -> activity.adapter != null || ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void fetchesDownloadsAndListsTheDeviceCommands() throws Exception {
        // Worked example: Settings has two commands and Mail has one, so the blank line between
        // them adds no command.
        DeviceConfigActivity activity = startWithCommands("[Settings]\nclick Display\nback\n\n[Mail]\nhome\n");
        assertEquals(Arrays.asList(activity.getString(R.string.count_command, "Settings", 2),
                activity.getString(R.string.count_command, "Mail", 1)), activity.itemLabels);
        assertEquals(2, activity.listView.getAdapter().getCount());
    }

    @Test
    public void aRefusedCommandFileShowsTheMessage() throws Exception {
        // "fly away" is no command, so the whole file is refused: a toast appears and no adapter
        // is made.
        DeviceConfigActivity activity = startWithCommands("[Mail]\nfly away\n");
        assertEquals(activity.getString(R.string.invalid_configuration_file), ShadowToast.getTextOfLatestToast());
        assertNull(activity.adapter);
    }

    @Test
    public void runsACommandOnTheActiveWindowAfterItsChecks() throws Exception {
        // The section is named after this app's package, and the test expects that package to be
        // launched before the clicks run.
        DeviceConfigActivity activity = startWithCommands("[com.wellelor.voiceback]\nclick Display\nclick Font size\n");
        // The window: clicking "Display" opens "Font size".
        List<String> clicked = new ArrayList<>();
        AccessibilityNodeInfo window = new AccessibilityNodeInfo();
        AccessibilityNodeInfo fontSize = ScreenReaderHost.node("Font size", clicked, null);
        // Clicking Display adds Font size to the window, so the second command finds its target
        // only after the first has run.
        shadowOf(window).addChild(ScreenReaderHost.node("Display", clicked, () -> shadowOf(window).addChild(fontSize)));
        screenReader = ScreenReaderHost.connect(window);

        shadowOf(activity.listView).performItemClick(0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Three seconds of looper time let the delayed launch and both clicks complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The launch goes through the screen reader service, so its started activity carries the
        // package from the section header.
        assertEquals("com.wellelor.voiceback", shadowOf(screenReader.get()).getNextStartedActivity().getPackage());
        assertEquals(Arrays.asList("Display", "Font size"), clicked);
    }

    @Test
    public void refusesToRunWhileTheScreenReaderIsOff() throws Exception {
        // No screen reader is connected in this test.
        DeviceConfigActivity activity = startWithCommands("[Mail]\nhome\n");
        shadowOf(activity.listView).performItemClick(0);
        // Instead of running, the tap shows a dialog with the inactive message, and the activity
        // stays open.
        assertEquals(activity.getString(R.string.baoyireading_inactive_tips),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aDeviceWithoutCommandFileGetsTheServersAnswer() throws Exception {
        // Also where the download folder can't be made (here it would lie under a plain file).
        String downloadDir = DeviceConfigActivity.downloadDir;
        // createTempFile makes a plain file, so no directory below it can be created. No command
        // file is stored on the server for this device either.
        File plain = File.createTempFile("storage", null);
        DeviceConfigActivity.downloadDir = plain + "/AudioHelper/temp";
        try {
            DeviceConfigActivity activity = Robolectric.buildActivity(DeviceConfigActivity.class).setup().get();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            // The toast text is the server's reply, which begins with "No command file for".
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No command file for"));
            assertNull(activity.adapter);
        } finally {
            // downloadDir is static, so it is restored in finally to keep the change from leaking
            // into later tests.
            DeviceConfigActivity.downloadDir = downloadDir;
            plain.delete();
        }
    }
}
