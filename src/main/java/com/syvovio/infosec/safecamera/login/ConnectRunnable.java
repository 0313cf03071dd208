/*
 * Runnable that connects through UCSService with the credentials captured at construction. It uses
 * the form that includes the client account when a client number is given, and the sid-only form
 * otherwise.
 */
package com.syvovio.infosec.safecamera.login;

import com.yzx.api.UCSService;

/**
 * 类说明：建立连接线程，实现runnable接口
 */
class ConnectRunnable implements Runnable {
	final ConnectionService service;
	private final String clientNumber;
	private final String clientPwd;
	private final String sid;
	private final String sidPwd;
	private final String sidSecret;
	private final String extra;
	
	ConnectRunnable(ConnectionService service, String clientNumber, String clientPwd, String sid, String sidPwd, String sidSecret, String extra) {
		this.service = service;
		this.clientNumber=clientNumber;
		this.clientPwd=clientPwd;
		this.sid=sid;
		this.sidPwd=sidPwd;
		this.sidSecret=sidSecret;
		this.extra=extra;
	}
	
	@Override
	public void run()
	{
		// A null or empty client number such as "" selects the shorter connect call, which leaves
		// out the client number and password.
		if (clientNumber != null && clientNumber.length() > 0) {
			UCSService.connect(clientNumber, clientPwd, sid, sidPwd, sidSecret,extra);
		} else {
			UCSService.connect(sid, sidPwd, sidSecret,extra);
		}
	}
}
