/*
 * Pages full-size album images inside an AlbumViewPager from a list of path strings. Each page
 * inflates item_album_pager, wires its MatrixImageView to the pager for scroll locking and matrix
 * reset, and loads the image through the pager's loader and options. Video pages get a play button
 * handled by a PageClickListener. deleteItem deletes the current entry's media and list entry and
 * returns a new position label.
 */
package com.syvovio.infosec.safecamera.album.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.syvovio.infosec.safecamera.R;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;

import java.io.File;
import java.util.List;

public class AlbumPagerAdapter extends PagerAdapter {

    final AlbumViewPager pager;
    View.OnClickListener itemClickListener = new PageClickListener(this);
    private List paths;

    public AlbumPagerAdapter(AlbumViewPager viewPager, List paths) {
        super();
        pager = viewPager;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt after notifyDataSetChanged, so a deleted item leaves no stale page.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = AlbumViewPager.inflate(pager.getContext(), R.layout.item_album_pager, null);
        container.addView(itemView);
        assert itemView != null;

        MatrixImageView imageView = (MatrixImageView) itemView.findViewById(R.id.image);
        imageView.setScrollLockListener(pager);
        imageView.setResetListener(pager.resetListener);
        String path = (String) paths.get(position);

        ImageButton playButton = (ImageButton) itemView.findViewById(R.id.videoicon);
        // A "@" in the path marks a video page: only those pages show the play button, whose tag
        // carries the path for PageClickListener.
        if (path.contains("@")) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
        }
        playButton.setOnClickListener(itemClickListener);
        playButton.setTag(path);

        itemView.setTag(path);
        pager.imageLoader.displayImage(path, path,
                imageView, pager.displayOptions);
        return itemView;
    }

    /**
     * Returns the new "position/count" label, e.g. 5 paths with the pager at index 2 give "3/4".
     * It returns "0/0" once the list is empty, or null when the stored path is null and nothing is
     * deleted.
     */
    public String deleteItem(Context ctx, int currentItem) {
        String path = (String) paths.get(currentItem);
        String PosStr = null;

        if (path != null) {
            Log.d("AlbumViewPager","source path："+path);
            if (path.contains("@")) {
                // Video entries are deleted through the path that MediaFileUtil.fromThumbName
                // derives from the "@" name.
                path = MediaFileUtil.fromThumbName(path);
                // Files from the temporary folder are deleted through their thumbnail in the camera folder.
                if(path.contains(MediaFileUtil.getFolderPath(pager.getContext(), 2))){
                    File f = new File(path);
                    path = MediaFileUtil.toThumbPath(MediaFileUtil.getFolderPath(pager.getContext(), 0)+ File.separator + f.getName());
                }
            }
            Log.d("AlbumViewPager","delete path："+path);
            MediaFileUtil.deleteMedia(path, ctx);
            // Removes the list's original string, not the rewritten path, taking the first entry
            // equal to it.
            paths.remove((String) paths.get(currentItem));
            this.notifyDataSetChanged();
            PosStr = paths.size() > 0 ? ((pager.getCurrentItem()+1) + "/" + paths.size()) : "0/0";
        }
        return PosStr;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
