/*
 * Sets the album view's height to fit the gap between the selection header's bottom and the bottom
 * bar's top, so it only works once those views are laid out.
 */
package com.syvovio.infosec.safecamera;

import android.widget.RelativeLayout;

class LayoutAdjustRunnable implements Runnable {
    final AlbumAty albumAty;
    LayoutAdjustRunnable(AlbumAty aty){
        this.albumAty =aty;
    }

    @Override
    public void run() {
        int h1 = albumAty.findViewById(R.id.header_bar_select).getBottom();
        int h2 = albumAty.findViewById(R.id.album_bottom_bar).getTop();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) albumAty.albumView.getLayoutParams();
        // For example, a header bottom of 100 and a bar top of 900 give a height of 814, the
        // 800-pixel gap plus 14.
        lp.height = h2 - h1 + 14;
        albumAty.albumView.setLayoutParams(lp);
    }
}
