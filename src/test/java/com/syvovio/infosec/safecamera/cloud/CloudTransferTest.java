/*
 * Runs the cloud transfer tasks to completion and checks what their listeners report and what the
 * server then holds. Two servers are used: the one from Host.server() for folder creation, sliced
 * upload and resumed download, and a local HttpServer built by uploadTo that gives fixed replies
 * for the refused-slice and already-held cases. Every test writes a repeatable pseudo-random file
 * with localFile, runs a task through finish or uploadTo, and compares the outcomes list that the
 * shared listeners append to. Setup must store the user and switches before any task is built, and
 * teardown stops the server.
 */
package com.syvovio.infosec.safecamera.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import com.syvovio.infosec.safecamera.Host;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The cloud folder, sliced uploads (and a refused slice) and resumed downloads. */
@RunWith(RobolectricTestRunner.class)
public class CloudTransferTest {

	StandInServer server;
	Application app;
	/**
	 * Every listener in a test method appends to this one list, so the order of entries follows
	 * the order in which tasks reported. Each entry is a single word, with the filename after
	 * completions, so a whole run can be compared as one string.
	 */
	final List<String> outcomes = new ArrayList<String>();

	@Before
	public void start() throws Exception {
		server = Host.server();
		app = RuntimeEnvironment.getApplication();
		// commit returns only after the values are stored, so the tasks built next read the user
		// and both cloud switches on and the Wi-Fi-only switch off.
		Host.settings().edit().putString("user", "13800000000").putBoolean("onlyWifiSwitch", false)
				.putBoolean("cloudUploadSwitch", true).putBoolean("cloudDownloadSwitch", true).commit();
		Host.wifiOnlyDevice(); // transfers run on a tablet without mobile network
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Blocks on get until the background work ends, then idles the main looper so onPostExecute
	 * and the listener calls it makes have run before the test asserts on outcomes.
	 */
	void finish(AsyncTask<Void, ?, ?> task) throws Exception {
		task.execute().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	File localFile(String name, int size) throws Exception {
		byte[] data = new byte[size];
		// Seeding Random with the size makes the bytes repeatable, so two files of the same size
		// always get the same content.
		new Random(size).nextBytes(data);
		// The file goes in the folder MediaFileUtil gives for index 0, which is created if absent;
		// tests reuse the local name as the remote name.
		File file = new File(MediaFileUtil.getFolderPath(app, 0), name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
		return file;
	}

	UploadListener uploadListener() {
		return new UploadListener() {
			public void onCancel() { outcomes.add("cancel"); }
			public void onComplete(String filename) { outcomes.add("complete " + filename); }
			public void onError() { outcomes.add("error"); }
		};
	}

	@Test
	public void folderIsCreatedAndCreatingItAgainStillSucceeds() throws Exception {
		FolderCreateListener listener = new FolderCreateListener() {
			public void onResult(boolean created) { outcomes.add("created " + created); }
		};
		finish(new CreateFolderTask(app, "13800000000", "sign", 5000, listener));
		// The second call finds the folder already there and must still report true.
		finish(new CreateFolderTask(app, "13800000000", "sign", 5000, listener));
		assertEquals("[created true, created true]", outcomes.toString());
	}

	@Test
	public void fileGoesUpInSlicesAndTheServerHoldsTheSameBytes() throws Exception {
		// 250 * 1024 = 256000 bytes; with the 102400-byte slice size used in the refused-slice
		// case, this size spans three slices (102400, 102400 and 51200).
		File file = localFile("20261216101010_1234i.jpg", 250 * 1024);
		finish(new UploadFileTask(app, "/13800000000/" + file.getName(), file.getName(), "sign", 5000, uploadListener()));
		assertEquals("[complete " + file.getName() + "]", outcomes.toString());

		// Reads the stored copy back through the server's download path and compares it byte for
		// byte with the local file.
		InputStream in = new URL(server.address() + "/download/safecamera/13800000000/" + file.getName()).openStream();
		assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
		in.close();

		finish(new UploadFileTask(app, "/13800000000/" + file.getName(), file.getName(), "sign", 5000, uploadListener()));
		// Uploading the same file a second time must also complete; index 1 is that run's entry,
		// after the first run's completion.
		assertEquals("complete " + file.getName(), outcomes.get(1));
	}

	/**
	 * Counts slice requests made on the HttpServer's handler thread. It is atomic because that
	 * thread is not the test thread, and it is an instance field, so each test starts from zero.
	 */
	final java.util.concurrent.atomic.AtomicInteger slices = new java.util.concurrent.atomic.AtomicInteger();

	/** Uploads a file to a cloud that answers the first request with first and every slice with slice. */
	void uploadTo(String first, String slice) throws Exception {
		HttpServer cloud = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		cloud.createContext("/", ex -> {
			// Only the opening request carries a sha= parameter in its query; every other request
			// counts as a slice and gets the slice reply.
			boolean opening = ex.getRequestURI().getQuery().contains("sha=");
			if (!opening) {
				slices.incrementAndGet();
			}
			byte[] reply = (opening ? first : slice).getBytes("UTF-8");
			// Reads the whole request body before replying, so the client's upload of a slice
			// finishes before the answer arrives.
			ex.getRequestBody().readAllBytes();
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		cloud.start();
		// Port 0 let the OS pick a free port; the app's serverAddress is pointed at that port so
		// the upload talks to this handler.
		Host.settings().edit().putString("serverAddress", "http://127.0.0.1:" + cloud.getAddress().getPort()).commit();
		File file = localFile("20261216101010_4321i.jpg", 250 * 1024);
		UploadFileTask task = new UploadFileTask(app, "/13800000000/" + file.getName(), file.getName(), "sign", 5000, uploadListener());
		try {
			// The five-second bound turns a task that keeps retrying into a test failure instead
			// of a hang.
			task.execute().get(5, java.util.concurrent.TimeUnit.SECONDS);
		} finally {
			// Runs in finally so the switch is cleared and the server stopped even when the wait
			// times out or the task throws.
			Host.settings().edit().putBoolean("cloudUploadSwitch", false).commit();
			cloud.stop(0);
		}
		// Runs the queued main-thread callbacks only after the server is stopped, so outcomes is
		// complete when the test reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void sliceTheServerKeepsRefusingEndsTheUploadWithTheError() throws Exception {
		// A cloud that opens the upload session and refuses every slice.
		uploadTo("{\"code\":0,\"data\":{\"session\":\"s\",\"slice_size\":102400,\"offset\":0}}", "{\"code\":-1,\"message\":\"refused\"}");
		assertEquals("[error]", outcomes.toString());
		// One attempt plus three retries of the first slice make four requests; after that the
		// task reports onError and sends nothing more.
		assertEquals(4, slices.get()); // the first try and three more
	}

	@Test
	public void fileTheCloudHoldsAlreadyCompletesAtTheFirstReply() throws Exception {
		// An opening reply with an access_url and no session completes the upload at once, so the
		// refusing slice reply is never used.
		uploadTo("{\"code\":0,\"data\":{\"access_url\":\"http://127.0.0.1/safecamera/f\"}}", "{\"code\":-1}");
		assertEquals("[complete 20261216101010_4321i.jpg]", outcomes.toString());
		assertEquals(0, slices.get());
	}

	@Test
	public void downloadResumesFromItsOffsetAndTheFileEndsWhole() throws Exception {
		File file = localFile("20261216101010_5678i.jpg", 30000);
		byte[] whole = Files.readAllBytes(file.toPath());
		finish(new UploadFileTask(app, "/13800000000/" + file.getName(), file.getName(), "sign", 5000, uploadListener()));
		// Truncating the 30000-byte file to 12000 bytes leaves a partial copy; the task is given
		// 12000 as its start and 30000 as the total, so it must fetch the remaining 18000 bytes
		// and append them.
		RandomAccessFile partial = new RandomAccessFile(file, "rw");
		partial.setLength(12000);
		partial.close();

		final List<Integer> progress = new ArrayList<Integer>();
		finish(new FileDownloadTask(app, server.address() + "/download/safecamera/13800000000/" + file.getName(),
				file.getName(), 12000, whole.length, "sign", new DownloadListener() {
					public void onCancel() { outcomes.add("cancel"); }
					public void onComplete(String filename) { outcomes.add("downloaded " + filename); }
					public void onError() { outcomes.add("error"); }
					public void onProgress(int done, int total, String filename) { progress.add(done); }
				}));
		// Index 1 because index 0 holds the completion of the upload that stored the file.
		assertEquals("downloaded " + file.getName(), outcomes.get(1));
		// The last progress value reported must equal the full length, 30000 here.
		assertEquals(Integer.valueOf(whole.length), progress.get(progress.size() - 1));
		assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
	}
}
