package com.syvovio.infosec.safecamera;

import android.support.v4.view.cc;
import android.util.Log;

/**
 * 用于ViewPager监听滑动
 */
class PageChangeListener implements cc{
    final AlbumItemAty albumItemAty;
    PageChangeListener(AlbumItemAty aaty){
        this.albumItemAty = aaty;
    }
    @Override
    public void a(int i) {
        // Shows the page as a 1-based count: i of 0 with viewPager.b().a() of 5 reads "1/5".
        if (albumItemAty.viewPager.b() != null) {
            String current = String.valueOf(i + 1) + "/"
                    + albumItemAty.viewPager.b().a();
            albumItemAty.countView.setText(current);
            albumItemAty.currentIndex = i;
            Log.d("AlbumItemAty", new StringBuilder(String.valueOf(albumItemAty.currentIndex)).append(",").append(i).toString());
        } else {
            // Without a value from viewPager.b(), the counter shows "0/0" and currentIndex is left
            // unchanged.
            albumItemAty.countView.setText("0/0");
        }
    }

    @Override
    public void b(int i) {

    }

    @Override
    public void a(int i, float v, int i2) {

    }
}
