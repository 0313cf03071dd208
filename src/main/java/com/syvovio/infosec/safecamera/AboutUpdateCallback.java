/*
 * Reacts to the result of an update check. A failure is only logged. When a version is found, its
 * code is compared with the installed version code. If the server's code is higher, it inflates an
 * update dialog that shows the new version's name and wires the download and cancel buttons to
 * listener objects that hold this callback and the dialog. Otherwise a short toast says the app is
 * already current. Every context used comes from the activity reached through the listener.
 */
package com.syvovio.infosec.safecamera;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.update.UpdateCallback;
import com.syvovio.infosec.safecamera.update.VersionInfo;

/**
 * 用于处理版本升级
 */
class AboutUpdateCallback implements UpdateCallback {
    /**
     * Holds the listener whose activity supplies the context for the dialog, the toast and
     * the package lookup.
     */
    final AboutNetCheckListener listener;
    AboutUpdateCallback(AboutNetCheckListener aty){
        this.listener = aty;
    }

    @Override
    public void onUpdateFailed() {
        Log.d("AboutActivity", "GetUpdateInfo failed!");
    }

    @Override
    public void onUpdateFound(VersionInfo versionInfo) {
        Log.d("AboutActivity", "GetUpdateInfo success!");
        // Starts at -1 so that, if the package lookup fails, any server version code of 0 or more
        // counts as newer and the update dialog still appears.
        int currentVersionCode = -1;
        try {
            currentVersionCode = listener.activity.getApplicationContext().getPackageManager().getPackageInfo(
                    listener.activity.getApplicationContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 服务器的版本号
        if (currentVersionCode < versionInfo.getVersionCode()) {
            // 更新
            View updateDialog = LayoutInflater.from(listener.activity).inflate(R.layout.dialog_updateversiononclick, null);
            TextView descriptionTextView = (TextView) updateDialog.findViewById(R.id.new_version_description);
            Button updateButton = (Button) updateDialog.findViewById(R.id.download_apk_btn);
            Button cancelButton = (Button) updateDialog.findViewById(R.id.cancel_download_btn);

            AlertDialog dialog = new AlertDialog.Builder(listener.activity, AlertDialog.THEME_HOLO_LIGHT).create();
            // Zero padding on all four sides lets the inflated layout fill the whole dialog.
            dialog.setView(updateDialog, 0, 0, 0, 0);
            // The dialog is shown before its text and buttons are filled in. This works because
            // the views already belong to the inflated layout, so later changes still show up on
            // screen.
            dialog.show();

            descriptionTextView.setText(versionInfo.getName()); // 更新信息
            final String url = versionInfo.getUrl(); // 下载Url

            // 设置弹出框中控件的监听
            updateButton.setOnClickListener(new DownloadClickListener(this, dialog, url));
            cancelButton.setOnClickListener(new CancelDownloadListener(this, dialog));
        } else {
            // 提示用户已经是最新版本了
            Toast.makeText(listener.activity,
                    listener.activity.getString(R.string.newest_version),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
