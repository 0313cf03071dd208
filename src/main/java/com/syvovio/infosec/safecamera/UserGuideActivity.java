/*
 * Plain user guide screen: it inflates the user_guide_activity layout and wires the header back
 * image to UserGuideBackListener, which closes it.
 */
package com.syvovio.infosec.safecamera;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * 类描述：用户指南界面 <br/>
 */
public class UserGuideActivity extends Activity {

    private ImageView backButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_guide_activity); 
       
        // findViewById must follow setContentView, or the back image would not be found.
        backButton = (ImageView) findViewById(R.id.user_setting_activity_header_bar_back);
        // close
        backButton.setOnClickListener(new UserGuideBackListener(this));
    }
    
}
