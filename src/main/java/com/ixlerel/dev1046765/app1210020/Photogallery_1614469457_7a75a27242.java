/*
 * Shows a grid of bundled photo assets, opens a detail screen when one is tapped, and offers
 * wallpaper and share actions from a long-press context menu. onCreate sizes square thumbnails
 * from the display and wires a RecyclerView to the nested PhotoAdapter. Its view holders pass taps
 * to onPhotoClick and build the context menu, whose group id (1 for wallpaper, 3 for share) and
 * item id (the adapter position) onContextItemSelected reads back. The wallpaper action first
 * checks the write-storage permission and stores the position in pendingPosition so
 * onRequestPermissionsResult can resume it. setAsWallpaper then either exports the asset and opens
 * an attach-data chooser, or streams the asset straight into WallpaperManager. The
 * wallpaperPending flag is shared with the receiver registered in onCreate and decides whether a
 * wallpaper-changed broadcast shows a success toast.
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

public class Photogallery_1614469457_7a75a27242 extends AndromoActivity implements PhotoClickListener {

    /**
     * Evaluated once when the class loads. It gates the wallpaper menu entry, whether view holders
     * attach a context-menu listener at all, and both wallpaper methods.
     */
    private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperDisabled();

    /**
     * Nothing in this class changes it, so the share entry is added every time a context menu is
     * built.
     */
    private static boolean canShare = true;

    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    int permissionRequestCode;
    /**
     * Filled in once in onCreate by ActivityIdResolver while it still holds -1.
     */
    int activityId = -1;

    /**
     * Holds the photo position across the asynchronous permission request so the grant handler
     * knows which photo to use.
     */
    private int pendingPosition;
    private int lastIndex = -1;
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or by the receiver
     * after its toast, so only changes made through this screen produce the success message.
     */
    private boolean wallpaperPending = false;

    /**
     * On API 9 or later, or when WallpaperSupport prefers a chooser, this hands off to setAsImage.
     * Otherwise it opens the asset stream, passes it to WallpaperManager.setStream and closes it
     * in finally. An empty asset path does nothing.
     */
    private void setAsWallpaper(final int position) {
        if (canSetWallpaper) {
            // Any device at API 9 or higher makes the first clause true, so the direct stream
            // branch is reached only below API 9 when no chooser is preferred.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                ||
                WallpaperSupport.prefersChooser()) {
                setAsImage(position);
            } else {
                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    try {
                        // Raised before setStream so the wallpaper-changed broadcast caught by
                        // WallpaperChangeReceiver finds it set and shows the success toast.
                        wallpaperPending = true;
                        InputStream ins = this.getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(ins);
                        } finally {
                            ins.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Clearing the flag on failure stops a later wallpaper change from another
                        // source from showing a false success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

    }

    /**
     * Exports the asset to public storage, resolves a MediaStore content URI for the copy, and
     * launches an ACTION_ATTACH_DATA chooser so the user picks the app that applies it. If no
     * activity can take the chooser, it opens the system wallpaper picker when one exists, and
     * otherwise writes the wallpaper directly. A failed export shows the failure toast and stops.
     */
    private void setAsImage(final int position) {
        if (canSetWallpaper) {
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                // Passing true names the export "wallpaper" plus the asset's extension instead of
                // using the asset's own name.
                Uri wpURI = exportPhotoToStorage(position, true);
                if (wpURI == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                Uri contentUri = findImageUri(this, new File(wpURI.getPath()));
                if (contentUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // These flags extend access to the content URI to whichever app the user
                    // picks.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent openInChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    openInChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(openInChooser);
                    } catch (ActivityNotFoundException e) {
                        // A system wallpaper picker is preferred over the silent direct write when
                        // no app handles the chooser.
                        if (WallpaperSupport.hasWallpaperPicker()) {
                            WallpaperSupport.openWallpaperPicker(this);
                        } else {
                            // No app handles "set as", so set the wallpaper directly
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream ins = this.getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(ins);
                                        } finally {
                                            ins.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioe) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Loads the detail activity by name through reflection and passes the tapped position as
     * "index_position". CLEAR_TOP removes activities above an existing instance of it. If the
     * class cannot be found, the tap does nothing.
     */
    @Override
    public final void onPhotoClick(int position) {
        final Class<?> clazz;
        try {
            clazz = Class.forName("com.ixlerel.dev1046765.app1210020.Photogallery_1614469457_7a75a27242_Content");
            Intent intent = new Intent(this, clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException ignored) {
        }
    }

    private Uri exportPhotoToStorage(final int position, final boolean isWallpaper) {
        final String assetPath = getAssetPath(position);
        final String fileName;
        final String fileExtension;
        File imageFile = null;
        if (assetPath != "") {
            final Uri imageUri = Uri.parse(assetPath);
            if (imageUri != null) {
                fileName = imageUri.getLastPathSegment();
                // The extension keeps its dot, so "cat.png" gives ".png".
                fileExtension = fileName.substring(fileName.lastIndexOf("."));
                final String saveFileName;
                final String saveFileExtension;
                // Wallpaper exports reuse the asset's extension with the base name "wallpaper", so
                // "cat.png" is saved as "wallpaper.png" (or a numbered variant). Other exports
                // pass the full asset file name as the base name.
                if (isWallpaper) {
                    if ((fileName == null) || ("".equals(fileName))) {
                        saveFileName = "wallpaper";
                        saveFileExtension = ".jpg";
                    } else {
                        saveFileExtension = fileName.substring(fileName.lastIndexOf("."));
                        saveFileName = "wallpaper";
                    }
                } else {
                    if ((fileName == null) || ("".equals(fileName))) {
                        saveFileName = "image";
                        saveFileExtension = ".jpg";
                    } else {
                        saveFileName = fileName;
                        saveFileExtension = fileExtension;
                    }
                }
                File pictureDirectory;
                // From API 8 the public Pictures directory is requested directly. Earlier versions
                // build the same location from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictureDirectory = new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "World zoo"
                    );
                } else {
                    pictureDirectory = new File(
                        Environment.getExternalStorageDirectory()
                            + File.separator
                            + Environment.DIRECTORY_PICTURES
                            + File.separator
                            + "World zoo"
                    );
                }
                // The result of mkdirs is not checked. If the folder cannot be created, the later
                // FileOutputStream throws and the method returns null.
                if (!pictureDirectory.exists()) {
                    pictureDirectory.mkdirs();
                }
                String pictureExportPath = pictureDirectory.getAbsolutePath();
                if (pictureExportPath != null) {
                    pictureExportPath = uniqueFilePath(pictureExportPath, saveFileName, saveFileExtension);
                }
                Uri fileUri = null;
                if (pictureExportPath != null) {
                    fileUri = Uri.parse(pictureExportPath);
                    if (fileUri != null) {
                        imageFile = new File(fileUri.getPath());
                    }
                }
                if (imageFile != null) {
                    try {
                        // openFd works only on assets stored uncompressed in the package.
                        // Otherwise it throws an IOException, which is caught below and yields
                        // null.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), imageFile);
                        // The scan request lets the copy appear in the media library. A failed copy
                        // returns null instead of the URI.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                return fileUri;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path, and
     * builds its content URI from the row id. If there is no row but the file exists, it inserts a
     * row for that path and returns the new URI. If the file is missing, it returns null.
     */
    private static Uri findImageUri(Context context, File imageFile) {
        String imagePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[] { MediaStore.Images.Media._ID },
            MediaStore.Images.Media.DATA + "=? ",
            new String[] { imagePath }, null
        );
        if ((cursor != null) && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // The cursor is closed on both the found and the not-found paths before returning.
            cursor.close();
            return Uri.withAppendedPath(baseUri, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, imagePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    private static String uniqueFilePath(String exportDirectory, String fileName, String fileExtension) {
        String saveFileName = fileName + fileExtension;
        File saveFile = new File(exportDirectory, saveFileName);
        int fileCount = 0;
        while(saveFile.exists()) {
            fileCount++;
            saveFileName = fileName + fileCount + fileExtension;
            saveFile = new File(exportDirectory, saveFileName);
        }
        return "file://" + exportDirectory + File.separator + saveFileName;
    }

    /**
     * Streams the asset to the destination file in 8 KB chunks through buffered streams, stopping
     * when read returns -1. Any I/O error is printed and rethrown to the caller after the finally
     * block tries to close both streams.
     */
    private static void copyAssetToFile(AssetFileDescriptor source, File destination) throws IOException {
        InputStream ins = null;
        OutputStream outs = null;
        try {
            byte[] buffer = new byte[8192];
            int bytesRead = 0;
            ins = new BufferedInputStream(source.createInputStream());
            outs = new BufferedOutputStream(new FileOutputStream(destination));
            while ((bytesRead = ins.read(buffer)) != -1) {
                outs.write(buffer, 0, bytesRead);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            // The input is closed before the output. Closing the buffered output flushes any bytes
            // still held in its buffer to the file.
            try {
                if (ins != null) {
                    ins.close();
                }
                if (outs != null) {
                    outs.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Maps a position to the gallery asset folder plus the entry from the photo_files array. An
     * empty entry yields "", which every caller treats as "no image". A position outside the array
     * throws ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(final int position) {
        String assetPath = "";
            // The adapter draws thumbnails from the photo_index_files array, so context-menu
            // positions name the right photo only while both arrays list photos in the same order.
            String[] aFileNames = this.getResources().getStringArray(R.array.Photogallery_1614469457_7a75a27242_photo_files);
            String assetFileName = aFileNames[position];
            if (!"".equals(assetFileName)) {
                assetPath = "Photogallery_1614469457_7a75a27242/gallery_2/" + assetFileName;
            }
        return assetPath;
    }

    /**
     * Runs for every ACTION_WALLPAPER_CHANGED broadcast. It shows the success toast only when this
     * activity raised wallpaperPending, then clears the flag so one change gives one toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * The same instance is registered in onCreate and unregistered in onDestroy.
     * unregisterReceiver matches the receiver by object, so it must be this one.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1614469457_7a75a27242_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutMode = 1;
    /**
     * Static, so every instance of this activity shares one checker.
     */
    private static AndromoActivity.ParentChecker reachabilityChecker = new AndromoActivity.ParentChecker();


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
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return reachabilityChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The group id of the menu item selects the action and the item id carries the photo's adapter
     * position, as set in PhotoViewHolder.onCreateContextMenu. Group 1 checks the storage
     * permission before setAsWallpaper. Group 3 shares the asset through a content URI. Other
     * groups go to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != -1) {
            final int target = itemId;
            switch (menuItem.getGroupId()) {
                case 1: // set as wallpaper
                    if (canSetWallpaper) {
                        // Request code 2 is the one onRequestPermissionsResult matches to call
                        // setAsWallpaper with pendingPosition.
                        permissionRequestCode = 2;
                        pendingPosition = target;
                        int permissionState = android.support.v4.content.ContextCompat.
                            checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionState != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                            // When a rationale is due, a dialog explains the request first. OK
                            // requests the permission with permissionRequestCode, and Cancel does
                            // nothing, so pendingPosition waits for a later attempt.
                            if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(
                                this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                            ) {
                                String sPermissionRequest = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialogInterface, int i) {
                                        if (i == DialogInterface.BUTTON_POSITIVE) {
                                            android.support.v4.app.ActivityCompat.requestPermissions(
                                                Photogallery_1614469457_7a75a27242.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(sPermissionRequest).
                                    setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                                return true;
                            } else {
                                android.support.v4.app.ActivityCompat.requestPermissions(
                                    this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                                return true;
                            }
                        } else {
                            // Permission previously granted
                            setAsWallpaper(pendingPosition);
                            return true;
                        }
                    }
                    // Reached when wallpapers are disabled; the event is still consumed, so
                    // nothing else handles it.
                    return true;
                // No menu entry in the shown code uses group 2; it is consumed without action.
                case 2:
                    break;
                case 3: // share
                    if (canShare) {
                        Intent intent = null;
                        if (canShare) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String selectedImagePath = getAssetPath(target);
                            if (selectedImagePath != "") {
                                // The asset path is appended to a content URI under the app's
                                // FileAssetProvider authority, so the receiving app can read the
                                // image without a copy in storage.
                                Uri uri = Uri.parse("content://com.ixlerel.dev1046765.app1210020.provider.FileAssetProvider/" + selectedImagePath);
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered right after the base setup, so a wallpaper change made while
        // this activity exists can end the pending state.
        super.onCreate(savedInstanceState);
        // Listens for wallpaper change broadcasts
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        // -1 means the activity id has not been resolved yet.
        if (activityId == -1) {
            activityId = ActivityIdResolver.resolve(this);
        }
        setToolbarTitle(R.string.Photogallery_1614469457_7a75a27242_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // With a 1080 by 1920 display the size starts at min(360, 640) = 360 and gives 3
            // columns. With a width of 1000 it starts at 333, but 1000 / 333.0 is just over 3, so
            // the count rises to 4.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (display.getWidth() / (double) thumbnailSize)) {
                columnCount++;
            }
            // Recomputing the width per column makes the columns fill the display width, rounded
            // down. The 1000-wide case gives 250.
            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            // layoutMode starts at 1 and nothing here changes it, so the grid branch is taken.
            switch (layoutMode) {
                case 0: layoutManager = new LinearLayoutManager(this); break;
                case 1: layoutManager = new GridLayoutManager(this, columnCount); break;
                default: layoutManager = new LinearLayoutManager(this); break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutMode == 1) {
                // Spacing between cells is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }
            recyclerView.setAdapter(adapter);
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // The ad layout is loaded on creation, and again when the base class triggers
        // onDelayedAdLoad.
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only request code 2, the wallpaper request, is handled here; other codes go to the base
     * class. A denial does nothing, and pendingPosition keeps its value.
     */
    @Override
    public void onRequestPermissionsResult(
        int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0) && (grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED)) {
                    // Permission was granted, set the pending wallpaper
                    setAsWallpaper(pendingPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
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

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Feeds the grid from the photo_index_files array. Each cell gets a square thumbnail loaded
     * through the shared ThumbnailLoader, and taps and context menus are forwarded to the listener
     * passed in.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private ThumbnailLoader imageLoader = null;
        private final LayoutInflater inflater;
        private PhotoClickListener listener;
        private int thumbnailSize;
        String[] photoFiles;
        Resources resources;
        int photoArrayRes = R.array.Photogallery_1614469457_7a75a27242_photo_index_files;

        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener photoClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ThumbnailLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(photoArrayRes);
            thumbnailSize = thumbSize;
            listener = photoClickListener;
        }

        @Override
        public final int getItemCount() {
            // One cell per array entry, including any empty entries.
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if ((photoViewHolder != null) && (photoViewHolder.thumbnail != null)) {
                // The path is set as the view's tag before loading. When the loader returns a
                // drawable right away, it is shown and the tag is cleared. Otherwise the view
                // keeps the tag, and the callback built from the same path handles the result.
                String assetLocationPath = "Photogallery_1614469457_7a75a27242/gallery_2/" + photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(photoViewHolder.thumbnail, assetLocationPath);
                photoViewHolder.thumbnail.setTag(assetLocationPath);
                BitmapDrawable loadedImage = imageLoader.loadThumbnail(assetLocationPath, callback);
                if (loadedImage != null) {
                    photoViewHolder.thumbnail.setImageDrawable(loadedImage);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // Each holder gets the fixed thumbnail size and the listener given to the adapter's
            // constructor.
            return new PhotoViewHolder(view, thumbnailSize, listener);
        }


        /**
         * Holds one grid cell and turns its clicks and long-presses into calls on the listener and
         * context-menu entries.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener,
            View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                // Without either action there is no context-menu listener, so a long-press shows
                // no menu.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                   // Forces each thumbnail to a square of the size computed in onCreate, so cells
                   // line up with the grid columns.
                   thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
                    // being removed, and that value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each entry's item id and the group id names the action.
                // onContextItemSelected reads both back from the selected MenuItem.
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
