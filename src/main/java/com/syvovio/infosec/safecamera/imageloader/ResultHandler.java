/*
 * Runs on the looper it is given, which ImageLoader sets to the main looper. It draws each
 * LoadResult through its DisplayOptions displayer, so views are updated only on that thread.
 */
package com.syvovio.infosec.safecamera.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

class ResultHandler extends Handler {
	final ImageLoader loader;

	ResultHandler(ImageLoader loader, Looper looper) {
		super(looper);
		this.loader = loader;
	}

	@Override
	public void handleMessage(Message message) {
		LoadResult result = (LoadResult) message.obj;

		Bitmap bitmap = result.bitmap;

		ImageView imageView = result.imageView;
		DisplayOptions options = result.options;

		// A null bitmap comes from a failed decode, so errorRes is shown instead.
		if (bitmap != null) {
			options.displayer.display(bitmap, imageView);

		} else {
			options.displayer.display(options.errorRes, imageView);
		}
	}

}
