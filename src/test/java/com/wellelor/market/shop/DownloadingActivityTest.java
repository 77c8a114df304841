/*
 * Drives the market's download screens end to end against an HTTP server started for each test.
 * Downloads go through the DownloadManager singleton and FileDownloader, whose download service
 * runs in this JVM, and the screens show the records that DownloadDao reads. setUp points the
 * download folder at this test's external storage, clears the shared pending keys and leftover
 * files, and installs a route that holds the data request of a download on a latch. This lets a
 * test see, pause or delete a download while it is still running. Messages from the manager are
 * collected by their what codes, and await polls while moving the main looper forward.
 */
package com.wellelor.market.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.download.DownloadLaunchRunnable;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.wellelor.lib.utils.ServerSettings;
import com.wellelor.market.download.DownloadDao;
import com.wellelor.market.download.DownloadManager;
import com.wellelor.market.helper.DownloadPaths;
import com.wellelor.market.helper.HelperPaths;
import com.wellelor.market.helper.DownloadState;
import com.wellelor.stub.DownloadEndpoints;
import com.wellelor.stub.StandInServer;
import com.wellelor.voiceback.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened by a test to let the held data request answer. tearDown also opens it, so a server
     * thread still waiting is released before the server stops.
     */
    private final CountDownLatch gate = new CountDownLatch(1);
    /**
     * The what codes of the messages the manager sent to the handler given in start, in arrival
     * order.
     */
    private final List<Integer> messages = new ArrayList<>();
    // The manager outlives each test's app: a key of its own keeps earlier screens out.
    private final String key = "app" + System.nanoTime();
    /**
     * Started fresh in each setUp and stopped in each tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test here has its own external storage, so the folders are set for this one.
        HelperPaths.path = Environment.getExternalStorageDirectory().getPath() + "/VoiceBack";
        DownloadPaths.downloadDir = HelperPaths.path + "/download";
        // pendingKeys is static and shared by all tests. Clearing it lets the pendingKeys checks
        // see only this test's key.
        DownloadState.pendingKeys.clear();
        // Removes files a previous run left behind, so the existence checks and the downloaded
        // list see only this test's files. listFiles returns null while the folder does not exist
        // yet, which the loop condition allows for.
        File[] left = new File(DownloadPaths.downloadDir).listFiles();
        for (int i = 0; left != null && i < left.length; i++) {
            left[i].delete();
        }
        server = StandInServer.start();
        DownloadEndpoints.install(server);
        // The served App.apk body is a file from the build output, so the download moves a real,
        // non-trivial amount of data.
        server.state.put("file:App.apk", Files.readAllBytes(Paths.get("target/resources.ap_")));
        // Holds the second request of a download (FileDownloader asks for one byte first, then
        // the data) until the gate opens.
        AtomicInteger count = new AtomicInteger();
        // count belongs to this setUp, so only the second request through the route waits. In
        // pauseAndResume the resumed run's requests come third and later and pass straight
        // through.
        server.route("/Api/held/", request -> {
            try {
                if (count.incrementAndGet() == 2) {
                    // The wait is capped at ten seconds, so the request still answers if no test
                    // opens the gate.
                    gate.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return DownloadEndpoints.file(server, request);
        });
        // The host's part: free space on the storage, and the service FileDownloader binds to.
        ShadowStatFs.registerStats(DownloadPaths.downloadDir, 1000, 1000, 1000);
        // FileDownloader binds to this service class; the shadow hands the binder of a
        // Robolectric-created instance to that bind instead of starting a real service.
        Class<FileDownloadService.SeparateProcessService> type = FileDownloadService.SeparateProcessService.class;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type),
                Robolectric.buildService(type).create().get().onBind(new Intent(app, type)));
        // FileDownloader's two processes share this JVM: its service's messages go straight to the
        // app's side, as the IPC between them would carry them.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // Robolectric empties the main looper between tests: no batching of messages to it.
        FileDownloader.disableAvoidDropFrame();
    }

    @After
    public void tearDown() {
        gate.countDown();
        // FileDownloader is a singleton that outlives the test, so its connection to this test's
        // service is dropped here.
        FileDownloader.getImpl().unBindService();
        server.stop();
    }

    /**
     * Sets up the DownloadManager singleton and starts a download under the test's key. It sets
     * the folder, the file name from the last path segment, and the URL on ServerSettings.baseUrl.
     * For example, "/held/App.apk" gives the name "App.apk" and the URL baseUrl + "/held/App.apk".
     * The handler is bound to the main looper, so messages reach the list only when the looper is
     * idled, as await does.
     */
    private void start(String path) throws InterruptedException {
        DownloadManager manager = DownloadManager.getInstance(app, null);
        manager.setDownloadDir(DownloadPaths.downloadDir);
        manager.setFileName(path.substring(path.lastIndexOf('/') + 1));
        manager.setUrl(ServerSettings.baseUrl + path);
        manager.download(key, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        });
    }

    private void startHeld() throws InterruptedException {
        start("/held/App.apk");
        // A positive total size in the record means the download is known to the DAO and got past
        // its first request. That leaves the data request as the one the gate now holds.
        await(() -> new DownloadDao(app).get(key).getTotalSize() > 0);
    }

    /**
     * Polls at most 500 rounds. Each round sleeps 10 ms of real time, so background threads
     * progress, and advances the main looper by 20 ms, so posted and delayed messages run. The
     * final assertion fails the test if the condition is still false after about five seconds.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    private static String state(ListView list) {
        // The list has no window in the test, so measuring and laying it out at 480 by 800 is what
        // creates row 0 for reading its state text.
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        return ((TextView) list.getChildAt(0).findViewById(R.id.download_state)).getText().toString();
    }

    @Test
    public void downloadRunsToTheEndAndShowsAsDownloaded() throws Exception {
        // The menu's first row is tapped, and the intent it started is handed to the downloading
        // activity so that activity gets the same extras.
        startHeld();
        DownLoadManagerActivity menu = Robolectric.buildActivity(DownLoadManagerActivity.class).setup().get();
        ListView menuList = menu.findViewById(R.id.main_listview);
        shadowOf(menuList).performItemClick(0);
        DownloadingActivity downloading = Robolectric.buildActivity(DownloadingActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        ListView list = downloading.findViewById(R.id.main_listview);
        // The gate is still shut, so the running download must show the downloading state.
        assertEquals(app.getString(R.string.downloading), state(list));

        gate.countDown();
        // The downloaded toast marks the end of the run. The downloading list must then be empty,
        // and the menu's second row must lead to a list showing "App" for App.apk.
        await(() -> app.getString(R.string.downloaded).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getCount());
        shadowOf(menuList).performItemClick(1);
        DownLoadedActivity downloaded = Robolectric.buildActivity(DownLoadedActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        assertEquals("App", ((ListView) downloaded.findViewById(R.id.main_listview)).getItemAtPosition(0));
    }

    @Test
    public void pauseAndResume() throws Exception {
        startHeld();
        ListView list = Robolectric.buildActivity(DownloadingActivity.class).setup().get()
                .findViewById(R.id.main_listview);
        // Tapping the row of a running download pauses it and adds its key to pendingKeys.
        shadowOf(list).performItemClick(0);
        assertEquals(app.getString(R.string.download_paused), state(list));
        assertTrue(DownloadState.pendingKeys.contains(key));
        // The paused run ends only once its held request is answered; a resume before that
        // starts a second run on the same record, which the first one then marks as paused.
        gate.countDown();
        // Scans every live thread's stack; a stack with no DownloadLaunchRunnable frame anywhere
        // means the paused run has ended.
        await(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().equals(DownloadLaunchRunnable.class.getName())));

        // The second tap resumes the download. Its requests are no longer held, so it must reach
        // the file, leave the list and clear its key from pendingKeys.
        shadowOf(list).performItemClick(0);
        assertEquals(app.getString(R.string.downloading), state(list));
        await(() -> new File(DownloadPaths.downloadDir, "App.apk").exists());
        await(() -> list.getCount() == 0);
        assertFalse(DownloadState.pendingKeys.contains(key));
    }

    @Test
    public void deleteDropsTheDownload() throws Exception {
        startHeld();
        ListView list = Robolectric.buildActivity(DownloadingActivity.class).setup().get()
                .findViewById(R.id.main_listview);
        // Consumed, so the long press does not also tap (pause) the row.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
        // Confirms deletion through the dialog's positive button. The main looper is then idled so
        // any posted work runs before the list and the DAO's records are checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getCount());
        assertTrue(new DownloadDao(app).getAll().isEmpty());
    }

    @Test
    public void downloadedListOpensItsFile() throws Exception {
        // The file is written straight into the download folder with no DAO record, and the
        // downloaded screen must still list it as row 0.
        File file = new File(DownloadPaths.downloadDir, "Reader.apk");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] {1});
        DownLoadedActivity activity = Robolectric.buildActivity(DownLoadedActivity.class).setup().get();
        shadowOf((ListView) activity.findViewById(R.id.main_listview)).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // Only the URI's path is checked, so any scheme or authority in front of
        // "/download/Reader.apk" passes.
        assertEquals("/download/Reader.apk", intent.getData().getPath());
    }

    @Test
    public void failedAndBrokenDownloadsAreReported() throws Exception {
        // The server holds no Missing.apk. The run must send what code 3, and its key must stay in
        // pendingKeys.
        start("/download/Missing.apk");
        await(() -> messages.contains(3));
        assertTrue(DownloadState.pendingKeys.contains(key));

        // Three bytes are served in full. The download must still end with what code 4 and leave
        // no Broken.apk in the folder.
        server.state.put("file:Broken.apk", new byte[] {1, 2, 3});
        start("/download/Broken.apk");
        await(() -> messages.contains(4));
        assertFalse(new File(DownloadPaths.downloadDir, "Broken.apk").exists());
    }
}
