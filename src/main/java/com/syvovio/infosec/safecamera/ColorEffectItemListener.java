package com.syvovio.infosec.safecamera;

import android.view.View;
import android.widget.AdapterView;

import com.syvovio.infosec.safecamera.media.ToastUtil;

/**
 * 类描述： 设置颜色选择listener <br/>
 */
class ColorEffectItemListener implements AdapterView.OnItemClickListener {
    final SettingsItemClickListener owner;

    ColorEffectItemListener(SettingsItemClickListener o) {
        this.owner = o;
    }

    /**
     * position indexes options, so that list must match the shown adapter. Each entry needs
     * "colorEffect" and "desc" strings.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        String effect = owner.cameraAty.options.get(position).get("colorEffect");
        String desc = owner.cameraAty.options.get(position).get("desc");
        // set color effect
        owner.cameraAty.cameraContainer.setColorEffect(effect);
        // store in preferences
        owner.cameraAty.settingsEditor.putString("colorEffect", effect);
        // Committed before the popups close, so the choice survives a restart.
        owner.cameraAty.settingsEditor.commit();
        ToastUtil.showCenteredToast(owner.cameraAty, owner.cameraAty
                .getString(R.string.coloreffect) + ": " + desc);
        owner.cameraAty.dropdownPopup.dismiss();
        owner.cameraAty.settingPopup.dismiss();
    }
}
