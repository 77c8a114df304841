/*
 * Holds one record with its database id, text content, file path and time;
 * PhotoRecognitionRecordDBHelper.queryAll fills these four from a row.
 */
package com.wellelor.voiceback.beans;

/**
 * One photo-recognition record: a row of the records database, or a saved text file.
 */
public class PhotoRecordBean {
    private long id;
    private String path;
    private String content;
    private long time;
    /**
     * Not a column of the records table, so beans loaded from the database start with it false.
     */
    private boolean select;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
