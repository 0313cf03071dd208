/*
 * Worker thread that POSTs a UTF-8 form, with a fixed "index" of "13" and the given phone number,
 * to the endpoint from ServerAddress. It reports back to QuestionActivity through two handlers. A
 * body returned with HTTP 200 goes to updateHandler as message 0 for parsing. A non-200 status or
 * an IOException sends empty message 0 to queryHandler. A new HttpClient is made on each run and
 * shut down in finally.
 */
package com.syvovio.infosec.safecamera.login;

import android.os.Message;
import android.util.Log;
import com.syvovio.infosec.safecamera.ServerAddress;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

class QueryQuestionThread extends Thread {
	final QuestionActivity activity;
	private final String number;
	
	QueryQuestionThread(QuestionActivity activity, String number) {
		this.activity = activity;
		this.number = number;
	}

	@Override
	public void run() {
		//查询绑定用户的安全问题
		HttpClient client = new DefaultHttpClient();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		BasicNameValuePair index = new BasicNameValuePair("index", "13");
		BasicNameValuePair phone = new BasicNameValuePair("number", number);
		nameValuePairs.add(index);
		nameValuePairs.add(phone);			
		try {
			// UnsupportedEncodingException and ClientProtocolException are only logged, so in
			// those cases neither handler receives a message.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
			HttpPost post = new HttpPost(ServerAddress.of("http://203.0.113.10:8080/server/Servlet"));
			post.setEntity(entity);		            
			HttpResponse httpResponse = client.execute(post); 
        	Log.d("QuestionActivity", "StatusCode:" + httpResponse.getStatusLine().getStatusCode());
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				// The body is decoded as UTF-8 to match the request, and only its length is
				// logged.
				String result = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
				Log.e("zzzzzzzzzzzzzzz", "result length:" + result.length());
				Message msg = new Message();
				msg.what = 0;
				msg.obj = result;
				activity.updateHandler.sendMessage(msg);
			} else {
				// Code 0 here matches the case VerifyErrorHandler treats as a verification error.
				activity.queryHandler.sendEmptyMessage(0);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			activity.queryHandler.sendEmptyMessage(0);
		} finally {
			// Runs on every path, the caught exceptions included, so the connection manager is
			// always released.
			client.getConnectionManager().shutdown();
		}
	}
}
