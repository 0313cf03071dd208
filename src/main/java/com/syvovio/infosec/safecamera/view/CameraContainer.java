/*
 * Owns the camera screen's child views and the state its helper classes share: the listeners,
 * threads and runnables are each given this container and work on its package-private fields. The
 * constructor only inflates the views. initCamera() must run before zooming, touch focus or
 * saving, because it creates downloadLogDao, sets up the zoom bar and starts the key-seed fetch. A
 * shot or recording goes through CameraView, and a finished secret save ends in onSaveComplete(),
 * which may queue the file for cloud upload. The remaining public methods pass settings straight
 * to CameraView.
 */
package com.syvovio.infosec.safecamera.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvovio.infosec.safecamera.R;
import com.syvovio.infosec.safecamera.cloud.transfer.DownloadLogDao;
import com.syvovio.infosec.safecamera.cloud.transfer.UploadLogDao;
import com.syvovio.infosec.safecamera.cloud.transfer.UploadRecord;
import com.syvovio.infosec.safecamera.login.LoginManager;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The camera screen's preview area: the camera preview, the focus marker, the picture shown after
 * a shot, the zoom bar and the recording countdown. Photos and videos are saved under the storage
 * name: defaultPath ("System") keeps a plain photo in folder 1, any other name hides the shot in a
 * carrier picture in the user's folder 0.
 */
public class CameraContainer extends FrameLayout {

	final Context context;
	final CameraView cameraView;
	final FocusImageView focusView;
	final TempImageView tempView;
	final SeekBar zoomBar;
	final View zoomHint;
	final TextView countdownText;
	/**
	 * Pattern of seconds followed by milliseconds, used for the recording countdown text.
	 */
	final SimpleDateFormat timeFormat = new SimpleDateFormat("ss.S", Locale.getDefault());
	/**
	 * Bound to the constructing thread's looper, normally the UI thread, so the countdown steps
	 * posted to it run there.
	 */
	final Handler handler = new Handler();
	final AutoFocusListener focusListener = new AutoFocusListener(this);
	final SaveResultHandler resultHandler = new SaveResultHandler(this);
	DownloadLogDao downloadLogDao;
	/**
	 * The moment recording started, set in startRecord() from uptimeMillis.
	 */
	long startTime;
	ImageProcessor processor;
	PhotoCallback photoCallback;
	/**
	 * Storage name that means a plain photo; any other savePath means a hidden shot.
	 */
	final String defaultPath = "System";
	String savePath;
	int mode;
	byte[] photoBytes;
	Bitmap bitmap;
	String filePath;
	File targetFile;
	String sourcePath;
	/**
	 * Written by KeySeedThread away from the UI thread; volatile makes the new value visible to
	 * other threads.
	 */
	volatile String keySeed;

	public CameraContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.camera_container, this);
		cameraView = (CameraView) findViewById(R.id.cameraView);
		focusView = (FocusImageView) findViewById(R.id.focusView);
		tempView = (TempImageView) findViewById(R.id.tempView);
		zoomBar = (SeekBar) findViewById(R.id.zoomBar);
		zoomHint = findViewById(R.id.zoomHint);
		countdownText = (TextView) findViewById(R.id.countdownText);
	}

	/** Wires the zoom and focus controls and fetches the user's key seed. */
	public void initCamera() {
		downloadLogDao = new DownloadLogDao(context);
		// A negative maximum is clamped to 0, which leaves the bar with no range.
		zoomBar.setMax(Math.max(0, cameraView.getMaxZoom()));
		zoomBar.setOnSeekBarChangeListener(new ZoomSeekListener(this));
		cameraView.setOnTouchListener(new TouchZoomListener(this));
		resetPending();
	}

	/** Fetches the logged-in user's key seed again; shots that need it wait for it. */
	public void resetPending() {
		// With no saved user, no thread starts and keySeed keeps its earlier value.
		String user = context.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("user", null);
		if (user != null) {
			new KeySeedThread(this, user).start();
		}
	}

	public void setStorageName(String name) {
		savePath = name;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void takePicture(PhotoCallback callback) {
		// Also stored in photoCallback, the field the helper classes can read.
		photoCallback = callback;
		cameraView.takePhoto(new PictureSaveCallback(this), callback);
	}

	/** Starts recording into a random carrier of the camera album, with the 30.5 s countdown. */
	public boolean startRecord() {
		// The carrier must be set before recording starts; a failed start returns false and shows
		// no countdown.
		cameraView.setCarryPath(MediaFileUtil.pickRandomImage(context));
		if (!cameraView.startRecording()) {
			return false;
		}
		startTime = SystemClock.uptimeMillis();
		countdownText.setVisibility(VISIBLE);
		handler.post(new CountdownRunnable(this));
		return true;
	}

	public void stopRecord(PhotoCallback callback) {
		photoCallback = callback;
		handler.removeCallbacksAndMessages(countdownText);
		countdownText.setVisibility(GONE);
		// Read before CameraRestartThread starts, so filePath names the recording that was just
		// stopped.
		filePath = cameraView.outputPath;
		new CameraRestartThread(this).start();
	}

	/**
	 * After a secret shot is saved: while the cloud album is on, its file is queued for upload and
	 * the transfer services are started again.
	 */
	void onSaveComplete() {
		SharedPreferences settings = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
		// savePath is read with equals, so setStorageName must have been called first. Plain
		// storage, a missing file or the cloudSwitch setting being off means nothing is queued.
		if (savePath.equals(defaultPath) || filePath == null || !settings.getBoolean("cloudSwitch", false)) {
			return;
		}
		// Only the file that toThumbPath derives from filePath is uploaded, and only if that file
		// exists.
		File secret = new File(MediaFileUtil.toThumbPath(filePath));
		if (secret.exists()) {
			UploadRecord record = new UploadRecord();
			record.setFileName(secret.getName());
			record.setLocalPath(secret.getPath());
			// The remote path is the user under the root, then the file name: user u and file
			// a.jpg give /u/a.jpg.
			record.setRemotePath("/" + settings.getString("user", null) + "/" + secret.getName());
			new UploadLogDao(context).saveUpload(record);
			new CloudSwitchThread(this, settings.edit()).start();
		}
	}

	public boolean isNetworkAvailable() {
		return LoginManager.isNetworkAvailable(context);
	}

	/** Decodes path at the largest power-of-two reduction that still covers width x height. */
	Bitmap decodeScaledBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass reads only the dimensions into outWidth and outHeight, with no pixels.
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles while half the current size still covers the target: a 4000x3000 file for
		// 1000x750 goes 1, 2, 4, then stops because 4000/8 = 500 < 1000, so it decodes at
		// 1000x750.
		while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public String getFlashMode() {
		return cameraView.getFlashMode();
	}

	public void setFlashMode(String flashMode) {
		cameraView.setFlashMode(flashMode);
	}

	public void switchCamera() {
		cameraView.switchCamera();
	}

	public boolean isFrontCamera() {
		return cameraView.isFrontCamera();
	}

	public ArrayList<String> getExposureValues() {
		return cameraView.getExposureOptions();
	}

	public void setExposureCompensation(int value) {
		cameraView.setExposureCompensation(value);
	}

	public ArrayList<HashMap<String, String>> getWhiteBalanceModes(Context context) {
		return cameraView.getWhiteBalanceOptions(context);
	}

	public void setWhiteBalance(String value) {
		cameraView.setWhiteBalance(value);
	}

	public ArrayList<HashMap<String, String>> getSceneModes(Context context) {
		return cameraView.getSceneModeOptions(context);
	}

	public void setSceneMode(String value) {
		cameraView.setSceneMode(value);
	}

	public ArrayList<HashMap<String, String>> getColorEffectModes(Context context) {
		return cameraView.getColorEffectOptions(context);
	}

	public void setColorEffect(String value) {
		cameraView.setColorEffect(value);
	}

	public ArrayList<HashMap<String, String>> getResolutions(Context context) {
		return cameraView.getPictureSizeOptions(context);
	}

	public void setPictureSize(int width, int height) {
		cameraView.setPictureSize(width, height);
	}
}
