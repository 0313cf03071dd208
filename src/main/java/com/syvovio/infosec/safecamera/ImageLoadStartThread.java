/*
 * Thread that starts ImageLoadService through the splash activity. SplashActivity starts one on
 * every launch, unlike the download and upload threads, which depend on settings.
 */
package com.syvovio.infosec.safecamera;

import android.content.Intent;

import com.syvovio.infosec.safecamera.imageloader.ImageLoadService;

class ImageLoadStartThread extends Thread {
    final SplashActivity owner;

    ImageLoadStartThread(SplashActivity o) {
        super();
        this.owner = o;
    }

    @Override
    public void run() {
        Intent startIntent = new Intent();
        startIntent.setClass(owner, ImageLoadService.class);
        owner.startService(startIntent);
    }
}
