/*
 * Holds a target size, an optional ImageCache and a fade flag; addImageCache should run before
 * loadImage, or results skip the memory cache and files go to the cache directory named by the
 * URL's hashCode. loadImage runs on the calling thread up to the memory check, then a pool worker
 * fetches and decodes through processBitmap and downloadUrlToFile. A runnable posted to the main
 * looper applies the result through setImageBitmap only if the view's tag still equals the URL.
 */
package com.meltevel.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs into ImageViews off the main thread: downloads to the disk cache,
 * decodes scaled down to the requested size, keeps the bitmap in the memory cache and sets it
 * into the view unless the view has since been given another URL.
 */
public class ImageFetcher {

	private static final int FADE_IN_TIME = 200;
	/**
	 * Static, so every ImageFetcher shares these two threads and at most two loads run at once in
	 * the process.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

	private final Context mContext;
	private final int mImageWidth, mImageHeight;
	/**
	 * Bound to the main looper, so the result runnable runs on the UI thread whichever thread the
	 * worker is.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Null until addImageCache is called; every use below checks for null.
	 */
	private ImageCache mImageCache;
	private boolean mFadeInBitmap = true;

	public ImageFetcher(Context context, int imageWidth, int imageHeight) {
		// Queued tasks reach this context through the fetcher, so the application context is kept
		// rather than the one passed in.
		mContext = context.getApplicationContext();
		mImageWidth = imageWidth;
		mImageHeight = imageHeight;
	}

	public void setImageFadeIn(boolean fadeIn) {
		mFadeInBitmap = fadeIn;
	}

	public void addImageCache(ImageCache.ImageCacheParams cacheParams) {
		mImageCache = new ImageCache(cacheParams);
	}

	public void loadImage(Object data, final ImageView imageView) {
		if (data == null) {
			return;
		}
		// Any object is accepted; its string form is the key for both caches and the view tag.
		final String url = String.valueOf(data);
		// Set before any async work: a later loadImage on the same view replaces the tag, so this
		// call's result fails the equals check in the posted runnable and is dropped.
		imageView.setTag(url);
		Bitmap cached = mImageCache != null ? mImageCache.getBitmapFromMemCache(url) : null;
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// Cleared so a reused view does not show its previous image while this one loads.
		imageView.setImageDrawable(null);
		EXECUTOR.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = processBitmap(url);
				if (bitmap != null && mImageCache != null) {
					mImageCache.addBitmapToMemCache(url, bitmap);
				}
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A null bitmap means download or decode failed; the view is then left
						// empty.
						if (bitmap != null && url.equals(imageView.getTag())) {
							setImageBitmap(imageView, bitmap);
						}
					}
				});
			}
		});
	}

	private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
		Drawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
		if (mFadeInBitmap) {
			TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(Color.TRANSPARENT), drawable });
			imageView.setImageDrawable(td);
			// Fades from transparent to the bitmap over FADE_IN_TIME milliseconds.
			td.startTransition(FADE_IN_TIME);
		} else {
			imageView.setImageDrawable(drawable);
		}
	}

	/**
	 * Runs on a worker thread: fetches the file unless it is on disk, then decodes it.
	 */
	private Bitmap processBitmap(String url) {
		File file = mImageCache != null ? mImageCache.getDiskCacheFile(url)
				: new File(mContext.getCacheDir(), String.valueOf(url.hashCode()));
		if (!file.exists() && !downloadUrlToFile(url, file)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		options.inSampleSize = 1;
		// Doubles the sample size while the halved image still covers the target in both sides;
		// e.g. 1600x1200 for 400x300 goes 1, 2, 4 and stops, since 1600/8 is below 400, decoding
		// at 400x300.
		while (options.outWidth / (options.inSampleSize * 2) >= mImageWidth
				&& options.outHeight / (options.inSampleSize * 2) >= mImageHeight) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	private boolean downloadUrlToFile(String urlString, File file) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(urlString).openConnection();
			// Any status other than 200 counts as failure and writes nothing.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = connection.getInputStream();
			// Writes to a .tmp sibling and renames at the end, so a half-written download never
			// sits under the cache name that processBitmap treats as complete once it exists.
			File tmp = new File(file.getPath() + ".tmp");
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return tmp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
