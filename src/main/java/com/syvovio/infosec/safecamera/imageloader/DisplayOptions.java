/*
 * Holds the settings for one display request, copied from a DisplayOptionsBuilder: placeholder and
 * error resource ids, the displayer that draws, and the cache and reload flags that the loader
 * classes read.
 */
package com.syvovio.infosec.safecamera.imageloader;

import com.syvovio.infosec.safecamera.imageloader.display.ImageDisplayer;

public class DisplayOptions {
	public boolean cacheInMemory;
	public ImageDisplayer displayer;
	public int errorRes;
	public int placeholderRes;
	public boolean forceReload;
	public boolean cacheOnDisk;

	DisplayOptions(DisplayOptionsBuilder builder) {
		this.placeholderRes = builder.placeholderRes;
		this.errorRes = builder.errorRes;
		this.cacheInMemory = builder.cacheInMemory;
		this.cacheOnDisk = builder.cacheOnDisk;
		this.displayer = builder.displayer;
		this.forceReload = builder.forceReload;

	}
}
