/*
 * Appends one received picture message to the service's history file, then raises the newPics
 * flag.
 */
package com.syvovio.infosec.safecamera.login;

import android.content.Context;

import com.yzx.tcp.packet.UcsMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * A picture shared with this user: its four lines go into the share history (display name, file
 * name, download address, size), and Settings "newPics" tells the album there is something new.
 * The file stays at the relay until the user downloads it from the history.
 */
class ReceivedPicTask implements Runnable {
	final ConnectionService service;
	private final UcsMessage message;

	ReceivedPicTask(ConnectionService service, UcsMessage message) {
		this.service = service;
		this.message = message;
	}

	@Override
	public void run() {
		// Creates the history file's folder first, so the append below works for the first
		// message.
		new File(service.historyFilePath).getParentFile().mkdirs();
		try {
			// Append mode adds each four-line entry after earlier ones; the first line joins the
			// message text and the file name with a space.
			Writer out = new OutputStreamWriter(new FileOutputStream(service.historyFilePath, true), "UTF-8");
			out.write(message.getMsg() + " " + message.getFileName() + "\n" + message.getFileName() + "\n"
					+ message.getFileUrl() + "\n" + message.getFileSize() + "\n");
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			// On a write failure the method returns before newPics is set, so the flag is raised
			// only when the entry was written.
			return;
		}
		// commit writes the flag synchronously on this thread.
		service.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putBoolean("newPics", true).commit();
	}
}
