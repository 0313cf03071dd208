/*
 * Back handler for the user guide that finishes the UserGuideActivity it was given.
 */
package com.syvovio.infosec.safecamera;

import android.view.View;

class UserGuideBackListener implements View.OnClickListener {
    final UserGuideActivity activity;
    
    UserGuideBackListener(UserGuideActivity a) {
        this.activity = a;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
