/*
 * A long press outside edit mode switches the album into selection mode and passes the pressed
 * view to the adapter's onClick.
 */
package com.syvovio.infosec.safecamera;

import android.view.View;
import android.widget.AdapterView;

/**
 * 图片列表长按事件
 */
class AlbumItemLongClickListener implements AdapterView.OnItemLongClickListener{
    final AlbumAty albumAty;

    AlbumItemLongClickListener(AlbumAty aty){
        this.albumAty =aty;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // 长按进入选择状态
        if (!albumAty.albumView.getEditable()) {
            albumAty.enterSelectionMode();
            albumAty.adapter.onClick(view);
        }
        // Returning true consumes the long press in every case, so no ordinary item click follows
        // it.
        return true;
    }

}
