package com.yzx.listenerInterface;

import com.yzx.tcp.packet.UcsMessage;

import java.util.ArrayList;

/**
 * Stand-in for the IM SDK's message callbacks (outside code that can't be had here).
 */
public interface MessageListener {
	void onDecryptMsg(byte[] source, byte[] target, int length, int[] result);

	void onEncryptMsg(byte[] source, byte[] target, int length, int[] result);

	/** Download of an attachment: its file name, where it is saved, total and downloaded bytes. */
	void onDownloadAttachedProgress(String fileName, String downloadPath, int totalLen, int downloadLen);

	void onReceiveUcsMessage(UcsReason reason, UcsMessage message);

	/** Percent of the attachment sent. */
	void onSendFileProgress(int progress);

	void onSendUcsMessage(UcsReason reason, UcsMessage message);

	void onUserState(ArrayList states);
}
