/*
 * List item handler for the resolution dropdown. It reads the chosen option's Xsize and Ysize
 * strings, applies them as the picture size and saves them to the settings. It then shows a
 * centred toast ending in, for example, "1920x1080" and closes both popups.
 */
package com.syvovio.infosec.safecamera;

import android.view.View;
import android.widget.AdapterView;

import com.syvovio.infosec.safecamera.media.ToastUtil;

/**
 * 类描述： 设置分辨率选择listener <br/>
 */

class ResolutionItemListener implements AdapterView.OnItemClickListener {
    final SettingsItemClickListener owner;

    ResolutionItemListener(SettingsItemClickListener o) {
        this.owner = o;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position indexes cameraAty.options, so that list must match the shown adapter. A
        // non-numeric size makes Integer.parseInt throw before anything is saved.
        String x = owner.cameraAty.options.get(position).get("Xsize");
        String y = owner.cameraAty.options.get(position).get("Ysize");
        // set picture size
        owner.cameraAty.cameraContainer.setPictureSize(Integer.parseInt(x),
                Integer.parseInt(y));
        // store in preferences
        owner.cameraAty.settingsEditor.putString("Xsize", x);
        owner.cameraAty.settingsEditor.putString("Ysize", y);
        owner.cameraAty.settingsEditor.commit();
        ToastUtil.showCenteredToast(owner.cameraAty, owner.cameraAty
                .getString(R.string.res) + ": " + x + "x" + y);
        owner.cameraAty.dropdownPopup.dismiss();
        owner.cameraAty.settingPopup.dismiss();
    }
}
