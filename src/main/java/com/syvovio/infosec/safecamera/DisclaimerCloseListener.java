/*
 * Close handler for the disclaimer screen that finishes its DisclaimerActivity, with the same
 * click effect as DisclaimerBackListener.
 */
package com.syvovio.infosec.safecamera;

import android.view.View;

/**
 * 类描述： 返回listener <br/>
 */

class DisclaimerCloseListener implements View.OnClickListener {
    final DisclaimerActivity activity;

    DisclaimerCloseListener(DisclaimerActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
