/*
 * Tests the adapter-file screens against JSON files in the app's BoyAdapter folder.
 * BoyHoverAdapterActivity lists the files and exports them all to external storage.
 * NodeListActivity edits node descriptions, exports, imports and deletes one file.
 * GetBoyAdapterActivity adds a new numbered entry for the app's own package. setUp runs before
 * each test: it writes two adapter files and one non-JSON text file, and it mounts external
 * storage so the export folder resolves. open builds NodeListActivity from its fileName and
 * appName extras.
 */
package com.wellelor.voiceback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.wellelor.voiceback.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AdapterFilesTest {
    private Context context;
    private File folder;
    private File exportFolder;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        folder = new File(context.getFilesDir(), "BoyAdapter");
        folder.mkdirs();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        exportFolder = new File(Environment.getExternalStorageDirectory(), "BoyAdapter");
        // The mail file has one entry keyed by view id and one by name; maps has no nodes;
        // notes.txt is not adapter JSON.
        write(new File(folder, "com.example.mail"), "{\"info\":{\"name\":\"Mail\",\"packageName\":\"com.example.mail\"},"
                + "\"nodes\":[{\"key\":\"com.example.mail:id/send\",\"description\":\"Send\"},{\"name\":\"1\",\"description\":\"Inbox\"}]}");
        write(new File(folder, "com.example.maps"), "{\"info\":{\"name\":\"Maps\",\"packageName\":\"com.example.maps\"},\"nodes\":[]}");
        write(new File(folder, "notes.txt"), "not an adapter file");
    }

    @Test
    public void listShowsTheFilesOpensOneAndExportsAll() throws Exception {
        BoyHoverAdapterActivity activity = Robolectric.buildActivity(BoyHoverAdapterActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.app_list);
        // One leading row, which exports when clicked, plus the two adapter files; notes.txt is
        // not counted.
        assertEquals(1 + 2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NodeListActivity.class.getName(), started.getComponent().getClassName());
        // For files opened from this list, both extras carry the file name.
        assertEquals("com.example.mail", started.getStringExtra("fileName"));
        assertEquals("com.example.mail", started.getStringExtra("appName"));

        list.getChildAt(0).performClick();
        File mail = new File(exportFolder, "com.example.mail");
        File maps = new File(exportFolder, "com.example.maps");
        // Export completes asynchronously, so this polls up to 100 × 50 ms for both copies; the
        // count of 2 shows notes.txt was not exported.
        for (int i = 0; i < 100 && !(mail.length() > 0 && maps.length() > 0); i++) {
            Thread.sleep(50);
        }
        assertEquals(read(new File(folder, "com.example.mail")), read(mail));
        assertEquals(read(new File(folder, "com.example.maps")), read(maps));
        assertEquals(2, exportFolder.list().length);
    }

    @Test
    public void nodesAreEditedExportedImportedAndDeleted() throws IOException {
        NodeListActivity activity = open("com.example.mail", "Mail");
        ListView list = activity.findViewById(R.id.node_list);
        // Items are the node descriptions in file order.
        assertEquals("Send", list.getAdapter().getItem(0));
        assertEquals("Inbox", list.getAdapter().getItem(1));

        describe(list, 0, "Send mail");
        describe(list, 1, "Mailbox");
        File file = new File(folder, "com.example.mail");
        // Each saved description is written to the file together with a dirty flag.
        String saved = read(file);
        assertTrue(saved, saved.contains("\"description\":\"Send mail\"") && saved.contains("\"description\":\"Mailbox\""));
        assertTrue(saved, saved.contains("\"dirty\":true"));

        activity.findViewById(R.id.export).performClick();
        // Export names the copy after appName, not fileName, and it matches the saved file
        // exactly.
        File exported = new File(exportFolder, "Mail");
        assertEquals(saved, read(exported));

        write(exported, saved.replace("Mailbox", "Inbox again"));
        // Import reads the edited copy back, refreshes the list and rewrites the file in the
        // adapter folder.
        activity.findViewById(R.id.import_file).performClick();
        assertEquals("Inbox again", list.getAdapter().getItem(1));
        assertTrue(read(file).contains("Inbox again"));

        activity.findViewById(R.id.delete).performClick();
        assertFalse(file.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pathsLeavingTheFolderAndMissingFilesLoadNothing() throws IOException {
        // The file sits one level above BoyAdapter, so fileName "../secret" resolves to it; the
        // activity loads no list and delete leaves the file in place.
        File outside = new File(context.getFilesDir(), "secret");
        write(outside, "{\"info\":{\"name\":\"S\",\"packageName\":\"p\"},\"nodes\":[]}");
        NodeListActivity activity = open("../secret", "Secret");
        assertNull(((ListView) activity.findViewById(R.id.node_list)).getAdapter());
        activity.findViewById(R.id.delete).performClick();
        assertTrue(outside.exists());

        // An appName of "../escape" must not put an export beside the export folder.
        open("com.example.maps", "../escape").findViewById(R.id.export).performClick();
        assertFalse(new File(exportFolder.getParentFile(), "escape").exists());

        // A fileName with no file behind it also leaves the list without an adapter.
        activity = open("com.example.gone", "Gone");
        assertNull(((ListView) activity.findViewById(R.id.node_list)).getAdapter());
    }

    @Test
    public void newEntryIsSavedWithItsDescription() throws IOException {
        GetBoyAdapterActivity activity = Robolectric.buildActivity(GetBoyAdapterActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no file for this package yet, the dialog asks for entry 1; after one saved entry,
        // the next activity asks for entry 2.
        assertEquals(context.getString(R.string.adapter_enter_description_format, 1),
                shadowOf(dialog).getTitle().toString());
        ((EditText) dialog.findViewById(R.id.des)).setText("Play button");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // The entry is stored in a file named after the app's own package, with the number as its
        // name.
        String saved = read(new File(folder, context.getPackageName()));
        assertTrue(saved, saved.contains("{\"name\":\"1\",\"description\":\"Play button\"}"));
        Robolectric.buildActivity(GetBoyAdapterActivity.class).setup();
        assertEquals(context.getString(R.string.adapter_enter_description_format, 2),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    private NodeListActivity open(String fileName, String appName) {
        Intent intent = new Intent(context, NodeListActivity.class)
                .putExtra("fileName", fileName).putExtra("appName", appName);
        return Robolectric.buildActivity(NodeListActivity.class, intent).setup().get();
    }

    private static void describe(ListView list, int position, String text) {
        // Clicking a row opens the description dialog; confirming and then idling lets the save
        // run before the next step.
        shadowOf(list).performItemClick(position);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.des)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void write(File file, String text) throws IOException {
        // Overwrites any existing file with the text as UTF-8.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
