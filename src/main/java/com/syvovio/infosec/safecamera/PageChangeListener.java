package com.syvovio.infosec.safecamera;

import android.support.v4.view.ViewPager;
import android.util.Log;

/**
 * 用于ViewPager监听滑动
 */
class PageChangeListener implements ViewPager.OnPageChangeListener{
    final AlbumItemAty albumItemAty;
    PageChangeListener(AlbumItemAty aaty){
        this.albumItemAty = aaty;
    }
    @Override
    public void onPageSelected(int position) {
        // Shows the page as a 1-based count: position 0 with an adapter count of 5 reads "1/5".
        if (albumItemAty.viewPager.getAdapter() != null) {
            String current = String.valueOf(position + 1) + "/"
                    + albumItemAty.viewPager.getAdapter().getCount();
            albumItemAty.countView.setText(current);
            albumItemAty.currentIndex = position;
            Log.d("AlbumItemAty", albumItemAty.currentIndex + "," + position);
        } else {
            // Without an adapter, the counter shows "0/0" and currentIndex is left
            // unchanged.
            albumItemAty.countView.setText("0/0");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
