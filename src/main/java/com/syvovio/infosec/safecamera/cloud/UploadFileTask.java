/*
 * Uploads a file from the app's media folder to the "safecamera" bucket in slices on a background
 * thread. The first request sends the file's SHA-1, its size and a proposed slice size. A reply
 * code of -4018 or an access_url ends the upload as done. Otherwise the reply gives a session,
 * slice size and offset, and slices are sent in a loop. The loop runs while cloudUploadSwitch
 * stays on and the network is allowed, until a reply has no offset. The listener then hears
 * complete, cancel (switch turned off) or error.
 */
package com.syvovio.infosec.safecamera.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.syvovio.infosec.safecamera.ServerAddress;
import com.syvovio.infosec.safecamera.cloud.crypto.DigestUtil;
import com.syvovio.infosec.safecamera.cloud.transfer.UploadLogDao;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UploadFileTask extends AsyncTask<Void, Integer, Void> {
    private Context context = null;
    private String cachedFilePath = "";
    private String remotePath = "";
    private String fileName = "";
    private String authorization = "";
    private String cacheDirPath = "";
    /**
     * The default of 102400 bytes is only the size proposed to the server; the server's slice_size
     * replaces it.
     */
    private int sliceSize = 100*1024;
    private boolean succeeded;
    private UploadListener listener;
    private UploadLogDao uploadLogDao;
    private int timeout = 0;
    /**
     * Set only when the loop ends because cloudUploadSwitch went off, which makes the outcome a
     * cancel.
     */
    private boolean stopped;

    public UploadFileTask(Context ctx, String cloudFilePath, String localFileName,
            String auth,int timeoutMillis, UploadListener callback) {
        context = ctx;
        remotePath = cloudFilePath;
        fileName = localFileName;
        authorization = auth;
        timeout = timeoutMillis;
        
        cacheDirPath = MediaFileUtil.getFolderPath(context, 0) + "/";
        cachedFilePath = cacheDirPath + fileName;
        listener = callback;
        uploadLogDao = new UploadLogDao(context);
        succeeded = false;
        stopped = false;        
    }
    
    /**
     * Same segment encoding as in CreateFolderTask; for example, "/a b/c.jpg" becomes
     * "/a+b/c.jpg".
     */
    private String encodePath(String path)
    {
        if (!path.equals("/"))
        {
            boolean isEndSlash = path.endsWith("/");
            String[] paths = path.split("/");
            String root = "";
            for (String item : paths)
            {
                if (!item.equals(""))
                {
                    if (root != "")
                    {
                        root += "/";
                    }
                    root += URLEncoder.encode(item);
                }
            }
            
            String prefix = "";
            if (!root.startsWith("/"))
            {
                prefix = "/";
            }
            
            String suffix = isEndSlash ? "/" : "";
            root = prefix + root + suffix;
            return root;
        }
        else
        {
            return path;
        }

    }
    
    /**
     * Wi-Fi is required when onlyWifiSwitch is on (the default). Otherwise Wi-Fi or mobile will
     * do, and CONNECTING counts as available.
     */
    private boolean isNetworkAllowed() {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                .getState();
        // A Wi-Fi-only device has no mobile network: its state stays null.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State gprs = mobile == null ? null : mobile.getState();
        SharedPreferences prefs = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        boolean onlyUseWifi = prefs.getBoolean("onlyWifiSwitch", true);
        boolean isWifiAvailable;
        boolean isGPRSAvailable;

        if ((wifi == NetworkInfo.State.CONNECTED) | (wifi == NetworkInfo.State.CONNECTING)) {
            isWifiAvailable = true;
            Log.d("AysncUploadFileTask", "Wifi is connected");
        } else {
            isWifiAvailable = false;
            Log.d("AysncUploadFileTask", "Wifi is not connected");
        }

        if ((gprs == NetworkInfo.State.CONNECTED) | (gprs == NetworkInfo.State.CONNECTING)) {
            isGPRSAvailable = true;
            Log.d("AysncUploadFileTask", "GPRS is connected");
        } else {
            isGPRSAvailable = false;
            Log.d("AysncUploadFileTask", "GPRS is not connected");
        }

        if (onlyUseWifi) {
            result = isWifiAvailable;
        } else {
            result = (isWifiAvailable | isGPRSAvailable);
        }

        return result;
    }

    
    /**
     * Opens the sliced upload. The reply is returned as raw JSON for uploadFile to read, and any
     * exception goes up to the caller.
     */
    public String uploadFirstSlice(String bucket, String remotePath,
            String localPath, int sliceSize)  {
        try
        {
            
            String url = ServerAddress.of("http://web.file.myqcloud.com/files/v1/YOUR_APP_ID/" + bucket + encodePath(remotePath));
            // The digest covers the whole local file, so hashing finishes before any data is sent.
            String sha = DigestUtil.fileSha1(localPath);
            System.out.println(sha);
            
            long filesize = new File(localPath).length();

            Map<String, Object> data = new HashMap<String, Object>();
            data.put("op", "upload_slice");
            data.put("sha", sha);
            data.put("filesize", filesize);
            data.put("slice_size", sliceSize);
            
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Authorization", authorization);
            return CloudHttpClient.request(url, data, "POST",headers,timeout);
        }
        catch (Exception e)
        {
            throw e;
        }
    }
    
    /**
     * Sends one slice for an open session. The session, offset and slice size tie this request to
     * the first reply.
     */
    public String uploadSlice(String bucket, String remotePath, String localPath,
            String session, long offset, int sliceSize)
    {
        String url = ServerAddress.of("http://web.file.myqcloud.com/files/v1/YOUR_APP_ID/" + bucket + encodePath(remotePath));
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("op", "upload_slice");
        data.put("session", session);
        data.put("offset", offset);
        
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", authorization);
        
        return CloudHttpClient.request(url, data, "POST", headers,timeout,localPath, offset, sliceSize);
    }
    
    protected Void uploadFile(Void... params) {
        
        String result = "";
        try {
            // If this throws, result stays "" and the JSON parse below fails, which reports
            // onError.
            result = uploadFirstSlice("safecamera", remotePath, cachedFilePath,sliceSize);
        }catch(Exception e) {
            e.printStackTrace();
        }

        try
        {
            JSONObject json = new JSONObject(result);
            int code = json.getInt("code");
            // A nonzero code is only logged here; -4018 and replies carrying data are still
            // handled below.
            if(code != 0)
            {
                Log.d("AysncUploadFileTask","Upload first step:return resutl is not zero,failed!");
            }
            if (code == (-4018))
            {
                Log.d("AysncUploadFileTask", "Upload successful");
                succeeded = true;
            }
            else
            {
                JSONObject jsonData = json.getJSONObject("data");
                
                if (!jsonData.has("access_url"))
                {
                    String session = jsonData.getString("session");
                    // Later offsets use the server's slice size, not the default sent in the first
                    // request.
                    sliceSize = jsonData.getInt("slice_size");
                    long offset = jsonData.getLong("offset");
                    
                    int uploadTimes = 0;
                    // The setting is re-read before every slice and defaults to false, so turning
                    // it off stops at the next slice boundary.
                    while(context.getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("cloudUploadSwitch",false)){
                        // An unusable network returns with neither flag set, which reports
                        // onError.
                        if(!isNetworkAllowed())
                            return null;
                        result = uploadSlice("safecamera", remotePath,
                                    cachedFilePath, session, offset,
                                    sliceSize);
                        json = new JSONObject(result);
                        code = json.getInt("code");
                        // uploadTimes is never reset after an accepted slice, so the three retries
                        // are shared across the whole upload; each retry resends the same offset.
                        if (code != 0)
                        {
                            // A slice refused three more times ends the upload: onError.
                            if(uploadTimes < 3){
                                uploadTimes ++;
                                continue;
                            }
                            return null;
                        }
                        
                        jsonData = json.getJSONObject("data");
                        // A reply without "offset" marks the last slice as accepted.
                        if (!jsonData.has("offset"))
                        {
                            succeeded = true;
                            return null;
                        }
                        offset = jsonData.getLong("offset");
                        // The next offset is the server's offset plus one slice; for example, 0
                        // with slice_size 102400 gives 102400.
                        offset = offset + sliceSize;
                    }
                    // Reached only when the switch loop ends, so the result is a cancel, not an
                    // error.
                    stopped = true;
                    return null;
                }
                // The first reply already holds the file's address: the server has it whole.
                jsonData.getString("access_url");
                succeeded = true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;      
    }

    /**
     * Success wins over the stopped flag; an unfinished upload is a cancel only if the switch
     * stopped it.
     */
    protected void notifyResult(Void result) {
        if (listener != null) {
            if(succeeded)
                listener.onComplete(fileName);
            else{
                if(stopped)
                    listener.onCancel();
                else
                    listener.onError();
            }
        }
        super.onPostExecute(result);
    }
    
    /**
     * uploadFile publishes no progress, so this only forwards to the base class.
     */
    protected void notifyProgress(Integer... values) {   
        super.onProgressUpdate(values);
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        return uploadFile(params);
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    
    @Override
    protected void onProgressUpdate(Integer... values) {
        notifyProgress(values);
    }
    
    @Override
    protected void onPostExecute(Void result) {
        notifyResult(result);
    }
}
