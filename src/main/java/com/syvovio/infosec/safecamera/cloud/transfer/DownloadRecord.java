/*
 * Serializable holder for one queued download. It stores the file name, URL, bytes already
 * downloaded and total size, which DownloadLogDao saves and loads. It also has a public progress
 * field that starts at 0; the DAO neither stores nor reads that field.
 */
package com.syvovio.infosec.safecamera.cloud.transfer;

import java.io.Serializable;

public class DownloadRecord implements Serializable {

	public int progress = 0; // 下载进度

	private String fileName; // 文件名
	private String downloadUrl; // 文件下载地址
	/**
	 * Both sizes are int, like the INTEGER columns they come from, so they top out at
	 * Integer.MAX_VALUE.
	 */
	private int downloadSize; // 已经下载的大小
	private int fileSize; // 文件总大小

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadSize(int downloadSize) {
		this.downloadSize = downloadSize;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getDownloadSize() {
		return downloadSize;
	}

	/**
	 * 文件总大小
	 * 
	 * @return
	 */
	public int getFileSize() {
		return fileSize;
	}
}
