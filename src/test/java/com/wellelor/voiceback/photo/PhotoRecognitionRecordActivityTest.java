/*
 * Robolectric tests for the photo-recognition record screen, which lists text records from
 * PhotoRecognitionRecordDBHelper's table and, on a second tab, text files in
 * AppFolders.PHOTO_TEXT_PATH. setUp seeds three rows before the activity is built, so the list is
 * filled when the screen is created. Small helpers tap rows, confirm dialogs and type into the
 * search box. The tests check search filtering, copy and delete on the current selection, clearing
 * only what the search shows, and opening one chosen file through a content URI.
 */
package com.wellelor.voiceback.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.wellelor.utils.AppFolders;
import com.wellelor.voiceback.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoRecognitionRecordActivityTest {

    private PhotoRecognitionRecordActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        // Each test here has its own external storage, so the folder is set for this one.
        AppFolders.PHOTO_TEXT_PATH = Environment.getExternalStorageDirectory().getPath() + "/VoiceBack/PhotoText";
        Context context = RuntimeEnvironment.getApplication();
        PhotoRecognitionRecordDBHelper db = new PhotoRecognitionRecordDBHelper(context);
        // Row i gets time i, so "third abc" has the largest time, and the first assertion shows
        // the list puts it first.
        String[] texts = {"first abc", "second", "third abc"};
        for (int i = 0; i < texts.length; i++) {
            ContentValues values = new ContentValues();
            values.put("content", texts[i]);
            values.put("time", i);
            db.getWritableDatabase().insert(PhotoRecognitionRecordDBHelper.TABLE, null, values);
        }
        // The activity is built after the inserts, so its first query sees all three rows.
        activity = Robolectric.buildActivity(PhotoRecognitionRecordActivity.class).setup().get();
        list = activity.findViewById(R.id.record_list);
    }

    private void tap(int position) {
        // A ListView has no child views until laid out; populateItems creates them so getChildAt
        // returns a real row to pass to the click.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void search(String text) {
        ((EditText) activity.findViewById(R.id.record_search)).setText(text);
        // Advancing the main clock by 500 ms runs work the text change posted with a delay, so
        // counts are read after filtering.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void recordsListSearchCopyDeleteClear() {
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("third abc", ((com.wellelor.voiceback.beans.PhotoRecordBean) list.getAdapter().getItem(0)).getContent());

        search("abc");
        // "abc" matches "first abc" and "third abc", leaving two rows.
        assertEquals(2, list.getAdapter().getCount());

        activity.findViewById(R.id.record_copy).performClick();
        // Copy with no selection only shows a toast.
        assertEquals(activity.getString(R.string.please_select_more_then_one), ShadowToast.getTextOfLatestToast());

        // The filtered list is ordered third then first, so position 1 is "first abc", and the
        // copied text ends in a newline.
        tap(1);
        activity.findViewById(R.id.record_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("first abc\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.record_delete).performClick();
        // Deleting the selected row removes it from the filtered list (2 to 1) and from the
        // database (3 to 2).
        confirm();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(2, new PhotoRecognitionRecordDBHelper(activity).queryAll().size());
        // A row the search hid is still found later, after a delete and after a clear.
        search("sec");
        assertEquals(1, list.getAdapter().getCount());

        search("abc");
        // Clear removes only the rows the "abc" filter shows: the list goes to 0 while the
        // database keeps "second", which the next search finds.
        activity.findViewById(R.id.record_clear).performClick();
        confirm();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(1, new PhotoRecognitionRecordDBHelper(activity).queryAll().size());
        search("sec");
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void filesTabListsTextFilesAndOpensOne() throws Exception {
        File dir = new File(AppFolders.PHOTO_TEXT_PATH);
        dir.mkdirs();
        // Two names end in .txt in either case, while "notetxt" has no dot, so only two files are
        // listed.
        for (String name : new String[]{"a.txt", "B.TXT", "notetxt"}) {
            try (FileWriter writer = new FileWriter(new File(dir, name))) {
                writer.write(name);
            }
        }
        ((android.view.ViewGroup) activity.findViewById(R.id.record_tabs)).getChildAt(1).performClick();
        assertEquals(2, list.getAdapter().getCount());

        // Tapping 0 and 1 selects two files, but edit needs exactly one, so it shows a toast;
        // tapping 1 again then deselects it, leaving one.
        tap(0);
        tap(1);
        activity.findViewById(R.id.record_edit).performClick();
        assertEquals(activity.getString(R.string.please_select_most_one), ShadowToast.getTextOfLatestToast());

        tap(1);
        activity.findViewById(R.id.record_edit).performClick();
        // Edit starts an ACTION_VIEW intent whose data is a content URI under /photo_text/, not a
        // file path.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertTrue(view.getData().getPath().startsWith("/photo_text/"));
    }
}
