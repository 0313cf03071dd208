/*
 * Receives an upload's final result: completion with the file name, cancellation or error.
 */
package com.syvovio.infosec.safecamera.cloud;

public interface UploadListener {
    public void onCancel();
    public void onComplete(String filename);
    public void onError();
}
