/*
 * Serializable holder for one queued upload: the file name plus its local and remote paths, as
 * UploadLogDao stores them and reads them back.
 */
package com.syvovio.infosec.safecamera.cloud.transfer;

import java.io.Serializable;

// 文件同步记录
public class UploadRecord implements Serializable {

	private String fileName; // 文件名
	private String localPath; // 文件所在的本地路径
	private String remotePath; // 文件所在的远程路径

	public String getFileName() {
		return fileName;
	}

	/**
	 * 文件名
	 * 
	 * @param fileName
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getLocalPath() {
		return localPath;
	}

	/**
	 * 本地路径
	 * 
	 * @param localPath
	 */
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getRemotePath() {
		return remotePath;
	}

	/**
	 * 远程路径
	 * 
	 * @param remotePath
	 */
	public void setRemotePath(String remotePath) {
		this.remotePath = remotePath;
	}

}
