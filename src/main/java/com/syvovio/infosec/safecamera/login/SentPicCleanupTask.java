/*
 * Deletes the local file whose path the sent message carries.
 */
package com.syvovio.infosec.safecamera.login;

import com.yzx.tcp.packet.UcsMessage;

import java.io.File;

/**
 * After a shared picture has gone out: removes the temporary file that was sent.
 */
class SentPicCleanupTask implements Runnable {
	final ConnectionService service;
	private final UcsMessage message;

	SentPicCleanupTask(ConnectionService service, UcsMessage message) {
		this.service = service;
		this.message = message;
	}

	@Override
	public void run() {
		// The result of delete is ignored, so a missing file raises nothing.
		new File(message.getFilePath()).delete();
	}
}
