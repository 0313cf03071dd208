package com.syvovio.infosec.safecamera.imageloader;

class CacheCleanThread extends Thread {
	final ImageLoadService service;

	CacheCleanThread(ImageLoadService service) {
		this.service = service;
	}

	/**
	 * Unused thumbnails are deleted before rebuildThumbnails runs.
	 */
	@Override
	public void run() {

		service.deleteUnusedThumbs();
		service.rebuildThumbnails();
	}
}
