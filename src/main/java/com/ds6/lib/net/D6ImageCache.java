package com.ds6.lib.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.util.regex.Pattern;

/**
 * In-memory bitmap cache for Volley's ImageLoader, sized in bytes to an eighth of the VM's
 * maximum memory.
 */
public class D6ImageCache implements ImageLoader.ImageCache {

	private static final String LOG_TAG = D6ImageCache.class.getSimpleName();

	/**
	 * The prefix ImageLoader puts before the URL in its cache keys: "#W<width>#H<height>#S<scale type>".
	 */
	private static final Pattern KEY_PREFIX = Pattern.compile("#W\\d+#H\\d+#S\\d+");

	private final LruCache<String, Bitmap> memoryCache;

	public D6ImageCache(Context context) {
		// maxMemory is a long; the min keeps the eighth within int before the cast. A 64 MB heap
		// gives an 8,388,608-byte cache.
		final int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
		memoryCache = new LruCache<String, Bitmap>(maxBytes) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Counts bytes to match maxBytes; the default size of 1 per entry would cap the
				// number of bitmaps instead.
				return bitmap.getByteCount();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String key) {
		return memoryCache.get(key);
	}

	@Override
	public void putBitmap(String key, Bitmap bitmap) {
		// LruCache.put throws on a null key or value, so those are dropped.
		if (key != null && bitmap != null)
			memoryCache.put(key, bitmap);
	}

	/**
	 * Evicts every cached bitmap.
	 */
	public void cleanUp() {
		memoryCache.evictAll();
	}

	/**
	 * Evicts the bitmaps of the given URL at every size it was loaded with.
	 */
	public void removeBitmap(String url) {
		if (url == null || url.length() == 0)
			return;
		int removed = 0;
		// Iterates a snapshot, so removing entries does not disturb the loop.
		for (String key : memoryCache.snapshot().keySet()) {
			if (!key.endsWith(url))
				continue;
			String prefix = key.substring(0, key.length() - url.length());
			// Only a bare URL or ImageLoader's size prefix counts: for url "a.png", key
			// "#W100#H80#S3a.png" goes, but "b/a.png" stays.
			if (prefix.length() == 0 || KEY_PREFIX.matcher(prefix).matches()) {
				memoryCache.remove(key);
				removed++;
			}
		}
		Log.d(LOG_TAG, String.format("removeBitmap() {url=%s,removed=%d}", url, removed));
	}
}
