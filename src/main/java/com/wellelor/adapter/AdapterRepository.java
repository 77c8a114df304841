package com.wellelor.adapter;

import android.content.Context;
import android.view.accessibility.AccessibilityNodeInfo;

import com.wellelor.voiceback.BoyhoodVoiceBackService;
import com.wellelor.voiceback.CursorController;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The adapter file of the app in front (the service's active window; this app when the service
 * is off), to which the user adds described entries.
 */
public class AdapterRepository {
    private final Context context;
    private final AdapterStorage storage;
    private NodeDocument document;

    public AdapterRepository(Context context) {
        this.context = context;
        storage = new AdapterStorage(context);
        BoyhoodVoiceBackService service = BoyhoodVoiceBackService.getInstance();
        AccessibilityNodeInfo root = service == null ? null : service.getRootInActiveWindow();
        String packageName = root == null ? context.getPackageName() : String.valueOf(root.getPackageName());
        try {
            document = storage.load(new File(AdapterStorage.adapterPath, packageName));
        } catch (FileNotFoundException e) {
            document = null;
        }
        if (document == null) {
            document = new NodeDocument(new AdapterInfo(AdapterStorage.appLabel(context, packageName), packageName));
            document.getInfo().setFileName(packageName);
        }
    }

    /** Number of entries in the file. */
    public int getCount() {
        return document.getNodes().size();
    }

    /**
     * The description of the entry that matches the node, by its view id and its parent's, else
     * by its text as the entry's name; null when there is none.
     */
    public String describe(AccessibilityNodeInfo node) {
        AccessibilityNodeInfo parent = node.getParent();
        String parentId = parent == null ? null : parent.getViewIdResourceName();
        for (NodeEntry entry : document.getNodes()) {
            if (entry.getKey() != null && entry.getKey().equals(node.getViewIdResourceName())
                    && (parentId == null ? entry.getParentId() == null : parentId.equals(entry.getParentId()))) {
                return entry.getDescription();
            }
        }
        CharSequence name = CursorController.label(node);
        for (NodeEntry entry : document.getNodes()) {
            if (entry.getKey() == null && name != null && name.toString().equals(entry.getName())) {
                return entry.getDescription();
            }
        }
        return null;
    }

    /**
     * Saves the description as the next entry: under the node's view id when the node has one,
     * else under the entry's number. dirty marks the file as changed by the user.
     */
    public void save(String description, AccessibilityNodeInfo node, boolean dirty) {
        String key = node == null ? null : node.getViewIdResourceName();
        if (key != null) {
            document = storage.updateNode(document, key, description, null, true);
        } else {
            document = storage.addNode(document, String.valueOf(getCount() + 1), description);
        }
        if (dirty) {
            document.getInfo().setDirty(true);
        }
        try {
            storage.saveDocument(context, document);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
