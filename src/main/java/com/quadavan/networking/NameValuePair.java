package com.quadavan.networking;

import android.util.Pair;

/**
 * One form field of a request: name in first, value in second.
 */
public class NameValuePair extends Pair<String, String> {

	public NameValuePair(String name, String value) {
		super(name, value);
	}

	@Override
	public String toString() {
		// Debug form only: the value is not URL-encoded and a null value prints as "null".
		return first + "=" + second;
	}
}
