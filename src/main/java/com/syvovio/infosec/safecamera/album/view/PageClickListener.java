/*
 * Click handler for a page's play button that turns the button's tagged path into a playable path
 * and passes it to the pager's video listener. It shows a toast instead when the file is missing
 * or no listener is set.
 */
package com.syvovio.infosec.safecamera.album.view;

import android.view.View;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.R;

import java.io.File;

class PageClickListener implements View.OnClickListener {

	final AlbumPagerAdapter adapter;

	PageClickListener(AlbumPagerAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		String filePath = v.getTag().toString();

		if(filePath.contains("@")){
			File file = new File(filePath);
			if (!file.exists()) {
				Toast.makeText(adapter.pager.getContext(), adapter.pager.getContext().getString(R.string.file_cache), Toast.LENGTH_SHORT).show();
				return;
			}
			String name = file.getName();
			filePath = name.substring(0,name.lastIndexOf(".")).replaceAll("@","/");
		}

		if(adapter.pager.videoPlayListener!=null){
			adapter.pager.videoPlayListener.onVideoPlay(filePath);
		}else{
			Toast.makeText(adapter.pager.getContext(), adapter.pager.getContext().getString(R.string.videoplay_error), Toast.LENGTH_SHORT).show();
		}
	}

}
