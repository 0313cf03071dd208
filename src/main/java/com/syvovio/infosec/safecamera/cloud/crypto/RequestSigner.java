/*
 * Builds signed request strings. A query holding the app id, key, lifetime, current time in
 * seconds, a random number, file id and bucket is HMAC-SHA1 signed with accessID. The signature
 * bytes followed by the query bytes then go to ByteEncoder. buildSignedRequest signs with an empty
 * file id, and buildSignedPath signs a path with lifetime 0.
 */
package com.syvovio.infosec.safecamera.cloud.crypto;

import java.security.SecureRandom;

public class RequestSigner {
	
	private static final SecureRandom NONCE_RANDOM = new SecureRandom();
	
	private static   String buildSignedQuery(String appId, String appKey,String accessID,long lifePeriod, String fileID,String bucket){
		String signedRequest = "-1";
		// With an empty appKey or accessID nothing is signed and the literal "-1" is returned.
		if (!appKey.isEmpty()&&!accessID.isEmpty()) {
			
			long currentTime = System.currentTimeMillis();
			long seconds = currentTime / 1000;
 
			StringBuilder content = new StringBuilder("a=" + appId+"&k"+"="+appKey+ "&e" + "="
			 + (lifePeriod) +"&t"+"=" + seconds);

			int  number  = NONCE_RANDOM.nextInt();
			number  = Math.abs(number);

			content.append("&r"+"=" + number);
			
			content.append("&f" + "=" + fileID);
			content.append("&b"+"="+bucket);

			byte [] byte_content = RequestSigner.signBytes(content.toString(), accessID);
			
			// Layout: the 20 HMAC-SHA1 bytes come first, then the query in the platform default
			// charset.
			byte [] bytes = new  byte [byte_content.length + content.toString().getBytes().length];

			
			System.arraycopy(byte_content,  0, bytes,  0, byte_content.length);
			System.arraycopy(content.toString().getBytes(),  0, bytes, byte_content.length, content.toString().getBytes().length);
			
			signedRequest = ByteEncoder.encode(bytes);
		}
		
		return signedRequest;
	}
	
	public static String buildSignedRequest(String appId, String appKey,String accessID,long lifePeriod,String bucket){
		
		return buildSignedQuery( appId,  appKey, accessID, lifePeriod,"",bucket);
	}

	
	
	public static String buildSignedPath(String appId, String appKey,String accessID,String fileid,String bucket){
		
		// The file id follows the bucket with no separator added, so appId 10, bucket b and fileid
		// /x.jpg give the f value /10/b/x.jpg.
		return buildSignedQuery( appId,  appKey, accessID,0,"/"+appId+"/"+bucket+fileid,bucket);
	}
	
	
	private static byte [] signBytes(String content, String appKey){
		byte [] signed=null;
		
		try {
			// The accessID that the caller passes becomes the HMAC key here; on failure the
			// exception is logged and null is returned.
			signed =DigestUtil.hmacSha1(content, appKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return signed;
		
	}
	

}
