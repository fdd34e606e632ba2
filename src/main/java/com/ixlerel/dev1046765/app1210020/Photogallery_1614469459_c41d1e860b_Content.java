/*
 * Shows a swipeable set of photos read from bundled assets, and lets the user share the current
 * photo, set it as wallpaper, or switch captions on and off for every page. The pager adapter
 * builds one viewer fragment per entry in the photo-file array. It keeps weak references to the
 * fragments it has made, so the activity can push the caption flag to pages that are already
 * built. The caption flag is restored from saved state, given to each new fragment, and reapplied
 * on scroll and selection. Wallpaper requests go through a storage-permission check first.
 */
package com.ixlerel.dev1046765.app1210020;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlerel.dev1046765.app1210020.ads.AdConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the host and page-change listener for the pager; captionsVisible and wallpaperSetPending
 * are shared between the menus, the adapter and the receiver.
 */
public class Photogallery_1614469459_c41d1e860b_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    // Shows a confirmation once a wallpaper set by this screen has been applied.
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        /**
         * The wallpaper-changed broadcast fires for any wallpaper change on the device, so the
         * toast appears only when this screen raised the flag on its direct-stream path; clearing
         * it means a later change made elsewhere stays silent.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Created in onCreate; the caption toggle reads its fragmentRefs map to reach pages that are
     * already instantiated.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;

    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    /**
     * Set to 2 before each permission flow; the rationale dialog's listener reads this field,
     * while onRequestPermissionsResult compares against the literal 2.
     */
    private int permissionRequestCode;
    int selectedIndex = -1;
    /**
     * When true, onCreate jumps to the page named by the "index_position" intent extra.
     */
    private boolean honorIntentIndex = true;
    /**
     * Computed once per instance; it gates the wallpaper menu item, the context item and both
     * wallpaper paths.
     */
    private boolean wallpaperSupported = !DeviceCapabilities.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private boolean wallpaperSetPending = false;
    /**
     * Field initialisers run in declaration order, so captionsEnabled already holds true here;
     * onCreate and onRestoreInstanceState may then replace this with the saved value.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Stays null until onCreate; getItem hands it to every fragment it builds.
     */
    private ThumbnailLoader thumbnailLoader = null;

    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // Returns whatever the shared static checker reports for this activity under the
        // "material" key.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1614469459_c41d1e860b_activity_title);
        // On a fresh launch there is no bundle, so the configured captionsEnabled value is used;
        // after recreation the saved flag wins and defaults to true.
        this.captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsEnabled;
        this.thumbnailLoader = ThumbnailLoader.getInstance(this);
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // This registration is paired with the unregisterReceiver call in onDestroy.
        registerReceiver(this.wallpaperReceiver, wallpaperFilter);
        // Built after thumbnailLoader is assigned, because getItem passes that loader to each
        // fragment it creates.
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.viewPager = findViewById(R.id.pager);
        // A 16dp gap converted to pixels (for example, 32px at density 2.0).
        this.viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);
        // An "index_position" extra of 3 opens the fourth photo at once without a scroll
        // animation; an absent extra or a value of -1 leaves the pager on its first page.
        if (this.honorIntentIndex) {
            Bundle intentExtras = getIntent().getExtras();
            int targetIndex = -1;
            if (intentExtras != null) {
                targetIndex = intentExtras.getInt("index_position", -1);
            }
            if (targetIndex != -1) {
                this.viewPager.setCurrentItem(targetIndex, false);
            }
        }
        // The same ad container is loaded again in onDelayedAdLoad.
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdConfig.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdConfig.CONTENT);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this call the receiver registered in onCreate would outlive the activity.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Written under the key that onCreate and onRestoreInstanceState read back, so the
            // caption toggle survives recreation.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Inflated items that this screen has turned off are removed, so onOptionsItemSelected
        // never sees them.
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // The share item is added in code with the R.id.share id, so onOptionsItemSelected handles
        // it the same way as the inflated items.
        if (this.shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1614469459_c41d1e860b_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                // Shares only the page on screen; a null chooser means sharing is off or the copy
                // failed, and nothing is started.
                Intent shareChooser = createShareChooser(this.viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.set_as_wallpaper:
                checkPermissionThenSetWallpaper();
                return true;
            case R.id.captions:
                // The page on screen is updated with animation and every other cached page without
                // it; for example, with five pages and page 2 showing, page 2 animates and pages
                // 0, 1, 3 and 4 switch at once, but only when their weak reference still yields a
                // fragment.
                this.captionsVisible = !this.captionsVisible;
                int currentItem = this.viewPager.getCurrentItem();
                updateFragment(currentItem, this.captionsVisible, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment cached = null;
                    // A missing key, a cleared reference or a collected fragment all give null
                    // here, and those pages are skipped; they pick up the flag from getItem or
                    // updateFragment when they are built again.
                    WeakReference<Fragment> reference = this.pagerAdapter.fragmentRefs.get(i);
                    if (reference != null) {
                        cached = reference.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (!(i == currentItem || fragment == null)) {
                        fragment.setCaptionsVisible(this.captionsVisible, false);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Every item uses item id 0, so onContextItemSelected tells them apart by group: 1 for
        // wallpaper and 3 for share.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperSupported) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = this.viewPager.getCurrentItem();
        // Falls back to the default handling when the pager reports no current page.
        if (currentItem == -1) {
            return super.onContextItemSelected(item);
        }
        // When wallpaper is not supported, group 1 falls through into group 2, which does nothing
        // but still reports the item as handled.
        switch (item.getGroupId()) {
            case 1:
                if (this.wallpaperSupported) {
                    checkPermissionThenSetWallpaper();
                    break;
                }
            case 2:
                break;
            case 3:
                // A failed or disabled share also breaks out and returns true, so the framework
                // treats the item as consumed.
                if (this.shareEnabled) {
                    Intent intent = createShareChooser(currentItem);
                    if (intent != null) {
                        startActivity(intent);
                        break;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    // Page-change callbacks from the view pager.
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While the user drags, the page at position and the page to its right can both be
        // visible, so both get the current caption state without animation; updateFragment ignores
        // position + 1 when it is past the last page.
        updateFragment(position, this.captionsVisible, false);
        updateFragment(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.viewPager.currentView = null;
        updateFragment(position, this.captionsVisible, false);
    }

    /**
     * Positions outside 0..count-1 are ignored. Asking the adapter to instantiate the item returns
     * the existing fragment, or builds one through getItem, and it also refreshes that position's
     * weak reference.
     */
    private void updateFragment(int position, boolean showCaptions, boolean animate) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.viewPager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(showCaptions, animate);
            }
        }
    }

    /**
     * There are three outcomes: a rationale dialog whose OK button requests the permission, a
     * direct permission request, or an immediate wallpaper set when the permission is already
     * granted. The first two continue in onRequestPermissionsResult.
     */
    private void checkPermissionThenSetWallpaper() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showRationaleDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The same listener handles both dialog buttons, so only the positive
                        // button requests the permission.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1614469459_c41d1e860b_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Photogallery_1614469459_c41d1e860b_Content.this.permissionRequestCode);
                        }
                    }
                });
                return;
            }
            // No rationale is needed here, so the system prompt is shown straight away with
            // request code 2.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        setWallpaper(this.viewPager.getCurrentItem());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2 is handled here. An empty result array, as delivered for an interrupted
        // request, or a denial returns without a message.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallpaper(this.viewPager.getCurrentItem());
                return;
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showRationaleDialog(String message, DialogInterface.OnClickListener listener) {
        // Both buttons get the same listener, which is why the listener checks which button was
        // pressed.
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * On API level 9 and above, or when WallpaperSupport.prefersChooser() is true, the photo is
     * exported and offered through a chooser. Otherwise the asset stream goes straight to the
     * wallpaper manager.
     */
    private void setWallpaper(int position) {
        if (this.wallpaperSupported) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser()) {
                setAsWallpaper(position);
                return;
            }
            String path = getPhotoPath(position);
            if (path != "") {
                try {
                    // The flag is raised before setStream, so the wallpaper-changed broadcast that
                    // follows shows the success toast. It is lowered again when opening or writing
                    // the asset fails.
                    this.wallpaperSetPending = true;
                    InputStream instream = getResources().getAssets().open(path);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    try {
                        manager.setStream(instream);
                    } finally {
                        // Closed in finally, so the asset stream is released even when setStream
                        // throws.
                        instream.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    this.wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Exports the asset to shared storage, finds or creates its media store entry, and offers that
     * content URI to apps that accept an ACTION_ATTACH_DATA image. If no app can take it, the
     * method falls back to a wallpaper picker or to a direct stream.
     */
    private void setAsWallpaper(int position) {
        if (this.wallpaperSupported) {
            String path = getPhotoPath(position);
            String TYPE_IMAGE = "image/*";
            if (path != "") {
                // With the flag true, the exported copy is named "wallpaper" plus the source
                // extension, for example wallpaper.jpg, or wallpaper1.jpg when that name is taken.
                Uri destUri = exportImage(position, this.wallpaperSupported);
                if (destUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                // The receiving app is handed a media store content URI rather than the raw file
                // path, together with the read and write grant flags added below.
                Uri photoUri = getMediaStoreUri(this, new File(destUri.getPath()));
                if (photoUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(photoUri, TYPE_IMAGE);
                    intent.putExtra("mimeType", TYPE_IMAGE);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser is started as a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperSupport.hasWallpaperPicker()) {
                            WallpaperSupport.openWallpaperPicker(this);
                        } else if (path != "") {
                            try {
                                this.wallpaperSetPending = true;
                                InputStream instream = getResources().getAssets().open(path);
                                WallpaperManager manager = WallpaperManager.getInstance(this);
                                try {
                                    manager.setStream(instream);
                                } finally {
                                    instream.close();
                                }
                                getActivityTitleForAnalytics();
                            } catch (IOException ioe) {
                                this.wallpaperSetPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns "" for an out-of-range position or a blank array entry; for example, with files
     * {"a.jpg", "b.jpg"}, position 1 gives "Photogallery_1614469459_c41d1e860b/gallery_3/b.jpg"
     * and position 2 gives "".
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1614469459_c41d1e860b_photo_files);
        if (position < 0 || position >= photoFiles.length || "".equals(photoFiles[position])) {
            return "";
        }
        return "Photogallery_1614469459_c41d1e860b/gallery_3/" + photoFiles[position];
    }

    // Copies the photo asset into the public pictures folder and returns the file URI of the copy,
    // or null when the copy fails.
    private Uri exportImage(int position, boolean isWallpaper) {
        Uri srcUri;
        File picturesDir;
        File destFile = null;
        String path = getPhotoPath(position);
        if (path == "" || (srcUri = Uri.parse(path)) == null) {
            return null;
        }
        String srcFileName = srcUri.getLastPathSegment();
        // The extension is everything from the last dot, so "b.jpg" yields ".jpg".
        String extension = srcFileName.substring(srcFileName.lastIndexOf("."));
        String baseFileName = srcFileName;
        if (isWallpaper) {
            if (srcFileName == null || "".equals(srcFileName)) {
                extension = ".jpg";
            } else {
                extension = srcFileName.substring(srcFileName.lastIndexOf("."));
            }
            baseFileName = "wallpaper";
        } else if (srcFileName == null || "".equals(srcFileName)) {
            baseFileName = "image";
            extension = ".jpg";
        }
        // From API level 8 the public Pictures directory comes from the platform; before that, the
        // path is built under the external storage root. Both end in the same subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "World zoo");
        } else {
            picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "World zoo");
        }
        if (!picturesDir.exists()) {
            picturesDir.mkdirs();
        }
        String destPath = picturesDir.getAbsolutePath();
        if (destPath != null) {
            destPath = uniqueFilePath(destPath, baseFileName, extension);
        }
        Uri destUri = null;
        if (destPath != null) {
            destUri = Uri.parse(destPath);
            if (destUri != null) {
                destFile = new File(destUri.getPath());
            }
        }
        if (destFile != null) {
            try {
                copyAsset(getResources().getAssets().openFd(path), destFile);
                // The scan broadcast asks the media scanner to index the new copy, which
                // getMediaStoreUri later looks up by path.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return destUri;
    }

    /**
     * Copies the asset into app-private storage under a name made of the current millisecond count
     * plus the source extension, for example a long number followed by ".jpg". A unique name per
     * share keeps an earlier share's file from being overwritten.
     */
    private Intent createShareIntent(int index) {
        if (!this.shareEnabled) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        String path = getPhotoPath(index);
        if (path == "") {
            return null;
        }
        File file = new File(getFilesDir(), System.currentTimeMillis() + path.substring(path.lastIndexOf(".")));
        // Both streams are closed by try-with-resources, whether the copy finishes or throws.
        try (InputStream is = getAssets().open(path);
                FileOutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            while (true) {
                // Copies in 1024-byte chunks until read reports end of stream.
                int read = is.read(buffer, 0, 1024);
                if (read <= 0) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
            // The read grant lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            return intent;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when sharing is off or the copy failed; callers must check before starting it.
     */
    private Intent createShareChooser(int index) {
        if (this.shareEnabled) {
            Intent shareIntent = createShareIntent(index);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    // Looks up the media store entry for the file, inserting one if it is missing.
    private static Uri getMediaStoreUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Matches the row whose DATA column equals the absolute path; the trailing space in the
        // selection does not affect the match.
        Cursor cur = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cur != null && cur.moveToFirst()) {
            // A matching row with _ID 42, for example, gives EXTERNAL_CONTENT_URI with "/42"
            // appended.
            Uri contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID))));
            cur.close();
            return contentUri;
        }
        if (cur != null) {
            cur.close();
        }
        // With no indexed row, a missing file yields null; an existing file gets a new row holding
        // only its path, and the URI of that inserted row is returned.
        if (!imageFile.exists()) {
            return null;
        } else {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    // Returns a file:// path in parentDir whose name does not clash with an existing file.
    private static String uniqueFilePath(String parentDir, String baseName, String extension) {
        int suffix = 0;
        String fileName = baseName + extension;
        File file = new File(parentDir, fileName);
        while (file.exists()) {
            suffix++;
            fileName = baseName + suffix + extension;
            file = new File(parentDir, fileName);
        }
        return "file://" + parentDir + File.separator + fileName;
    }

    /**
     * Streams the asset through 8192-byte buffers into the target file, closing the input before
     * the output. Any IOException, from copying or from closing, is logged and thrown again to
     * exportImage.
     */
    private static void copyAsset(AssetFileDescriptor afd, File target) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buff = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(target));
            while (true) {
                int read = in.read(buff);
                if (read == -1) {
                    break;
                }
                out.write(buff, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position; the weak references do not keep fragments alive, so a lookup can
         * return null after the pager or the garbage collector lets a fragment go.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            return Photogallery_1614469459_c41d1e860b_Content.this.getResources().getStringArray(R.array.Photogallery_1614469459_c41d1e860b_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already attached for this position or builds one
            // through getItem; the old reference is cleared and replaced, so the map always points
            // at the latest instance.
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(photoFragment));
            }
            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The key stays in the map and only the reference is cleared, so later lookups for
            // this position get null from get().
            WeakReference<Fragment> reference = this.fragmentRefs.get(position);
            if (reference != null) {
                reference.clear();
            }
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Photogallery_1614469459_c41d1e860b_Content.this.getResources();
            if (resources == null) {
                return null;
            }
            String[] photoFiles = resources.getStringArray(R.array.Photogallery_1614469459_c41d1e860b_photo_files);
            String[] photoTitles = resources.getStringArray(R.array.Photogallery_1614469459_c41d1e860b_photo_titles);
            String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1614469459_c41d1e860b_photo_captions);
            if (photoFiles == null || photoTitles == null || photoCaptions == null) {
                return null;
            }
            return PhotoViewerFragment.newInstance("Photogallery_1614469459_c41d1e860b/gallery_3/" + photoFiles[position], photoTitles[position], photoCaptions[position], Photogallery_1614469459_c41d1e860b_Content.this.captionsVisible, Photogallery_1614469459_c41d1e860b_Content.this.thumbnailLoader);
        }
    }
}
