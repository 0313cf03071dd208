package com.yzx.api;

import com.yzx.listenerInterface.MessageListener;
import com.yzx.listenerInterface.UcsReason;
import com.yzx.tcp.packet.UcsMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM SDK's messaging (outside code that can't be had here): sends a message with
 * an attached file through the relay of UCSService, hands received messages to the listeners and
 * downloads attachments.
 */
public class UCSMessage {

	static final List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();

	public static void addMessageListener(MessageListener listener) {
		listeners.add(listener);
	}

	/** Custom message types the app uses; the relay delivers every type, so nothing is filtered. */
	public static void addMessageType(int type) {
	}

	static void deliver(UcsMessage message) {
		for (MessageListener l : listeners) {
			l.onReceiveUcsMessage(new UcsReason(0, ""), message);
		}
	}

	/**
	 * Sends text and the file at filePath to targetId on a background thread; progress goes to
	 * onSendFileProgress, the outcome to onSendUcsMessage (getSendSuccess() 1 on success).
	 */
	public static void sendUcsMessage(final String targetId, final String text, final String filePath, final int extraMime) {
		new Thread() {
			@Override
			public void run() {
				int success = 0;
				int reason = 0;
				File file = new File(filePath);
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(UCSService.relay() + "/im/send?session="
							+ UCSService.encode(UCSService.session) + "&to=" + UCSService.encode(targetId) + "&mime=" + extraMime
							+ "&name=" + UCSService.encode(file.getName()) + "&text=" + UCSService.encode(text)).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setFixedLengthStreamingMode(file.length());
					OutputStream out = conn.getOutputStream();
					InputStream in = new FileInputStream(file);
					byte[] buf = new byte[8192];
					long sent = 0;
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
						sent += n;
						for (MessageListener l : listeners) {
							l.onSendFileProgress((int) (sent * 100 / Math.max(1, file.length())));
						}
					}
					in.close();
					out.close();
					byte[] answer = new byte[2];
					InputStream reply = conn.getInputStream();
					success = reply.read(answer) == 2 && answer[0] == 'o' && answer[1] == 'k' ? 1 : 0;
					reply.close();
					reason = success == 1 ? 0 : 300201;
				} catch (Exception e) {
					reason = 300211;
				}
				UcsMessage message = new UcsMessage(UCSService.clientId, targetId, text, extraMime, file.getName(),
						(int) file.length(), null, filePath, success);
				for (MessageListener l : listeners) {
					l.onSendUcsMessage(new UcsReason(reason, ""), message);
				}
			}
		}.start();
	}

	/**
	 * Downloads an attachment to savePath on a background thread; each step goes to the listener's
	 * onDownloadAttachedProgress(fileId, savePath, total, downloaded).
	 */
	public static void downloadAttached(final String url, final String savePath, final String fileId, final MessageListener listener) {
		new Thread() {
			@Override
			public void run() {
				File target = new File(savePath);
				target.getParentFile().mkdirs();
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(target);
					byte[] buf = new byte[8192];
					int done = 0;
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
						done += n;
						if (done < total) {
							listener.onDownloadAttachedProgress(fileId, savePath, total, done);
						}
					}
					out.close();
					in.close();
					listener.onDownloadAttachedProgress(fileId, savePath, done, done);
				} catch (Exception e) {
					target.delete();
				}
			}
		}.start();
	}
}
