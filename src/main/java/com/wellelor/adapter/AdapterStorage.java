package com.wellelor.adapter;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the adapter files of the private folder "BoyAdapter": one JSON file per app,
 * named after its package (format in README.md).
 */
public class AdapterStorage {
    public static final String FOLDER = "BoyAdapter";
    /** The adapter folder, set by the constructor. */
    public static String adapterPath;

    private static final Gson GSON = new Gson();

    public AdapterStorage(Context context) {
        File folder = new File(context.getFilesDir(), FOLDER);
        folder.mkdirs();
        adapterPath = folder.getPath();
    }

    /** Returns the file's document, or null when the file is no adapter file. */
    public NodeDocument load(File file) throws FileNotFoundException {
        Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
        try {
            NodeDocument document = GSON.fromJson(reader, NodeDocument.class);
            if (document == null || document.getInfo() == null || document.getInfo().getPackageName() == null
                    || document.getNodes() == null) {
                return null;
            }
            document.getInfo().setFileName(file.getName());
            return document;
        } catch (JsonParseException e) {
            return null;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the description of the node with this key under this parent. When there is none, adds
     * it if add is true, else returns null (nothing to save).
     */
    public NodeDocument updateNode(NodeDocument document, String key, String description, String parentId, boolean add) {
        if (document == null) {
            return null;
        }
        for (NodeEntry node : document.getNodes()) {
            if (key.equals(node.getKey()) && (parentId == null ? node.getParentId() == null : parentId.equals(node.getParentId()))) {
                node.setDescription(description);
                return document;
            }
        }
        if (!add) {
            return null;
        }
        document.getNodes().add(new NodeEntry(key, parentId, null, description));
        return document;
    }

    /** Sets the description of the entry with this name and no key, adding it when there is none. */
    public NodeDocument addNode(NodeDocument document, String name, String description) {
        if (document == null) {
            return null;
        }
        for (NodeEntry node : document.getNodes()) {
            if (node.getKey() == null && name.equals(node.getName())) {
                node.setDescription(description);
                return document;
            }
        }
        document.getNodes().add(new NodeEntry(null, null, name, description));
        return document;
    }

    /** Writes the document back to its file in the adapter folder. */
    public void saveDocument(Context context, NodeDocument document) throws FileNotFoundException {
        FileOutputStream out = new FileOutputStream(new File(adapterPath, document.getInfo().getFileName()));
        try {
            out.write(GSON.toJson(document).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** The headers of the adapter files in dir, with their file and app names. */
    public List<AdapterInfo> loadAdapters(Context context, File dir) {
        List<AdapterInfo> adapters = new ArrayList<AdapterInfo>();
        File[] files = dir.listFiles();
        if (files == null) {
            return adapters;
        }
        for (File file : files) {
            try {
                NodeDocument document = load(file);
                if (document != null) {
                    document.getInfo().setAppName(appLabel(context, document.getInfo().getPackageName()));
                    adapters.add(document.getInfo());
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return adapters;
    }

    /** The package an adapter file of the folder is for, or null when it is no adapter file. */
    public static String resolveFileName(Context context, String fileName) {
        try {
            NodeDocument document = new AdapterStorage(context).load(new File(adapterPath, fileName));
            return document == null ? null : document.getInfo().getPackageName();
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /** The installed app's label, or the package name when it is not installed. */
    static String appLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
