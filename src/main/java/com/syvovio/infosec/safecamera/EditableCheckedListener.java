/*
 * Ties a check box to the album selection: checking it selects every item and unchecking clears
 * the selection. Both calls receive the album activity.
 */
package com.syvovio.infosec.safecamera;

import android.widget.CompoundButton;

class EditableCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AlbumAty albumAty;
    EditableCheckedListener(AlbumAty aty){
        this.albumAty =aty;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            albumAty.albumView.selectAll(albumAty);
        } else {
            albumAty.albumView.clearSelection(albumAty);
        }
    }
}
