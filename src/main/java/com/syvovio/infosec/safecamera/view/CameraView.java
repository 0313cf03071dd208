/*
 * Shows the camera preview, takes photos and records video, and after each recording hands the
 * video to an embedding step that writes an image file next to it. Setup runs as open camera, then
 * applyParameters for the sizes and the options saved in the "Settings" preferences, then
 * applyDisplayOrientation, then preview, as switchCamera does. Recording borrows the camera:
 * startRecording saves its parameters and unlocks it for a MediaRecorder, and stopRecording
 * finishes the file, runs processRecordedFile and restores the parameters. The option getters
 * return lists of maps whose keys match the preference keys that applyParameters reads back.
 */
package com.syvovio.infosec.safecamera.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.CameraAty;
import com.syvovio.infosec.safecamera.R;
import com.syvovio.infosec.safecamera.chjee.JEE;
import com.syvovio.infosec.safecamera.media.CameraOptionLabels;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Owns one Camera and, while recording, a MediaRecorder. camera is null whenever opening failed.
 * The option getters and most setters check for that, but focusOnPoint, takePhoto,
 * getExposureCompensation and getFlashMode expect an open camera.
 */
public class CameraView extends SurfaceView {

	/**
	 * Splits the comma-separated picture size lists that choosePictureSize and
	 * getPictureSizeOptions read from the camera parameters.
	 */
	private static final Pattern commaPattern = Pattern.compile(",");

	Camera camera;

	MediaRecorder recorder;

	/**
	 * When true, stopRecording leaves the recorder running and posts a VideoFailRunnable one
	 * second later instead of finishing the file.
	 */
	public boolean stopRequested = false;

	/**
	 * Captured just before the camera is unlocked for recording and cleared when it is taken back,
	 * so stopRecording can restore it and setZoom edits it instead of querying the unlocked
	 * camera.
	 */
	private Camera.Parameters savedParameters;

	/**
	 * Last zoom level accepted by setZoom; applyParameters reapplies it after each reopen.
	 */
	private int zoom = 0;
	/**
	 * Device orientation in degrees, turned into the JPEG rotation by applyDisplayOrientation.
	 */
	int orientation = 0;
	/** 录像输出文件路径 */
	String outputPath = null;
	/** 嵌入视频所用载体文件的路径 */
	private String carryPath = null;
	private SurfaceHolder.Callback surfaceCallback = new PreviewSurfaceCallback(
			this);
	/**
	 * While null, processRecordedFile deletes the recorded video without embedding it.
	 */
	private String  seed;

	private boolean useFrontCamera;
	private OrientationListener orientationListener;

	/**
	 * Opens the rear camera at once, since useFrontCamera still holds its default false; if that
	 * fails camera stays null.
	 */
	public CameraView(Context context) {
		super(context);
		getHolder().addCallback(surfaceCallback);
		openCamera();
		useFrontCamera = false;
	}

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(surfaceCallback);
		openCamera();
		useFrontCamera = false;
	}

	 
	/**
	 * Sorts a copy of the supported sizes with PreviewSizeComparator, then drops sizes that are
	 * too small or whose portrait aspect ratio is more than 0.15 away from the screen's. An exact
	 * screen match is returned at once; otherwise the first survivor in comparator order wins.
	 */
	private Camera.Size chooseBestPreviewSize(Camera.Parameters parameters) {
		Camera.Size bestSize = parameters.getPreviewSize();
		List<Camera.Size> supportedPreviewSizes = parameters
				.getSupportedPreviewSizes();
		if (supportedPreviewSizes != null) {

			List<Camera.Size> sizes = new ArrayList<Camera.Size>(
					supportedPreviewSizes);
			Collections.sort(sizes, new PreviewSizeComparator(this));
			StringBuilder availableSizes = new StringBuilder();
			for (Camera.Size supportedPreviewSize : sizes) {
				availableSizes.append(supportedPreviewSize.width);
				availableSizes.append('x');
				availableSizes.append(supportedPreviewSize.height);
				availableSizes.append(' ');
			}
			Log.d("CameraView", "Supported preview resolutions: "
					+ availableSizes);
			DisplayMetrics dm = getScreenMetrics();
			double screenAspectRatio = (double) dm.widthPixels / dm.heightPixels;
			Iterator<Camera.Size> it = sizes.iterator();
			while (it.hasNext()) {
				Camera.Size supportedPreviewSize = it.next();
				int realWidth = supportedPreviewSize.width;
				int realHeight = supportedPreviewSize.height;
				// Sizes under 153600 pixels go: 480x320 sits exactly at the limit and stays,
				// 400x240 (96000) is removed.
				if (realWidth * realHeight < 153600) {
					it.remove();
					continue;
				}
				boolean isLandscape = realWidth > realHeight;
				// 按竖屏方向比较：宽取较短边，高取较长边
				int maybeFlippedWidth = isLandscape ? realHeight : realWidth;
				int maybeFlippedHeight = isLandscape ? realWidth : realHeight;
				double aspectRatio = (double) maybeFlippedWidth
						/ (double) maybeFlippedHeight;
				// Example on a 1080x1920 screen (0.5625): 1920x1080 flips to 1080/1920 = 0.5625
				// and stays, while 640x480 gives 0.75, off by 0.1875, and is removed.
				if (Math.abs(aspectRatio - screenAspectRatio) > 0.15) {
					it.remove();
					continue;
				}
				if (maybeFlippedWidth == dm.widthPixels
						&& maybeFlippedHeight == dm.heightPixels) {
					return supportedPreviewSize;
				}
			}

			if (!sizes.isEmpty()) {
				bestSize = sizes.get(0);
			}
		}
		// With no supported list or no surviving size, the camera's current preview size is
		// returned.
		return bestSize;
	}

	/**
	 * Reads "picture-size-values", or else "picture-size-value", parses each "WxH" entry, skips
	 * malformed ones and picks among entries whose height/width lies between 0.53125 and 0.65625,
	 * scored by the summed distance of width and height from the screen's pixel width and height.
	 */
	private Camera.Size choosePictureSize(Camera.Parameters parameters) {
		String pictureSizeValueString = parameters.get("picture-size-values");
		if (pictureSizeValueString == null) {
			pictureSizeValueString = parameters.get("picture-size-value");
		}
		if (pictureSizeValueString != null) {
			Log.d("CameraView", "pictureSizeValueString : "
					+ pictureSizeValueString);
			int bestX = 0;
			int bestY = 0;
			// Starts at the smallest int, so the first entry inside the ratio window always wins
			// the greater-than test.
			int diff = Integer.MIN_VALUE;
			for (String pictureSizeString : commaPattern
					.split(pictureSizeValueString)) {
				pictureSizeString = pictureSizeString.trim();
				int dimPosition = pictureSizeString.indexOf('x');
				if (dimPosition == -1) {
					Log.e("CameraView", "Bad pictureSizeString:" + pictureSizeString);
					continue;
				}
				int newX = 0;
				int newY = 0;
				try {
					newX = Integer.parseInt(pictureSizeString
							.substring(0, dimPosition));
					newY = Integer.parseInt(pictureSizeString
							.substring(dimPosition + 1));
				} catch (NumberFormatException nfe) {
					Log.e("CameraView", "Bad pictureSizeString:" + pictureSizeString);
					continue;
				}
				double ratio = (double) newY / newX;
				// 选取与屏幕尺寸差值最大且比例合适的尺寸；差值相同时取当前尺寸并结束
				if (diff == (Math.abs(newX - getScreenMetrics().widthPixels) + Math.abs(newY - getScreenMetrics().heightPixels))) {
					bestX = newX;
					bestY = newY;
					break;
				} else if (diff < (Math.abs(newX - getScreenMetrics().widthPixels) + Math.abs(newY - getScreenMetrics().heightPixels))
						&& (ratio > 0.53125 && ratio < 0.65625)) {
					bestX = newX;
					bestY = newY;
					diff = (Math.abs(newX - getScreenMetrics().widthPixels) + Math.abs(newY - getScreenMetrics().heightPixels));				
				}
				
			}
			if (bestX > 0 && bestY > 0) {
				return camera.new Size(bestX, bestY);
			}
			// Null when no entry passed both parsing and the ratio window.
			return null;
		} else {
			// Without either parameter key the screen size itself is proposed, whether or not the
			// camera lists it.
			return camera.new Size(getScreenMetrics().widthPixels, getScreenMetrics().heightPixels);
		}
	}

	/**
	 * 录制完成后将视频嵌入载体文件并删除原视频文件
	 */
	private void processRecordedFile() {
		File outputFile = new File(outputPath);
		String endFileName = outputFile.getName();
		// Same folder startRecording writes to, so the target file lands beside the video.
		String savePath = MediaFileUtil.getFolderPath(getContext(), 0);
		String endPathName = savePath + File.separator + endFileName;
		// Cutting four characters removes a four-character extension such as ".mp4", so
		// ".../video7.mp4" becomes ".../video7" and then ".../video7m.jpg".
		int endipos = endPathName.length();
		endipos -= 4;

		//截取视频文件基础名称
		String head = endPathName.substring(0, endipos);

		//新生成的文件路径
		String tail = "m.jpg";
		String newPath = (head + tail);
		// Every branch deletes the recorded video, so at most the embedded file remains.
		if (carryPath == null) {
			outputFile.delete();
			return;
		} else {
			String[] tmp = new String[1];
			tmp[0] = outputPath;
			Log.e("CameraView", "newPath："+outputPath);
			if (seed == null) {
				outputFile.delete();
				Log.e("CameraView", "error, 获取密钥种子失败");
				return;
			}
			// Arguments are carrier path, recorded video, seed and target path; a negative result
			// counts as failure and shows a toast.
			int ret = JEE.embedWatermark(carryPath, tmp[0], seed,newPath);
			
			Log.e("CameraView", "carryPath："+carryPath);
			if (ret < 0) {
				Toast.makeText(getContext(), getContext().getString(R.string.embed_fail), Toast.LENGTH_SHORT).show();;
				Log.e("CameraView", "errorcode=====================%d" + ret);
				outputFile.delete();
				return;
			} else { // embed success
				// On success the new file is announced to the media scanner and a 288x512
				// thumbnail is built for it.
				outputFile.delete();
				getContext().sendBroadcast(
						new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.parse("file://" + newPath)));
				Bitmap thumb = MediaFileUtil.imageThumbnail(newPath, 288, 512);
				MediaFileUtil.createThumbnail(newPath, thumb, getContext());
			}
		}
	}

	/**
	 * Releases any open camera first, since only one can be held. Front mode opens a front-facing
	 * camera found through CameraInfo; otherwise Camera.open() picks the default. A thrown open
	 * leaves camera null and returns false; callers such as switchCamera and startRecording test
	 * camera itself afterwards.
	 */
	final boolean openCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}

		if (useFrontCamera) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					try {
						camera = Camera.open(i);
					} catch (Exception e) {
						camera = null;
						return false;
					}
				}
			}
		} else {
			try {
				camera = Camera.open();
			} catch (Exception e) {
				camera = null;
				return false;
			}
		}
		return true;
	}

	/**
	 * Requires an open camera. Builds one Parameters object from the chosen preview size, the
	 * stored or computed picture size and the saved options, and applies it in one call.
	 */
	final void applyParameters() {
		SharedPreferences prefs = getContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);
		Camera.Parameters parameters = camera.getParameters();
		Camera.Size bestPreviewSize = chooseBestPreviewSize(parameters);
		parameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);

		// Stored sizes are strings; "0", the default, in either means none was chosen, so a size
		// is computed.
		int Xsize = Integer.parseInt(prefs.getString("Xsize", "0"));
		int Ysize = Integer.parseInt(prefs.getString("Ysize", "0"));
		if(Xsize == 0 || Ysize == 0){
			Camera.Size pictSize = choosePictureSize(parameters);
			// No size of the screen's ratio: the camera's current picture size stays.
			if (pictSize == null) {
				pictSize = parameters.getPictureSize();
			}
			Xsize = pictSize.width;
			Ysize = pictSize.height;
		}
		parameters.setPictureSize(Xsize, Ysize);

		List<int[]> supportedFpsRanges = parameters.getSupportedPreviewFpsRange();
		// The first listed fps range is used as it stands.
		int[] fpsRange = supportedFpsRanges.get(0);
		if (fpsRange != null) {
			parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
		} else {
			Log.e("CameraView",
					"get Preview Fps parameters error!!");
		}
		parameters.setPictureFormat(ImageFormat.JPEG);
		parameters.setJpegQuality(85);
		parameters.setJpegThumbnailQuality(85);
		// The front camera keeps the focus mode it reports; the rear camera is put into auto
		// focus.
		if (useFrontCamera) {
			String focusMode = parameters.getFocusMode();
			if (focusMode != null) {
				parameters.setFocusMode(focusMode);
			}
		} else {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
		// The keys match those in the option getters' maps, such as "whiteBlance" and "scene"; a
		// non-numeric exposure string throws NumberFormatException.
		parameters.setExposureCompensation(Integer.parseInt(prefs.getString("exposure", "0")));
		parameters.setWhiteBalance(prefs.getString("whiteBlance", "auto"));
		parameters.setSceneMode(prefs.getString("scene", "auto"));
		parameters.setColorEffect(prefs.getString("colorEffect", "none"));
		// Flash is only set for the rear camera.
		if (!useFrontCamera) {
			parameters.setFlashMode(prefs.getString("flashMode", "auto"));
		}
		camera.setParameters(parameters);

		// Runs after setParameters so the older Parameters object does not overwrite the reapplied
		// zoom.
		setZoom(zoom);
		enableOrientationListener();
	}

	private void enableOrientationListener() {
		// Start listening for orientation events, with one listener however often this runs.
		if (orientationListener == null) {
			orientationListener = new OrientationListener(this,
				getContext());
		}
		orientationListener.enable();
	}

	/** 设置照片旋转角度及预览方向 */
	final void applyDisplayOrientation() {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			// Rotation is orientation plus 90, wrapped at 360: 0 gives 90, 270 gives 0. For the
			// front camera 90 and 270 swap, so orientation 0 yields 270.
			int rotation = orientation + 90 == 360 ? 0 : (orientation + 90);
			if (useFrontCamera) {
				if (rotation == 90){
					rotation = 270;
				} else if(rotation == 270){
					rotation = 90;
				}
			}
			parameters.setRotation(rotation);
			// The preview is always turned 90 degrees; only the saved JPEG rotation follows the
			// device.
			camera.setDisplayOrientation(90);
			camera.setParameters(parameters);
		}
	}

	/**
	 * Null with no camera; otherwise one map per supported mode, the raw value under "whiteBlance"
	 * and a localized label under "desc".
	 */
	public ArrayList getWhiteBalanceOptions(Context context) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			ArrayList supportedWhiteBalanceList = new ArrayList<HashMap<String, String>>();
			// A camera without this setting lists nothing.
			List<String> supported = parameters.getSupportedWhiteBalance();
			for (String item : supported != null ? supported : Collections.<String>emptyList()) {
				HashMap map = new HashMap<String, String>();
				String desc = CameraOptionLabels.localizeWhiteBalance(context,
						item);
				map.put("whiteBlance", item);
				map.put("desc", desc);
				supportedWhiteBalanceList.add(map);
			}
			return supportedWhiteBalanceList;
		}
		return null;
	}

	/**
	 * 指定位置对焦
	 */
	protected void focusOnPoint(final Point focusArea,
			Camera.AutoFocusCallback callback) {
		// Requires an open camera; focusArea is in the camera's -1000..1000 area space.
		Camera.Parameters parameters = camera.getParameters();
		int maxNumFocusAreas = parameters.getMaxNumFocusAreas();
		if (maxNumFocusAreas <= 0) {
			camera.autoFocus(callback);
		} else {
			List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
			// A 600-wide square is clamped to that space: point (900, -800) gives left 600, top
			// -1000 from -1100, right 1000 from 1200, bottom -500.
			int left = focusArea.x - 300;
			int top = focusArea.y - 300;
			int right = focusArea.x + 300;
			int bottom = focusArea.y + 300;
			if (left < -1000) {
				left = -1000;
			}
			if (top < -1000) {
				top = -1000;
			}
			if (right > 1000) {
				right = 1000;
			}
			if (bottom > 1000) {
				bottom = 1000;
			}
			focusAreas.add(new Camera.Area(new Rect(left, top, right, bottom),
					100));

			parameters.setFocusAreas(focusAreas);

			// Metering uses the same square only where the camera supports metering areas.
			if (parameters.getMaxNumMeteringAreas() > 0) {
				parameters.setMeteringAreas(focusAreas);
			}

			// Failures while applying areas or starting focus are printed and swallowed, so the
			// callback may never run.
			try {
				camera.setParameters(parameters);
				camera.autoFocus(callback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requires an open camera. The JPEG arrives through pictureCallback; a RuntimeException from
	 * takePicture is printed and no callback follows.
	 */
	public void takePhoto(Camera.PictureCallback pictureCallback,
			final PhotoCallback bitmapListener) {
		try {
			camera.takePicture(null, null, pictureCallback);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void setWhiteBalance(String whiteBalance) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setWhiteBalance(whiteBalance);
			camera.setParameters(parameters);
		}
	}

	/**
	 * True from a successful startRecording until stopRecording releases the recorder.
	 */
	protected boolean isRecording() {
		return recorder != null;
	}

	/**
	 * Like getWhiteBalanceOptions, with the raw value under "scene".
	 */
	public ArrayList getSceneModeOptions(Context context) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			ArrayList supportedSceneModeIdList = new ArrayList<HashMap<String, String>>();
			// A camera without this setting lists nothing.
			List<String> supported = parameters.getSupportedSceneModes();
			for (String item : supported != null ? supported : Collections.<String>emptyList()) {
				HashMap map = new HashMap<String, String>();
				String desc = CameraOptionLabels.localizeSceneMode(context,
						item);
				map.put("scene", item);
				map.put("desc", desc);
				supportedSceneModeIdList.add(map);
			}
			return supportedSceneModeIdList;
		}
		return null;
	}

	public void setFlashMode(String flash) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(flash);
			camera.setParameters(parameters);
		}
	}

	/**
	 * Reopens the camera if needed and reuses or resets the recorder; returns whether recording
	 * actually started.
	 */
	public boolean startRecording() {
		if (camera == null) {
			openCamera();
		}
		if (camera == null) {
			return false;
		}
		boolean success = false;
		if (recorder == null) {
			recorder = new MediaRecorder();
		} else {
			recorder.reset();
		}

		// Saved before unlocking, since the recorder owns the camera until stopRecording
		// reconnects and restores these values.
		savedParameters = camera.getParameters();
		// MediaRecorder.setCamera can only use an unlocked camera.
		camera.unlock();

		recorder.setCamera(camera);

		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

		// 设置录制视频的输出格式
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		if (isFrontCamera()) {
			// Bit rate is twice the pixel count: 1280*720*2 = 1,843,200 for the front camera,
			// 1920*1080*2 = 4,147,200 for the rear; the orientation hints match the 270/90 photo
			// rotation.
			recorder.setVideoSize(1280, 720);
			recorder.setVideoEncodingBitRate(1280 * 720 * 2);
			recorder.setOrientationHint(270);

		} else {
			recorder.setVideoSize(1920, 1080);
			recorder.setVideoEncodingBitRate(1920 * 1080 * 2);
			recorder.setOrientationHint(90);
		}
		recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		String savePath = MediaFileUtil.getFolderPath(getContext(), 0);
		File saveDir = new File(savePath);
		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}
		try {
			String fileName = "video" + MediaFileUtil.generateFileName(".mp4");
			// Kept so processRecordedFile can find the video after stopping.
			outputPath = savePath + File.separator + fileName;
			File outputFile = new File(outputPath);
			recorder.setOutputFile(outputFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			success = true;
		} catch (Exception exception) {
			exception.printStackTrace();
			recorder.release();
			recorder = null;
			camera.lock();
			savedParameters = null;
		}
		// Any failure in preparing or starting yields false, with the recorder released and the
		// camera locked again.
		return success;
	}

	/**
	 * Always returns null. With stopRequested set the recorder is left running; otherwise the file
	 * is finished, embedded and CameraAty.instance.actionInProgress cleared.
	 */
	public Bitmap stopRecording() {
		try {
			if (recorder != null) {
				if (!stopRequested) {
					// stop finishes the file, and release comes before processRecordedFile uses
					// and deletes it.
					recorder.stop();
					recorder.reset();
					recorder.release();
					recorder = null;
					processRecordedFile();
					CameraAty.instance.actionInProgress = false;
				}else{
					new Handler().postDelayed(new VideoFailRunnable(this), 1000);
				}
			}
			// reconnect takes the camera back from the recorder before the saved parameters are
			// restored and preview restarts; clearing savedParameters tells setZoom recording is
			// over.
			if (savedParameters != null && camera != null) {
				camera.reconnect();
				camera.stopPreview();
				camera.setParameters(savedParameters);
				camera.startPreview();
				savedParameters = null;
			}
		} catch (IOException e) {
			// An IOException from reconnect still clears actionInProgress.
			e.printStackTrace();
			CameraAty.instance.actionInProgress = false;
		}
		return null;
	}

	/**
	 * Like getWhiteBalanceOptions, with the raw value under "colorEffect".
	 */
	public ArrayList getColorEffectOptions(Context context) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			ArrayList supportedColorEffectIdList = new ArrayList<HashMap<String, String>>();
			// A camera without this setting lists nothing.
			List<String> supported = parameters.getSupportedColorEffects();
			for (String item : supported != null ? supported : Collections.<String>emptyList()) {
				HashMap map = new HashMap<String, String>();
				String desc = CameraOptionLabels.localizeColorEffect(context,
						item);
				map.put("colorEffect", item);
				map.put("desc", desc);
				supportedColorEffectIdList.add(map);
			}
			return supportedColorEffectIdList;
		}
		return null;
	}

	public void setSceneMode(String mode) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setSceneMode(mode);
			camera.setParameters(parameters);
		}
	}

	/**
	 * Null with no camera. Parses the same parameter string as choosePictureSize and keeps entries
	 * with height/width inside 0.53125..0.65625, so 1920x1080 (0.5625) is kept and 1600x1200
	 * (0.75) is not; values are strings under "Xsize" and "Ysize", the keys applyParameters reads
	 * back.
	 */
	public ArrayList getPictureSizeOptions(Context context) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			ArrayList supportedPictureSizeIdList = new ArrayList<HashMap<String, String>>();
			String pictureSizeValueString = parameters
					.get("picture-size-values");
			if (pictureSizeValueString == null) {
				pictureSizeValueString = parameters.get("picture-size-value");
			}
			for (String pictureSizeString : commaPattern
					.split(pictureSizeValueString)) {
				pictureSizeString = pictureSizeString.trim();
				int dimPosition = pictureSizeString.indexOf('x');
				if (dimPosition == -1) {
					Log.e("CameraView", "Bad pictureSizeString:" + pictureSizeString);
					continue;
				}
				int newX = 0;
				int newY = 0;
				try {
					newX = Integer.parseInt(pictureSizeString
							.substring(0, dimPosition));
					newY = Integer.parseInt(pictureSizeString
							.substring(dimPosition + 1));
				} catch (NumberFormatException nfe) {
					Log.e("CameraView", "Bad pictureSizeString:" + pictureSizeString);
					continue;
				}
				double ratio = (double) newY / newX;
				int area = newX * newY / 10000;
				HashMap map = new HashMap<String, String>();

				if (ratio > 0.53125 && ratio < 0.65625) {
					map.put("Xsize", newX + "");
					map.put("Ysize", newY + "");
					supportedPictureSizeIdList.add(map);
				}

			}
			return supportedPictureSizeIdList;
		}
		return null;
	}

	/**
	 * Flips the side only when at least two cameras exist but reopens in any case, then reapplies
	 * parameters, orientation and preview; if opening failed nothing else runs.
	 */
	public void switchCamera() {
		if (Camera.getNumberOfCameras() >= 2) {
			useFrontCamera = !useFrontCamera;// 翻转前后摄像头标识
		}
		openCamera();
		if (camera != null) {
			applyParameters();
			applyDisplayOrientation();
			try {
				camera.setPreviewDisplay(getHolder());
				camera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void setColorEffect(String colorEffect) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setColorEffect(colorEffect);
			camera.setParameters(parameters);
		}
	}

	/** 设置密钥种子 */
	public void setSeed(String seed) {
		this.seed = seed;
	}

	/** 判断是否正在使用前置摄像头 */
	public boolean isFrontCamera() {
		return useFrontCamera;
	}

	/**
	 * Requires an open camera.
	 */
	public String getFlashMode() {
		return camera.getParameters().getFlashMode();
	}

	/** 设置载体文件路径 */
	public void setCarryPath(String path) {
		carryPath = path;
	}

	/**
	 * Values come from the view's resources and are in pixels.
	 */
	protected DisplayMetrics getScreenMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		return dm;
	}

	/** 获取当前曝光补偿值 */
	public int getExposureCompensation() {
		// Requires an open camera.
		Camera.Parameters parameters = camera.getParameters();
		return parameters.getExposureCompensation();
	}

	/** 获取支持的最大放大倍数 */
	public int getMaxZoom() {
		// -1 means no camera or no zoom support; larger maxima are capped at 40, so 99 becomes 40.
		if (camera == null) {
			return -1;
		} else {
			Camera.Parameters parameters = camera.getParameters();
			if (!parameters.isZoomSupported()) {
				return -1;
			}
			if (parameters.getMaxZoom() > 40) {
				return 40;
			} else {
				return parameters.getMaxZoom();
			}
		}
	}

	public int getZoom() {
		return zoom;
	}

	/** 获取支持的曝光补偿值 */
	public ArrayList getExposureOptions() {
		if (camera != null) {
			Log.d("CameraView", "获取曝光参数");
			Camera.Parameters parameters = camera.getParameters();
			ArrayList exps = new ArrayList<String>();
			int step = 0;
			float floatStep = parameters.getExposureCompensationStep();
			if (floatStep < 1) {
				step = 1;
			} else {
				step = (int) Math.floor(floatStep);
			}
			int maxExp = parameters.getMaxExposureCompensation();
			int minExp = parameters.getMinExposureCompensation();
			Log.d("CameraView", "步长：" + floatStep + " 最大：" + maxExp + " 最小：" + minExp);
			for (int i = minExp; i <= maxExp; i = i + step) {
				exps.add(new String(i + ""));
			}
			Log.d("CameraView", "曝光列表：" + exps);
			return exps;
		}
		return null;
	}

	/** 设置曝光补偿值 */
	public void setExposureCompensation(int exp) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setExposureCompensation(exp);
			camera.setParameters(parameters);
		}
	}

	/** 设置照片分辨率 */
	public void setPictureSize(int x, int y) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPictureSize(x, y);
			camera.setParameters(parameters);
		}
	}

	/**
	 * While recording, zoom goes into savedParameters, so it also survives the restore in
	 * stopRecording; the stored zoom changes only when the camera supports zoom.
	 */
	public void setZoom(int zoom) {
		if (camera != null) {
			Camera.Parameters params;
			if (savedParameters != null) {
				params = savedParameters;
			} else {
				params = camera.getParameters();
			}
			if (params.isZoomSupported()) {
				params.setZoom(zoom);
				camera.setParameters(params);
				this.zoom = zoom;
			}
		}
	}
}
