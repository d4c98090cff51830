package com.meltevel.utils;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Process-wide state: the engagement-SDK tags already shown in this session and the CMS URLs by
 * item key.
 */
public class TenetSingleton {

	private static TenetSingleton instance;

	/**
	 * Lives as long as the process, so a tag counts as shown until the process ends.
	 */
	public HashSet<String> tenetBKTags = new HashSet<String>();

	public HashMap<String, String> mUrls = new HashMap<String, String>();

	private TenetSingleton() {
	}

	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized TenetSingleton getInstance() {
		if (instance == null) {
			instance = new TenetSingleton();
		}
		return instance;
	}
}
