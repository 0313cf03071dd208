/*
 * Drives the album and viewer activities against files on disk. Setup resets the ImageLoader
 * singleton, saves a logged-in user, registers that user on the test server and fetches its seed,
 * then creates folder 0, where hidden files live. photo() writes a JPEG with its thumbnail, hide()
 * embeds a plain file into a carrier with the seed, and openSecret() opens a secret album's first
 * item with the password secret1. Mode 0 is used for secret photos, 1 for the camera album and 2
 * for secret videos, and the viewer extracts secret items into folder 2.
 */
package com.syvovio.infosec.safecamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.infosec.safecamera.chjee.JEE;
import com.syvovio.infosec.safecamera.imageloader.ImageLoader;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The album of a mode, its password, selection and delete, and the viewer with its videos. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	StandInServer server;
	SharedPreferences settings;
	File camera;
	File userFolder;
	String seed;

	@Before
	public void start() throws Exception {
		server = Host.server();
		Field loader = ImageLoader.class.getDeclaredField("instance");
		loader.setAccessible(true);
		loader.set(null, null); // the loader of an earlier test's application
		settings = Host.settings();
		camera = Host.camera();
		settings.edit().putBoolean("isFirstSet", true).putString("user", "13800000000").commit();
		Host.register("13800000000");
		// The seed the server returns for the user; hide() embeds with it, and the viewer's intent
		// must carry the same value.
		seed = ServerAddress.post("index", "5", "number", "13800000000");
		userFolder = new File(MediaFileUtil.getFolderPath(RuntimeEnvironment.getApplication(), 0));
		userFolder.mkdirs();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** A photo as the camera keeps it: the file and its album thumbnail. */
	File photo(File folder, String name) throws Exception {
		File file = new File(folder, name);
		Files.write(file.toPath(), Host.jpeg(64, 48));
		// The thumbnail is built from a decode bounded by 288 and 512, the same call hide() makes
		// for hidden files.
		MediaFileUtil.createThumbnail(file.getPath(), MediaFileUtil.imageThumbnail(file.getPath(), 288, 512),
				RuntimeEnvironment.getApplication());
		return file;
	}

	AlbumAty album(int mode) {
		return Robolectric.buildActivity(AlbumAty.class, new Intent().putExtra("mode", mode)).setup().get();
	}

	View thumbnail(AlbumAty aty, int position) {
		// Takes the grid cell, its first child, then that child's first child: the view that takes
		// clicks, so this depends on the item layout's nesting.
		return ((ViewGroup) ((ViewGroup) aty.albumView.getChildAt(position)).getChildAt(0)).getChildAt(0);
	}

	/**
	 * Needs a password dialog to be showing; button1 confirms it.
	 */
	void enterPassword(String password) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.password)).setText(password);
		dialog.findViewById(R.id.button1).performClick();
	}

	/** A secret file in the user's folder, with its album thumbnail, hiding plain. */
	File hide(File plain, String hiddenName) throws Exception {
		// Every call rewrites the same carrier IMG_1.jpg in the camera folder, so only the last
		// carrier remains.
		File carrier = photo(camera, "IMG_1.jpg");
		File hidden = new File(userFolder, hiddenName);
		JEE.embedWatermark(carrier.getPath(), plain.getPath(), seed, hidden.getPath());
		// The hidden file gets its own thumbnail so that the secret album lists it.
		MediaFileUtil.createThumbnail(hidden.getPath(), MediaFileUtil.imageThumbnail(hidden.getPath(), 288, 512), RuntimeEnvironment.getApplication());
		return hidden;
	}

	/** The album of a secret mode, its first item opened with the password. */
	AlbumItemAty openSecret(int mode) throws Exception {
		final AlbumAty aty = album(mode);
		// The album fills in seed on its own schedule, so the test waits for it rather than
		// tapping at once.
		Host.waitFor(() -> aty.seed != null);
		thumbnail(aty, 0).performClick();
		enterPassword("secret1");
		// The viewer starts only after the password is checked; peek leaves the intent in place
		// for getNextStartedActivity() below.
		Host.waitFor(() -> shadowOf(aty).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(AlbumItemAty.class, shadowOf(aty).getNextStartedActivity()).setup().get();
	}

	@Test
	public void secretAlbumOpensAnItemOnlyWithThePassword() throws Exception {
		File plain = photo(Files.createTempDirectory("shot").toFile(), "20261216101010_1234.jpg");
		hide(plain, "20261216101010_1234i.jpg");
		final AlbumAty aty = album(0);
		Host.waitFor(() -> aty.seed != null);

		thumbnail(aty, 0).performClick();
		// A wrong password shows the password_wrong toast and clears the field, which is the same
		// view read below.
		enterPassword("wrong12");
		final EditText field = (EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.password);
		Host.waitFor(() -> aty.getString(R.string.password_wrong).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(aty.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
		assertEquals("", field.getText().toString());

		thumbnail(aty, 0).performClick();
		enterPassword("secret1");
		Host.waitFor(() -> shadowOf(aty).peekNextStartedActivity() != null);
		Intent viewer = shadowOf(aty).getNextStartedActivity();
		assertEquals(AlbumItemAty.class.getName(), viewer.getComponent().getClassName());
		assertEquals(seed, viewer.getStringExtra("seed"));

		final AlbumItemAty item = Robolectric.buildActivity(AlbumItemAty.class, viewer).setup().get();
		// There is one hidden item, so the counter reads 1/1; after it is extracted it leaves the
		// album and the counter reads 0/0.
		assertEquals("1/1", item.countView.getText().toString());
		final File extracted = new File(MediaFileUtil.getFolderPath(item, 2), plain.getName());
		Host.waitFor(extracted::exists);
		// The copy extracted into folder 2 must match the plain file byte for byte.
		assertArrayEquals(Files.readAllBytes(plain.toPath()), Files.readAllBytes(extracted.toPath()));
		item.findViewById(R.id.extract).performClick();
		// Extract writes the file under its plain name into the camera folder.
		assertTrue(new File(camera, plain.getName()).exists());
		assertEquals("0/0", item.countView.getText().toString());
	}

	@Test
	public void withNoCameraFolderSavedThePlainAlbumIsEmptyAndASecretItemStillOpens() throws Exception {
		File plain = photo(Files.createTempDirectory("shot").toFile(), "20261216101010_1234.jpg");
		hide(plain, "20261216101010_1234i.jpg");
		// Without the saved folder setting, the plain album of mode 1 comes up empty, yet the
		// secret album still works.
		settings.edit().remove("folder").commit();
		assertEquals(View.INVISIBLE, album(1).albumView.getVisibility()); // the empty album
		AlbumItemAty item = openSecret(0);
		File extracted = new File(MediaFileUtil.getFolderPath(item, 2), plain.getName());
		Host.waitFor(extracted::exists);
		assertArrayEquals(Files.readAllBytes(plain.toPath()), Files.readAllBytes(extracted.toPath()));
	}

	@Test
	public void secretViewerDeletesThenExtractsTheShownItem() throws Exception {
		File shots = Files.createTempDirectory("shot").toFile();
		for (int i = 1; i <= 3; i++) {
			// Three shots, 10, 20 and 30 pixels wide, so that their bytes differ.
			File plain = new File(shots, "2026121610101" + i + "_" + i + ".jpg");
			Files.write(plain.toPath(), Host.jpeg(10 * i, 10));
			hide(plain, "2026121610101" + i + "_" + i + "i.jpg");
		}
		final AlbumItemAty item = openSecret(0);
		java.util.List<String> names = new java.util.ArrayList<String>();
		for (String path : item.getIntent().getStringArrayListExtra("list")) {
			// The list extra holds thumbnail paths; fromThumbName and then toOriginalPath turn
			// each into the plain name the viewer extracts.
			names.add(MediaFileUtil.toOriginalPath(new File(MediaFileUtil.fromThumbName(path)).getName()));
		}
		final File temp = new File(MediaFileUtil.getFolderPath(item, 2));
		// Waits for the second item's extraction, because deleting the first item makes it the
		// shown one.
		Host.waitFor(() -> new File(temp, names.get(1)).exists());
		item.findViewById(R.id.delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button1).performClick();
		// After the shown first item is deleted, the viewer shows the first of the two that
		// remain: 1/2.
		assertEquals("1/2", item.countView.getText().toString());
		Host.waitFor(() -> new File(temp, names.get(2)).exists());
		item.findViewById(R.id.extract).performClick();
		// The extracted file is the second shot, not the deleted first one, which never reaches
		// the camera folder.
		assertArrayEquals(Files.readAllBytes(new File(shots, names.get(1)).toPath()), Files.readAllBytes(new File(camera, names.get(1)).toPath()));
		assertFalse(new File(camera, names.get(0)).exists());
		// The third item's file in the user folder, named by toThumbPath, is left in place.
		assertTrue(new File(userFolder, MediaFileUtil.toThumbPath(names.get(2))).exists());
	}

	@Test
	public void secretVideoViewerPlaysTheNextVideo() throws Exception {
		File shots = Files.createTempDirectory("shot").toFile();
		for (String name : new String[] { "video20261216101010_1111", "video20261216101011_2222" }) {
			File video = new File(shots, name + ".mp4");
			// Each video's content is just its name, so the two files differ.
			Files.write(video.toPath(), name.getBytes("UTF-8"));
			hide(video, name + "m.jpg");
			// The phone's video has a frame for the viewer's preview (Robolectric's getFrameAtTime() reads 1 µs).
			ShadowMediaMetadataRetriever.addFrame(MediaFileUtil.getFolderPath(RuntimeEnvironment.getApplication(), 2) + File.separator
					+ video.getName(), 1, BitmapFactory.decodeByteArray(Host.jpeg(64, 48), 0, 2000));
		}
		AlbumItemAty item = openSecret(2);
		View player = item.findViewById(R.id.videoview);
		// The first page's play icon; its tag holds the extracted video path, which must exist
		// before the click.
		View play = item.viewPager.getChildAt(0).findViewById(R.id.videoicon);
		Host.waitFor(() -> new File((String) play.getTag()).exists());
		play.performClick();
		assertEquals(View.VISIBLE, player.getVisibility());
		// The index is 0 before next and 1 after it, and next must not show the no_more toast.
		assertEquals(0, item.currentIndex);
		player.findViewById(R.id.video_next).performClick();
		assertEquals(1, item.currentIndex);
		assertFalse(item.getString(R.string.no_more).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void longPressSelectsAndDeleteRemovesTheSelectedPhotos() throws Exception {
		File first = photo(camera, "20261216101010_1111.jpg");
		File second = photo(camera, "20261216101011_2222.jpg");
		AlbumAty aty = album(1);
		assertEquals(2, aty.albumView.getAdapter().getCount());

		// A long press enters selection mode with one item counted; selectAll then counts both.
		thumbnail(aty, 0).performLongClick();
		assertEquals(View.VISIBLE, aty.findViewById(R.id.header_bar_select).getVisibility());
		assertEquals("1", aty.selectCounter.getText().toString());
		aty.selectAll.performClick();
		assertEquals("2", aty.selectCounter.getText().toString());

		aty.findViewById(R.id.share).performClick();
		// Share sends one chooser whose wrapped intent lists both files as EXTRA_STREAM uris.
		Intent chooser = shadowOf(aty).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		java.util.List<android.net.Uri> sent = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
				.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertTrue(sent.contains(android.net.Uri.fromFile(first)) && sent.contains(android.net.Uri.fromFile(second)));

		aty.findViewById(R.id.delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation text includes the count 2; confirming deletes both files and leaves
		// selection mode.
		assertTrue(((TextView) confirm.findViewById(R.id.textView2)).getText().toString().contains("2"));
		confirm.findViewById(R.id.button1).performClick();
		assertFalse(first.exists());
		assertFalse(second.exists());
		assertEquals(View.GONE, aty.findViewById(R.id.header_bar_select).getVisibility());
	}

	@Test
	public void plainViewerHidesThePhotoInACarrier() throws Exception {
		File carrier = photo(camera, "IMG_1.jpg");
		// CameraTest.carrier() prepares the file, and the media provider is created under the
		// media authority before the album opens.
		CameraTest.carrier(carrier);
		Robolectric.buildContentProvider(Host.Provider.class).create("media");
		// Gives the carrier an old modification time; the test then treats thumbnail 0 as the new
		// shot.
		carrier.setLastModified(1000000L);
		File shot = photo(camera, "20261216101010_3333.jpg");
		AlbumAty aty = album(1);
		thumbnail(aty, 0).performClick();
		Intent viewer = shadowOf(aty).getNextStartedActivity();
		assertEquals(1, viewer.getIntExtra("mode", -1));
		// The seed is added to the intent the album built before the viewer is created.
		AlbumItemAty item = Robolectric.buildActivity(AlbumItemAty.class, viewer.putExtra("seed", seed)).setup().get();
		item.findViewById(R.id.embed).performClick();
		File hidden = new File(userFolder, "20261216101010_3333i.jpg");
		assertTrue(hidden.exists());
		// The hidden file is a decodable picture 64 pixels wide, and the shot itself has been
		// removed.
		assertEquals(64, BitmapFactory.decodeFile(hidden.getPath()).getWidth());
		assertFalse(shot.exists());
	}

	@Test
	public void viewerPlaysAVideoAndMovesToTheNextOne() throws Exception {
		// The files hold only the text mp4; their thumbnails come from a decoded JPEG.
		for (String name : new String[] { "video20261216101010_1111.mp4", "video20261216101011_2222.mp4" }) {
			File video = new File(camera, name);
			Files.write(video.toPath(), "mp4".getBytes("UTF-8"));
			MediaFileUtil.createThumbnail(video.getPath(), BitmapFactory.decodeByteArray(Host.jpeg(64, 48), 0, 2000),
					RuntimeEnvironment.getApplication());
		}
		AlbumAty aty = album(1);
		thumbnail(aty, 0).performClick();
		AlbumItemAty item = Robolectric.buildActivity(AlbumItemAty.class, shadowOf(aty).getNextStartedActivity()).setup().get();
		View player = item.findViewById(R.id.videoview);
		item.viewPager.getChildAt(0).findViewById(R.id.videoicon).performClick();
		assertEquals(View.VISIBLE, player.getVisibility());
		int first = item.currentIndex;
		player.findViewById(R.id.video_next).performClick();
		// Pressing next and then previous must return to the starting index, whichever video
		// opened first.
		player.findViewById(R.id.video_previous).performClick();
		assertEquals(first, item.currentIndex);
		// Presses toward the end that has no neighbour, previous at index 0 and otherwise next,
		// which shows no_more.
		player.findViewById(first == 0 ? R.id.video_previous : R.id.video_next).performClick();
		assertEquals(item.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
		// Back closes the player, leaving it GONE.
		item.onBackPressed();
		assertEquals(View.GONE, player.getVisibility());
	}
}
