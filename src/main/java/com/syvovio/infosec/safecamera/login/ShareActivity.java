/*
 * Lists the shared-file history and runs downloads of shared files. onCreate calls
 * loadShareHistory, which reads the saved user and client id, splits the history file into
 * parallel lists and starts a SeedFetchThread, and the list view then shows the display names. The
 * password, download and clear-history dialogs hand their buttons to separate listener classes
 * that hold this activity. As a messaging listener it acts only on download progress: completion
 * posts message 1 to handler and processes the file on a new thread, and other calls post progress
 * to the UI thread.
 */
package com.syvovio.infosec.safecamera.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.infosec.safecamera.R;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;
import com.yzx.listenerInterface.MessageListener;
import com.yzx.listenerInterface.UcsReason;
import com.yzx.tcp.packet.UcsMessage;

import java.io.File;
import java.util.ArrayList;

public class ShareActivity extends Activity implements MessageListener{
	/**
	 * Static flag set to false when the activity is destroyed.
	 */
	public static boolean isShowing = false;
	private ImageView backButton;
	private ImageView deleteButton;
	// 最上面的listview
	private ListView listView;
	/**
	 * Wraps displayNames, so row N shows entry N of each parallel list.
	 */
	ArrayAdapter adapter;
	public String seed;
	String localPath;
	String downloadPath;
	String clientId;
	// 读取保存分享历史的文件
	ArrayList<String> records = new ArrayList<String>();
	/**
	 * Parallel lists with one entry per history record: display name, stored file name, owner and
	 * size; filePaths holds each file name joined onto sharePath.
	 */
	ArrayList<String> displayNames = new ArrayList<String>();
	ArrayList<String> fileNames = new ArrayList<String>();
	ArrayList<String> owners = new ArrayList<String>();
	ArrayList<String> fileSizes = new ArrayList<String>();
	ArrayList<String> filePaths = new ArrayList<String>();
	/**
	 * Shared by every instance; set again on each loadShareHistory from the media folder for
	 * argument 0.
	 */
	static String sharePath;
	/**
	 * Compared with the fileId of each download progress callback; only a match can complete a
	 * download.
	 */
	String downloadId = null;
	/**
	 * Once set, later progress callbacks for the same file skip the completion branch, so the
	 * finish step runs only once. Starting a download resets it.
	 */
	boolean downloading = false;
	public ProgressDialog progressDialog = null;
	/**
	 * Built with the activity and bound to it; a completed download sends it empty message 1.
	 */
	Handler handler = new ShareDownloadHandler(this);

	

	 /**
	  * 现实输入密码的对话框
	  * */
	 final void showPasswordDialog(String fileName){
	        // Inflates the settings dialog layout, relabels it as a password prompt and underlines
	        // the second text view, which opens the security question when clicked.
	        LayoutInflater inflater = LayoutInflater.from(ShareActivity.this);
	        final View dialog = inflater.inflate(R.layout.dialog_settingdetailonclick,null);
	        TextView title = (TextView) dialog.findViewById(R.id.textView1);
			TextView question = (TextView) dialog.findViewById(R.id.textView2);
			title.setText(getString(R.string.password));
			question.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
			question.getPaint().setAntiAlias(true);//抗锯齿
	        Button confirm = (Button) dialog.findViewById(R.id.button1);
	        Button dismiss = (Button) dialog.findViewById(R.id.button2);
	        EditText contentInput = (EditText) dialog.findViewById(R.id.password);
			AlertDialog alertDialog = new AlertDialog.Builder(ShareActivity.this,AlertDialog.THEME_HOLO_LIGHT).create();
			// Zero padding lets the inflated layout fill the dialog.
			alertDialog.setView(dialog,0,0,0,0);
	        alertDialog.show();
	        // The file to open travels with the confirm listener, which checks the password.
	        confirm.setOnClickListener(new ShareConfirmClickListener(ShareActivity.this, contentInput, alertDialog, fileName));
	        dismiss.setOnClickListener(new ShareDismissClickListener(ShareActivity.this, alertDialog));
	        question.setOnClickListener(new OpenQuestionClickListener(ShareActivity.this));
	    }
	 /**
	  * 现实是否下载的dialog
	  * */
	 final void showDownloadDialog(final String url,final String fileSize){
	        // Reuses the delete-confirmation layout with download texts.
	        LayoutInflater inflater = LayoutInflater.from(ShareActivity.this);
	        final View dialog = inflater.inflate(R.layout.dialog_deleteonclick,null);
	        TextView title = (TextView) dialog.findViewById(R.id.textView1);
	        TextView question = (TextView) dialog.findViewById(R.id.textView2);
	        title.setText(getString(R.string.download));
	        question.setText(getString(R.string.download2));
	        Button delete = (Button) dialog.findViewById(R.id.button1);
	        Button cancel = (Button) dialog.findViewById(R.id.button2);
	        AlertDialog alertDialog = new AlertDialog.Builder(ShareActivity.this,AlertDialog.THEME_HOLO_LIGHT).create();
	        alertDialog.setView(dialog,0,0,0,0);
	        alertDialog.show();
	        // The confirm button starts the download of url, with the file's size as its id.
	        delete.setOnClickListener(new DownloadConfirmListener(ShareActivity.this, fileSize, url, alertDialog));
	        cancel.setOnClickListener(new DismissDialogListener(ShareActivity.this, alertDialog));
	    }
	 /**
		 * 读取保存分享历史的文件
	 * */
	private void loadShareHistory(){
			// Without a saved user the method stops here: the client id, sharePath and lists stay
			// as they were and no seed fetch starts.
			SharedPreferences settings = getSharedPreferences("Settings", Context.MODE_PRIVATE);
			String user = settings.getString("user", null);
			if(user==null)
				return;
			SharedPreferences sharedPrefs = getSharedPreferences(
				    "yunzhixun_demo",
				   Context.MODE_PRIVATE
				);
			clientId = sharedPrefs.getString("yunzhixun_demo_CLIENT_ID", null);
		sharePath = MediaFileUtil.getFolderPath(this, 0);
		String shareFile = sharePath + "/share_history.txt";
		records.clear();
		displayNames.clear();
		fileNames.clear();
		owners.clear();
		fileSizes.clear();
		filePaths.clear();
		// The clears above empty the view lists before the refill; records itself is replaced by
		// the list the file read returns.
		records =ShareUtils.readLines(shareFile);
		// 对读出来的数据进行判断,放到不同的list里面
		for (int i = 0; i < records.size(); i++) {
			// Each record spans four lines: display name, file name, owner, size. E.g. 8 lines
			// give two entries and line index 5 is the second entry's file name; a trailing
			// partial group makes the lists differ in length.
			if (i % 4 == 0)
				displayNames.add((String) records.get(i));
			else if (i % 4 == 1) {
				fileNames.add((String) records.get(i));
				String filePath = sharePath + File.separator
						+ (String) records.get(i);
				filePaths.add(filePath);
			} else if (i % 4 == 2)
				owners.add((String) records.get(i));
			else if (i % 4 == 3)
				fileSizes.add((String) records.get(i));
		}
		// Starts only after the lists are filled, on its own thread, with the user read from
		// Settings.
		SeedFetchThread seedFetchThread = new SeedFetchThread(this, user);
		seedFetchThread.start();
	}

	
	 /**
	  * 是否clear历史纪录
	  * */
	final void showClearHistoryDialog() {
		// Same layout as the download prompt, with delete texts; confirm goes to
		// ClearHistoryListener.
		LayoutInflater inflater = LayoutInflater.from(ShareActivity.this);
        final View dialog = inflater.inflate(R.layout.dialog_deleteonclick,null);
        TextView title = (TextView) dialog.findViewById(R.id.textView1);
        TextView question = (TextView) dialog.findViewById(R.id.textView2);
        title.setText(getString(R.string.delete));
        question.setText(getString(R.string.delete_history));
        Button delete = (Button) dialog.findViewById(R.id.button1);
        Button cancel = (Button) dialog.findViewById(R.id.button2);
        AlertDialog alertDialog = new AlertDialog.Builder(ShareActivity.this,AlertDialog.THEME_HOLO_LIGHT).create();
        alertDialog.setView(dialog,0,0,0,0);
        alertDialog.show();
        delete.setOnClickListener(new ClearHistoryListener(ShareActivity.this, alertDialog));
        cancel.setOnClickListener(new CancelDialogListener(ShareActivity.this, alertDialog));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		listView = (ListView) findViewById(R.id.lv_share);
		backButton = (ImageView) findViewById(R.id.header_bar_back);
		deleteButton = (ImageView) findViewById(R.id.delete);
		// 读取保存的分享历史记录
		loadShareHistory();
		// loadShareHistory has already run, so the adapter starts with the parsed display names.
		adapter = new ArrayAdapter<String>(this,R.layout.question_choosing_item,displayNames);
		listView.setAdapter(adapter);
		// Item clicks, back and the delete icon are each handled by a separate listener class
		// holding this activity.
		listView.setOnItemClickListener(new ShareItemClickListener(this));
		backButton.setOnClickListener(new ShareCloseListener(this));
		deleteButton.setOnClickListener(new HistoryClickListener(this));
	}

	@Override
	protected void onDestroy() {
		isShowing = false;
		super.onDestroy();
		
	}

	/**
	 * Messaging hooks other than download progress are left empty.
	 */
	@Override
	public void onDecryptMsg(byte[] source, byte[] target, int length, int[] result) {
		
	}
	/**
	 * Completion requires the reported length to reach the total, the id to match downloadId,
	 * and no earlier completion. The file is then handled on its own thread. Any other call only
	 * posts a progress update to the UI thread.
	 */
	@Override
	public void onDownloadAttachedProgress(String fileId, final String name, int totalLen,
			int downloadLen) {
		 //下载完成后handler获得信息
		if (downloadLen >= totalLen && downloadId.equals(fileId)&& !downloading){
			downloading = true; //避免重复更新
			Log.e("zzzzzzzzzzzzzzzzz", "下载文件完成:");
			// The UI message goes out before the file thread starts; e.g. totalLen 2048 with
			// downloadLen 2048 and a matching id completes, while downloadLen 1024 posts a
			// progress update.
			handler.sendEmptyMessage(1);
			// The file work runs off the callback thread, keyed by the reported name.
			new Thread(new FileDownloadRunnable(ShareActivity.this,name)).start();
		}else {
			//显示进度条
			runOnUiThread(new ProgressUpdateRunnable(this, downloadLen, totalLen));
		}

	}
	@Override
	public void onEncryptMsg(byte[] source, byte[] target, int length, int[] result) {
		
	}
	@Override
	public void onReceiveUcsMessage(UcsReason reason, UcsMessage message) {
		
	}
	@Override
	public void onSendFileProgress(int progress) {
		
	}
	@Override
	public void onSendUcsMessage(UcsReason reason, UcsMessage message) {
		
	}
	@Override
	public void onUserState(ArrayList states) {
		
	}
}
