/*
 * Runs a full-screen camera screen with three modes, 0, 1 and 2, whose icons sit on an arc above
 * the shutter. initCameraLayout fixes the arc geometry and rotateButtons moves the three icons
 * along it. gotoModeView snaps an angle, compared against ±45 and ±90, to a mode, and
 * updateModeIcons then swaps the visible shutter and the storage name on cameraContainer. onClick
 * gates the shutters on the "isFirstSet" flag and on network state, and sets the shared recording
 * and actionInProgress flags that stopRecording, onCaptured and onKeyDown read later. The flash
 * mode is cycled here and restored from the "Settings" preferences.
 */
package com.syvovio.infosec.safecamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.cloud.NetChangeReceiver;
import com.syvovio.infosec.safecamera.cloud.transfer.DownloadLogDao;
import com.syvovio.infosec.safecamera.cloud.transfer.UploadLogDao;
import com.syvovio.infosec.safecamera.login.LoginActivity;
import com.syvovio.infosec.safecamera.login.UserSettingActivity;
import com.syvovio.infosec.safecamera.media.DensityUtil;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;
import com.syvovio.infosec.safecamera.view.CameraContainer;
import com.syvovio.infosec.safecamera.view.PhotoCallback;
import com.syvovio.infosec.safecamera.view.SettingItem;
import com.syvovio.infosec.safecamera.view.SettingListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for the buttons wired in onCreate, and as the PhotoCallback passed to
 * takePicture and stopRecord.
 */
public class CameraAty extends Activity implements View.OnClickListener, PhotoCallback {
    CameraContainer cameraContainer;

    private ImageView thumbnailButton;
    private ImageView userButton;
    private ImageButton shutterCameraButton;
    private ImageButton shutterRecordButton;
    private ImageView switchCameraButton;
    private ImageView flashButton;
    private ImageView otherSettingButton;

    // header bar of camera UI
    private View headerBar;
    // Bottom Container
    private View bottomBar;
    private View mainBody;

    ImageView middleIcon;
    ImageView leftIcon;
    ImageView rightIcon;

    /**
     * True between a successful cameraContainer.startRecord and stopRecording; while it is true,
     * the record shutter stops instead of starting, and the back key stops the recording.
     */
    private boolean recording = false;

    private String defaultStorageName = "System";

    /**
     * Selected mode: 0, 1 or 2. gotoModeView, updateShutterState and the shutter handlers
     * branch on it, and it is passed to the album as "mode".
     */
    int modeIndex = 1; // left:0 middle:1 right:2
    int downX = 0;
    int downY = 0;
    int moveX = 0;
    int moveY = 0;
    int deltaX = 0;
    int deltaY = 0;
    double startDegrees = 0;
    double currentDegrees = 0;
    double startRadians = 0;
    double currentRadians = 0;
    double slope = 0;
    double PI = Math.PI;

    /**
     * Arc geometry in pixels, filled by initCameraLayout. iconOffset is subtracted from both
     * margins of every icon in rotateButtons.
     */
    private int centerX;
    private int centerY;
    private int radius;
    private int iconOffset;

    ListView groupListView;
    PopupWindow dropdownPopup;
    PopupWindow settingPopup;

    private SettingListAdapter settingAdapter;

    private ListView settingListView;

    /**
     * Time of the last back press that showed the quit toast; starting at 0 puts the first press
     * always outside the 2000 ms window.
     */
    private long lastBackPressTime = 0;

    private AdapterView.OnItemClickListener settingItemClickListener;
    private List settingItems = new ArrayList();

    private String appName;
    SharedPreferences settings;
    SharedPreferences.Editor settingsEditor;

    ArrayList<HashMap<String, String>> options = new ArrayList<HashMap<String, String>>();
    ArrayList<String> optionLabels = new ArrayList<String>();

    /**
     * onCreate sets this to the running activity so other classes can reach it; this class does
     * not reset it.
     */
    public static CameraAty instance;

    private NetChangeReceiver netChangeReceiver = null;

    private UploadLogDao uploadLogDao = null;
    private DownloadLogDao downloadLogDao = null;
    /**
     * Raised when a capture or a recording starts; while it is set and the shutter is clickable,
     * back shows a busy toast instead of counting towards exit.
     */
    public boolean actionInProgress = false;

    /**
     * Builds the settings list's click listener once, before onCreate, so every showSettingMenu
     * call reuses the same listener bound to this activity.
     */
    public CameraAty() {
        settingItemClickListener = new SettingsItemClickListener(this);
    }

    /**
     * Shows popupView as a wrap-content dropdown under the view with viewID, offset by xoff and
     * yoff, and returns it. Focusable and outside-touchable are set after showAsDropDown, so the
     * final update() is what applies them to the window already on screen.
     */
    final PopupWindow showPopup(int viewID, View popupView, int xoff, int yoff) {
        PopupWindow ret = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ret.setBackgroundDrawable(new BitmapDrawable());
        ret.showAsDropDown(findViewById(viewID), xoff, yoff);
        ret.setFocusable(true);
        ret.setOutsideTouchable(true);
        ret.update();
        return ret;
    }

    /**
     * Places the icons on a circle of the given radius around (centerX, centerY), with angles in
     * radians: the middle icon at angle, the left one PI/3 further on and the right one PI/3 back.
     * Y grows upwards here, so each top margin is taken from a 120dp height. For angle PI/2 the
     * middle icon is at x = centerX, and the left and right icons are at centerX minus and plus
     * 0.866 of the radius. Before initCameraLayout runs, all three icons land on the same point.
     */
    void rotateButtons(double angle) {
        int locationX0 = centerX + (int) (radius * Math.cos(angle));
        int locationY0 = centerY + (int) (radius * Math.sin(angle));

        int locationX1 = centerX +
                (int) (radius * Math.cos(angle + PI / 3.0));
        int locationY1 = centerY +
                (int) (radius * Math.sin(angle + PI / 3.0));

        int locationX2 = centerX +
                (int) (radius * Math.cos(angle - PI / 3.0));
        int locationY2 = centerY +
                (int) (radius * Math.sin(angle - PI / 3.0));
        int deviceHeight = DensityUtil.dpToPx(CameraAty.this, 120.0f);
        RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) middleIcon.getLayoutParams();
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) leftIcon.getLayoutParams();
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) rightIcon.getLayoutParams();
        params0.leftMargin = locationX0 - iconOffset;
        params0.topMargin = deviceHeight - locationY0 - iconOffset;
        params1.leftMargin = locationX1 - iconOffset;
        params1.topMargin = deviceHeight - locationY1 - iconOffset;
        params2.leftMargin = locationX2 - iconOffset;
        params2.topMargin = deviceHeight - locationY2 - iconOffset;
        middleIcon.setLayoutParams(params0);
        leftIcon.setLayoutParams(params1);
        rightIcon.setLayoutParams(params2);
    }

    /**
     * Highlights the icon for the mode, shows the matching shutter and sets the storage name. Mode
     * 1 stores under defaultStorageName; modes 0 and 2 store under appName. Every case passes 0 to
     * setMode.
     */
    private void updateModeIcons(int mode) {
        switch (mode) {
            case 0:
                middleIcon.setImageDrawable(getResources().getDrawable(
                        R.drawable.camera_middle_white));
                leftIcon.setImageDrawable(getResources().getDrawable(
                        R.drawable.camera_left_blue));
                rightIcon.setImageDrawable(getResources().getDrawable(
                        R.drawable.camera_right_white));
                shutterCameraButton.setVisibility(View.VISIBLE);
                shutterRecordButton.setVisibility(View.GONE);
                shutterCameraButton.setEnabled(true);
                cameraContainer.setStorageName(this.appName);
                cameraContainer.setMode(0);
                break;
            case 1:
                middleIcon.setImageDrawable(getResources().getDrawable(
                        R.drawable.camera_middle_blue));
                leftIcon.setImageDrawable(getResources().getDrawable(
                        R.drawable.camera_left_white));
                rightIcon.setImageDrawable(getResources().getDrawable(
                        R.drawable.camera_right_white));
                shutterCameraButton.setVisibility(View.VISIBLE);
                shutterRecordButton.setVisibility(View.GONE);
                shutterCameraButton.setEnabled(true);

                cameraContainer.setStorageName(defaultStorageName);
                cameraContainer.setMode(0);
                break;
            case 2:
                middleIcon.setImageDrawable(getResources().getDrawable(
                        R.drawable.camera_middle_white));
                leftIcon.setImageDrawable(getResources().getDrawable(
                        R.drawable.camera_left_white));
                rightIcon.setImageDrawable(getResources().getDrawable(
                        R.drawable.camera_right_blue));
                shutterCameraButton.setVisibility(View.GONE);
                shutterRecordButton.setVisibility(View.VISIBLE);
                shutterRecordButton.setEnabled(true);
                cameraContainer.setStorageName(this.appName);
                cameraContainer.setMode(0);
                break;
            // Any other mode leaves the icons, the shutters and the storage name unchanged.
            default:
                break;
        }
    }

    /**
     * Picks the next mode from modeIndex and the angle: positive angles move towards mode 2 and
     * negative ones towards mode 0. Each mode rotates the arc so its own icon sits at PI/2, the
     * top: PI/6 puts the left icon there and 5PI/6 puts the right one there. Every branch,
     * including staying put, calls rotateButtons and updateModeIcons, so the arc always snaps back
     * to a resting position. Example: from mode 0, an angle of 30 stays, 60 picks mode 1 and 120
     * picks mode 2.
     */
    void gotoModeView(double value) {
        double angle = value;
        switch (modeIndex) {
            case 0:
                // The bounds are uneven: exactly 45 keeps mode 0, exactly 90 still picks mode 1,
                // and anything above 90 skips straight to mode 2.
                if (angle > 45) {
                    if (angle <= 90) { // into middle
                        rotateButtons(PI / 2);
                        modeIndex = 1;
                        updateModeIcons(modeIndex);
                    } else { // into right
                        rotateButtons(PI * 5 / 6);
                        modeIndex = 2;
                        updateModeIcons(modeIndex);
                    }
                } else {
                    rotateButtons(PI / 6);
                    updateModeIcons(modeIndex);
                }
                break;
            case 1:
                // From the middle mode only one step is possible, and -45 or 45 themselves already
                // switch.
                if (angle <= -45) {
                    rotateButtons(PI / 6);
                    modeIndex = 0;
                    updateModeIcons(modeIndex);
                } else if (angle >= 45) {
                    rotateButtons(PI * 5 / 6);
                    modeIndex = 2;
                    updateModeIcons(modeIndex);
                } else {
                    rotateButtons(PI / 2);
                    updateModeIcons(modeIndex);
                }
                break;
            case 2:
                // Mirrors mode 0: exactly -45 already switches to mode 1, and -90 or below reaches
                // mode 0.
                if (angle > -45) {
                    rotateButtons(PI * 5 / 6);
                    updateModeIcons(modeIndex);
                } else {
                    if (angle <= -45 && angle > -90) {
                        rotateButtons(PI / 2);
                        modeIndex = 1;
                        updateModeIcons(modeIndex);
                    } else {
                        if (angle <= -90) {
                            rotateButtons(PI / 6);
                            modeIndex = 0;
                            updateModeIcons(modeIndex);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Registers a NetChangeReceiver for connectivity broadcasts. onCreate calls this only when
     * "isFirstSet" is true, and the field keeps the instance for unregisterNetReceiver.
     */
    private void registerNetReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netChangeReceiver = new NetChangeReceiver();
        registerReceiver(netChangeReceiver, intentFilter);
    }

    /**
     * Restores the saved flash mode into cameraContainer and the flash icon, using "auto" when
     * nothing is stored. A saved "torch" is not kept: it is rewritten as "auto" on the camera and
     * in preferences. Any other unknown value reaches the camera but leaves the icon as it was.
     */
    private void loadFlashMode() {
        String flashMode = settings.getString("flashMode", "auto");
        cameraContainer.setFlashMode(flashMode);
        if (flashMode.equals("on")) {
            flashButton.setImageResource(R.drawable.btn_flash_on);
        } else if (flashMode.equals("off")) {
            flashButton.setImageResource(R.drawable.btn_flash_off);
        } else if (flashMode.equals("auto")) {
            flashButton.setImageResource(R.drawable.btn_flash_auto);
        } else if (flashMode.equals("torch")) {
            cameraContainer.setFlashMode("auto");
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("flashMode", "auto");
            editor.commit();
            flashButton.setImageResource(R.drawable.btn_flash_auto);
        }
    }

    /**
     * Derives the arc from the screen. For a 1080 px wide screen centerX is 540, while centerY,
     * radius and iconOffset are 52, 48 and 15 dp converted by DensityUtil. It then puts the middle
     * icon at the top (PI/2) and applies mode 1, matching modeIndex's starting value.
     */
    final void initCameraLayout() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        centerX = displayMetrics.widthPixels / 2;
        centerY = DensityUtil.dpToPx(this, 52.0f);
        radius = DensityUtil.dpToPx(this, 48.0f);
        iconOffset = DensityUtil.dpToPx(this, 15.0f);
        rotateButtons(PI / 2);
        updateModeIcons(1);
    }

    /**
     * Reuses a dialog layout with two texts and two buttons, filling the texts with the login
     * strings. Listeners are attached after show(); the cancel listener receives the dialog, while
     * the confirm listener receives only the activity.
     */
    private void showLoginDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_deleteonclick, null);

        TextView tip = (TextView) dialogView.findViewById(R.id.textView1);
        TextView desc = (TextView) dialogView.findViewById(R.id.textView2);
        tip.setText(getString(R.string.login));
        desc.setText(getString(R.string.login_desc));

        Button confirm = (Button) dialogView.findViewById(R.id.button1);
        Button cancel = (Button) dialogView.findViewById(R.id.button2);

        AlertDialog dialog = new AlertDialog.Builder(this,
                AlertDialog.THEME_HOLO_LIGHT).create();
        dialog.setView(dialogView, 0, 0, 0, 0);
        dialog.show();

        confirm.setOnClickListener(new OpenLoginListener(this));
        cancel.setOnClickListener(new ConfirmResetListener(this, dialog));
    }

    /**
     * Unregisters the held receiver and clears the field, so a later call does nothing. An
     * IllegalArgumentException whose message contains the given text is swallowed and leaves the
     * field set; any other one is rethrown.
     */
    public void unregisterNetReceiver() {
        if (netChangeReceiver != null) {
            try {
                this.unregisterReceiver(netChangeReceiver);
                this.netChangeReceiver = null;
            } catch (IllegalArgumentException e) {
                if (!e.getMessage().contains("mNetChangeReceiver not registered")) {
                    throw e;
                }
            }
        }
    }

    /**
     * Called back from takePicture. Makes the shutter clickable again after onClick blocked it,
     * which also lets the back key act again.
     */
    @Override
    public void onCaptured(Bitmap thumbnail) {
        shutterCameraButton.setClickable(true);
    }

    @Override
    public void onDiscarded(Bitmap thumbnail) {
    }

    /**
     * Builds a fresh popup under the other-setting button that lists five camera settings.
     * settingItems is cleared first because the same list backs every opening and would otherwise
     * grow by five each time. The shared settingItemClickListener is attached after the popup is
     * shown.
     */
    protected void showSettingMenu(View anchor) {
        final View settingView = LayoutInflater.from(this).inflate(R.layout.camera_setting_list,
                null);
        settingListView = (ListView) settingView.findViewById(R.id.lv_group);
        settingItems.clear();
        settingItems.add(new SettingItem(
                R.drawable.menu_setting_exposure,
                getString(R.string.exposure),
                R.drawable.arrow_right));

        settingItems.add(new SettingItem(
                R.drawable.menu_setting_whitebalance,
                getString(R.string.whitebalance),
                R.drawable.arrow_right));

        settingItems.add(new SettingItem(
                R.drawable.menu_setting_scenemode,
                getString(R.string.scenemode),
                R.drawable.arrow_right));
        settingItems.add(new SettingItem(
                R.drawable.menu_setting_coloreffect,
                getString(R.string.coloreffect),
                R.drawable.arrow_right));

        settingItems.add(new SettingItem(
                R.drawable.menu_setting_res,
                getString(R.string.res),
                R.drawable.arrow_right));

        settingAdapter = new SettingListAdapter(CameraAty.this, settingItems);

        settingListView.setAdapter(settingAdapter);
        settingPopup = showPopup(R.id.btn_other_setting, settingView, 0, 0);
        settingListView.setOnItemClickListener(settingItemClickListener);
    }

    /**
     * Ends a recording, whether it comes from the record shutter or the back key. It restores
     * touch handling on mainBody, which was removed when recording began, stops the container with
     * this as callback, and brings back the idle record icon and the header bar.
     */
    public void stopRecording() {
        mainBody.setOnTouchListener(new CameraTouchListener(this));
        cameraContainer.stopRecord(this);

        recording = false;
        shutterRecordButton
                .setBackgroundResource(R.drawable.btn_shutter_record);
        headerBar.setVisibility(View.VISIBLE);
    }

    /**
     * Enables only the shutter that belongs to the current mode. Only the photo branch restores
     * the mainBody touch listener; mode 2 leaves whatever listener is already set.
     */
    public void updateShutterState() {
        if (modeIndex == 2) {
            shutterCameraButton.setEnabled(false);
            shutterRecordButton.setEnabled(true);
        } else { // back to photo mode
            shutterCameraButton.setEnabled(true);
            shutterRecordButton.setEnabled(false);
            mainBody.setOnTouchListener(new CameraTouchListener(this));
        }
    }

    /**
     * Without "isFirstSet" this opens the login screen. With the flag set, the settings screen
     * opens only when the stored "user" is non-empty. An absent key reads as the non-empty
     * default, and an empty value makes the press do nothing.
     */
    public void openUserPage() {
        boolean isFirstSet = settings.getBoolean("isFirstSet", false);
        if (isFirstSet) {
            if (!settings.getString("user", "123").equals("")) {
                Intent intent = new Intent(this, UserSettingActivity.class);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the album with the current mode and disables this button and the user button;
            // both stay off until onResume re-enables them on return.
            case R.id.btn_thumbnail:
                Intent intent = new Intent();
                intent.setClass(CameraAty.this, AlbumAty.class);
                intent.putExtra("mode", modeIndex);
                startActivity(intent);
                thumbnailButton.setEnabled(false);
                userButton.setEnabled(false);
                break;
            case R.id.btn_shutter_camera:
                // Only mode 0 requires login and a network before capturing; the other modes go
                // straight to takePicture.
                boolean isFirstSet = settings.getBoolean("isFirstSet", false);
                if (modeIndex == 0) {
                    if (!isFirstSet) {
                        showLoginDialog();
                        break;
                    }
                    if (!cameraContainer.isNetworkAvailable()) {
                        Toast.makeText(
                                this,
                                getString(R.string.network_error),
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                // Blocks a second capture and touch on mainBody. onCaptured makes the shutter
                // clickable again, but the touch listener comes back only through
                // updateShutterState or stopRecording.
                actionInProgress = true;
                shutterCameraButton.setClickable(false);
                mainBody.setOnTouchListener(null);
                cameraContainer.takePicture(this);
                break;
            case R.id.btn_shutter_record:
                boolean isFirstSetVr = settings.getBoolean("isFirstSet", false);
                // Login is checked only in mode 2. Network is checked on a press that would start a
                // recording; the press that stops one always stops it.
                if (modeIndex == 2 && !isFirstSetVr) {
                    showLoginDialog();
                    break;
                }

                if (!recording && !cameraContainer.isNetworkAvailable()) {
                    Toast.makeText(this,
                            getString(R.string.network_error),
                            Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                if (!recording) { // start recording video
                    actionInProgress = true;
                    // startRecord reports success; on failure recording stays false, and the
                    // header, icon and touch listener stay as they were.
                    recording = cameraContainer.startRecord();
                    if (recording) {
                        headerBar.setVisibility(View.GONE);
                        shutterRecordButton.setBackgroundResource(R.drawable.btn_shutter_recording);
                        mainBody.setOnTouchListener(null);
                    }
                    break;
                }

                stopRecording();
                break;
            case R.id.btn_user:
                openUserPage();
                break;
            case R.id.btn_flash_mode:
                // Cycles the flash through off, auto, on, torch and back to off, reading the
                // current mode from cameraContainer and saving each choice under "flashMode".
                // Example: a press while "on" selects "torch", which loadFlashMode turns into
                // "auto" at the next start. If the container reports any other value, nothing
                // changes.
                settingsEditor = settings.edit();
                if (cameraContainer.getFlashMode().equals("off")) {
                    cameraContainer.setFlashMode("auto");
                    flashButton.setImageResource(R.drawable.btn_flash_auto);
                    settingsEditor.putString("flashMode", "auto");
                    settingsEditor.commit();
                } else if (cameraContainer.getFlashMode().equals("auto")) {
                    cameraContainer.setFlashMode("on");
                    flashButton.setImageResource(R.drawable.btn_flash_on);
                    settingsEditor.putString("flashMode", "on");
                    settingsEditor.commit();
                } else if (cameraContainer.getFlashMode().equals("on")) {
                    cameraContainer.setFlashMode("torch");
                    flashButton.setImageResource(R.drawable.btn_flash_torch);
                    settingsEditor.putString("flashMode", "torch");
                    settingsEditor.commit();
                } else if (cameraContainer.getFlashMode().equals("torch")) {
                    cameraContainer.setFlashMode("off");
                    flashButton.setImageResource(R.drawable.btn_flash_off);
                    settingsEditor.putString("flashMode", "off");
                    settingsEditor.commit();
                }
                break;
            case R.id.btn_switch_camera:
                // The flash button is hidden for the front camera and shown again for the other
                // camera.
                cameraContainer.switchCamera();
                if (cameraContainer.isFrontCamera()) {
                    flashButton.setVisibility(View.GONE);
                } else {
                    flashButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Order matters here: settings must load before the flag checks and loadFlashMode, and the
     * views must be found before initCameraLayout moves the icons and applies a mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.camera);
        CameraAty.instance = this;

        settings = this.getSharedPreferences("Settings", MODE_PRIVATE);
        headerBar = findViewById(R.id.camera_header_bar);
        bottomBar = findViewById(R.id.camera_bottom_bar);
        mainBody = bottomBar.findViewById(R.id.mainbody);
        cameraContainer = (CameraContainer) findViewById(R.id.container);
        thumbnailButton = (ImageView) findViewById(R.id.btn_thumbnail);
        userButton = (ImageView) findViewById(R.id.btn_user);
        shutterCameraButton = (ImageButton) findViewById(R.id.btn_shutter_camera);
        shutterRecordButton = (ImageButton) findViewById(R.id.btn_shutter_record);
        switchCameraButton = (ImageView) findViewById(R.id.btn_switch_camera);
        flashButton = (ImageView) findViewById(R.id.btn_flash_mode);
        otherSettingButton = (ImageView) findViewById(R.id.btn_other_setting);
        middleIcon = (ImageView) bottomBar.findViewById(R.id.camera_middle);
        leftIcon = (ImageView) findViewById(R.id.camera_left);
        rightIcon = (ImageView) findViewById(R.id.camera_right);

        thumbnailButton.setOnClickListener(this);
        userButton.setOnClickListener(this);
        shutterCameraButton.setOnClickListener(this);
        shutterRecordButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        otherSettingButton.setOnClickListener(this);
        uploadLogDao = new UploadLogDao(this);
        downloadLogDao = new DownloadLogDao(this);

        // Only a set-up user gets the network receiver and the "newPics" toast; onDestroy reads
        // the same flag again to decide whether to unregister.
        boolean isFirstSet = settings.getBoolean("isFirstSet", false);
        if (isFirstSet) {
            registerNetReceiver();
            boolean newPic = settings.getBoolean("newPics", false);
            if (newPic) {
                Toast.makeText(this, getString(R.string.pic_received),
                        Toast.LENGTH_SHORT).show();
            }
        }
        // Runs before appName is assigned; this works because mode 1 uses defaultStorageName and
        // never reads appName.
        initCameraLayout();
        loadFlashMode();

        mainBody.setOnTouchListener(new CameraTouchListener(this));

        appName = getString(R.string.app_name);

        cameraContainer.initCamera();
        // Matches mode 1, the mode initCameraLayout applied.
        cameraContainer.setStorageName(defaultStorageName);

        // Replaces the setOnClickListener(this) made above, since a view holds only one click
        // listener.
        otherSettingButton.setOnClickListener(new CameraClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        boolean isFirstSet = settings.getBoolean("isFirstSet", false);
        if (isFirstSet) {
            unregisterNetReceiver();
        }
    }

    /**
     * Back stops a recording. When idle with a clickable shutter, quitting needs two presses
     * within 2000 ms: presses 1500 ms apart exit, while presses 2500 ms apart each show the quit
     * toast again. While actionInProgress is set, back shows a busy toast instead, and while a
     * capture keeps the shutter unclickable it does nothing. These cases and the recording stop
     * return false without calling the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (recording) {
                stopRecording();
            } else {
                if (shutterCameraButton.isClickable()) {
                    if (actionInProgress) {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.acting), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.quit),
                                    Toast.LENGTH_SHORT).show();
                            lastBackPressTime = System.currentTimeMillis();
                        } else {
                            // Clears thumbnails, finishes, and then ends the whole process, not
                            // just this activity.
                            MediaFileUtil.clearThumbnails(this);
                            finish();
                            System.exit(0);
                        }
                        return true;
                    }
                }
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        thumbnailButton.setEnabled(true);
        userButton.setEnabled(true);
        MobclickAgent.onResume(this);
    }
}
