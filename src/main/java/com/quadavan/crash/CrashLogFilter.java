package com.quadavan.crash;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the crash files written by CrashReporter: crash<ms>.txt.
 */
class CrashLogFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		String name = file.getName();
		// Directories and other names are skipped: crash123.txt passes, crash.log does not.
		return file.isFile() && name.startsWith("crash") && name.endsWith(".txt");
	}
}
