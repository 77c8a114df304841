/*
 * Keeps one row per download key in the download table of download.db, turning DownloadTask fields
 * into columns through values and back into tasks through query. Each public method opens the
 * database through the one helper and closes the helper in a finally block, so no connection stays
 * open between calls. delete first reads the row through get, so it can remove the temporary file
 * that FileDownloader keeps for the target path, and only then drops the row.
 */
package com.wellelor.market.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The downloads not yet finished, in the database download.db.
 */
public class DownloadDao {
	private static final String TABLE = "download";
	/**
	 * Order matters: query reads the cursor by index, 0 being task_key through 5 being total, so a
	 * change here must be matched there.
	 */
	private static final String[] COLUMNS = { "task_key", "name", "url", "path", "downloaded", "total" };
	private final SQLiteOpenHelper helper;

	public DownloadDao(Context context) {
		helper = new SQLiteOpenHelper(context, "download.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// task_key is the primary key, so the CONFLICT_REPLACE of save replaces the row of
				// an existing key instead of adding a second one.
				db.execSQL("CREATE TABLE " + TABLE + " (task_key TEXT PRIMARY KEY, name TEXT,"
						+ " url TEXT, path TEXT, downloaded INTEGER, total INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public List<DownloadTask> getAll() {
		return query(null, null);
	}

	/** The stored task of the key, or null. */
	public DownloadTask get(String key) {
		List<DownloadTask> tasks = query("task_key = ?", new String[] { key });
		// The key is the primary key, so at most one row can match.
		return tasks.isEmpty() ? null : tasks.get(0);
	}

	/** Stores the task, replacing the row of its key. */
	public void save(DownloadTask task) {
		try {
			helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values(task),
					SQLiteDatabase.CONFLICT_REPLACE);
		} finally {
			helper.close();
		}
	}

	/** Rewrites the row of the task's key, if there is one. */
	public void update(DownloadTask task) {
		try {
			// Unlike save, this changes nothing when the key was never saved or its row has been
			// deleted.
			helper.getWritableDatabase().update(TABLE, values(task), "task_key = ?",
					new String[] { task.getKey() });
		} finally {
			helper.close();
		}
	}

	private static ContentValues values(DownloadTask task) {
		ContentValues values = new ContentValues();
		values.put("task_key", task.getKey());
		values.put("name", task.getName());
		values.put("url", task.getUrl());
		values.put("path", task.getPath());
		values.put("downloaded", task.getDownloaded());
		values.put("total", task.getTotalSize());
		return values;
	}

	/** Drops the row and the partly downloaded file it left. */
	public void delete(String key) {
		DownloadTask task = get(key);
		if (task != null && task.getPath() != null) {
			// The result of File.delete is ignored; a missing temporary file just returns false.
			new File(FileDownloadUtils.getTempPath(task.getPath())).delete();
		}
		try {
			// Runs even when get found no row; deleting an absent key changes nothing.
			helper.getWritableDatabase().delete(TABLE, "task_key = ?", new String[] { key });
		} finally {
			helper.close();
		}
	}

	private List<DownloadTask> query(String selection, String[] args) {
		List<DownloadTask> tasks = new ArrayList<DownloadTask>();
		// A null selection, as from getAll, returns every row; no order is asked for, so the row
		// order is left to SQLite.
		Cursor cursor = helper.getReadableDatabase().query(TABLE, COLUMNS, selection, args, null,
				null, null);
		try {
			while (cursor.moveToNext()) {
				tasks.add(new DownloadTask(cursor.getString(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3), cursor.getLong(4),
						cursor.getLong(5)));
			}
		} finally {
			cursor.close();
			helper.close();
		}
		return tasks;
	}
}
