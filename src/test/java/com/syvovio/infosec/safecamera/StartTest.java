/*
 * Tests of SplashActivity's start-up choice. Each test writes the server's address into the
 * settings, launches the splash, runs its delay and reads the screen it started. It checks the
 * default folder saved on a first run and the camera for a logged-in user. It also checks that a
 * second user on the same phone gets the camera, and that DownloadService starts once cloud is on
 * and a download is queued.
 */
package com.syvovio.infosec.safecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import com.syvovio.infosec.safecamera.cloud.transfer.DownloadLogDao;
import com.syvovio.infosec.safecamera.cloud.transfer.DownloadRecord;
import com.syvovio.infosec.safecamera.transmission.service.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The launcher saves the default folder and opens the intro on a first run, the camera once logged in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	StandInServer server;

	@Before
	public void start() throws Exception {
		server = new StandInServer(0);
		// Only the server's address is saved, so without further keys the launch is a first run.
		RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0).edit()
				.putString("serverAddress", server.address()).commit();
	}

	@After
	public void stop() {
		server.stop();
	}

	Intent launch() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// 2200 ms of looper time runs out the splash's delay; the splash must then be finishing
		// with its next screen started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstRunOpensTheIntro() {
		assertEquals(IntroAty.class.getName(), launch().getComponent().getClassName());
		String folder = RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0).getString("folder", null);
		// The default folder saved on a first run must end in a "Camera" directory.
		assertTrue(folder.endsWith(File.separator + "Camera"));
	}

	@Test
	public void loggedInUserGetsTheCamera() {
		RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0).edit().putBoolean("isFirstSet", true)
				.putString("user", "13800000000").commit();
		Intent next = launch();
		assertEquals(CameraAty.class.getName(), next.getComponent().getClassName());
		CameraAty camera = Robolectric.buildActivity(CameraAty.class, next).setup().get();
		// The camera started from the splash opens in mode 1.
		assertEquals(1, camera.modeIndex);
	}

	@Test
	public void secondUserOnThePhoneGetsTheCameraAndTheDownloads() throws Exception {
		android.content.SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0);
		settings.edit().putString("user", "13800000000").commit();
		// The download log is opened while the first user is saved, before the settings switch to
		// the second user.
		new DownloadLogDao(RuntimeEnvironment.getApplication()).countDownloads();
		// Cloud off and Wi-Fi only for the second user; the first launch must still open the
		// camera.
		settings.edit().putBoolean("isFirstSet", true).putString("user", "13900000000").putBoolean("cloudSwitch", false)
				.putBoolean("onlyWifiSwitch", true).commit();
		assertEquals(CameraAty.class.getName(), launch().getComponent().getClassName());

		DownloadRecord queued = new DownloadRecord();
		queued.setFileName("1i.jpg");
		// A queued download for the second user, then cloud on, so the next launch has work for
		// DownloadService.
		new DownloadLogDao(RuntimeEnvironment.getApplication()).saveDownload(queued);
		settings.edit().putBoolean("cloudSwitch", true).commit();
		launch();
		String[] started = { "" };
		Host.waitFor(() -> {
			// Started services pile up in the shadow application, so each poll drains them all and
			// keeps their names until DownloadService turns up.
			for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
				started[0] += next.getComponent().getClassName();
			}
			return started[0].contains(DownloadService.class.getName());
		});
		assertTrue(started[0].contains(DownloadService.class.getName()));
	}
}
