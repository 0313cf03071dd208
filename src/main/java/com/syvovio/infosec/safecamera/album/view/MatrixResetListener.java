/*
 * Callback with a single reset(); AlbumViewPager hands its instance to each page's image view.
 */
package com.syvovio.infosec.safecamera.album.view;

public interface MatrixResetListener {

	public void reset();
}
