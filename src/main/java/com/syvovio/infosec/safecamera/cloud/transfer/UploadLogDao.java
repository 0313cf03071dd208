/*
 * Upload queue for the current user, kept in the table fileuplog_ plus the stored user name, which
 * TransferDbHelper creates. saveUpload appends a row of file name, local path and remote path.
 * getUploads returns every row, while getUpload returns only the first row. hasUpload tells
 * whether a name is queued, and the list's selection listeners use it to keep those rows from
 * being checked. removeUpload deletes by name, and each method is synchronized on this instance
 * and closes the database before it returns.
 */
package com.syvovio.infosec.safecamera.cloud.transfer;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class UploadLogDao {

	private TransferDbHelper helper;
	private String tableName = "";

	public UploadLogDao(Context context) {
		helper = new TransferDbHelper(context);
		SharedPreferences userSettings = context.getSharedPreferences(
				"Settings", Context.MODE_PRIVATE);
		String user = userSettings.getString("user", null);
		tableName = "fileuplog" + '_' + user;
	}

	/**
	 * 统计文件同步的队列长度
	 * 
	 * @return
	 */
	public synchronized int countUploads() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(tableName, new String[] { "filename",
				"localpath", "remotepath" }, null, null, null, null, null);
		// The cursor's row count is the queue length, and it counts duplicate names separately.
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

	/**
	 * 记录同步的文件记录
	 * 
	 * @param record
	 */
	public synchronized void saveUpload(UploadRecord record) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.execSQL(
					"insert into "
							+ tableName
							+ "(filename, localpath, remotepath) values (?,?,?)",
					new Object[] { record.getFileName(),
							record.getLocalPath(),
							record.getRemotePath() });
		} catch (SQLException e) {
			// A failed insert is only logged, so the record may be missing without the caller
			// knowing.
			Log.i("err", "Save failed");
		}
		db.close();
	}

	/**
	 * 移除同步成功的文件记录
	 * 
	 * @param filename
	 * @return
	 */
	public synchronized boolean removeUpload(String filename) {
		// The delete removes every row with that name. If no row has the name, the method returns
		// true, the same as after a successful delete.
		if (hasUpload(filename)) {
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				db.execSQL("delete from " + tableName + " where filename = ? ",
						new Object[] { filename });
			} catch (SQLException e) {
				Log.i("err", "delete failed");
			}
			db.close();
			// Success is checked with a second query, so the result is false if any row with the
			// name is still present.
			return !hasUpload(filename);
		}

		return true;
	}

	/**
	 * 取出所有需要同步的文件记录
	 * 
	 * @return
	 */
	public synchronized ArrayList getUploads() {
		// Raw list of UploadRecord in cursor order, empty when nothing is queued; callers cast
		// each element.
		ArrayList uploadList = new ArrayList();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(tableName, new String[] { "filename",
				"localpath", "remotepath" }, null, null, null, null, null);

		while (cursor.moveToNext()) {
			UploadRecord record = new UploadRecord();
			record.setFileName(cursor.getString(cursor
					.getColumnIndex("filename")));
			record.setLocalPath(cursor.getString(cursor
					.getColumnIndex("localpath")));
			record.setRemotePath(cursor.getString(cursor
					.getColumnIndex("remotepath")));
			uploadList.add(record);
		}

		cursor.close();
		db.close();
		return uploadList;
	}

	/**
	 * 判断是否已经存在同步记录
	 * 
	 * @param fileName
	 * @return
	 */
	public synchronized boolean hasUpload(String fileName) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + tableName
				+ " where filename = ?", new String[] { fileName });
		// moveToNext is true only when at least one row matched the name.
		boolean result = cursor.moveToNext();
		cursor.close();
		db.close();
		return result;
	}

	/**
	 * 取出一个需要同步的文件记录
	 * 
	 * @return
	 */
	public synchronized UploadRecord getUpload() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(tableName, new String[] { "filename",
				"localpath", "remotepath" }, null, null, null, null, null);

		// With an empty queue this still returns a record, with all three fields null, so callers
		// must check the file name rather than test for null.
		UploadRecord record = new UploadRecord();
		if (cursor.moveToNext()) {
			record.setFileName(cursor.getString(cursor
					.getColumnIndex("filename")));
			record.setLocalPath(cursor.getString(cursor
					.getColumnIndex("localpath")));
			record.setRemotePath(cursor.getString(cursor
					.getColumnIndex("remotepath")));
		}

		cursor.close();
		db.close();
		return record;
	}

}
