package com.syvovio.infosec.safecamera.album.view;

import java.util.Set;

/**
 * Receives the adapter's own selection set, as passed by AlbumAdapter.
 */
public interface OnSelectionChangeListener {

    /**
     * This callback method will be invoked when the selection changes.
     * 
     * @param selectedPaths the paths of selected items
     */
    public void onSelectionChanged(Set selectedPaths);

}
