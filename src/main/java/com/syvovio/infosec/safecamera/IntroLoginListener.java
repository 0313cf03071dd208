/*
 * Intro screen handler that opens LoginActivity and finishes IntroAty so the intro leaves the back
 * stack; only the target differs from IntroCameraListener.
 */
package com.syvovio.infosec.safecamera;

import android.content.Intent;
import android.view.View;

import com.syvovio.infosec.safecamera.login.LoginActivity;

class IntroLoginListener implements View.OnClickListener {

    final IntroAty owner;

    IntroLoginListener(IntroAty o) {
        this.owner = o;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(owner, LoginActivity.class);
        owner.startActivity(intent);
        owner.finish();
    }
}
