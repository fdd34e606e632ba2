/*
 * Shows the gallery's bundled asset photos in a swipeable pager, and lets the user toggle
 * captions, share a photo or set it as wallpaper. The page count and each page's file, title and
 * caption come from three parallel string arrays. Both the adapter and getPhotoPath join a file
 * name to the same fixed asset folder. The wallpaper action runs checkStoragePermission and then
 * setWallpaper, which either streams the asset straight into WallpaperManager or calls
 * openSetAsIntent; that path copies the file to public Pictures, finds or adds its MediaStore row,
 * and launches an ATTACH_DATA chooser. The caption flag is shared by the pager callbacks, the
 * adapter and the options menu, and is kept across recreation under the key CaptionState.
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
import android.content.res.AssetManager;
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
import android.view.MenuInflater;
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
 * Full-screen viewer that pages through the gallery's photos and offers
 * captions, "set as wallpaper" and share actions.
 */
public class Photogallery_1614469460_b45b2a7154_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity uses the same checker; isParentReachable asks it
     * whether the parent screen can be reached.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int pendingIndex = -1;

    /**
     * When true, onCreate moves the pager to the index_position extra of the launching intent.
     */
    private boolean applyStartIndex = true;
    /**
     * Computed once when the activity object is built. It gates the context menu entry, the
     * options menu item and both wallpaper paths.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsAllowed = true;
    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
    /**
     * Set just before a direct WallpaperManager write, so the next wallpaper-changed broadcast
     * shows the success toast once. The receiver clears it, and so does an IOException during the
     * write.
     */
    private boolean wallpaperJustSet = false;
    /**
     * Field initializers run in declaration order, so captionsAllowed is already true when it is
     * copied here; onCreate then overwrites the value from saved state or the default.
     */
    private boolean captionsVisible = captionsAllowed;
    private ThumbnailLoader thumbnailLoader = null;
    /**
     * Set to 2 in checkStoragePermission, which is the case onRequestPermissionsResult handles.
     */
    private int storagePermissionRequestCode;

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns that row's content URI. If no row matches and the file exists, a new row is inserted
     * for it; otherwise the method returns null. Example: a matching row with _ID 42 yields
     * EXTERNAL_CONTENT_URI with "/42" appended.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        String imagePath = imageFile.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{imagePath}, null);
        // Only the first matching row is used. The cursor is closed on both the hit branch and the
        // miss branch.
        if (cursor != null && cursor.moveToFirst()) {
            int rowId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(rowId));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, imagePath);

            // The result is whatever insert returns; openSetAsIntent does nothing further when it
            // gets null.
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    private static String uniqueFileUri(String directory, String prefix, String suffix) {
        String fileUri;
        String fileName = prefix + suffix;
        File testFile = new File(directory, fileName);
        int counter = 0;
        while(testFile.exists()) {
            counter++;
            fileName = prefix + counter + suffix;
            testFile = new File(directory, fileName);
        }

        // The directory is absolute, so the result has three slashes after "file:".
        // Uri.parse(...).getPath() in the callers turns it back into the plain path.
        fileUri = "file://" + directory + File.separator + fileName;
        return fileUri;
    }

    /**
     * Gate for the wallpaper action. If WRITE_EXTERNAL_STORAGE is already granted, it calls
     * setWallpaper for the current page at once. Otherwise it requests the permission, showing a
     * rationale dialog first when the platform says to, and returns; onRequestPermissionsResult
     * then continues under request code 2.
     */
    private void checkStoragePermission() {
        storagePermissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The same listener serves both dialog buttons, so only OK leads to the
                        // request; Cancel drops the action.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(
                                    Photogallery_1614469460_b45b2a7154_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    storagePermissionRequestCode);
                        }
                    }
                });
            } else {
                // The literal 2 is the same value just stored in storagePermissionRequestCode and
                // matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
            return;
        }
        setWallpaper(pager.getCurrentItem());
    }

    /**
     * Ignores positions outside 0..count-1; onPageScrolled passes such a position as position + 1
     * on the last page. instantiateItem hands back the fragment the adapter already holds for that
     * page, or creates one, and records it in fragmentRefs.
     */
    private void updateFragmentCaptions(int position, boolean show, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (frag != null) {
                frag.setCaptionsVisible(show, animate);
            }
        }
    }

    /**
     * Copies the selected asset into the public Pictures/World zoo folder under a fresh name and
     * returns its file URI. It returns null when the index has no photo or the copy fails.
     */
    private Uri prepareImageFile(int selectedItem, boolean isWallpaper) {
        File copy = null;

        String infile = getPhotoPath(selectedItem);

        // getPhotoPath gives the empty string for an index out of range or a blank entry, and the
        // method then returns null.
        if (!"".equals(infile)) {

            Uri assetUri = Uri.parse(infile);

            if (assetUri != null) {
                // For an asset path ending in lion.jpg, the last segment is lion.jpg and the
                // postfix below is ".jpg", with the dot kept.
                String fileName = assetUri.getLastPathSegment();

                String postfix = fileName.substring(fileName.lastIndexOf("."));
                String prefix;

                // Wallpaper copies are named "wallpaper" plus the original extension, so lion.jpg
                // is exported as wallpaper.jpg, or as wallpaper1.jpg if that name is taken.
                if (isWallpaper) {
                    if(fileName != null && !"".equals(fileName)) {
                        postfix = fileName.substring(fileName.lastIndexOf("."));
                        prefix = "wallpaper";
                    } else {
                        prefix = "wallpaper";
                        postfix = ".jpg";
                    }
                } else {
                    if(fileName == null || "".equals(fileName)) {
                        prefix = "image";
                        postfix = ".jpg";
                    } else {
                        prefix = fileName;
                    }
                }
                File exportDir;
                // From API 8 the public Pictures directory is requested through its constant.
                // Older releases build the same location under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "World zoo");
                } else {
                    exportDir = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "World zoo");
                }

                // The result of mkdirs is not checked. If the folder is missing, opening the
                // output stream in copyAssetToFile throws an IOException, and the method returns
                // null.
                if (!exportDir.exists()) {
                    exportDir.mkdirs();
                }

                //save the photo to the public directory
                String exportPath = exportDir.getAbsolutePath();
                if(exportPath != null) {
                    exportPath = uniqueFileUri(exportPath, prefix, postfix);
                }
                Uri exportUri = exportPath != null ? Uri.parse(exportPath) : null;
                if (exportUri != null) {
                    copy = new File(exportUri.getPath());
                }

                if (copy != null) {
                    try {
                        AssetManager am = getResources().getAssets();
                        // infile is the asset-relative path. openFd works only on assets stored
                        // uncompressed in the package; a compressed asset throws an IOException
                        // here, which also ends in null.
                        AssetFileDescriptor descriptor = am.openFd(infile);
                        copyAssetToFile(descriptor, copy);

                        // Asks the media scanner to index the new file so gallery apps can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                return exportUri;
            }

            return null;
        }

        return null;
    }

    /**
     * Copies the asset's bytes into target through an 8 KB buffer until read returns -1. An
     * IOException from the copy or from closing the streams is printed and then rethrown to
     * prepareImageFile, which turns it into a null result.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File target) throws IOException {

        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(target));

            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;

        } finally {
            try {
                //clean up here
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
     * A single listener handles both buttons, and the caller tells them apart by the which
     * argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
        new android.support.v7.app.AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, onClickListener)
        .setNegativeButton(android.R.string.cancel, onClickListener)
        .create()
        .show();
    }

    /**
     * Builds one PhotoViewerFragment per entry of the photo file array. It records each
     * instantiated fragment in fragmentRefs by position, so the captions toggle can reach pages
     * that still exist. As a FragmentStatePagerAdapter, it lets off-screen fragments be destroyed
     * and keeps only their saved state.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Keys are page positions. destroyItem clears entries but never removes them, so a lookup
         * can return a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Clearing the reference tells the captions loop that the page is gone, even before
            // the fragment object itself is collected.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragmentRef = fragmentRefs
                    .get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public int getCount() {
            // Re-reads the resource array on each call. Its length is the page count, and it
            // bounds both updateFragmentCaptions and the captions loop.
            return getResources().getStringArray(R.array.Photogallery_1614469460_b45b2a7154_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            // The three arrays are read at the same position, so titles and captions need at least
            // as many entries as files. A file entry lion.jpg becomes the asset path
            // .../gallery_4/lion.jpg, the same form getPhotoPath builds. The current caption flag
            // is passed in so that new pages match the toggle.
            Resources res = getResources();
            if (res != null) {
                String[] files = res.getStringArray(R.array.Photogallery_1614469460_b45b2a7154_photo_files);
                String[] titles = res.getStringArray(R.array.Photogallery_1614469460_b45b2a7154_photo_titles);
                String[] captions = res.getStringArray(R.array.Photogallery_1614469460_b45b2a7154_photo_captions);
                if (files != null && titles != null && captions != null) {
                    return PhotoViewerFragment.newInstance("Photogallery_1614469460_b45b2a7154/gallery_4/" + files[position], titles[position], captions[position], captionsVisible, thumbnailLoader);
                }
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for the position, or a new one
            // from getItem. Either way it replaces any earlier reference stored for that position.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> fragmentRef = fragmentRefs
                        .get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(
                        fragment));
            }
            return object;
        }
    }

    /**
     * Returns null when sharing is off, the index has no photo, or the copy throws. The asset is
     * copied into the app's private files directory under the current time in milliseconds plus
     * the original extension, for example 123456789.jpg. The copy is then exposed through
     * FileProviderWrapper under the authority "<package>.provider", with read access granted to
     * the receiving app.
     */
    private Intent createShareIntent(int selectedItem) {

        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String photoPath = getPhotoPath(selectedItem);

            if (!"".equals(photoPath)) {
                String photoExtension = photoPath.substring(photoPath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + photoExtension;
                File file = new File(getFilesDir(), fileName);

                try (InputStream inputStream = getAssets().open(photoPath);
                        FileOutputStream outputStream = new FileOutputStream(file)) {
                    int bytesRead;
                    byte[] buffer = new byte[1024];
                    // The loop ends when read returns 0 or -1. With a 1024-byte request, read
                    // returns 0 only at end of stream, so the whole asset is copied.
                    while ((bytesRead = inputStream.read(buffer, 0, 1024)) > 0) {
                        outputStream.write(buffer, 0, bytesRead);
                    }

                    // Get access to the URI for the bitmap
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    return shareIntent;
                } catch (Exception e) {
                    // Nothing to share if the copy fails
                }
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled share_using. A null result is passed
     * through so callers can skip startActivity.
     */
    private Intent createShareChooser(int selectedItem) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(selectedItem);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a page index to its asset path, or to the empty string when the index is out of range
     * or the entry is blank; callers test for "" rather than null. Example: index 0 holding
     * lion.jpg gives Photogallery_1614469460_b45b2a7154/gallery_4/lion.jpg.
     */
    private String getPhotoPath(int selectedItem) {

        String photoFile;
        String photoPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1614469460_b45b2a7154_photo_files);

        if (selectedItem >= 0 && selectedItem < photoFiles.length && !"".equals(photoFiles[selectedItem])) {
            photoFile = photoFiles[selectedItem];
            photoPath = "Photogallery_1614469460_b45b2a7154" + "/gallery_4" + "/" + photoFile;
        }

        return photoPath;
    }

    /**
     * Receives every wallpaper change while registered, including changes made by other apps. It
     * toasts only when this activity has just written the wallpaper itself.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Display toast message, if required
            if (wallpaperJustSet) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Resetting the flag limits the success toast to one per direct write.
                wallpaperJustSet = false;
            }
        }
    }

    /**
     * Picks between two paths. When useChooser is false, the asset is streamed straight into
     * WallpaperManager; otherwise the work goes to openSetAsIntent. On API 9 and above useChooser
     * is true, so the direct path runs only on older releases, and only when
     * WallpaperSupport.prefersChooser returns false.
     */
    private void setWallpaper(int selectedItem) {

        if (wallpaperEnabled) {

            boolean useChooser = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser();
            if (!useChooser) {
                String photoPath = getPhotoPath(selectedItem);
                if (!"".equals(photoPath)) {
                    try {
                        // The flag is set before the write so that the receiver sees it when the
                        // resulting broadcast arrives.
                        wallpaperJustSet = true;
                        InputStream inputStream = getResources().getAssets().open(photoPath);
                        WallpaperManager wManager = WallpaperManager.getInstance(this);
                        try {
                            wManager.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Reset the wallpaper set indicator
                        wallpaperJustSet = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Returning here keeps the direct path from also launching the chooser.
                return;
            }

            openSetAsIntent(selectedItem);
        }
    }

    /**
     * Offers the photo to other apps through the "set as" chooser and sets it as
     * wallpaper directly when no app can handle it.
     */
    private void openSetAsIntent(int selectedItem) {
        if (wallpaperEnabled) {

            String photoPath = getPhotoPath(selectedItem);
            if (!"".equals(photoPath)) {
                // wallpaperEnabled is true at this point, so the exported copy is named wallpaper
                // plus the original extension.
                Uri exportUri = prepareImageFile(selectedItem, wallpaperEnabled);
                if (exportUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                // The intent carries the MediaStore content URI of the exported copy rather than
                // its file path, so the copy is matched to an existing row or added as a new one.
                Uri uri = findOrInsertMediaUri(this, new File(exportUri.getPath()));

                if (uri != null) {
                    Intent set = new Intent(Intent.ACTION_ATTACH_DATA);
                    set.setDataAndType(uri, "image/*");
                    set.putExtra("mimeType", "image/*");
                    // The read and write grants let the chosen app open the image behind the
                    // content URI.
                    set.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(set, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        if (WallpaperSupport.hasWallpaperPicker()) {
                            WallpaperSupport.openWallpaperPicker(this);
                            return;
                        }
                        try {
                            if (!"".equals(photoPath)) {
                                try {
                                    wallpaperJustSet = true;
                                    InputStream inputStream = getResources().getAssets().open(photoPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(inputStream);
                                    } finally {
                                        inputStream.close();
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException e) {
                                    // Reset the wallpaper set indicator
                                    wallpaperJustSet = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // While the user drags, both the outgoing page and the incoming page get the current
            // caption state without animation, so a page created mid-swipe matches the toggle. On
            // the last page, position + 1 falls outside the range and is ignored.
            updateFragmentCaptions(position, captionsVisible, false);
            updateFragmentCaptions(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        pager.currentView = null;
        updateFragmentCaptions(position, captionsVisible, false);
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
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    /**
     * Replaces the two unpinned detail styles from the base class with their pinned counterparts;
     * any other style passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int detailOverridesStyle = super.getDetailOverridesResId();
        if (detailOverridesStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (detailOverridesStyle == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverridesStyle;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group ids set in onCreateContextMenu: group 1 is wallpaper and group 3 is
     * share, and both act on the pager's current page. Group 2 is consumed without any action, and
     * other groups go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int selectedItem = pager.getCurrentItem();

        if (selectedItem != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        checkStoragePermission();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareChooser(selectedItem);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * The caption state is restored before the adapter is created, because getItem reads
     * captionsVisible when it builds each page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1614469460_b45b2a7154_activity_title);

        // A saved bundle takes precedence over the default; if the key is missing, captions are
        // shown.
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = captionsAllowed;
        }

        this.thumbnailLoader = ThumbnailLoader.getInstance(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the current display; for example, it gives 32 px at a
        // density of 2.0.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // The start index is applied only when the extra is present, with -1 marking its absence.
        // Passing false to setCurrentItem jumps to the page without the scroll animation.
        if (applyStartIndex) {

            int startIndex = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                startIndex = extras.getInt("index_position", -1);
            }

            if (startIndex != -1) {
                pager.setCurrentItem(startIndex, false);
            }
        }

        // The same ad slot is loaded again in onDelayedAdLoad.
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdConfig.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Group ids 1 and 3 must match the cases in onContextItemSelected. Every item uses id 0,
        // so only the group tells the items apart.
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Removes the caption and wallpaper items from the inflated menu when those features are off.
     * It then adds a share item with its own icon, always shown as an action, under R.id.share so
     * onOptionsItemSelected can match it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (false == captionsAllowed) {
                    menu.removeItem(R.id.captions);
            }
            if (false == wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if(shareEnabled) {
            MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                share.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);

        AdLoader.loadAd(this, contentAdLayout, AdConfig.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                checkStoragePermission();
                return true;
            case R.id.share:
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.captions:
                // Flips the shared flag and animates the change on the current page. The loop then
                // updates every other page still held in fragmentRefs without animation; pages
                // created later take the flag from getItem.
                this.captionsVisible = !captionsVisible;
                int selectedItem = pager.getCurrentItem();
                updateFragmentCaptions(selectedItem, captionsVisible, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    // Only fragments that are still alive are updated
                    Fragment fragment = null;
                    // References cleared in destroyItem return null from get() and are skipped by
                    // the null check below.
                    WeakReference<Fragment> fragmentRef = this.pagerAdapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    if (i != selectedItem && photoFragment != null) {
                        photoFragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: //Storage permission
                // An empty grantResults array means the request was interrupted. Only a grant of
                // the requested permission goes on to setWallpaper, for whichever page is current
                // when the result arrives.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstance) {
        // Restores the caption flag before the superclass restores view and fragment state; a
        // missing key means captions are shown.
        if (savedInstance != null) {
            this.captionsVisible = savedInstance.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstance);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Saved under CaptionState, the key that onCreate and onRestoreInstanceState read
            // back.
            outState.putBoolean("CaptionState", this.captionsVisible);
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
        // The layout must provide the pager and contentAdLayout ids that onCreate looks up.
        setContentView(R.layout.photo_main);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1614469460_b45b2a7154_activity_title);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
