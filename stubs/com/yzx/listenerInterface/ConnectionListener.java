package com.yzx.listenerInterface;

/**
 * Stand-in for the IM SDK's connection callbacks (outside code that can't be had here).
 */
public interface ConnectionListener {
	void onConnectionFailed(UcsReason reason);

	void onConnectionSuccessful();
}
