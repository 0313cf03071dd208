/*
 * Thread that starts UploadService through the splash activity; SplashActivity uses it only when
 * cloudSwitch is on and the download log is empty.
 */
package com.syvovio.infosec.safecamera;

import android.content.Intent;

import com.syvovio.infosec.safecamera.transmission.service.UploadService;

class UploadStartThread extends Thread {
    final SplashActivity owner;

    UploadStartThread(SplashActivity o) {
        super();
        this.owner = o;
    }

    @Override
    public void run() {
        Intent startIntent = new Intent(owner, UploadService.class);
        owner.startService(startIntent);
    }
}
