/*
 * Robolectric tests that drive CameraAty through its shutters, mode dial, flash, camera switch and
 * settings menu, then check what lands in the camera folder, the user's folder and the upload log.
 * Before each test, Host starts the server, writes its address and the camera folder into the
 * settings, and the media provider is registered with empty rows. The two shadows stand in for the
 * camera and the recorder. Their static flags make opening or preparing fail, and stop() clears
 * them so they never reach the next test. open() waits for the container's key seed when a user is
 * logged in, so no shutter is pressed before that setup has run.
 */
package com.syvovio.infosec.safecamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.infosec.safecamera.chjee.JEE;
import com.syvovio.infosec.safecamera.cloud.transfer.UploadLogDao;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;
import com.syvovio.infosec.safecamera.view.CameraContainer;
import com.syvovio.infosec.safecamera.view.CameraView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.StandInServer;

/** Shots and videos in each mode, the camera controls and the settings menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { CameraTest.JpegCamera.class, CameraTest.Recorder.class })
public class CameraTest {

	/** The host's camera, taking a real 64x48 JPEG and keeping and handing out copies of its parameters, as a phone's does. */
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		/**
		 * The Camera behind this shadow; copy() hands it to the Parameters constructor, which
		 * needs one.
		 */
		@RealObject
		Camera real;
		/** Another app holds the camera: opening it fails. */
		static boolean taken;

		@Implementation
		protected static Camera open() {
			// The flag is static, so it stays set across tests until stop() clears it.
			if (taken) {
				throw new RuntimeException("Fail to connect to camera service");
			}
			return ShadowCamera.open();
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			// The shutter and raw callbacks are ignored, and the JPEG callback runs at once on the
			// calling thread, so the app gets its picture bytes inside takePicture.
			jpeg.onPictureTaken(Host.jpeg(64, 48), real);
		}

		@Implementation
		protected Camera.Parameters getParameters() {
			// A caller that changes the returned parameters changes only its copy; the camera sees
			// the change only after setParameters, as on a device.
			return copy(super.getParameters());
		}

		@Implementation
		protected void setParameters(Camera.Parameters parameters) {
			super.setParameters(copy(parameters));
		}

		Camera.Parameters copy(Camera.Parameters parameters) {
			// Parameters has no public constructor, so reflection calls the one that takes the
			// Camera; flatten and unflatten then carry every key over through its string form.
			Camera.Parameters copy = ReflectionHelpers.callConstructor(Camera.Parameters.class, ClassParameter.from(Camera.class, real));
			copy.unflatten(parameters.flatten());
			return copy;
		}
	}

	/** The phone's recorder, which fails to prepare while fails is set. */
	@Implements(MediaRecorder.class)
	public static class Recorder extends ShadowMediaRecorder {
		/**
		 * Static like taken, and cleared in stop().
		 */
		static boolean fails;

		@Implementation
		protected void prepare() {
			if (fails) {
				throw new IllegalStateException("prepare failed");
			}
			super.prepare();
		}
	}

	StandInServer server;
	SharedPreferences settings;
	File camera;

	@Before
	public void start() throws Exception {
		// server() must come first: it mounts the storage, creates the camera folder and saves the
		// folder path that settings and camera rely on.
		server = Host.server();
		settings = Host.settings();
		camera = Host.camera();
		// Registers Host.Provider under the "media" authority so the app's media store queries
		// reach it; its rows map is static, so the rows an earlier test put in are cleared.
		Robolectric.buildContentProvider(Host.Provider.class).create("media");
		Host.Provider.rows.clear();
	}

	@After
	public void stop() {
		server.stop();
		JpegCamera.taken = false;
		Recorder.fails = false;
	}

	public static void carrier(File carrier) {
		// One album row keyed by the bucket display name column: the carrier's path and the bucket
		// "Camera". Host.Provider returns it for any query whose second column is that name, so
		// the carrier is the album's only picture.
		Host.Provider.rows.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, new Object[][] { { carrier.getPath(), "Camera" } });
	}

	void logIn(String user) {
		Host.register(user);
		// Writes the same isFirstSet and user keys StartTest sets for a logged-in start, with
		// commit so they are on disk before the screen opens.
		settings.edit().putBoolean("isFirstSet", true).putString("user", user).commit();
	}

	CameraAty open() throws Exception {
		CameraAty aty = Robolectric.setupActivity(CameraAty.class);
		Field seed = CameraContainer.class.getDeclaredField("keySeed");
		seed.setAccessible(true);
		// With no user saved, the wait ends at once; otherwise it polls for up to 5 s until the
		// container's private keySeed is no longer null.
		Host.waitFor(() -> settings.getString("user", null) == null || field(seed, aty.cameraContainer) != null);
		return aty;
	}

	static Object field(Field field, Object owner) {
		try {
			return field.get(owner);
		} catch (IllegalAccessException e) {
			// Wraps the checked exception so field() can be called inside the BooleanSupplier
			// lambda passed to waitFor.
			throw new IllegalStateException(e);
		}
	}

	static void tap(View body, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point, 50 ms apart and with no move, so the body sees a tap
		// rather than a drag.
		body.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		body.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	static void drag(View body, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// A 100 px horizontal swipe at y = 18: in these tests 15 to 115 selects mode 0 (secret)
		// and 115 to 15 selects mode 2 (video).
		body.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 18, 0));
		body.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 18, 0));
		body.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 18, 0));
	}

	@Test
	public void plainPhotoIsSavedInTheCameraFolderAndListedInTheAlbum() throws Exception {
		CameraAty aty = open();
		aty.findViewById(R.id.btn_shutter_camera).performClick();
		// Waits both for the file and for actionInProgress to clear, so the save has finished
		// before the file is read.
		Host.waitFor(() -> camera.listFiles().length == 1 && !aty.actionInProgress);
		File[] shots = camera.listFiles();
		assertEquals(1, shots.length);
		assertTrue(shots[0].getName().endsWith(".jpg"));
		// A width of 64 shows the saved file decodes to the shadow camera's 64x48 picture.
		assertEquals(64, BitmapFactory.decodeFile(shots[0].getPath()).getWidth());

		aty.findViewById(R.id.btn_thumbnail).performClick();
		Intent album = shadowOf(aty).getNextStartedActivity();
		// The album is started with mode 1, the same mode index StartTest finds on a freshly
		// opened camera.
		assertEquals(1, album.getIntExtra("mode", -1));
		AlbumAty albumAty = Robolectric.buildActivity(AlbumAty.class, album).setup().get();
		assertEquals(1, albumAty.albumView.getAdapter().getCount());
	}

	@Test
	public void secretPhotoIsHiddenInACarrierAndThePlainShotRemoved() throws Exception {
		logIn("13800000000");
		// With the cloud switch on, the hidden shot is also logged for upload, and the wait below
		// checks for that log entry.
		settings.edit().putBoolean("cloudSwitch", true).commit();
		File carrier = new File(camera, "IMG_1.jpg");
		Files.write(carrier.toPath(), Host.jpeg(40, 30));
		carrier(carrier);
		CameraAty aty = open();
		// The swipe turns the dial to mode 0, the secret mode that hides the shot in the carrier.
		drag(aty.findViewById(R.id.mainbody), 15, 115);
		assertEquals(0, aty.modeIndex);
		aty.findViewById(R.id.btn_shutter_camera).performClick();
		File user = new File(MediaFileUtil.getFolderPath(aty, 0));
		UploadLogDao uploads = new UploadLogDao(aty);
		// list() is null until the user's folder exists, hence the null check before reading its
		// length.
		Host.waitFor(() -> user.list() != null && user.list().length == 1 && uploads.hasUpload(user.list()[0]));
		String[] files = user.list();
		assertEquals(1, files.length);
		assertTrue(files[0].endsWith("i.jpg"));
		// The string the server returns for index 5 and the user's number is used as the seed for
		// JEE.b.
		String seed = ServerAddress.post("index", "5", "number", "13800000000");
		File out = Files.createTempDirectory("out").toFile();
		// 0 is the result the test expects from JEE.b; the output folder must then hold one file
		// named like the plain shot.
		assertEquals(0, JEE.b(new File(user, files[0]).getPath(), seed, out.getPath()));
		assertEquals(files[0].replace("i.jpg", ".jpg"), out.list()[0]);
		assertTrue(uploads.hasUpload(files[0]));
	}

	@Test
	public void secretModeAsksToLogInAndNeedsACarrier() throws Exception {
		CameraAty aty = open();
		drag(aty.findViewById(R.id.mainbody), 15, 115);
		aty.findViewById(R.id.btn_shutter_camera).performClick();
		// Not logged in, the shutter only raises a dialog and the camera folder stays empty.
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, camera.list().length);

		logIn("13800000001");
		// A new screen is opened after logging in, so open() waits for the key seed that this
		// user's setup fills.
		CameraAty again = open();
		drag(again.findViewById(R.id.mainbody), 15, 115);
		again.findViewById(R.id.btn_shutter_camera).performClick();
		// Running the main looper lets the toast posted by the shutter appear before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(again.getString(R.string.not_enought_carrier), ShadowToast.getTextOfLatestToast());
		String[] kept = new File(MediaFileUtil.getFolderPath(again, 0)).list();
		// Either result passes: with nothing hidden, the user's folder may not even exist.
		assertTrue(kept == null || kept.length == 0);

		// An album of other pictures than JPEGs, then no camera folder saved at all: no carrier either.
		carrier(new File(camera, "IMG_2.png"));
		for (int i = 0; i < 2; i++) {
			// Clearing the toasts makes the assertion below see only this pass's toast, not the
			// one left by the pass before.
			ShadowToast.reset();
			again.findViewById(R.id.btn_shutter_camera).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(again.getString(R.string.not_enought_carrier), ShadowToast.getTextOfLatestToast());
			kept = new File(MediaFileUtil.getFolderPath(again, 0)).list();
			assertTrue(kept == null || kept.length == 0);
			// After the first pass, removing "folder" makes the second pass run with no camera
			// folder saved at all.
			settings.edit().remove("folder").commit();
		}
	}

	@Test
	public void controlsCycleTheFlashAndTurnTheDial() throws Exception {
		CameraAty aty = open();
		View flash = aty.findViewById(R.id.btn_flash_mode);
		// The order the flash button steps through, starting from the mode the screen opens with
		// when none is saved; each click must write the new mode both to the settings and to the
		// container.
		String[] cycle = { "on", "torch", "off", "auto" };
		for (String mode : cycle) {
			flash.performClick();
			assertEquals(mode, settings.getString("flashMode", null));
			assertEquals(mode, aty.cameraContainer.getFlashMode());
		}
		// A swipe the other way turns the dial to mode 2, which shows the record shutter in place
		// of the photo shutter.
		drag(aty.findViewById(R.id.mainbody), 115, 15);
		assertEquals(2, aty.modeIndex);
		assertEquals(View.VISIBLE, aty.findViewById(R.id.btn_shutter_record).getVisibility());
		assertEquals(View.GONE, aty.findViewById(R.id.btn_shutter_camera).getVisibility());
		// A tap with no movement must leave the dial where it is, so modeIndex stays 2.
		tap(aty.findViewById(R.id.mainbody), 15, 118);
		assertEquals(2, aty.modeIndex);
	}

	@Test
	public void settingsMenuListsTheCamerasExposuresAndAppliesTheChoice() throws Exception {
		CameraAty aty = open();
		aty.findViewById(R.id.btn_other_setting).performClick();
		ListView menu = (ListView) aty.settingPopup.getContentView().findViewById(R.id.lv_group);
		// Row 0 of the group menu opens the exposure values; the test expects 13 of them, and
		// position 10 must save "4" and set compensation 4 on the camera, then close the popup.
		menu.performItemClick(menu, 0, 0);
		ListView values = aty.groupListView;
		assertEquals(13, values.getAdapter().getCount());
		values.performItemClick(values, 10, 10);
		assertEquals("4", settings.getString("exposure", null));
		assertFalse(aty.settingPopup.isShowing());
		// getParameters goes through the shadow's copy, so this reads what the screen last passed
		// to setParameters.
		assertEquals(4, device(aty).getParameters().getExposureCompensation());

		// This camera has no white balance, scene or colour effect settings: their lists are empty.
		for (int row = 1; row <= 3; row++) {
			aty.findViewById(R.id.btn_other_setting).performClick();
			// The menu list is read again after each reopening of the popup.
			menu = (ListView) aty.settingPopup.getContentView().findViewById(R.id.lv_group);
			menu.performItemClick(menu, row, row);
			assertEquals(0, aty.groupListView.getAdapter().getCount());
		}
	}

	/** The preview the screen's container holds. */
	static CameraView preview(CameraAty aty) throws Exception {
		// cameraView is private in CameraContainer, so it is read by reflection.
		Field view = CameraContainer.class.getDeclaredField("cameraView");
		view.setAccessible(true);
		return (CameraView) view.get(aty.cameraContainer);
	}

	/** A field of that preview. */
	static Object previewField(CameraAty aty, String name) throws Exception {
		Field field = CameraView.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(preview(aty));
	}

	/** The camera the screen holds. */
	static Camera device(CameraAty aty) throws Exception {
		// The CameraView's private camera field, which open() fills when the screen comes up.
		return (Camera) previewField(aty, "camera");
	}

	@Test
	public void savedFlashModeIsOnTheCameraAfterSwitchingFrontAndBack() throws Exception {
		// Camera 0 is a back camera (the default facing) and camera 1 a front one, so the switch
		// button has somewhere to go.
		Camera.CameraInfo back = new Camera.CameraInfo();
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		// The flash mode is saved before the screen opens; after switching to the front camera and
		// back, the back camera's parameters must carry it again.
		settings.edit().putString("flashMode", "off").commit();
		CameraAty aty = open();
		aty.findViewById(R.id.btn_switch_camera).performClick();
		assertTrue(aty.cameraContainer.isFrontCamera());
		aty.findViewById(R.id.btn_switch_camera).performClick();
		assertEquals("off", device(aty).getParameters().getFlashMode());
		// No size saved and none of the screen's ratio (this camera's are 4:3): its own size stays.
		assertEquals(1280, device(aty).getParameters().getPictureSize().width);
	}

	@Test
	public void cameraTakenByAnotherAppShowsTheToastWhenTheScreenComesBack() throws Exception {
		CameraAty aty = open();
		// Robolectric's fake holder keeps the callbacks the preview registered, so calling them by
		// hand mimics the surface going away and coming back.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview(aty)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		// Set between the two calls, so the reopen in surfaceCreated throws from open() and the
		// screen must show its failure toast.
		JpegCamera.taken = true;
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		assertEquals("打开相机失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedRecorderGivesTheCameraBackAndTheShutterStopsARecordingAfterTheNetworkDrops() throws Exception {
		logIn("13800000000");
		CameraAty aty = open();
		drag(aty.findViewById(R.id.mainbody), 115, 15);
		View record = aty.findViewById(R.id.btn_shutter_record);
		View header = aty.findViewById(R.id.camera_header_bar);
		// With prepare failing, the first click must leave the header bar shown and no recorder in
		// the preview's field.
		Recorder.fails = true;
		record.performClick();
		assertEquals(View.VISIBLE, header.getVisibility());
		assertNull(previewField(aty, "recorder"));

		Recorder.fails = false;
		// Now prepare succeeds, so this click starts recording and the header bar is hidden.
		record.performClick();
		assertEquals(View.GONE, header.getVisibility());
		ConnectivityManager cm = (ConnectivityManager) aty.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network; the next click must still stop the recording and bring the header bar
		// back.
		shadowOf(cm).setActiveNetworkInfo(null);
		record.performClick();
		assertEquals(View.VISIBLE, header.getVisibility());
	}

	@Test
	public void recordingStopsAtItsLimitAndIsHiddenInACarrier() throws Exception {
		logIn("13800000000");
		File carrier = new File(camera, "IMG_1.jpg");
		Files.write(carrier.toPath(), Host.jpeg(40, 30));
		carrier(carrier);
		CameraAty aty = open();
		drag(aty.findViewById(R.id.mainbody), 115, 15);
		aty.findViewById(R.id.btn_shutter_record).performClick();
		TextView countdown = (TextView) aty.findViewById(R.id.countdownText);
		assertEquals(View.VISIBLE, countdown.getVisibility());
		assertEquals(View.GONE, aty.findViewById(R.id.camera_header_bar).getVisibility());

		// outputPath is where the recorder should write; the shadow recorder writes nothing, so
		// the test puts known bytes there itself.
		File video = new File((String) previewField(aty, "outputPath"));
		byte[] recorded = "recorded mp4 frames".getBytes("UTF-8");
		Files.write(video.toPath(), recorded);

		// After 10 s of looper time the recording is still running and its file is still in place.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
		assertTrue(video.exists());
		// 21 s more, 31 s in all, passes the recording limit; the stopped video is then hidden as
		// its name with ".mp4" replaced by "m.jpg", so V.mp4 becomes Vm.jpg.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(21000));
		File hidden = new File(MediaFileUtil.getFolderPath(aty, 0), video.getName().replace(".mp4", "m.jpg"));
		Host.waitFor(() -> hidden.exists() && !aty.actionInProgress);
		assertTrue(hidden.exists());
		// Once hidden, the plain video is deleted.
		assertFalse(video.exists());
		assertEquals(View.VISIBLE, aty.findViewById(R.id.camera_header_bar).getVisibility());
		File out = Files.createTempDirectory("out").toFile();
		assertEquals(0, JEE.b(hidden.getPath(), ServerAddress.post("index", "5", "number", "13800000000"), out.getPath()));
		assertArrayEquals(recorded, Files.readAllBytes(new File(out, video.getName()).toPath()));
	}
}
