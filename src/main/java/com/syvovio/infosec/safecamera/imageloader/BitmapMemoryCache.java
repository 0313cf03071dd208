/*
 * An LRU map from string keys to bitmaps whose capacity counts bytes, not entries.
 */
package com.syvovio.infosec.safecamera.imageloader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * The loader's memory cache of bitmaps, sized by their bytes.
 */
class BitmapMemoryCache extends LruCache<String, Bitmap> {
	BitmapMemoryCache(ImageLoader loader, int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		// Row bytes times height: an ARGB_8888 bitmap 100 pixels wide has 400 bytes a row, so at
		// 50 rows it costs 20000 of maxBytes.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
