/*
 * Launch screen that saves a default DCIM folder, picks the next screen, plays animations and
 * leaves after about 2.2 seconds. With isFirstSet true it targets CameraAty and creates the photo
 * folder. If cloudSwitch is also on, it starts DownloadService when download log entries exist and
 * UploadService otherwise. Without the flag it targets IntroAty. ImageLoadService starts on every
 * launch. SplashRevealRunnable at 1 s shows the decorative views, and SplashFinishRunnable at 2.2
 * s opens nextIntent; both read this activity's package fields.
 */
package com.syvovio.infosec.safecamera;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.cloud.transfer.DownloadLogDao;
import com.syvovio.infosec.safecamera.cloud.transfer.UploadLogDao;
import com.syvovio.infosec.safecamera.login.ShareUtils;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 
 * 描述：启动页
 * 
 */
public class SplashActivity extends Activity {

	private ImageView rotatingImage; // imageViews in animations
	private ImageView leftImage;
	private ImageView rightImage;
	/**
	 * Package-private so SplashRevealRunnable can show and animate them; the private views above
	 * are animated only in onCreate.
	 */
	ImageView decoImage1;
	ImageView decoImage2;
	ImageView decoImage3;

	private Animation rotateAnim; // animations
	private Animation leftAnim;
	private Animation rightAnim;
	Animation alphaAnimA;
	Animation alphaAnimB;
	Animation translateAnim;

	private TextView titleText; // text views
	private TextView subtitleText;
	TextView versionText;

	private Animation scaleAnim;

	private SharedPreferences settings;
	/**
	 * Filled in onCreate before the delayed SplashFinishRunnable reads it.
	 */
	Intent nextIntent;

	private DownloadLogDao downloadLogDao = null;
	private UploadLogDao uploadLogDao = null;
	/**
	 * Time of the last Back press that showed the quit toast; starting at 0 means the first press
	 * always shows it.
	 */
	private long lastBackPressTime = 0;

	/**
	 * 描述：保存拍摄存储路径信息
	 * 
	 */
	private void saveFolderSettings() {
		SharedPreferences sharedPreferences = getSharedPreferences("Settings",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String folderTemp = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
				.toString();
		// While isFirstSet is false, the folder is rewritten on every launch, and once it is true
		// the saved folder is left alone. Meizu devices get DCIM itself, all others DCIM/Camera.
		if (!sharedPreferences.getBoolean("isFirstSet", false)) {
			if (android.os.Build.MANUFACTURER.equals("Meizu")) {
				editor.putString("folder", folderTemp);
			} else {
				editor.putString("folder", folderTemp + File.separator
						+ "Camera");
			}
		}
		editor.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// hide title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The content view comes after requestWindowFeature, because window features must be
		// requested before content is added.
		setContentView(R.layout.activity_splash);

		// save the default storage folder
		saveFolderSettings();

		rotatingImage = (ImageView) findViewById(R.id.iv01);
		leftImage = (ImageView) findViewById(R.id.iv02);
		rightImage = (ImageView) findViewById(R.id.iv03);
		decoImage1 = (ImageView) findViewById(R.id.iv04);
		decoImage2 = (ImageView) findViewById(R.id.iv05);
		decoImage3 = (ImageView) findViewById(R.id.iv06);
		titleText = (TextView) findViewById(R.id.tv01);
		subtitleText = (TextView) findViewById(R.id.tv02);
		versionText = (TextView) findViewById(R.id.tv03);

		// declare down loader
		downloadLogDao = new DownloadLogDao(this);
		uploadLogDao = new UploadLogDao(this);

		// set version information
		versionText.setText("V " + ShareUtils.getVersionName(this));

		settings = getSharedPreferences("Settings", MODE_PRIVATE);
		nextIntent = new Intent();
		// This is the same flag saveFolderSettings checks: true goes straight to the camera, false
		// to the intro pages.
		if (settings.getBoolean("isFirstSet", false)) {
			nextIntent.setClass(this, CameraAty.class);
			File folderCreator = new File(
					MediaFileUtil.getFolderPath(this, 0));
			// Creates the folder MediaFileUtil gives for index 0, including any missing parents.
			if (!folderCreator.exists()) {
				folderCreator.mkdirs();
			}
			// start services
			if ((downloadLogDao.countDownloads() != 0)
					&& settings.getBoolean("cloudSwitch", false)) {
				new DownloadStartThread(this).start();
			} else if ((downloadLogDao.countDownloads() == 0)
					&& (settings.getBoolean("cloudSwitch", false))) {
				new UploadStartThread(this).start();
			}
		} else {
			nextIntent.setClass(this, IntroAty.class);
		}

		// set animations
		rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
		rotatingImage.startAnimation(rotateAnim);
		leftAnim = AnimationUtils.loadAnimation(this,
				R.anim.translate_alpha_left_anim);
		leftImage.startAnimation(leftAnim);
		rightAnim = AnimationUtils.loadAnimation(this,
				R.anim.translate_alpha_right_anim);
		rightImage.startAnimation(rightAnim);

		// start imageload Service
		new ImageLoadStartThread(this).start();

		// decoImages
		new Handler().postDelayed(new SplashRevealRunnable(this), 1000);
		// auto finish
		new Handler().postDelayed(new SplashFinishRunnable(this), 2200);

		scaleAnim = AnimationUtils.loadAnimation(this, R.anim.scale_alpha_anim);
		// One Animation instance drives both text views, so they scale and fade in step.
		titleText.startAnimation(scaleAnim);
		subtitleText.startAnimation(scaleAnim);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two Back presses within 2 seconds exit. The first shows the quit toast and records the
		// time. A second press, for example 1500 ms later, clears thumbnails, finishes and ends
		// the process with System.exit.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast toast = Toast.makeText(getApplicationContext(),
						getString(R.string.quit), Toast.LENGTH_SHORT);
				toast.show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				MediaFileUtil.clearThumbnails(this);
				finish();
				System.exit(0);
			}
			// Back key-down is always consumed here, so the default Back handling never runs.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
    @Override
    public void onPause() {
        super.onPause();
        // Reports pause and resume to MobclickAgent analytics alongside the activity lifecycle.
        MobclickAgent.onPause(this);
    }
 
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
