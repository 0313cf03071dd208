/*
 * Click handler that moves the intro ViewPager back to its first page, index 0.
 */
package com.syvovio.infosec.safecamera;

import android.view.View;

class IntroFirstPageListener implements
        View.OnClickListener {

    final IntroAty owner;

    IntroFirstPageListener(IntroAty o) {
        this.owner = o;
    }

    @Override
    public void onClick(View view) {
        owner.viewPager.setCurrentItem(0);
    }
}
