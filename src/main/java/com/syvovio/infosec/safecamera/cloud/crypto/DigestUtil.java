/*
 * Computes SHA-1 digests of files as lowercase hex and HMAC-SHA1 codes of strings or bytes.
 * fileSha1 streams the file through MessageDigest and passes the raw digest to toHex. The string
 * overload of hmacSha1 converts its input to bytes and delegates to the byte overload. sneakyThrow
 * lets fileSha1 pass an IOException on although the method declares none.
 */
package com.syvovio.infosec.safecamera.cloud.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DigestUtil { 
	
	/**
	 * 获取文件的SHA-1
	 */
	public static String fileSha1(String path)    { 
		try  { 
			File   file   =   new     File(path); 
			FileInputStream  in   =   new    FileInputStream(file); 
			try  { 
				MessageDigest  messagedigest   =   MessageDigest.getInstance( "SHA-1" ); 
				
				// A 10 MB buffer (10,485,760 bytes) is allocated on each call; an OutOfMemoryError
				// is logged below and rethrown.
				int bufferSize = 1024 * 1024 * 10;
				byte [] buffer  =   new   byte [bufferSize];
				
				int  len   =   0 ; 
				while  ( (len =  in .read(buffer))  >   0 )  { 
					messagedigest.update(buffer,   0 , len); 
				} 

				// A SHA-1 digest is 20 bytes, so the result is 40 hex characters.
				return  toHex(messagedigest.digest()); 
			} catch  (NoSuchAlgorithmException e) { 
				e.printStackTrace(); 
			}  catch  (OutOfMemoryError oom) { 
				oom.printStackTrace(); 
				throw  oom;
			}  finally  { 
				in.close(); 
			} 
			// Reached only when SHA-1 is unavailable, and the caller then gets null.
			return   null ; 
		} catch  (IOException e) { 
			// 方法不声明受检异常, IO异常原样抛出
			throw  sneakyThrow(e); 
		} 
	} 

	private static String toHex( byte  byteArray[]) { 
		char  digits[] = { '0' ,  '1' ,  '2' ,  '3' ,  '4' ,  '5' ,  '6' ,  '7' ,  '8' ,  '9' ,  'a' ,  'b' ,  'c' ,  'd' ,  'e' ,  'f' }; 
	      
		int  count = byteArray.length; 
		StringBuilder sb = new  StringBuilder(count *  2 ); 
		for  ( int  i = 0 ; i < count; i ++ ) { 
			// The mask drops the sign extension of the shift: byte 0xF3 (-13) >> 4 is -1, and -1 &
			// 0xf is 15, so the output is 'f' then '3'.
			sb.append(digits[(byteArray[i] >>  4 ) &  0xf ]); 
			sb.append(digits[byteArray[i] &  0xf ]); 
		} 
		return  sb.toString(); 
	} 
	
	
	 public static byte [] hmacSha1(String value, String macKey) 
		       throws java.security.InvalidKeyException, NoSuchAlgorithmException 
		    { 
		       return hmacSha1(value.getBytes(), macKey); 
		    } 
		    
		    public static  byte [] hmacSha1( byte [] value, String key) 
		        throws java.security.InvalidKeyException, NoSuchAlgorithmException 
		    { 
		        Mac mac = Mac.getInstance( "HmacSHA1" ); 
		        // The key string and a string input both use the platform default charset, so
		        // non-ASCII text gives a MAC that depends on it.
		        SecretKeySpec secret = new  SecretKeySpec(key.getBytes(), mac.getAlgorithm()); 
		        mac.init(secret); 
		        byte [] digest = mac.doFinal(value); 
		        return  digest;  
		    } 

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
		    
}
