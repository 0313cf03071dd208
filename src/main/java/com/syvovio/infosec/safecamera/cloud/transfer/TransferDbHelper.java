/*
 * Opens the SQLite file cloud_file_trans_management.db and makes three per-user queue tables:
 * downloads, uploads and deletes. Each table name is a prefix, an underscore and the user stored
 * under "user" in the Settings preferences. Each DAO in this package builds its own helper and
 * derives the same names, so its queries reach the tables made here.
 */
package com.syvovio.infosec.safecamera.cloud.transfer;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TransferDbHelper extends SQLiteOpenHelper {

	private String downloadTableName = "";
	private String uploadTableName = "";
	private String deleteTableName = "";

	public TransferDbHelper(Context context) {
		// Version 1 is passed here. Raising it would trigger onUpgrade, which drops the current
		// user's three tables and recreates them empty.
		super(context, "cloud_file_trans_management.db", null, 1);
		SharedPreferences userSettings = context.getSharedPreferences(
				"Settings", Context.MODE_PRIVATE);
		String user = userSettings.getString("user", null);
		downloadTableName = "filedownlog" + '_' + user;
		uploadTableName = "fileuplog" + '_' + user;
		deleteTableName = "filedeletelog" + '_' + user;
	}

	/**
	 * IF NOT EXISTS makes each statement harmless to repeat, which lets onOpen and onUpgrade call
	 * this again.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建下载队列表
		db.execSQL("CREATE TABLE IF NOT EXISTS " + downloadTableName
				+ "  ( filename varchar(100), downloadurl varchar(100), downloadsize INTEGER, filesize INTEGER)");

		// 创建上传队列表
		db.execSQL("CREATE TABLE IF NOT EXISTS " + uploadTableName
				+ "  ( filename varchar(100), localpath varchar(100), remotepath varchar(100))");

		// 创建删除队列表
		db.execSQL("CREATE TABLE IF NOT EXISTS " + deleteTableName
				+ "  ( filename varchar(100))");
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// onCreate runs once per file; a later user's tables are made when the file is opened.
		onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the current user's tables are dropped, so other users' tables in the same file stay
		// as they are.
		db.execSQL("DROP TABLE IF EXISTS " + downloadTableName);
		db.execSQL("DROP TABLE IF EXISTS " + uploadTableName);
		db.execSQL("DROP TABLE IF EXISTS " + deleteTableName);
		onCreate(db);
	}
}
