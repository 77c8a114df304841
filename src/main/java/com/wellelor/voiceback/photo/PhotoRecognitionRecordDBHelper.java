/*
 * Opens, at version 1, the SQLite database that holds one row per recognised text, with an
 * autoincrement id, content, path and time. queryAll reads every row into PhotoRecordBean objects,
 * and deleteRecord removes one row by id.
 */
package com.wellelor.voiceback.photo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wellelor.voiceback.beans.PhotoRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Records database of photo recognition: one row per recognised text.
 */
public class PhotoRecognitionRecordDBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "photo_recognition_record.db";
    public static final String TABLE = "record";

    public PhotoRecognitionRecordDBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, on the first getReadableDatabase or
        // getWritableDatabase call.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, path TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** All records, newest first. */
    public List<PhotoRecordBean> queryAll() {
        List<PhotoRecordBean> beans = new ArrayList<>();
        // Columns are requested in a fixed order so that indexes 0 to 3 below match id, content,
        // path and time; the cursor closes when the block ends, and an empty table gives an empty
        // list.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "content", "path", "time"},
                null, null, null, null, "time DESC")) {
            while (cursor.moveToNext()) {
                PhotoRecordBean bean = new PhotoRecordBean();
                bean.setId(cursor.getLong(0));
                bean.setContent(cursor.getString(1));
                bean.setPath(cursor.getString(2));
                bean.setTime(cursor.getLong(3));
                beans.add(bean);
            }
        }
        return beans;
    }

    /** Deletes one record. */
    public void deleteRecord(long id) {
        // The id is bound as an argument; an id with no row deletes nothing.
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }
}
