/*
 * Saves a local capture on a background thread and embeds a watermark into a new file. It first
 * writes the raw JPEG bytes to the container's target file. It then calls JEE.embedWatermark with
 * the carrier image, that file, the key seed and an output path. On success it thumbnails and
 * media-scans the new file, deletes the raw file and sends message 3. A write failure sends 1 and
 * an embedding failure sends 2; each clears actionInProgress.
 */
package com.syvovio.infosec.safecamera.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.syvovio.infosec.safecamera.CameraAty;
import com.syvovio.infosec.safecamera.chjee.JEE;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;

import java.io.FileOutputStream;

class WatermarkThread extends Thread {
	
	final ImageProcessor processor;
	
	WatermarkThread(ImageProcessor processor) {
		this.processor = processor;
	}

	public void run() {
		try (FileOutputStream fos = new FileOutputStream(processor.container.targetFile)) {
			processor.compressToLimit(processor.container.bitmap).toByteArray();
			fos.write(processor.container.photoBytes);			// 保存高清大图
			fos.flush();
			fos.close();
		} catch (Exception e) {
			Log.e("CameraContainer", e.toString());
			// 写入失败
			Message msg = new Message();
			msg.what = 1;
			processor.container.resultHandler.sendMessage(msg);
			CameraAty.instance.actionInProgress = false;
			return;
		}

		// 执行水印嵌入
		String[] paths = { processor.container.filePath };
		// 水印文件存储为jpg格式
		final String newPhotoFilePath = processor.container.filePath.replace(".jpg", "i.jpg");
		final int ret = JEE.embedWatermark(processor.container.sourcePath, paths[0], processor.container.keySeed, newPhotoFilePath);
		// A negative return value means failure; the raw file is then removed, so no unwatermarked
		// local shot is kept.
		if (ret < 0) {
			// 水印嵌入失败，终止执行
			// 提示用户水印嵌入失败
			Message msg = new Message();
			msg.what = 2;
			processor.container.resultHandler.sendMessage(msg);
			
			Log.e("CameraContainer", "嵌入水印失败，载体文件为：" + processor.container.sourcePath + ",失败原因为：" + ret);
			// 删除失败拍摄的图片
			processor.container.targetFile.delete();
			CameraAty.instance.actionInProgress = false;
			return;
		}
		
		// 获取保存照片的缩略图
		Bitmap bitmap1 = MediaFileUtil.imageThumbnail(newPhotoFilePath, 288, 512);
		MediaFileUtil.createThumbnail(newPhotoFilePath, bitmap1, processor.container.getContext());

		// 删除源文件
		processor.container.targetFile.delete();
		// 通知更新媒体库
		processor.container.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+newPhotoFilePath)));
		CameraAty.instance.actionInProgress = false;
		Message msg = new Message();
		msg.what = 3;
		processor.container.resultHandler.sendMessage(msg);
	}

}
