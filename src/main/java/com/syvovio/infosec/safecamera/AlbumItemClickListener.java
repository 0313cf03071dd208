/*
 * Handles taps on album items while the album view is not in edit mode. Mode 1 opens the tapped
 * item directly. Modes 0 and 2 first ask for the login password in a dialog. The dialog's confirm,
 * cancel and forgot-password actions are separate listener objects that receive this listener and
 * the dialog, and for confirm also the password field and the tapped position. Taps in edit mode,
 * or in any other mode, do nothing.
 */
package com.syvovio.infosec.safecamera;

import android.app.AlertDialog;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 图片列表点击事件
 */
class AlbumItemClickListener implements AdapterView.OnItemClickListener {

    final AlbumAty albumAty;
    AlbumItemClickListener(AlbumAty aty){
        albumAty = aty;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
        if (!albumAty.albumView.getEditable()) {
            if (albumAty.mode == 1) {// 切换到全屏模式
                albumAty.openItem(itemPosition);
            } else if (albumAty.mode == 0 || albumAty.mode == 2) { // 输入登录密码打开资源
                View passwordDialog = LayoutInflater.from(albumAty.context).inflate(R.layout.dialog_settingdetailonclick, null);
                TextView detail = (TextView) passwordDialog.findViewById(R.id.textView1);
                TextView question = (TextView) passwordDialog.findViewById(R.id.textView2);
                detail.setText(albumAty.getString(R.string.password));
                // setFlags replaces all paint flags with just the underline, so anti-aliasing has
                // to be turned back on in the next line.
                question.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); // 下划线
                question.getPaint().setAntiAlias(true);// 抗锯齿
                Button confirm = (Button) passwordDialog.findViewById(R.id.button1);
                Button cancel = (Button) passwordDialog.findViewById(R.id.button2);
                final EditText ps = (EditText) passwordDialog.findViewById(R.id.password);


                final AlertDialog dialog = new AlertDialog.Builder(albumAty.context, AlertDialog.THEME_HOLO_LIGHT).create();
                dialog.setView(passwordDialog, 0, 0, 0, 0);
                dialog.show();

                // The tapped position is copied into a final local for the confirm listener, which
                // passes it to the login manager along with the photo list and mode.
                final int position = itemPosition;

                confirm.setOnClickListener(new PasswordConfirmListener(this, ps, dialog, position));
                cancel.setOnClickListener(new CancelPasswordListener(this, dialog));
                question.setOnClickListener(new ForgotPasswordListener(this));
            }
        }
    }
}
