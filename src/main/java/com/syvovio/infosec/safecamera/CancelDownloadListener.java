/*
 * Dismisses the update dialog when its cancel button is tapped. No download page is opened and the
 * installed version stays as it is.
 */
package com.syvovio.infosec.safecamera;

import android.app.AlertDialog;
import android.view.View;

class CancelDownloadListener implements View.OnClickListener {
    final AboutUpdateCallback owner;
    private final AlertDialog dialog;

    CancelDownloadListener(AboutUpdateCallback owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
