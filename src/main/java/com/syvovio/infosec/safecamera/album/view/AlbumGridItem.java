/*
 * A grid cell that inflates its layout into itself and remembers the row position and path it was
 * last bound to. The adapter calls bind on every reuse: the ImageLoader is asked for a thumbnail
 * only when the path changes, while the check box and the video mark are set on every bind. Click
 * listeners given to the cell go to the thumbnail, and getPosition tells such a listener which row
 * was hit.
 */
package com.syvovio.infosec.safecamera.album.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syvovio.infosec.safecamera.R;
import com.syvovio.infosec.safecamera.imageloader.DisplayOptions;
import com.syvovio.infosec.safecamera.imageloader.ImageLoader;

/**
 * One cell of the album grid, tagged with its thumbnail path: the thumbnail, a video mark and,
 * in selection mode, the check box.
 */
public class AlbumGridItem extends FrameLayout {
	private final ImageLoader imageLoader;
	private final DisplayOptions options;
	private final ImageView thumbnail;
	private final CheckBox checkBox;
	private final View videoMark;
	/**
	 * The position passed to the last bind; 0 before the first bind.
	 */
	private int position;
	/**
	 * The path whose thumbnail was last requested; null before the first bind, so the first bind
	 * with a non-null path always loads.
	 */
	private String shownPath;

	public AlbumGridItem(Context context, ImageLoader imageLoader, DisplayOptions options, String path) {
		super(context);
		this.imageLoader = imageLoader;
		this.options = options;
		LayoutInflater.from(context).inflate(R.layout.album_grid_item, this);
		thumbnail = (ImageView) findViewById(R.id.thumbnail);
		checkBox = (CheckBox) findViewById(R.id.selected);
		videoMark = findViewById(R.id.video_mark);
		// The tag carries the path so a listener can find the file from the view; bind replaces it
		// with each new path.
		setTag(path);
	}

	/** Clicks land on the thumbnail, two levels below this cell. */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// super is not called, so the cell itself gets no listener and only clicks on the
		// thumbnail reach it.
		thumbnail.setOnClickListener(listener);
	}

	public void bind(String path, String source, int position, boolean editable, boolean checked, String isVideo) {
		this.position = position;
		setTag(path);
		// A cell is bound again on every layout pass; its thumbnail is loaded once per path.
		if (!path.equals(shownPath)) {
			shownPath = path;
			imageLoader.displayImage(path, source, thumbnail, options);
		}
		checkBox.setVisibility(editable ? VISIBLE : GONE);
		checkBox.setChecked(checked);
		// Only the exact string "Y" shows the mark; null or any other value hides it.
		videoMark.setVisibility("Y".equals(isVideo) ? VISIBLE : GONE);
	}

	public int getPosition() {
		return position;
	}
}
