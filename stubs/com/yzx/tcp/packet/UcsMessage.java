package com.yzx.tcp.packet;

/**
 * Stand-in for the IM SDK's message (outside code that can't be had here): a text and, for
 * extra_mime 2, an attached picture.
 */
public class UcsMessage {
	String fromUserId;
	String targetId;
	String msg;
	int extra_mime;
	String fileName;
	int fileSize;
	String fileUrl;
	String filePath;
	int sendSuccess;

	public UcsMessage(String fromUserId, String targetId, String msg, int extraMime, String fileName, int fileSize,
			String fileUrl, String filePath, int sendSuccess) {
		this.fromUserId = fromUserId;
		this.targetId = targetId;
		this.msg = msg;
		this.extra_mime = extraMime;
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.fileUrl = fileUrl;
		this.filePath = filePath;
		this.sendSuccess = sendSuccess;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getMsg() {
		return msg;
	}

	public int getExtra_mime() {
		return extra_mime;
	}

	public String getFileName() {
		return fileName;
	}

	public int getFileSize() {
		return fileSize;
	}

	/** Where the receiver downloads the attachment. */
	public String getFileUrl() {
		return fileUrl;
	}

	/** The sender's local file. */
	public String getFilePath() {
		return filePath;
	}

	/** 1 when the message reached the relay. */
	public int getSendSuccess() {
		return sendSuccess;
	}
}
