package com.meltevel.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts zip archives into a folder, keeping the folders stored in the archive.
 */
public class Decompress {

	/**
	 * Extracts a zip from the app's assets into destDir; false when it cannot be read.
	 */
	public boolean unzipFromAssets(Context context, String assetZipName, String destDir) {
		try {
			return extract(context.getAssets().open(assetZipName), destDir);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Extracts the zip file at zipPath into destDir; false when it is missing or broken.
	 */
	public boolean unzip(String zipPath, String destDir) {
		try {
			return extract(new FileInputStream(zipPath), destDir);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns false for an archive with no entries. The stream is closed on every path.
	 */
	private boolean extract(InputStream in, String destDir) throws IOException {
		ZipInputStream zin = new ZipInputStream(in);
		boolean any = false;
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				any = true;
				// Entry names are used as paths relative to destDir, and existing files are
				// overwritten.
				File out = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Makes the parent folders, because an archive may list a file before its folder
				// entry or without one.
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				try {
					int n;
					// Reading stops at the end of the current entry, not the end of the archive.
					while ((n = zin.read(buffer)) != -1) {
						os.write(buffer, 0, n);
					}
				} finally {
					os.close();
				}
			}
		} finally {
			zin.close();
		}
		return any;
	}
}
