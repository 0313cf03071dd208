/*
 * Receives a download's progress updates and its final result: complete, cancel or error.
 */
package com.syvovio.infosec.safecamera.cloud;

public interface DownloadListener {
    public void onCancel();
    public void onComplete(String filename);
    public void onError();
    public void onProgress(int downloadBytes, int totalBytes, String filename);
}
