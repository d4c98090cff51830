/*
 * Small replacement for the Google Tag Manager client (not on any registry here): only the
 * members the app calls. Containers are loaded from the default container the app ships as a raw
 * JSON resource; nothing is fetched from the network.
 */
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class TagManager {

	private static TagManager sInstance;

	private final Context mContext;
	private final DataLayer mDataLayer = new DataLayer();

	private TagManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized TagManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new TagManager(context);
		}
		return sInstance;
	}

	public DataLayer getDataLayer() {
		return mDataLayer;
	}

	/**
	 * Reads the default container from the raw resource. The holder's status is a failure when
	 * the resource is missing or is not a JSON object.
	 */
	public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
		// containerId is ignored here. Tag Manager prefers a saved or network container over the
		// default.
		JSONObject values = null;
		try {
			InputStream in = mContext.getResources().openRawResource(defaultContainerResourceId);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				values = new JSONObject(out.toString("UTF-8"));
			} finally {
				in.close();
			}
		} catch (IOException | JSONException | RuntimeException e) {
			e.printStackTrace();
		}
		return new PendingResult<ContainerHolder>(new ContainerHolder(new Container(), values != null));
	}
}
