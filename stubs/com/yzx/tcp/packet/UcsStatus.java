package com.yzx.tcp.packet;

/**
 * Stand-in for the IM SDK's online state of a user (outside code that can't be had here).
 */
public class UcsStatus {
	private final String uid;

	public UcsStatus(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}
}
