/*
 * Shows the user's cloud files and drives their transfers. onCreate wires the list's listeners,
 * registers for DownloadService progress, shows a loading dialog with a 15-second timer, starts a
 * ListFilesTask and looks up the user's seed on a background thread. Row states live in the
 * FileListAdapter's position-keyed maps, which the progress receiver, the clicks and the selection
 * methods change before notifying the adapter. Deleting turns both transfer switches off before
 * DeleteFilesTask runs, and DeleteCallback receives the editor.
 */
package com.syvovio.infosec.safecamera.cloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.infosec.safecamera.R;
import com.syvovio.infosec.safecamera.cloud.transfer.DeleteLogDao;
import com.syvovio.infosec.safecamera.cloud.transfer.DownloadLogDao;
import com.syvovio.infosec.safecamera.cloud.transfer.DownloadRecord;
import com.syvovio.infosec.safecamera.cloud.transfer.UploadLogDao;
import com.syvovio.infosec.safecamera.login.ShareUtils;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;
import com.syvovio.infosec.safecamera.transmission.service.DownloadService;
import com.syvovio.infosec.safecamera.transmission.service.UploadService;

import java.io.File;
import java.util.ArrayList;

/**
 * The cloud album: the files the user has uploaded, with queued downloads and the running one
 * marked. A file on the phone opens after the password, any other is queued for download; a long
 * press selects files to delete from the cloud.
 */
public class CloudFileActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Static and public so the listener classes read the same list; positions in the adapter's
	 * maps index into it.
	 */
	public static ArrayList<CloudFile> cloudFiles = new ArrayList<CloudFile>();

	FileListAdapter adapter;
	ListView fileList;
	DownloadLogDao downloadLogDao;
	UploadLogDao uploadLogDao;
	DeleteLogDao deleteLogDao;
	SharedPreferences.Editor prefsEditor;
	ProgressDialog progressDialog;
	View emptyImage;
	/**
	 * The percentage from the last progress broadcast.
	 */
	int downloadProgress;
	int listPosition;
	ArrayList<CloudFile> selectedItems = new ArrayList<CloudFile>();
	/**
	 * Set by selectAll and cleared to 0 by leaveSelection.
	 */
	int selectedCount;
	boolean selectionMode;
	CheckBox selectAllBox;
	TextView selectCounter;
	String user;
	/**
	 * Written by the lookup thread started in onCreate and read on the UI thread; volatile makes
	 * that write visible, and until the lookup ends it stays null.
	 */
	volatile String seed;

	/** DownloadService's progress: the running download's row shows its percentage. */
	private final BroadcastReceiver progressReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			downloadProgress = intent.getIntExtra("progress", 0);
			String name = intent.getStringExtra("name");
			// The adapter check skips broadcasts that arrive before an adapter is set, and every
			// row whose name matches the broadcast is updated.
			for (int i = 0; adapter != null && i < cloudFiles.size(); i++) {
				if (cloudFiles.get(i).getName().equals(name)) {
					// At 100 the state is set to null, which clears the row's status text; below
					// 100 the row shows the percentage.
					adapter.getStatusMap().put(i, downloadProgress < 100 ? TransferState.DOWNLOADING : null);
					adapter.getProgressMap().put(i, downloadProgress);
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_file_activity);
		SharedPreferences settings = getSharedPreferences("Settings", MODE_PRIVATE);
		// One editor serves the whole activity and is also handed to DeleteCallback.
		prefsEditor = settings.edit();
		user = settings.getString("user", null);
		downloadLogDao = new DownloadLogDao(this);
		uploadLogDao = new UploadLogDao(this);
		deleteLogDao = new DeleteLogDao(this);
		fileList = (ListView) findViewById(R.id.cloud_file_list);
		emptyImage = findViewById(R.id.cloud_file_empty);
		selectAllBox = (CheckBox) findViewById(R.id.item_cb);
		selectCounter = (TextView) findViewById(R.id.cloud_file_select_counter);
		fileList.setOnItemClickListener(this);
		fileList.setOnItemLongClickListener(new ItemLongClickListener(this));
		fileList.setOnScrollListener(new ScrollStateListener(this));
		findViewById(R.id.cloud_file_back).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.cloud_file_delete).setOnClickListener(new DeleteClickListener(this));
		findViewById(R.id.cloud_file_refresh).setOnClickListener(new CloudFileViewListener(this));
		findViewById(R.id.cloud_file_leave_selection).setOnClickListener(new CloudFileViewListener(this));
		selectAllBox.setOnClickListener(new CloudFileViewListener(this));
		// Unregistered in onDestroy, so the receiver lives exactly as long as this activity.
		registerReceiver(progressReceiver, new IntentFilter(DownloadService.ACTION_PROGRESS));

		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(getString(R.string.disposing));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnKeyListener(new BackKeyListener(this));
		progressDialog.show();
		// Posts DismissLoadingTask for 15 seconds later, the same span the listing is given as its
		// timeout.
		new Handler().postDelayed(new DismissLoadingTask(this), 15000);
		// Replaced before the listing starts, so rows from an earlier instance do not remain.
		cloudFiles = new ArrayList<CloudFile>();
		new ListFilesTask(user, CloudHttpClient.signature(), 15000, new CloudListLoadListener(this)).execute();
		new Thread() {
			@Override
			public void run() {
				// The lookup runs off the UI thread; anything that reads seed before it finishes
				// sees null.
				seed = new ShareUtils().lookupUserByName(user);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(progressReceiver);
		super.onDestroy();
	}

	final void dismissProgress() {
		// The check avoids dismissing a dialog that is already closed, for example by the back key
		// or the timer.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	final void refreshFiles() {
		new ListFilesTask(user, CloudHttpClient.signature(), 15000, new CloudListRefreshCallback(this)).execute();
	}

	final void startDownloadService() {
		startService(new Intent(this, DownloadService.class));
	}

	final void startUploadService() {
		startService(new Intent(this, UploadService.class));
	}

	/** Leaves selection mode: the normal header comes back and every check is cleared. */
	final void leaveSelection() {
		selectionMode = false;
		selectedCount = 0;
		selectAllBox.setChecked(false);
		findViewById(R.id.header_bar_cloud_file_list).setVisibility(View.VISIBLE);
		findViewById(R.id.header_bar_cloud_file_select_list).setVisibility(View.GONE);
		findViewById(R.id.cloud_file_listview_bottom).setVisibility(View.GONE);
		adapter.setSelectionMode(false);
	}

	/** Checks every row not queued for upload, or clears them all. */
	final void selectAll(boolean checked) {
		selectedCount = 0;
		for (int i = 0; i < cloudFiles.size(); i++) {
			// Rows whose name is in the upload log stay unchecked and uncounted; five files with
			// two of them uploading check three and show "3".
			boolean on = checked && !uploadLogDao.hasUpload(cloudFiles.get(i).getName());
			adapter.getCheckedStates().put(i, on);
			selectedCount += on ? 1 : 0;
		}
		selectCounter.setText(String.valueOf(selectedCount));
		adapter.notifyDataSetChanged();
	}

	/** Deletes the checked files from the cloud; transfers pause until DeleteCallback resumes them. */
	final void deleteSelectedFiles(int count) {
		selectedItems.clear();
		// Scans in position order and stops after count checked rows; a count larger than the
		// checks just scans the whole list.
		for (int i = 0; i < cloudFiles.size() && selectedItems.size() < count; i++) {
			if (Boolean.TRUE.equals(adapter.getCheckedStates().get(i))) {
				selectedItems.add(cloudFiles.get(i));
			}
		}
		// Both transfer switches are turned off and committed before the delete starts.
		prefsEditor.putBoolean("cloudDownloadSwitch", false);
		prefsEditor.putBoolean("cloudUploadSwitch", false);
		prefsEditor.commit();
		selectionMode = false;
		adapter.setSelectionMode(false);
		// A copy is handed over, so clearing selectedItems in a later delete does not change the
		// running task's list.
		new DeleteFilesTask(user, new ArrayList<CloudFile>(selectedItems), CloudHttpClient.signature(), 15000,
				new DeleteCallback(this, prefsEditor)).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (selectionMode) {
			new SelectItemClickListener(this).onItemClick(parent, view, position, id);
			return;
		}
		// Outside selection mode a file already on the phone opens through the password dialog,
		// and any other file is queued unless it is queued already.
		CloudFile file = cloudFiles.get(position);
		// A file counts as on the phone when folder 0 of MediaFileUtil holds one with the same
		// name.
		File local = new File(MediaFileUtil.getFolderPath(this, 0), file.getName());
		if (local.exists()) {
			View passwordDialog = LayoutInflater.from(this).inflate(R.layout.dialog_settingdetailonclick, null);
			((TextView) passwordDialog.findViewById(R.id.textView1)).setText(getString(R.string.password));
			AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).create();
			dialog.setView(passwordDialog, 0, 0, 0, 0);
			dialog.show();
			// One listener serves both buttons; it gets the dialog, the password field and the
			// local path.
			PasswordOpenListener listener = new PasswordOpenListener(this, dialog,
					(EditText) passwordDialog.findViewById(R.id.password), local.getPath());
			((Button) passwordDialog.findViewById(R.id.button1)).setOnClickListener(listener);
			((Button) passwordDialog.findViewById(R.id.button2)).setOnClickListener(listener);
		} else if (!downloadLogDao.hasDownload(file.getName() + ".icd")) {
			DownloadRecord record = new DownloadRecord();
			record.setFileName(file.getName() + ".icd");
			record.setDownloadUrl(file.getUrl());
			record.setFileSize(file.getSize());
			downloadLogDao.saveDownload(record);
			// The row shows waiting at once; progress broadcasts later switch it to downloading.
			adapter.getStatusMap().put(position, TransferState.WAITING);
			adapter.notifyDataSetChanged();
			startDownloadService();
		}
	}
}
