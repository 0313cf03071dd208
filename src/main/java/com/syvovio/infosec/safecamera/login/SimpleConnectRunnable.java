/*
 * Connects through UCSService with client number, password and sid when a non-empty client number
 * was given, and with the sid alone otherwise.
 */
package com.syvovio.infosec.safecamera.login;

import com.yzx.api.UCSService;

/**
 * 类说明：建立连接线程，实现Runnable接口
 */
class SimpleConnectRunnable implements Runnable {
	final ConnectionService service;
	private final String clientNumber;
	private final String clientPwd;
	private final String sid;
	
	SimpleConnectRunnable(ConnectionService service, String clientNumber, String clientPwd, String sid) {
		this.service = service;
		this.clientNumber=clientNumber;
		this.clientPwd=clientPwd;
		this.sid=sid;
	}
	
	@Override
	public void run()
	{
		if (clientNumber != null && clientNumber.length() > 0) {
			UCSService.connect(clientNumber, clientPwd, sid);
		} else {
			UCSService.connect(sid);
		}
	}
}
