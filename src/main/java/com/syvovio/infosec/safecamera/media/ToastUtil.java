/*
 * Shows a toast centred on screen with zero offsets, passing 300 as the duration argument to
 * Toast.makeText.
 */
package com.syvovio.infosec.safecamera.media;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    public static void showCenteredToast(Context context, CharSequence msg) {
        Toast toast = Toast.makeText(context, msg, 300);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
