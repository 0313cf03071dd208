/*
 * Click handler for the update check. When AboutActivity reports no network, it only shows a short
 * toast. Otherwise it runs an UpdateCheckTask whose result goes to an AboutUpdateCallback wrapping
 * this listener.
 */
package com.syvovio.infosec.safecamera;

import android.view.View;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.update.UpdateCheckTask;

/**
 * 类描述： 检测网络，确认更新 <br/>
 */

class AboutNetCheckListener implements View.OnClickListener {
    final AboutActivity activity;
    
    AboutNetCheckListener(AboutActivity a) {
        this.activity = a;
    }
    
    @Override
    public void onClick(View v) {
        // check if network available
        if(!activity.isNetworkAvailable()) {
            Toast.makeText(activity, activity.getString(R.string.no_net_notice), Toast.LENGTH_SHORT).show();
        } else {
            // check update
            UpdateCheckTask checkTask = new UpdateCheckTask(new AboutUpdateCallback(this));
            checkTask.execute();
        }
    }

}
