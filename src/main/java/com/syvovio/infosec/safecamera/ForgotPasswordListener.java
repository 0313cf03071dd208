/*
 * Opens the security question screen for the user saved in the "Settings" preferences, passing the
 * name as the "user" extra. It then finishes the album activity so that activity is not returned
 * to.
 */
package com.syvovio.infosec.safecamera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.syvovio.infosec.safecamera.login.QuestionActivity;

class ForgotPasswordListener implements View.OnClickListener {
    final AlbumItemClickListener owner;

    ForgotPasswordListener(AlbumItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences args = owner.albumAty.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // A missing "user" entry falls back to "123".
        String user = args.getString("user", "123");
        Intent intent = new Intent();
        intent.putExtra("user", user);
        intent.setClass(owner.albumAty.context, QuestionActivity.class);
        owner.albumAty.startActivity(intent);
        owner.albumAty.finish();
    }
}
