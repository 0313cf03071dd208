/*
 * Remembers where the cloud file list was scrolled. Each time scrolling comes to rest, the
 * activity's listPosition is set to the first visible row. onScroll does nothing.
 */
package com.syvovio.infosec.safecamera.cloud;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {

	final CloudFileActivity activity;

	ScrollStateListener(CloudFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			activity.listPosition = activity.fileList
					.getFirstVisiblePosition();
		}
	}

}
