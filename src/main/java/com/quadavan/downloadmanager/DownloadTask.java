/*
 * Downloads one URL into one file through a shared OkHttp client, copying the body in 8 KB chunks.
 * The optional listener hears onDownloadStarted first, then onDownloadProgress after each chunk,
 * then exactly one of onDownloadCompleted or onDownloadError. Any exception, including a non-2xx
 * reply, deletes the target file and ends the run with the error callback. A subclass only has to
 * supply the object, since run holds all the work.
 */
package com.quadavan.downloadmanager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file to a local path when run (on the caller's thread), reporting start,
 * progress, completion or error to its listener.
 */
public abstract class DownloadTask implements Runnable {

	public interface DownloadListener {
		void onDownloadStarted(String url, boolean alreadyExists);

		void onDownloadProgress(String url, int downloadedBytes, int totalBytes);

		void onDownloadCompleted(String url, String filePath);

		void onDownloadError(Exception exception);
	}

	/**
	 * Shared by every task, so connections are pooled across downloads; the 60 s read timeout
	 * applies to each read, not to the whole transfer.
	 */
	private static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(30, TimeUnit.SECONDS)
			.readTimeout(60, TimeUnit.SECONDS)
			.build();

	private final String url;
	private final String downloadPath;
	private DownloadListener downloadListener;

	public DownloadTask(String url, String downloadPath) {
		this.url = url;
		this.downloadPath = downloadPath;
	}

	public void setDownloadListener(DownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	@Override
	public void run() {
		File target = new File(downloadPath);
		if (downloadListener != null) {
			// alreadyExists is sampled before anything is written; an existing file is still
			// downloaded again and overwritten.
			downloadListener.onDownloadStarted(url, target.exists());
		}
		try {
			File parent = target.getParentFile();
			if (parent != null && !parent.exists()) {
				// The mkdirs result is not checked; if it fails, the FileOutputStream below throws
				// and the catch reports it.
				parent.mkdirs();
			}
			Response response = client.newCall(new Request.Builder().url(url).build()).execute();
			try {
				ResponseBody body = response.body();
				// Turning a failed status into an IOException sends it down the same
				// delete-and-report path as network errors.
				if (!response.isSuccessful() || body == null) {
					throw new IOException("HTTP " + response.code() + " for " + url);
				}
				// contentLength is -1 when the server sends no length, and that -1 reaches
				// listeners as totalBytes.
				int total = (int) body.contentLength();
				InputStream in = body.byteStream();
				OutputStream out = new FileOutputStream(target);
				try {
					byte[] buffer = new byte[8192];
					int downloaded = 0;
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
						downloaded += read;
						if (downloadListener != null) {
							downloadListener.onDownloadProgress(url, downloaded, total);
						}
					}
				} finally {
					out.close();
				}
			} finally {
				// Closes the response on success and on failure, so the pooled connection is
				// released.
				response.close();
			}
		} catch (Exception e) {
			// Runs for any failure, so a copy that existed before the run is removed too.
			target.delete();
			if (downloadListener != null) {
				downloadListener.onDownloadError(e);
			}
			// Returning here keeps onDownloadCompleted from following an error.
			return;
		}
		if (downloadListener != null) {
			downloadListener.onDownloadCompleted(url, downloadPath);
		}
	}
}
