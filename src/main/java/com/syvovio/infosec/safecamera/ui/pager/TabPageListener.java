/*
 * On each page change, selects the tab at the page's index and deselects the others.
 */
package com.syvovio.infosec.safecamera.ui.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Marks the tab of the shown page selected and the others not.
 */
public class TabPageListener extends ViewPager.SimpleOnPageChangeListener {
	private final View[] tabs;
	private final int count;

	public TabPageListener(View[] tabs, int count, Context context) {
		this.tabs = tabs;
		this.count = count;
	}

	@Override
	public void onPageSelected(int position) {
		// Only the first count tabs are touched; count must not exceed tabs.length, or the loop
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < count; i++) {
			tabs[i].setSelected(i == position);
		}
	}
}
