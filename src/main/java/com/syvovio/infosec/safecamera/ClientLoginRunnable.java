/*
 * Runnable that makes the stored application send its login broadcast.
 */
package com.syvovio.infosec.safecamera;

class ClientLoginRunnable implements Runnable{
	
	final MainApplication app;
	
	ClientLoginRunnable(MainApplication a) {
		
		this.app = a;
	}
	
	@Override
	public void run(){
		app.sendLoginBroadcast(app);
	}
}
