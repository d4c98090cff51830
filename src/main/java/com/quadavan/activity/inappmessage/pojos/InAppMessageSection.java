package com.quadavan.activity.inappmessage.pojos;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One horizontal band of an in-app message: its place in the message, its share of the message
 * height and the elements laid out in it from left to right.
 */
public class InAppMessageSection implements Serializable {

	private int order;
	private float heightPercent;
	private ArrayList<InAppElement> elements = new ArrayList<InAppElement>();

	public InAppMessageSection(JSONObject section) throws JSONException {
		// A missing order is 0. The comparators sort lower values higher up the message.
		order = section.optInt("order");
		heightPercent = (float) section.optDouble("heightPercent", 0);
		JSONArray elementInfo = section.optJSONArray("elements");
		if (elementInfo != null) {
			for (int i = 0; i < elementInfo.length(); i++) {
				// getJSONObject throws when an entry is not an object, which fails the whole
				// section. A missing elements array leaves the list empty.
				elements.add(new InAppElement(elementInfo.getJSONObject(i)));
			}
		}
	}

	public int getOrder() {
		return order;
	}

	public float getHeightPercent() {
		return heightPercent;
	}

	public ArrayList<InAppElement> getElements() {
		return elements;
	}
}
