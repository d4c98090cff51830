package com.quadavan.networking;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One request to the SDK server. Method 1 posts a URL-encoded form, method 2 a multipart form
 * (the map then holds its text fields). Content type 0 asks for an image reply, 2 for text.
 */
public class NetworkRequest {
	/**
	 * Not read by NetworkManager except to echo it back in onResponse.
	 */
	public int requestId;
	/**
	 * Default is a URL-encoded form POST with a text reply.
	 */
	private int method = 1;
	private int contentType = 2;
	private String url;
	private Map<String, String> map;
	/**
	 * May be set to null; NetworkManager then adds no params.
	 */
	private List<NameValuePair> params = new ArrayList<NameValuePair>();
	private File file;
	/**
	 * The multipart field name under which the file is sent.
	 */
	private String fileKey = "file";
	private String fileName;
	private String mediaId;

	public int getMethod() {
		return method;
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}

	public List<NameValuePair> getParams() {
		return params;
	}

	public void setParams(List<NameValuePair> params) {
		this.params = params;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getFileKey() {
		return fileKey;
	}

	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	/** The value echoed back to the listener: media id, else file name, else URL. */
	public String getTag() {
		// Priority is media id, then file name, then URL.
		if (mediaId != null) return mediaId;
		if (fileName != null) return fileName;
		return url;
	}
}
