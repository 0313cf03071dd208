/*
 * Plays both ends of a share: the app logs in as one registered user, while the test acts as the
 * other user's phone and talks to the server's /im endpoints over plain HTTP through relay and
 * connect. The sending test loads contacts and a carrier image through Host.Provider, shares from
 * AlbumItemAty, polls the message on the other side and decodes it with JEE.b. The receiving test
 * logs in through LoginActivity, has the other side send two images, downloads both from
 * ShareActivity's history, then connects again as the logged-in user to force this client offline.
 * Both users are registered in setup, and the IM service exists only after startApp.
 */
package com.syvovio.infosec.safecamera.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.syvovio.infosec.safecamera.AlbumItemAty;
import com.syvovio.infosec.safecamera.CameraAty;
import com.syvovio.infosec.safecamera.CameraTest;
import com.syvovio.infosec.safecamera.Host;
import com.syvovio.infosec.safecamera.MainApplication;
import com.syvovio.infosec.safecamera.R;
import com.syvovio.infosec.safecamera.ServerAddress;
import com.syvovio.infosec.safecamera.chjee.JEE;
import com.syvovio.infosec.safecamera.contact.Contact;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;
import com.syvovio.restClient.JsonReqClient;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Sharing, as the app joins it: contacts who use the app, sending a secret file to one, receiving
 * shares after a login, downloading them from the history, and a second login elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {

	StandInServer server;
	SharedPreferences settings;
	File camera;

	@Before
	public void start() throws Exception {
		server = Host.server();
		settings = Host.settings();
		camera = Host.camera();
		Host.register("13800000000");
		Host.register("13900000000");
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The other user's phone, talking to the relay directly. */
	String relay(String method, String path, byte[] body) throws Exception {
		// Output is enabled only when a body is given, so GET requests go out without one.
		HttpURLConnection conn = (HttpURLConnection) new URL(server.address() + path).openConnection();
		conn.setRequestMethod(method);
		if (body != null) {
			conn.setDoOutput(true);
			conn.getOutputStream().write(body);
		}
		// For HTTP error codes getInputStream throws, so a refused relay call fails the test
		// instead of returning an error body.
		InputStream in = conn.getInputStream();
		String answer = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return answer;
	}

	String connect(String number) throws Exception {
		// Looks up the client number and password the server assigned to the phone number, then
		// opens an IM session with them. The first three characters of the reply are dropped, and
		// the rest is the session id used by poll and send.
		JSONObject client = new JSONObject(new JsonReqClient().findClientByMobile("s", "t", number, "a"))
				.getJSONObject("resp").getJSONObject("client");
		return relay("POST", "/im/connect?client=" + client.getString("clientNumber") + "&pwd=" + client.getString("clientPwd"), null)
				.substring(3);
	}

	/** The app's start (MainApplication): the contacts are loaded and the IM service it starts is created. */
	ConnectionService startApp() throws Exception {
		// Calling onCreate by hand starts the IM service. Robolectric only records the start, so
		// the recorded intent is used here to build and create the service.
		RuntimeEnvironment.getApplication().onCreate();
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		ConnectionService service = Robolectric.buildService(ConnectionService.class, start).create().get();
		// The service makes any leaked database object fatal for the whole process: in one test JVM
		// that would end the later tests too, for objects an earlier test's application left behind.
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		return service;
	}

	/** How many IM logins of this app have succeeded (a copy: the IM thread adds broadcasts meanwhile). */
	static long imLogins() {
		// Counts broadcasts with the login-response action and a result extra of 0; the default of
		// 1 keeps intents without that extra out of the count.
		return new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()).stream()
				.filter(i -> "com.yzx.tcp_login_client_response".equals(i.getAction()) && i.getIntExtra("result", 1) == 0).count();
	}

	@Test
	public void secretFileGoesToAContactWhoUsesTheAppHiddenWithTheirSeed() throws Exception {
		// The first contact is a registered number written with a country code and spaces, the
		// second is not registered; only the first is expected to end up selected.
		Host.Provider.rows.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
				new Object[][] { { "Bo", "+86 139 0000 0000" }, { "Cai", "13700000000" } });
		Robolectric.buildContentProvider(Host.Provider.class).create(ContactsContract.AUTHORITY);
		File carrier = new File(camera, "IMG_1.jpg");
		Files.write(carrier.toPath(), Host.jpeg(40, 30));
		// The image must exist as a carrier before the media provider is created and queried.
		CameraTest.carrier(carrier);
		Robolectric.buildContentProvider(Host.Provider.class).create("media");
		settings.edit().putBoolean("isFirstSet", true).putString("user", "13800000000").commit();
		// The receiving side connects before the app starts, so the share sent later waits to be
		// polled.
		String session = connect("13900000000");
		startApp();
		// The saved user's IM login runs twice at the start: the service's own and MainApplication's.
		Host.waitFor(() -> MainApplication.clients.size() == 2 && imLogins() >= 2);
		assertTrue(((Contact) MainApplication.clients.get(0)).isSelected());
		assertFalse(((Contact) MainApplication.clients.get(1)).isSelected());

		// The sender's seed is fetched from the server and handed to the viewer in the intent.
		String seed = ServerAddress.post("index", "5", "number", "13800000000");
		File temp = new File(MediaFileUtil.getFolderPath(RuntimeEnvironment.getApplication(), 2));
		temp.mkdirs();
		File plain = new File(temp, "20261216101010_1234.jpg");
		Files.write(plain.toPath(), Host.jpeg(64, 48));
		ArrayList<String> list = new ArrayList<String>();
		list.add(MediaFileUtil.getFolderPath(RuntimeEnvironment.getApplication(), 0) + "/20261216101010_1234i.jpg");
		Intent open = new Intent().putExtra("path", list.get(0)).putStringArrayListExtra("list", list).putExtra("mode", 0)
				.putExtra("seed", seed);
		AlbumItemAty viewer = Robolectric.buildActivity(AlbumItemAty.class, open).setup().get();
		viewer.findViewById(R.id.share).performClick();
		ListView picker = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list);
		// Position 0 picks the first contact, the one the selection check showed as selected.
		picker.performItemClick(picker, 0, 0);

		// The first polled event is the share: mime 2, the sender's number as text, and the name
		// and url of the file to fetch.
		JSONArray events = new JSONArray(relay("GET", "/im/poll?session=" + session, null));
		JSONObject message = events.getJSONObject(0);
		assertEquals(2, message.getInt("mime"));
		assertEquals("13800000000", message.getString("text"));
		File received = new File(Files.createTempDirectory("b").toFile(), message.getString("name"));
		Files.write(received.toPath(), new URL(message.getString("url")).openStream().readAllBytes());
		File out = Files.createTempDirectory("out").toFile();
		// Decoding with the receiver's seed must return 0 and write the plain file under its own
		// name into out, byte for byte equal to it.
		assertEquals(0, JEE.b(received.getPath(), ServerAddress.post("index", "5", "number", "13900000000"), out.getPath()));
		assertArrayEquals(Files.readAllBytes(plain.toPath()), Files.readAllBytes(new File(out, plain.getName()).toPath()));

		// With no carrier left in the camera album, the share fails and says so.
		Host.Provider.rows.remove(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);
		viewer.findViewById(R.id.share).performClick();
		picker = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list);
		picker.performItemClick(picker, 0, 0);
		Host.waitFor(() -> viewer.getString(R.string.share_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(viewer.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
	}

	/** Taps the history's entry, confirms the download; the viewer it opens, after the password when asked for. */
	Intent download(final ShareActivity history, int entry, String name) throws Exception {
		ListView list = (ListView) history.findViewById(R.id.lv_share);
		list.performItemClick(list, entry, entry);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button1).performClick();
		final File kept = new File(MediaFileUtil.getFolderPath(history, 0), name);
		Host.waitFor(() -> kept.exists() && (shadowOf(history).peekNextStartedActivity() != null
				|| ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.password) != null));
		assertTrue(kept.exists());
		if (shadowOf(history).peekNextStartedActivity() == null) {
			AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) password.findViewById(R.id.password)).setText("secret1");
			password.findViewById(R.id.button1).performClick();
			Host.waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
		}
		Intent viewer = shadowOf(history).getNextStartedActivity();
		assertEquals(3, viewer.getIntExtra("mode", -1));
		assertEquals(kept.getPath(), viewer.getStringExtra("path"));
		assertEquals(ServerAddress.post("index", "5", "number", "13900000000"), viewer.getStringExtra("seed"));
		return viewer;
	}

	@Test
	public void sharesReceivedAfterALoginAreKeptAndDownloadedAndASecondLoginForcesThisOneOffline() throws Exception {
		ConnectionService service = startApp();
		final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.userEdit.setText("13900000000");
		login.passwordEdit.setText("secret1");
		login.findViewById(R.id.btn_login).performClick();
		// The login counts as done once one IM login has succeeded; the next check pops the
		// CameraAty launch.
		Host.waitFor(() -> imLogins() >= 1);
		assertEquals(CameraAty.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		String session = connect("13800000000");
		// Two images are sent as the other user to the logged-in client's id, with mime 2 and the
		// sender's number as text, as the app itself sends a share.
		relay("POST", "/im/send?session=" + session + "&to=c13900000000&mime=2&name=20261216101010_5678i.jpg&text=13800000000",
				Host.jpeg(40, 30));
		relay("POST", "/im/send?session=" + session + "&to=c13900000000&mime=2&name=20261216101010_6789i.jpg&text=13800000000",
				Host.jpeg(30, 20));
		final File historyFile = new File(MediaFileUtil.getFolderPath(login, 0), "share_history.txt");
		// Both shares are recorded once the history file holds eight lines; a missing or
		// unreadable file only means not yet.
		Host.waitFor(() -> {
			try {
				return Files.readAllLines(historyFile.toPath()).size() == 8;
			} catch (java.io.IOException e) {
				return false;
			}
		});
		assertTrue(settings.getBoolean("newPics", false));

		ShareActivity history = Robolectric.setupActivity(ShareActivity.class);
		assertEquals(2, history.displayNames.size());
		// The seed loads asynchronously, and download compares the viewer's seed against it.
		Host.waitFor(() -> history.seed != null);
		download(history, 0, "20261216101010_5678i.jpg");
		download(history, 1, "20261216101010_6789i.jpg");

		// Confirming the delete removes the whole history file.
		history.findViewById(R.id.delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button1).performClick();
		assertFalse(historyFile.exists());

		// Opening a second session as the logged-in user makes the service start
		// TerminalLoginDialogActivity with reason 300505; setting that activity up clears
		// isFirstSet and the saved user.
		connect("13900000000");
		Host.waitFor(() -> shadowOf(service).peekNextStartedActivity() != null);
		Intent offline = shadowOf(service).getNextStartedActivity();
		assertEquals(TerminalLoginDialogActivity.class.getName(), offline.getComponent().getClassName());
		assertEquals(300505, offline.getIntExtra("reason", 0));
		Robolectric.buildActivity(TerminalLoginDialogActivity.class, offline).setup();
		assertFalse(settings.getBoolean("isFirstSet", true));
		assertEquals(null, settings.getString("user", null));
	}
}
