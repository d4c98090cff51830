/*
 * Writes every entry of a zip stream under destDir, creating folders as needed, and closes the
 * stream whether extraction succeeds or throws.
 */
package com.quadavan.downloadmanager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts a zip archive into a folder; entries that would land outside it are refused.
 */
public class ZipExtractor {

	public static void unzip(ZipInputStream zipStream, String destDir) throws IOException {
		File dest = new File(destDir);
		// The trailing separator stops a sibling such as "out2" from passing the prefix test for
		// "out".
		String destPath = dest.getCanonicalPath() + File.separator;
		try {
			ZipEntry entry;
			byte[] buffer = new byte[8192];
			while ((entry = zipStream.getNextEntry()) != null) {
				File file = new File(dest, entry.getName());
				// Canonical paths resolve "..", so an entry named "../x" fails here; entries
				// written before it stay on disk.
				if (!file.getCanonicalPath().startsWith(destPath)) {
					throw new IOException("Zip entry outside target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					File parent = file.getParentFile();
					if (parent != null && !parent.exists()) {
						parent.mkdirs();
					}
					OutputStream out = new FileOutputStream(file);
					try {
						int read;
						while ((read = zipStream.read(buffer)) != -1) {
							out.write(buffer, 0, read);
						}
					} finally {
						out.close();
					}
				}
				zipStream.closeEntry();
			}
		} finally {
			zipStream.close();
		}
	}
}
