/*
 * Checks the entered album password. A blank entry only shows a toast and leaves the dialog open.
 * Otherwise the dialog closes and a login manager is started for the saved user and given the
 * tapped position, photo list, mode and key seed.
 */
package com.syvovio.infosec.safecamera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.login.LoginManager;

class PasswordConfirmListener implements View.OnClickListener {
    final AlbumItemClickListener owner;
    private final EditText passwordInput;
    private final AlertDialog dialog;
    private final int position;

    PasswordConfirmListener(AlbumItemClickListener owner, EditText passwordInput, AlertDialog dialog, int position) {
        this.owner = owner;
        this.passwordInput = passwordInput;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences args = owner.albumAty.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String user = args.getString("user", "123");
        // Trimming means a password made only of spaces counts as blank.
        String pwd = passwordInput.getText().toString().trim();
        try {
            if (pwd.equals("")) {
                Toast.makeText(owner.albumAty.context, owner.albumAty.context.getString(R.string.password_blank),
                        Toast.LENGTH_SHORT).show();
            } else {
                dialog.dismiss();
                LoginManager loginManager = new LoginManager(owner.albumAty,passwordInput,user);
                loginManager.startLogin(user,pwd);
                loginManager.setAlbumArgs(position, owner.albumAty.photoList, owner.albumAty.mode, owner.albumAty.seed);
            }
        } catch (Exception e) {
            // Any exception from the login steps is only printed, and by then the dialog has
            // already been dismissed.
            e.printStackTrace();
        }
    }
}
