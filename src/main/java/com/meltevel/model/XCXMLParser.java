/*
 * Turns an XML stream into nested HashMaps by walking pull-parser tokens. Each start tag pushes a
 * one-entry map {name: inner map} onto mStack and pushes its name onto keysStack. Text, CDATA and
 * attributes go into the newest element's inner map under char, cdata and attributes. Each end tag
 * pops the child and merges it into its parent's inner map, turning repeated names into lists.
 * When the root closes, map holds {rootName: inner map}, which parseXml returns.
 */
package com.meltevel.model;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XCXMLParser {

	private HashMap<String, Object> map;
	/**
	 * Static, so these stacks belong to the class rather than an instance; START_DOCUMENT creates
	 * fresh ones at the start of each parse.
	 */
	private static Stack<HashMap<String, Object>> mStack = null;
	private XmlPullParser xpp = null;
	private HashMap<String, Object> tempMap;
	private static Stack<String> keysStack = null;
	private String key, value, specialChar = "";
	private String parentNode;
	private String TAG_CDATA = "cdata", TAG_ATTR = "attributes",
			TAG_TEXT = "char";

	/**
	 * A null stream throws IOException, and parser errors pass straight through; on a fresh
	 * instance a document with no elements returns null.
	 */
	public HashMap<String, Object> parseXml(InputStream is) throws Exception {
		if (is == null) {
			throw new IOException("Inputstream is null from the server");
		}
		XmlPullParserFactory mXmlPullParserFactory = XmlPullParserFactory
				.newInstance();
		mXmlPullParserFactory.setNamespaceAware(true);
		xpp = mXmlPullParserFactory.newPullParser();
		xpp.setInput(is, "UTF-8");
		xpp.setFeature(
				"http://xmlpull.org/v1/doc/features.html#process-docdecl", true);
		xpp.setFeature(
				"http://xmlpull.org/v1/doc/features.html#process-namespaces",
				true);
		int eventTYpe = xpp.getEventType();

		while (eventTYpe != XmlPullParser.END_DOCUMENT) {
			switch (eventTYpe) {
			case XmlPullParser.START_DOCUMENT:
				mStack = new Stack<HashMap<String, Object>>();
				keysStack = new Stack<String>();
				break;
			case XmlPullParser.START_TAG:
				onStartTag();
				break;
			case XmlPullParser.TEXT:
				onCharactersDetected();
				break;
			case XmlPullParser.END_TAG:
				onEndTag();
				break;
			case XmlPullParser.CDSECT:
				onCDATADetected();
				break;
			case XmlPullParser.ENTITY_REF:
				// The entity's text joins the element's text at once; specialChar then lets
				// whitespace-only text right after it count too.
				onCharactersDetected();
				specialChar = xpp.getText();
				break;
			}
			// nextToken, not next, so entity references and CDATA arrive as their own events;
			// comments and other tokens match no case and are passed over.
			eventTYpe = xpp.nextToken();
		}
		return map;
	}

	private void onStartTag() {
		key = xpp.getName();
		parentNode = key;
		// tempMap and parentNode keep pointing at this element until the next start tag, so any
		// text and CDATA read before then land in it.
		tempMap = new HashMap<String, Object>();
		tempMap.put(key, new HashMap<String, Object>());
		keysStack.push(key);

		if (xpp.getAttributeCount() > 0) {
			HashMap<String, Object> attributesMap = new HashMap<String, Object>();
			String attKey = null;

			// Attribute names are local names because the factory is namespace-aware.
			for (int i = 0, n = xpp.getAttributeCount(); i < n; i++) {
				attKey = xpp.getAttributeName(i);
				attributesMap.put(attKey, xpp.getAttributeValue(i));
			}
			@SuppressWarnings("unchecked")
			HashMap<String, Object> parentObject = (HashMap<String, Object>) tempMap
					.get(key);
			parentObject.put(TAG_ATTR, attributesMap);
		}
		map = tempMap;
		mStack.push(map);
	}

	/**
	 * Merges the closed child into the parent now on top of the stack. For <a><b/><c/><b/></a>:
	 * closing b finds a's inner map empty, so a's entry becomes {b:{}}. Closing c adds c beside b.
	 * Closing the second b turns b into a list of two maps, and a third b would be appended to
	 * that list.
	 */
	private void onEndTag() {
		boolean isAdded = false;
		key = xpp.getName();
		keysStack.pop();
		map = mStack.pop();
		// When the root closes, the stack is empty and map keeps the root wrapper that parseXml
		// returns.
		if (mStack.size() == 0) {
			map = map;
		} else {

			String parentKey = keysStack.get(keysStack.size() - 1);
			@SuppressWarnings("unchecked")
			HashMap<String, Object> parentObject = (HashMap<String, Object>) mStack
					.get(mStack.size() - 1);

			if (parentObject.get(parentKey) != null) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> innerP = (HashMap<String, Object>) parentObject
						.get(parentKey);

				if (innerP.size() > 0) {
					isAdded = true;
					if (!innerP.containsKey(key)) {
						innerP.put(key, map.get(key));
					} else {

						Object obj = innerP.get(key);
						if (obj instanceof ArrayList<?>) {
							@SuppressWarnings("unchecked")
							ArrayList<Object> inList = (ArrayList<Object>) obj;
							// Lists built below always start with two items, so this append
							// applies to every later repeat.
							if (inList.size() > 0) {
								inList.add(map.get(key));
								innerP.remove(key);
								innerP.put(key, inList);
							}
						} else {
							ArrayList<Object> list = new ArrayList<Object>();
							Object tempObject = innerP.get(key);
							list.add(tempObject);
							if (tempObject instanceof HashMap<?, ?>) {
								list.add(map.get(key));
							} else if (tempObject instanceof String) {
								// An earlier plain-text value is paired with the current value
								// field instead of the child's map.
								list.add(value);
							}
							innerP.remove(key);
							innerP.put(key, list);
						}
					}
				}
			}

			// Reached when the parent's inner map was empty, meaning no attributes, text or
			// earlier child; the child's whole wrapper then becomes the parent's value.
			if (!isAdded) {
				parentObject.put(parentKey, map);
			}
			map = parentObject;
		}
		value = null;
		// Cleared so whitespace after this tag is judged afresh.
		specialChar = "";
	}

	/**
	 * A later CDATA section in the same element replaces the earlier one under cdata.
	 */
	private void onCDATADetected() {
		String cdata = xpp.getText();
		if (tempMap != null && tempMap.size() > 0) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> parentObject = (HashMap<String, Object>) tempMap
					.get(parentNode);
			if (parentObject != null)
				parentObject.put(TAG_CDATA, cdata);
		}
	}

	/**
	 * Whitespace-only text is kept only for an entity reference or text right after one. Kept text
	 * is appended to any char text already stored, so 'a', '&amp;' and then 'b' give 'a&b'.
	 */
	private void onCharactersDetected() throws XmlPullParserException {

		key = xpp.getName();
		value = xpp.getText();
		if (tempMap != null && tempMap.size() > 0 && (xpp.getEventType() == XmlPullParser.ENTITY_REF
				|| specialChar.length() > 0 || !xpp.isWhitespace())) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> parentObject = (HashMap<String, Object>) tempMap
					.get(parentNode);
			if (parentObject != null) {
				if (parentObject.containsKey(TAG_TEXT)) {
					String val = parentObject.get(TAG_TEXT).toString();
					value = val + value;
				}
				parentObject.put(TAG_TEXT, value);
			}
		}
		specialChar = "";
	}
}
