/*
 * Content provider that answers every query with a one-row cursor holding 1 when
 * BoyhoodVoiceBackService.isServiceActive() is true and 2 otherwise. The URI, projection,
 * selection and sort order are ignored. Insert, delete and update change nothing and return null
 * or 0.
 */
package com.wellelor.voiceback;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Content provider that returns a query response indicating the current
 * screen reader state.
 */
public class StatusProvider extends ContentProvider {

    /**
     * A single column with an empty name. The query parameter of the same name shadows this field,
     * but StatusCursor's constructor reads the field.
     */
    private static final String[] projection = new String[] {""};

    /**
     * Single-row cursor that reports one status value.
     */
    private class StatusCursor extends MatrixCursor {
        /**
         * No row is ever added; the overrides below answer from this one value instead.
         */
        private int value;

        public StatusCursor() {
            super(projection);
        }

        public void setValue(int value) {
            this.value = value;
        }

        @Override
        public int getCount() {
            // Reporting a count of 1 lets moveToFirst succeed even though the matrix holds no
            // rows.
            return 1;
        }

        @Override
        public String getString(int column) {
            // The column index is ignored, so any column reads as "1" or "2".
            return String.valueOf(value);
        }

        @Override
        public int getInt(int column) {
            return value;
        }
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up; true reports a successful start.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        final StatusCursor cursor = new StatusCursor();

        if (BoyhoodVoiceBackService.isServiceActive()) {
            cursor.setValue(1);
        } else {
            cursor.setValue(2);
        }

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
