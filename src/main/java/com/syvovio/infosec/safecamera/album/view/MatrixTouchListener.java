/*
 * Turns touches on a MatrixImageView into pan and pinch-zoom by editing its image matrix, and
 * locks or unlocks the parent pager so a swipe either moves the image or turns the page. On down
 * it switches to MATRIX scale type, locks the pager and notes which ways the image can move. One
 * finger pans within the image bounds, a second finger zooms, and up or cancel settles the image
 * and unlocks. Every event then goes to the view's gesture detector.
 */
package com.syvovio.infosec.safecamera.album.view;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class MatrixTouchListener implements View.OnTouchListener {

    /**
     * PAN is for one finger and ZOOM starts once a second finger lands. PAGING applies when the
     * image's scale type is CENTER and touches are left to the pager.
     */
    private final static int MODE_NONE = 0;
    private final static int MODE_PAN = 1;
    private final static int MODE_ZOOM = 2;
    private final static int MODE_PAGING = 3;

    final MatrixImageView imageView;

    /**
     * minScale is the factor resetZoom applies to the fitted matrix, not a lower bound. maxScale
     * caps the matrix's absolute x scale, so a bitmap fitted at 0.5 can reach 12 times its fitted
     * size.
     */
    float minScale;
    float maxScale;
    private PointF lastPoint;
    private float lastDistance;
    private int mode;
    private Matrix workMatrix;
    /**
     * Set on each down and cleared by the first horizontal move that is allowed. While it is set,
     * a mostly horizontal drag against a blocked edge unlocks the pager.
     */
    boolean pendingEdgeSwipe;
    boolean canMoveLeft;
    boolean canMoveRight;

    public MatrixTouchListener(MatrixImageView imageView) {
        super();
        this.imageView = imageView;
        this.maxScale = 6F;
        this.minScale = 2F;
        this.mode = MODE_NONE;
        this.workMatrix = new Matrix();
        this.pendingEdgeSwipe = false;
        this.lastPoint = new PointF();
    }

    /**
     * An image shorter than the view never moves vertically. Example: an image 1500 high in an 800
     * view with y offset -650 must stay between -700 and 0, so a step of -100 is cut to -50.
     */
    private float clampVertical(float[] values, float dy) {
        float height = imageView.getHeight();
        if (imageView.fitHeight * values[4] < height) {
            dy = 0;
        } else if (values[5] + dy > 0) {
            dy = -values[5];
        } else if (values[5] + dy < -(imageView.fitHeight * values[4] - height)) {
            dy = -(imageView.fitHeight * values[4] - height) - values[5];
        }
        return dy;
    }

    private float clampHorizontal(float[] values, float dx, float dy) {
        float width = imageView.getWidth();
        if (!canMoveLeft && dx < 0) {
            // dy is the already clamped vertical step, and the pager is unlocked when the
            // horizontal step is over 2.5 times it, e.g. dx -30 against dy 10.
            if (Math.abs(dx) * 0.4F > Math.abs(dy) && pendingEdgeSwipe) {
                unlockParentScroll();
            }
            dx = 0;
        } else if (!canMoveRight && dx > 0) {
            if (Math.abs(dx) * 0.4F > Math.abs(dy) && pendingEdgeSwipe) {
                unlockParentScroll();
            }
            dx = 0;
        } else {
            // Once a move is allowed, both directions open for the rest of the drag and only the
            // image bounds limit dx.
            canMoveLeft = true;
            canMoveRight = true;
            if (pendingEdgeSwipe) {
                pendingEdgeSwipe = false;
            }
            if (imageView.fitWidth * values[0] < width) {
                dx = 0;
            } else if (values[2] + dx > 0) {
                dx = -values[2];
            } else if (values[2] + dx < -(imageView.fitWidth * values[0] - width)) {
                dx = -(imageView.fitWidth * values[0] - width) - values[2];
            }
        }
        return dx;
    }

    private PointF computeZoomCenter(float distance, float[] values) {

        PointF center;

        // Zooming in, or zooming out below the fitted scale: zoom around the view centre.
        if ((values[0] * distance) < imageView.minScale || distance >= 1) {

            center = new PointF((imageView.getWidth() / 2), (imageView.getHeight() / 2));

        } else {

            float focusX = imageView.getWidth() / 2;
            float focusY = imageView.getHeight() / 2;

            // Zooming out near the left edge of the image: keep the left side in place.
            if ((((imageView.getWidth() / 2) - values[2]) * distance) < (imageView.getWidth() / 2)) {
                focusX = 0;
            }
            // Zooming out near the right edge of the image: keep the right side in place.
            if (((imageView.fitWidth * values[0]) + values[2]) * distance < imageView.getWidth()) {
                focusX = (float) imageView.getWidth();
            }

            // If both edge checks hold, the right edge is kept in place because its check runs
            // last.
            center = new PointF(focusX, focusY);
        }

        return center;
    }

    private float clampScale(float scale, float[] values) {

        // Prevent zooming in beyond the maximum scale.
        float currentScale = values[0] * scale;

        // Example: scale 4 with a step of 2 would give 8, so the step becomes 1.5 to land exactly
        // on 6.
        if (currentScale > maxScale) {
            scale = maxScale / values[0];
        }
        return scale;
    }

    private void lockParentScroll() {
        if (imageView.scrollLockListener != null) {
            imageView.scrollLockListener.lock();
        }
    }

    private void zoom(MotionEvent event) {
        // mode stays ZOOM after one finger lifts, so later single-finger moves arrive here and are
        // ignored until the next down.
        if (event.getPointerCount() < 2)
            return;
        float spacing = getFingerSpacing(event);
        // The step factor is the ratio of new to previous spacing, e.g. 200 to 220 gives 1.1, and
        // updating lastDistance each move makes the steps compound. Spacings of 10 pixels or less
        // are skipped.
        if (spacing > 10F) {
            float distance = spacing / lastDistance;
            lastDistance = spacing;
            workMatrix.set(imageView.getImageMatrix());
            float[] values = new float[9];
            workMatrix.getValues(values);

            distance = clampScale(distance, values);
            PointF center = computeZoomCenter(distance, values);
            workMatrix.postScale(distance, distance, center.x, center.y);
            imageView.setImageMatrix(workMatrix);
        }
    }

    private float getFingerSpacing(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void unlockParentScroll() {
        if (imageView.scrollLockListener != null) {
            imageView.scrollLockListener.unlock();
        }
    }

    private void resetDragState() {

        this.canMoveLeft = true;
        this.canMoveRight = true;
        this.pendingEdgeSwipe = true;

        // The image's left edge is at or inside the view's left edge: it can't move right.
        float[] values = new float[9];
        imageView.getImageMatrix().getValues(values);
        if (values[2] >= 0) {
            this.canMoveRight = false;
        }

        // The image's right edge is at or inside the view's right edge: it can't move left.
        if (values[2] + (imageView.fitWidth * values[0]) <= this.imageView.getWidth()) {
            this.canMoveLeft = false;
        }

    }

    private boolean isZoomed() {

        float[] matrixValues = new float[9];
        this.imageView.getImageMatrix().getValues(matrixValues);

        // Exact comparison with the fitted scale, so any other scale, including one below it,
        // counts as zoomed.
        if (matrixValues[0] == this.imageView.minScale) {
            return false;
        } else {
            return true;
        }
    }

    private void settleImage() {
        // Below the fitted scale the base matrix is restored. Otherwise an image shorter than the
        // view is centred vertically, e.g. 600 high in 800 gets a y offset of 100.
        if (isBelowMinScale()) {

            this.workMatrix.set(this.imageView.baseMatrix);
            this.imageView.setImageMatrix(this.workMatrix);

        } else {

            float[] values = new float[9];
            this.imageView.getImageMatrix().getValues(values);

            if ((this.imageView.fitHeight * values[4]) < this.imageView.getHeight()) {

                float recenter = (this.imageView.getHeight() - (this.imageView.fitHeight * values[4])) / 2;
                if (recenter != values[5]) {

                    this.workMatrix.set(this.imageView.getImageMatrix());
                    this.workMatrix.postTranslate(0, recenter - values[5]);
                    this.imageView.setImageMatrix(this.workMatrix);

                }
            }
        }
    }

    private boolean isBelowMinScale() {
        float matrixValues[] = new float[9];
        this.imageView.getImageMatrix().getValues(matrixValues);
        return matrixValues[0] < this.imageView.minScale;
    }

    private void enableMatrixMode() {
        // The image matrix only takes effect under MATRIX scale type; a CENTER image is not
        // panned, and its touches go to the pager.
        if (this.imageView.getScaleType() != ImageView.ScaleType.CENTER) {
            this.imageView.setScaleType(ImageView.ScaleType.MATRIX);
        } else {
            this.mode = MatrixTouchListener.MODE_PAGING;
        }
    }

    public void resetZoom() {

        // When zoomed in, return to the fitted matrix; otherwise zoom in around the view centre.
        float scale = isZoomed() ? 1 : this.minScale;

        this.workMatrix.set(this.imageView.baseMatrix);
        this.workMatrix.postScale(scale, scale, this.imageView.getWidth() / 2, this.imageView.getHeight() / 2);
        this.imageView.setImageMatrix(this.workMatrix);
    }

    public void panImage(MotionEvent event) {
        if (isZoomed()) {

            float y = event.getY();
            float x = event.getX();
            // velocityY holds the horizontal step and velocityX the vertical step. Moves of 10
            // pixels or less leave lastPoint unchanged, so small moves add up until they pass the
            // threshold.
            float velocityY = x - this.lastPoint.x;
            float velocityX = y - this.lastPoint.y;
            boolean shouldProcess = Math.sqrt(velocityY * velocityY + velocityX * velocityX) > 10;

            if (shouldProcess) {

                this.lastPoint.set(event.getX(), event.getY());

                this.workMatrix.set(this.imageView.getImageMatrix());

                float[] values = new float[9];

                this.workMatrix.getValues(values);

                // The vertical step is clamped first because clampHorizontal weighs the horizontal
                // step against it.
                velocityX = clampVertical(values, velocityX);

                velocityY = clampHorizontal(values, velocityY, velocityX);

                this.workMatrix.postTranslate(velocityY, velocityX);
                this.imageView.setImageMatrix(this.workMatrix);
            }
        } else {
            // An unzoomed image cannot pan, so the pager takes the swipe.
            unlockParentScroll();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // mode is set before enableMatrixMode, which may switch it to PAGING.
                mode = MODE_PAN;
                lastPoint.set(event.getX(), event.getY());
                enableMatrixMode();
                lockParentScroll();
                resetDragState();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mode != MODE_PAGING) {
                    mode = MODE_ZOOM;
                    lastDistance = getFingerSpacing(event);
                    break;
                }
                // In paging mode a second finger is consumed here without reaching the gesture
                // detector.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_ZOOM) {
                    zoom(event);

                } else if (mode == MODE_PAN) {
                    panImage(event);
                } else {
                    unlockParentScroll();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settleImage();
                unlockParentScroll();
                break;
        }

        return this.imageView.gestureDetector.onTouchEvent(event);

    }
}
