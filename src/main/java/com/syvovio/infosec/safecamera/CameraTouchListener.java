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

        // The pivot sits at 65dp from the left and 52dp above a 120dp baseline. y is flipped below
        // so that up is positive.
        int basePX = DensityUtil.dpToPx(owner, 65);
        int baseBPX = DensityUtil.dpToPx(owner, 52);
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                owner.counterY = (int) event.getX();
                owner.counterZ = DensityUtil.dpToPx(owner, 120)
                        - (int) event.getY();

                owner.counterC = owner.counterY - basePX;
                owner.counterD = owner.counterZ - baseBPX;
                // atan gives (-90°, 90°); the quadrant checks extend that to -90°..270°. When dx
                // or dy is 0, no branch matches and the old angle stays.
                owner.valueI = (double) owner.counterD / owner.counterC;
                owner.valueG = Math.atan(owner.valueI);

                // Past 255° or below -75° lies in the dead zone under the pivot. Returning false
                // on DOWN drops the whole gesture.
                if (owner.counterC > 0 && owner.counterD > 0) {
                    owner.valueE = Math.toDegrees(owner.valueG);
                } else if (owner.counterC < 0 && owner.counterD > 0) {
                    owner.valueE = Math.toDegrees(Math.PI + owner.valueG);
                } else if (owner.counterC < 0 && owner.counterD < 0) {
                    owner.valueE = Math.toDegrees(Math.PI + owner.valueG);
                    if (owner.valueE > 255) {
                        return false;
                    }
                } else if (owner.counterC > 0 && owner.counterD < 0) {
                    owner.valueE = Math.toDegrees(owner.valueG);
                    if (owner.valueE < -75) {
                        return false;
                    }
                }
                // A tap with no move sweeps 0 degrees.
                owner.valueF = owner.valueE;

                break;

            case MotionEvent.ACTION_MOVE:

                owner.counterA = (int) event.getX();
                owner.counterB = DensityUtil.dpToPx(owner, 120)
                        - (int) event.getY();

                owner.counterC = owner.counterA - basePX;
                owner.counterD = owner.counterB - baseBPX;
                owner.valueI = (double) owner.counterD / owner.counterC;
                owner.valueH = Math.atan(owner.valueI);

                if (owner.counterC > 0 && owner.counterD > 0) {
                    owner.valueF = Math.toDegrees(owner.valueH);
                } else if (owner.counterC < 0 && owner.counterD > 0) {
                    owner.valueF = Math.toDegrees(Math.PI + owner.valueH);
                } else if (owner.counterC < 0 && owner.counterD < 0) {
                    owner.valueF = Math.toDegrees(Math.PI + owner.valueH);
                    // On MOVE, a point in the dead zone is skipped without updating the dial.
                    if (owner.valueF > 255) {
                        return false;
                    }
                } else if (owner.counterC > 0 && owner.counterD < 0) {
                    owner.valueF = Math.toDegrees(owner.valueH);
                    if (owner.valueF < -75) {
                        return false;
                    }
                }

                // Start angle is owner.PI*(2*modeIndex+1)/6 plus the swept angle, clamped to
                // [PI/6, 5PI/6]. With modeIndex 1 and a 30° drag: PI/2 + PI/6 = 2PI/3.
                double value_J = owner.PI * (owner.modeIndex * 2 + 1) / 6
                        + Math.toRadians(owner.valueF - owner.valueE);

                if (value_J > owner.PI * 5 / 6) {
                    value_J = owner.PI * 5 / 6;
                } else if (value_J < owner.PI / 6) {
                    value_J = owner.PI / 6;
                }

                owner.rotateButtons(value_J);

                owner.middleIcon.setImageDrawable(owner.getResources()
                        .getDrawable(R.drawable.camera_middle_white));
                owner.leftIcon.setImageDrawable(owner.getResources()
                        .getDrawable(R.drawable.camera_left_white));
                owner.rightIcon.setImageDrawable(owner.getResources()
                        .getDrawable(R.drawable.camera_right_white));
                break;

            case MotionEvent.ACTION_UP:

                // Degrees swept from DOWN to the last accepted MOVE pick the target mode.
                double value_K = owner.valueF - owner.valueE;
                
                owner.onOrientationChanged(value_K);
                break;

            default:
                break;
        }

        return true;

    }
}
