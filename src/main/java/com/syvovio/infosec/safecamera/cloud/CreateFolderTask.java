/*
 * Creates a folder in cloud storage on a background thread. The constructor prefixes the path with
 * "/". In the background, formatDirPath adds any missing slashes and encodePath URL-encodes each
 * segment. The task then POSTs op=create with the Authorization header and reads "code" from the
 * JSON reply. Codes 0 and -178 count as success. The listener is called only on success, always
 * with true.
 */
package com.syvovio.infosec.safecamera.cloud;

import android.content.Context;
import android.os.AsyncTask;

import com.syvovio.infosec.safecamera.ServerAddress;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateFolderTask extends AsyncTask<Void, Integer, Boolean> {
    private FolderCreateListener listener;
    private Context context = null;
    private String remotePath = "";
    private String authorization = "";
    private int timeout = 0;
    
    public CreateFolderTask(Context ctx, String creatingFolderPath,String auth,int timeoutValue, FolderCreateListener callback) {
        context = ctx;
        // Prefixing here means a name such as "photos" becomes "/photos" before formatDirPath adds
        // the trailing slash.
        remotePath = "/"+creatingFolderPath;
        authorization = auth;
        timeout = timeoutValue;
        listener = callback;
    }
    
    /**
     * Adds a leading and a trailing "/" when they are missing; for example, "/photos" becomes
     * "/photos/", and "/" stays "/".
     */
    private String formatDirPath(String dirPath)
    {
        if (!dirPath.startsWith("/"))
        {
            dirPath = "/" + dirPath;
        }
 
        if (!dirPath.endsWith("/"))
        {
            dirPath = dirPath + "/";
        }
        
        return dirPath;
    }
    
    /**
     * Encodes each non-empty segment on its own so the separators survive. For example, "/my
     * photos/" splits into "", "my photos"; that gives "my+photos", then "/my+photos/". "/" is
     * returned unchanged.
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
                    // This compares references. root starts as the "" literal, so the first
                    // segment gets no separator; each later segment does, because += makes a new
                    // string.
                    if (root != "")
                    {
                        root += "/";
                    }
                    root += URLEncoder.encode(item);
                }
            }
            
            String prefix = "";
            // After joining, root never starts with "/", so the prefix is always added for
            // non-root paths.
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
     * Any failure along the way (a request exception, an unparsable reply or a missing "code")
     * leaves resultCode at -1, so the result is false.
     */
    protected Boolean createFolder(Void... params)
    {
        boolean resultValue = false;
        remotePath = formatDirPath(remotePath);
        
        String url = ServerAddress.of("http://web.file.myqcloud.com/files/v1/YOUR_APP_ID/safecamera"+encodePath(remotePath));
        Map<String, Object> data = new HashMap<String, Object>();
        
        data.put("op", "create");
        
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", authorization);
        headers.put("Content-Type", "application/json");
        String result = "";
        try {
            result = CloudHttpClient.request(url, data, "POST",headers,timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        JSONObject json = null;
        try {
            json = new JSONObject(result);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // -1 stays as the failure marker when json is null or has no "code".
        int resultCode = -1;
        try {
            if (json != null) {
                resultCode = json.getInt("code");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultValue = (resultCode == 0) || (resultCode == (-178));//-178:文件夹已存在
        return resultValue;
    }
    
    /**
     * A false result is passed to no one, so a failed create is silent to the listener.
     */
    protected void notifyResult(Boolean result) {
        if (listener != null) {
            if(result)
                listener.onResult(true);
        }
        super.onPostExecute(result);
    }
    
    protected void notifyProgress(Integer... values) {   
        super.onProgressUpdate(values);
    }
    
    @Override
    protected Boolean doInBackground(Void... params) {
        // Runs createFolder off the UI thread; onPostExecute then hands its Boolean to
        // notifyResult on the UI thread.
        return createFolder(params);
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
    protected void onPostExecute(Boolean result) {
        notifyResult(result);
    }
    
}
