/*
 * Click handler that closes the About screen by calling finish on the AboutActivity it was built
 * with.
 */
package com.syvovio.infosec.safecamera;

import android.view.View;

/**
 * 类描述： 返回listener <br/>
 */

class AboutFinishListener implements View.OnClickListener {
    final AboutActivity activity;
    
    AboutFinishListener(AboutActivity a) {
        this.activity = a;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
