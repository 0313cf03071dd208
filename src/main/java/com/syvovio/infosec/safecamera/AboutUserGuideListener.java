/*
 * Click handler that opens UserGuideActivity from the About screen through an explicit intent,
 * leaving the AboutActivity running beneath it.
 */
package com.syvovio.infosec.safecamera;

import android.content.Intent;
import android.view.View;

/**
 * 类描述： 打开用户指南 <br/>
 */

class AboutUserGuideListener implements View.OnClickListener {
    final AboutActivity activity;
    
    AboutUserGuideListener(AboutActivity a) {
        this.activity = a;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, UserGuideActivity.class);
        activity.startActivity(intent);
    }

}
