/*
 * Shows a swipeable gallery of photos taken from app assets listed in a string array resource, and
 * lets the user toggle captions, share the current photo or set it as wallpaper. PhotoPagerAdapter
 * builds one PhotoViewerFragment per position and keeps weak references to them, so that caption
 * changes from the menu and from page-change callbacks reach the pages that are still alive.
 * Sharing copies the asset into private storage and passes a provider URI to a chooser. Setting a
 * wallpaper first asks for storage permission. It then either copies the asset to the public
 * Pictures folder and offers it to an attach-data chooser, or streams the asset straight into
 * WallpaperManager. A receiver registered in onCreate and unregistered in onDestroy reports when
 * that direct write has finished.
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
 * Listens to its own pager's page changes so that each page scrolled into view or selected gets
 * the current caption state.
 */
public class Photogallery_1614469464_b1f2db5579_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    // an instance variable for the photo view pager object
    PhotoViewPager pager;
    /**
     * Created in onCreate before the pager is wired up; its count is the length of the photo file
     * array, and its weak fragment map is read by the captions toggle.
     */
    PhotoPagerAdapter adapter;
    int selectedIndex = -1;

    /**
     * When true, onCreate opens the pager at the page given by the launching intent's
     * index_position extra instead of the first page.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once per instance; when false the wallpaper menu entries are never offered and
     * setAsWallpaper and attachOrSetWallpaper return without doing anything.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
    /**
     * Gates the share entries in both menus, and makes createShareChooser and createShareIntent
     * return null when false.
     */
    private boolean shareEnabled = true;
    /**
     * When false the captions option is removed from the menu; it also gives the caption state
     * used on a fresh launch.
     */
    private boolean captionsEnabled = true;

    /**
     * Holds the request code passed to the permission request after the rationale dialog;
     * onRequestPermissionsResult only acts on code 2.
     */
    private int permissionRequestCode;

    // monitor any current wallpaper change
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set true only just before a direct WallpaperManager write and cleared on failure, so that
     * the receiver only toasts for a change this screen started.
     */
    private boolean wallpaperSetPending = false;

    // current caption visibility state
    private boolean captionsVisible = captionsEnabled;
    /**
     * Obtained in onCreate and handed to every fragment that getItem builds.
     */
    private ThumbnailLoader thumbnailLoader = null;

    /**
     * Static, so one checker is shared by every instance of this screen; used only by
     * isParentReachable.
     */
    private static ParentChecker parentChecker = new ParentChecker();

    /**
     * Detect when a wallpaper change has completed.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(final Context context,
                final Intent intent) {
            // The broadcast arrives for any wallpaper change on the device, so the pending flag
            // decides whether a success toast belongs to this screen.
            if( wallpaperSetPending ) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                // Cleared so that a later wallpaper change made elsewhere does not repeat the
                // toast.
                wallpaperSetPending = false;
            }
        }
    }

    /**
     *
     * Response to a long press on an item.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // Acts on the page showing now rather than on anything in the menu info; the group ids
        // below match those that onCreateContextMenu adds (1 wallpaper, 3 share).
        final int position = this.pager.getCurrentItem();
        if ( position != -1 ) {
            switch (item.getGroupId()) {
                case 1:// Group wallpapers
                    if ( this.wallpaperEnabled ) {
                        requestWallpaperPermission();
                    }
                    return true;

                case 2:// Group alternate wallpapers
                    return true;

                case 3:// Group share
                    if ( this.shareEnabled ) {
                        final Intent intent = createShareChooser(position);
                        if ( intent != null ) {
                            // A null chooser means the asset copy failed, and in that case nothing
                            // is shown and the item still counts as handled.
                            startActivity(intent);
                        }
                    }
                    return true;
            }
        }
        // Also reached for group ids not listed above, leaving them to the base class.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1614469464_b1f2db5579_activity_title);

        // A saved bundle wins, and its value defaults to visible if the key is absent; a fresh
        // launch starts from captionsEnabled.
        this.captionsVisible = savedInstanceState != null
                ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsEnabled;

        // Must run before the adapter can build pages, because getItem passes this loader to each
        // new fragment.
        this.thumbnailLoader = ThumbnailLoader.getInstance(this);

        // detect and deal with any current wallpaper change
        final IntentFilter filter = new IntentFilter(
                Intent.ACTION_WALLPAPER_CHANGED);
        // Stays registered for the whole life of the activity; onDestroy unregisters the same
        // instance, so the two calls must stay paired.
        registerReceiver(this.wallpaperReceiver,
                filter);

        // Uses the support fragment manager, so the page fragments are kept and restored by this
        // activity.
        this.adapter = new PhotoPagerAdapter(this.getSupportFragmentManager());

        this.pager = findViewById(R.id.pager);
        // Converts a 16dp gap between pages to pixels, so on a screen with density 2.0 the margin
        // is 32 px.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        this.pager.setPageMargin(pageMargin);
        // The adapter is attached before setCurrentItem below, since the pager needs a page count
        // to jump to a start index.
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        if ( this.useIntentIndex ) {
            final Bundle extras = getIntent().getExtras();
            int startIndex = -1;
            if( extras != null ) {
                // A missing extra yields -1, which leaves the pager on its first page.
                startIndex = extras.getInt("index_position", -1);
            }
            if ( startIndex != -1 ) {
                // Passing false jumps straight to the page without a scroll animation.
                this.pager.setCurrentItem(startIndex, false);
            }
        }

        // contentAdLayout
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // The same ad load runs again from onDelayedAdLoad, into the same layout.
        AdLoader.loadAd(this, contentAdLayout, AdConfig.CONTENT);
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu,
            final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Each entry uses item id 0 and order 0, so onContextItemSelected tells them apart only by
        // group id (1 wallpaper, 3 share).
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled ) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if ( this.shareEnabled ) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Set up the option menu.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Removes inflated items for features that are switched off, so the menu only offers
        // actions the handlers will carry out.
        if ( menu != null ) {
            if ( !this.captionsEnabled ) {
                menu.removeItem(R.id.captions);
            }
            if ( !this.wallpaperEnabled ) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // The share item is added in code with id R.id.share, which onOptionsItemSelected handles,
        // and it is forced into the toolbar with an icon.
        if ( this.shareEnabled ) {
            final MenuItem shareItem = menu.add(0, R.id.share, 0,
                    R.string.options_menu_share);
            if ( shareItem != null ) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                if ( shareItem != null ) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        // Repeats the content ad load once the base class signals a delayed load.
        super.onDelayedAdLoad();

        // contentAdLayout
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdConfig.CONTENT);
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first, and the receiver registered in onCreate is removed
        // afterwards.
        super.onDestroy();

        // unregister the wallpaper change receiver
        unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * Handle a menu item selection.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

        // Toggles the shared flag, then pushes it to the pages that exist now; getItem reads the
        // same flag for pages built later.
        case R.id.captions:
            // Only the current page animates the new state. Other live pages are updated
            // without animation.
            this.captionsVisible = !this.captionsVisible;
            // The visible page gets the animated change and is skipped in the loop below.
            int currentItem = this.pager.getCurrentItem();
            // update control visibility for the relevant pages...
            applyCaptionState(currentItem, this.captionsVisible, true);
            // Fragments that were destroyed or collected have no live reference and are skipped.
            // They pick up captionsVisible when getItem recreates them.
            for( int i = 0; i < this.adapter.getCount(); i++ ) {
                Fragment fragment = null;
                // Positions that were never instantiated have no map entry, and destroyed ones
                // hold a cleared reference; both leave fragment null.
                WeakReference<Fragment> reference = this.adapter.fragments.get(i);
                if( reference != null ) {
                    fragment = reference.get();
                }
                // The cast holds because getItem only ever returns PhotoViewerFragment instances.
                PhotoViewerFragment pvf = (PhotoViewerFragment) fragment;
                if( i != currentItem ) {
                    if( pvf != null ) {
                        pvf.setCaptionsVisible(this.captionsVisible, false);
                    }
                }
            }
            return true;

        // Goes through the permission check first; the wallpaper is set only once write access is
        // held or granted.
        case R.id.set_as_wallpaper: {
            requestWallpaperPermission();
            return true;
        }

        case R.id.share: {
            // Shares the page showing now, using the same chooser that the context menu uses.
            final int position = this.pager.getCurrentItem();
            final Intent chooser = createShareChooser(position);
            if ( chooser != null ) {
                startActivity(chooser);
            }
            return true;
        }

        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * No work is needed when the scroll state changes; caption state is applied from the scroll
     * and selection callbacks.
     */
    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    @Override
    public final void onPageScrolled(final int position,
            final float positionOffset, final int positionOffsetPixels) {
        // During a swipe both the left page and the one coming in are visible, so both get the
        // state; at position 3 with offset 0.4 pages 3 and 4 are updated, and a position past the
        // last page is ignored by applyCaptionState.
        applyCaptionState(position, this.captionsVisible, false);
        applyCaptionState(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(final int position) {
        // reset the pager's per-page state
        this.pager.currentView = null;
        // Reapplies the state without animation, which also covers a page that was rebuilt while
        // off screen.
        applyCaptionState(position, this.captionsVisible, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the one used by requestWallpaperPermission.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the page showing when the result arrives, which can differ from the
                    // page showing when the request was made.
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default: {
                // Any other request code goes to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    /**
     * Restore the activity state.
     */
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        if ( savedInstanceState != null ) {
            // Reads the same key as onCreate, using the same default of visible.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if ( outState != null ) {
            // The key must match the reads in onCreate and onRestoreInstanceState.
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

    private void requestWallpaperPermission() {
        // Stored so that the rationale dialog's listener can request the permission again with the
        // code that onRequestPermissionsResult checks.
        permissionRequestCode = 2;
        // Write access to external storage is needed because the chooser path copies the photo
        // into the public Pictures folder.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Show an explanation to the user; the permission is requested
                // again once the user confirms.
                showRationaleDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both dialog buttons share this listener, so only the positive button
                        // requests the permission, and Cancel ends the flow without setting a
                        // wallpaper.
                        if(which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1614469464_b1f2db5579_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }

                    }
                });

            } else {

                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            // Permission has already been granted
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1614469464_b1f2db5579_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        int overridesResId = super.getDetailOverridesResId();
        // Swaps each unpinned detail style for its pinned counterpart; any other style id is
        // returned as it is.
        if ( overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage ) {
            overridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if ( overridesResId == R.style.DetailOverrides_UnpinnedNoImage ) {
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
        // Supplies the candidate parent screens from a resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // The check runs with the fixed key "material".
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        // The layout must contain the pager and contentAdLayout views that onCreate looks up.
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Apply the caption visibility state to the desired page.
     *
     * @param position the page position
     * @param visible the desired visibility state
     * @param animate true if the change is to be animated
     */
    private void applyCaptionState(final int position,
            final boolean visible, final boolean animate) {
        // sanity check the position
        if ( position >= 0 && position < this.adapter.getCount() ) {
            // fetch the fragment
            PhotoViewerFragment pvf =
                    (PhotoViewerFragment) this.adapter.instantiateItem(this.pager, position);
            // set the desired visibility state
            if ( pvf != null ) {
                // The fragment comes from adapter.instantiateItem, which returns the one already
                // held for that position or creates it through getItem, and either way records a
                // fresh weak reference in the adapter's map.
                pvf.setCaptionsVisible(visible, animate);
            }
        }
    }

    /**
     * Copy the source asset to the destination file, closing all streams.
     *
     * @param afd a FileDescriptor of the source file
     * @param destinationFile a File reference to the destination file
     * @throws java.io.IOException
     */
    private static void copyStream(final AssetFileDescriptor afd, final File destinationFile) throws IOException {
        // Both streams start null so the finally block can close whichever ones were actually
        // opened.
        InputStream inStream = null;
        OutputStream outStream = null;

        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the asset.
            final byte[] buffer = new byte[8192];
            int bytesRead = -1;

            inStream = new BufferedInputStream(afd.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(destinationFile));

            while ((bytesRead = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, bytesRead);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging, so copyAssetToPictures sees the failure and returns null.
            throw e;
        }
        finally {
            // The input is closed before the output, and the BufferedOutputStream writes any
            // buffered bytes when it is closed.
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * OK and Cancel use the same listener, so the caller has to tell them apart by the button id.
     */
    private void showRationaleDialog(String rationale, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    /**
     * Build a chooser for sharing the desired photo.
     *
     * @param position the relevant photo position
     * @return the chooser intent, or null if the share intent could not be created
     */
    private Intent createShareChooser(final int position) {
        // Wraps the share intent in a system chooser titled with share_using; the result is null
        // when sharing is off or the copy failed.
        if ( this.shareEnabled ) {
            Intent result = createShareIntent(position);

            if ( result != null) {
                return Intent.createChooser(result, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Copy the photo asset for the desired photo into app storage and return
     * a share intent for it.
     *
     * @param position the relevant photo position
     * @return the share intent, or null if the copy failed
     */
    private Intent createShareIntent(final int position){
        Intent result = null;

        if ( this.shareEnabled ) {
            // Create the share Intent
            final Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");

            // An empty path means the position is out of range or its array entry is empty, and in
            // that case no intent is built.
            String photoPath = getPhotoPath(position);

            if (photoPath != "") {
                // The suffix runs from the last dot, so "gallery_6/lion.jpg" gives ".jpg"; the
                // copy is named with the current millisecond count plus that suffix so that
                // repeated shares do not overwrite each other.
                String suffix = photoPath.substring(photoPath.lastIndexOf("."));
                String timeInMillis = String.valueOf(System.currentTimeMillis());
                String newFileName = timeInMillis + suffix;
                // The copy goes into app-private storage, which is why a provider URI is needed
                // below; the file is not removed here.
                File file = new File(getFilesDir(), newFileName);
                try (final InputStream ims = getAssets().open(photoPath);
                        FileOutputStream fos = new FileOutputStream(file)) {
                    byte[] bytes = new byte[1024];
                    int read;
                    // Copies in 1 KB chunks and stops at the first read that returns zero or less.
                    while ((read = ims.read(bytes, 0, bytes.length)) > 0)
                        fos.write(bytes, 0, read);

                    Context context = getApplicationContext();
                    // The authority is the package name plus ".provider", so a provider registered
                    // under exactly that name must exist for the URI to be built.
                    String authority = getPackageName() + ".provider";
                    Uri uri = FileProviderWrapper.getUriForFile(context, authority, file);

                    // The read grant lets the app chosen in the chooser open the private file
                    // through the content URI.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, uri);

                    // Assigned only after the copy and the URI lookup both succeed, so any
                    // exception leaves the method returning null.
                    result = share;
                } catch (Exception e) {
                    // fail silently
                }
            }
        }

        return result;
    }

    /**
     * Retrieve the photo asset path for the desired photo.
     *
     * @param position the requested photo position
     * @return the photo asset path
     */
    private String getPhotoPath(final int position) {
        // Uses the same array that the adapter counts, so pager positions index it directly.
        String [] photoPaths = getResources().getStringArray(
                R.array.Photogallery_1614469464_b1f2db5579_photo_files);

        String photoPath = "";
        if ( position >= 0 && position < photoPaths.length &&
                !"".equals(photoPaths[position]) ) {
            // The same folder prefix is hard-coded in getItem, so both places must change
            // together.
            String folderPath = "Photogallery_1614469464_b1f2db5579/gallery_6";
            photoPath = folderPath + "/" + photoPaths[position];
        }

        return photoPath;
    }

    /**
     * Set the desired photo as the background wallpaper image.
     *
     * @param position the desired photo index position
     */
    private void setAsWallpaper(final int position) {

        if (wallpaperEnabled) {
            // The chooser path is used on API level 9 and above, or when WallpaperSupport prefers
            // a chooser; only older devices write the asset directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser()) {
                attachOrSetWallpaper(position);
            } else {
                final String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // as the wallpaper change can take a moment,
                        // set a flag to be able to let the user know it has
                        // been completed
                        this.wallpaperSetPending = true;
                        // retrieve the asset for this page position and use it
                        // as the system wall paper
                        final AssetManager assets = getResources()
                                .getAssets();
                        // Setting the flag before opening the asset ensures the receiver sees it
                        // when the change broadcast arrives.
                        final InputStream ims = assets.open(photoPath);
                        final WallpaperManager wpm = WallpaperManager
                                .getInstance(this);
                        try {
                            // setStream consumes the asset stream, and the finally block closes it
                            // even if the write fails.
                            wpm.setStream(ims);
                        } finally {
                            ims.close();
                        }

                        getActivityTitleForAnalytics();
                    } catch (final IOException e) {
                        // reset the flag
                        this.wallpaperSetPending = false;
                        // let the user know we couldn't set the wallpaper
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Set the desired photo as the wallpaper
     *
     * @param position the relevant photo position
     */
    private void attachOrSetWallpaper(final int position) {

        // Copies the asset to a public file, registers it with MediaStore, and offers the
        // resulting content URI to apps that accept attached images; if no app answers, it falls
        // back to a picker or a direct write.
        if (wallpaperEnabled) {
            final String photoPath = getPhotoPath(position);

            if (photoPath != "") {
                // The asset must become a real file first, because other apps cannot read the
                // app's assets.
                Uri uriPath = copyAssetToPictures(position, wallpaperEnabled);
                if (uriPath == null) {
                    // Reached when the file copy fails; no chooser is shown.
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                Uri contentUri = getOrInsertMediaUri(this, new File(uriPath.getPath()));

                if (contentUri != null) {
                    // ACTION_ATTACH_DATA asks for apps that can use the image, for example as a
                    // wallpaper or a contact photo.
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants the chosen app read and write access to the media URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    final String title = this
                            .getString(R.string.set_as_chooser_title);
                    Intent chooser = Intent.createChooser(intent, title);
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (final ActivityNotFoundException e) {
                        // If no app accepts the intent, the system wallpaper picker is tried next,
                        // and only then a direct write of the asset.
                        if (WallpaperSupport.hasWallpaperPicker()) {
                            WallpaperSupport.openWallpaperPicker(this);
                        } else {
                            // no activity can take the image, so set it directly
                            try {
                                if (photoPath != "") {
                                    try {
                                        // as the wallpaper change can take a moment,
                                        // set a flag to
                                        // be able to let the user know it has been
                                        // completed
                                        this.wallpaperSetPending = true;
                                        // retrieve the asset for this page position
                                        // and use it as the system wall paper
                                        final AssetManager assets = getResources()
                                                .getAssets();
                                        final InputStream ims = assets
                                                .open(photoPath);
                                        final WallpaperManager wpm = WallpaperManager
                                                .getInstance(this);
                                        try {
                                            wpm.setStream(ims);
                                        } finally {
                                            ims.close();
                                        }

                                        getActivityTitleForAnalytics();
                                    } catch (final IOException e1) {
                                        // reset the flag
                                        this.wallpaperSetPending = false;
                                        // let the user know we couldn't set the
                                        // wallpaper
                                        Toast.makeText(
                                                this,
                                                R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (final NullPointerException e2) {
                                // silently ignored
                            }
                        }
                    }
                }
            }
        }
    }

    private Uri copyAssetToPictures(int position, boolean wallpaper) {

        final String photoPath = getPhotoPath(position);
        File newFile = null;

        if (photoPath != "") {
            // The asset path is parsed as a URI only to pull out its last path segment as the file
            // name.
            Uri photoUri = Uri.parse(photoPath);

            if (photoUri != null) {
                String fileName = photoUri.getLastPathSegment();
                String ext = fileName.substring(fileName.lastIndexOf("."));

                if(wallpaper) {
                    // choose a name for the copy
                    if(fileName != null && !"".equals(fileName)) {
                        ext = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        ext = ".jpg";
                    }
                } else if(fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    ext = ".jpg";
                }

                // find the Pictures dir
                File picturesDir = null;
                // On API level 8 and above the public Pictures directory comes from the platform;
                // older devices build the same path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "World zoo");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "World zoo");
                }

                // create a Pictures dir if not yet created
                if(!picturesDir.exists()) {
                    // Also creates any missing parent folders.
                    picturesDir.mkdirs();
                }

                String filePath = picturesDir.getAbsolutePath();
                if(filePath != null) {
                    filePath = uniqueFilePath(filePath, fileName, ext);
                }

                Uri contentUri;
                if(filePath != null) {
                    contentUri = Uri.parse(filePath);
                    if(contentUri != null) {
                        newFile = new File(contentUri.getPath());
                    }
                } else {
                    contentUri = null;
                }

                if (newFile != null) {
                    // copy the file over and notify the media scanner
                    try {
                        // openFd works only on assets stored uncompressed in the package; a
                        // failure to open it is an IOException, so the method returns null.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
                        copyStream(afd, newFile);

                        // notify the media scanner
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                return contentUri;
            }
        }

        return null;
    }

    // look up the media store entry for the file, inserting one if none exists yet
    private static Uri getOrInsertMediaUri(Context context, File file) {
        // Finds the image row whose DATA column equals the file's absolute path and builds its
        // content URI from the row id, so id 42 gives the external images URI with "/42" appended.
        Uri mediaUri = null;
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{ MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path},
                null);

        if (cursor != null) {
            // Only the first matching row is used if several share the path.
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        String.valueOf(id));
            }
            cursor.close();
        }

        // When no row exists, a new one holding only the path is inserted, and only if the file is
        // on disk; the insert itself may still return null.
        if (mediaUri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            if (file.exists()) {
                mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);
            }
        }
        return mediaUri;
    }

    private static String uniqueFilePath(String dir, String name, String ext) {
        // Tries name plus ext first, then name1, name2 and so on; if wallpaper.jpg and
        // wallpaper1.jpg exist, the result ends in wallpaper2.jpg.
        String fileName = name + ext;
        File file = new File(dir, fileName);
        for (int sequence = 1; file.exists(); sequence++) {
            fileName = name + sequence + ext;
            file = new File(dir, fileName);
        }
        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Pager adapter for the photos that keeps weak references to the
     * instantiated fragments.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keyed by pager position; the references are weak so that this map alone does not keep
         * destroyed pages in memory.
         */
        Map<Integer, WeakReference<Fragment>> fragments;

        public PhotoPagerAdapter(final FragmentManager fm) {
            super(fm);
            fragments = new HashMap<Integer, WeakReference<android.support.v4.app.Fragment>>();
        }

        @Override
        public final void destroyItem(final ViewGroup container,
                final int position, final Object object) {
            super.destroyItem(container, position, object);
            // Clearing the reference makes the captions toggle skip this page until it is
            // instantiated again.
            WeakReference<android.support.v4.app.Fragment> f = this.fragments.get(position);
            if ( f != null ) {
                f.clear();
            }
        }

        @Override
        public final int getCount() {
            // Reads the resource array on every call, so the page count always equals the number
            // of photo file entries.
            return getResources()
                    .getStringArray(R.array.Photogallery_1614469464_b1f2db5579_photo_files).length;
        }

        @Override
        public final android.support.v4.app.Fragment getItem(final int position) {
            final Resources r = getResources();
            if ( r != null ) {
                final String[] photoFiles = r
                        .getStringArray(R.array.Photogallery_1614469464_b1f2db5579_photo_files);
                final String [] photoTitles = r
                        .getStringArray(R.array.Photogallery_1614469464_b1f2db5579_photo_titles);
                final String [] photoCaptions = r
                        .getStringArray(R.array.Photogallery_1614469464_b1f2db5579_photo_captions);

                // Titles and captions are read at the same index as files, so the three arrays
                // have to line up entry for entry.
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    final String photoFile = "Photogallery_1614469464_b1f2db5579/gallery_6/"
                            + photoFiles[position];
                    final String photoTitle = photoTitles[position];
                    final String photoCaption = photoCaptions[position];

                    // New pages take the caption state current at creation time, which keeps
                    // rebuilt pages in step with the toggle.
                    return PhotoViewerFragment.newInstance(photoFile, photoTitle,
                            photoCaption, Photogallery_1614469464_b1f2db5579_Content.this.captionsVisible, Photogallery_1614469464_b1f2db5579_Content.this.thumbnailLoader);
                }
            }
            // Returned only when resources or one of the arrays are unavailable.
            return null;
        }

        @Override
        public final Object instantiateItem(final ViewGroup container,
                final int position) {
            // The base class returns the fragment it already holds for this position, or creates
            // one through getItem.
            final Object fragment = super.instantiateItem(container, position);
            if ( fragment != null ) {
                PhotoViewerFragment fr = (PhotoViewerFragment)fragment;

                WeakReference<android.support.v4.app.Fragment> f = this.fragments.get(position);
                if ( f != null ) {
                    f.clear();
                }
                // Replaces any older reference, so the map always points at the fragment the pager
                // currently uses for that position.
                this.fragments.put(position, new WeakReference<android.support.v4.app.Fragment>(fr));
            }
            return fragment;
        }
    }
}
