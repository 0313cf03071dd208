/*
 * Shows a full-screen pager over album items passed in the launching Intent, with header and
 * bottom bars that fade in and out on request, and lets the user play videos, share, delete, embed
 * into a carrier image, or extract the current item. onCreate reads the "path", "mode", "list" and
 * "seed" extras, wires the click and pager listeners, and hides buttons by mode. loadPages then
 * builds the list the pager shows: itemList itself in mode 1, or pathList of temp-folder paths in
 * modes 0, 2, 3 and 4. currentIndex is the position that video stepping and back handling return
 * to. The static instance exposes the live screen, and the broadcast receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.syvovio.infosec.safecamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.contact.ContactAdapter;
import com.syvovio.infosec.safecamera.album.view.AlbumPagerAdapter;
import com.syvovio.infosec.safecamera.album.view.AlbumViewPager;
import com.syvovio.infosec.safecamera.album.view.MatrixResetListener;
import com.syvovio.infosec.safecamera.album.view.OnVideoPlayListener;
import com.syvovio.infosec.safecamera.chjee.JEE;
import com.syvovio.infosec.safecamera.login.BroadcastActions;
import com.syvovio.infosec.safecamera.login.LoginManager;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;
import com.syvovio.infosec.safecamera.video.view.VideoPlayerContainer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class AlbumItemAty extends Activity implements View.OnClickListener, OnVideoPlayListener, MatrixResetListener {
    /**
     * Static handle to the most recently created screen; onDestroy clears it only if it still
     * points at this object, so a newer screen's handle is left intact.
     */
    public static AlbumItemAty instance = null;
    public AlbumViewPager viewPager;
    /**
     * Mode from the "mode" extra. Mode 1 shows itemList directly, while modes 0, 2, 3 and 4 show
     * temp-folder paths, and each mode hides its own set of buttons in onCreate.
     */
    public int viewMode;
    /**
     * Seed from the "seed" extra; passed to the pager's cache clear and to embedWatermark, and set
     * to null on leaving through the header back button or the camera button, and through the
     * system back key in modes 0 and 2.
     */
    public String seed;

    private ImageView backButton;
    private ImageView cameraButton;
    TextView countView;
    private View headerBar;
    private View bottomBar;

    private VideoPlayerContainer videoView;

    ImageButton deleteButton;
    private ImageButton shareButton;
    private ImageButton embedButton;
    private ImageButton extractButton;
    private String path = null;
    /**
     * Filled only for modes other than 1, with one entry per itemList entry in the same order, so
     * pager positions index both lists alike.
     */
    private List pathList = new ArrayList();
    /**
     * Paths from the "list" extra; in mode 1 its .mp4 entries are replaced in place by cache
     * preview paths before the pager shows it.
     */
    List itemList = new ArrayList<String>();
    /**
     * Pager position of the selected item; starts at the index of the "path" extra within itemList
     * and is moved by showNext and showPrevious.
     */
    public int currentIndex = 0;
    public ProgressDialog progressDialog = null;

    private ViewPager.OnPageChangeListener pageListener = new PageChangeListener(this);

    /**
     * Registered in onCreate for the list-reset and send-file actions, and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver receiver = new UploadProgressReceiver(this);
    /**
     * Set only by loadPages for modes 0, 2, 3 and 4, ending in a separator; extractFile and share
     * look up temp copies under it.
     */
    private String tempDir;
    private String sharePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which comes after.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.albumitem);

        instance = this;

        if (getIntent().getExtras() != null) {
            path = getIntent().getExtras().getString("path");
        }
        viewMode = getIntent().getExtras().getInt("mode");
        itemList = getIntent().getStringArrayListExtra("list");
        if (itemList != null && itemList.size() > 0) {
            // The pager opens on the position of the tapped "path" within the list.
            currentIndex = itemList.indexOf(path);
        }
        seed = getIntent().getExtras().getString("seed");

        viewPager = ((AlbumViewPager) this.findViewById(R.id.albumviewpager));
        videoView = ((VideoPlayerContainer) this.findViewById(R.id.videoview));

        backButton = ((ImageView) findViewById(R.id.header_bar_photo_back));
        cameraButton = ((ImageView) findViewById(R.id.header_bar_photo_to_camera));
        countView = ((TextView) findViewById(R.id.header_bar_photo_count));
        headerBar = findViewById(R.id.album_item_header_bar);
        bottomBar = findViewById(R.id.album_item_bottom_bar);
        deleteButton = (ImageButton) findViewById(R.id.delete);
        shareButton = (ImageButton) findViewById(R.id.share);
        embedButton = (ImageButton) findViewById(R.id.embed);
        extractButton = (ImageButton) findViewById(R.id.extract);

        // The cache is cleared with the seed before loadPages sets the adapter.
        viewPager.clearCache(seed);
        videoView.setMode(viewMode);

        backButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        countView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        embedButton.setOnClickListener(this);
        extractButton.setOnClickListener(this);


        viewPager.setOnPageChangeListener(pageListener);
        viewPager.setResetListener(this);
        viewPager.setVideoPlayListener(this);

        // Mode 1 hides extract, modes 0 and 2 hide embed, modes 3 and 4 hide camera, embed and
        // extract, and mode 4 also hides the bottom bar; any other mode value leaves every button
        // visible.
        if (viewMode == 1) {
            extractButton.setVisibility(View.GONE);
        } else if (viewMode == 0 || viewMode == 2) {
            embedButton.setVisibility(View.GONE);
        } else if (viewMode == 3) {
            cameraButton.setVisibility(View.GONE);
            embedButton.setVisibility(View.GONE);
            extractButton.setVisibility(View.GONE);
        } else if (viewMode == 4) {
            cameraButton.setVisibility(View.GONE);
            embedButton.setVisibility(View.GONE);
            extractButton.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }

        // Both bars start hidden; reset() fades them in when the pager calls it.
        headerBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);

        loadPages(viewMode);

        IntentFilter filter = new IntentFilter(BroadcastActions.resetListAction);
        filter.addAction("com.yzx.send_file");
        registerReceiver(receiver, filter);

        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        // The dialog can be dismissed with the back key but not by touching outside it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Sets the pager adapter for the mode and writes "position/total" to countView. For example,
     * currentIndex 2 in a list of 5 shows "3/5". A null or empty list shows "0/0" and sets no
     * adapter.
     */
    public void loadPages(int mode) {
        if (mode == 1) {
            if (itemList != null && itemList.size() > 0) {
                Iterator iterator = itemList.iterator();
                String traverse;
                while (iterator.hasNext()) {
                    traverse = (String) iterator.next();
                    // videos are shown by their cached preview image
                    if (traverse.endsWith(".mp4")) {
                        // indexOf finds the first equal entry, and set only replaces an element
                        // without resizing, so the running iterator stays valid.
                        int index = itemList.indexOf(traverse);
                        String temp = toCachePath(traverse);
                        if (temp != null) {
                            itemList.set(index, temp);
                        }
                    }
                }
                viewPager.setAdapter(new AlbumPagerAdapter(Objects.requireNonNull(viewPager), itemList));
                viewPager.setCurrentItem(currentIndex);
                countView.setText((currentIndex + 1) + "/" + itemList.size());
            } else {
                countView.setText("0/0");
            }
        } else if (mode == 0 || mode == 2 || mode == 3 || mode == 4) {
            // The temp folder is created if missing so that the paths built below point into an
            // existing directory.
            tempDir = MediaFileUtil.getFolderPath(this, 2) + File.separator;
            File parentDir = new File(tempDir);
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }

            if (itemList != null && itemList.size() > 0) {
                Iterator iterator = itemList.iterator();
                while (iterator.hasNext()) {
                    String traverse = (String) iterator.next();
                    // Each entry maps to the same file name inside tempDir. For example, an entry
                    // whose original path ends in a.mp4 becomes tempDir + "a.mp4", then its cache
                    // preview path.
                    String original = MediaFileUtil.toOriginalPath(traverse);
                    File fileSrc = new File(original);
                    String fileName = fileSrc.getName();
                    String temp = null;
                    if (fileName != null) {
                        temp = tempDir + fileName;
                    }
                    if (temp.endsWith(".mp4")) {
                        temp = toCachePath(temp);
                    }
                    pathList.add(temp);
                }
                viewPager.setAdapter(new AlbumPagerAdapter(Objects.requireNonNull(viewPager), pathList));
                viewPager.setCurrentItem(currentIndex);
                countView.setText((currentIndex + 1) + "/" + pathList.size());
            } else {
                countView.setText("0/0");
            }
        }
    }

    // Builds a .jpg path in the cache dir whose name is the original path with '/' replaced by '@'
    private String toCachePath(String original) {
        File cache;
        // External cache is used when external storage is mounted; otherwise the app's internal
        // cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cache = getExternalCacheDir();
        } else {
            cache = getCacheDir();
        }
        String temp = original.replaceAll("/", "@");
        String cachePath = cache + File.separator + temp + ".jpg";
        File file = new File(cachePath);
        return cachePath;
    }

    /**
     * Plays the path in the video container, then requests landscape or portrait to match the
     * video, requesting only when the current request differs. Any exception is printed and shown
     * in a short toast.
     */
    @Override
    public void onVideoPlay(String path) {
        try {
            videoView.play(path);
            if (videoView.isLandscape()) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Skips forward past image items to the next entry containing '@' and plays it. If there is
     * none, the pager snaps back to currentIndex and "no more" is shown. Indices are into the
     * list the pager shows: itemList in mode 1, pathList in the others.
     */
    public void showNext() {
        List pages = viewMode == 1 ? itemList : pathList;
        int size = pages.size();
        // With no later position the scan is skipped and only "no more" is shown.
        if (currentIndex + 1 < size) {
            boolean hasNext = false;
            int nextIndex = currentIndex + 1;
            while (nextIndex < size) {
                String item = (String) pages.get(nextIndex);
                // items containing '@' are video previews
                if (item.contains("@")) {
                    String path = MediaFileUtil.fromThumbName(item);
                    onVideoPlay(path);
                    currentIndex = nextIndex;
                    hasNext = true;
                    break;
                }
                nextIndex++;
            }
            if (!hasNext) {
                // The pager may have been swiped elsewhere, so it is moved back to the last played
                // position.
                viewPager.setCurrentItem(currentIndex);
                Toast.makeText(this, getString(R.string.no_more), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.no_more), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirror of showNext, scanning backwards from currentIndex - 1 down to 0 for the nearest entry
     * containing '@' and playing it; if there is none, the pager returns to currentIndex and "no
     * more" is shown.
     */
    public void showPrevious() {
        List pages = viewMode == 1 ? itemList : pathList;
        if (currentIndex - 1 >= 0) {
            boolean previous = false;
            int preIndex = currentIndex - 1;
            while (preIndex >= 0) {
                String item = (String) pages.get(preIndex);
                // items containing '@' are video previews
                if (item.contains("@")) {
                    String path = MediaFileUtil.fromThumbName(item);
                    onVideoPlay(path);
                    currentIndex = preIndex;
                    previous = true;
                    break;
                }
                preIndex--;
            }
            if (!previous) {
                viewPager.setCurrentItem(currentIndex);
                Toast.makeText(this, getString(R.string.no_more), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.no_more), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The album screen gets the current pager position and is refreshed before either branch
        // runs.
        if (AlbumAty.instance != null) {
            AlbumAty.instance.scrollPosition = viewPager.getCurrentItem();
            AlbumAty.instance.refresh();
        }
        // While a video is showing, back only stops it and returns the pager to currentIndex; a
        // second press leaves the screen.
        if (videoView.getVisibility() == View.VISIBLE) {
            videoView.stop();
            viewPager.setCurrentItem(currentIndex);
        } else {
            // Only modes 0 and 2 drop the seed here, while the header back button drops it in
            // every mode.
            if (viewMode == 0 || viewMode == 2) {
                seed = null;
            }
            MediaFileUtil.clearThumbnails(this);
            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        // Stops playback when the screen is no longer visible.
        if (videoView.getVisibility() == View.VISIBLE) {
            videoView.stop();
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Leaves the screen: drops the seed, clears thumbnails, finishes, and refreshes the
            // album screen at the current pager position.
            case R.id.header_bar_photo_back:
                seed = null;
                MediaFileUtil.clearThumbnails(this);
                finish();
                if (AlbumAty.instance != null) {
                    AlbumAty.instance.scrollPosition = viewPager.getCurrentItem();
                    AlbumAty.instance.refresh();
                }
                break;
            // Finishes both this screen and the album screen.
            case R.id.header_bar_photo_to_camera:
                seed = null;
                MediaFileUtil.clearThumbnails(this);
                finish();
                AlbumAty.instance.finish();
                break;
            case R.id.share: {
                // The list extra is indexed by the current pager position, and the entry is
                // converted from thumbnail name to file path.
                List thumbList = getIntent().getStringArrayListExtra("list");
                String thumbPath = (String) thumbList.get(viewPager.getCurrentItem());
                String path = MediaFileUtil.fromThumbName(thumbPath);  //thumbnail->path
                // Only .jpg items can be shared; anything else shows a format error.
                if (path.endsWith(".jpg")) {
                    // Mode 1 sends the file through the system chooser as an image/jpeg stream
                    // with a file Uri.
                    if (viewMode == 1) {
                        sharePath = path;
                        File file = new File(sharePath);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        intent.setType("image/jpeg");

                        startActivity(Intent.createChooser(intent, getString(R.string.share_2)));
                    } else {
                        // Other modes create folder 3 if missing, then offer the temp copy of the
                        // item, tempDir plus the original name, to a user chosen from the contact
                        // list.
                        String folderPath = MediaFileUtil.getFolderPath(this, 3);
                        File dest = new File(folderPath);
                        if (!dest.exists()) {
                            dest.mkdirs();
                        }
                        int index = path.lastIndexOf("/");
                        sharePath = path.substring(index + 1);
                        sharePath = tempDir + MediaFileUtil.toOriginalPath(sharePath);
                        showUserPicker(sharePath);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.format_error), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.delete:
                showDeleteDialog();
                break;
            case R.id.embed: {
                // Embedding is only attempted when a network is available; otherwise a network
                // error toast is shown.
                if (LoginManager.isNetworkAvailable(this)) {
                    embedSecret();
                    break;
                }
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.extract:
                extractFile();
                break;
            default:
                break;
        }
    }

    /**
     * Lists MainApplication.clients in a dialog; the item listener receives the file name and the
     * dialog so that it can act on the choice and close the dialog.
     */
    private void showUserPicker(String fileName) {
        ContactAdapter adapter = new ContactAdapter(this, MainApplication.clients);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contact = inflater.inflate(R.layout.contact, null);
        TextView title = contact.findViewById(R.id.titleView);
        title.setText(getString(R.string.choose_user));
        ListView list = (ListView) contact.findViewById(R.id.list);
        list.setAdapter(adapter);

        final AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).create();
        dialog.setView(contact, 0,
                0, 0, 0);
        dialog.show();

        list.setOnItemClickListener(new ShareTargetClickListener(this, fileName, dialog));
    }

    /**
     * Hides the current item's source file inside a randomly picked carrier image with the seed,
     * writing the result to the thumb path of its destination in folder 0. On success the item
     * leaves the pager, the result is media-scanned, and a thumbnail is made for it.
     */
    private void embedSecret() {
        List thumbList = getIntent().getStringArrayListExtra("list");
        String destFolder = MediaFileUtil.getFolderPath(this, 0);
        File dest = new File(destFolder);
        if (!dest.exists()) {
            dest.mkdirs();
        }
        String thumbPath = (String) thumbList.get(viewPager.getCurrentItem());
        String path = MediaFileUtil.fromThumbName(thumbPath);  //thumbnail->path
        File source = new File(path);
        String fileName = source.getName();
        String destination = destFolder + File.separator + fileName;
        String thumbDest = MediaFileUtil.toThumbPath(destination);

        // Names ending "m.jpg" are refused above 1024 * 1024 * 20 = 20,971,520 bytes.
        if (thumbDest.endsWith("m.jpg") && source.length() > 1024 * 1024 * 20) {
            Toast.makeText(this, getString(R.string.file_overrun), Toast.LENGTH_SHORT).show();
        } else {
            String carrier = MediaFileUtil.pickRandomImage(this);
            // When no carrier image is found, nothing happens and no message is shown.
            if (carrier != null) {
                // With no seed the source file is deleted and an error is logged, and nothing is
                // embedded.
                if (seed == null) {
                    source.delete();
                    Log.e("AlbumItemAty", "error, 获取密钥种子失败");
                } else {
                    int res = JEE.embedWatermark(carrier, path, seed, thumbDest);
                    File destFile = new File(thumbDest);
                    // A negative result from embedWatermark means failure, and any partial output
                    // file is deleted.
                    if (res < 0) {
                        Toast.makeText(this, getString(R.string.embed_error), Toast.LENGTH_SHORT).show();
                        if (destFile.exists()) {
                            destFile.delete();
                        }
                    } else {
                        // deleteCurrentItem returns the new count text, or null when there is none
                        // to show.
                        String temp = viewPager.deleteCurrentItem(this);
                        if (temp != null) {
                            countView.setText(temp);
                        }
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + destFile.getAbsolutePath())));
                        // The thumbnail is built at 288 by 512 from the written image.
                        Bitmap imgThumb = MediaFileUtil.imageThumbnail(thumbDest, 288, 512);
                        MediaFileUtil.createThumbnail(thumbDest, imgThumb, this);
                    }
                }
            }
        }
    }

    /**
     * Copies the temp copy of the current item into folder 1, builds a thumbnail for it (540 by
     * 960 from video, 288 by 512 from image), removes the item, and requests a media scan. If the
     * temp copy is missing, a "file not exist" toast is shown and nothing changes.
     */
    private void extractFile() {
        int currentItem = viewPager.getCurrentItem();
        String item = (String) itemList.get(currentItem);
        String path = MediaFileUtil.toOriginalPath(item);  //thumbnail->path
        String original = new File(path).getName();
        File destFile = new File(tempDir + original);
        if (destFile.exists()) {
            String destDir = MediaFileUtil.getFolderPath(this, 1);
            String dest = destDir + File.separator + original;
            MediaFileUtil.copyFile(destFile.getAbsolutePath(), dest);
            Bitmap thumbPath;
            if (dest.endsWith(".mp4")) {
                thumbPath = MediaFileUtil.videoThumbnail(dest, 540, 960);
            } else {
                thumbPath = MediaFileUtil.imageThumbnail(dest, 288, 512);
            }
            MediaFileUtil.createThumbnail(dest, thumbPath, this);
            String temp = viewPager.deleteCurrentItem(this);
            // Removing the same position from itemList keeps it aligned with the pager, because
            // later lookups index it by pager position.
            itemList.remove(currentItem);
            if (temp != null) {
                countView.setText(temp);
            }
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + dest)));
        } else {
            Toast.makeText(this, getString(R.string.file_not_exist), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a confirm-or-cancel dialog; both listeners receive the dialog so they can close it.
     */
    private void showDeleteDialog() {
        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.dialog_deleteonclick, null);
        TextView title = view.findViewById(R.id.textView1);
        TextView prompt = view.findViewById(R.id.textView2);
        title.setText(getString(R.string.delete));
        prompt.setText(getString(R.string.delete_desc));
        Button confirm = view.findViewById(R.id.button1);
        Button cancel = view.findViewById(R.id.button2);

        final AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).create();
        dialog.setView(view, 0,
                0, 0, 0);
        dialog.show();

        // The confirm listener receives this screen and the dialog.
        confirm.setOnClickListener(new ConfirmCountListener(this, dialog));
        cancel.setOnClickListener(new CancelItemDialogListener(this, dialog));
    }

    /**
     * Pager callback that toggles both bars with a 300 ms fade; bars that are visible fade out,
     * otherwise they fade in.
     */
    @Override
    public void reset() {
        if (headerBar.getVisibility() == View.VISIBLE) {
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(300);
            headerBar.startAnimation(animation);
            bottomBar.startAnimation(animation);
            // The fade-out animation is started before the views are set to GONE.
            headerBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(300);
            headerBar.startAnimation(animation);
            bottomBar.startAnimation(animation);
            headerBar.setVisibility(View.VISIBLE);
            // Mode 4 keeps the bottom bar hidden, so only the header returns.
            if (viewMode != 4) {
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the onResume call so that the analytics agent records this screen's active
        // time.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
