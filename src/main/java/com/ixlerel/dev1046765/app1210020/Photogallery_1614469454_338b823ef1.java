/*
 * Shows a scrollable grid of photo thumbnails taken from bundled assets, and lets the user open a
 * photo, share it or set it as wallpaper. onCreate sizes the thumbnails from the display and
 * attaches a GalleryAdapter. The adapter's view holders send taps back through PhotoClickListener
 * to onPhotoClick and build a context menu whose item id is the adapter position.
 * onContextItemSelected sends wallpaper requests through a storage-permission check to
 * setWallpaper, and share requests to createShareIntent. Wallpaper is set either by streaming the
 * asset into WallpaperManager, or by copying it to public Pictures, registering it with MediaStore
 * and opening a "set as" chooser. The wallpaperPending flag is shared with WallpaperReceiver,
 * which is registered in onCreate and unregistered in onDestroy.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements PhotoClickListener so that GalleryAdapter's view holders can report taps back to this
 * activity through onPhotoClick.
 */
public class Photogallery_1614469454_338b823ef1 extends AndromoActivity implements PhotoClickListener {

    /**
     * Static and computed once, when the class loads, so every instance shares it; it gates the
     * wallpaper menu entry, setWallpaper and setWallpaperViaChooser.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
    /**
     * Together with wallpaperEnabled, decides whether view holders register a context menu at all;
     * createShareIntent returns null when it is false.
     */
    private static boolean shareEnabled = true;
    private static ParentChecker parentChecker = new ParentChecker();

    protected RecyclerView recyclerView;
    GalleryAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Set to 2 before the rationale dialog is shown; the dialog's OK button passes it to
     * requestPermissions, so the answer arrives in case 2 of onRequestPermissionsResult.
     */
    int permissionRequestCode;

    /**
     * The adapter position chosen in the context menu, kept while a storage permission request is
     * in flight and read again once permission is granted.
     */
    private int pendingPosition;
    /**
     * -1 means not yet resolved; onCreate resolves it through ActivityIdResolver only in that
     * case.
     */
    int activityId = -1;
    private int selectedIndex = -1;
    /**
     * True only while a wallpaper change started here is expected; WallpaperReceiver shows its
     * success toast only when this is set, then clears it.
     */
    private boolean wallpaperPending = false;

    /**
     * An inner class, not static, so it can read and clear this activity's wallpaperPending.
     */
    private final BroadcastReceiver wallpaperReceiver= new WallpaperReceiver();

    // size of a thumbnail and number of columns, computed from the display size
    private int itemSize = 0;
    /**
     * Grid column count derived in onCreate; with itemSize it makes the columns fill the display
     * width.
     */
    private int spanCount = 0;
    /**
     * Any value other than 0 or 1 also gives a list layout, through the default branch in
     * onCreate.
     */
    private int layoutMode = 1; // 1-Grid, 0-List

    /**
     * This Adapter is used to display the grid of photo thumbnails.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        /**
         * The image loader
         */
        private ThumbnailLoader imageLoader = null;
        /**
         * String array of thumbnail file names, one per grid cell; the full-size names come from a
         * separate array read by getPhotoAssetPath, so both arrays must list photos in the same
         * order.
         */
        int photoIndexArrayId = R.array.Photogallery_1614469454_338b823ef1_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String photoFiles[];
        private int itemSize;
        private PhotoClickListener clickListener;

        /**
         * @param context The context to use
         * @param itemSize The width and height of a thumbnail
         */
        public GalleryAdapter(final Context context, int itemSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ThumbnailLoader.getInstance(context);
            resources = context.getResources();
            // Read once here, so the item count is fixed for the adapter's lifetime.
            photoFiles = resources.getStringArray(photoIndexArrayId);
            this.itemSize = itemSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // onCreateViewHolder only ever creates ThumbnailViewHolder, so this cast holds for
            // every holder this adapter binds.
            final ThumbnailViewHolder itemHolder = (ThumbnailViewHolder) holder;

            if (null != itemHolder) {

                if (null != itemHolder.thumbnail) {

                    // Asset path relative to the assets root: the gallery folder plus the indexed
                    // file name for this position.
                    final String path = "Photogallery_1614469454_338b823ef1/gallery_0/" + photoFiles[position];
                    final ImageLoadCallback listener = new ImageLoadCallback(itemHolder.thumbnail, path);
                    // The view is tagged with the requested path before loading. When
                    // loadThumbnail returns a drawable at once, it is shown and the tag is
                    // cleared. A null result leaves the tag holding the path, and the image is
                    // left to the listener built for this same view and path.
                    itemHolder.thumbnail.setTag(path);
                    BitmapDrawable res = imageLoader.loadThumbnail(path, listener);
                    if (null != res) {
                        itemHolder.thumbnail.setImageDrawable(res);
                        itemHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false so the parent's layout params apply while RecyclerView
            // attaches the view itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailViewHolder(view, itemSize, clickListener);
        }

        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener,
                View.OnCreateContextMenuListener {

            /**
             * Stays null when the inflated entry has no R.id.thumbnail; both the constructor and
             * onBindViewHolder check for that.
             */
            ImageView thumbnail = null;

            private PhotoClickListener clickListener;

            public ThumbnailViewHolder(View itemView, int itemSize, PhotoClickListener clickListener) {
                super(itemView);

                this.clickListener = clickListener;

                // The whole cell is clickable, not just the image.
                itemView.setOnClickListener(this);

                // if context menu enabled
                if (wallpaperEnabled || shareEnabled ) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (null != thumbnail) {

                    // Forces a square itemSize by itemSize cell, so thumbnails line up with the
                    // column width computed in onCreate.
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(itemSize, itemSize);
                    thumbnail.setLayoutParams(p);
                }
            }

            @Override
            public final void onClick(View v) {

                if (null != clickListener) {
                    // given the position of the thumbnail clicked by the user
                    // open the photo at the corresponding position
                    int position = getAdapterPosition();

                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                // The position becomes the menu item id, and onContextItemSelected reads it back
                // as the photo index; NO_POSITION (-1) is then handed straight to the superclass.
                final int index = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // if wallpaper enabled
                if (wallpaperEnabled) {

                    // Group ids carry the action: 1 is wallpaper and 3 is share;
                    // onContextItemSelected switches on them.
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }

                // if sharing enabled
                if (shareEnabled) {

                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        final public void onReceive(final Context context, final Intent intent) {
            // ACTION_WALLPAPER_CHANGED fires for any wallpaper change, so the flag limits the
            // toast to changes this activity started.
            if (wallpaperPending) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

                wallpaperPending = false;
            }
        }
    }

    private Uri copyAssetToPictures(int position, boolean isWallpaper) {
        String path = getPhotoAssetPath(position);
        if (path != "") {

            Uri uri = Uri.parse(path);
            if (uri != null) {

                String ext;
                String fname = uri.getLastPathSegment();
                // The extension keeps everything from the last dot, so "cat.png" gives ".png";
                // asset names are expected to contain a dot.
                ext = fname.substring(fname.lastIndexOf("."));

                String prefix = "image";
                // A wallpaper copy is renamed to "wallpaper" plus the original extension, so
                // "cat.png" is stored as wallpaper.png, or wallpaper1.png if that name is taken;
                // other copies keep the asset's own name.
                if (isWallpaper) {
                    prefix = "wallpaper";

                    if (fname == null || "".equals(fname)) {
                        fname = prefix;
                        ext = ".jpg";
                    }
                    else {
                        ext = fname.substring(fname.lastIndexOf("."));
                        fname = prefix;
                    }
                }
                else {
                    if (fname == null || "".equals(fname)) {
                        fname = prefix;
                        ext = ".jpg";
                    }
                }

                File destDir;
                int sdkVersion = android.os.Build.VERSION.SDK_INT;
                // From API 8 the public Pictures directory comes from the platform; older builds
                // build the same location by hand from the external storage root.
                if (sdkVersion >= android.os.Build.VERSION_CODES.FROYO) {
                    destDir = new File(android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "World zoo");
                } else {
                    destDir = new File(android.os.Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator +"World zoo");
                }

                // Creates the folder tree the first time a photo is copied.
                if (!destDir.exists())
                    destDir.mkdirs();

                String destPath = destDir.getAbsolutePath();

                String fileUri = null;
                if (destPath != null) {
                    fileUri = uniqueFileUri(destPath, fname, ext);
                }

                File destFile = null;
                if (fileUri != null) {
                    uri = Uri.parse(fileUri);
                    if (uri != null) {
                        destFile = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }

                if (destFile != null) {
                    try {
                        // Assets are read through a file descriptor. copyAssetToFile rethrows its
                        // IOException, so on failure the scanner broadcast is skipped and null is
                        // returned.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(path);
                        copyAssetToFile(afd, destFile);

                        // add the record to media content
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                return uri;
            }
        }
        return null;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path. If
     * there is no row and the file exists, it inserts a row for that path. Returns null when
     * neither works.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {

        String filePath = file.getAbsolutePath();

        String[] columns = new String[] {MediaStore.Images.Media._ID};
        final Cursor c = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, MediaStore.Images.Media.DATA + "=? ",
                new String[] {filePath}, null);

        Uri imageUri = null;
        if (null != c && c.moveToFirst()) {
            // Found!;
            int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {

            ContentValues value = new ContentValues();
            value.put(MediaStore.Images.Media.DATA, filePath);
            imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
        }
        // The cursor is closed on both the found and not-found paths before returning.
        if (null != c)
            c.close();
        return imageUri;
    }

    /**
     * Appends an increasing counter until the name is free. For "image" and ".jpg" it tries
     * image.jpg, then image1.jpg, image2.jpg and so on; the pre-increment makes 1 the first
     * suffix.
     */
    private static String uniqueFileUri(String folderPath, String imagePrefix, String ext) {
        String imageName = imagePrefix + ext;
        File f = new File(folderPath, imageName);

        int i = 0;
        while (f.exists()) {
            imageName = imagePrefix + ++i + ext;
            f = new File(folderPath, imageName);
        }

        return "file://" + folderPath + File.separator + imageName;
    }

    /**
     * Streams the asset into destFile through an 8 KB buffer until read returns -1. Any
     * IOException is printed and rethrown, so copyAssetToPictures can return null; the finally
     * block closes both streams whether or not the copy succeeded.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {

            byte[] buff = new byte[8192];
            in = new BufferedInputStream(assetFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            int len = 0;
            while((len = in.read(buff)) != -1){
                out.write(buff, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally{
            try {
                if(in != null)
                    in.close();
                if(out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to the full-size asset path, reading a different array from the
     * adapter's thumbnail index. An empty entry gives "", which every caller treats as "no photo".
     */
    private String getPhotoAssetPath(int position) {

        String[] allPhotoFiles = getResources().getStringArray(R.array.Photogallery_1614469454_338b823ef1_photo_files);
        if (!"".equals(allPhotoFiles[position])) {

            return "Photogallery_1614469454_338b823ef1/gallery_0/" + allPhotoFiles[position];
        } else {

            return "";
        }
    }

    /**
     * Below API 9, and when WallpaperSupport.prefersChooser returns false, the asset is streamed
     * straight into WallpaperManager; every other case goes through setWallpaperViaChooser.
     */
    private void setWallpaper(int position) {

        // if wallpaper disabled
        if (!wallpaperEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                && !WallpaperSupport.prefersChooser()) {

            String path = getPhotoAssetPath(position);

            if (path != "") {
                try {
                    WallpaperManager wpm = null;

                    // Set before the write so the broadcast caused by setStream finds it true; the
                    // catch below resets it so a failed attempt does not trigger a later success
                    // toast.
                    wallpaperPending = true;

                    InputStream in = getResources().getAssets().open(path);
                    wpm = WallpaperManager.getInstance(Photogallery_1614469454_338b823ef1.this);

                    // The finally block closes the asset stream even when setStream throws.
                    try {
                        wpm.setStream(in);
                    } finally {
                        in.close();
                    }

                    getActivityTitleForAnalytics();

                } catch (IOException e) {

                    wallpaperPending = false;
                    final Toast toast = Toast.makeText(Photogallery_1614469454_338b823ef1.this,
                            R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);

                    toast.show();
                }

            }
        } else {

            setWallpaperViaChooser(position);
        }
    }

    /**
     * Copies the photo to Pictures and resolves a MediaStore content Uri for the copy. It then
     * offers an ACTION_ATTACH_DATA chooser so another app can apply the image. When no app handles
     * the intent, it opens the platform wallpaper picker if one exists, and otherwise writes the
     * wallpaper directly.
     */
    private void setWallpaperViaChooser(int position) {

        String path = getPhotoAssetPath(position);

        if (wallpaperEnabled && path != "") {

            // wallpaperEnabled is always true at this point, so the copy is always named as a
            // wallpaper file.
            Uri uri = copyAssetToPictures(position, wallpaperEnabled);
            if (uri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }

            Uri mediaUri = findOrInsertMediaUri(Photogallery_1614469454_338b823ef1.this, new File(uri.getPath()));
            // With no content Uri for the copy, nothing further happens and no message is shown.
            if (mediaUri != null) {

                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The grant flags let the app picked in the chooser open the MediaStore Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent newIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                getActivityTitleForAnalytics();

                try {
                    Photogallery_1614469454_338b823ef1.this.startActivity(newIntent);
                } catch (ActivityNotFoundException ex) {
                    // no activity handles "set as"; fall back to WallpaperSupport or set it directly
                    if (WallpaperSupport.hasWallpaperPicker()) {
                        WallpaperSupport.openWallpaperPicker(Photogallery_1614469454_338b823ef1.this);
                    } else {
                        try {

                            WallpaperManager wpm = null;

                            // As in setWallpaper, the flag is raised before the write so the
                            // change broadcast can report success.
                            wallpaperPending = true;

                            InputStream in = getResources().getAssets().open(path);
                            wpm = WallpaperManager.getInstance(Photogallery_1614469454_338b823ef1.this);

                            try {
                                wpm.setStream(in);
                            } finally {
                                in.close();
                            }

                            getActivityTitleForAnalytics();

                        } catch (IOException ioex) {

                            wallpaperPending = false;
                            final Toast toast = Toast.makeText(Photogallery_1614469454_338b823ef1.this,
                                    R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);

                            toast.show();
                        } catch (NullPointerException npe) {
                            // ignore
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPhotoClick(int position) {
        try {

            // The detail activity is looked up by name at run time; if the class is not present,
            // the tap does nothing.
            Class cContent = Class.forName("com.ixlerel.dev1046765.app1210020.Photogallery_1614469454_338b823ef1_Content");

            Intent intent = new Intent(Photogallery_1614469454_338b823ef1.this, cContent);
            // CLEAR_TOP reuses an existing instance of the detail activity in the task and removes
            // the activities above it, so repeated taps do not stack copies.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The detail screen receives the tapped adapter position under "index_position".
            intent.putExtra("index_position", position);

            ActivityLauncher.launch(Photogallery_1614469454_338b823ef1.this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1614469454_338b823ef1_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().
                getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Uses the shared static ParentChecker with the "material" key to decide whether the
        // parent screen can be reached.
        return parentChecker.isReachable(this, "material");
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
        // The item id is the adapter position set in ThumbnailViewHolder.onCreateContextMenu; -1
        // means no photo position, so the superclass handles the item.
        final int position = item.getItemId();
        if (position == -1)
            return super.onContextItemSelected(item);

        switch (item.getGroupId()) {
            case 1:
                // if wallpaper enabled
                if (wallpaperEnabled) {
                    // Records the request code and target position before any permission prompt,
                    // because the answer arrives later in onRequestPermissionsResult.
                    permissionRequestCode = 2;
                    pendingPosition = position;
                    int permissionCheckFilesAccess = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheckFilesAccess != PackageManager.PERMISSION_GRANTED) {
                        // When a rationale is due, a dialog explains the request first. Only OK
                        // asks for the permission; Cancel leaves pendingPosition set and does
                        // nothing else.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Photogallery_1614469454_338b823ef1.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, onClickListener)
                                    .setNegativeButton(android.R.string.cancel, onClickListener)
                                    .create().show();
                        } else {
                            // The literal 2 matches permissionRequestCode, so this request also
                            // arrives in case 2 of onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(
                                    this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set at once.
                        setWallpaper(pendingPosition);
                    }
                }
                return true;
            // Group 2 is consumed without any action; the view holders do not add it.
            case 2:
                return true;
            case 3:
                // createShareIntent returns null when sharing is disabled or the photo entry is
                // empty, and nothing is started then.
                Intent newIntent = createShareIntent(position);
                if (null != newIntent) {
                    startActivity(newIntent);
                }
                return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Builds an ACTION_SEND chooser whose stream is a content Uri on this app's FileAssetProvider
     * authority, followed by the asset path. The asset is shared from the provider without being
     * copied to storage.
     */
    private Intent createShareIntent(int position) {

        // if sharing enabled
        if (shareEnabled) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String path = getPhotoAssetPath(position);
            if (path != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev1046765.app1210020.provider.FileAssetProvider/" + path));

                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));

                return shareIntent;
            }
        }
        return null;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for this activity's lifetime and paired with unregisterReceiver in onDestroy.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // init
        if (activityId == -1) {
            activityId = ActivityIdResolver.resolve(this);
        }

        setToolbarTitle(R.string.Photogallery_1614469454_338b823ef1_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (null != recyclerView) {

            /* Setup the layoutManager and spanCount of the grid */
            Display display = ((WindowManager) Photogallery_1614469454_338b823ef1.this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // a thumbnail is a third of the shorter display side; round the column count up
            int numColumns = 3;
            // Example for a 1080×1920 portrait display: min(360, 640) gives 360, 1080 / 360 gives
            // 3 columns, and there is no remainder, so itemSize stays 360. For 1920×1080: 360
            // again, 1920 / 360 gives 5, 5.33 rounds up to 6, and itemSize becomes 320.
            itemSize = Math.min(display.getWidth() / numColumns, display.getHeight() / numColumns);
            spanCount = display.getWidth() / itemSize;
            if (spanCount < (double) display.getWidth() / itemSize) {
                spanCount += 1;
            }
            // Recomputed from the rounded-up column count so the columns fill the display width
            // exactly.
            itemSize = display.getWidth() / spanCount;

            // The RecyclerView's own size does not depend on how many photos it holds.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            /* Setup the adapter */
            adapter = new GalleryAdapter(this, itemSize, this);

            // The spacing decoration is added only in grid mode.
            if(layoutMode == 1) {
                /* Add our decoration if needed */
                GridSpacingDecoration decoration = new GridSpacingDecoration(this, 4.0F);
                recyclerView.addItemDecoration(decoration);
            }

            recyclerView.setAdapter(adapter);
        }

        // Loads an ad into contentAdLayout; onDelayedAdLoad repeats the same call.
        AdLoader.loadAd(Photogallery_1614469454_338b823ef1.this,
                findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdLoader.loadAd(Photogallery_1614469454_338b823ef1.this,
                findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setContentView() {
        // Inflates photo_index_main, the layout in which onCreate looks up R.id.recycler and
        // R.id.contentAdLayout.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // Case 2 is the storage permission requested for wallpaper; case 1 and every other code go
        // to the superclass.
        switch (requestCode) {
            case 1:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    setWallpaper(pendingPosition);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
