/*
 * Click handler that passes the clicked view straight to CameraAty.showSettingMenu; it keeps no
 * state of its own.
 */
package com.syvovio.infosec.safecamera;

import android.view.View;

/**
 * 类描述： 相机设置界面打开listener <br/>
 */

class CameraClickListener implements View.OnClickListener {

    final CameraAty owner;

    CameraClickListener(CameraAty o) {
        this.owner = o;
    }

    @Override
    public void onClick(View v) {
        owner.showSettingMenu(v);
    }

}
