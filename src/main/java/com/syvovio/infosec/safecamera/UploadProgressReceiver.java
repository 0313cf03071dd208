/*
 * Updates the upload progress dialog from broadcasts with the action "com.yzx.send_file". A
 * "result" below 100 is shown as a percentage, while 100 or more closes the dialog.
 */
package com.syvovio.infosec.safecamera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 用于广播显示加密视图上传进度
 */
class UploadProgressReceiver extends BroadcastReceiver {
   final AlbumItemAty albumItemAty;
    UploadProgressReceiver(AlbumItemAty aaty){
        this.albumItemAty = aaty;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.yzx.send_file")) {
            // A missing "result" extra reads as 0, which shows 0% and keeps the dialog open.
            int total = intent.getIntExtra("result", 0);
            if (total < 100) {// 上传进度提示
                albumItemAty.progressDialog.setMessage(albumItemAty.getString(R.string.uploading) + total + "%");
            } else {
                albumItemAty.progressDialog.dismiss();
            }
        }
    }
}
