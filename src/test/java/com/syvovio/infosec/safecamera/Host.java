/*
 * Static helpers every test uses to set up the phone the app runs on: a server with the app's
 * settings pointed at it, mounted storage with a camera folder, registered users, JPEG bytes of a
 * given size and a Wi-Fi-only network. waitFor runs the main looper while background threads work,
 * giving up quietly after 5 s, so callers repeat their assertion afterwards. Provider answers
 * media and contacts queries from a static map that tests fill and clear themselves.
 */
package com.syvovio.infosec.safecamera;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.syvovio.restClient.JsonReqClient;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

/** What the tests' phone holds: JPEG pictures, the media and contacts providers, and time for background work. */
public class Host {

	/** The stand-in server, with the app pointed at it, the storage mounted and a camera folder. */
	public static StandInServer server() throws IOException {
		StandInServer server = new StandInServer(0);
		// The storage is reported mounted before the camera folder is made and before the app
		// looks at it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		camera().mkdirs();
		// Committed rather than applied, so the address and folder are on disk before any screen
		// reads them.
		settings().edit().putString("serverAddress", server.address()).putString("folder", camera().getPath()).commit();
		return server;
	}

	public static SharedPreferences settings() {
		// The "Settings" file in mode 0, the same preferences file the tests write by name.
		return RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0);
	}

	/** The phone's camera album. */
	public static File camera() {
		// A fresh File each call; the folder itself is created only by server().
		return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/Camera");
	}

	/** A user of the app at the stand-in, password "secret1", with an IM client account. */
	public static void register(String number) {
		// The server is asked with index 2, the number and the password; the client account uses
		// fixed values for everything but the number.
		ServerAddress.post("index", "2", "number", number, "password", "secret1");
		new JsonReqClient().createClient("sid", "token", number, "app");
	}

	/** Runs the main looper until done holds, for up to 5 s. */
	public static void waitFor(BooleanSupplier done) throws Exception {
		// A wall-clock deadline: sleeping gives background threads time, and idle() runs whatever
		// they posted to the main looper. When time runs out the loop just ends.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A Wi-Fi-only device, such as a tablet: Wi-Fi connected and no mobile network at all. */
	public static void wifiOnlyDevice() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// No mobile network info at all, not a disconnected one.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	public static byte[] jpeg(int width, int height) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// A new TYPE_INT_RGB image is all black; only its width and height matter to the
			// tests.
			ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A provider answering the queries whose second column is a key of rows (the media store's
	 * camera album by bucket_display_name, the contacts' phones by data1) with those rows.
	 */
	public static class Provider extends ContentProvider {
		/**
		 * Static, so the rows outlive a single provider and test; CameraTest clears them before
		 * each test.
		 */
		public static final Map<String, Object[][]> rows = new HashMap<String, Object[][]>();

		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// The key is the projection's second column; a one-column projection or a key with no
			// rows gives an empty cursor, and each row must have as many values as the projection
			// has columns.
			for (Object[] row : rows.getOrDefault(projection.length > 1 ? projection[1] : "", new Object[0][])) {
				cursor.addRow(row);
			}
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		/**
		 * Writes are not kept: insert returns null and delete and update report no rows.
		 */
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}
}
