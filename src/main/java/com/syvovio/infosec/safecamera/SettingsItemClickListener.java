/*
 * Builds the dropdown for one entry of the camera settings menu. Positions 0 to 4 select exposure,
 * white balance, scene mode, color effect and resolution. Each branch loads the choices from the
 * camera container into the activity's shared options and optionLabels lists and shows them in a
 * popup anchored to the settings button. It caps the list height when there are more than 7
 * entries, toasts the current saved value and installs an item listener for that setting. Those
 * listeners read the same lists and settingsEditor, so they are installed only after the lists are
 * filled.
 */
package com.syvovio.infosec.safecamera;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syvovio.infosec.safecamera.media.DensityUtil;
import com.syvovio.infosec.safecamera.media.ToastUtil;

import java.util.HashMap;

/**
 * 设置界面点击事件
 */
class SettingsItemClickListener implements AdapterView.OnItemClickListener{
    final CameraAty cameraAty;
    SettingsItemClickListener(CameraAty aty){
        this.cameraAty =aty;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 设置详细视图
        View detailView = View.inflate(cameraAty, R.layout.setting_detail_list, null);
        // The list view is stored on the activity, replacing the one from any earlier dropdown.
        cameraAty.groupListView = (ListView) detailView.findViewById(R.id.lv_group);
        ArrayAdapter<String> arr_adapter;
        // A fresh editor is created on each tap and kept on the activity; the item listeners write
        // and commit the chosen value through it.
        cameraAty.settingsEditor = cameraAty.settings.edit();
        // Any other position matches no case, so no dropdown, toast or listener is set up.
        switch (position) {
            case 0: {
                cameraAty.optionLabels.clear();
                // The exposure listener parses the entry at the tapped position of optionLabels, so
                // every label here must be an integer string.
                cameraAty.optionLabels = cameraAty.cameraContainer.getExposureValues(); // 获得曝光值
                // The adapter is built over the activity's list, so it shows exactly the entries
                // the exposure listener parses.
                arr_adapter = new ArrayAdapter<>(cameraAty, R.layout.setting_detail_item, cameraAty.optionLabels);
                cameraAty.groupListView.setAdapter(arr_adapter);
                // The second offset is 0 dp here; the following branches pass 36, 72, 108 and 144
                // dp, growing by 36 dp for each menu position.
                cameraAty.dropdownPopup = cameraAty.showPopup(R.id.btn_other_setting, detailView,
                        DensityUtil.dpToPx(cameraAty, 103.0f), 0);
                // 如果列表项超过7个，则调整lv_group的高度
                if (cameraAty.optionLabels.size() > 7) {
                    // Only lists with 8 or more entries get this fixed 251 dp height and scroll
                    // inside it; shorter lists keep the height set by the layout.
                    ViewGroup.LayoutParams lp = cameraAty.groupListView.getLayoutParams();
                    lp.height = DensityUtil.dpToPx(cameraAty, 251.0f);
                    cameraAty.groupListView.setLayoutParams(lp);
                }
                // The saved exposure defaults to "0" when none has been stored; a non-integer
                // saved value would make parseInt throw.
                int exposure = Integer.parseInt(cameraAty.settings.getString("exposure", "0"));
                ToastUtil.showCenteredToast(cameraAty, cameraAty.getString(R.string.current) + cameraAty.getString(R.string.exposure) + ": " + exposure);
                // The exposure listener reads optionLabels rather than options, because exposure
                // values have no separate key and description.
                cameraAty.groupListView.setOnItemClickListener(new ExposureItemClickListener(this));
                break;
            }

            case 1: {
                // options holds the mode maps and optionLabels their "desc" labels, in the same
                // order, so one tapped position indexes both.
                cameraAty.options.clear();
                cameraAty.optionLabels.clear();
                // The saved key, or "auto" if none is stored, is matched against each mode's
                // "whiteBlance" key to find the description shown in the toast.
                String defaultValue = cameraAty.settings.getString("whiteBlance", "auto");
                // value stays null if no mode matches the saved key, and the toast then reads
                // "null".
                String value = null;
                String whitBlance=null;
                cameraAty.options = cameraAty.cameraContainer.getWhiteBalanceModes(cameraAty);
                for (HashMap<String, String> item : cameraAty.options) {
                    whitBlance = item.get("desc");
                    if (item.get("whiteBlance").equals(defaultValue))
                        value = whitBlance;
                    cameraAty.optionLabels.add(whitBlance);
                }
                // The adapter shows the desc labels, while the listener later reads the key from
                // options at the same position.
                arr_adapter = new ArrayAdapter<>(cameraAty, R.layout.setting_detail_item, cameraAty.optionLabels);
                cameraAty.groupListView.setAdapter(arr_adapter);
                cameraAty.dropdownPopup = cameraAty.showPopup(R.id.btn_other_setting, detailView, DensityUtil.dpToPx(cameraAty, 103.0f), DensityUtil.dpToPx(cameraAty, 36.0f));
                if (cameraAty.optionLabels.size() > 7) {
                    ViewGroup.LayoutParams lp = cameraAty.groupListView.getLayoutParams();
                    lp.height = DensityUtil.dpToPx(cameraAty, 251.0f);
                    cameraAty.groupListView.setLayoutParams(lp);
                }
                ToastUtil.showCenteredToast(cameraAty,cameraAty.getString(R.string.current) + cameraAty.getString(R.string.whitebalance) + ": " + value);
                cameraAty.groupListView.setOnItemClickListener(new WhiteBalanceItemClickListener(this));
                break;
            }

            case 2: {
                cameraAty.options.clear();
                cameraAty.optionLabels.clear();
                // The saved scene key defaults to "auto"; as with white balance, its description
                // is looked up for the toast and stays null if no mode matches.
                String getdefaultValue = cameraAty.settings.getString("scene", "auto");
                String value = null;
                String scene=null;
                cameraAty.options = cameraAty.cameraContainer.getSceneModes(cameraAty);
                for (HashMap<String, String> item : cameraAty.options) {
                    scene = item.get("desc");
                    if (item.get("scene").equals(getdefaultValue))
                        value = scene;
                    cameraAty.optionLabels.add(scene);
                }

                arr_adapter = new ArrayAdapter<>(cameraAty, R.layout.setting_detail_item, cameraAty.optionLabels);
                cameraAty.groupListView.setAdapter(arr_adapter);
                cameraAty.dropdownPopup = cameraAty.showPopup(R.id.btn_other_setting, detailView, DensityUtil.dpToPx(cameraAty, 103.0f), DensityUtil.dpToPx(cameraAty, 72.0f));
                if (cameraAty.optionLabels.size() > 7) {
                    ViewGroup.LayoutParams lp = cameraAty.groupListView.getLayoutParams();
                    lp.height = DensityUtil.dpToPx(cameraAty, 251.0f);
                    cameraAty.groupListView.setLayoutParams(lp);
                }
                ToastUtil.showCenteredToast(cameraAty,cameraAty.getString(R.string.current) + cameraAty.getString(R.string.scenemode) + ": " + value);
                cameraAty.groupListView.setOnItemClickListener(new SceneItemClickListener(this));
                break;
            }

            case 3: {
                cameraAty.options.clear();
                cameraAty.optionLabels.clear();
                // The saved color effect defaults to "none" and is matched against each map's
                // "colorEffect" key.
                String getdefaultValue = cameraAty.settings.getString("colorEffect", "none");
                String value = null;
                String coloreffect=null;
                cameraAty.options = cameraAty.cameraContainer.getColorEffectModes(cameraAty);
                Log.d("CameraAty", "色效清单：" + String.valueOf(cameraAty.options));
                for (HashMap<String, String> item : cameraAty.options) {
                    coloreffect = item.get("desc");
                    if (item.get("colorEffect").equals(getdefaultValue))
                        value = coloreffect;
                    cameraAty.optionLabels.add(coloreffect);
                }
                arr_adapter = new ArrayAdapter<>(cameraAty, R.layout.setting_detail_item, cameraAty.optionLabels);
                cameraAty.groupListView.setAdapter(arr_adapter);
                cameraAty.dropdownPopup = cameraAty.showPopup(R.id.btn_other_setting, detailView, DensityUtil.dpToPx(cameraAty, 103.0f), DensityUtil.dpToPx(cameraAty, 108.0f));
                if (cameraAty.optionLabels.size() > 7) {
                    ViewGroup.LayoutParams lp = cameraAty.groupListView.getLayoutParams();
                    lp.height = DensityUtil.dpToPx(cameraAty, 251.0f);
                    cameraAty.groupListView.setLayoutParams(lp);
                }
                ToastUtil.showCenteredToast(cameraAty,  cameraAty.getString(R.string.current) + cameraAty.getString(R.string.coloreffect) + ": " + value);
                cameraAty.groupListView.setOnItemClickListener(new ColorEffectItemListener(this));
                break;
            }

            case 4: {
                cameraAty.options.clear();
                cameraAty.optionLabels.clear();
                String xsize = null;
                String ysize=null;
                cameraAty.options = cameraAty.cameraContainer.getResolutions(cameraAty);
                // Each label is width, "x", then height, so Xsize "1920" and Ysize "1080" give
                // "1920x1080".
                for (HashMap<String, String> item : cameraAty.options) {
                    xsize = item.get("Xsize");
                    ysize = item.get("Ysize");
                    cameraAty.optionLabels.add(xsize + "x" + ysize);
                }
                arr_adapter = new ArrayAdapter<>(cameraAty,
                        R.layout.setting_detail_item, cameraAty.optionLabels);
                cameraAty.groupListView.setAdapter(arr_adapter);
                cameraAty.dropdownPopup = cameraAty.showPopup(R.id.btn_other_setting, detailView,
                        DensityUtil.dpToPx(cameraAty, 103.0f),
                        DensityUtil.dpToPx(cameraAty, 144.0f));
                // 如果列表项超过7个，则调整lv_group的高度
                if (cameraAty.optionLabels.size() > 7) {
                    ViewGroup.LayoutParams lp = cameraAty.groupListView.getLayoutParams();
                    lp.height = DensityUtil.dpToPx(cameraAty, 251.0f);
                    cameraAty.groupListView.setLayoutParams(lp);
                }
                // The saved size defaults to 0 by 0 when none is stored, so the toast reads "0x0"
                // before the first choice.
                int resx = Integer.parseInt(cameraAty.settings.getString("Xsize", "0"));
                int resy = Integer.parseInt(cameraAty.settings.getString("Ysize", "0"));
                ToastUtil.showCenteredToast(cameraAty,  cameraAty.getString(R.string.current) + cameraAty.getString(R.string.res) + ": " + resx + "x" + resy);
                cameraAty.groupListView.setOnItemClickListener(new ResolutionItemListener(this));
                break;
            }

        }

    }
}
