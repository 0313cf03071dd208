/*
 * Keeps a per-user list of deleted file names. The table is named filedeletelog_ plus the user
 * stored under "user" in the Settings preferences, and TransferDbHelper creates it. Each call
 * opens the database through the helper and closes it before returning.
 */
package com.syvovio.infosec.safecamera.cloud.transfer;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DeleteLogDao {

	private TransferDbHelper helper;
	private String tableName = "";

	public DeleteLogDao(Context context) {
		helper = new TransferDbHelper(context);
		SharedPreferences userSettings = context.getSharedPreferences(
				"Settings", Context.MODE_PRIVATE);
		String user = userSettings.getString("user", null);
		// With no stored user the name becomes filedeletelog_null, because string concatenation
		// turns null into "null".
		tableName = "filedeletelog" + '_' + user;
	}

	public synchronized void saveDeleted(String filename) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.execSQL("insert into " + tableName + "(filename) values (?)",
					new Object[] { filename });
		} catch (SQLException e) {
			// A failed insert is only logged, so the caller gets no sign that it failed.
			Log.i("err", "Save failed");
		}
		db.close();
	}

	public boolean isDeleted(String filename) {
		boolean deleted = false;

		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + tableName
				+ " where filename = ?", new String[] { filename });
		// This is true as soon as one row matches, so duplicate names make no difference.
		deleted = cursor.moveToNext();
		cursor.close();
		db.close();

		return deleted;
	}
}
