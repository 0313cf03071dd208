/*
 * Background job that takes the part of url after its last '/' as the file name and passes it to
 * ShareUtils.saveSharedImage with clientId and seed. It then posts message 2, carrying that name,
 * to activity.handler.
 */
package com.syvovio.infosec.safecamera.login;

import android.os.Message;
import android.util.Log;

class FileDownloadRunnable implements Runnable {
		final ShareActivity activity;
		private final String url;
		
		FileDownloadRunnable(ShareActivity activity, String url) {
			this.activity = activity;
			this.url = url;
		}
		
		@Override
		public void run() {
			Log.e("zzzzzzzzzzzzzzzzz", "执行其他操作");
			String saveName = url.substring(url.lastIndexOf("/") + 1);
			Log.e("zzzzzzzzzzzzzzzzz", "cliend_id：" + activity.clientId);
			ShareUtils.saveSharedImage(saveName, activity.clientId, activity.seed, activity);
			Message msg = new Message();
			msg.what = 2;
			msg.obj = saveName;
			activity.handler.sendMessage(msg);
		}
		
	}
