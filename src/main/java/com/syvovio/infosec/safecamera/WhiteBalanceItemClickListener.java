/*
 * Applies the white balance mode tapped in the settings dropdown, saves its key under
 * "whiteBlance", shows its description in a centered toast and closes both popups.
 */
package com.syvovio.infosec.safecamera;

import android.view.View;
import android.widget.AdapterView;

import com.syvovio.infosec.safecamera.media.ToastUtil;

class WhiteBalanceItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsItemClickListener owner;

    WhiteBalanceItemClickListener(SettingsItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 设置白平衡并保存
        String key = owner.cameraAty.options.get(position).get("whiteBlance");
        // The "desc" text is only displayed; the camera and preferences take the key read above.
        String desc = owner.cameraAty.options.get(position).get("desc");
        owner.cameraAty.cameraContainer.setWhiteBalance(key);
        owner.cameraAty.settingsEditor.putString("whiteBlance", key);
        // commit writes the preference synchronously, so the saved key is stored before the popups
        // close.
        owner.cameraAty.settingsEditor.commit();
        ToastUtil.showCenteredToast(owner.cameraAty,  owner.cameraAty.getString(R.string.whitebalance) + ": " + desc);
        owner.cameraAty.dropdownPopup.dismiss();
        owner.cameraAty.settingPopup.dismiss();
    }
}
