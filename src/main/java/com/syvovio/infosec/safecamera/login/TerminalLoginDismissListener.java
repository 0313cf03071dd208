/*
 * When the terminal login dialog is dismissed, it restarts at the camera screen in a cleared task.
 * It then finishes any album and album item screens still held in their static instance fields,
 * and finally the dialog activity itself.
 */
package com.syvovio.infosec.safecamera.login;

import android.content.DialogInterface;
import android.content.Intent;

import com.syvovio.infosec.safecamera.AlbumAty;
import com.syvovio.infosec.safecamera.AlbumItemAty;
import com.syvovio.infosec.safecamera.CameraAty;

/**
 * 类说明：终端接口对话框取消监听器
 */
class TerminalLoginDismissListener implements DialogInterface.OnDismissListener {
	final TerminalLoginDialogActivity activity;
	
	TerminalLoginDismissListener(TerminalLoginDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		Intent intent = new Intent();
		intent.setClass(activity, CameraAty.class);
		// NEW_TASK together with CLEAR_TASK replaces the whole task, leaving only the camera
		// screen in the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		
		if (AlbumAty.instance != null) { // 关闭相册主页面
			AlbumAty.instance.finish();
		}
		if (AlbumItemAty.instance != null) { // 关闭相册内容页面
			AlbumItemAty.instance.finish();
		}
		activity.finish(); // 关闭对话框页面
	}
}
