/*
 * Only two values: a queued download is either waiting or running.
 */
package com.syvovio.infosec.safecamera.cloud;

/**
 * What the cloud album shows of a queued download.
 */
public enum TransferState {
	WAITING, DOWNLOADING
}
