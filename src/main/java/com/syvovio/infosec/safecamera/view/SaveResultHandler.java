/*
 * Turns the result codes sent by the save and recording threads into UI feedback. Codes 0, 1 and 2
 * show a storage, save or embedding failure toast. Code 3 refreshes the album if it is open and
 * finishes the save. Every handled code also updates the shutter state; any other code gets only
 * the base Handler's handling.
 */
package com.syvovio.infosec.safecamera.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.AlbumAty;
import com.syvovio.infosec.safecamera.CameraAty;
import com.syvovio.infosec.safecamera.R;

class SaveResultHandler extends Handler {
	
	final CameraContainer container;
	
	SaveResultHandler(CameraContainer container) {
		this.container = container;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				Toast.makeText(container.context, container.context.getString(R.string.sd_fail), Toast.LENGTH_SHORT).show();
				CameraAty.instance.updateShutterState();
				break;
			case 1:
				Toast.makeText(container.context, container.context.getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
				CameraAty.instance.updateShutterState();
				break;
			case 2:
				Toast.makeText(container.context, container.context.getString(R.string.embed_fail), Toast.LENGTH_SHORT).show();
				CameraAty.instance.updateShutterState();
				break;
			case 3:
				if (AlbumAty.instance != null) {
					AlbumAty.instance.refresh();	// 刷新相册界面
				}
				CameraAty.instance.updateShutterState();
				container.onSaveComplete();
				break;
		}
		super.handleMessage(msg);
	}

}
