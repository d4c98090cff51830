/*
 * Runs HTTP GETs off the main thread with OkHttp inside AsyncTask subclasses and reports each
 * outcome to a JSONCallback. getData starts a GetData task that reads the whole body as text and,
 * on the main thread, hands the caller a JSONObject or null. getZipData starts a
 * DownloadZipContentTask that streams a 200 response through copy into path plus ".zip". Each task
 * builds its own client with the same timeouts, and each GetData records its status in the
 * adapter-wide mStatusCode.
 */
package com.meltevel.model;

import android.os.AsyncTask;

import com.meltevel.utils.Debug;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

public class CloudAdapter implements NetworkConstants {
	private static final int REQUEST_CODE_OK = 200;
	private int mStatusCode = 0;
	/**
	 * Milliseconds, so 30000 gives 30 seconds for each of the connect, read and write timeouts on
	 * every client built here.
	 */
	private int CONNECTION_TIMEOUT = 30000;
	/**
	 * Positions in the Object varargs that getZipData passes to execute: url, then path, then
	 * callback.
	 */
	private final byte CM_URL = 0, CM_PATH = 1, CM_CALLBACK = 2;

	public CloudAdapter() {

	}

	public interface JSONCallback {
		/**
		 * responce is HTTP_SUCCESS when the call finished and HTTP_ERROR when it failed; jObj may be
		 * null.
		 */
		public void getJsonData(byte responce, JSONObject jObj);
	}

	public void getZipData(String url, String path, JSONCallback callback) {
		// The argument order must match CM_URL, CM_PATH and CM_CALLBACK, because doInBackground
		// casts the values by position.
		new DownloadZipContentTask().execute(url, path, callback);
	}

	public void getData(String url, JSONCallback callback) {
		new GetData().execute(url, callback);
	}

	private class GetData extends AsyncTask<Object, Integer, Byte> {
		private OkHttpClient client;
		private Request mHttpGet = null;
		private String respData;
		private JSONCallback jsonCallback;

		@Override
		protected void onPostExecute(Byte result) {
			// HTTP_SUCCESS means a body was read, whatever the HTTP status; mStatusCode is not
			// checked here.
			if (result == NetworkErrorConstants.HTTP_SUCCESS) {
				if (jsonCallback != null) {
					JSONObject jObj = null;
					try {
						if (respData != null && respData.length() > 0) {
							// nextValue parses only the top-level value, so a body such as [1,2]
							// yields a JSONArray and the callback gets HTTP_SUCCESS with a null
							// object; only a top-level object is parsed a second time into jObj.
							Object json = new JSONTokener(respData).nextValue();
							if (json instanceof JSONObject) {
								jObj = new JSONObject(respData);
							}
						}
						jsonCallback.getJsonData(result, jObj);
					} catch (Exception e) {
						e.printStackTrace();
						// Parse failures still report HTTP_SUCCESS, but with a null object.
						jsonCallback.getJsonData(result, null);
					}
				}
			} else {
				if (jsonCallback != null) {
					jsonCallback.getJsonData(result, null);
				}
			}
		}

		@Override
		protected Byte doInBackground(Object... params) {
			String url = (String) params[0];
			// Kept in a field because onPostExecute, which runs later on the main thread, receives
			// only the result byte.
			jsonCallback = (JSONCallback) params[1];
			try {
				Debug.e("", "URL ::::::::: " + url);
				client = new OkHttpClient.Builder().readTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
						.writeTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
						.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS).build();
				mHttpGet = new Request.Builder().url(url).addHeader("Content-Type", "application/json")
						.addHeader("Accept", "application/json")
						.build();
				Response response = client.newCall(mHttpGet).execute();
				// Written to the outer adapter's field, so with several GetData tasks in flight it
				// holds whichever status was set last.
				mStatusCode = response.code();
				// string() reads the whole body into memory; a non-2xx reply still reaches this
				// line and the task returns HTTP_SUCCESS for it.
				respData = response.body().string();
				Debug.e("Tenet ", "Parsing Result ::: :::: " + respData.toString() + " :::::::: code ::: " + mStatusCode);
			} catch (IOException ex) {
				ex.printStackTrace();
				// HTTP_ERROR is the failure code that onPostExecute passes on unchanged.
				return NetworkErrorConstants.HTTP_ERROR;
			}
			return NetworkErrorConstants.HTTP_SUCCESS;
		}
	}

	private class DownloadZipContentTask extends AsyncTask<Object, Integer, Byte> {
		private JSONCallback jsonCallback;

		@Override
		protected Byte doInBackground(Object... params) {
			String url = (String) params[CM_URL];
			String path = (String) params[CM_PATH];
			Debug.e("url ::::::::::::::", url);
			Debug.e("path ::::::::::::::", path);
			jsonCallback = (JSONCallback) params[CM_CALLBACK];

			OkHttpClient client = new OkHttpClient.Builder().readTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
					.writeTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
					.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS).build();
			Request request = new Request.Builder().url(url).build();

			Response response = null;
			try {
				// A connect or read failure leaves response null, which skips both branches below
				// and returns HTTP_ERROR.
				response = client.newCall(request).execute();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (response != null) {
				Debug.i("hi"," =======HTTP RESPONSE CODE: "+response.code());
			}

			// Only a 200 is written to disk; other codes and connect failures return HTTP_ERROR.
			if (response != null && response.code() == REQUEST_CODE_OK) {
				// Both streams are closed when the copy ends, whether it finished or failed.
				try (InputStream in = response.body().byteStream();
						OutputStream out = new FileOutputStream(path + ".zip")) {
					copy(in, out, 1024);
					return NetworkErrorConstants.HTTP_SUCCESS;
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (response != null) {
				// A reply other than 200 is closed here without its body being read.
				response.close();
			}
			return NetworkErrorConstants.HTTP_ERROR;
		}

		@Override
		protected void onPostExecute(Byte result) {
			super.onPostExecute(result);
			if (jsonCallback != null) {
				// Zip downloads pass an empty JSONObject on success and on failure alike, so the
				// caller must go by the result byte.
				JSONObject jObj = new JSONObject();
				jsonCallback.getJsonData(result, jObj);
			}
		}
	}

	/**
	 * Copies until read returns -1, writing only the n bytes each read filled; with bufferSize
	 * 1024, a 2500-byte body may arrive as 1024, 1024 and 452. Neither stream is closed here, so
	 * the caller owns both.
	 */
	public void copy(InputStream input, OutputStream output, int bufferSize) throws IOException {
		byte[] buf = new byte[bufferSize];
		int n = input.read(buf);
		while (n >= 0) {
			output.write(buf, 0, n);
			n = input.read(buf);
		}
		output.flush();
	}

}
