/*
 * Shows a swipeable pager of photos bundled as app assets, one page fragment per entry of a
 * filenames string-array resource, with parallel title and caption arrays. onCreate builds the
 * adapter, can jump to an index passed in the launching intent, and sets up a captions-visible
 * flag that is pushed into live page fragments and saved across recreation. Context and options
 * menus offer sharing, which copies the asset into private files and hands out a provider URI, and
 * setting a wallpaper, which goes through a storage permission request first. The wallpaper path
 * either streams the asset to the wallpaper manager or copies it to public Pictures storage,
 * registers it with the media store and opens a "set as" chooser.
 */
package com.ixlerel.dev1046765.app1210020;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class Photogallery_1614469457_7a75a27242_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one instance serves every activity instance; it is read by isParentReachable.
     */
    private static AndromoActivity.ParentChecker navHelper = new AndromoActivity.ParentChecker();

    PhotoViewPager viewPager;
    PhotoPagerAdapter adapter;
    int lastPosition = -1;

    /**
     * Stays true unless changed elsewhere, so onCreate reads "index_position" from the launching
     * intent's extras.
     */
    private boolean restoreIndexFromIntent = true;

    /**
     * Evaluated once per instance at construction; it hides the wallpaper menu items and turns
     * both wallpaper methods into no-ops when false.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set to true just before a direct setStream and reset on failure, so the receiver shows its
     * success toast after a set attempted here, then clears it.
     */
    private boolean wallpaperPending = false;
    /**
     * This initial copy of captionsEnabled is overwritten in onCreate and onRestoreInstanceState
     * from the saved "CaptionState" value.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Null until onCreate runs; every page fragment made by getItem receives it, so pages must not
     * be created before onCreate.
     */
    private ThumbnailLoader thumbnailLoader = null;

    /**
     * Holds 2 once requestWallpaperPermission runs; onRequestPermissionsResult compares against
     * the literal 2, so both must stay equal.
     */
    private int storagePermissionRequestCode;

    /**
     * Registered for ACTION_WALLPAPER_CHANGED for the activity's whole lifetime; it reads and
     * clears the outer wallpaperPending flag.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {}
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Creates a fresh fragment per position and records weak references to the ones it hands out,
     * so the caption toggle can reach pages still alive without keeping destroyed pages from being
     * collected.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. Destroyed pages have their reference cleared but the entry
         * stays, so a lookup can return a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();

            if (resources != null) {
                // The three arrays are indexed with the same position, so the titles and captions
                // arrays need at least as many entries as the filenames array that getCount uses.
                final String[] photoFilenames = resources.getStringArray(R.array.Photogallery_1614469457_7a75a27242_photo_files);
                final String[] photoTitles = resources.getStringArray(R.array.Photogallery_1614469457_7a75a27242_photo_titles);
                final String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1614469457_7a75a27242_photo_captions);
                if (photoFilenames != null && photoTitles != null && photoCaptions != null) {
                    // Same asset prefix as getPhotoPath, so pages and share or wallpaper actions
                    // resolve to the same file.
                    String photoPath = "Photogallery_1614469457_7a75a27242/gallery_2/" + photoFilenames[position];
                    return PhotoViewerFragment.newInstance(photoPath, photoTitles[position], photoCaptions[position], captionsVisible, thumbnailLoader);
                }
            }

            // Reached only when resources or an array is null.
            return null;
        }

        @Override
        public final int getCount() {
            // Page count is the length of the filenames array; titles and captions do not affect
            // it.
            return getResources().getStringArray(R.array.Photogallery_1614469457_7a75a27242_photo_files).length;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clears the weak reference but leaves the map entry; instantiateItem replaces it when
            // the page returns.
            WeakReference<Fragment> refItem = fragmentCache.get(position);
            if (refItem != null) {
                refItem.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base class returns a fragment it already holds for this position or calls
            // getItem; the cast assumes every page came from getItem.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> refItem = fragmentCache.get(position);
                if (refItem != null) {
                    refItem.clear();
                }
                refItem = new WeakReference<Fragment>(fragment);
                fragmentCache.put(position, refItem);
            }
            return object;
        }
    }

    private Uri saveImageToGallery(int currentPosition, boolean wallpaper) {

        String photoFilepath = getPhotoPath(currentPosition);

        Uri destinationUri = null;
        File destinationFile = null;

        if (photoFilepath != "") {

            Uri sourceUri = Uri.parse(photoFilepath);
            if (sourceUri != null) {

                String sourceFilePathSegment = sourceUri.getLastPathSegment();
                String fileName = sourceFilePathSegment;
                // The extension keeps its dot: "lion.png" gives ".png".
                String fileExt = sourceFilePathSegment.substring(sourceFilePathSegment.lastIndexOf("."));
                if (wallpaper) {
                    if (sourceFilePathSegment != null && !"".equals(sourceFilePathSegment)) {
                        fileExt = sourceFilePathSegment.substring(sourceFilePathSegment.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                    else {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                }
                else {
                    if (sourceFilePathSegment == null || "".equals(sourceFilePathSegment)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                final String photoDirname = "World zoo";
                File destinationDir = null;
                // Froyo and later use the public Pictures directory API; older builds build the
                // matching path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destinationDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    destinationDir = new File(destinationDir + File.separator + photoDirname);
                } else {
                    destinationDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + photoDirname);
                }
                if (!destinationDir.exists()) {
                    // If the folder cannot be created, opening the output stream fails, the copy
                    // throws and the method returns null.
                    destinationDir.mkdirs();
                }

                String path = destinationDir.getAbsolutePath();

                String url = null;
                if (path != null) {
                    url = uniqueFileUrl(path, fileName, fileExt);
                }

                if (url != null) {
                    // destinationUri is set before the copy; a copy that throws returns null
                    // instead.
                    destinationUri = Uri.parse(url);
                    if (destinationUri != null) {
                        destinationFile = new File(destinationUri.getPath());
                    }
                }

                if (destinationFile != null) {
                    try {
                        // openFd needs the asset stored uncompressed in the package; otherwise it
                        // throws an IOException and the method returns null.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(photoFilepath);
                        copyAssetToFile(afd, destinationFile);

                        // The scan lets the media store learn about the new file; getMediaStoreUri
                        // later looks it up by path.
                        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri);
                        sendBroadcast(scanFileIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }
        return destinationUri;
    }

    private static Uri getMediaStoreUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        String[] projection = new String[] { MediaStore.Images.ImageColumns._ID };
        String selection = MediaStore.Images.ImageColumns.DATA + "=? ";
        String[] selectionArgs = new String[] { filePath };
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            // The projection holds only _ID, and the id is appended to the external images URI,
            // e.g. id 42 gives .../images/media/42.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private static String uniqueFileUrl(String dir, String baseName, String ext) {
        String url;
        int num = 0;
        String fileName = baseName + ext;
        File f = new File(dir, fileName);
        while (f.exists()) {
            num++;
            fileName = baseName + num + ext;
            f = new File(dir, fileName);
        }

        url = "file://" + dir + File.separator + fileName;
        return url;
    }

    /**
     * If write storage is already granted, sets the wallpaper for the current page at once.
     * Otherwise it requests the permission, first through a rationale dialog when the system asks
     * for one; the answer arrives in onRequestPermissionsResult with code 2, which then calls
     * setWallpaper.
     */
    private void requestWallpaperPermission() {
        storagePermissionRequestCode = 2;
        int hasWriteStoragePermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(
                        getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // Cancel shares this listener, but only the positive button
                                // requests the permission; cancel leaves the wallpaper unset.
                                if(which == DialogInterface.BUTTON_POSITIVE){
                                    ActivityCompat.requestPermissions(Photogallery_1614469457_7a75a27242_Content.this,
                                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, storagePermissionRequestCode);
                                }
                            }
                        }
                );
                return;
            }
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            return;
        }
        setWallpaper(viewPager.getCurrentItem());
    }

    /**
     * Indices outside the adapter range are ignored, which covers position+1 past the last page
     * during a swipe. instantiateItem returns the live fragment or builds one, and records it in
     * the weak cache.
     */
    private void updateFragmentCaption(int index, boolean showCaption, boolean animate) {
        if (index >= 0 && index < adapter.getCount()) {
            PhotoViewerFragment frag = (PhotoViewerFragment) adapter.instantiateItem(viewPager, index);
            if (frag != null) {
                frag.setCaptionsVisible(showCaption, animate);
            }
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Closing the buffered output flushes its
     * remaining bytes, so a failure during close is also rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File target) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(target));

            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown so saveImageToGallery can return null instead of a URI to a partial file.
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

    /**
     * Both buttons get the same listener; it tells them apart by the which argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    /**
     * Copies the page's asset into the app's private files directory as <current
     * millis><extension>, e.g. "…123.jpg", and shares it through a provider URI with read
     * permission granted. Returns null when sharing is off, the path is empty, or any step throws.
     */
    private Intent createShareIntent(int currentPosition) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String photoPath = getPhotoPath(currentPosition);
            if (photoPath != "") {
                String photoFileNameExt = photoPath.substring(photoPath.lastIndexOf("."));
                String shareFileName = System.currentTimeMillis() + photoFileNameExt;
                File shareFile = new File(getFilesDir(), shareFileName);

                try (InputStream is = getAssets().open(photoPath);
                        FileOutputStream fos = new FileOutputStream(shareFile)) {
                    byte[] data = new byte[1024];
                    int count;

                    // Reads up to 1024 bytes at a time; the loop ends when read returns -1, or 0.
                    while ((count = is.read(data, 0, 1024)) > 0) {
                        fos.write(data, 0, count);
                    }

                    // The authority is the package name plus ".provider".
                    Uri shareUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", shareFile);

                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    return shareIntent;
                } catch (Exception ex) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using; a null intent is passed on as
     * null so callers skip startActivity.
     */
    private Intent createShareChooser(int currentPosition) {
        if (shareEnabled) {
            Intent intent = createShareIntent(currentPosition);
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Returns the asset path for a page, or "" when the position is out of range or the filename
     * entry is empty; callers test for "" before using it.
     */
    private String getPhotoPath(int currentPosition) {
        Resources res = getResources();
        String[] photoFilenames = res.getStringArray(R.array.Photogallery_1614469457_7a75a27242_photo_files);
        if (currentPosition >= 0 && currentPosition < photoFilenames.length) {
            if (!"".equals(photoFilenames[currentPosition])) {
                String photoPath = "Photogallery_1614469457_7a75a27242/gallery_2/" + photoFilenames[currentPosition];
                return photoPath;
            }
        }
        return "";
    }

    private void setWallpaper(int currentPosition) {
        if (wallpaperEnabled) {
            // Before Gingerbread, unless WallpaperSupport.prefersChooser() says otherwise, the
            // asset is streamed straight to the wallpaper manager; every other case goes through
            // the chooser path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersChooser()) {
                String photoPath = getPhotoPath(currentPosition);
                if (photoPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            // Closed in finally so the asset stream is released even when
                            // setStream throws.
                            stream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Cleared on failure so a later unrelated wallpaper change does not show
                        // the success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperWithChooser(currentPosition);
            }
        }
    }

    /**
     * Saves the asset to the gallery as "wallpaper<n><ext>", resolves its media store URI and
     * offers an ACTION_ATTACH_DATA chooser. If no activity can handle it, it opens the system
     * wallpaper picker when one exists, or else streams the asset directly as setWallpaper does.
     */
    private void setWallpaperWithChooser(int currentPosition) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(currentPosition);
            if (photoPath != "") {
                // wallpaperEnabled is true inside this branch, so the saved file gets the
                // "wallpaper" base name.
                Uri wallpaperUri = saveImageToGallery(currentPosition, wallpaperEnabled);
                if (wallpaperUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                Uri mediaUri = getMediaStoreUri(this, new File(wallpaperUri.getPath()));
                if (mediaUri != null) {
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(mediaUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                    // Needed because the chooser's target may run outside this activity's task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperSupport.hasWallpaperPicker()) {
                            WallpaperSupport.openWallpaperPicker(this);
                        }
                        else {
                            // No "set as" handler: apply the asset directly as wallpaper
                            try {
                                if (photoPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream stream = getResources().getAssets().open(photoPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ex) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ex) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1614469457_7a75a27242_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Swaps the two unpinned detail styles for their pinned counterparts; any other style id
     * passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int overridesResId = super.getDetailOverridesResId();

        if (overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            overridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (overridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            overridesResId = R.style.DetailOverrides_PinnedNoImage;
        }

        return overridesResId;
    }
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    @Override
    protected boolean isDetailActivity() {
        return true;
    }
    @Override
    protected boolean isParentReachable() {
        return navHelper.isReachable(this, "material");
    }
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentPosition = viewPager.getCurrentItem();

        if (currentPosition != -1) {
            // Group ids match onCreateContextMenu: 1 is wallpaper, 3 is share; 2 is consumed
            // without any action.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        requestWallpaperPermission();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent shareChooser = createShareChooser(currentPosition);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }

        return super.onContextItemSelected(item);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1614469457_7a75a27242_activity_title);

        // A saved state restores the toggle with true as default; a fresh start uses
        // captionsEnabled.
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        thumbnailLoader = ThumbnailLoader.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver stays active across pause
        // and stop.
        registerReceiver(wallpaperReceiver, filter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);

        int marginDp = 16;

        // 16 dp converted to pixels: at density 2.0 the page margin is 32 px.
        int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, getResources().getDisplayMetrics());
        viewPager.setPageMargin(marginPx);

        // The adapter is set before setCurrentItem so the pager knows the page count when jumping.
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        if (restoreIndexFromIntent) {
            Bundle extras = getIntent().getExtras();
            int position = -1;
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }
            if (position != -1) {
                // No scroll animation; ViewPager clamps an index past the end to the last page.
                viewPager.setCurrentItem(position, false);
            }
        }

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Group ids 1 and 3 are what onContextItemSelected switches on; the item id stays 0.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Captions and wallpaper items are removed from the inflated menu when disabled; the share
        // item is added in code under R.id.share so onOptionsItemSelected handles it.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if(shareEnabled) {
            MenuItem shareAppMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareAppMenuItem != null) {
                shareAppMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareAppMenuItem != null) {
                    shareAppMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareAppMenuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Uses the same container and config as onCreate, loading the ad again when the base class
        // signals a delayed load.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Balances the registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                requestWallpaperPermission();
                return true;
            case R.id.share:
                int currentPosition = viewPager.getCurrentItem();
                Intent shareChooser = createShareChooser(currentPosition);
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.captions:
                // The current page animates its caption change; other live pages are updated
                // without animation via the weak cache, so pages that are not alive are not
                // created.
                captionsVisible = !captionsVisible;
                int currentIndex = viewPager.getCurrentItem();
                updateFragmentCaption(currentIndex, captionsVisible, true);
                // Only update fragments that are already alive; do not create new ones
                for (int i = 0; i < adapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> refItem = adapter.fragmentCache.get(i);
                    if (refItem != null) {
                        fragment = refItem.get();
                    }
                    PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
                    if (i != currentIndex && frag != null) {
                        frag.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe both the outgoing page and the next one are visible, so both are synced;
        // position+1 past the end is ignored.
        updateFragmentCaption(position, captionsVisible, false);
        updateFragmentCaption(position + 1, captionsVisible, false);
    }
    @Override
    public void onPageSelected(int position) {
        viewPager.currentView = null;
        // Brings the newly selected page in line with the current caption toggle without
        // animation.
        updateFragmentCaption(position, captionsVisible, false);
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2, the storage request, is handled here; other codes go to the base
        // class.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        else {
            // An empty grantResults array, which happens when the request is interrupted, is
            // treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                int currentPosition = viewPager.getCurrentItem();
                setWallpaper(currentPosition);
            }
        }
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInfo) {
        if (savedInfo != null) {
            // Same key and default as onCreate, so both restore paths agree.
            captionsVisible = savedInfo.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInfo);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // The flag is stored under "CaptionState", the key read in onCreate and
            // onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    protected void setContentView() {
        // The layout must contain R.id.pager and R.id.contentAdLayout, which onCreate looks up.
        setContentView(R.layout.photo_main);
    }
}
