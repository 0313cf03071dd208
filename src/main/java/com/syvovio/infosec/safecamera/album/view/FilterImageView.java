/*
 * ImageView that gives press feedback by tinting its image gray while a finger is down, and routes
 * taps and long presses through a GestureDetector. onDown applies a MULTIPLY gray filter to the
 * drawable, or to the background when there is no drawable. onTouchEvent clears the filter on up
 * or cancel before passing the event on. Single taps call performClick and long presses
 * performLongClick, so ordinary click listeners still fire.
 */
package com.syvovio.infosec.safecamera.album.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class FilterImageView extends ImageView implements GestureDetector.OnGestureListener {

    private GestureDetector gestureDetector;

    public FilterImageView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        gestureDetector = new GestureDetector(context, this);
    }

    private void applyFilter() {
        Drawable source = getDrawable();
        if (source == null) {
            source = getBackground();
        }
        if (source != null) {
            source.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
    }

    private void clearFilter() {
        Drawable source = getDrawable();
        if (source == null) {
            source = getBackground();
        }
        if (source != null) {
            source.clearColorFilter();
        }
    }

    @Override
    public boolean onDown(MotionEvent event) {
        applyFilter();
        // Returning true makes the detector report the down as handled, so this view keeps
        // receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        performLongClick();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        performClick();
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent mEvent) {
        // Clearing on cancel as well as up also removes the tint when a parent takes the gesture
        // away mid-press.
        if (mEvent.getActionMasked() == MotionEvent.ACTION_CANCEL
            || mEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            clearFilter();
        }
        return gestureDetector.onTouchEvent(mEvent);
    }
}
