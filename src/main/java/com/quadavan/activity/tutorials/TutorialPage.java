package com.quadavan.activity.tutorials;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One tutorial page: type 0 shows a file of the package (image or video), any other type a web
 * source.
 */
public class TutorialPage implements Serializable {

	private int type;
	private String fileName, source, deepLink;

	public TutorialPage(JSONObject page) {
		// A page with no type reads as 0, so it shows a package file.
		type = page.optInt("type");
		fileName = page.optString("fileName");
		source = page.optString("source");
		deepLink = page.optString("deepLink");
	}

	public int getType() {
		return type;
	}

	public String getFileName() {
		return fileName;
	}

	public String getSource() {
		return source;
	}

	public String getDeepLink() {
		return deepLink;
	}
}
