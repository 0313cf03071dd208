/*
 * Click handler that opens the clear-history dialog only when ShareActivity.displayNames has at
 * least one entry; a null or empty list shows the history_empty toast instead.
 */
package com.syvovio.infosec.safecamera.login;

import android.view.View;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.R;

class HistoryClickListener implements View.OnClickListener {
	final ShareActivity activity;
	
	HistoryClickListener(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		if (activity.displayNames != null && activity.displayNames.size() > 0) {
			activity.showClearHistoryDialog();
		} else {
			Toast.makeText(activity, activity.getString(R.string.history_empty),
					Toast.LENGTH_SHORT).show();
		}
	}
	
}
