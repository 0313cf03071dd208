/*
 * Groups the sharing helpers. Backend posts look up a user's key seed and which contact numbers
 * are registered. sendShareInBackground ties these together: it embeds a file in a random carrier
 * picture with the receiver's seed and sends the result as an IM message. Received shares are
 * moved from folder 3 of getFolderPath into folder 0. The index value selects the backend
 * operation in each post.
 */
package com.syvovio.infosec.safecamera.login;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.AlbumItemAty;
import com.syvovio.infosec.safecamera.MainApplication;
import com.syvovio.infosec.safecamera.R;
import com.syvovio.infosec.safecamera.ServerAddress;
import com.syvovio.infosec.safecamera.chjee.JEE;
import com.syvovio.infosec.safecamera.contact.Contact;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;
import com.syvovio.restClient.JsonReqClient;
import com.yzx.api.UCSMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sharing between users of the app: key seeds, which contacts use the app, sending a file to one
 * of them and keeping what was received.
 */
public class ShareUtils {

	public static String getVersionName(Context context) {
		try {
			// Returns the version name from the package manager, or an empty string when the
			// package is not found.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The user's key seed from the backend (index 5); null for an unknown user or no answer. */
	public String lookupUserByName(String user) {
		String seed = ServerAddress.post("index", "5", "number", user);
		// A null answer and an empty answer both mean no seed, so callers only need to test for
		// null.
		return seed == null || seed.length() == 0 ? null : seed;
	}

	/** The phone's contacts; those whose number belongs to a user of the app are selected. */
	public ArrayList<Contact> matchContactsOnApp(Context context) {
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		// Queries every phone number with its display name; a contact with several numbers gives
		// several entries.
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, null);
		StringBuilder numbers = new StringBuilder();
		while (cursor != null && cursor.moveToNext()) {
			Contact contact = new Contact();
			contact.setName(cursor.getString(0));
			contact.setNumber(cursor.getString(1));
			contacts.add(contact);
			// Numbers are normalised and joined with commas; for example, "+86 138 0000" and "139
			// 1111" become "1380000,1391111".
			numbers.append(numbers.length() > 0 ? "," : "").append(plainNumber(contact.getNumber()));
		}
		if (cursor != null) {
			cursor.close();
		}
		// With no contacts, no request is made. With no answer, the selection is left as Contact
		// sets it.
		String users = contacts.isEmpty() ? null : ServerAddress.post("index", "6", "numbers", numbers.toString());
		if (users != null) {
			// The registered numbers come back comma-separated and are compared after the same
			// normalisation, so spacing or a +86 prefix in the address book does not prevent a
			// match.
			List<String> registered = Arrays.asList(users.split(","));
			for (Contact contact : contacts) {
				contact.setSelected(registered.contains(plainNumber(contact.getNumber())));
			}
		}
		return contacts;
	}

	private static String plainNumber(String number) {
		// Removes all spaces, then every "+86"; a null number becomes empty.
		return number == null ? "" : number.replace(" ", "").replace("+86", "");
	}

	/** The file's lines; empty when it can't be read. */
	public static ArrayList<String> readLines(String path) {
		ArrayList<String> lines = new ArrayList<String>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			// Reads UTF-8 lines until end of file. On an IOException, the lines read before the
			// failure are still returned.
			for (String line; (line = in.readLine()) != null;) {
				lines.add(line);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lines;
	}

	/**
	 * Sends plainFile to the user of number through the IM service, hidden in a carrier picture with
	 * that user's key seed so that only their seed opens it. Progress comes back as
	 * "com.yzx.send_file" broadcasts; a failure closes the progress and says so.
	 */
	public static void sendShareInBackground(final AlbumItemAty activity, final String number, final String plainFile) {
		// Picked here on the UI thread: with no carrier, pickRandomImage shows a toast.
		final String carrier = MediaFileUtil.pickRandomImage(activity);
		new Thread() {
			@Override
			public void run() {
				String seed = new ShareUtils().lookupUserByName(number);
				String clientNumber = (String) MainApplication.parseClientInfo(new JsonReqClient()
						.findClientByMobile("YOUR_ACCOUNT_SID", "YOUR_AUTH_TOKEN", number, "YOUR_APP_ID")).get("clientNumber");
				// The output in folder 3 is named by toThumbPath of the plain file's name. Its
				// folder is created here because embedding writes there.
				File temp = new File(MediaFileUtil.getFolderPath(activity, 3), MediaFileUtil.toThumbPath(new File(plainFile).getName()));
				temp.getParentFile().mkdirs();
				// All four must hold: a seed, a client number, a carrier and a non-negative embed
				// result. Embedding runs only when the first three are present; any failure falls
				// through to the failure path.
				if (seed != null && clientNumber != null && carrier != null
						&& JEE.embedWatermark(carrier, plainFile, seed, temp.getPath()) >= 0) {
					String sender = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("user", null);
					// Sent from the saved user with type 2. This path does not touch the progress
					// dialog.
					UCSMessage.sendUcsMessage(clientNumber, sender, temp.getPath(), 2);
					return;
				}
				// The dialog and toast are handled back on the main thread, because this code runs
				// on the background thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.progressDialog.dismiss();
						Toast.makeText(activity, activity.getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}

	/**
	 * A downloaded share moves from the temporary folder into the user's folder, where the share
	 * history and the viewer find it; the viewer opens it with the user's own seed.
	 */
	public static void saveSharedImage(String fileName, String clientId, String seed, Context context) {
		File folder = new File(MediaFileUtil.getFolderPath(context, 0));
		folder.mkdirs();
		// renameTo's boolean result is ignored, so a failed move leaves the file in folder 3.
		new File(MediaFileUtil.getFolderPath(context, 3), fileName).renameTo(new File(folder, fileName));
	}
}
