package com.wellelor.market.helper;

/**
 * Folder of the market's downloaded packages.
 */
public class DownloadPaths {
	public static String downloadDir = HelperPaths.path + "/download";
}
