/*
 * One-shot pre-draw hook that computes a MatrixImageView's base matrix after layout and then
 * unregisters itself; returning true lets that frame draw.
 */
package com.syvovio.infosec.safecamera.album.view;

import android.view.ViewTreeObserver;

class ImageLayoutListener implements ViewTreeObserver.OnPreDrawListener {

    final MatrixImageView imageView;

    ImageLayoutListener(MatrixImageView imageView) {
        super();
        this.imageView = imageView;
    }

    @Override
    public boolean onPreDraw() {
        imageView.computeBaseMatrix();
        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
