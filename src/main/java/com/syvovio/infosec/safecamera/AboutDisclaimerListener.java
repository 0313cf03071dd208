/*
 * Click handler that opens DisclaimerActivity from the About screen through an explicit intent; it
 * does not finish the AboutActivity it holds.
 */
package com.syvovio.infosec.safecamera;

import android.content.Intent;
import android.view.View;

/**
 * 类描述： 打开免责声明 <br/>
 */

class AboutDisclaimerListener implements View.OnClickListener {
    final AboutActivity activity;
    
    AboutDisclaimerListener(AboutActivity a) {
        this.activity = a;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, DisclaimerActivity.class);
        activity.startActivity(intent);
    }

}
