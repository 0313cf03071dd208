/*
 * A value built by ListFilesTask from each entry of the listing; the activity uses the name for
 * local paths and log keys, and the URL and size when it queues a download.
 */
package com.syvovio.infosec.safecamera.cloud;

/**
 * One file of the user's cloud folder: its name, its upload state ("UploadOver" once whole), its
 * size and where it is downloaded.
 */
public class CloudFile {
	private final String name;
	private final String remark;
	private final int size;
	private final String url;

	public CloudFile(String name, String remark, int size, String url) {
		this.name = name;
		this.remark = remark;
		this.size = size;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getRemark() {
		return remark;
	}

	public int getSize() {
		return size;
	}

	public String getUrl() {
		return url;
	}
}
