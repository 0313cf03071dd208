/*
 * Sign-in screen: it wires the user and password fields, watches the user field as it is typed,
 * and sends the three controls to the new-user, login and forgotten-password listeners, each given
 * this activity.
 */
package com.syvovio.infosec.safecamera.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.infosec.safecamera.R;

public class LoginActivity extends Activity
{
  public static Context appContext;
  EditText userEdit;
  EditText passwordEdit;
  private Button newUserButton;
  private Button loginButton;
  private TextView forgetPasswordText;
  TextWatcher userWatcher = new PhoneNumberWatcher(this);

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    // Overwritten on every onCreate, so it always points at the latest login screen.
    appContext = this;
    this.userEdit = ((EditText)findViewById(R.id.et_user));
    this.userEdit.addTextChangedListener(this.userWatcher);
    this.passwordEdit = ((EditText)findViewById(R.id.et_pwd));
    this.newUserButton = ((Button)findViewById(R.id.btn_new_user));
    this.loginButton = ((Button)findViewById(R.id.btn_login));
    this.forgetPasswordText = ((TextView)findViewById(R.id.tv_forget));

    this.newUserButton.setOnClickListener(new OpenIdentifyListener(this));
    this.loginButton.setOnClickListener(new LoginClickListener(this));
    this.forgetPasswordText.setOnClickListener(new OpenQuestionListener(this));
  }
}
