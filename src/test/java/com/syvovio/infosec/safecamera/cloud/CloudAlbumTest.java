/*
 * End-to-end tests of the cloud album against the server. queue writes a file into the user's
 * folder and logs it for upload. UploadService then sends everything logged, and CloudFileActivity
 * lists the server's files into its static cloudFiles. From there a tap queues a download for
 * DownloadService, and a long press starts selection for deleting. held() asks the server directly
 * what it keeps, so deletions are checked on the server and not just in the list.
 */
package com.syvovio.infosec.safecamera.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.syvovio.infosec.safecamera.CameraAty;
import com.syvovio.infosec.safecamera.Host;
import com.syvovio.infosec.safecamera.R;
import com.syvovio.infosec.safecamera.cloud.transfer.UploadLogDao;
import com.syvovio.infosec.safecamera.cloud.transfer.UploadRecord;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;
import com.syvovio.infosec.safecamera.transmission.service.DownloadService;
import com.syvovio.infosec.safecamera.transmission.service.UploadService;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** The queued uploads go up, the cloud album lists them, downloads one, deletes another. */
@RunWith(RobolectricTestRunner.class)
public class CloudAlbumTest {

	StandInServer server;
	Application app;
	File userFolder;

	@Before
	public void start() throws Exception {
		server = Host.server();
		app = RuntimeEnvironment.getApplication();
		// A logged-in user with cloud, upload and download all on and Wi-Fi not required, so
		// transfers may start on any network.
		Host.settings().edit().putBoolean("isFirstSet", true).putString("user", "13800000000").putBoolean("cloudSwitch", true)
				.putBoolean("cloudUploadSwitch", true).putBoolean("cloudDownloadSwitch", true).putBoolean("onlyWifiSwitch", false).commit();
		Host.register("13800000000");
		userFolder = new File(MediaFileUtil.getFolderPath(app, 0));
		// The user's folder is created here, since queue writes into it directly.
		userFolder.mkdirs();
	}

	@After
	public void stop() {
		server.stop();
	}

	File queue(String name, int size) throws Exception {
		byte[] data = new byte[size];
		// Seeded with the size, so a given size always gives the same bytes.
		new Random(size).nextBytes(data);
		File file = new File(userFolder, name);
		Files.write(file.toPath(), data);
		UploadRecord record = new UploadRecord();
		record.setFileName(name);
		record.setLocalPath(file.getPath());
		// The remote path is the user's number followed by the file name.
		record.setRemotePath("/13800000000/" + name);
		new UploadLogDao(app).saveUpload(record);
		return file;
	}

	@Test
	public void queuedFilesGoUpThenTheAlbumDownloadsAndDeletes() throws Exception {
		// One file of 150 KiB and one of 3000 bytes.
		File first = queue("20261216101010_1111i.jpg", 150 * 1024);
		File second = queue("20261216101011_2222i.jpg", 3000);
		byte[] firstBytes = Files.readAllBytes(first.toPath());
		final UploadLogDao uploads = new UploadLogDao(app);
		Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
		// The upload log empties as files go up, so a count of 0 means both were sent.
		Host.waitFor(() -> uploads.countUploads() == 0);
		assertEquals(0, uploads.countUploads());
		// The first file is deleted locally so that its reappearance proves the download.
		first.delete();

		final CloudFileActivity album = Robolectric.setupActivity(CloudFileActivity.class);
		// The progress dialog closes once the listing has loaded.
		Host.waitFor(() -> !album.progressDialog.isShowing());
		assertEquals(2, album.fileList.getAdapter().getCount());
		// The listing's order is not fixed, so the first file's row is looked up.
		int index = CloudFileActivity.cloudFiles.get(0).getName().equals(first.getName()) ? 0 : 1;
		ListView list = album.fileList;
		list.performItemClick(list.getChildAt(index), index, index);
		// The download is logged under the file name with ".icd" appended.
		assertTrue(album.downloadLogDao.hasDownload(first.getName() + ".icd"));
		assertEquals(TransferState.WAITING, album.adapter.getStatusMap().get(index));

		Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
		Host.waitFor(first::exists);
		assertArrayEquals(firstBytes, Files.readAllBytes(first.toPath()));
		// Once the file is back, tapping its row again must open a dialog with a password field.
		list.performItemClick(list.getChildAt(index), index, index);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.password));

		int other = 1 - index;
		// A long press on the other row starts selection and shows the bottom bar with the delete
		// button.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(other), other, other);
		assertEquals(View.VISIBLE, album.findViewById(R.id.cloud_file_listview_bottom).getVisibility());
		album.findViewById(R.id.cloud_file_delete).performClick();
		// button1 confirms the delete dialog.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button1).performClick();
		Host.waitFor(() -> CloudFileActivity.cloudFiles.size() == 1);
		assertEquals(first.getName(), CloudFileActivity.cloudFiles.get(0).getName());
		assertTrue(held().contains(first.getName()));
		assertFalse(held().contains(second.getName()));
	}

	/** The stand-in's listing of the user's cloud folder. */
	String held() {
		java.util.Map<String, Object> listing = new java.util.HashMap<String, Object>();
		listing.put("op", "list");
		// A GET of the server's files path for the user's folder with op=list and no extra
		// headers.
		return CloudHttpClient.request(server.address() + "/files/v1/A/safecamera/13800000000/", listing, "GET",
				new java.util.HashMap<String, String>(), 5000);
	}

	@Test
	public void oneCheckedRowIsDeletedWhileAnUploadIsHalfDoneAndTheRefreshLeavesTheUploadOut() throws Exception {
		queue("20261216101010_1111i.jpg", 3000);
		queue("20261216101011_2222i.jpg", 4000);
		final UploadLogDao uploads = new UploadLogDao(app);
		Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
		Host.waitFor(() -> uploads.countUploads() == 0);
		// A third file of 250 KiB, larger than the 102400-byte slices sent below.
		File third = queue("20261216101012_3333i.jpg", 250 * 1024);
		UploadFileTask half = new UploadFileTask(app, "/13800000000/" + third.getName(), third.getName(), "sign", 5000, null);
		// The first slice's reply carries the session under data.session, which the next slice
		// must send.
		String session = new org.json.JSONObject(half.uploadFirstSlice("safecamera", "/13800000000/" + third.getName(), third.getPath(),
				102400)).getJSONObject("data").getString("session");
		// One more slice from offset 0, so the file is only partly up when the album opens.
		half.uploadSlice("safecamera", "/13800000000/" + third.getName(), third.getPath(), session, 0, 102400);
		// The server already names the half-done file in its listing.
		assertTrue(held().contains(third.getName()));

		final CloudFileActivity album = Robolectric.setupActivity(CloudFileActivity.class);
		Host.waitFor(() -> !album.progressDialog.isShowing());
		// The album must leave the half-done upload out and list only the two finished ones.
		assertEquals(2, album.fileList.getAdapter().getCount());
		String kept = CloudFileActivity.cloudFiles.get(0).getName();
		String deleted = CloudFileActivity.cloudFiles.get(1).getName();
		ListView list = album.fileList;
		// Long press, taps and another long press leave the counter at 2; the last tap on row 0
		// then leaves row 1 alone checked for the delete.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		list.performItemClick(list.getChildAt(1), 1, 1);
		// A long press in selection mode adds its row to the checked ones.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		assertEquals("2", album.selectCounter.getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		album.findViewById(R.id.cloud_file_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button1).performClick();
		final FileListAdapter before = album.adapter;
		// A refresh after deleting installs a new adapter, so its replacement marks the end of the
		// delete.
		Host.waitFor(() -> album.adapter != before);
		assertTrue(held().contains(kept));
		assertFalse(held().contains(deleted));
		assertEquals(1, CloudFileActivity.cloudFiles.size());
		// Only the kept file remains; the half-done upload is still left out after the refresh.
		assertEquals(kept, CloudFileActivity.cloudFiles.get(0).getName());
	}

	@Test
	public void networkChangeStartsTheTransfersWhileCloudIsOn() throws Exception {
		CameraAty camera = Robolectric.setupActivity(CameraAty.class);
		// A connectivity broadcast with cloud on must start UploadService; the loop skips any
		// other services started before it.
		camera.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started;
		do {
			started = shadowOf(app).getNextStartedService();
		} while (started != null && !started.getComponent().getClassName().equals(UploadService.class.getName()));
		assertNotNull(started);

		// With cloud off, a second broadcast may start neither upload nor download.
		app.getSharedPreferences("Settings", 0).edit().putBoolean("cloudSwitch", false).commit();
		camera.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent next; (next = shadowOf(app).getNextStartedService()) != null;) {
			assertFalse(next.getComponent().getClassName().equals(UploadService.class.getName())
					|| next.getComponent().getClassName().equals(DownloadService.class.getName()));
		}
	}
}
