/*
 * Message payload from a load to ResultHandler: the decoded bitmap, which may be null, and its
 * view, key and options.
 */
package com.syvovio.infosec.safecamera.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

class LoadResult {
	final ImageLoader loader;
	Bitmap bitmap;
	ImageView imageView;
	String key;
	DisplayOptions options;

	LoadResult(ImageLoader loader) {
		this.loader = loader;
	}
}
