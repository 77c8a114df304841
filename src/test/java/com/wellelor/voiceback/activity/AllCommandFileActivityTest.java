/*
 * Drives AllCommandFileActivity under Robolectric with real files in its command folder. Each test
 * empties the folder, writes one or more files, starts the activity in run mode or select mode,
 * then clicks list rows. It then checks the list, the result intent, the toasts, or the clicks
 * that a connected screen reader made on a built window. A test that connects a screen reader
 * keeps it in a field so that tearDown destroys it.
 */
package com.wellelor.voiceback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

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
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllCommandFileActivityTest {

    /**
     * The folder is the activity's own static command path, so the files written here are exactly
     * what the activity lists. Tests share it and depend on emptyTheFolder for isolation.
     */
    private final File folder = new File(AllCommandFileActivity.commandDirPath);
    private ServiceController<BoyhoodVoiceBackService> screenReader;

    @Before
    public void emptyTheFolder() {
        // mkdirs runs first because listFiles returns null, not an empty array, when the folder
        // does not exist yet.
        folder.mkdirs();
        for (File file : folder.listFiles()) {
            file.delete();
        }
    }

    @After
    public void tearDown() {
        // JUnit makes a fresh instance for each test, so this is null unless the test connected a
        // screen reader.
        if (screenReader != null) {
            screenReader.destroy();
        }
    }

    private File write(String name, String text) throws IOException {
        // Writes the text as UTF-8, replacing any file of the same name. It returns the File so a
        // test can compare its absolute path with the result intent.
        return Files.write(new File(folder, name).toPath(), text.getBytes(StandardCharsets.UTF_8)).toFile();
    }

    private static AllCommandFileActivity start(boolean selectFile) {
        // false runs the clicked config directly; true hands the chosen section and file back as
        // the activity result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllCommandFileActivity.class)
                .putExtra(AllCommandFileActivity.SELECT_FILE_EXTRA, selectFile);
        return Robolectric.buildActivity(AllCommandFileActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheCommandFilesAndRunsTheChosenConfig() throws Exception {
        write("settings.byc", "[Settings]\nclick Display\n");
        // Same content with a .txt name: the count of 1 below shows that only the .byc file is
        // listed.
        write("notes.txt", "[Settings]\nclick Display\n");
        List<String> clicked = new ArrayList<>();
        AccessibilityNodeInfo window = new AccessibilityNodeInfo();
        // clicked gathers the labels of nodes the screen reader clicks; this window has one child,
        // labelled Display.
        shadowOf(window).addChild(ScreenReaderHost.node("Display", clicked, null));
        screenReader = ScreenReaderHost.connect(window);

        AllCommandFileActivity activity = start(false);
        assertEquals(1, activity.mListView.getAdapter().getCount());
        assertEquals("settings / VoiceBack", activity.adapter.getCommandTitle(0));
        // A file with a single section runs on the first tap, without a section dialog.
        shadowOf(activity.mListView).performItemClick(0);
        // The activity finishes at once, but the click happens only later on the main looper,
        // hence the one-second idle before checking clicked.
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("Display"), clicked);
    }

    @Test
    public void returnsTheConfigChosenInSelectMode() throws Exception {
        // Two sections, so select mode first shows a dialog of them; item 1 is the second one,
        // Settings.
        File file = write("two.byc", "[Mail]\nhome\n[Settings]\nback\n");
        AllCommandFileActivity activity = start(true);
        shadowOf(activity.mListView).performItemClick(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The choice comes back under RESULT_FIRST_USER, not RESULT_OK, with the section name and
        // the file's absolute path as extras.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals("Settings", data.getStringExtra(AllCommandFileActivity.APP_NAME_EXTRA));
        assertEquals(file.getAbsolutePath(), data.getStringExtra(AllCommandFileActivity.FILE_PATH_EXTRA));
    }

    @Test
    public void anInvalidFileShowsAToast() throws Exception {
        // The inputs are an empty file, comments only, a command before any section, a swipe
        // command, click with no label, back with an argument, an empty section name, and a
        // section name given twice.
        for (String text : new String[] {"", "# comment only\n", "click Display\n[Mail]\n", "[Mail]\nswipe left\n",
                "[Mail]\nclick\n", "[Mail]\nback now\n", "[]\nhome\n", "[Mail]\nhome\n[Mail]\nback\n"}) {
            // Reset each round so the assertion reads this input's toast and not one left from an
            // earlier input.
            ShadowToast.reset();
            // The same name each round overwrites the previous text, so the list always holds one
            // row.
            write("broken.byc", text);
            AllCommandFileActivity activity = start(false);
            shadowOf(activity.mListView).performItemClick(0);
            // The input text is the assertion message, so a failure names the input that was not
            // refused.
            assertEquals(text, activity.getString(R.string.config_command_invalid), ShadowToast.getTextOfLatestToast());
            // A refused file leaves the activity open for another choice.
            assertFalse(text, activity.isFinishing());
        }
    }

    @Test
    public void aLongPressDeletesTheFile() throws Exception {
        File file = write("old.byc", "[Mail]\nhome\n");
        // As with a screen reader on: the rows take accessibility actions.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AccessibilityManager.class)).setEnabled(true);
        AllCommandFileActivity activity = start(false);
        // Long-pressing row 0 opens a confirmation dialog, and its positive button deletes the
        // file.
        activity.mListView.getChildAt(0).performAccessibilityAction(AccessibilityNodeInfo.ACTION_LONG_CLICK, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the deletion and the list refresh posted to the main looper before the file
        // and the count are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals(0, activity.mListView.getAdapter().getCount());
    }
}
