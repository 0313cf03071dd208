/*
 * Interprets touches on the camera preview: a two-finger pinch changes the camera zoom and shows
 * the zoom bar, while a single tap focuses at the touch point. touchMode records whether the
 * current gesture became a pinch (1) or not (0). lastSpacing keeps the finger distance at the last
 * applied zoom step.
 */
package com.syvovio.infosec.safecamera.view;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

final class TouchZoomListener implements View.OnTouchListener {
	
	final CameraContainer container;
	private int touchMode;
	// 每次触屏两个点之间的距离
	private float lastSpacing;
	
	TouchZoomListener(CameraContainer container) {
		this.container = container;
		touchMode = 0;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Every new gesture counts as a tap until a second finger lands.
				touchMode = 0;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// 当有两个手指按在屏幕上时，计算两指之间的距离
				if (container.zoomBar != null) {
					// Cancels any hide queued with the zoom bar as its token, so the bar stays
					// visible during the pinch.
					container.handler.removeCallbacksAndMessages(container.zoomBar);
					container.zoomBar.setVisibility(View.VISIBLE);
					container.zoomHint.setVisibility(View.VISIBLE);
					touchMode = 1;
					lastSpacing = spacing(event);
				}
				break;
			case MotionEvent.ACTION_UP:
				// touchMode is reset only on ACTION_DOWN, so any gesture that had two fingers ends
				// by scheduling a hide in 2000 ms rather than focusing.
				if (touchMode == 1) {
					// 触屏点数由两个到一个，执行隐藏缩放指示栏的延时操作
					final Runnable r = new PinchZoomHideRunnable(TouchZoomListener.this);
					container.handler.postAtTime(r, container.zoomBar, SystemClock.uptimeMillis() + 2000);
				} else {
					// 自动聚焦
					Point point = new Point((int) event.getX(), (int) event.getY());
					container.cameraView.focusOnPoint(point, container.focusListener);
					container.focusView.showAt(point);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == 1 && event.getPointerCount() >= 2) {
					float spaceNew = spacing(event);
					// Each 10 px change in finger distance is one zoom step, truncated toward
					// zero; e.g. 200 to 235 px gives +3, clamped to 0..max. Changes under 10 px
					// keep the old lastSpacing, so slow pinches add up.
					int diff = (int) ((spaceNew - lastSpacing) / 10);
					if (diff >= 1 || diff <= -1) {
						int zoomValue = container.cameraView.getZoom() + diff;
						if (zoomValue > container.cameraView.getMaxZoom()) {
							// 限制缩放值在 0-最大缩放值之间
							zoomValue = container.cameraView.getMaxZoom();
						}
						if (zoomValue < 0) {
							zoomValue = 0;
						}
						container.cameraView.setZoom(zoomValue);
						container.zoomBar.setProgress(zoomValue);
						lastSpacing = spaceNew;
					}
				}
				break;
		}
		// Consuming every event keeps the following move and up events arriving.
		return true;
	}

	// 计算两点之间的距离
	private float spacing(MotionEvent event) {
		// Reads pointers 0 and 1 only; callers reach it with at least two pointers down.
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(x * x + y * y);
	}

}
