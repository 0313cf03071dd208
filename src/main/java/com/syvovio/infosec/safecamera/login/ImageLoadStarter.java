/*
 * Thread that starts ImageLoadService using the LoginManager's context; onLoginResult launches it
 * after a successful login from the login screen.
 */
package com.syvovio.infosec.safecamera.login;

import android.content.Intent;

import com.syvovio.infosec.safecamera.imageloader.ImageLoadService;

/**
 * 类说明：开启图片获取服务
 */
class ImageLoadStarter extends Thread {
	final LoginManager manager;
	
	ImageLoadStarter(LoginManager manager) {
		this.manager = manager;
	}
		
	@Override
	public void run() {
		Intent intent = new Intent();
		intent.setClass(manager.context, ImageLoadService.class);
		manager.context.startService(intent);
	}
}
