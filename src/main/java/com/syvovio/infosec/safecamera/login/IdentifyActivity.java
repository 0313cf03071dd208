/*
 * Registration screen: the user enters a phone number, requests a verification code, then submits
 * the code and a password. Each network step runs on its own helper thread or task that receives
 * this activity, so those helpers read and write the package-private fields directly. A Timer
 * ticking every second drives the code button countdown through countdownSeconds and timerHandler.
 * parseResponse extracts client credentials from the server's JSON, and createCloudFolder starts
 * folder creation with a freshly signed token.
 */
package com.syvovio.infosec.safecamera.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.infosec.safecamera.R;
import com.syvovio.infosec.safecamera.cloud.CreateFolderTask;
import com.syvovio.infosec.safecamera.cloud.crypto.RequestSigner;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyActivity extends Activity
{
  EditText phoneEdit;
  EditText confirmEdit;
  EditText codeEdit;
  EditText passwordEdit;
  private Button getCodeButton;
  private Button nextButton;
  private Button cancelButton;
  TextView statusText;
  String pendingPhone;
  /**
   * Null whenever no countdown runs; resetCountdown cancels and clears it, and startCountdown
   * creates a new one.
   */
  private Timer countdownTimer = null;
  String codeLabel = null;
  String lastCode = null;
  public ProgressDialog progressDialog = null;
  Handler timerHandler = new IdentifyHandler(this);
  /**
   * Number of elapsed ticks in the current countdown; startCountdown resets it to 0.
   */
  int countdownSeconds = 0;
  Handler resultHandler = new ResultHandler(this);

  TextWatcher phoneWatcher = new PhoneTextWatcher(this);

  static String cloudSecretId;

  static String cloudSecretKey;

  static String cloudAppId;

  static String cloudRegion;

  /**
   * Returns an empty map on malformed JSON, a missing "resp", or a respCode other than "000000".
   * The debug log reads respCode before the has() check, so a missing respCode already throws and
   * leaves the map empty. After "client" is found, clientPwd is looked up in that nested object;
   * without "client" it is looked up in "resp". Example:
   * {"resp":{"respCode":"000000","client":{"clientNumber":"12","clientPwd":"p"}}} yields both
   * keys.
   */
  public static HashMap parseResponse(String s)
  {
    HashMap resultMap = new HashMap();
    System.out.println("hahahhaha!!!");
    try {
      JSONObject jsonObj = new JSONObject(s);
      if (jsonObj.has("resp")) {
        JSONObject jsonObjResp = jsonObj.getJSONObject("resp");
        System.out.println("hahahhaha!!!");
        Log.d("IdentifyActivity", String.valueOf(jsonObjResp.has("respCode")));
        Log.d("IdentifyActivity", String.valueOf(jsonObjResp.getString("respCode").equals("000000")));
        if ((jsonObjResp.has("respCode")) && (jsonObjResp.getString("respCode").equals("000000"))) {
          Log.d("IdentifyActivity", String.valueOf(jsonObjResp.has("client")));
          if (jsonObjResp.has("client")) {
            jsonObjResp = jsonObjResp.getJSONObject("client");
            if (jsonObjResp.has("clientNumber")) {
              resultMap.put("clientNumber", jsonObjResp.get("clientNumber").toString());
              Log.d("REGISTER", jsonObjResp.get("clientNumber").toString());
            }

          }

          if (jsonObjResp.has("clientPwd")) {
            resultMap.put("clientPwd", jsonObjResp.get("clientPwd").toString());
          }

        }

      }

    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return resultMap;
  }

  private String createToken()
  {
    // Epoch seconds; the fourth argument is this time plus 86400 s, one day ahead.
    long currentTime = System.currentTimeMillis() / 1000L;
    return RequestSigner.buildSignedRequest("YOUR_APP_ID", "YOUR_SECRET_ID", "YOUR_SECRET_KEY", currentTime + 86400L, "safecamera");
  }

  final void sendVerifyCode(String phoneNumber)
  {
    new VerifyCodeThread(this, phoneNumber).start();
  }

  final void submitVerifyCode()
  {
    new ServerRequestThread(this).start();
  }

  /**
   * Re-enables the code button, restores its label and empties the status text; if no timer runs,
   * the timer step is skipped.
   */
  public void resetCountdown() {
    getCodeButton.setEnabled(true);
    codeLabel = "验证码";
    statusText.setText("");
    if (countdownTimer != null) {
      countdownTimer.cancel();
      countdownTimer = null;
    }
  }

  /**
   * resetCountdown runs first so the old Timer is cancelled and nulled, and a new one is then
   * created, because a cancelled Timer rejects new tasks. The task runs at once, then every 1000
   * ms.
   */
  public void startCountdown(int messageType) {
    countdownSeconds = 0;
    resetCountdown();
    if (countdownTimer == null) {
      countdownTimer = new Timer();
    }
    getCodeButton.setEnabled(false);
    TimerTask verifyTask = new IdentifyCountdownTask(this, messageType);
    countdownTimer.scheduleAtFixedRate(verifyTask, 0L, 1000L);
  }

  public void createCloudFolder(String phone)
  {
    // A new token is built on each call; execute starts the task and returns immediately.
    String token = createToken();
    CreateFolderTask task = new CreateFolderTask(this, phone, token, 600000, new EmptyCloudListener(this));
    task.execute();
  }

  public void registerAccount() {
    new ClientInfoThread(this).start();
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_identify);

    this.phoneEdit = ((EditText)findViewById(R.id.editText1));
    this.phoneEdit.addTextChangedListener(this.phoneWatcher);
    this.codeEdit = ((EditText)findViewById(R.id.editText2));
    this.passwordEdit = ((EditText)findViewById(R.id.editText3));
    this.confirmEdit = ((EditText)findViewById(R.id.editText4));
    this.getCodeButton = ((Button)findViewById(R.id.button1));
    this.nextButton = ((Button)findViewById(R.id.button2));
    this.cancelButton = ((Button)findViewById(R.id.button3));
    this.statusText = ((TextView)findViewById(R.id.textView1));

    this.nextButton.setOnClickListener(new SubmitClickListener(this));
    this.cancelButton.setOnClickListener(new LoginRedirectListener(this));
    this.getCodeButton.setOnClickListener(new NextStepClickListener(this));
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first Back press, not an auto-repeat, returns to LoginActivity and closes this
    // screen; the key event is still passed on to super.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      Intent intent = new Intent();
      intent.setClass(this, LoginActivity.class);
      startActivity(intent);
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }

  protected void onDestroy() {
    // Stops the countdown so its task does not keep running after the activity is gone.
    if (countdownTimer != null) {
      countdownTimer.cancel();
    }
    super.onDestroy();
  }
}
