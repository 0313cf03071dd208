/*
 * Holds the start logic shared by the transfer services. onStartCommand calls next only when no
 * transfer is running; next sets the running flag, and onCancel and onError clear it.
 */
package com.syvovio.infosec.safecamera.transmission.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A transfer service works through its queue one file at a time: a start begins the next
 * transfer unless one is running; a cancelled or failed transfer stops the service (the next
 * network change or switch starts it again).
 */
abstract class TransferService extends Service {
	boolean running;

	/** Starts the next queued transfer, or stops the service. */
	abstract void next();

	@Override
	public IBinder onBind(Intent intent) {
		// The service cannot be bound; it is only started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start while running does not begin a second transfer.
		if (!running) {
			next();
		}
		// START_NOT_STICKY means the system does not recreate the service after killing it.
		return START_NOT_STICKY;
	}

	public void onCancel() {
		running = false;
		stopSelf();
	}

	public void onError() {
		running = false;
		stopSelf();
	}
}
