/*
 * Caches the text, icon and arrow child views of one settings row, so SettingListAdapter looks
 * them up only when the row is first inflated.
 */
package com.syvovio.infosec.safecamera.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.infosec.safecamera.R;

public class SettingViewHolder {
	public TextView descView;
	public ImageView iconView;
	public ImageView arrowView;

	public SettingViewHolder(View root) {
		descView = (TextView) root.findViewById(R.id.setting_desc);
		iconView = (ImageView) root.findViewById(R.id.setting_icon);
		arrowView = (ImageView) root.findViewById(R.id.setting_arrow);
	}
}
