/*
 * Width and height in pixels, filled by ImageSizeUtil.measureView.
 */
package com.syvovio.infosec.safecamera.imageloader;

public class ImageSize {

	int width;

	int height;

}
