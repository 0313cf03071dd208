/*
 * Shows an album grid of photo and video thumbnails, with a selection mode for deleting or sharing
 * entries. onCreate reads the "mode" extra, sets the share, download and hint views for that mode,
 * starts KeySeedThread with the stored user, registers the grid and select-all listeners, and
 * finally calls refresh. refresh removes cached files, rebuilds the list through loadItems, and
 * either binds a new AlbumAdapter or shows the empty-album background. mode is read in several
 * places: it picks the media location in loadItems, decides whether sharing is allowed, and is
 * passed to AlbumItemAty together with seed. photoList keeps the raw entries from MediaFileUtil,
 * and openItem indexes into it.
 */
package com.syvovio.infosec.safecamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.album.view.AlbumAdapter;
import com.syvovio.infosec.safecamera.album.view.AlbumGridView;
import com.syvovio.infosec.safecamera.album.view.OnSelectionChangeListener;
import com.syvovio.infosec.safecamera.login.ShareActivity;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class AlbumAty extends Activity implements View.OnClickListener, OnSelectionChangeListener {

    /**
     * Set to the most recently created AlbumAty in onCreate and never cleared here.
     */
    public static AlbumAty instance = null;
    
    AlbumGridView albumView;
    TextView selectCounter;
    public CheckBox selectAll;
    private ImageView enterSelectionButton;
    private ImageView leaveSelectionButton;
    private ImageButton deleteButton;
    private ImageButton shareButton;
    private ImageView backButton;
    private ImageView downloadButton;
    private ImageView hintImage;
    private RelativeLayout rootLayout;
        
    /**
     * Taken from the launching intent; 0, 1 and 2 are the values the code branches on.
     */
    int mode;
    String seed; 
    AlbumAdapter adapter;
    /**
     * Restored in onResume through setSelection; the default 0 shows the top of the grid.
     */
    public int scrollPosition = 0;
    Context context = AlbumAty.this;
    
    @SuppressWarnings("rawtypes")
    private List items = null;
    
    /**
     * Raw entries from listThumbnailPaths, each a HashMap with a "path" key. openItem treats its
     * position argument as an index into this list.
     */
    ArrayList photoList = null;
    
    /**
     * Reads the "path" at the given position and stops with a toast if it is null. Otherwise it
     * collects every entry's path in list order and starts AlbumItemAty with the clicked path,
     * that full list, mode and seed. Example: position 2 of three entries sends the third path
     * plus all three paths.
     */
    void openItem(int position) {
        String originPath = null;
        HashMap<String, String> hashMap = (HashMap<String, String>)photoList.get(position);
        originPath = (String)hashMap.get("path");
        
        if (originPath == null) {
			Toast.makeText(AlbumAty.this, context.getString(R.string.path_wrong), Toast.LENGTH_SHORT).show();
			return;
        }
        
        ArrayList<String> photos = new ArrayList<String>();
        for (HashMap<String, String> a : (ArrayList<HashMap<String, String>>)photoList) {
            photos.add((String)a.get("path")) ;
        }
        
        Intent intent = new Intent(AlbumAty.this, AlbumItemAty.class);
        intent.putExtra("path", originPath);
        intent.putStringArrayListExtra("list", photos);
        intent.putExtra("mode", mode);
        intent.putExtra("seed", seed);
        startActivity(intent);
    }
    
    /**
     * Lists files in folder location 0 and deletes each one whose absolute path ends neither in
     * "i.jpg" nor in "m.jpg". For example "a_m.jpg" is kept while "a.jpg" is deleted. A null
     * folder path or a null listing deletes nothing.
     */
    private void deleteCachedFiles(){
        String path = MediaFileUtil.getFolderPath(AlbumAty.this, 0);
        List<File> files = null;
        if(path !=null){
            files = MediaFileUtil.listFilesInDirBySuffix(path, ".jpg", "video");
        }
        
        if (files != null) {
            for (File file : files) {
                String pathname = file.getAbsolutePath();
                if (!pathname.endsWith("i.jpg") && !pathname.endsWith("m.jpg"))
                    file.delete();
            }
        }
    }
    
    /**
     * Builds the grid data by joining the raw entries with the cached .jpg files. Only entries
     * that have a cached thumbnail produce an item holding "path" (the thumbnail), "source" (the
     * original) and "IsVideo". It returns null when there are no raw entries at all. It returns an
     * empty list when entries exist but none has a cached thumbnail.
     */
    @SuppressWarnings("unchecked")
    private ArrayList loadItems() {
        ArrayList list = new ArrayList();
        
        int mediaLocation = 0 ;
        // Modes 0 and 2 both read location 0, mode 1 reads location 1, and any other mode keeps
        // the initial 0.
        switch(mode){
        case 1:
           mediaLocation = 1;
            break;
        case 0:
            mediaLocation = 0;
            break;
        case 2:
            mediaLocation = 0;
            break;
        }
        
        photoList = MediaFileUtil.listThumbnailPaths(mediaLocation, context);
        HashMap<String,String> cachedFiles = MediaFileUtil.mapFilesByName(context.getExternalCacheDir(), ".jpg");
        if(photoList !=null && photoList.size() >=1){
            int photoNum = photoList.size() ;
            for (int index = 0 ; index < photoNum; ++index){
                HashMap<String, String> hashMap = (HashMap<String, String>)photoList.get(index);
                String orginPath = hashMap.get("path");
                String isViodeo = "N";
                // Only a lowercase ".mp4" suffix marks an entry as video, because endsWith is
                // case-sensitive.
                if(orginPath.endsWith(".mp4"))
                    isViodeo = "Y";
                // The cache map is queried with the original path as the key. Entries without a
                // match are left out of the grid.
                String thumbPath = cachedFiles.get(orginPath);
                if(thumbPath !=null){
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("path", thumbPath);
                    map.put("source", orginPath);
                    map.put("IsVideo", isViodeo);
                    list.add(map);
                }
            }
        }
        else{
            // Returning null instead of an empty list is what makes refresh show the empty-album
            // background.
            return null ;
        }
        return list;
    }
    
    /**
     * Puts the grid into edit mode with this activity as the selection listener and clears
     * select-all. Delete and share stay disabled until onSelectionChanged reports a selection. The
     * header bars are swapped and the bottom bar is shown. LayoutAdjustRunnable runs 100 ms later
     * on a Handler of the calling thread, after these visibility changes.
     */
    final void enterSelectionMode() {
        albumView.setEditMode(true, this);
        selectAll.setChecked(false);
        deleteButton.setEnabled(false);
        shareButton.setEnabled(false);
        findViewById(R.id.header_bar_navi).setVisibility(View.GONE);
        findViewById(R.id.header_bar_select).setVisibility(View.VISIBLE);
        findViewById(R.id.album_bottom_bar).setVisibility(View.VISIBLE);
        new Handler().postDelayed(new LayoutAdjustRunnable(AlbumAty.this), 100);
    }
    
    /**
     * After the bottom bar is hidden, the grid height is set back to WRAP_CONTENT.
     */
    final void leaveSelectionMode() {
        albumView.setEditable(false);
        shareButton.setEnabled(false);
        findViewById(R.id.header_bar_navi).setVisibility(View.VISIBLE);
        findViewById(R.id.header_bar_select).setVisibility(View.GONE);
        findViewById(R.id.album_bottom_bar).setVisibility(View.GONE);
        
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)albumView.getLayoutParams();
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        albumView.setLayoutParams(params);
    }
    
    /**
     * Takes the selected paths once and puts their count into the message; with 3 selected, the
     * text reads delete_desc1 + "3" + delete_desc2. Both buttons get the same dialog so they can
     * close it, and the confirm listener also gets the same set.
     */
    private void showDeleteDialog(){
        final Set<String> set = albumView.getSelectedPaths() ;
        View alertView = LayoutInflater.from(AlbumAty.this).inflate(R.layout.dialog_deleteonclick, null) ;
        TextView title = (TextView)alertView.findViewById(R.id.textView1);
        TextView desc = (TextView)alertView.findViewById(R.id.textView2) ;
        title.setText(context.getString(R.string.delete));
        desc.setText(context.getString(R.string.delete_desc1) + set.size() + context.getString(R.string.delete_desc2));
        Button confimButton = (Button)alertView.findViewById(R.id.button1);
        Button cancelButton = (Button)alertView.findViewById(R.id.button2) ;
        
        AlertDialog alertDialog = new AlertDialog.Builder(AlbumAty.this, AlertDialog.THEME_HOLO_LIGHT).create();
        alertDialog.setView(alertView, 0, 0, 0, 0);
        alertDialog.show();
        
        confimButton.setOnClickListener(new DeleteConfirmListener(AlbumAty.this, set, alertDialog)) ;//相册删除按钮成功
        cancelButton.setOnClickListener(new CancelAlbumDialogListener(AlbumAty.this, alertDialog)) ;//相册删除按钮取消
    }


    
    /**
     * Cache cleanup runs before the list is rebuilt, and every call creates a new adapter. Any
     * non-null result, even an empty list, counts as having photos and enables the selection
     * button.
     */
    public void refresh() {
    	deleteCachedFiles();
        items = loadItems();
         if (items != null) {//照片不为空
             rootLayout.setBackgroundColor(Color.WHITE) ;
             adapter = new AlbumAdapter(Objects.requireNonNull(albumView), items);
             albumView.setAdapter(adapter);
             enterSelectionButton.setEnabled(true);
         } else {
             //照片为空
             rootLayout.setBackgroundResource(R.drawable.album_bg);
             albumView.setVisibility(View.INVISIBLE);
             enterSelectionButton.setEnabled(false);
         }

    }
    
    /**
     * The counter shows the size of the set. Background and enabled state change together: a size
     * of zero swaps in the disabled drawables and disables both buttons.
     */
    @Override
    public void onSelectionChanged(Set checkedItems) {
        selectCounter.setText(String.valueOf(checkedItems.size()));
        if (checkedItems.size() > 0) {
			deleteButton.setBackgroundResource(R.drawable.btn_trash);
			shareButton.setBackgroundResource(R.drawable.btn_share);
            deleteButton.setEnabled(true);
            shareButton.setEnabled(true);
        } else {
        	deleteButton.setBackgroundResource(R.drawable.album_btn_trash_disable);
			shareButton.setBackgroundResource(R.drawable.album_btn_share_disable);
            deleteButton.setEnabled(false);
            shareButton.setEnabled(false);
        }
    }
    
    /**
     * Maps each selected thumbnail path to its source file through fromThumbName and wraps it in a
     * file Uri. All of them are sent in one ACTION_SEND_MULTIPLE intent typed image/jpeg, through
     * a chooser.
     */
    public void shareSelected() {              
        ArrayList<Uri> uarrList = new ArrayList<Uri>();
        for(String str:(Set<String>)albumView.getSelectedPaths()){
            uarrList.add(Uri.fromFile(new File(MediaFileUtil.fromThumbName(str))));   
        }
        
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uarrList);
        intent.setType("image/jpeg");
        startActivity(Intent.createChooser(intent, getString(R.string.share_2)));
    }
    
    /**
     * In selection mode, the first back press only leaves selection mode, and a later press
     * finishes the activity.
     */
    public void onBackPressed(){
        if(albumView.getEditable())
            leaveSelectionMode();
        else
            super.onBackPressed();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.header_bar_back://退出当前activity
            finish();
            break;
        case R.id.delete: 
            showDeleteDialog();
            break;
        case R.id.share:
            // Only mode 1 shares. Modes 0 and 2 show a toast, and any other mode does nothing.
            if(mode == 1)
                shareSelected();
            else if(mode == 0 || mode == 2)
                Toast.makeText(AlbumAty.this, getString(R.string.share_fail2), Toast.LENGTH_SHORT).show();     
             break;
        case R.id.header_bar_enter_selection:
            enterSelectionMode();
            break;
        // Opening the download screen clears the "newPics" flag and hides the hint, so the hint
        // stays hidden on the next launch. commit writes the change synchronously.
        case R.id.btn_download: 
            startActivity(new Intent(this, ShareActivity.class));
            SharedPreferences.Editor conf = getSharedPreferences("Settings", MODE_PRIVATE).edit();
            conf.putBoolean("newPics", false);
            conf.commit();
            hintImage.setVisibility(View.GONE);
            break;
        case R.id.header_bar_leave_selection:
            leaveSelectionMode();
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE) ;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN) ;
        setContentView(R.layout.album);
        instance = this ;
        rootLayout=(RelativeLayout) findViewById(R.id.FrameLayout1);
        
        //初始化控件
        albumView = (AlbumGridView) findViewById(R.id.albumview);
        enterSelectionButton = (ImageView) findViewById(R.id.header_bar_enter_selection);
        leaveSelectionButton = (ImageView) findViewById(R.id.header_bar_leave_selection);
        selectAll = (CheckBox) findViewById(R.id.select_all);
        selectCounter = (TextView) findViewById(R.id.header_bar_select_counter);
        deleteButton = (ImageButton) findViewById(R.id.delete);
        shareButton = (ImageButton) findViewById(R.id.share);
        backButton = (ImageView) findViewById(R.id.header_bar_back);
        downloadButton = (ImageView) findViewById(R.id.btn_download);
        hintImage = (ImageView) findViewById(R.id.iv_hint);
        
        selectCounter.setText("0");
        
        enterSelectionButton.setOnClickListener(this);
        leaveSelectionButton.setOnClickListener(this);
        selectAll.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        
        // The launching intent must carry extras; if the "mode" key is missing, getInt returns 0.
        mode = getIntent().getExtras().getInt("mode");
        
        SharedPreferences conf = getSharedPreferences("Settings", MODE_PRIVATE);
        // Mode 1 hides download and shows share. Modes 0 and 2 hide share and show the hint only
        // while "newPics" is true.
        if(mode==1){
            downloadButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
        }
        else if (mode == 0 || mode == 2){
            shareButton.setVisibility(View.GONE);
            if (conf.getBoolean("newPics", false))
                hintImage.setVisibility(View.VISIBLE);
            else
                hintImage.setVisibility(View.GONE);
        }
        
        // A missing user is logged, and KeySeedThread is still started with null.
        String user =conf.getString("user", null);
        if(user==null)
            Log.e("AlbumAty", "error，用户名获取失败");
        new KeySeedThread(this,user).start();
        
        albumView.setOnItemClickListener(new AlbumItemClickListener(this));
        albumView.setOnItemLongClickListener(new AlbumItemLongClickListener(this));
        selectAll.setOnCheckedChangeListener(new EditableCheckedListener(this));
        
        // Runs last, because loadItems depends on mode and the grid listeners must already be in
        // place.
        refresh();
    }
    
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    /**
     * Restores the saved scroll position before the rest of onResume runs.
     */
    protected void onResume(){
        albumView.setSelection(scrollPosition);
        super.onResume();
        MobclickAgent.onResume(this);
    }
   
}
