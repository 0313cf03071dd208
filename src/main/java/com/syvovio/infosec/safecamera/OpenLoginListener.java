/*
 * Camera screen handler that opens LoginActivity and finishes CameraAty, so the old camera screen
 * is not left behind the login screen.
 */
package com.syvovio.infosec.safecamera;

import android.content.Intent;
import android.view.View;

import com.syvovio.infosec.safecamera.login.LoginActivity;

class OpenLoginListener implements View.OnClickListener {

    final CameraAty owner;

    OpenLoginListener(CameraAty o) {
        this.owner = o;
    }

    @Override
    public void onClick(View v) {
        owner.startActivity(new Intent(owner, LoginActivity.class));
        owner.finish();
    }

}
