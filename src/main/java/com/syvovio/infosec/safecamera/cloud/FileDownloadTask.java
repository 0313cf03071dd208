/*
 * Resumes an HTTP download into a file in the app's media folder on a background thread. It sends
 * a GET with a Range header that starts at the bytes already held. The body is written through a
 * RandomAccessFile at that offset. Before each 1 KB chunk it re-checks the cloudDownloadSwitch
 * setting and the network policy. Progress is published at most about once a second, and again
 * when the total is reached. At the end the listener hears complete if every byte arrived, cancel
 * if the switch stopped it, and error otherwise.
 */
package com.syvovio.infosec.safecamera.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.syvovio.infosec.safecamera.cloud.transfer.DownloadLogDao;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloadTask extends AsyncTask<Void, Integer,Void>{
    private Context context = null;
    /**
     * Running byte count, starting from the resumed length and grown by each chunk written.
     */
    private int downloadedBytes = 0;
    private int totalBytes = 0;
    private File cacheDir = null;
    private File targetFile = null;
    private String url = null;
    private String fileName = null;
    private String sign = null;
    private String cacheDirPath = "";
    /**
     * True only when downloadedBytes reaches exactly totalBytes.
     */
    private boolean finished;
    private DownloadListener listener;
    private DownloadLogDao downloadLogDao;
    /**
     * Set when the cloudDownloadSwitch setting is off mid-transfer; this turns the outcome into a
     * cancel instead of an error.
     */
    private boolean stoppedBySwitch;

    public FileDownloadTask(Context ctx, String downloadUrl, String cacheFileName, int alreadyDownloadedLength, int totalFileLength,final String sig,
            DownloadListener callback) {
        context = ctx;
        url = downloadUrl;
        fileName = cacheFileName;
        downloadedBytes = alreadyDownloadedLength;
        totalBytes = totalFileLength;
        sign = sig;
        listener = callback;
        // The signature travels as a query parameter, so the Referer header below carries it too.
        url = url + "?sign=" + sign;
        cacheDirPath = MediaFileUtil.getFolderPath(context,0) + "/";
        cacheDir = new File(cacheDirPath);
        downloadLogDao = new DownloadLogDao(context);
        finished = false;
        stoppedBySwitch = false;
    }

    /**
     * Decides whether the current network may be used. Wi-Fi is required when onlyWifiSwitch is
     * on, and that setting defaults to on. Otherwise Wi-Fi or mobile is enough. CONNECTING counts
     * as available. For example, with the setting on, Wi-Fi off and mobile connected, the result
     * is false.
     */
    private boolean isNetworkAllowed() {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        // A Wi-Fi-only device has no mobile network: its state stays null.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State gprs = mobile == null ? null : mobile.getState();
        SharedPreferences prefs = context.getSharedPreferences("Settings", android.content.Context.MODE_PRIVATE);
        boolean onlyUseWifi = prefs.getBoolean("onlyWifiSwitch",true);
        boolean isWifiAvailable;
        boolean isGPRSAvailable;
        
        if ((wifi == NetworkInfo.State.CONNECTED) | (wifi == NetworkInfo.State.CONNECTING)){
            isWifiAvailable = true;
            Log.d("AysncDownloadFileTask", "Wifi is connected");
        }
        else{
            isWifiAvailable = false;
            Log.d("AysncDownloadFileTask", "Wifi is not connected");
        }
        
        if ((gprs == NetworkInfo.State.CONNECTED)|(gprs == NetworkInfo.State.CONNECTING)){
            isGPRSAvailable = true;
            Log.d("AysncDownloadFileTask", "GPRS is connected");
        }
        else{
            isGPRSAvailable = false;
            Log.d("AysncDownloadFileTask", "GPRS is not connected");
        }
        
        if(onlyUseWifi){
            result = isWifiAvailable;
        }
        else{
            result = (isWifiAvailable | isGPRSAvailable);
        }
        
        return result;
    }
    
    protected Void downloadFile(Void... params) {
        // mkdirs creates the media folder and any missing parents before the file is opened in it.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        
        URL urlTrust;
        try {
            urlTrust = new URL(url);
            try {
                HttpURLConnection conn = (HttpURLConnection)urlTrust.openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestMethod("GET"); // 设置请求方式为"GET"
                conn.setRequestProperty(
                    "Accept",
                    "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
                conn.setRequestProperty("Accept-Language", "zh-CN");
                conn.setRequestProperty("Referer", url.toString());
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty(
                    "User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
                conn.setRequestProperty("Connection", "close");
                
                targetFile = new File(cacheDir, fileName);
                
                int finishedBytes = downloadedBytes;
                // The header must be set before getInputStream opens the connection. For example,
                // 2048 bytes held of 10000 requests "bytes=2048-9999".
                conn.setRequestProperty("Range", "bytes=" + finishedBytes + "-" + (totalBytes - 1));
                InputStream inputStream = conn.getInputStream();
                byte[] buffer = new byte[1024];
                // Mode "rwd" writes each chunk's content to storage right away, so the bytes
                // counted are on disk if the task stops.
                RandomAccessFile randomFile = new RandomAccessFile(targetFile, "rwd");
                // Seeking to the resumed length makes new bytes follow the ones kept from an
                // earlier run.
                randomFile.seek(finishedBytes);
                int length = -1;
                long currentTime = System.currentTimeMillis();
                // The loop ends at end of stream or when cancel() has been called on the task.
                while ((length = inputStream.read(buffer, 0, buffer.length)) != -1 && !isCancelled()) {
                    SharedPreferences prefs = context.getSharedPreferences("Settings",android.content.Context.MODE_PRIVATE);
                    // The setting defaults to false, so a missing value stops the download as a
                    // cancel.
                    boolean downloadAllowed = prefs.getBoolean("cloudDownloadSwitch",false);
                    if(!downloadAllowed){
                        stoppedBySwitch = true;
                        break;
                    }
                    else{
                        // Losing an allowed network breaks out with neither flag set, which
                        // reports onError.
                        if(!isNetworkAllowed()){
                            break;
                        }
                        randomFile.write(buffer, 0, length);
                        downloadedBytes = downloadedBytes + length;
                        long currentTimeAgain = System.currentTimeMillis();
                        // For example, chunks at 0.4 s and 0.9 s publish nothing, and one at 1.2 s
                        // publishes; the final chunk always publishes.
                        if (((currentTimeAgain - currentTime) > 1 * 1000) || (downloadedBytes == totalBytes)) {
                            currentTime = currentTimeAgain;
                            publishProgress(downloadedBytes, totalBytes);
                        }
                        if(downloadedBytes==totalBytes){
                            finished = true;
                        }
                    }
                }
                randomFile.close();
                inputStream.close();
                conn.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
        return null;
    }
    
    /**
     * A finished download wins over the switch flag; only an unfinished one is split into cancel
     * or error.
     */
    protected void notifyResult(Void result) {
        if (listener != null) {
            if(finished)
                listener.onComplete(fileName);
            else{
                if(stoppedBySwitch)
                    listener.onCancel();
                else
                    listener.onError();
            }
        }
        super.onPostExecute(result);
    }
    
    protected void notifyProgress(Integer... values) { 
        if (listener != null) {
            // The listener gets the name without its last four characters; for example, "a1.icd"
            // is reported as "a1".
            listener.onProgress(values[0], values[1], fileName.substring(0,fileName.length()-4));
        }
        super.onProgressUpdate(values);
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        return downloadFile(params);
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
