/*
 * Closes the update dialog and asks the system to view the download URL.
 */
package com.syvovio.infosec.safecamera;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final AboutUpdateCallback owner;
    private final AlertDialog dialog;
    private final String url;

    DownloadClickListener(AboutUpdateCallback owner, AlertDialog dialog, String url) {
        this.owner = owner;
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // ACTION_VIEW with the parsed URI lets the system pick the app that handles that URL's
        // scheme.
        Intent openUrl = new Intent(Intent.ACTION_VIEW);
        openUrl.setData(Uri.parse(url));
        owner.listener.activity.startActivity(openUrl);
    }
}
