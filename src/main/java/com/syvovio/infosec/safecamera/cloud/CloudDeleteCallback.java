/*
 * DeleteFilesTask calls onDeleteSuccess with a non-empty list, and onDeleteFailed when nothing was
 * deleted.
 */
package com.syvovio.infosec.safecamera.cloud;

import java.util.ArrayList;

/**
 * Told the outcome of a DeleteFilesTask on the UI thread: the CloudFiles deleted, or failure.
 */
public interface CloudDeleteCallback {
	void onDeleteSuccess(ArrayList deleted);

	void onDeleteFailed();
}
