package com.wellelor.adapter;

/**
 * Header of an adapter file: the adapter's name, the package it describes and whether the user
 * changed it. The file and app names are filled when the file is listed, not stored.
 */
public class AdapterInfo {
    private String name;
    private String packageName;
    private boolean dirty;
    private transient String fileName;
    private transient String appName;

    public AdapterInfo(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public String getFileName() {
        return fileName;
    }

    void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAppName() {
        return appName;
    }

    void setAppName(String appName) {
        this.appName = appName;
    }
}
