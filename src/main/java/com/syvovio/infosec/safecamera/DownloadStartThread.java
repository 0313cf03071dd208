/*
 * Thread that asks the splash activity to start DownloadService, so SplashActivity.onCreate hands
 * off the startService call instead of making it inline.
 */
package com.syvovio.infosec.safecamera;

import android.content.Intent;

import com.syvovio.infosec.safecamera.transmission.service.DownloadService;

class DownloadStartThread extends Thread {
    final SplashActivity owner;

    DownloadStartThread(SplashActivity o) {
        super();
        this.owner = o;
    }

    @Override
    public void run() {
        Intent startIntent = new Intent(owner, DownloadService.class);
        owner.startService(startIntent);
    }
}
