/*
 * When the user confirms, deletes every selected media path, then reloads the album, resets the
 * selection counter to zero, leaves selection mode and closes the dialog.
 */
package com.syvovio.infosec.safecamera;

import android.app.AlertDialog;
import android.view.View;

import com.syvovio.infosec.safecamera.media.MediaFileUtil;

import java.util.Iterator;
import java.util.Set;

class DeleteConfirmListener implements View.OnClickListener {
    final AlbumAty albumAty;
    private final Set selectedPaths;
    private final AlertDialog dialog;

    DeleteConfirmListener(AlbumAty aty, Set selectedPaths, AlertDialog dialog) {
        albumAty = aty;
        this.selectedPaths = selectedPaths;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Iterator iterator = selectedPaths.iterator();
        while (iterator.hasNext()) {
            // The set is raw, so each element is cast to String; a non-string entry would throw
            // ClassCastException here.
            String fileName = (String) iterator.next();
            MediaFileUtil.deleteMedia(fileName, albumAty);
        }
        albumAty.refresh();
        albumAty.selectCounter.setText("0");
        albumAty.leaveSelectionMode();
        dialog.dismiss();
    }
}
