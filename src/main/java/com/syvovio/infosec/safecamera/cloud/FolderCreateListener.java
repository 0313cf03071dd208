/*
 * Receives the result of a CreateFolderTask, which calls it only on success, with true.
 */
package com.syvovio.infosec.safecamera.cloud;

public interface FolderCreateListener {
    public void onResult(boolean createResult);
}
