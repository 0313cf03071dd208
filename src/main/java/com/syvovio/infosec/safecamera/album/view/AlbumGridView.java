/*
 * GridView for album thumbnails that holds the image loader, display options and edit flag that
 * AlbumAdapter reads when building cells. Its selection methods forward to that adapter.
 */
package com.syvovio.infosec.safecamera.album.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.GridView;

import com.syvovio.infosec.safecamera.R;
import com.syvovio.infosec.safecamera.imageloader.DisplayOptions;
import com.syvovio.infosec.safecamera.imageloader.DisplayOptionsBuilder;
import com.syvovio.infosec.safecamera.imageloader.ImageLoader;
import com.syvovio.infosec.safecamera.imageloader.display.RoundedDisplayer;

import java.util.Set;

public class AlbumGridView extends GridView {

    DisplayOptions displayOptions;
    boolean editable;
    ImageLoader imageLoader;

    public AlbumGridView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        imageLoader = ImageLoader.getInstance(context);
        // Thumbnails are cached in memory only, not on disk, and drawn through
        // RoundedDisplayer(0).
        displayOptions =
            new DisplayOptionsBuilder().setPlaceholderRes(R.drawable.ic_stub).setErrorRes(R.drawable.ic_error)
                .setCacheInMemory(true).setCacheOnDisk(false).setDisplayer(new RoundedDisplayer(0)).build();
        setBackgroundColor(Color.WHITE);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Each forwarding method casts the adapter, so an AlbumAdapter must be set before any of them
     * is called.
     */
    public Set getSelectedPaths() {
        return ((AlbumAdapter) getAdapter()).getSelectedPaths();
    }

    public void selectAll(OnSelectionChangeListener listener) {
        ((AlbumAdapter) getAdapter()).selectAll(listener);
    }

    /**
     * This and setEditable both clear the selection without telling any listener; this one
     * installs the given listener, while setEditable installs none.
     */
    public void setEditMode(boolean newEditable, OnSelectionChangeListener listener) {
        editable = newEditable;
        ((AlbumAdapter) getAdapter()).resetSelection(listener);
    }

    public void clearSelection(OnSelectionChangeListener listener) {
        ((AlbumAdapter) getAdapter()).clearSelection(listener);
    }

    /**
     * @return the editable
     */
    public boolean getEditable() {
        return editable;
    }

    /**
     * @param editable the editable to set
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        ((AlbumAdapter) getAdapter()).resetSelection(null);
    }

}
