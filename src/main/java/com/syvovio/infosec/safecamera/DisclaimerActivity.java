/*
 * Shows the disclaimer string from resources in a TextView at 16, wrapped in a
 * SpannableStringBuilder. The header back icon and the agree button get DisclaimerBackListener and
 * DisclaimerCloseListener, each bound to this activity. onPause and onResume only report to the
 * analytics agent.
 */
package com.syvovio.infosec.safecamera;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class DisclaimerActivity extends Activity {
    
    TextView disclaimerText = null;
    private ImageView headerBack = null;
    private Button agreeButton = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclaimer_activity);
        disclaimerText = (TextView) findViewById(R.id.disclaimer_content_tv);
        headerBack = (ImageView) findViewById(R.id.user_setting_activity_header_bar_back);
        agreeButton = (Button) findViewById(R.id.already_read);
        String disclaimerTextStr = getString(R.string.disclaimer_content);
        // setTextSize(float) reads this value as scaled pixels.
        disclaimerText.setTextSize(16.0f);
        SpannableStringBuilder disclaimerBuiler = new SpannableStringBuilder(disclaimerTextStr);
        disclaimerText.setText(disclaimerBuiler);
        headerBack.setOnClickListener(new DisclaimerBackListener(this));
        agreeButton.setOnClickListener(new DisclaimerCloseListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
