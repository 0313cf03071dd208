/*
 * Started service that, on each start command, logs the device build details and launches a
 * CacheCleanThread. That thread first deletes cached .jpg thumbnails whose decoded source file no
 * longer exists. It then builds thumbnails for media folders 1 and 0 through MediaFileUtil. The
 * cache directory is external when storage is mounted and internal otherwise. onBind returns null,
 * so the service can be started but not bound.
 */
package com.syvovio.infosec.safecamera.imageloader;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.syvovio.infosec.safecamera.media.MediaFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageLoadService extends Service {
	private final String tag = "ImageLoadService";
	private Handler toastHandler = new FailureToastHandler(this);

	public void deleteUnusedThumbs() {
		File shotCacheDir;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			shotCacheDir = getExternalCacheDir();
		} else {
			shotCacheDir = getCacheDir();
		}
		String seedFolder = MediaFileUtil.getFolderPath(this, 0);
		List<File> jpgFiles = null;
		// With no cache directory nothing is scanned. The failure toast goes through a Handler
		// because this method runs on CacheCleanThread, not on the main thread.
		if (shotCacheDir != null) {
			jpgFiles = MediaFileUtil.listFilesInDir(shotCacheDir.getPath(),
					".jpg");
		} else {
			toastHandler.sendEmptyMessage(0);
		}
		if (jpgFiles != null) {

			for (File f : jpgFiles) {
				// a thumbnail's name is its source path with "/" replaced by "@"
				String filename = f.getName();
				filename = filename.substring(0, filename.lastIndexOf("."));
				filename = filename.replaceAll("@", "/");
				File candidate = new File(filename);
				// The thumbnail is removed only when its decoded source path is missing. The log
				// line appears only when the delete succeeds.
				if (!candidate.exists() && f.delete()) {
					Log.d(tag, "Delete unused thumb:" + f.getPath());
				}
			}

			if (seedFolder != null) {
				jpgFiles = MediaFileUtil.listFilesInDir(shotCacheDir.getPath(),
						".jpg");
				if (jpgFiles != null) {
					for (File f : jpgFiles) {
						if (!f.getAbsolutePath().endsWith(".jpg")) {
							f.delete();
						}
					}
				}
			}
		}
	}

	/**
	 * Both path lists are gathered before any thumbnail is created, and folder 1 is processed
	 * before folder 0.
	 */
	public void rebuildThumbnails() {
		ArrayList<String> folderOnePaths = MediaFileUtil.listThumbnailPaths(
				1, this);
		ArrayList<String> folderZeroPaths = MediaFileUtil.listThumbnailPaths(
				0, this);
		MediaFileUtil.createThumbnails(folderOnePaths, this);
		MediaFileUtil.createThumbnails(folderZeroPaths, this);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String sInfo = "系统定制商：" + android.os.Build.BRAND + " ,硬件制造商："
				+ android.os.Build.MANUFACTURER + " ,产品名："
				+ android.os.Build.PRODUCT + " ，版本：" + android.os.Build.MODEL
				+ ", " + android.os.Build.HARDWARE;
		Log.d(tag, sInfo);
		// File scanning and thumbnail creation run on their own thread, off the main thread. Each
		// start command launches another such thread.
		CacheCleanThread cacheCleanThread = new CacheCleanThread(this);
		cacheCleanThread.start();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

}
