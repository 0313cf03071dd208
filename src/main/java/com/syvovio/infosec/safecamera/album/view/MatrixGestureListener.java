/*
 * Gesture callbacks for a MatrixImageView: double taps go to the touch listener's resetZoom, and
 * confirmed single taps go to the image's resetListener when one is set.
 */
package com.syvovio.infosec.safecamera.album.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Taps on a zoomable page: a double tap zooms in or back to the fitted size, a single tap tells
 * the image's reset listener (the viewer shows or hides its bars).
 */
class MatrixGestureListener extends GestureDetector.SimpleOnGestureListener {
	final MatrixImageView imageView;
	private final MatrixTouchListener touchListener;

	MatrixGestureListener(MatrixImageView imageView, MatrixTouchListener touchListener) {
		this.imageView = imageView;
		this.touchListener = touchListener;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on the down event is what lets GestureDetector go on to report the taps
		// of that gesture.
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		touchListener.resetZoom();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// The listener is read at tap time, so one set on the image later still receives the taps.
		if (imageView.resetListener != null) {
			imageView.resetListener.reset();
		}
		return true;
	}
}
