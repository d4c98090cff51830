package com.meltevel.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Two-level bitmap cache: decoded bitmaps in memory (LRU) and the downloaded files in a folder
 * of the app's cache directory.
 */
public class ImageCache {

	private final LruCache<String, Bitmap> mMemoryCache;
	private final File mDiskCacheDir;

	public ImageCache(ImageCacheParams params) {
		mDiskCacheDir = params.diskCacheDir;
		mDiskCacheDir.mkdirs();
		// The limit is in kilobytes, so sizeOf must return kilobytes too.
		mMemoryCache = new LruCache<String, Bitmap>(params.memCacheSizeKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Counted as at least 1 KB, so tiny bitmaps still count toward the limit. A
				// 100×100 ARGB_8888 bitmap is 40,000 bytes, which counts as 39 KB.
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	/**
	 * Null when the URL was never added or has been evicted.
	 */
	public Bitmap getBitmapFromMemCache(String url) {
		return mMemoryCache.get(url);
	}

	public void addBitmapToMemCache(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) {
			mMemoryCache.put(url, bitmap);
		}
	}

	/**
	 * The file that holds (or will hold) the download of url.
	 */
	public File getDiskCacheFile(String url) {
		String name;
		try {
			// The hex MD5 of the URL gives a valid file name for any URL. BigInteger drops leading
			// zeros, so names can be shorter than 32 characters.
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
			name = new BigInteger(1, digest).toString(16);
		} catch (NoSuchAlgorithmException e) {
			// Used only when MD5 is unavailable.
			name = String.valueOf(url.hashCode());
		}
		return new File(mDiskCacheDir, name);
	}

	/**
	 * Settings of a cache: the disk folder name under the cache directory and the share of the
	 * app's memory the memory cache may use.
	 */
	public static class ImageCacheParams {
		File diskCacheDir;
		/**
		 * Default memory cache of 4 MB when no percent is set.
		 */
		int memCacheSizeKb = 4 * 1024;

		public ImageCacheParams(Context context, String diskCacheDirName) {
			diskCacheDir = new File(context.getCacheDir(), diskCacheDirName);
		}

		/**
		 * percent is a fraction between 0.01 and 0.8 of the maximum heap.
		 */
		public void setMemCacheSizePercent(float percent) {
			if (percent < 0.01f || percent > 0.8f) {
				throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
			}
			// A share of 0.1 on a 64 MB heap gives 0.1 × 67,108,864 / 1024 ≈ 6,554 KB.
			memCacheSizeKb = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}
}
