/*
 * Looks up the current user's key seed on a background thread and stores it in the container,
 * where ImageProcessor checks it before watermarking; a seed that is found is also handed to the
 * camera view.
 */
package com.syvovio.infosec.safecamera.view;

import android.util.Log;

import com.syvovio.infosec.safecamera.login.ShareUtils;

class KeySeedThread extends Thread {
	
	final CameraContainer container;
	private final String user;
	
	KeySeedThread(CameraContainer container, String user) {
		this.container = container;
		this.user = user;
	}

	public void run() {
		ShareUtils shareUtils = new ShareUtils();
		// 根据当前用户名获取密钥种子
		container.keySeed = shareUtils.lookupUserByName(user);
		
		// A null result leaves keySeed null, so later local captures abort with a network error
		// toast.
		if (container.keySeed == null) {
			// 未获取到密钥种子，无法进行拍摄
			Log.e("CameraContainer", "error, 获取密钥种子失败");
		} else {
			// 设置种子
			container.cameraView.setSeed(container.keySeed);
		}
	}

}
