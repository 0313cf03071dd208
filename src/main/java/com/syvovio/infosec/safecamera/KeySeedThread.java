/*
 * Looks up the key seed for a user name on a background thread and stores it in the album
 * activity's seed field. It logs an error when the lookup returns null.
 */
package com.syvovio.infosec.safecamera;

import android.util.Log;

class KeySeedThread extends Thread {
    final AlbumAty albumAty;
    private final String user;

    KeySeedThread(AlbumAty aty, String user) {
        super();
        albumAty = aty;
        this.user = user;
    }

    @Override
    public void run() {

        com.syvovio.infosec.safecamera.login.ShareUtils shareUtils = new com.syvovio.infosec.safecamera.login.ShareUtils();
        albumAty.seed = shareUtils.lookupUserByName(user);
        if (albumAty.seed == null) {
            Log.e("AlbumAty", "error，密钥种子获取失败");
        }
    }
}
