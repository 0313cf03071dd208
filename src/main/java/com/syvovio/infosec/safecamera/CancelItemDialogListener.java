/*
 * Dismisses the dialog it was built with when its button is tapped, without changing the item
 * view's pages, counter or buttons.
 */
package com.syvovio.infosec.safecamera;

import android.app.AlertDialog;
import android.view.View;

class CancelItemDialogListener implements View.OnClickListener{
    final AlbumItemAty albumItemAty;
    private final AlertDialog dialog;

    CancelItemDialogListener(AlbumItemAty aaty, AlertDialog dialog) {
        this.albumItemAty = aaty;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
