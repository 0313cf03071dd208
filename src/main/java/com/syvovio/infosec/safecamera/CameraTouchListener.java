/*
 * Touch handler that turns a finger drag into rotation of the camera mode dial owned by CameraAty.
 * Each touch point becomes an angle around a fixed pivot. ACTION_DOWN records the start angle, and
 * ACTION_MOVE adds the sweep to the current mode's base angle, clamps it and calls rotateButtons.
 * ACTION_UP hands the total sweep to gotoModeView. Coordinates, deltas and angles are kept in
 * CameraAty fields, so DOWN, MOVE and UP share state only through the owner.
 */
package com.syvovio.infosec.safecamera;

import android.view.MotionEvent;
import android.view.View;

import com.syvovio.infosec.safecamera.media.DensityUtil;

/**
 * 类描述： touchlistener <br/>
 */
final class CameraTouchListener implements View.OnTouchListener {

    final CameraAty owner;

    CameraTouchListener(CameraAty o) {
        this.owner = o;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Pivot of the dial in pixels, 65dp across and 52dp up in the flipped frame below, so
        // deltaX and deltaY are offsets from that point.
        int basePX = DensityUtil.dpToPx(owner, 65);
        int baseBPX = DensityUtil.dpToPx(owner, 52);
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                owner.downX = (int) event.getX();
                owner.downY = DensityUtil.dpToPx(owner, 120)
                        - (int) event.getY();

                owner.deltaX = owner.downX - basePX;
                owner.deltaY = owner.downY - baseBPX;
                owner.slope = (double) owner.deltaY / owner.deltaX;
                // atan only yields -90..90 degrees, so touches left of the pivot get 180 added;
                // for example deltaX -10 and deltaY 10 gives 180-45 = 135. Accepted angles run
                // from -75 to 255.
                owner.startRadians = Math.atan(owner.slope);

                // A touch exactly on a line through the pivot, with deltaX or deltaY zero, matches
                // no branch and leaves startDegrees as it was.
                if (owner.deltaX > 0 && owner.deltaY > 0) {
                    owner.startDegrees = Math.toDegrees(owner.startRadians);
                } else if (owner.deltaX < 0 && owner.deltaY > 0) {
                    owner.startDegrees = Math.toDegrees(Math.PI + owner.startRadians);
                } else if (owner.deltaX < 0 && owner.deltaY < 0) {
                    owner.startDegrees = Math.toDegrees(Math.PI + owner.startRadians);
                    if (owner.startDegrees > 255) {
                        // Returning false on ACTION_DOWN leaves the gesture unconsumed, so a touch
                        // starting in the gap below the pivot sends no MOVE or UP here.
                        return false;
                    }
                } else if (owner.deltaX > 0 && owner.deltaY < 0) {
                    owner.startDegrees = Math.toDegrees(owner.startRadians);
                    if (owner.startDegrees < -75) {
                        return false;
                    }
                }
                // A tap with no move sweeps 0 degrees.
                owner.currentDegrees = owner.startDegrees;

                break;

            case MotionEvent.ACTION_MOVE:

                owner.moveX = (int) event.getX();
                owner.moveY = DensityUtil.dpToPx(owner, 120)
                        - (int) event.getY();

                owner.deltaX = owner.moveX - basePX;
                owner.deltaY = owner.moveY - baseBPX;
                owner.slope = (double) owner.deltaY / owner.deltaX;
                owner.currentRadians = Math.atan(owner.slope);

                if (owner.deltaX > 0 && owner.deltaY > 0) {
                    owner.currentDegrees = Math.toDegrees(owner.currentRadians);
                } else if (owner.deltaX < 0 && owner.deltaY > 0) {
                    owner.currentDegrees = Math.toDegrees(Math.PI + owner.currentRadians);
                } else if (owner.deltaX < 0 && owner.deltaY < 0) {
                    owner.currentDegrees = Math.toDegrees(Math.PI + owner.currentRadians);
                    // currentDegrees is already stored when this check rejects it, so ACTION_UP
                    // reads it unless a later move replaces it.
                    if (owner.currentDegrees > 255) {
                        return false;
                    }
                } else if (owner.deltaX > 0 && owner.deltaY < 0) {
                    owner.currentDegrees = Math.toDegrees(owner.currentRadians);
                    if (owner.currentDegrees < -75) {
                        return false;
                    }
                }

                // modeIndex 0, 1 and 2 give base angles owner.PI/6, owner.PI/2 and owner.PI*5/6,
                // and the sweep since ACTION_DOWN is added. For example, mode 1 with a 30 degree
                // sweep adds about 0.524 rad.
                double dialAngle = owner.PI * (owner.modeIndex * 2 + 1) / 6
                        + Math.toRadians(owner.currentDegrees - owner.startDegrees);

                // The clamp keeps the dial between the first and last mode positions, so mode 2
                // plus any positive sweep stays at owner.PI*5/6.
                if (dialAngle > owner.PI * 5 / 6) {
                    dialAngle = owner.PI * 5 / 6;
                } else if (dialAngle < owner.PI / 6) {
                    dialAngle = owner.PI / 6;
                }

                owner.rotateButtons(dialAngle);

                // Every accepted move resets all three mode icons to their white drawables.
                owner.middleIcon.setImageDrawable(owner.getResources()
                        .getDrawable(R.drawable.camera_middle_white));
                owner.leftIcon.setImageDrawable(owner.getResources()
                        .getDrawable(R.drawable.camera_left_white));
                owner.rightIcon.setImageDrawable(owner.getResources()
                        .getDrawable(R.drawable.camera_right_white));
                break;

            case MotionEvent.ACTION_UP:

                // The net sweep from the start angle to the last stored one is what gotoModeView
                // uses to pick the mode.
                double sweptDegrees = owner.currentDegrees - owner.startDegrees;
                
                owner.gotoModeView(sweptDegrees);
                break;

            default:
                break;
        }

        // Consuming the event keeps later MOVE and UP events coming to this listener.
        return true;

    }
}
