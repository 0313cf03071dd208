/*
 * Security question screen. When it is started with a "user" extra, it loads that user's stored
 * question on a background thread, but only if the network is available; otherwise it shows a
 * notice and closes. A popup list of four predefined questions drops down under the question
 * field. parseQuestion keeps the first question and answer from a JSON array. One progress dialog
 * is shown from onCreate and reused by updateAccount while SaveQuestionThread runs.
 */
package com.syvovio.infosec.safecamera.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionActivity extends Activity
{
  EditText questionEdit;
  EditText answerEdit;
  private Button cancelButton;
  private Button submitButton;
  List<String> questionList = new ArrayList<String>();
  Boolean submitted = false;
  Handler queryHandler = new VerifyErrorHandler(this);
  String phoneNumber;
  String question;
  String answer;
  ProgressDialog progressDialog;
  Handler updateHandler = new QuestionResultHandler(this);

  PopupWindow questionPopup = null;

  TextWatcher questionWatcher = new InputTextWatcher(this);

  /**
   * The popup and its list view are built only on the first call and then reused, so later calls
   * only re-show it.
   */
  final PopupWindow showQuestionPopup() {
    LayoutInflater inflater = LayoutInflater.from(this);
    if (this.questionPopup == null) {
      View contentView = inflater.inflate(R.layout.question_choosing, null);
      this.questionPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
      ListView questionListView = (ListView)contentView.findViewById(R.id.lv_question);
      questionListView.setAdapter(new ArrayAdapter(this, R.layout.question_choosing_item, this.questionList));
      questionListView.setOnItemClickListener(new QuestionItemClickListener(this));
    }
    // A background drawable together with outside-touchable lets a tap outside the popup dismiss
    // it, and INPUT_METHOD_NOT_NEEDED keeps the soft keyboard from being shown for it.
    this.questionPopup.setBackgroundDrawable(new BitmapDrawable());
    this.questionPopup.setFocusable(true);
    this.questionPopup.setOutsideTouchable(true);
    this.questionPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
    this.questionPopup.showAsDropDown(this.questionEdit, 0, 0);
    return this.questionPopup;
  }

  private void loadQuestion(String phoneNumber)
  {
    // Without a network connection the activity closes right after the toast.
    if (LoginManager.isNetworkAvailable(this)) {
      new QuestionLoadThread(this, phoneNumber).start();
    } else {
      Toast.makeText(this, getString(R.string.network_check), Toast.LENGTH_SHORT).show();
      finish();
    }
  }

  final void queryQuestion(String number)
  {
    new QueryQuestionThread(this, number).start();
  }

  public void updateAccount() {
    this.progressDialog.setMessage(getString(R.string.account_update));
    this.progressDialog.show();
    new SaveQuestionThread(this).start();
  }

  /**
   * Only the first array element is read. An empty array, a non-array or a missing key throws
   * JSONException, which is printed. If "question" is present but "answer" is missing, question is
   * updated and answer keeps its old value.
   */
  public void parseQuestion(String jsonString)
  {
    try {
      JSONArray jsonArray = new JSONArray(jsonString);
      JSONObject jsonData = jsonArray.getJSONObject(0);
      this.question = jsonData.getString("question");
      this.answer = jsonData.getString("answer");
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_question);

    this.questionEdit = ((EditText)findViewById(R.id.et_question));
    this.questionEdit.addTextChangedListener(this.questionWatcher);
    this.answerEdit = ((EditText)findViewById(R.id.et_answer));
    this.submitButton = ((Button)findViewById(R.id.button1));
    this.cancelButton = ((Button)findViewById(R.id.button2));

    this.questionList.add(getString(R.string.question_setting_list_1));
    this.questionList.add(getString(R.string.question_setting_list_2));
    this.questionList.add(getString(R.string.question_setting_list_3));
    this.questionList.add(getString(R.string.question_setting_list_4));

    // Without this extra no question is loaded, though the progress dialog below is still shown.
    this.phoneNumber = getIntent().getStringExtra("user");
    if (this.phoneNumber != null) {
      Log.e("zzzzzzzzzzzzz", "phonenumber：" + this.phoneNumber);
      loadQuestion(this.phoneNumber);
    }

    if (this.progressDialog == null) {
      // The dialog can be dismissed with Back but not by touching outside it.
      this.progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
      this.progressDialog.setMessage(getString(R.string.verifing));
      this.progressDialog.setCanceledOnTouchOutside(false);
      this.progressDialog.setCancelable(true);
      this.progressDialog.show();
    }

    this.questionEdit.setOnClickListener(new QuestionClearListener(this));
    this.cancelButton.setOnClickListener(new QuestionCloseListener(this));
    this.submitButton.setOnClickListener(new QuestionNextListener(this));
  }
}
