/*
 * Shows an offline notice built from the reason extra and clears the saved user. onCreate shows
 * the dialog first, then commits the Settings changes and unregisters the camera screen's network
 * receiver if that screen exists; dismissing the dialog is handled by
 * TerminalLoginDismissListener.
 */
package com.syvovio.infosec.safecamera.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syvovio.infosec.safecamera.CameraAty;
import com.syvovio.infosec.safecamera.R;

public class TerminalLoginDialogActivity extends Activity{

	/**
	 * 展示用户被下线的对话框
	 * */
    private void showOfflineDialog(final int reason){
    	View view = LayoutInflater.from(TerminalLoginDialogActivity.this).inflate(R.layout.dialog_offline, null);
        TextView title = (TextView) view.findViewById(R.id.textView1);
        TextView info = (TextView) view.findViewById(R.id.textView2);
        title.setText(getString(R.string.fbi_warning));
        // The reason code prefixes the message, e.g. reason 3 gives 3 followed by the
        // force_offline text; a missing extra shows 0.
        info.setText(reason+getString(R.string.force_offline));
        AlertDialog offlineDialog = new AlertDialog.Builder(TerminalLoginDialogActivity.this,AlertDialog.THEME_HOLO_LIGHT).create();
        offlineDialog.setView(view, 0, 0, 0, 0);
		offlineDialog.setOnDismissListener(new TerminalLoginDismissListener(TerminalLoginDialogActivity.this));
		offlineDialog.show();
    }
	
	
	

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int reason  = intent.getIntExtra("reason", 0);
        showOfflineDialog(reason);
        SharedPreferences settings = getSharedPreferences("Settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The user is cleared and cloud sync turned off; only these three keys change, and the
        // other switches keep their values.
        editor.putBoolean("isFirstSet", false);
        editor.putString("user", null);
        editor.putBoolean("cloudSwitch", false);
        editor.commit();
        if(CameraAty.instance !=null)
        	CameraAty.instance.unregisterNetReceiver();
    }
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    }
    
   
    
   
    /**
     * Key handling and destruction just use the default behavior.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
}
}
