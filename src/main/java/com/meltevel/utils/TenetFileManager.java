/*
 * Static file helpers that check, create, copy and delete directories, read a whole text file from
 * disk or from the app's assets into a JSONObject, and hand a file to XCXMLParser. The checking
 * and reading methods print exceptions and report failure as false or null. Only
 * copyDirectoryOneLocationToAnotherLocation throws IOException to its caller.
 */
package com.meltevel.utils;

import android.content.Context;

import com.meltevel.model.XCXMLParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class TenetFileManager {

	/*
	 * Function used to check path is available an not
	 */
	public static boolean isExistFolder(String dirpath) {
		boolean flag = false;
		try {
			File createdir = new File(dirpath);
			// exists() is also true for a plain file, so an ordinary file at dirpath returns true
			// as well.
			if (createdir.exists()) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/*
	 * function used to create a directory
	 */
	public static void createFolder(String dirpath) {
		try {
			File createdir = new File(dirpath);
			if (!createdir.exists()) {
				// mkdirs also creates any missing parent directories. Its boolean result is
				// ignored, so a failed create is not reported.
				createdir.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * Function used to copy directory one location to another
	 */
	public static void copyDirectoryOneLocationToAnotherLocation(
			File sourceLocation, File targetLocation) throws IOException {

		if (sourceLocation.isDirectory()) {
			if (!targetLocation.exists()) {
				// mkdir creates only the last level, so the parent of targetLocation must already
				// exist. The recursion keeps this true for nested entries, because each directory
				// is created before its children are copied into it.
				targetLocation.mkdir();
			}

			String[] children = sourceLocation.list();
			for (int i = 0; i < sourceLocation.listFiles().length; i++) {

				copyDirectoryOneLocationToAnotherLocation(new File(
						sourceLocation, children[i]), new File(targetLocation,
						children[i]));
			}
		} else {

			InputStream in = new FileInputStream(sourceLocation);
			OutputStream out = new FileOutputStream(targetLocation);

			// Copy the bits from input stream to output stream
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop. Each pass writes only the len
			// bytes actually read, not the whole buffer.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		}
	}

	/*
	 * Function used to delete directory within location
	 */
	public static void clearFolder(String dirpath) {
		File file = new File(dirpath);
		if (file.isDirectory()) {
			// Children are deleted first, depth first, because File.delete fails on a directory
			// that is not empty.
			for (File child : file.listFiles())
				clearFolder(child.getPath());
		}
		file.delete();
	}

	/*
	 * Function used to parse XML file
	 */
	public static Object parseXmlFile(String filepath) {
		Object result = null;
		XCXMLParser mParser = new XCXMLParser();
		File file = new File(filepath);
		try {
			InputStream fis = new FileInputStream(file);
			// Any exception while opening or parsing leaves result null.
			result = mParser.parseXml(fis);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * Function used to read file from assets as string Josn
	 */
	public static JSONObject readFileFromAssets(Context mContext,
			String filename) {
		JSONObject hospitalObj = null;
		try {
			InputStream is = mContext.getAssets().open(filename);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));

			StringBuilder responseData = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				responseData.append(line);
				// Lines are joined with '\n' because readLine removes line endings. The JSON
				// parser treats these newlines as whitespace.
				responseData.append('\n');
			}

			hospitalObj = new JSONObject(responseData.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hospitalObj;
	}

	/*
	 * Function used to read a JSON file from the given path.
	 */
	public static JSONObject readFile(String filename) {

		JSONObject jsonResponse = null;
		File file = new File(filename);
		StringBuilder text = new StringBuilder();
		BufferedReader br = null;

		try {
			br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) {
				text.append(line);
				text.append('\n');
			}
			jsonResponse = new JSONObject(text.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			try {
				// br is still null when the FileReader could not be opened, so close throws and
				// the empty catch absorbs it.
				br.close();
			} catch (Exception e) {
			}
		}
		return jsonResponse;
	}
}
