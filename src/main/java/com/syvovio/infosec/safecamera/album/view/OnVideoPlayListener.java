/*
 * Receives the path to play when a video page's play button is tapped.
 */
package com.syvovio.infosec.safecamera.album.view;

public interface OnVideoPlayListener {
    public abstract void onVideoPlay(String filePath);
}
