/*
 * Background task that replaces the shared static MainApplication.clients list with what
 * ShareUtils.matchContactsOnApp returns for the application.
 */
package com.syvovio.infosec.safecamera;

import com.syvovio.infosec.safecamera.login.ShareUtils;

class ClientLoadRunnable implements Runnable{
	
	final MainApplication app;
	
	ClientLoadRunnable(MainApplication a) {
		
		this.app = a;
	}
	
	@Override
	public void run(){
		MainApplication.clients = new ShareUtils().matchContactsOnApp(app);
	}
}
