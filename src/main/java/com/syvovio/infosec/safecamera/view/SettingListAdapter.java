/*
 * Binds a list of SettingItem rows to the settings list. Each row view is inflated only when no
 * recycled view is offered, and recycled rows reuse the SettingViewHolder stored as their view
 * tag.
 */
package com.syvovio.infosec.safecamera.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syvovio.infosec.safecamera.R;

import java.util.List;

/**
 * 
 * 用于设置界面菜单的Adapter类
 * 
 *
 */
public class SettingListAdapter extends BaseAdapter {
	
	Context context;
	LayoutInflater inflater;
	/**
	 * Raw list; every element must be a SettingItem or the cast in getView throws.
	 */
	private List items;

	public SettingListAdapter(Context context, List items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id, so an item's id shifts if the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SettingViewHolder holder;
		
		if (convertView == null) {
			// Inflated with a null parent, so the row root's layout params are not resolved
			// against the list.
			convertView = inflater.inflate(R.layout.camera_setting_list_item, null);
			holder = new SettingViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SettingViewHolder) convertView.getTag();
		}
		
		holder.descView.setText(((SettingItem) items.get(position)).text);
		holder.iconView.setImageResource(((SettingItem) items.get(position)).iconRes);
		holder.arrowView.setImageResource(((SettingItem) items.get(position)).arrowRes);
		
		return convertView;
	}

}
