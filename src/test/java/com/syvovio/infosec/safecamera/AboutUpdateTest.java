/*
 * Each test starts the test server, opens AboutActivity, sets the version answer with
 * ServerAddress.post and taps the check button. The result arrives asynchronously, so
 * checkForUpdate() drives the main looper until a dialog or toast shows. The no-network case stops
 * before any request is made, so its toast is read right after the click.
 */
package com.syvovio.infosec.safecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The About screen's version check. */
@RunWith(RobolectricTestRunner.class)
public class AboutUpdateTest {

	StandInServer server;
	AboutActivity activity;

	@Before
	public void start() throws Exception {
		server = Host.server();
		activity = Robolectric.setupActivity(AboutActivity.class);
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Polls every 20 ms for up to 10 s, idling the main looper each time so that posted results
	 * are delivered. On timeout it returns quietly, and the test's own assertions then fail.
	 */
	void checkForUpdate() throws Exception {
		activity.findViewById(R.id.check_new_version).performClick();
		long end = System.currentTimeMillis() + 10000;
		while (ShadowAlertDialog.getLatestAlertDialog() == null && ShadowToast.getLatestToast() == null
				&& System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void newerVersionOffersItsDownload() throws Exception {
		ServerAddress.post("index", "9", "versionCode", "2", "name", "2.0：修复问题", "url", "http://127.0.0.1:1/safecamera.apk");
		checkForUpdate();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog shows the name field as its description text.
		assertEquals("2.0：修复问题", ((TextView) dialog.findViewById(R.id.new_version_description)).getText().toString());
		dialog.findViewById(R.id.download_apk_btn).performClick();
		// The download button opens the url with ACTION_VIEW.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://127.0.0.1:1/safecamera.apk", opened.getDataString());
	}

	@Test
	public void sameVersionSaysItIsTheNewest() throws Exception {
		Host.wifiOnlyDevice(); // a tablet without mobile network
		ServerAddress.post("index", "9", "versionCode", "1", "name", "1.0", "url", "http://127.0.0.1:1/safecamera.apk");
		checkForUpdate();
		// A versionCode of 1 opens no dialog and shows the newest_version toast instead.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(activity.getString(R.string.newest_version), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noNetworkShowsTheToast() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// There is no active network, and wifi and mobile are each reported disconnected, so every
		// route the check might query says offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0,
					false, NetworkInfo.State.DISCONNECTED));
		}
		activity.findViewById(R.id.check_new_version).performClick();
		// No polling is needed: the toast is already there when the click returns.
		assertEquals(activity.getString(R.string.no_net_notice), ShadowToast.getTextOfLatestToast());
	}
}
