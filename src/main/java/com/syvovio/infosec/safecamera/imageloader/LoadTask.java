/*
 * Runnable that runs on the loader's pool for one image request. It first checks whether the
 * thumbnail's source exists and, when a seed is set, calls JEE.b and creates a thumbnail for a
 * video path. It then decodes the key path sized to the view and falls back to originalPath if
 * that fails. The bitmap is cached under the key when requested and then posted to the main
 * thread. The semaphore permit taken by TaskDispatcher is released in a finally block.
 */
package com.syvovio.infosec.safecamera.imageloader;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.syvovio.infosec.safecamera.chjee.JEE;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;

import java.io.File;

class LoadTask implements Runnable {
	final ImageLoader loader;
	private final ImageView imageView;
	private final String originalPath;
	private final String sourcePath;
	private final DisplayOptions options;

	LoadTask(ImageLoader loader, String key, ImageView imageView, String path,
			DisplayOptions displayOptions) {
		this.loader = loader;
		// The request key is used as the thumbnail path, and the path argument is the fallback
		// file.
		this.sourcePath = key;
		this.imageView = imageView;
		this.originalPath = path;
		this.options = displayOptions;
	}

	private void ensureThumbnail(String path) {
		String noPath = "";
		if (path.contains("@")) {
			noPath = path.substring(path.lastIndexOf("/") + 1,
					path.lastIndexOf("."));
			path = noPath.replaceAll("@", "/");
			Log.d("ImageLoader", "path with @:" + noPath + " ,real path:"
					+ path);
		}
		// Paths in folder 1 (when one is saved) and names containing "i.jpg" are left alone.
		String customFolder = MediaFileUtil.getFolderPath(this.loader.appContext, 1);
		if ((customFolder != null && path.contains(customFolder)) || path.contains("i.jpg")) {
			// nothing to extract for these paths
		} else {
			File potentialFile = new File(path);
			// Work happens here only when the source file is missing.
			if (!potentialFile.exists()) {
				String carryImgPath = MediaFileUtil
						.toThumbPath(MediaFileUtil
								.getFolderPath(this.loader.appContext,
										0)
								+ File.separator
								+ potentialFile
								.getName());
				Log.d("ImageLoader", "carry path:" + carryImgPath);
				// Without a seed set through setWaterSeed, nothing more happens here.
				if (this.loader.waterSeed != null) {
					Log.d("ImageLoader", "waterseed:" + this.loader.waterSeed);
					// The carry path is built from folder 0 plus the source file name. The folder
					// 2 path, with a trailing separator, is passed as the third argument.
					int ret = JEE.b(carryImgPath,
							this.loader.waterSeed,
							MediaFileUtil.getFolderPath(
									this.loader.appContext,
									2)
									+ File.separator
							);
					// A negative return is only logged, and processing continues.
					if (ret < 0) {
						Log.e("ImageLoader", "提取图片失败，错误码：" + ret);
					}

					Log.d("ImageLoader", "path:" + path);
					// For an .mp4 path, a 540x960 frame thumbnail is created after the call.
					if (path.endsWith(".mp4")) {
						Bitmap vThumb = MediaFileUtil.videoThumbnail(path, 540,
								960);

						MediaFileUtil.createThumbnail(path, vThumb,
								this.loader.appContext);
					}

				}
			}
		}

	}

	@Override
	public void run() {
		try {
			Bitmap bitmap = null;
			// An empty key skips the thumbnail step and decodes originalPath directly.
			if (!TextUtils.isEmpty(this.sourcePath)) {
				ensureThumbnail(this.sourcePath);
				bitmap = this.loader.decodeForView(this.sourcePath,
						this.imageView);
			}

			if (bitmap == null) {
				Log.e("ImageLoader", "加载缩略图失败，已加载源文件");
				bitmap = this.loader.decodeForView(this.originalPath,
						this.imageView);

			}

			// Cached under the key so that displayImage finds it with the same key next time.
			// putToMemory ignores null.
			if (options.cacheInMemory) {
				this.loader.putToMemory(this.sourcePath, bitmap);
			}

			// The result is posted even when bitmap is null, so that ResultHandler can show the
			// error image.
			this.loader.sendResult(this.sourcePath, this.imageView, bitmap,
					this.options);
		} finally {
			// Returns the permit TaskDispatcher acquired, also when the load fails.
			this.loader.concurrentLoads.release();
		}
	}
}
