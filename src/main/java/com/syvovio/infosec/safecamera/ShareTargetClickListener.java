/*
 * Shares a file with the contact tapped in the client list. For a selected contact, the number is
 * normalized and the file is sent in the background while a progress dialog shows. An unselected
 * contact gets a failure toast. The chooser dialog is closed in both cases.
 */
package com.syvovio.infosec.safecamera;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.contact.Contact;
import com.syvovio.infosec.safecamera.login.ShareUtils;

class ShareTargetClickListener implements AdapterView.OnItemClickListener{
    final AlbumItemAty albumItemAty;
    private final String filePath;
    private final AlertDialog dialog;

    ShareTargetClickListener(AlbumItemAty aaty, String filePath, AlertDialog dialog) {
        this.albumItemAty = aaty;
        this.filePath = filePath;
        this.dialog =  dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tapped position indexes MainApplication.clients directly, so that list must be in
        // the same order as the adapter behind this view.
        Log.e("zzzzzzzzzzzzzzzzz",((Contact) MainApplication.clients.get(position)).getName()+"/"+((Contact) MainApplication.clients.get(position)).getNumber());
        if (((Contact) MainApplication.clients.get(position)).isSelected()) {
            String number = ((Contact) MainApplication.clients.get(position)).getNumber();
            // Spaces and then the "+86" prefix are removed, so "+86 12 34" becomes "1234".
            String numberNew = number.replace(" ", "");
            numberNew = numberNew.replace("+86", "");
            ShareUtils.sendShareInBackground(albumItemAty, numberNew, filePath);
            albumItemAty.progressDialog.setMessage(albumItemAty.getString(R.string.uploading));
            albumItemAty.progressDialog.show();
        } else {
            Toast.makeText(albumItemAty, albumItemAty.getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
