/*
 * Click handler that switches the intro ViewPager to its second page, index 1.
 */
package com.syvovio.infosec.safecamera;

import android.view.View;

class IntroSecondPageListener implements
        View.OnClickListener {

    final IntroAty owner;

    IntroSecondPageListener(IntroAty o) {
        this.owner = o;
    }

    @Override
    public void onClick(View view) {
        owner.viewPager.setCurrentItem(1);
    }
}
