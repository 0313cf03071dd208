/*
 * Feeds a list of item maps into an AlbumGridView and tracks which items are selected by their
 * "path" value. Each cell is an AlbumGridItem bound to the map's path, source and video flag, the
 * grid's editable flag and the path's selected state, with this adapter as its click listener. A
 * click is first forwarded to the grid's item-click listener. Only when that listener is set and
 * the grid is editable does the click also toggle the cell's checkbox and the selected set, sync
 * AlbumAty's selectAll box and notify the selection listener.
 */
package com.syvovio.infosec.safecamera.album.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.syvovio.infosec.safecamera.AlbumAty;
import com.syvovio.infosec.safecamera.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlbumAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Holds each selected item's "path" string, and a path appears at most once however often it
     * is added. getSelectedPaths hands out this same set and resetSelection replaces it, so a set
     * obtained earlier stops tracking the adapter.
     */
    Set selectedPaths = new HashSet();

    OnSelectionChangeListener selectionListener = null;

    final AlbumGridView grid;
    /**
     * Each element must be a HashMap with String values under "path", "source" and "IsVideo", or
     * the casts in getItemMap, selectAll and getView fail.
     */
    List paths;
    private AlbumGridView gridView;

    public AlbumAdapter(AlbumGridView grid, List paths) {
        super();
        this.grid = grid;
        this.paths = paths;
    }

    public HashMap getItemMap(int position) {
        return (HashMap) paths.get(position);
    }

    public Set getSelectedPaths() {
        return this.selectedPaths;
    }

    public void resetSelection(OnSelectionChangeListener listener) {
        selectedPaths = new HashSet();
        selectionListener = listener;
        super.notifyDataSetChanged();
    }

    /**
     * Views are redrawn before the listener hears of the new set, and selecting all twice changes
     * nothing.
     */
    public void selectAll(OnSelectionChangeListener listener) {
        for (HashMap map : (List<HashMap>) paths) {
            selectedPaths.add((String) map.get("path"));
        }
        selectionListener = listener;
        super.notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged(selectedPaths);
        }
    }

    /**
     * Unlike resetSelection, this also reports the now empty set to the listener.
     */
    public void clearSelection(OnSelectionChangeListener listener) {
        resetSelection(listener);
        if (listener != null) {
            listener.onSelectionChanged(selectedPaths);
        }
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemMap(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View oldView, ViewGroup parent) {
        gridView = (AlbumGridView) parent;
        String path = (String) getItemMap(position).get("path");
        String source = (String) getItemMap(position).get("source");
        String videoFlag = (String) getItemMap(position).get("IsVideo");

        AlbumGridItem oldItem = (AlbumGridItem) oldView;
        // Reuses a view already in the grid that is tagged with this path, otherwise creates an
        // item for it; either way the item is rebound below.
        AlbumGridItem item = (AlbumGridItem) gridView.findViewWithTag(path);
        if (null == item) {
            item =
                new AlbumGridItem(grid.getContext(), grid.imageLoader, grid.displayOptions, path);
        }

        item.bind(path, source, position, grid.editable, selectedPaths.contains(path), videoFlag);
        item.setOnClickListener(this);

        return item;
    }

    @Override
    public void onClick(View clickView) {
        AdapterView.OnItemClickListener itemClickListener = grid.getOnItemClickListener();
        if (itemClickListener != null) {
            // The clicked view is cast as sitting two levels below its AlbumGridItem, and that
            // item's own position picks the map whose path is toggled.
            AlbumGridItem item = (AlbumGridItem) clickView.getParent().getParent();
            itemClickListener.onItemClick(grid, item, item.getPosition(), 0L);
            if (grid.getEditable()) {
                String path = (String) getItemMap(item.getPosition()).get("path");
                CheckBox checkBox = (CheckBox) item.findViewById(R.id.selected);
                if (checkBox == null) {
                    checkBox = (CheckBox) item.findViewWithTag(path);
                }
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    selectedPaths.remove(path);
                } else {
                    checkBox.setChecked(true);
                    selectedPaths.add(path);
                }

                // The selectAll box is ticked only when every item is selected, e.g. 5 of 5, and
                // unticked otherwise.
                if (selectedPaths.size() == getCount()) {
                    AlbumAty.instance.selectAll.setChecked(true);
                } else {
                    Set selectedPaths = new HashSet();
                    AlbumAty.instance.selectAll.setChecked(false);
                }

                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(selectedPaths);
                }
            }

        }
    }
}
