/*
 * Process-wide image loader. It draws a placeholder at once, then either serves a bitmap from an
 * LRU memory cache or queues a LoadTask. A TaskDispatcher thread acquires one semaphore permit per
 * load, takes the next task from the deque, and hands it to a fixed thread pool. The LoadTask
 * releases that permit when it finishes. Results travel as LoadResult messages to a ResultHandler
 * on the main looper, which draws them. The cache, deque, semaphore and waterSeed are shared with
 * LoadTask.
 */
package com.syvovio.infosec.safecamera.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.Semaphore;

public class ImageLoader {
	/**
	 * Created with one eighth of the maximum heap as its limit, and keyed by the request key.
	 */
	private LruCache<String, Bitmap> memoryCache;
	private Thread dispatcherThread;

	private LinkedBlockingDeque taskQueue;

	/**
	 * Created lazily by the first displayImage call and bound to the main looper. sendResult
	 * depends on that call having happened first.
	 */
	private Handler resultHandler;
	private static ImageLoader instance;
	ExecutorService executor;
	/**
	 * Its permits equal the pool size, so at most that many tasks are handed to the executor
	 * before one of them finishes.
	 */
	Semaphore concurrentLoads;
	private LoadOrder loadOrder = LoadOrder.LIFO;
	Context appContext;
	String waterSeed;

	private ImageLoader(int threadLimit, LoadOrder loadOrder,
			Context appContext) {
		initialize(threadLimit, loadOrder, appContext);
	}

	/**
	 * Returns the centred square whose side is the shorter edge. For example, a 400x300 bitmap
	 * gives an x offset of (400-300)/2 = 50, a y offset of 0 and a side of 300.
	 */
	public static Bitmap cropToSquare(Bitmap src) {
		int width = src.getWidth();
		int height = src.getHeight();
		int edgeLen = width;
		if (width > height) {
			edgeLen = height;
		}
		return Bitmap.createBitmap(src, width > height ? (width - height) / 2 : 0, width > height ? 0 : (height - width) / 2,
				edgeLen, edgeLen, null, false);
	}

	Bitmap decodeForView(String imageUri, ImageView imageView) {
		ImageSize imageViewSize = ImageSizeUtil.measureView(imageView);
		return decodeFile(imageUri, imageViewSize.width, imageViewSize.height);
	}

	/**
	 * Double-checked creation. Only the first caller's context is used, and the loader is fixed at
	 * one worker thread in LIFO order.
	 */
	public static ImageLoader getInstance(Context context) {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader(1, LoadOrder.LIFO,
							context);
				}
			}
		}
		return instance;
	}

	private void startDispatcher() {
		dispatcherThread = new TaskDispatcher(this);
		dispatcherThread.start();
	}

	private void initialize(int threadLimit, LoadOrder loadOrder,
			Context appContext) {
		// The cast applies to maxMemory before the division. For example, a 256 MB heap gives 32
		// MB.
		int LRUCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		// Keeping only the application context stops the singleton from holding on to an Activity.
		this.appContext = appContext.getApplicationContext();
		memoryCache = new BitmapMemoryCache(this, LRUCacheSize);
		executor = Executors.newFixedThreadPool(threadLimit);
		this.loadOrder = loadOrder;
		concurrentLoads = new Semaphore(threadLimit, true);
		this.taskQueue = new LinkedBlockingDeque();
		// Started last, so the queue, semaphore and executor the dispatcher uses already exist.
		startDispatcher();
	}

	void sendResult(String key, ImageView imageView, Bitmap bitmap,
			DisplayOptions options) {
		Message msg = Message.obtain();
		LoadResult result = new LoadResult(this);
		result.bitmap = bitmap;
		result.key = key;
		result.imageView = imageView;
		result.options = options;
		msg.obj = result;
		this.resultHandler.sendMessage(msg);
	}

	private void enqueue(Runnable r) {
		try {
			taskQueue.put(r);
		} catch (Exception exc) {
			Log.i("ImageLoader", exc.toString());
		}
	}

	private Bitmap getFromMemory(String key) {
		return memoryCache.get(key);
	}

	/**
	 * Blocks until a task is queued. FIFO removes the oldest task and LIFO the most recently
	 * queued one, so under LIFO the latest request is served first.
	 */
	final Runnable takeTask() throws InterruptedException {
		Runnable task;
		if (this.loadOrder == LoadOrder.FIFO) {
			task = (Runnable) taskQueue.takeFirst();
		} else {
			task = (Runnable) taskQueue.takeLast();
		}
		return task;
	}

	private Runnable createLoadTask(String key, String path, ImageView view,
			DisplayOptions option) {
		return new LoadTask(this, key, view, path, option);
	}

	protected Bitmap decodeFile(String path, int dstWidth, int dstHeight) {
		Bitmap b = null;
		// first pass reads only the bounds to pick a sample size
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		opt.inSampleSize = ImageSizeUtil.calculateInSampleSize(opt, dstWidth,
				dstHeight);

		// The second pass decodes the pixels at the sample size found above. inPurgeable and
		// inInputShareable are hints that newer Android versions ignore.
		opt.inJustDecodeBounds = false;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inDither = false;
		opt.inTempStorage = new byte[16 * 1024];
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(path);
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		// If the file cannot be opened, b stays null and null is returned.
		if (fs != null) {
			try {
				b = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, opt);
				File cacheDir = appContext.getExternalCacheDir();
				// Without an external cache directory the crop check is skipped and the bitmap is
				// returned as decoded.
				if (cacheDir == null) {
					return b;
				}

				// cached thumbnails carry "@" in their names and are cropped square
				if (path.contains(cacheDir.getPath()) && b != null && path.contains("@")) {
					b = cropToSquare(b);
				}
				return b;

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				// The stream is closed on every exit from the try block, including the early
				// returns.
				if (null != fs) {
					try {
						fs.close();
					} catch (Exception e) {
						e.printStackTrace();

					}
					fs = null;
				}
			}
		}
		return b;
	}

	public void setWaterSeed(String seed) {
		waterSeed = seed;
	}

	protected void putToMemory(String key, Bitmap bitmap) {
		// Keeps the first bitmap stored for a key. Null bitmaps, such as failed decodes, are never
		// cached.
		if (getFromMemory(key) == null && bitmap != null) {
			memoryCache.put(key, bitmap);
		}
	}

	public void displayImage(String key, String path, ImageView view,
			DisplayOptions options) {

		// The placeholder is drawn right away on the calling thread. Because it touches the view,
		// that thread has to be the UI thread.
		options.displayer.display(options.placeholderRes, view);
		if (resultHandler == null) {
			resultHandler = new ResultHandler(this, appContext
					.getMainLooper());
		}
		Bitmap bitmap = null;
		// This compares references, not contents. The cache is skipped only when the very same
		// String object is passed as both key and path.
		if (key != path) {
			bitmap = getFromMemory(key);
		}

		if (bitmap != null) {
			sendResult(key, view, bitmap, options);
		} else {
			enqueue(createLoadTask(key, path, view, options));
		}
	}
}
