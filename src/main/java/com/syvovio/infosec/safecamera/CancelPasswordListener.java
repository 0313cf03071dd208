/*
 * Dismisses the password dialog when cancel is tapped, so no login starts and the tapped album
 * item stays closed.
 */
package com.syvovio.infosec.safecamera;

import android.app.AlertDialog;
import android.view.View;

class CancelPasswordListener implements View.OnClickListener {
    final AlbumItemClickListener owner;
    private final AlertDialog dialog;

    CancelPasswordListener(AlbumItemClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
