/*
 * Runs each request on a shared cached thread pool through one OkHttpClient and posts the outcome
 * to the listener through a main-looper Handler. execute builds the call with buildRequest, maps
 * the reply to a status (0 success, 1 no answer, 2 error reply) plus a body and error text, and
 * closes the response before answering. buildRequest posts a multipart form for method 2 and a
 * URL-encoded form for any other method.
 */
package com.quadavan.networking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.quadavan.utils.BKUtilLogger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends SDK requests off the main thread and answers each listener on the main looper.
 */
public class NetworkManager {
	/**
	 * Shared by every request; the 30-second connect and read limits bound how long a worker waits
	 * before reporting status 1.
	 */
	private static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(30, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS)
			.build();
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void execute(final NetworkRequest request, final NetworkResponseListener listener) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				int status;
				Object body = null;
				String error = null;
				try {
					Response response = client.newCall(buildRequest(request)).execute();
					try {
						if (response.isSuccessful()) {
							// Content type 0 is decoded as a bitmap; a successful reply that is
							// not an image becomes status 2 with "Invalid image", so a status-0
							// body is a Bitmap here and a String otherwise.
							if (request.getContentType() == 0) {
								byte[] bytes = response.body().bytes();
								Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
								status = bitmap != null ? 0 : 2;
								body = bitmap;
								if (bitmap == null) error = "Invalid image";
							} else {
								status = 0;
								body = response.body().string();
							}
						} else {
							status = 2;
							// An error reply still hands its body text to the listener, with an
							// error such as "HTTP 404".
							body = response.body() != null ? response.body().string() : null;
							error = "HTTP " + response.code();
						}
					} finally {
						// Closed in finally so the connection is released even when reading the
						// body throws.
						response.close();
					}
				} catch (IOException | RuntimeException e) {
					// Timeouts, connection failures and runtime failures such as a malformed URL
					// end here as status 1, with the exception message, or "null" when it has
					// none, as the error.
					status = 1;
					error = String.valueOf(e.getMessage());
					BKUtilLogger.showErrorLog("bk_test", "request failed " + request.getUrl() + ": " + error);
				}
				final int fStatus = status;
				final Object fBody = body;
				final String fError = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A null listener is allowed; the request still runs and its answer is
						// dropped.
						if (listener != null) {
							listener.onResponse(request.requestId, request.getTag(), fStatus, fBody, fError);
						}
					}
				});
			}
		});
	}

	private static Request buildRequest(NetworkRequest request) {
		Request.Builder builder = new Request.Builder().url(request.getUrl());
		Map<String, String> map = request.getMap();
		if (request.getMethod() == 2) {
			// The map of a multipart request holds its text fields; the multipart content type
			// with its boundary comes from the body itself.
			MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
			if (map != null) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
			if (request.getParams() != null) {
				for (NameValuePair pair : request.getParams()) {
					body.addFormDataPart(pair.first, String.valueOf(pair.second));
				}
			}
			if (request.getFile() != null) {
				// The part's file name is fileName when set, else the file's own name, sent as
				// octet-stream under fileKey.
				String name = request.getFileName() != null ? request.getFileName() : request.getFile().getName();
				body.addFormDataPart(request.getFileKey(), name,
						RequestBody.create(MediaType.parse("application/octet-stream"), request.getFile()));
			}
			builder.header("Cache-Control", "no-cache");
			builder.post(body.build());
		} else {
			if (map != null) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					// For form posts the map entries become HTTP headers; a Content-Type entry is
					// left out because FormBody sets its own form type.
					if (!"Content-Type".equalsIgnoreCase(entry.getKey())) {
						builder.header(entry.getKey(), entry.getValue());
					}
				}
			}
			FormBody.Builder body = new FormBody.Builder();
			if (request.getParams() != null) {
				for (NameValuePair pair : request.getParams()) {
					// A null value is sent as an empty field: ("name", null) becomes name=.
					body.add(pair.first, pair.second == null ? "" : pair.second);
				}
			}
			builder.post(body.build());
		}
		return builder.build();
	}
}
