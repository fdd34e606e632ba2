/*
 * Shows a grid of photo thumbnails read from the app's assets, listed in a string-array resource,
 * and lets the user open a photo, share it, or set it as wallpaper from a long-press context menu.
 * onCreate sizes square cells from the display, builds the grid adapter, and registers a
 * wallpaper-change receiver that onDestroy unregisters. Taps pass through the view holder to
 * onPhotoClick, which starts the detail activity with the tapped index. Context menu items carry
 * the adapter position as item id and a group id that picks the action, which
 * onContextItemSelected decodes. The wallpaper path checks storage write permission first and
 * keeps the index in pendingPhotoIndex so onRequestPermissionsResult can resume. It then copies
 * the asset into the public pictures folder and hands its MediaStore URI to an ATTACH_DATA
 * chooser, falling back to a wallpaper picker or WallpaperManager.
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

public class Photogallery_1614469464_b1f2db5579 extends AndromoActivity implements PhotoClickListener {
    /**
     * Both flags are static so the static nested view holder can read them when deciding whether
     * to attach a context menu and which items to add; wallpaperEnabled is fixed once, at class
     * load, from the device capability check.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
    private static ParentChecker navigationHelper = new ParentChecker();
    /**
     * Position chosen for wallpaper, kept across the asynchronous permission request so
     * onRequestPermissionsResult can apply it to the same photo.
     */
    private int pendingPhotoIndex;
    PhotoGridAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int lastPosition = -1;
    /**
     * Set true just before this screen changes the wallpaper through WallpaperManager and cleared
     * on failure or by the receiver, so the success toast appears only for changes made here.
     */
    private boolean wallpaperInProgress = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    int activityId = -1;
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * Picks the layout manager in onCreate: 1 gives a grid with spacing decoration, 0 or any other
     * value gives a vertical list.
     */
    private int layoutType = 1;
    /**
     * Set to 2 before the rationale dialog so the dialog's listener requests with the same code
     * that onRequestPermissionsResult matches.
     */
    int permissionRequestCode;

    /**
     * Binds one square thumbnail per entry of the index-files array, so the item count equals that
     * array's length.
     */
    public static final class PhotoGridAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ThumbnailLoader imageCache = null;
        Resources resources;
        String[] photoFiles;
        /**
         * Thumbnails come from the index-files array while getPhotoPath reads the photo-files
         * array; both are addressed by the same position, so the two arrays must line up entry for
         * entry.
         */
        int arrayResId = R.array.Photogallery_1614469464_b1f2db5579_photo_index_files;
        private int thumbSize;
        private PhotoClickListener clickListener;

        /**
         * Forwards taps to the click listener and builds the long-press menu from the static share
         * and wallpaper flags.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View itemView, int thumbSize, PhotoClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // With both actions disabled no context menu listener is attached, so a long press
                // shows nothing.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Equal width and height make every cell square; thumbSize is the itemSize
                    // computed in onCreate.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (this.clickListener != null) {
                    final int position = getAdapterPosition();
                    this.clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id and the group id encodes the
                // action, 1 for wallpaper and 3 for share, which onContextItemSelected reads back.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Reads the file list once here; later changes to the array resource are not seen until a
         * new adapter is built.
         */
        public PhotoGridAdapter(Context context, int thumbSize, PhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ThumbnailLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(arrayResId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // Asset-relative path made of the gallery folder prefix and the array entry, for
                // example entry "a.jpg" gives the prefix followed by "a.jpg".
                final String filePath = "Photogallery_1614469464_b1f2db5579/gallery_6/" + photoFiles[position];
                final ImageLoadCallback imageLoadCallback = new ImageLoadCallback(photoHolder.thumbnail, filePath);
                // The view is tagged with its path before loading; when the loader returns a
                // drawable at once it is shown and the tag cleared, otherwise the callback holds
                // the view and path for a later result.
                photoHolder.thumbnail.setTag(filePath);
                final BitmapDrawable drawable = imageCache.loadThumbnail(filePath, imageLoadCallback);
                if (drawable != null) {
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent but not attached, so layout params come from the
            // RecyclerView while the RecyclerView itself adds the view.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbSize, clickListener);
        }
    }

    /**
     * Shows a success toast only when wallpaperInProgress is set, then clears it so later
     * wallpaper changes by other apps stay silent.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
            super();
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperInProgress) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperInProgress = false;
            }
        }
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * builds a content URI from its _ID, for example id 42 gives EXTERNAL_CONTENT_URI followed by
     * "/42". If no row matches and the file exists, a new row is inserted; otherwise null is
     * returned.
     */
    private static Uri getOrInsertMediaUri(Context context, File file) {
        Uri uri = null;
        final String filePath = file.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
        } else if (file.exists()) {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed in both branches, after the matched id has already been read.
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    /**
     * Returns the asset path for the photo at index, or an empty string when that array entry is
     * empty; an index past the array end throws.
     */
    private String getPhotoPath(int index) {
        String filePath = "";
        final String[] files = getResources().getStringArray(R.array.Photogallery_1614469464_b1f2db5579_photo_files);
        if (!"".equals(files[index])) {
            filePath = "Photogallery_1614469464_b1f2db5579/gallery_6/" + files[index];
        }
        return filePath;
    }

    /**
     * Copies the photo asset into a subfolder of the public Pictures directory under a name that
     * does not clash, then asks the media scanner to index it. Returns the file URI of the copy,
     * null when the copy throws, and null when the photo has no path.
     */
    private Uri copyAssetToPictures(int index, boolean isWallpaper) {
        Uri destUri = null;
        String filePath = getPhotoPath(index);
        if (filePath != "") {
            Uri srcUri = Uri.parse(filePath);
            if (srcUri != null) {
                File destFile = null;
                String pathSegment = srcUri.getLastPathSegment();
                // The suffix includes the dot and is taken from the last dot in the file name, so
                // "cat.png" gives ".png".
                String suffix = pathSegment.substring(pathSegment.lastIndexOf("."));
                if (isWallpaper) {
                    if (pathSegment != null && !"".equals(pathSegment)) {
                        suffix = pathSegment.substring(pathSegment.lastIndexOf("."));
                        // For wallpaper the base name becomes "wallpaper" and keeps the original
                        // extension, so repeated use yields wallpaper.png, wallpaper1.png and so
                        // on.
                        pathSegment = "wallpaper";
                    } else {
                        pathSegment = "wallpaper";
                        suffix = ".jpg";
                    }
                } else if (pathSegment == null || "".equals(pathSegment)) {
                    pathSegment = "image";
                    suffix = ".jpg";
                }
                File dir;
                // The public pictures directory API exists from Froyo on; older releases build the
                // same path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "World zoo");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "World zoo");
                }
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String outFilePath = dir.getAbsolutePath();
                if (outFilePath != null) {
                    // uniqueFilePath returns a file URI string, so it is parsed and getPath
                    // recovers the plain path used to create the File.
                    outFilePath = uniqueFilePath(outFilePath, pathSegment, suffix);
                }
                if (outFilePath != null) {
                    destUri = Uri.parse(outFilePath);
                    if (destUri != null) {
                        destFile = new File(destUri.getPath());
                    }
                }
                if (destFile != null) {
                    try {
                        copyStream(getResources().getAssets().openFd(filePath), destFile);
                        // The scan request lets the new copy appear in the media store and gallery
                        // apps.
                        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }
        return destUri;
    }

    // Appends an increasing counter to the name until no such file exists.
    private static String uniqueFilePath(String filePath, String fileName, String fileExt) {
        String newFileName = fileName + fileExt;
        File file = new File(filePath, newFileName);
        int n = 0;
        while (file.exists()) {
            n += 1;
            newFileName = fileName + n + fileExt;
            file = new File(filePath, newFileName);
        }
        // Result is a URI string, not a plain path: if wallpaper.jpg and wallpaper1.jpg already
        // exist it returns the file URI for wallpaper2.jpg in the same directory.
        return "file://" + filePath + File.separator + newFileName;
    }

    /**
     * Copies the asset in 8 KB chunks until read reports end of stream with -1, writing only the n
     * bytes actually read each time; copy errors are logged and rethrown.
     */
    private static void copyStream(AssetFileDescriptor srcFileDescriptor, File destFile) throws IOException {
        OutputStream out = null;
        InputStream in = null;
        try {
            final byte[] buffer = new byte[8192];
            in = new BufferedInputStream(srcFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            while (true) {
                final int n = in.read(buffer);
                if (n == -1) {
                    break;
                }
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed whether or not the copy succeeded; a failure while closing
            // is logged and rethrown.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    /**
     * Copies the asset out, resolves its MediaStore URI and offers it to apps that accept
     * ATTACH_DATA. If no such activity exists, it opens the wallpaper picker when one is available
     * and otherwise streams the asset straight into WallpaperManager.
     */
    private void attachOrSetWallpaper(int index) {
        if (wallpaperEnabled) {
            String filePath = getPhotoPath(index);
            if (filePath != "") {
                Uri fileUri = copyAssetToPictures(index, wallpaperEnabled);
                // A failed copy shows the failure toast and stops before any intent is built.
                if (fileUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File imageFile = new File(fileUri.getPath());
                final Uri imageUri = getOrInsertMediaUri(this, imageFile);
                if (imageUri != null) {
                    // ATTACH_DATA goes through the MediaStore content URI rather than the file
                    // URI. The flags grant read and write access to that URI to the chosen app.
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser is started as a new task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        if (!WallpaperSupport.hasWallpaperPicker()) {
                            try {
                                if (filePath != "") {
                                    try {
                                        // Set before setStream so the change broadcast that
                                        // follows finds it and shows the success toast.
                                        wallpaperInProgress = true;
                                        InputStream inputStream = getResources().getAssets().open(filePath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        wallpaperInProgress = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                                // ignored
                            }
                        } else {
                            WallpaperSupport.openWallpaperPicker(this);
                        }
                    }
                }
            }
        }
    }

    /**
     * Below Gingerbread, when WallpaperSupport does not prefer a chooser, the asset is streamed
     * straight into WallpaperManager; otherwise the copy-and-chooser path runs. Nothing happens
     * when wallpaper is disabled.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersChooser()) {
                String filePath = getPhotoPath(index);
                if (filePath != "") {
                    InputStream inputStream = null;
                    try {
                        wallpaperInProgress = true;
                        inputStream = getResources().getAssets().open(filePath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            // The inner finally closes the asset stream even if setStream throws;
                            // that IOException then reaches the outer catch, which resets the flag
                            // and shows the failure toast.
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperInProgress = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                attachOrSetWallpaper(index);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(this.wallpaperReceiver, filter);
        // -1 means the activity id has not been resolved yet.
        if (this.activityId == -1) {
            this.activityId = ActivityIdResolver.resolve(this);
        }
        setToolbarTitle(R.string.Photogallery_1614469464_b1f2db5579_activity_title);
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Example: a 1000x1920 display gives itemSize min(333, 640) = 333 and spanCount
            // 1000/333 = 3; since 1000/333.0 is about 3.003, spanCount rounds up to 4 and itemSize
            // becomes 1000/4 = 250. A 1080x1920 display gives 360 and 3 with no rounding.
            this.itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.spanCount = display.getWidth() / this.itemSize;
            if (this.spanCount < display.getWidth() / (double) this.itemSize) {
                this.spanCount++;
            }
            // Recomputing from the rounded span count makes the cells fill the width, leaving at
            // most spanCount-1 pixels from integer division.
            this.itemSize = display.getWidth() / this.spanCount;
            // Item changes never change the RecyclerView's own size, so it can skip relayout of
            // itself on adapter updates.
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new PhotoGridAdapter(this, this.itemSize, this);
            if (this.layoutType == 1) {
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // The banner ad container is looked up by id from the content layout and filled by the ad
        // loader.
        LinearLayout bannerLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, bannerLayout);
    }

    @Override
    protected void setContentView() {
        // The inflated layout is expected to provide the recycler and contentAdLayout views that
        // onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void onPhotoClick(int index) {
        try {
            final Intent intent = new Intent(this, Class.forName("com.ixlerel.dev1046765.app1210020.Photogallery_1614469464_b1f2db5579_Content"));
            // With CLEAR_TOP, an existing instance of the detail activity in the task is brought
            // forward and activities above it are closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position;
        String filePath;
        Intent shareIntent;
        boolean handled = true;
        int groupId = item.getGroupId();
        switch ((position = item.getItemId())) {
            case -1:
                return super.onContextItemSelected(item);
            default:
                switch (groupId) {
                    case 1:
                        if (wallpaperEnabled) {
                            // Code and index are stored before any dialog or request because the
                            // permission result arrives later in a separate callback.
                            this.permissionRequestCode = 2;
                            this.pendingPhotoIndex = position;
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // The explanation dialog appears only when the system says a
                                // rationale should be shown; otherwise the request is made
                                // directly with the same code 2.
                                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    String explanationText = getString(R.string.file_save_permission_request);
                                    DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialog, int which) {
                                            // Both buttons share this listener, so declining
                                            // simply dismisses the dialog.
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                ActivityCompat.requestPermissions(Photogallery_1614469464_b1f2db5579.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Photogallery_1614469464_b1f2db5579.this.permissionRequestCode);
                                            }
                                        }
                                    };
                                    android.support.v7.app.AlertDialog yesNoDialog = new android.support.v7.app.AlertDialog.Builder(this).setMessage(explanationText).setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener).create();
                                    yesNoDialog.show();
                                } else {
                                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                }
                            } else {
                                // With permission already granted the wallpaper is set at once,
                                // with no request round-trip.
                                setAsWallpaper(position);
                            }
                            break;
                        }
                        break;
                    case 2:
                        break;
                    case 3:
                        if (shareEnabled) {
                            Intent chooser = null;
                            if (shareEnabled) {
                                // Shares through a content URI served by the app's asset provider,
                                // with the asset path appended; the MIME type is always image/jpeg
                                // whatever the file extension.
                                shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("image/jpeg");
                                filePath = getPhotoPath(position);
                                if (filePath != "") {
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev1046765.app1210020.provider.FileAssetProvider/" + filePath));
                                    chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                                }
                            }
                            // When the photo has no path no chooser is built, and the item is
                            // still reported as handled.
                            if (chooser != null) {
                                startActivity(chooser);
                                break;
                            }
                        }
                        break;
                    default:
                        handled = super.onContextItemSelected(item);
                        break;
                }
        }
        return handled;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Parent reachability is delegated to the shared ParentChecker with the "material"
        // argument.
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from an array resource rather than code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Uses the same string resource as the toolbar title set in onCreate.
        return getString(R.string.Photogallery_1614469464_b1f2db5579_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // On delayed ad load the banner is requested again into the same container used in
        // onCreate.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the activity would leak its
        // registered receiver.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2, the wallpaper storage request, is handled here; all other codes go
        // to the superclass.
        switch (requestCode) {
            case 2:
                // grantResults is empty when the request was interrupted. A denial leaves the
                // photo unset.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.pendingPhotoIndex);
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }
}
