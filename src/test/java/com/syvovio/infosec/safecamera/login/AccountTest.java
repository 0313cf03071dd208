/*
 * Drives the login, registration, password-change and security-question screens through their
 * views, while the server from Host.server() answers their requests. Accounts are seeded with
 * Host.register, buttons are clicked, and Host.waitFor then polls for toasts, settings or started
 * activities, because the network work finishes off the test thread. Results are cross-checked by
 * calling the server directly through ServerAddress.post, JsonReqClient and CloudHttpClient.
 * started, which UserSettingsTest reuses, reads the next activity a screen launched.
 */
package com.syvovio.infosec.safecamera.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syvovio.infosec.safecamera.CameraAty;
import com.syvovio.infosec.safecamera.Host;
import com.syvovio.infosec.safecamera.R;
import com.syvovio.infosec.safecamera.ServerAddress;
import com.syvovio.infosec.safecamera.cloud.CloudHttpClient;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Login, registration, and the password changed or forgotten. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	StandInServer server;
	SharedPreferences settings;

	@Before
	public void start() throws Exception {
		server = Host.server();
		settings = Host.settings();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call consumes one launch; the
	 * result is null when nothing more was started.
	 */
	static String started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void loginChecksTheNumberThenLogsInThroughTheServer() throws Exception {
		Host.register("13800000000");
		final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// With both fields empty the click only shows the input_name toast; the number check below
		// then rejects a five-digit number locally with wrong_number.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(login.getString(R.string.input_name), ShadowToast.getTextOfLatestToast());
		login.userEdit.setText("12345");
		login.passwordEdit.setText("secret1");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(login.getString(R.string.wrong_number), ShadowToast.getTextOfLatestToast());

		login.userEdit.setText("13800000000");
		login.passwordEdit.setText("wrong12");
		login.findViewById(R.id.btn_login).performClick();
		// The wrong password is judged by the server, so the toast arrives asynchronously; the
		// password field is cleared afterwards.
		Host.waitFor(() -> login.getString(R.string.password_wrong).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", login.passwordEdit.getText().toString());

		login.passwordEdit.setText("secret1");
		login.findViewById(R.id.btn_login).performClick();
		// Waits on both conditions because the stored flag and the broadcast are produced at
		// different moments of the login.
		Host.waitFor(() -> settings.getBoolean("isFirstSet", false)
				&& !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
		assertEquals("13800000000", settings.getString("user", null));
		assertEquals(CameraAty.class.getName(), started(login));
		Intent im = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.safecamera.login", im.getAction());
		// The client id extra is the letter c followed by the phone number, under the key
		// cliend_id as spelled.
		assertEquals("c13800000000", im.getStringExtra("cliend_id"));
	}

	@Test
	public void registrationMakesTheAccountItsClientAndItsCloudFolder() throws Exception {
		final IdentifyActivity identify = Robolectric.setupActivity(IdentifyActivity.class);
		identify.phoneEdit.setText("13900000000");
		identify.findViewById(R.id.button1).performClick();
		// codeLabel is filled asynchronously with the six-digit code, and the send button stays
		// disabled after the request.
		Host.waitFor(() -> identify.codeLabel != null && identify.codeLabel.matches("\\d{6}"));
		assertFalse(identify.findViewById(R.id.button1).isEnabled());
		// Always picks a code that differs from the real one: 111111 when the label is 000000,
		// otherwise 000000.
		identify.codeEdit.setText("000000".equals(identify.codeLabel) ? "111111" : "000000");
		identify.passwordEdit.setText("secret1");
		identify.confirmEdit.setText("secret1");
		identify.findViewById(R.id.button2).performClick();
		assertEquals(identify.getString(R.string.wrong_v_code1), ShadowToast.getTextOfLatestToast());

		identify.codeEdit.setText(identify.codeLabel);
		// The correct code with a confirmation that differs from the password must stop at the
		// different_psw toast.
		identify.confirmEdit.setText("secret2");
		identify.findViewById(R.id.button2).performClick();
		assertEquals(identify.getString(R.string.different_psw), ShadowToast.getTextOfLatestToast());

		identify.passwordEdit.setText("secret1");
		identify.confirmEdit.setText("secret1");
		identify.findViewById(R.id.button2).performClick();
		Host.waitFor(() -> shadowOf(identify).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), started(identify));
		// A direct post with the new credentials must answer "0", as the modify test expects after
		// a change.
		assertEquals("0", ServerAddress.post("index", "1", "number", "13900000000", "password", "secret1"));
		Host.waitFor(() -> new com.syvovio.restClient.JsonReqClient().findClientByMobile("s", "t", "13900000000", "a").contains("000000"));
		assertTrue(new com.syvovio.restClient.JsonReqClient().findClientByMobile("s", "t", "13900000000", "a").contains("c13900000000"));
		// The folder made at registration is checked by asking to create it again; the reply must
		// contain -178.
		Host.waitFor(() -> !ShadowLog.getLogsForTag("IdentifyActivity").isEmpty());
		java.util.Map<String, Object> create = new java.util.HashMap<String, Object>();
		create.put("op", "create");
		assertTrue(CloudHttpClient.request(server.address() + "/files/v1/YOUR_APP_ID/safecamera/13900000000/", create, "POST",
				new java.util.HashMap<String, String>(), 5000).contains("-178"));
	}

	@Test
	public void passwordIsChangedWithTheSmsCode() throws Exception {
		Host.register("13800000000");
		// Marks the account as already logged in before ModifyActivity opens.
		settings.edit().putBoolean("isFirstSet", true).putString("user", "13800000000").commit();
		final ModifyActivity modify = Robolectric.setupActivity(ModifyActivity.class);
		modify.newPasswordEdit.setText("newpass1");
		modify.confirmPasswordEdit.setText("newpass1");
		modify.findViewById(R.id.button1).performClick();
		// Unlike registration, the code label here is set by the time the click returns, so no
		// wait is needed.
		assertNotNull(modify.codeLabel);
		modify.codeEdit.setText(modify.codeLabel);
		modify.findViewById(R.id.button2).performClick();
		// Clearing isFirstSet marks the change as finished; the old password is then replaced, as
		// the direct post with the new one shows.
		Host.waitFor(() -> !settings.getBoolean("isFirstSet", true));
		assertEquals("0", ServerAddress.post("index", "1", "number", "13800000000", "password", "newpass1"));
		assertEquals(LoginActivity.class.getName(), started(modify));
	}

	@Test
	public void securityQuestionIsSetOnceThenAnsweredToChangeThePassword() throws Exception {
		Host.register("13800000000");
		// Both activity instances are built from this one intent, which carries the user whose
		// question is set and then answered.
		Intent forgot = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class).putExtra("user", "13800000000");
		final QuestionActivity first = Robolectric.buildActivity(QuestionActivity.class, forgot).setup().get();
		// The progress dialog covers the question lookup; the fields are filled only after it
		// closes.
		Host.waitFor(() -> !first.progressDialog.isShowing());
		first.questionEdit.setText("您的出生地是？");
		first.answerEdit.setText("上海");
		first.findViewById(R.id.button1).performClick();
		Host.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
		assertEquals(CameraAty.class.getName(), started(first));

		final QuestionActivity later = Robolectric.buildActivity(QuestionActivity.class, forgot).setup().get();
		// On the second open the stored question is found: submitted becomes true and the question
		// is shown read-only.
		Host.waitFor(() -> later.submitted);
		assertEquals("您的出生地是？", later.questionEdit.getText().toString());
		assertFalse(later.questionEdit.isEnabled());
		later.answerEdit.setText("北京");
		later.findViewById(R.id.button1).performClick();
		// A wrong answer stays on the screen with the wrongA toast; only the right one opens
		// ModifyActivity.
		assertEquals(later.getString(R.string.wrongA), ShadowToast.getTextOfLatestToast());
		later.answerEdit.setText("上海");
		later.findViewById(R.id.button1).performClick();
		assertEquals(ModifyActivity.class.getName(), started(later));
	}
}
