/*
 * Worker thread that submits the security question. It POSTs a UTF-8 form with a fixed "index" of
 * "12" plus phoneNumber, question and answer, all read from QuestionActivity, and reports to
 * updateHandler as message 1 with a string flag. The server body is passed on as the flag. An
 * empty body, a non-200 status, a missing entity or an IOException all become "0", which
 * QuestionResultHandler shows as a save failure.
 */
package com.syvovio.infosec.safecamera.login;

import android.os.Message;
import android.util.Log;
import com.syvovio.infosec.safecamera.ServerAddress;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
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

class SaveQuestionThread extends Thread {
	final QuestionActivity activity;
	
	SaveQuestionThread(QuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
	//提交绑定用户的安全问题
		HttpClient client = new DefaultHttpClient();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		BasicNameValuePair index = new BasicNameValuePair("index", "12");
		// These fields are read when run() executes, so they must already hold the values
		// QuestionNextListener copied from the edit fields.
		BasicNameValuePair phone = new BasicNameValuePair("number", activity.phoneNumber);
		BasicNameValuePair question = new BasicNameValuePair("question", activity.question);
		BasicNameValuePair answer = new BasicNameValuePair("answer", activity.answer);
		nameValuePairs.add(index);
		nameValuePairs.add(phone);
		nameValuePairs.add(question);
		nameValuePairs.add(answer);
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
			HttpPost post = new HttpPost(ServerAddress.of("http://203.0.113.10:8080/server/Servlet"));
        	post.setEntity(entity);
			HttpResponse httpResponse = client.execute(post); 
			HttpEntity httpEntity = httpResponse.getEntity(); 
        	Log.d("QuestionActivity", "StatusCode:" + httpResponse.getStatusLine().getStatusCode());
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK 
					&& httpEntity != null){
				// No charset is passed here, so EntityUtils uses the charset the response declares
				// or the library default rather than forcing UTF-8.
				String result2 = EntityUtils.toString(httpResponse.getEntity());
				// An empty body becomes "0", so the handler always gets a non-empty flag on this
				// path.
				if (result2 == null || result2.length() == 0) {
					result2 = "0";
				}
				Log.e("zzzzzzzzzzzzzzz", "result2:" + result2);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result2;
				activity.updateHandler.sendMessage(msg);
			} else {
				activity.updateHandler.sendMessage(activity.updateHandler.obtainMessage(1, "0"));
			}
		} catch (UnsupportedEncodingException e) {
			// Encoding and protocol errors are only logged; no message is sent for them.
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			activity.updateHandler.sendMessage(activity.updateHandler.obtainMessage(1, "0"));
		} finally {
			// Releases the connection manager on every path.
			client.getConnectionManager().shutdown();
		}
	}
	
}
