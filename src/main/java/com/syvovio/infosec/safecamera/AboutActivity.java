/*
 * Shows the app's about screen: onCreate fills a version line and three labelled rows, then hands
 * this activity to the listener classes behind the back image and each row. showVersion reads the
 * installed package's versionName and prefixes it with the app's display name. isNetworkAvailable
 * merges the active network's availability with the Wi-Fi and mobile link states into one flag. It
 * is package-visible but is not called within this class. Pause and resume are forwarded to the
 * MobclickAgent analytics agent.
 */
package com.syvovio.infosec.safecamera;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 
 * @description 关于界面：用户指南、免责声明、版本检查
 **/
public class AboutActivity extends Activity {
    
    private RelativeLayout userGuideLayout = null;
    private RelativeLayout disclaimerLayout = null;
    private RelativeLayout checkNewVersionLayout = null;
    
    private TextView appVersionText = null;
    private TextView userGuideText = null;
    private TextView disclaimerText = null;
    private TextView checkNewVersionText = null;
    private ImageView backImage = null;
    
    /**
     * Asks the PackageManager for this app's own PackageInfo with flags 0, which fills basic
     * fields such as versionName. For versionName "1.2" the text becomes the app name followed by
     * "  V 1.2".
     */
    private void showVersion() {//获取安装包的版本号
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null ;
    
            try {
                packageInfo = packageManager.getPackageInfo(getPackageName(), 0) ;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        
        String versionName = packageInfo.versionName;
        appVersionText.setText(getString(R.string.app_chinese_name) + "  V " +versionName);
    }
    
    /**
     * Returns true if any one of three checks passes: the active network reports available, Wi-Fi
     * is connected or connecting, or mobile is connected or connecting. Only when all three fail
     * does it return false.
     */
    final boolean isNetworkAvailable(){//网络连接检测
        ConnectivityManager conMgr =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean avail=false;
        // getActiveNetworkInfo returns null when no network is active, so this check then leaves
        // avail false.
        if(conMgr.getActiveNetworkInfo()!=null){
            avail = conMgr.getActiveNetworkInfo().isAvailable();
        }

        State wifi =  conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        // A Wi-Fi-only device has no mobile network: its state stays null.
        NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        State  g3  =  mobile == null ? null : mobile.getState();
        
        // CONNECTING counts as available, so a link that is still being set up already yields
        // true.
        if((wifi  ==State.CONNECTED) ||  (wifi ==  State.CONNECTING)){
            avail=true;
        }
        
        if((g3  ==State.CONNECTED) ||  (g3 ==  State.CONNECTING)){
            avail=true;
        }

        return avail;//返回的是网络是否可用
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        
        // The lookups must follow setContentView, because before it findViewById has no views to
        // search.
        userGuideLayout = (RelativeLayout) findViewById(R.id.user_guide);
        disclaimerLayout = (RelativeLayout)findViewById(R.id.disclaimer);
        checkNewVersionLayout = (RelativeLayout)findViewById(R.id.check_new_version);

        appVersionText = (TextView) findViewById(R.id.app_version_tv);
        userGuideText = (TextView) findViewById(R.id.user_guide_tv);
        disclaimerText = (TextView) findViewById(R.id.disclaimer_tv);
        checkNewVersionText = (TextView) findViewById(R.id.check_new_version_tv);
        
        backImage = (ImageView) findViewById(R.id.user_setting_activity_header_bar_back) ;
        
        // showVersion writes into appVersionText, so it may only run after that view has been
        // found above.
        showVersion();
        userGuideText.setText(getString(R.string.user_guide_name));
        disclaimerText.setText(getString(R.string.disclaimer_name));
        checkNewVersionText.setText(getString(R.string.chech_new_version_name));
        
        backImage.setOnClickListener(new AboutFinishListener(this)) ;
        userGuideLayout.setOnClickListener(new AboutUserGuideListener(this)) ;
        disclaimerLayout.setOnClickListener(new AboutDisclaimerListener(this)) ;
        checkNewVersionLayout.setOnClickListener(new AboutNetCheckListener(this)) ;
    }
    
    /**
     * Paired with onResume so the analytics session covers exactly the time this screen is in
     * front.
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


}
