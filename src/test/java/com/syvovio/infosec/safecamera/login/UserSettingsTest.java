/*
 * Walks the user settings screen once: the cloud album switch, the Wi-Fi-only switch, the links to
 * the cloud album and about screens, and logout. Each step is checked through the Settings
 * preferences it writes and the services or activities it starts. CameraAty is set up before the
 * settings screen, with a logged-in user already stored.
 */
package com.syvovio.infosec.safecamera.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syvovio.infosec.safecamera.AboutActivity;
import com.syvovio.infosec.safecamera.CameraAty;
import com.syvovio.infosec.safecamera.Host;
import com.syvovio.infosec.safecamera.R;
import com.syvovio.infosec.safecamera.cloud.CloudFileActivity;
import com.syvovio.infosec.safecamera.cloud.transfer.DownloadLogDao;
import com.syvovio.infosec.safecamera.cloud.transfer.DownloadRecord;
import com.syvovio.infosec.safecamera.transmission.service.DownloadService;
import com.syvovio.infosec.safecamera.transmission.service.UploadService;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The user settings screen. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {

	/**
	 * Static and cumulative: started drains the shadow's queue of started services into this list
	 * and returns all names gathered so far, so it is cleared by hand before a step whose starts
	 * must be counted alone.
	 */
	static final java.util.List<String> services = new java.util.ArrayList<String>();

	static java.util.List<String> started(UserSettingActivity activity) {
		for (android.content.Intent i; (i = shadowOf(activity).getNextStartedService()) != null;) {
			services.add(i.getComponent().getClassName());
		}
		return services;
	}

	@Test
	public void cloudSwitchesAboutAndLogout() throws Exception {
		SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0);
		settings.edit().putString("serverAddress", "http://127.0.0.1:1").putBoolean("isFirstSet", true)
				.putString("user", "13800000000").commit();
		Robolectric.setupActivity(CameraAty.class);
		UserSettingActivity activity = Robolectric.setupActivity(UserSettingActivity.class);
		assertEquals("13800000000", ((TextView) activity.findViewById(R.id.user_name_tv)).getText().toString());
		// The Wi-Fi-only row stays hidden until the cloud album switch turns on.
		assertEquals(View.GONE, activity.findViewById(R.id.only_wifi).getVisibility());

		((ToggleButton) activity.findViewById(R.id.cloud_album_switch)).performClick();
		assertTrue(settings.getBoolean("cloudSwitch", false));
		assertTrue(settings.getBoolean("cloudUploadSwitch", false));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.only_wifi).getVisibility());
		// UploadService may be started after the click returns, hence the wait before the plain
		// check.
		Host.waitFor(() -> started(activity).contains(UploadService.class.getName()));
		assertTrue(started(activity).contains(UploadService.class.getName()));
		// On a Wi-Fi-only tablet, with a queued download already running, the Wi-Fi-only switch starts no second download.
		Host.wifiOnlyDevice();
		DownloadRecord queued = new DownloadRecord();
		queued.setFileName("20261216101010_1111i.jpg.icd");
		// A queued download record plus a DownloadService reported as running make the app see a
		// download already in progress.
		new DownloadLogDao(activity).saveDownload(queued);
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(activity, DownloadService.class);
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		// Cleared so only services started by the Wi-Fi-only toggle are counted.
		services.clear();
		((ToggleButton) activity.findViewById(R.id.only_wifi_switch)).performClick();
		assertFalse(settings.getBoolean("onlyWifiSwitch", true));
		assertFalse(started(activity).contains(DownloadService.class.getName()));

		activity.findViewById(R.id.cloud_album).performClick();
		// The cloud album and about rows are checked with AccountTest.started, which consumes each
		// launch it returns.
		assertEquals(CloudFileActivity.class.getName(), AccountTest.started(activity));
		activity.findViewById(R.id.about).performClick();
		assertEquals(AboutActivity.class.getName(), AccountTest.started(activity));

		activity.findViewById(R.id.logout).performClick();
		// Confirming logout clears isFirstSet and the user and finishes the settings screen.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button1).performClick();
		assertFalse(settings.getBoolean("isFirstSet", true));
		assertNull(settings.getString("user", null));
		assertTrue(activity.isFinishing());
	}
}
