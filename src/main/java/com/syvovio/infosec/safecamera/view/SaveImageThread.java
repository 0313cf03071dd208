/*
 * Saves a cloud-path capture on a background thread. It writes the container's raw JPEG bytes to
 * the target file, asks the media scanner to index the file, creates a 288x512 thumbnail, clears
 * actionInProgress and sends message 3. A write error, or a file missing after the write, sends
 * message 0 instead, which the result handler shows as a storage failure.
 */
package com.syvovio.infosec.safecamera.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.syvovio.infosec.safecamera.CameraAty;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;

import java.io.FileOutputStream;

class SaveImageThread extends Thread {
	
	final ImageProcessor processor;
	
	SaveImageThread(ImageProcessor processor) {
		this.processor = processor;
	}

	public void run() {
		try (FileOutputStream fos = new FileOutputStream(processor.container.targetFile)) {
			processor.compressToLimit(processor.container.bitmap).toByteArray();
			fos.write(processor.container.photoBytes);							// 保存高清大图
			fos.flush();
			fos.close();

			// A file missing after a successful write is treated the same as a write error.
			if (!processor.container.targetFile.exists()) {
				Message msg = new Message();
				msg.what = 0;
				processor.container.resultHandler.sendMessage(msg);
				CameraAty.instance.actionInProgress = false;
				return;
			}
		} catch (Exception e) {
			Log.e("CameraContainer", e.toString());
			// 写入失败
			Message msg = new Message();
			msg.what = 0;
			processor.container.resultHandler.sendMessage(msg);
			CameraAty.instance.actionInProgress = false;
			return;
		}

		// 通知更新媒体库
		processor.container.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+processor.container.filePath)));

		// 获取保存照片的缩略图
		final Bitmap bitmap = MediaFileUtil.imageThumbnail(processor.container.filePath, 288, 512);
		// The thumbnail is created after the scan request; the result message is sent last, after
		// actionInProgress is cleared.
		MediaFileUtil.createThumbnail(processor.container.filePath, bitmap, processor.container.getContext());
		CameraAty.instance.actionInProgress = false;
		
		Message msg = new Message();
		msg.what = 3;
		processor.container.resultHandler.sendMessage(msg);
		
	}

}
