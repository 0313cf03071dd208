/*
 * Applies the exposure value tapped in the settings dropdown to the camera, saves it under
 * "exposure", shows it in a centered toast and closes both the dropdown and the settings popup.
 */
package com.syvovio.infosec.safecamera;

import android.view.View;
import android.widget.AdapterView;

import com.syvovio.infosec.safecamera.media.ToastUtil;

class ExposureItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsItemClickListener owner;

    ExposureItemClickListener(SettingsItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 设置曝光值并保存
        String keytoset = owner.cameraAty.optionLabels.get(position);
        // The label is parsed as an integer, so "-2" sets compensation to -2; a non-numeric label
        // would throw NumberFormatException.
        owner.cameraAty.cameraContainer.setExposureCompensation(Integer.parseInt(keytoset));
        owner.cameraAty.settingsEditor.putString("exposure", keytoset);
        owner.cameraAty.settingsEditor.commit();
        ToastUtil.showCenteredToast(owner.cameraAty,  owner.cameraAty.getString(R.string.exposure) + ": " + keytoset);
        owner.cameraAty.dropdownPopup.dismiss();
        owner.cameraAty.settingPopup.dismiss();
    }
}
