/*
 * Shows the nodes of one adapter document as a list of their descriptions. Tapping a row edits
 * that description and saves the whole document. The buttons delete the file, export it to
 * folderPath, or import it back from there. onCreate checks the path from the Intent, calls
 * loadNodes and then attaches the listeners. loadNodes fills nodeDocument, nodes, descriptions and
 * adapter, and the row-click handler reads and writes those same fields. After an import,
 * loadNodes runs again so the list shows the file that was just copied in.
 */
package com.wellelor.voiceback.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellelor.adapter.AdapterInfo;
import com.wellelor.adapter.AdapterStorage;
import com.wellelor.adapter.NodeDocument;
import com.wellelor.adapter.NodeEntry;
import com.wellelor.voiceback.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Lists the nodes of one adapter file under AdapterStorage.adapterPath, lets each node's description
 * be edited, and copies that file to or from a folder on external storage under the name appName.
 */
public class NodeListActivity extends Activity {
    private ListView nodeList;
    private ArrayAdapter<String> adapter;
    private String[] descriptions;
    private List<NodeEntry> nodes;
    private AdapterInfo nodeInfo;
    private NodeDocument nodeDocument;
    private AdapterStorage nodeFileManager;
    private TextView introView;
    private Button exportButton;
    private Button importButton;
    private Button deleteButton;
    /**
     * Stays null when the launching name points outside the adapter folder; then loadNodes never
     * runs and no button gets a listener.
     */
    private String filePath = null;
    private String fileName;
    private int screenWidth;
    private int screenHeight;
    private String appName;
    private String folderPath;
    private int mode = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both export and import use the same file in this folder, named folderPath/appName.
        folderPath = Environment.getExternalStorageDirectory().toString() + File.separator + getString(R.string.boy_adapter_folder);
        setContentView(R.layout.by_node_list);
        nodeFileManager = new AdapterStorage(this);
        introView = findViewById(R.id.introce);
        nodeList = findViewById(R.id.node_list);
        exportButton = findViewById(R.id.export);
        deleteButton = findViewById(R.id.delete);
        importButton = findViewById(R.id.import_file);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        fileName = bundle.getString("fileName");
        appName = bundle.getString("appName");
        // fileName comes from the launching Intent, so it may hold ".." or separators. The
        // canonical-path check keeps the file under AdapterStorage.adapterPath. When the check
        // fails, filePath stays null, no list is loaded and no button gets a listener.
        filePath = AdapterStorage.adapterPath + File.separator + fileName;
        if (!isInsideFolder(String.valueOf(AdapterStorage.adapterPath), filePath)) {
            filePath = null;
        }
        if (filePath != null) {
            File folder = new File(folderPath);
            if (!folder.exists()) {
                // mkdir creates only the last path element, so the external storage root must
                // already exist; its result is not checked.
                folder.mkdir();
            }
            loadNodes();
            nodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    LayoutInflater inflater = LayoutInflater.from(NodeListActivity.this);
                    View dialogView = inflater.inflate(R.layout.dialog_view, null);
                    final EditText edit = dialogView.findViewById(R.id.des);
                    new AlertDialog.Builder(NodeListActivity.this)
                            .setTitle(getString(R.string.adapter_enter_description))
                            .setView(dialogView).setPositiveButton(getString(R.string.ok_button_text), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            NodeEntry ent = nodes.get(position);
                            // A node that has a key is updated in place under its parent id; a
                            // node without one is added by name. Either call returns the document
                            // to keep, and a null return skips the save and leaves the row
                            // unchanged.
                            if (ent.getKey() != null) {
                                nodeDocument = nodeFileManager.updateNode(nodeDocument, ent.getKey(), edit.getText().toString(), ent.getParentId(), true);
                            } else {
                                nodeDocument = nodeFileManager.addNode(nodeDocument, ent.getName(), edit.getText().toString());
                            }
                            if (nodeDocument != null) {
                                // The info is marked dirty before saveDocument runs.
                                nodeDocument.getInfo().setDirty(true);
                                try {
                                    nodeFileManager.saveDocument(NodeListActivity.this, nodeDocument);
                                    // The row text changes only after the save succeeds. The
                                    // adapter wraps this same array, so notifyDataSetChanged shows
                                    // the new text without reloading the file.
                                    descriptions[position] = edit.getText().toString();
                                    adapter.notifyDataSetChanged();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).setNegativeButton(getString(R.string.cancel_button_text), null).show();
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    File file = new File(filePath);
                    // When the file is already gone, the click does nothing and the activity stays
                    // open.
                    if (file.exists()) {
                        file.delete();
                        Toast.makeText(NodeListActivity.this, getString(R.string.adapter_delete_file_success), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                }
            });
            exportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isSdCardWritable()) {
                        Toast.makeText(NodeListActivity.this, getString(R.string.check_sd_card_state), Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            File desFile = new File(folderPath + File.separator + appName);
                            // appName comes from the Intent, so the target is checked the same way
                            // as filePath; a name that resolves outside folderPath makes the click
                            // do nothing.
                            if (!isInsideFolder(folderPath, desFile.getPath())) {
                                return;
                            }
                            if (desFile.exists()) {
                                // This only warns; the copy below still runs and replaces the
                                // existing export.
                                Toast.makeText(NodeListActivity.this, getString(R.string.adapter_file_already_exist), Toast.LENGTH_SHORT).show();
                            }
                            // copyStream closes both streams, and an IOException skips the success
                            // toast.
                            copyStream(new FileInputStream(new File(filePath)), new FileOutputStream(desFile));
                            Toast.makeText(NodeListActivity.this, getString(R.string.export_success), Toast.LENGTH_SHORT).show();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            importButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isSdCardWritable()) {
                        Toast.makeText(NodeListActivity.this, getString(R.string.check_sd_card_state), Toast.LENGTH_LONG).show();
                    } else {
                        File sourceFile = new File(folderPath + File.separator + appName);
                        // If the source resolves outside folderPath or does not exist, the click
                        // does nothing.
                        if (isInsideFolder(folderPath, sourceFile.getPath()) && sourceFile.exists()) {
                            File targetFile = new File(filePath);
                            // The current adapter file is removed and recreated empty before the
                            // copy. If createNewFile fails, it is only logged and FileOutputStream
                            // opens the path itself.
                            targetFile.delete();
                            if (!targetFile.exists()) {
                                try {
                                    targetFile.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                copyStream(new FileInputStream(sourceFile), new FileOutputStream(targetFile));
                                // Re-reads the imported file so that nodes, descriptions and
                                // adapter match the new content.
                                loadNodes();
                                Toast.makeText(NodeListActivity.this, getString(R.string.import_success), Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads the adapter file into nodeDocument and rebuilds the intro text and list. If load
     * returns null or the file is missing, it returns early and the previous list stays on screen.
     */
    public void loadNodes() {
        try {
            File f = new File(filePath);
            if (!f.exists()) {

            }
            nodeDocument = nodeFileManager.load(f);
            if (nodeDocument == null) {
                return;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        nodeInfo = nodeDocument.getInfo();
        nodes = nodeDocument.getNodes();
        loadScreenSize();
        // The format receives, in order, appName, the info name, then width and height in pixels.
        introView.setText(String.format(getString(R.string.adapter_info_format), appName, nodeInfo.getName(), screenWidth, screenHeight));

        descriptions = new String[nodes.size()];
        for (int i = 0; i <
                nodes.size(); i++) {
            NodeEntry node = nodes.get(i);
            descriptions[i] = node.getDescription();
        }
        // A new adapter replaces the old one on each load, so later notifyDataSetChanged calls
        // reach the current array.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, descriptions);
        nodeList.setAdapter(adapter);
    }

    /**
     * Canonical paths resolve ".." and symlinks before the prefix test. A separator is added to
     * base so that a sibling such as /x/ab is not taken as inside /x/a. Example: with folder /x/a
     * and path /x/a/../b, the target becomes /x/b, which fails. The folder itself also fails,
     * because /x/a does not start with /x/a/. An IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean isSdCardWritable() {
        // Both conditions are needed: storage must be mounted and its root directory writable.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite()) {
            return true;
        }
        return false;
    }

    /**
     * Closes both streams after the copy. An IOException goes to the caller, which then shows no
     * success toast.
     */
    private void copyStream(InputStream input, OutputStream out) throws IOException {
        try {
            // The buffer is sized by available() and filled by one read and one write, so the
            // whole file is held in memory.
            byte[] data = new byte[input.available()];
            input.read(data);
            out.write(data);
        } finally {
            input.close();
            out.close();
        }
    }

    private void loadScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        // Gives the default display size in pixels, which loadNodes shows in the intro text.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
}
