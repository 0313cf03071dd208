/*
 * Download queue for the current user, kept in the table filedownlog_ plus the stored user name,
 * which TransferDbHelper creates. Records go in through saveDownload, and getDownload reads the
 * first row the query returns. removeDownload deletes by file name, and countDownloads gives the
 * queue length. Each method is synchronized on this instance, opens the database and closes it
 * before returning.
 */
package com.syvovio.infosec.safecamera.cloud.transfer;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

// 文件下载记录
public class DownloadLogDao {

	private TransferDbHelper helper;
	private String tableName = "";

	public DownloadLogDao(Context context) {
		helper = new TransferDbHelper(context);
		SharedPreferences userSettings = context.getSharedPreferences(
				"Settings", Context.MODE_PRIVATE);
		String user = userSettings.getString("user", null);
		tableName = "filedownlog" + '_' + user;
	}

	/**
	 * 统计文件下载的队列长度
	 * 
	 * @return
	 */
	public synchronized int countDownloads() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(tableName, new String[] { "filename",
				"downloadurl", "downloadsize", "filesize" }, null, null, null,
				null, null);
		// The cursor's row count is the queue length, and it counts duplicate names separately.
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

	/**
	 * 记录下载过的记录
	 * 
	 * @param record
	 */
	public synchronized void saveDownload(DownloadRecord record) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.execSQL(
					"insert into "
							+ tableName
							+ "(filename, downloadurl, downloadsize, filesize) values (?,?,?,?)",
					new Object[] { record.getFileName(),
							record.getDownloadUrl(),
							record.getDownloadSize(),
							record.getFileSize() });
		} catch (SQLException e) {
			// Insert errors are logged and then ignored, so the method still returns normally.
			Log.i("err", "Save failed");
		}
		db.close();
	}

	/**
	 * 移除下载成功的记录
	 * 
	 * @param filename
	 * @return 成功或失败
	 */
	public synchronized boolean removeDownload(String filename) {
		// The delete removes every row with that name. If nothing is queued under the name, that
		// already counts as success, so the method returns true.
		if (hasDownload(filename)) {
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				db.execSQL("delete from " + tableName + " where filename = ? ",
						new Object[] { filename });
			} catch (SQLException e) {
				Log.i("err", "delete failed");
			}
			db.close();
			// Success is checked with a second query, so the result is false if any row with the
			// name remains.
			return !hasDownload(filename);
		}

		return true;
	}

	/**
	 * 取出第一个需要下载的文件记录
	 * 
	 * @return
	 */
	public synchronized DownloadRecord getDownload() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(tableName, new String[] { "filename",
				"downloadurl", "downloadsize", "filesize" }, null, null, null,
				null, null);
		// An empty queue still returns a record, with a null name and URL and zero sizes, so
		// callers must check the name rather than test for null.
		DownloadRecord record = new DownloadRecord();
		if (cursor.moveToNext()) {
			record.setFileName(cursor.getString(cursor
					.getColumnIndex("filename")));
			record.setDownloadUrl(cursor.getString(cursor
					.getColumnIndex("downloadurl")));
			record.setDownloadSize(cursor.getInt(cursor
					.getColumnIndex("downloadsize")));
			record.setFileSize(cursor.getInt(cursor
					.getColumnIndex("filesize")));
		}
		cursor.close();
		db.close();
		return record;
	}

	/**
	 * 判断是否已经存在下载记录
	 * 
	 * @param fileName
	 * @return
	 */
	public synchronized boolean hasDownload(String fileName) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + tableName
				+ " where filename = ?", new String[] { fileName });
		// moveToNext is true only when at least one row matched.
		boolean result = cursor.moveToNext();
		cursor.close();
		db.close();
		return result;
	}
}
