/*
 * On creation the application initialises ServerAddress and reads the saved mobile number from the
 * Settings preferences. It then starts a thread that fills the static clients list and starts
 * ConnectionService. When a mobile number is saved, another thread looks up the client number and
 * password for it and broadcasts them with the account credentials to this package.
 * parseClientInfo turns the JSON reply into a map holding only the keys it found.
 */
package com.syvovio.infosec.safecamera;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.syvovio.infosec.safecamera.login.ConnectionService;
import com.syvovio.restClient.JsonReqClient;
import com.umeng.analytics.MobclickAgent;
import com.yzx.tools.CustomLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainApplication extends Application {

	/**
	 * Set only in onCreate from the "user" preference; it stays null when none was saved, and then
	 * no login thread starts.
	 */
	private String mobile;
	
	/**
	 * Raw static list that ClientLoadRunnable replaces from a background thread some time after
	 * onCreate.
	 */
	public static ArrayList clients = new ArrayList();
	
	public static HashMap parseClientInfo(String strResp){
		
		HashMap<String, String> clientInfo = new HashMap<String, String>();
		
		try {
			
			JSONObject respJsonObject = new JSONObject(strResp);

			if (respJsonObject.has("resp")) {

				JSONObject respJo = respJsonObject.getJSONObject("resp");

				if (respJo.has("respCode")) {
					// Any other respCode, or a reply without "resp", leaves the map empty.
					if (respJo.getString("respCode").equals("000000")) {
						
						if (respJo.has("client")){
							
							// clientPwd is then read from the client object
							respJo = respJo.getJSONObject("client");
							
							if (respJo.has("clientNumber"))
								clientInfo.put("clientNumber", respJo.get("clientNumber").toString());
						}
						
						// When "client" exists, respJo now points at that nested object, so
						// clientPwd is read from it; otherwise clientPwd is read from resp itself.
						if (respJo.has("clientPwd"))
							clientInfo.put("clientPwd", respJo.get("clientPwd").toString());
						
					}
				}
			} // two level parse

		} catch (JSONException e) {

			// Malformed JSON is logged and swallowed, so the caller gets whatever keys were put
			// before the failure, possibly none.
			Log.e("zzzzzzzzzz", "erro");
			
			e.printStackTrace();

		}	
		
		return clientInfo;
	}
	
	public HashMap getClientInfo(){
		
		JsonReqClient jsonClient = new JsonReqClient();
		String strResp = jsonClient.findClientByMobile("YOUR_ACCOUNT_SID", "YOUR_AUTH_TOKEN", this.mobile, "YOUR_APP_ID");
	
		return parseClientInfo(strResp);
	}
	
	public void sendLoginBroadcast(Context context){
		
		// setPackage limits delivery of the broadcast to receivers inside this app.
		Intent intent = new Intent("com.safecamera.login");
		intent.setPackage(context.getPackageName());
		
		HashMap userData = getClientInfo();
		
		// Keys missing from the parsed map come back as null, so the extras are then put as null.
		intent.putExtra("cliend_id", (String)userData.get("clientNumber"));
		intent.putExtra("cliend_pwd", (String)userData.get("clientPwd"));
		intent.putExtra("sid", "YOUR_ACCOUNT_SID");
		intent.putExtra("sid_pwd", "YOUR_AUTH_TOKEN");
		context.sendBroadcast(intent);
	}
	

	@Override
	public void onCreate() {

		super.onCreate();
		ServerAddress.init(this);
		SharedPreferences sharedPreferences = getSharedPreferences("Settings",
				MODE_PRIVATE);
		
		this.mobile = sharedPreferences.getString("user", null);
		
		/* 友盟 */
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		
		/* 启动加载 clients 的线程 */
		new Thread(new ClientLoadRunnable(this)).start();
			
		/*
		 * start users connection service
		 */
		CustomLog.v("TCP","MainApplication.onCreate()  ... ");
		Intent startIntent = new Intent(this, ConnectionService.class);
		startService(startIntent);
		
		/* 登陆 */
		if(this.mobile != null){
			
			new Thread(new ClientLoginRunnable(this)).start();
		}
	}
}
