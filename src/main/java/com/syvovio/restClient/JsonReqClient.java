/*
 * Both calls send the same data, the mobile number and the app id, and differ only in HTTP method:
 * GET to look up and POST to create. The reply string is returned unparsed.
 */
package com.syvovio.restClient;

import com.syvovio.infosec.safecamera.ServerAddress;
import com.syvovio.infosec.safecamera.cloud.CloudHttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * The IM provider's client-account REST API: finds or makes the IM client of a mobile number. The
 * answer is the API's JSON ({"resp":{"respCode":"000000","client":{"clientNumber","clientPwd"}}}),
 * or "" when the request fails.
 */
public class JsonReqClient {

	static final String CLIENTS = "http://203.0.113.10:8080/rest/clients";

	public String findClientByMobile(String accountSid, String authToken, String mobile, String appId) {
		return request("GET", accountSid, authToken, mobile, appId);
	}

	public String createClient(String accountSid, String authToken, String mobile, String appId) {
		return request("POST", accountSid, authToken, mobile, appId);
	}

	private String request(String method, String accountSid, String authToken, String mobile, String appId) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("mobile", mobile);
		data.put("appId", appId);
		Map<String, String> headers = new HashMap<String, String>();
		// The account sid and token are joined with a colon and sent unchanged in the
		// Authorization header.
		headers.put("Authorization", accountSid + ":" + authToken);
		// 30000 is passed as the timeout argument.
		return CloudHttpClient.request(ServerAddress.of(CLIENTS), data, method, headers, 30000);
	}
}
