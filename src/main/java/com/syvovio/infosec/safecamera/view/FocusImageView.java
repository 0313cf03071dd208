/*
 * Moves and swaps images on a single ImageView: showAt() places and shows it, and the success or
 * failure callbacks change its image. Every show and every result posts a delayed hide. Posted
 * hides are never cancelled, so each one hides the marker whatever image it is showing when the
 * hide runs.
 */
package com.syvovio.infosec.safecamera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvovio.infosec.safecamera.StyleableIds;

/**
 * The focus marker: shown at the tapped point while focusing, then the success or failure image,
 * and hidden again shortly after.
 */
public class FocusImageView extends ImageView {
	/**
	 * Each id is -1 when the layout leaves that attribute out.
	 */
	private int focusingId = -1;
	private int successId = -1;
	private int failId = -1;

	public FocusImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.FocusImageView);
		focusingId = a.getResourceId(StyleableIds.FocusImageView_focus_focusing_id, -1);
		successId = a.getResourceId(StyleableIds.FocusImageView_focus_success_id, -1);
		failId = a.getResourceId(StyleableIds.FocusImageView_focus_fail_id, -1);
		a.recycle();
		setVisibility(GONE);
	}

	/** Centres the marker on point and shows the focusing image; it hides itself after 3.5 s. */
	public void showAt(Point point) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
		// The margins put the centre on the point: with width 80, a tap at x 500 gives leftMargin
		// 460. The layout params must be MarginLayoutParams with a fixed size.
		params.leftMargin = point.x - params.width / 2;
		params.topMargin = point.y - params.height / 2;
		setLayoutParams(params);
		setImageResource(focusingId);
		setVisibility(VISIBLE);
		postDelayed(new FocusHideRunnable(this), 3500);
	}

	public void onFocusSuccess() {
		setImageResource(successId);
		postDelayed(new FocusSuccessHideRunnable(this), 1000);
	}

	public void onFocusFailure() {
		setImageResource(failId);
		postDelayed(new FocusFailureHideRunnable(this), 1000);
	}
}
