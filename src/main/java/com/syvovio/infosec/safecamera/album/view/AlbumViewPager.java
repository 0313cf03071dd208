/*
 * ViewPager for full-screen album paging that owns the image loader and the memory-and-disk cached
 * display options used by AlbumPagerAdapter. It also holds the video and reset listeners that its
 * pages read. It acts as the ScrollLockListener for each page's MatrixImageView: while locked it
 * stops intercepting touches, so they go to the image for panning and zooming instead of turning
 * pages.
 */
package com.syvovio.infosec.safecamera.album.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.syvovio.infosec.safecamera.R;
import com.syvovio.infosec.safecamera.imageloader.DisplayOptions;
import com.syvovio.infosec.safecamera.imageloader.DisplayOptionsBuilder;
import com.syvovio.infosec.safecamera.imageloader.ImageLoader;
import com.syvovio.infosec.safecamera.imageloader.display.CenterDisplayer;

public class AlbumViewPager extends ViewPager implements ScrollLockListener {

	DisplayOptions displayOptions;
	ImageLoader imageLoader;
	private boolean scrollLocked;
	OnVideoPlayListener videoPlayListener;
	MatrixResetListener resetListener;

	public AlbumViewPager(Context context, AttributeSet attrSet) {
		super(context, attrSet);
		scrollLocked = false;
		imageLoader = ImageLoader.getInstance(context);
		displayOptions = new DisplayOptionsBuilder().setPlaceholderRes(R.drawable.ic_stub_big).setErrorRes(R.drawable.ic_error_big).setCacheInMemory(true).setCacheOnDisk(true).setDisplayer(new CenterDisplayer()).build();
	}

	/**
	 * Needs an AlbumPagerAdapter, and returns that adapter's "position/count" label for the list
	 * after deletion.
	 */
	public String deleteCurrentItem(Context ctx) {
		AlbumPagerAdapter adapter = (AlbumPagerAdapter) getAdapter();
		return adapter.deleteItem(ctx, getCurrentItem());
	}

	public void setVideoPlayListener(OnVideoPlayListener videoPlayListener) {
		this.videoPlayListener = videoPlayListener;
	}

	public void setResetListener(MatrixResetListener resetListener) {
		this.resetListener = resetListener;
	}

	public void clearCache(String seed) {
		imageLoader.setWaterSeed(seed);
	}

	@Override
	public void lock() {
		scrollLocked = true;
	}

	@Override
	public void unlock() {
		scrollLocked = false;
	}

	/**
	 * While locked the pager never intercepts, so even horizontal moves reach the page's
	 * MatrixImageView.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent mEvent) {
		return scrollLocked ? false : super.onInterceptTouchEvent(mEvent);
	}

}
