package com.quadavan.inbox.pojos;

import org.json.JSONObject;

import java.io.File;

/**
 * The "metadata" object of an activity's data. For a badge it names the badge: badgeId (or
 * id), name, title, description, image (URL) and imageName, whose file lives under
 * <filePath>/bkInbox/bkBadge like the badges of the inbox reply.
 */
public class InboxMetadata {
	private final JSONObject json;
	private final String filePath;

	public InboxMetadata(JSONObject json, String filePath) {
		// A null object reads as empty, so every getter returns "" instead of throwing.
		this.json = json != null ? json : new JSONObject();
		this.filePath = filePath;
	}

	public String getBadgeId() {
		// badgeId wins whenever the key exists, even when its value is empty; id is used only
		// without it.
		return json.has("badgeId") ? json.optString("badgeId") : json.optString("id");
	}

	public String getName() {
		return json.optString("name");
	}

	public String getTitle() {
		return json.optString("title");
	}

	public String getBadgeDesc() {
		return json.optString("description");
	}

	public String getBadgeImage() {
		return json.optString("image");
	}

	public String getBadgeImageName() {
		String imageName = json.optString("imageName");
		// No file name, or no base path, gives the bare name (possibly "") with no directories
		// added.
		if (imageName.isEmpty() || filePath == null) {
			return imageName;
		}
		// With filePath "/data/f" and imageName "b.png" this gives
		// "/data/f/bkInbox/bkBadge/b.png".
		return filePath + File.separator + "bkInbox" + File.separator + "bkBadge" + File.separator + imageName;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
