/*
 * Plain data for one settings row: icon and arrow resource ids plus text, read directly by
 * SettingListAdapter.
 */
package com.syvovio.infosec.safecamera.view;

/**
 * 用于设置界面菜单的数据项类
 * 
 *
 */
public class SettingItem {
	
	int iconRes;
	int arrowRes;
	String text;

	public SettingItem(int _iconRes, String _text, int _arrowRes) {
		this.text = _text;
		this.iconRes = _iconRes;
		this.arrowRes = _arrowRes;
	}
	
}
