/*
 * ImageView for album pages that starts in FIT_CENTER and records the fitted matrix, so
 * MatrixTouchListener can pan and zoom relative to it. Each constructor installs a
 * MatrixTouchListener and a GestureDetector built on a MatrixGestureListener; the touch listener
 * feeds every event to that detector. When a bitmap is set, computeBaseMatrix captures the image
 * matrix and derives the fitted width, height and scale. If the view has no width yet, that work
 * waits for an ImageLayoutListener.
 */
package com.syvovio.infosec.safecamera.album.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.ImageView;

public class MatrixImageView extends ImageView {

    Matrix baseMatrix;
    float fitWidth;
    float fitHeight;
    float minScale;

    ScrollLockListener scrollLockListener;
    MatrixResetListener resetListener;

    GestureDetector gestureDetector;

    public MatrixImageView(Context context) {
        super(context, null);
        baseMatrix = new Matrix();
        MatrixTouchListener touchListener = new MatrixTouchListener(this);
        setOnTouchListener(touchListener);
        gestureDetector = new GestureDetector(getContext(), new MatrixGestureListener(this, touchListener));
        setBackgroundColor(Color.BLACK);
        setScaleType(ScaleType.FIT_CENTER);

    }

    public MatrixImageView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        baseMatrix = new Matrix();
        MatrixTouchListener touchListener = new MatrixTouchListener(this);
        setOnTouchListener(touchListener);
        gestureDetector = new GestureDetector(getContext(), new MatrixGestureListener(this, touchListener));
        setBackgroundColor(Color.BLACK);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * Stores the fitted image matrix and the image size and scale it maps to.
     */
    final void computeBaseMatrix() {
        // values[0], [4] and [5] are the x scale, y scale and y offset. Example: a 1000x750 bitmap
        // fitted into a 500x800 view has scale 0.5 and y offset 212.5, giving fitWidth 1000,
        // fitHeight 750 and minScale 0.5.
        this.baseMatrix.set(getImageMatrix());
        float[] values = new float[9];
        this.baseMatrix.getValues(values);
        this.fitWidth = (getWidth() / values[0]);
        this.fitHeight = ((getHeight() - 2.0F * values[5]) / values[4]);
        this.minScale = values[0];
    }

    public void setScrollLockListener(ScrollLockListener listener) {
        scrollLockListener = listener;
    }

    public void setResetListener(MatrixResetListener listener) {
        resetListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A width of 0 means the view has no layout yet and the fitted matrix is not final, so the
        // pre-draw listener computes it later.
        if (getWidth() == 0) {
            getViewTreeObserver().addOnPreDrawListener(new ImageLayoutListener(this));
            return;
        }
        computeBaseMatrix();
    }

}
