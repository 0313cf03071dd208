/*
 * Shows a two-page introduction in a ViewPager, with two tabs kept in step by TabPageListener and
 * given their own click listeners. The second page carries login and jump buttons whose listeners
 * receive this activity; both buttons are hidden once "isFirstSet" is true. The same flag decides
 * the back key: a set-up user simply leaves, while a new user must press twice within 2000 ms to
 * end the process.
 */
package com.syvovio.infosec.safecamera;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.ui.pager.GuidePagerAdapter;
import com.syvovio.infosec.safecamera.ui.pager.TabPageListener;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class IntroAty extends Activity {
    ViewPager viewPager;
    private List pages;
    private View guideView1;
    private View guideView2;

    private GuidePagerAdapter pagerAdapter;
    private LinearLayout tabFirst;
    private LinearLayout tabSecond;
    private ImageView loginButton;
    private ImageView jumpButton;
    private long lastBackPressTime = 0;
    private SharedPreferences settings;

    /**
     * Needs both guide views inflated first, because the adapter is built from them. The first tab
     * starts selected to match the pager's first page.
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vp_container);
        pages = new ArrayList();
        pages.add(guideView1);
        pages.add(guideView2);
        pagerAdapter = new GuidePagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        tabFirst = (LinearLayout) findViewById(R.id.tab_first);
        tabSecond = (LinearLayout) findViewById(R.id.tab_second);
        View[] tabs = { tabFirst, tabSecond };
        viewPager.setOnPageChangeListener(new TabPageListener(tabs, 2, this));
        tabFirst.setOnClickListener(new IntroFirstPageListener(this));
        tabSecond.setOnClickListener(new IntroSecondPageListener(this));
        tabFirst.setSelected(true);
        tabSecond.setSelected(false);
    }

    private void initViews() {
        createFirstGuide();
        createSecondGuide();
    }

    private void createFirstGuide() {
        LayoutInflater guideInflater = getLayoutInflater();
        guideView1 = guideInflater.inflate(R.layout.guide, null);
    }

    private void createSecondGuide() {
        LayoutInflater guideInflater = getLayoutInflater();
        guideView2 = guideInflater.inflate(R.layout.guide_two, null);
        loginButton = (ImageView) guideView2.findViewById(R.id.login);
        loginButton.setOnClickListener(new IntroLoginListener(this));
        jumpButton = (ImageView) guideView2.findViewById(R.id.jump);
        jumpButton.setOnClickListener(new IntroCameraListener(this));
        // The buttons stay visible for a new user and are hidden once "isFirstSet" is saved.
        if (settings.getBoolean("isFirstSet", false)) {
            loginButton.setVisibility(View.GONE);
            jumpButton.setVisibility(View.GONE);
        }
    }

    /**
     * settings must load before initViews, because createSecondGuide reads "isFirstSet". initViews
     * must run before initViewPager, which adds the inflated pages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guidepage);
        settings = getSharedPreferences("Settings", MODE_PRIVATE);
        initViews();
        initViewPager();
    }

    /**
     * Back is always consumed here, so the superclass never sees it. Example for a new user:
     * presses 1500 ms apart clear thumbnails, finish and exit the process, while presses 2500 ms
     * apart only show the quit toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (settings.getBoolean("isFirstSet", false)) {
                finish();
            } else {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.quit), Toast.LENGTH_SHORT)
                            .show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    MediaFileUtil.clearThumbnails(this);
                    finish();
                    System.exit(0);
                }
            }
            return true;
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
        MobclickAgent.onResume(this);
    }
}
