/*
 * Back button handler for the disclaimer screen; it only finishes the DisclaimerActivity it was
 * constructed with.
 */
package com.syvovio.infosec.safecamera;

import android.view.View;

class DisclaimerBackListener implements View.OnClickListener {
    final DisclaimerActivity activity;
    
    DisclaimerBackListener(DisclaimerActivity a) {
        this.activity = a;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
