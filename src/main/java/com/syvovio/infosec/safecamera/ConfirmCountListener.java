/*
 * Deletes the item shown in the pager, then updates the page counter and the delete button from
 * the counter text that the pager returns.
 */
package com.syvovio.infosec.safecamera;

import android.app.AlertDialog;
import android.view.View;

class ConfirmCountListener implements View.OnClickListener {
    final AlbumItemAty albumItemAty;
    private final AlertDialog dialog;
    ConfirmCountListener(AlbumItemAty aaty, AlertDialog dialog) {
        this.albumItemAty = aaty;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The index is read before the deletion so that the matching itemList entry can be removed
        // afterwards.
        int currentItem = albumItemAty.viewPager.getCurrentItem();
        String current = albumItemAty.viewPager.deleteCurrentItem(albumItemAty);
        // The secret modes page over pathList: itemList loses the same index, as in extractFile.
        if (albumItemAty.viewMode != 1) {
            albumItemAty.itemList.remove(currentItem);
        }
        albumItemAty.deleteButton.setEnabled(true);
        if (current != null) {
            albumItemAty.countView.setText(current);
        }

        // A "0/0" count means nothing is left to delete, so the button enabled above is turned off
        // again.
        if ("0/0".equals(current)) {
            albumItemAty.deleteButton.setEnabled(false);
        }
        dialog.dismiss();
    }
}
