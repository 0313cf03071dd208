/*
 * Applies the scene mode tapped in the settings dropdown, saves its key under "scene", shows its
 * description in a centered toast and closes both popups.
 */
package com.syvovio.infosec.safecamera;

import android.view.View;
import android.widget.AdapterView;

import com.syvovio.infosec.safecamera.media.ToastUtil;

class SceneItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsItemClickListener owner;

    SceneItemClickListener(SettingsItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tapped position indexes options directly because the labels were built in the same
        // order. The "scene" key goes to the camera and preferences, while "desc" is only
        // displayed.
        String key = owner.cameraAty.options.get(position).get("scene");
        String desc = owner.cameraAty.options.get(position).get("desc");
        owner.cameraAty.cameraContainer.setSceneMode(key);
        owner.cameraAty.settingsEditor.putString("scene", key);
        owner.cameraAty.settingsEditor.commit();
        ToastUtil.showCenteredToast(owner.cameraAty, owner.cameraAty.getString(R.string.scenemode) + ": " + desc);
        owner.cameraAty.dropdownPopup.dismiss();
        owner.cameraAty.settingPopup.dismiss();
    }
}
