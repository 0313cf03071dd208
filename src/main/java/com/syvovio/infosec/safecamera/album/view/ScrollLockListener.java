package com.syvovio.infosec.safecamera.album.view;

/**
 * AlbumViewPager implements this. lock stops it intercepting touches until unlock is called.
 */
public interface ScrollLockListener {

	/**
	 * This callback method will be invoked when the pager should be locked.
	 */
	public void lock();

	/**
	 * This callback method will be invoked when the pager should be unlocked.
	 */
	public void unlock();

}
