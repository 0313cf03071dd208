/*
 * Drives password verification and what follows it for several screens. startLogin checks
 * connectivity and hands the credentials to a LoginThread. Results are handled by the LoginHandler
 * created with this object, which calls createDialog, onPasswordWrong or onLoginResult.
 * onLoginResult picks its follow-up from the class name of the context, so the login, settings,
 * album, share and cloud file screens each get their own next step. That follow-up reads fields
 * filled by setAlbumArgs or setShareArgs.
 */
package com.syvovio.infosec.safecamera.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.AlbumItemAty;
import com.syvovio.infosec.safecamera.CameraAty;
import com.syvovio.infosec.safecamera.R;
import com.syvovio.infosec.safecamera.cloud.FileListAdapter;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;
import com.syvovio.restClient.JsonReqClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：管理登陆，统一登陆处理及后续
 */
public class LoginManager 
{
	/**
	 * Index into items of the entry to open after an album login; set by setAlbumArgs.
	 */
	public int position;
	/**
	 * Album entries, each a HashMap with a "path" key, read by the album branch of onLoginResult.
	 */
	public ArrayList items;
	/**
	 * The one progress dialog shared by createDialog, dismissProgress and the handler; it stays
	 * null until first created.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * Display mode forwarded to AlbumItemAty by the album branch; the share and cloud branches
	 * send fixed modes 3 and 4 instead.
	 */
	public int mode;
	/**
	 * Filled by either setAlbumArgs or setShareArgs and forwarded as the seed extra.
	 */
	public String seed;
	/**
	 * Starts as an empty list, so the share and cloud branches send an empty list when
	 * setShareArgs was never called.
	 */
	private ArrayList pathList = new ArrayList();
	public String path;
	final Context context;
	/**
	 * Cleared by onPasswordWrong when the handler reports a wrong password.
	 */
	EditText passwordInput;
	/**
	 * Used as the lookup key in queryClientInfo and stored as the current user after a login from
	 * the login screen.
	 */
	String userName;
	/**
	 * LoginHandler's implicit super() binds it to the Looper of the thread that constructs this
	 * manager, and handleMessage runs on that thread.
	 */
	Handler handler = new LoginHandler(this); // 新建主线程处理Handler
	
	
	/**
	 * 构造函数
	 */
	public LoginManager(Context context, EditText passwordInput, String userName) {
		this.context = context;
		this.passwordInput = passwordInput;
		this.userName = userName;
	}
	
	/**
	 * 判断是否有网络连接
	 * @param context   上下文参数
	 * @return  布尔型，表明是否有网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null ? info.isAvailable() : false;
	}
	
	/**
	 * 通过服务器返回获取客户端编号及密码
	 * @param resultString  服务器返回的JSON字符串
	 * @return  客户端编号及密码
	 */
	public static HashMap parseClientInfo(String resultString) {
		HashMap result = new HashMap();
		try {
			JSONObject jsonObj = new JSONObject(resultString);
			if (jsonObj.has("resp")) { // 判断是否包含关键词
				JSONObject jsonObj2 = jsonObj.getJSONObject("resp"); // 获取resp下的数据
				if (jsonObj2.has("respCode") && jsonObj2.getString("respCode").equals("000000")) { 
					if (jsonObj2.has("client")) {
						jsonObj2 = jsonObj2.getJSONObject("client"); // 获取client下的数据
						if (jsonObj2.has("clientNumber")) {
							// get(...).toString() accepts numeric as well as string JSON values.
							String clientNumber = jsonObj2.get("clientNumber").toString(); // 获取客户端编号
							result.put("clientNumber", clientNumber);
						}
					}
					// jsonObj2 points at client when resp had one and at resp otherwise, so
					// clientPwd is looked up in whichever object that is.
					if(jsonObj2.has("clientPwd")) {
						String clientPwd = jsonObj2.get("clientPwd").toString();
						result.put("clientPwd", clientPwd);
					}
				}
			}
		} catch (JSONException e) {
			Log.e("zzzzzzzzzz", "erro");
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 创建登录进度提示框
	 */
	protected Dialog createDialog(int index) {
		ProgressDialog dialog;
		switch (index) {
			case 0: // 认证登陆中
				if(progressDialog==null){
					progressDialog = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
					progressDialog.setMessage(context.getString(R.string.logining));
					progressDialog.setCanceledOnTouchOutside(true);
					progressDialog.setCancelable(true);
					progressDialog.show();
					dialog = progressDialog;
					break;
				}
				// 提示框已存在时，继续按登陆错误处理
			case 1: // 登陆错误
				if (progressDialog==null) {
					progressDialog = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
					progressDialog.setMessage(context.getString(R.string.login_error));
					progressDialog.setCanceledOnTouchOutside(true);
					progressDialog.setCancelable(true);
					progressDialog.show();
					dialog = progressDialog;
				} else {
					progressDialog.setMessage(context.getString(R.string.login_error));
					dialog = progressDialog;
				}
				break;
			default:
				dialog = null;
				break;
		}
		return dialog;
	}
	
	/**
	 * 关闭对话框
	 */
	protected void dismissProgress() {
		// Any exception from dismiss is printed and swallowed, so the caller continues with its
		// result handling.
		try {
			if(progressDialog!=null)
				progressDialog.dismiss(); // dismiss对话框，用户手动关闭
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置相册解锁前数据
	 * @param position  项位置
	 * @param items   项内容
	 * @param mode    显示模式
	 * @param seed   随机数种子
	 */
	public void setAlbumArgs(int position, ArrayList items, int mode, String seed) {
		this.position = position;
		this.items = items;
		this.mode = mode;
		this.seed = seed;
	}
	
	/**
	 * 密码错误处理
	 * @param passwordInput  密码输入框
	 */
	public void onPasswordWrong(EditText passwordInput) {
		dismissProgress(); // 关闭提示框
		passwordInput.setText(""); // 清空密码框
		Toast.makeText(context, context.getString(R.string.password_wrong), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 登录结果处理
	 * @param userName  用户名
	 */
	public void onLoginResult(String userName) {
		dismissProgress(); // 关闭提示框
		// For the login screen: finish any running camera screen and start a new one, then close
		// the login screen. After that it resets the settings so cloud transfer starts off and
		// Wi-Fi-only is on.
		if (context.getClass().getName().contains("LoginActivity")) {
			Toast.makeText(context, context.getString(R.string.login_success), Toast.LENGTH_SHORT).show();
			if (CameraAty.instance != null) {
				CameraAty.instance.finish(); // 如果CameraAty没有退出，退出
			}
			Intent intent = new Intent(context, CameraAty.class);
			context.startActivity(intent); // 开启拍摄页面
			if (LoginActivity.appContext != null) {
				((Activity) LoginActivity.appContext).finish(); // 关闭登录界面
			}
			SharedPreferences preferences = context.getSharedPreferences("Settings", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit(); // preferences编辑
			editor.putBoolean("isFirstSet", true); // 已登陆
			editor.putString("user", userName); // 当前用户
			editor.putBoolean("cloudSwitch", false);
			editor.putBoolean("cloudDownloadSwitch", false);
			editor.putBoolean("cloudUploadSwitch", false);
			editor.putBoolean("onlyWifiSwitch", true);
			editor.commit(); // 提交数据
			// 创建图片目录，并启动图片获取服务
			String folderPath = MediaFileUtil.getFolderPath(context, 0);
			File folder = new File(folderPath);
			if(!folder.exists()) {
				folder.mkdirs();
			}
			// Runs after the folder exists, so the service starts with its target directory in
			// place.
			new ImageLoadStarter(this).start(); // 启动图片获取服务				
		} else if (context.getClass().getName().contains("UserSettingActivity")) { // 是从用户设置界面启动登陆界面
			// From settings, a successful check of the current password leads to ModifyActivity.
			Toast.makeText(context, context.getString(R.string.verify_success), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, ModifyActivity.class);
			context.startActivity(intent); // 启动修改界面
		} else if (context.getClass().getName().contains("AlbumAty")) { // 是从相册界面启动登陆界面
			Toast.makeText(context, context.getString(R.string.extract_success), Toast.LENGTH_SHORT).show();
			// Relies on setAlbumArgs having been called: items.get(position) needs a non-null list
			// and an in-range position.
			String itemPath = (String) ((HashMap)items.get(position)).get("path");
			// When the selected entry has no path, a toast is shown instead of opening the viewer;
			// otherwise every entry's path is sent so the viewer has the full list.
			if (itemPath != null) {
				ArrayList<String> list = new ArrayList<String>();
				for(HashMap item : (ArrayList<HashMap>)items) {
					list.add((String)item.get("path"));
				}
				Intent intent = new Intent(context, AlbumItemAty.class);
				intent.putExtra("path", itemPath); // Extra中保存当前图片位置
				intent.putStringArrayListExtra("list", list);
				intent.putExtra("mode", mode);
				intent.putExtra("seed", seed);
				context.startActivity(intent);
			} else {
				Toast.makeText(context, context.getString(R.string.path_wrong), Toast.LENGTH_SHORT).show();
			}
		} else if (context.getClass().getName().contains("ShareActivity")) { // 是从分享界面启动登陆界面
			// Uses path, pathList and seed from setShareArgs with a fixed mode of 3, then sets
			// ShareActivity.isShowing.
			Intent intent = new Intent(context, AlbumItemAty.class);
			intent.putExtra("path", path); // Extra中保存当前图片位置
			intent.putStringArrayListExtra("list", pathList);
			intent.putExtra("mode", 3);
			intent.putExtra("seed", seed);
			context.startActivity(intent);
			ShareActivity.isShowing = true;		
		} else if (context.getClass().getName().contains("CloudFileActivity")) { // 是从云文件界面启动登陆界面
			// Same extras as the share branch but with mode 4, and it turns on
			// FileListAdapter.selectMode.
			Intent intent = new Intent(context, AlbumItemAty.class);
			intent.putExtra("path", path); // Extra中保存当前图片位置
			intent.putStringArrayListExtra("list", pathList);
			intent.putExtra("mode", 4);
			intent.putExtra("seed", seed);
			context.startActivity(intent);
			FileListAdapter.selectMode = true;
		}
	}
	
	/**
	 * 开始认证登陆
	 * @param user  用户名
	 * @param password  密码
	 */
	public void startLogin(String user, String password) {
		if (isNetworkAvailable(context)) { // 用户处于联网状态		
			new LoginThread(this, user, password).start(); // 开启认证登陆线程
		} else {  // 用户处于断网状态
			Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 设置分享时传递参数
	 */
	public void setShareArgs(String path, String seed, ArrayList pathList) {
		this.path = path;
		this.seed = seed;
		this.pathList = pathList;
	}
	
	/**
	 * 根据用户手机号向服务器查询客户端编号及密码
	 */
	public HashMap queryClientInfo() {
		String sid="YOUR_SID";
		String sidPwd="YOUR_SID_TOKEN";
		String appId="YOUR_APP_ID";
		JsonReqClient jsonReqClient = new JsonReqClient();
		String msg = jsonReqClient.findClientByMobile(sid, sidPwd, userName, appId); // 获取服务器返回数据
		return parseClientInfo(msg); // 返回客户端编号、客户端密码
	}
	
	/**
	 * 发送登录广播
	 */
	public void broadcastLoginInfo(Context context) {
		Intent intent = new Intent("com.safecamera.login");
		intent.setPackage(context.getPackageName());
		HashMap clientInfo = queryClientInfo(); // 查找客户端编号、客户端密码
		intent.putExtra("cliend_id", (String)clientInfo.get("clientNumber"));//设置客户端编号
		intent.putExtra("cliend_pwd", (String)clientInfo.get("clientPwd"));//设置客户端密码
		intent.putExtra("sid", "YOUR_SID");
		intent.putExtra("sid_pwd", "YOUR_SID_TOKEN");
		context.sendBroadcast(intent);
	}
}
