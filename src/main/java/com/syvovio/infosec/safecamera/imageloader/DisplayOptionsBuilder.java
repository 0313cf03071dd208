/*
 * Fluent builder for DisplayOptions. Each setter stores one value and returns this same builder,
 * so calls can be chained. build copies the current values into a new DisplayOptions. Any value
 * never set keeps the Java default of zero, false or null.
 */
package com.syvovio.infosec.safecamera.imageloader;

import com.syvovio.infosec.safecamera.imageloader.display.ImageDisplayer;

public class DisplayOptionsBuilder {
	int errorRes;
	int placeholderRes;
	ImageDisplayer displayer;
	boolean cacheInMemory;
	boolean cacheOnDisk;
	boolean forceReload;

	public DisplayOptionsBuilder() {
		super();

	}

	public DisplayOptions build() {
		return new DisplayOptions(this);
	}

	public DisplayOptionsBuilder setPlaceholderRes(int placeholderRes) {
		this.placeholderRes = placeholderRes;
		return this;
	}

	public DisplayOptionsBuilder setDisplayer(ImageDisplayer displayer) {
		// ImageLoader.displayImage and ResultHandler call the displayer without checking for null,
		// so null is refused here. A builder whose setDisplayer is never called still builds with
		// a null displayer.
		if (displayer == null)
			throw new IllegalArgumentException("displayer can't be null");
		this.displayer = displayer;
		return this;
	}

	public DisplayOptionsBuilder setCacheInMemory(boolean cacheInMemory) {
		this.cacheInMemory = cacheInMemory;
		return this;
	}

	public DisplayOptionsBuilder setErrorRes(int errorRes) {
		this.errorRes = errorRes;
		return this;
	}

	public DisplayOptionsBuilder setCacheOnDisk(boolean cacheOnDisk) {
		this.cacheOnDisk = cacheOnDisk;
		return this;
	}
}
