/*
 * ListFilesTask calls onLoadSuccess with a list, possibly empty, and onLoadFailed when it has
 * none.
 */
package com.syvovio.infosec.safecamera.cloud;

import java.util.ArrayList;

/**
 * Told the outcome of a ListFilesTask on the UI thread: the CloudFile list, or failure.
 */
public interface CloudListCallback {
	void onLoadSuccess(ArrayList list);

	void onLoadFailed();
}
