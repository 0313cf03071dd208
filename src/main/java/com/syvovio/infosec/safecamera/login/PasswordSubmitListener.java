/*
 * Validates ModifyActivity's phone and password fields in a fixed order. Only when every check
 * passes does it start the countdown and request an SMS code, whose return value is kept in
 * codeLabel for VerifyClickListener to compare later. Each failed check shows one toast and stops.
 */
package com.syvovio.infosec.safecamera.login;

import android.view.View;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.R;
import com.yzx.tools.PhoneNumberTools;

class PasswordSubmitListener implements View.OnClickListener {
	final ModifyActivity activity;

	PasswordSubmitListener(ModifyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String input = activity.userEdit.getText().toString();
		String newPsw = activity.newPasswordEdit.getText().toString().trim();
		String norPsw = activity.confirmPasswordEdit.getText().toString().trim();
		//检测手机号码是否正确
		if (input != null && input.length() > 0) {
			if (PhoneNumberTools.checkMobilePhoneNumber(input)) {
					//检测输入的密码是否为空
					if (newPsw.length() == 0 || norPsw.length() == 0) {
						Toast.makeText(activity, activity.getString(R.string.void_psw),
								Toast.LENGTH_SHORT).show();
					//检测两次输入的密码是否相同
					}else if (!newPsw.equals(norPsw)) {
						// On a mismatch both fields are cleared, so the user must retype the pair.
						activity.newPasswordEdit.setText("");
						activity.confirmPasswordEdit.setText("");
						Toast.makeText(activity, activity.getString(R.string.different_psw),
								Toast.LENGTH_SHORT).show();
					//设置密码字符范围必须在6~15个字节之间
					} else if (newPsw.length() < 6 || newPsw.length() > 15) {
						// Length is checked only after the two passwords match, so only newPsw is
						// measured; 5 characters fail, 6 and 15 pass, 16 fail.
						Toast.makeText(activity, activity.getString(R.string.invalid_psw),
								Toast.LENGTH_SHORT).show();
					//若前面条件都满足则获取手机验证码
					} else {
						//启动定时器
						activity.startCountdown(1);
						// codeLabel holds whatever OAuthUtil.sendSmsCode returns;
						// VerifyClickListener treats null or empty as no code requested.
						activity.codeLabel = OAuthUtil.sendSmsCode(input);
					}
				} else {
					Toast.makeText(activity, activity.getString(R.string.wrong_number),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity, activity.getString(R.string.input_number),
						Toast.LENGTH_SHORT).show();
			}
	}
	
}
