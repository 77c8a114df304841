package com.wellelor.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the engines' voice data files into the app's files folder, copied from the app's assets
 * of the same name.
 */
public class ResourceChecker {

	public static boolean prepareChineseResource(Context context) {
		return prepare(context, "resource2.irf");
	}

	public static boolean prepareEnglishResource(Context context) {
		return prepare(context, "en_resource.irf");
	}

	static boolean prepare(Context context, String name) {
		File file = context.getFileStreamPath(name);
		File part = new File(file.getPath() + ".part");
		try (InputStream in = context.getAssets().open(name);
				OutputStream out = new FileOutputStream(part)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			part.delete();
			return false;
		}
		return part.renameTo(file);
	}
}
