/*
 * Works out the size an ImageView will show an image at, and the BitmapFactory sample size that
 * decodes down toward that size.
 */
package com.syvovio.infosec.safecamera.imageloader;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Field;

public class ImageSizeUtil {

	/**
	 * Returns 1 unless the source is larger than the target in either dimension. Otherwise it
	 * returns the smaller rounded ratio. For example, 4000x3000 into 1000x1000 gives ratios 4 and
	 * 3, so the result is 3.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options opt, int width, int height) {
		int inSampleSize = 1;
		int srcHeight = opt.outHeight;
		int srcWidth = opt.outWidth;
		if (srcWidth > width || srcHeight > height) {
			int widthRatio = Math.round(srcWidth * 1.0f / width);
			int heightRatio = Math.round(srcHeight * 1.0f / height);
			inSampleSize = Math.min(widthRatio, heightRatio);
		}

		return inSampleSize;
	}

	/**
	 * Reads a private ImageView int field by reflection. Any exception, or a value that is zero or
	 * less or equals Integer.MAX_VALUE, yields 0, which makes measureView try its next source.
	 */
	private static int readMaxDimension(Object object, String fieldName) {
		int drawableValue = 0;

		try {
			Field field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			int maxSize = field.getInt(object);
			if (maxSize <= 0 || maxSize >= Integer.MAX_VALUE)
				return 0;
			drawableValue = maxSize;
		} catch (Exception e) {
		}
		return drawableValue;

	}

	/**
	 * For each dimension, takes the first positive value among the laid-out size, the layout
	 * param, the maximum size and the screen size. For example, a wrap_content view that is not
	 * yet laid out and has no maximum falls back to the screen width.
	 */
	public static ImageSize measureView(ImageView view) {
		ImageSize size = new ImageSize();
		DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

		int width = view.getWidth();
		if (width <= 0)
			width = layoutParams.width;
		if (width <= 0)
			width = readMaxDimension(view, "mMaxWidth");
		if (width <= 0)
			width = metrics.widthPixels;

		int height = view.getHeight();
		if (height <= 0)
			height = layoutParams.height;
		if (height <= 0)
			height = readMaxDimension(view, "mMaxHeight");
		if (height <= 0)
			height = metrics.heightPixels;

		size.width = width;
		size.height = height;
		return size;
	}
}
