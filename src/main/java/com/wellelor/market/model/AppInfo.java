/*
 * Serializable data holder for one app entry: download bookkeeping (sizes, speed, remaining time),
 * version strings, an install flag, state and error text, and an update comparison result. Every
 * field is reached through a plain getter and setter with no checks or derived values, so whatever
 * code fills an instance must keep its fields consistent with each other.
 */
package com.wellelor.market.model;

import java.io.Serializable;

/**
 * Uses default Java serialization with no serialVersionUID declared, so the stream identity is
 * computed from the class shape and changes whenever the field set changes.
 */
public class AppInfo implements Serializable {

    private int id;
    private String appName;
    private String uri;
    private String packgName;
    private String fileName;
    /**
     * size is a String kept apart from the numeric fileSize; no setter links the two, so updating
     * one leaves the other unchanged.
     */
    private String size;
    private String fileDir;
    /**
     * downloadedSize and fileSize are independent longs; nothing here enforces downloadedSize <=
     * fileSize or non-negative values, and a progress ratio built from them must guard against
     * fileSize being 0.
     */
    private long downloadedSize;
    private long fileSize;
    private long remainTime;
    private float downloadSpeed;
    /**
     * Version code is stored as text, so comparing two values compares strings unless callers
     * parse them: "10" sorts before "9".
     */
    private String versionCode;
    private String versionName;
    /**
     * Starts false; its accessors are isInstallation() and setInstallation(), following boolean
     * bean naming rather than the field name.
     */
    private boolean isInstallation = false;
    /**
     * Capitalised field name; its accessors are getCreateDatetime and setCreateDatetime.
     */
    private String CreateDatetime;
    /**
     * A bare int with no constants defined here; it starts at 0.
     */
    private int state;
    private String errorMsg;
    private String des;
    private String log;
    /**
     * Starts as ComparResult.UNKNOWN rather than null, so getIsUpdate() returns UNKNOWN until a
     * setter call; setIsUpdate accepts null and would then return null.
     */
    private ComparResult isUpdate = ComparResult.UNKNOWN;


    public String getAppName() {
        return appName;
    }

    public String getCreateDatetime() {
        return CreateDatetime;
    }

    public String getDes() {
        return des;
    }

    public float getDownloadSpeed() {
        return downloadSpeed;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getFileDir() {
        return fileDir;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getId() {
        return id;
    }

    public ComparResult getIsUpdate() {
        return isUpdate;
    }

    public String getLog() {
        return log;
    }

    public String getPackgName() {
        return packgName;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public String getSize() {
        return size;
    }

    public int getState() {
        return state;
    }

    public String getUri() {
        return uri;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isInstallation() {
        return isInstallation;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCreateDatetime(String createDatetime) {
        this.CreateDatetime = createDatetime;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setDownloadSpeed(float downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstallation(boolean installation) {
        isInstallation = installation;
    }

    public void setIsUpdate(ComparResult isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setPackgName(String packgName) {
        this.packgName = packgName;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
