/*
 * A standard SeekBar turned 90 degrees so it runs from bottom to top. The measure and size
 * callbacks swap width and height, drawing rotates the canvas, and touches map the vertical
 * position to progress.
 */
package com.syvovio.infosec.safecamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 垂直方向的SeekBar
 *
 */
public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context _context) {
		super(_context);
	}

	public VerticalSeekBar(Context _context, AttributeSet _attrs) {
		super(_context, _attrs);
	}

	public VerticalSeekBar(Context _context, AttributeSet _attrs, int _defStyle) {
		super(_context, _attrs, _defStyle);
	}

	protected void onDraw(Canvas _canvas) {
		// Rotating by -90 and shifting by -height bring the horizontally drawn bar into the view's
		// vertical bounds.
		_canvas.rotate(-90);
		_canvas.translate(-getHeight(), 0);
		super.onDraw(_canvas);
	}

	protected synchronized void onMeasure(int _widthMeasureSpec, int _heightMeasureSpec) {
		super.onMeasure(_heightMeasureSpec, _widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	public boolean onTouchEvent(MotionEvent _event) {
		if (!isEnabled()) {
			return false;
		}

		// The raw action is compared, so pointer actions that carry an index fall to default and
		// are ignored.
		switch (_event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// The top of the bar is max and the bottom is 0; e.g. with max 100, height 400 and
				// y 100, progress is 100 - 25 = 75.
				setProgress(getMax() - (int) (getMax() * _event.getY() / getHeight()));
				// Re-running size handling with the swapped size lets the superclass place the
				// thumb again for the new progress.
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				break;
			default:
				break;
		}
		return true;
	}

	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}
}
