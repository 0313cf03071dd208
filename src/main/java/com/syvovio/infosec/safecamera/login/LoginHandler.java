/*
 * Maps message codes to LoginManager UI actions. Code 0 completes a successful login, 1 handles a
 * wrong password, 2 shows the login-error dialog and 3 shows the logging-in dialog. Any other code
 * dismisses the progress dialog if one exists.
 */
package com.syvovio.infosec.safecamera.login;

import android.os.Handler;
import android.os.Message;

/**
 * 类说明：处理登陆过程中的界面消息
 */
class LoginHandler extends Handler {
	final LoginManager manager;
	
	LoginHandler(LoginManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0: // 登陆成功处理
				manager.onLoginResult(manager.userName);
				break;
			case 1: // 密码错误处理
				manager.onPasswordWrong(manager.passwordInput);
				break;
			case 2: // 显示登陆错误对话框
				manager.createDialog(1);
				break;
			case 3: // 显示正在登陆对话框
				manager.createDialog(0);
				break;
			default: // 关闭对话框
				if (manager.progressDialog != null) {
					manager.progressDialog.dismiss();
				}
				break;
		}
	}
}
