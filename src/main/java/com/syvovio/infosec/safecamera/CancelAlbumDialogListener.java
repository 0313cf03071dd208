/*
 * Dismisses the album dialog it was given when its button is tapped, and leaves all album state
 * untouched.
 */
package com.syvovio.infosec.safecamera;

import android.app.AlertDialog;
import android.view.View;

class CancelAlbumDialogListener implements View.OnClickListener{
    final AlbumAty albumAty;
    private final AlertDialog dialog;

    CancelAlbumDialogListener(AlbumAty aty, AlertDialog dialog) {
        albumAty = aty;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
