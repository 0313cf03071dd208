/*
 * Stored as the row view's tag by FileListAdapter.getView, so a reused row skips the view lookups.
 */
package com.syvovio.infosec.safecamera.cloud;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * The views of one row of the cloud album.
 */
class FileItemViewHolder {
	CheckBox checkBox;
	TextView nameText;
	TextView statusText;
}
