/*
 * Tests of JEE's two calls. embedWatermark hides a photo in a carrier JPEG under a seed, and the
 * result decodes at the carrier's size. JEE.b, with the same seed, writes the photo's bytes back
 * out under its own name. Failing calls must return a negative result and leave no output. The
 * last test goes through ImageLoader: asked for a page in the thumbnail folder, it must write the
 * hidden photo there using the water seed and show it at the photo's size.
 */
package com.syvovio.infosec.safecamera.chjee;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvovio.infosec.safecamera.R;
import com.syvovio.infosec.safecamera.imageloader.DisplayOptionsBuilder;
import com.syvovio.infosec.safecamera.imageloader.ImageLoader;
import com.syvovio.infosec.safecamera.imageloader.display.CenterDisplayer;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Secret files keep the carrier picture and open only with their seed. */
@RunWith(RobolectricTestRunner.class)
public class SecretFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static File jpeg(File file, int width, int height) throws Exception {
		// Creates missing parent folders, since ImageIO.write does not.
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	@Test
	public void embeddedPhotoShowsTheCarrierAndComesBackWithItsSeed() throws Exception {
		// newFile creates an empty file, which ImageIO then overwrites with a 40x30 JPEG.
		File carrier = jpeg(tmp.newFile("carrier.jpg"), 40, 30);
		File photo = jpeg(tmp.newFile("20261216101010_1234.jpg"), 64, 48);
		File out = new File(tmp.getRoot(), "20261216101010_1234i.jpg");

		// 0 means success; the output must then decode at the carrier's 40x30, not the photo's
		// 64x48.
		assertEquals(0, JEE.embedWatermark(carrier.getPath(), photo.getPath(), "seed-1", out.getPath()));
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// Reads only the bounds, so no pixels are decoded.
		BitmapFactory.decodeFile(out.getPath(), bounds);
		assertEquals(40, bounds.outWidth);
		assertEquals(30, bounds.outHeight);

		File dir = tmp.newFolder("out");
		// The output folder is passed with a trailing separator here and without one elsewhere;
		// both must work.
		assertEquals(0, JEE.b(out.getPath(), "seed-1", dir.getPath() + File.separator));
		// Byte for byte, the file written back must equal the original photo.
		assertArrayEquals(Files.readAllBytes(photo.toPath()),
				Files.readAllBytes(new File(dir, photo.getName()).toPath()));
	}

	@Test
	public void failuresGiveANegativeResultAndNoOutput() throws Exception {
		File carrier = jpeg(tmp.newFile("carrier.jpg"), 40, 30);
		File photo = jpeg(tmp.newFile("photo.jpg"), 64, 48);
		File out = new File(tmp.getRoot(), "photoi.jpg");

		File missingOut = new File(tmp.getRoot(), "none.jpg");
		// A carrier path that does not exist must give a negative result.
		assertTrue(JEE.embedWatermark(tmp.getRoot() + "/gone.jpg", photo.getPath(), "seed", missingOut.getPath()) < 0);
		// A null seed must fail as well, and neither failure may create the output file.
		assertTrue(JEE.embedWatermark(carrier.getPath(), photo.getPath(), null, missingOut.getPath()) < 0);
		assertFalse(missingOut.exists());

		assertEquals(0, JEE.embedWatermark(carrier.getPath(), photo.getPath(), "right", out.getPath()));
		File dir = tmp.newFolder("out");
		// The wrong seed must fail, as must a plain carrier that holds nothing.
		assertTrue(JEE.b(out.getPath(), "wrong", dir.getPath()) < 0);
		assertTrue(JEE.b(carrier.getPath(), "right", dir.getPath()) < 0);
		// Neither failed call may leave anything in the output folder.
		assertEquals(0, dir.list().length);
	}

	@Test
	public void albumPageExtractsTheHiddenPhotoWithTheWaterSeedAndShowsIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The camera folder sits under the temporary folder, so the folders MediaFileUtil derives
		// from it sit there too.
		app.getSharedPreferences("Settings", 0).edit().putString("user", "13800000000")
				.putString("folder", tmp.newFolder("DCIM", "Camera").getPath()).commit();
		// Folder 0 holds the user's hidden files and folder 2 the pages the album shows.
		File userFolder = new File(MediaFileUtil.getFolderPath(app, 0));
		File thumbFolder = new File(MediaFileUtil.getFolderPath(app, 2));
		thumbFolder.mkdirs();
		File photo = jpeg(tmp.newFile("20261216101010_1234.jpg"), 64, 48);
		File carrier = jpeg(tmp.newFile("carrier.jpg"), 40, 30);
		userFolder.mkdirs();
		// The hidden file goes where toThumbPath maps the photo's path in the user's folder.
		String hidden = MediaFileUtil.toThumbPath(new File(userFolder, photo.getName()).getPath());
		assertEquals(0, JEE.embedWatermark(carrier.getPath(), photo.getPath(), "seed-1", hidden));

		Field single = ImageLoader.class.getDeclaredField("instance");
		single.setAccessible(true);
		single.set(null, null); // the loader of an earlier test's application
		ImageLoader loader = ImageLoader.getInstance(app);
		// The same seed the photo was hidden with.
		loader.setWaterSeed("seed-1");
		ImageView view = new ImageView(app);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The page path in the thumbnail folder, which does not exist until the loader writes it.
		String page = new File(thumbFolder, photo.getName()).getPath();
		loader.displayImage(page, page, view, new DisplayOptionsBuilder().setPlaceholderRes(R.drawable.ic_stub_big)
				.setErrorRes(R.drawable.ic_error_big).setCacheInMemory(true).setDisplayer(new CenterDisplayer()).build());

		long end = System.currentTimeMillis() + 10000;
		// Polls for up to 10 s until the view's scale type is FIT_CENTER, which the test takes as
		// the sign that the loader has shown its bitmap.
		while (view.getScaleType() != ImageView.ScaleType.FIT_CENTER && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The loader must have written the hidden photo's exact bytes to the page path.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(page).toPath()));
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// A width of 64 shows the view holds the photo, not the 40-wide carrier.
		assertEquals(64, shown.getWidth());
	}
}
