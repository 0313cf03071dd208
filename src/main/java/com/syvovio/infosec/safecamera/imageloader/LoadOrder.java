/*
 * Chooses whether takeTask removes the oldest (FIFO) or the newest (LIFO) queued task.
 */
package com.syvovio.infosec.safecamera.imageloader;

public enum LoadOrder {
	FIFO,
	LIFO
}
