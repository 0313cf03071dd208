/*
 * Intro screen handler that opens CameraAty and then finishes IntroAty, so the intro is no longer
 * on the back stack behind the camera.
 */
package com.syvovio.infosec.safecamera;

import android.content.Intent;
import android.view.View;

class IntroCameraListener implements View.OnClickListener {

    final IntroAty owner;

    IntroCameraListener(IntroAty o) {
        this.owner = o;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(owner, CameraAty.class);
        owner.startActivity(intent);
        owner.finish();
    }
}
