/*
 * Password change screen for the user stored in the "Settings" preferences. The user field is
 * filled from there and made non-focusable, and changePassword sends the new password on a
 * background thread. A Timer ticking each second drives the verification-code countdown through
 * countdownSeconds and timerHandler. resultHandler and the click listeners all receive this
 * activity and use its fields.
 */
package com.syvovio.infosec.safecamera.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.infosec.safecamera.R;

import java.util.Timer;
import java.util.TimerTask;

public class ModifyActivity extends Activity
{
  EditText userEdit;
  EditText codeEdit;
  EditText newPasswordEdit;
  EditText confirmPasswordEdit;
  private Button getCodeButton;
  private Button submitButton;
  private Button cancelButton;
  TextView statusText;
  private SharedPreferences settings;
  private Timer countdownTimer = null;
  String codeLabel = null;
  public ProgressDialog progressDialog = null;
  Handler timerHandler = new ModifyTimerHandler(this);
  int countdownSeconds = 0;
  Handler resultHandler = new ModifyResultHandler(this);

  void changePassword(String newPassword) {
    // Falls back to "123" when no user is stored, so the thread never gets a null name.
    String registeredUser = this.settings.getString("user", "123");
    new ChangePasswordThread(this, registeredUser, newPassword).start();
  }

  /**
   * Restores the code button and its label, empties the status text and stops any running timer.
   */
  public void resetCountdown() {
    this.getCodeButton.setEnabled(true);
    this.codeLabel = "验证码";
    this.statusText.setText("");
    if (this.countdownTimer != null) {
      this.countdownTimer.cancel();
      this.countdownTimer = null;
    }
  }

  /**
   * resetCountdown runs first so the old Timer is cancelled and nulled, and a new one is made,
   * because a cancelled Timer rejects new tasks. Ticks start at once and repeat every second.
   */
  public void startCountdown(int messageType) {
    this.countdownSeconds = 0;
    resetCountdown();
    if (this.countdownTimer == null) {
      this.countdownTimer = new Timer();
    }
    this.getCodeButton.setEnabled(false);
    TimerTask verifyTask = new CountdownTask(this, messageType);
    this.countdownTimer.scheduleAtFixedRate(verifyTask, 0L, 1000L);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modify);

    this.userEdit = ((EditText)findViewById(R.id.editText1));
    this.newPasswordEdit = ((EditText)findViewById(R.id.editText2));
    this.confirmPasswordEdit = ((EditText)findViewById(R.id.editText3));
    this.codeEdit = ((EditText)findViewById(R.id.editText4));
    this.getCodeButton = ((Button)findViewById(R.id.button1));
    this.submitButton = ((Button)findViewById(R.id.button2));
    this.cancelButton = ((Button)findViewById(R.id.button3));
    this.statusText = ((TextView)findViewById(R.id.textView1));

    this.settings = getSharedPreferences("Settings", MODE_PRIVATE);
    // With no stored user this is null, which leaves the field empty.
    this.userEdit.setText(this.settings.getString("user", null));
    // Not focusable, so the stored user name cannot be edited here.
    this.userEdit.setFocusable(false);

    this.submitButton.setOnClickListener(new VerifyClickListener(this));
    this.cancelButton.setOnClickListener(new ModifyCancelListener(this));
    this.getCodeButton.setOnClickListener(new PasswordSubmitListener(this));
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first Back press returns to LoginActivity and closes this screen; the event still
    // reaches super.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      Intent intent = new Intent();
      intent.setClass(this, LoginActivity.class);
      startActivity(intent);
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }
}
