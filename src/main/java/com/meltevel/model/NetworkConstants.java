/*
 * Shared constants for the network layer: content types, space encodings and two sets of byte
 * status codes that callbacks receive.
 */
package com.meltevel.model;

public interface NetworkConstants {

	public interface ContentType {
		String CONTENT_XML = "application/xml";
		String CONTENT_JSON = "application/json";
		String CONTENT_ZIP = "application/zip";
		String CONTENT_TEXT_XMl = "text/xml";
	}

	public interface SpaceChar {
		String SPACE_CHAR_STR = " ";
		String SPACE_CHAR_ASCII = "%20";
	}

	/**
	 * Of this group, NetworkAdapter returns only HTTP_SUCCESS, as its success code.
	 */
	public interface NetworkErrorConstants {
		byte HTTP_SUCCESS = 0;
		byte HTTP_NO_NETWORK = 1;
		byte HTTP_TIMEOUT = 2;
		byte HTTP_ERROR = 3;
		byte HTTP_RESP_JSON_ERROR = 4;
		byte SERVICE_ERROR = 5;
	}

	/**
	 * NetworkAdapter reports its failures with these; success is 0 here and in HTTP_SUCCESS alike.
	 */
	public static final byte ERROR_NONE = 0;
	public static final byte ERROR_NETWORK_NOT_AVAILABLE = 1;
	public static final byte ERROR_SERVICE_FAULT = 2;
	public static final byte ERROR_SOCKET_TIMEOUT = 3;
	public static final byte ERROR_NO_DATA = 4;

	public static final int REQUEST_CODE_ERROR = 500;
	public static final int REQUEST_CODE_OK = 200;

	public static final String NAMESPACE_V1 = "http://tempuri.org/";

}
