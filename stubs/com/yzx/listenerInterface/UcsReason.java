package com.yzx.listenerInterface;

/**
 * Stand-in for the IM SDK's result code of a connection or message (outside code that can't be
 * had here); 0 means success.
 */
public class UcsReason {
	private final int reason;
	private final String msg;

	public UcsReason(int reason, String msg) {
		this.reason = reason;
		this.msg = msg;
	}

	public int getReason() {
		return reason;
	}

	public String getMsg() {
		return msg;
	}
}
