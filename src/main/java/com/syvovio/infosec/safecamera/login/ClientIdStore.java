/*
 * Stores a client id under a fixed key in a private preferences file, the same file and key
 * ShareActivity reads; commit writes synchronously.
 */
package com.syvovio.infosec.safecamera.login;

import android.content.Context;
import android.content.SharedPreferences;

public class ClientIdStore {

    public static void saveClientId(Context context, String clientId) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(
            "yunzhixun_demo",
            Context.MODE_PRIVATE
        );
        sharedPrefs.edit().putString("yunzhixun_demo_CLIENT_ID", clientId).commit();
    }

}
