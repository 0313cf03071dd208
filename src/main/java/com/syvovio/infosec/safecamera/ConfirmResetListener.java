/*
 * Confirm button of a reset dialog: it rebuilds the camera layout, sets modeIndex back to 1 and
 * then dismisses the dialog it was given.
 */
package com.syvovio.infosec.safecamera;

import android.app.AlertDialog;
import android.view.View;

class ConfirmResetListener implements View.OnClickListener {

    final CameraAty owner;
    private final AlertDialog dialog;

    ConfirmResetListener(CameraAty o, AlertDialog rd) {
        this.owner = o;
        this.dialog = rd;
    }

    @Override
    public void onClick(View v) {

        owner.initCameraLayout();

        owner.modeIndex = 1;

        this.dialog.dismiss();
    }
}
