/*
 * Shows a grid of bundled asset photos and lets the user open one, share it, or set it as
 * wallpaper. onCreate sizes square columns from the display and builds PhotoGridAdapter. Its view
 * holders send taps to onPhotoClick and build a context menu whose group id picks the action and
 * whose item id carries the adapter position; onContextItemSelected reads both back. The wallpaper
 * action checks the storage write permission, keeping the chosen index in pendingPhotoIndex until
 * onRequestPermissionsResult. It then copies the asset into public Pictures storage, finds its
 * MediaStore row and opens an attach-data chooser, with WallpaperManager as the last fallback.
 * wallpaperSetPending is raised before a direct wallpaper write and cleared by the
 * WALLPAPER_CHANGED receiver, which shows the success toast.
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

public class Photogallery_1614469460_b45b2a7154 extends AndromoActivity implements PhotoClickListener {
    /**
     * Computed once when the class loads and shared by every instance; it gates the wallpaper menu
     * entry and both wallpaper paths.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    /**
     * Holds the request code (2 for wallpaper) so the rationale dialog's listener can reuse it
     * when it asks for the permission again.
     */
    int permissionRequestCode;
    /**
     * Position picked in the context menu, kept across the asynchronous permission request so
     * onRequestPermissionsResult can still apply it.
     */
    private int pendingPhotoIndex;

    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    /**
     * The value -1 marks the activity id as not yet resolved.
     */
    int activityId = -1;
    PhotoGridAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    private int lastIndex = -1;
    /**
     * Raised only around a direct WallpaperManager write, so the receiver toasts for this screen's
     * own change and not for wallpaper changes made elsewhere.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it is only live for the activity's
     * lifetime.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Pixel side of each square grid cell, set in onCreate and handed to the adapter as the item
     * size.
     */
    private int columnWidth = 0;

    private int spanCount = 0;

    /**
     * 0 selects a vertical list, 1 a grid with spacing decoration; any other value falls back to
     * the list.
     */
    private int layoutMode = 1;

    private Uri saveAssetToStorage(int index, boolean isWallpaper) {
        String assetPath = getPhotoPath(index);
        Uri assetFileUri = null;
        if(assetPath != "") {
            assetFileUri = Uri.parse(assetPath);
            if(assetFileUri != null) {
                String fileName = assetFileUri.getLastPathSegment();
                // The extension keeps its dot: last segment "lion.jpg" gives ".jpg".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if(isWallpaper) {
                    if(fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                    else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else {
                    if(fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }
                File outputDir;
                // Both branches point at the same Pictures subfolder; the older branch builds the
                // path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "World zoo");
                } else {
                    outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "World zoo");
                }
                // The folder chain is created on first use so the copy has somewhere to go.
                if(!outputDir.exists()) {
                    outputDir.mkdirs();
                }
                String targetPath = outputDir.getAbsolutePath();
                if(targetPath != null) {
                    targetPath = uniqueFileUri(targetPath, fileName, extension);
                }
                Uri targetUri = null;
                File targetFile = null;
                if(targetPath != null) {
                    targetUri = Uri.parse(targetPath);
                    if(targetUri != null) {
                        targetFile = new File(targetUri.getPath());
                    }
                }
                if(targetFile != null) {
                    try {
                        // Bytes are read through the asset's file descriptor; any IOException
                        // here, including from openFd, ends the method with null.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), targetFile);
                        // Tells the media scanner about the new file so gallery apps can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        return null;
                    }
                }
                assetFileUri = targetUri;
            }
        }
        return assetFileUri;
    }

    /**
     * Looks up the MediaStore images row whose DATA column equals the file's absolute path and
     * returns its content URI, built as EXTERNAL_CONTENT_URI plus "/" plus the _ID (id 42 gives
     * .../images/media/42). With no match and an existing file it inserts a row carrying only DATA
     * and returns the resolver's new URI; otherwise it returns null. The cursor is closed on both
     * branches.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        String imgPath = imageFile.getAbsolutePath();

        Cursor cur = null;
        Uri mediaStoreUri = null;

        cur = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String [] {
                        MediaStore.Images.Media._ID
                },
                MediaStore.Images.Media.DATA + "=? ",
                new String [] {imgPath},
                null);

        // A null cursor or an empty result both fall through to the insert branch.
        if(cur != null && cur.moveToFirst()) {
            final int idIndex = cur.getColumnIndex(MediaStore.Images.Media._ID);
            final int idStored = cur.getInt(idIndex);
            final Uri storedUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(idStored));
            mediaStoreUri = storedUri;
        }
        else {
            // Insert new entry
            if(imageFile.exists()) {
                ContentValues data = new ContentValues();
                data.put(MediaStore.Images.Media.DATA, imgPath);
                mediaStoreUri = context.getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, data);
            }
        }
        if(cur != null) {
            cur.close();
        }
        return mediaStoreUri;
    }

    private static String uniqueFileUri(String dir, String baseName, String extension) {
        final String uniqueFileUri;

        final File file = new File(dir, baseName + extension);
        if (!file.exists()) {
            uniqueFileUri = "file://" + dir + File.separator + baseName + extension;
        } else {
            int count = 0;
            File currentFile = null;

            do {
                count++;
                currentFile = new File(dir, baseName + count + extension);
            } while (currentFile.exists());

            uniqueFileUri = "file://" + dir + File.separator + baseName + count + extension;
        }
        return uniqueFileUri;
    }

    /**
     * Streams the asset into output in 8 KB chunks, prints and rethrows any IOException so callers
     * see the failure, and closes input then output in finally. Closing the buffered output stream
     * flushes its last buffered bytes, so the file is only complete after that close; a failure
     * while closing is rethrown too.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File output) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(output));
            int bytesRead = -2;
            // read returns -1 at end of stream; a short read writes only the bytesRead bytes
            // actually filled.
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            throw e1;
        } finally {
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
     * Maps a position to an asset path under the gallery folder using the photo_files array, or
     * returns "" when that entry is empty. The index must be within the array, and positions come
     * from the adapter's index_files array, so the two arrays must match in order and length.
     */
    private String getPhotoPath(int index) {
        String filepath = "";
        final Resources res = getResources();
        final String[] photoFiles = res.getStringArray(R.array.Photogallery_1614469460_b45b2a7154_photo_files);
        if(!"".equals(photoFiles[index])) {
            filepath = "Photogallery_1614469460_b45b2a7154/gallery_4/" + photoFiles[index];
        }
        return filepath;
    }

    /**
     * On Gingerbread and later, or when WallpaperSupport prefers a chooser, the work goes to
     * openSetAsChooser. Otherwise the asset stream is written straight into WallpaperManager;
     * wallpaperSetPending is raised first so the WALLPAPER_CHANGED receiver can confirm, and
     * lowered with a failure toast on IOException.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser()) {
                openSetAsChooser(index);
            }
            else {
                final String assetPath = getPhotoPath(index);
                if(assetPath != "") {
                    try {
                        wallpaperSetPending = true;
                        InputStream inputStream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            // Closed in finally so the asset stream is released even when
                            // setStream throws.
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Saves the asset to public storage, resolves a MediaStore content URI for the copy, and
     * starts an ACTION_ATTACH_DATA chooser with read and write grants. If no activity handles
     * that, it opens the system wallpaper picker when one exists, otherwise it writes the asset
     * directly through WallpaperManager, with the same pending-flag handling as setAsWallpaper. A
     * failed copy shows the failure toast and stops.
     */
    private void openSetAsChooser(int index) {
        if (wallpaperEnabled) {
            final String assetPath = getPhotoPath(index);
            if(assetPath != "") {
                // wallpaperEnabled is true inside this branch, so the copy is saved under the
                // "wallpaper" base name.
                final Uri targetUri = saveAssetToStorage(index, wallpaperEnabled);
                if(targetUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                final File targetFile = new File(targetUri.getPath());
                // The chooser gets a MediaStore content URI with grant flags rather than the file
                // URI. If no row can be found or inserted, nothing is started.
                Uri mediaStoreUri = findOrInsertMediaUri(this, targetFile);
                if(mediaStoreUri != null) {
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK is added so the chooser starts in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException anfe) {
                        // device doesn't support any app to perform Intent.ACTION_ATTACH_DATA
                        // use default wallpaper chooser instead
                        if (WallpaperSupport.hasWallpaperPicker()) {
                            WallpaperSupport.openWallpaperPicker(this);
                        }
                        else {
                            try {
                                if(assetPath != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        InputStream inputStream = getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch(NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Supplies one square thumbnail per entry of the index-files array; the item count is that
     * array's length. Each bind builds the asset path under the gallery folder and asks the shared
     * ThumbnailLoader for a drawable.
     */
    public static final class PhotoGridAdapter extends RecyclerView.Adapter
    {
        private ThumbnailLoader imageLoader = null;
        Resources resources;
        String[] photoFiles;
        /**
         * This list is separate from the photo_files array that getPhotoPath uses for wallpaper
         * and share.
         */
        int photoFilesResId = R.array.Photogallery_1614469460_b45b2a7154_photo_index_files;
        private final LayoutInflater inflater;
        private int itemSize;
        private PhotoClickListener clickListener;

        public PhotoGridAdapter(Context context, int size, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ThumbnailLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);
            itemSize = size;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
            PhotoViewHolder mediaHolder = (PhotoViewHolder) holder;
            if(mediaHolder != null) {
                if(mediaHolder.thumbnail != null) {
                    final String assetPath = "Photogallery_1614469460_b45b2a7154/gallery_4/" + photoFiles[position];
                    final ImageLoadCallback loadCallback = new ImageLoadCallback(mediaHolder.thumbnail, assetPath);
                    // The tag is set to the requested path before loading. When loadThumbnail
                    // returns a drawable right away it is shown at once and the tag reset to null;
                    // otherwise the view is left to loadCallback, which holds the same view and
                    // path.
                    mediaHolder.thumbnail.setTag(assetPath);
                    BitmapDrawable loaderResult = imageLoader.loadThumbnail(assetPath, loadCallback);
                    if (loaderResult != null) {
                        mediaHolder.thumbnail.setImageDrawable(loaderResult);
                        mediaHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            PhotoViewHolder photoHolder = new PhotoViewHolder(view, itemSize, clickListener);
            return photoHolder;
        }

        /**
         * Holds one thumbnail sized size by size pixels. Taps send the adapter position to the
         * listener, and the context menu listener is attached only when wallpaper or share is
         * enabled.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickHandler;

            public PhotoViewHolder(View v, int size, PhotoClickListener listener) {
                super(v);
                clickHandler = listener;
                v.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    // Width and height are both set to the column width, giving square cells that
                    // fill the grid's columns.
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickHandler != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) for a holder that is
                    // no longer bound; it is passed on unchanged.
                    int position = getAdapterPosition();
                    clickHandler.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The item id carries the adapter position and the group id the action (1
                // wallpaper, 3 share); onContextItemSelected reads both back.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Loads the detail activity class by name and launches it with the tapped position as the
     * "index_position" extra and CLEAR_TOP; if the class cannot be found, the tap does nothing.
     */
    @Override
    public final void onPhotoClick(int position) {
        Class<?> cls;
        try {
            cls = Class
                    .forName("com.ixlerel.dev1046765.app1210020.Photogallery_1614469460_b45b2a7154_Content");
            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1614469460_b45b2a7154_activity_title);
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
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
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

    /**
     * An inner, non-static receiver so it can read and clear the activity's pending flag; it
     * toasts once for each pending direct wallpaper set.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Group 1 stores the position and either sets the wallpaper at once or goes through the
     * WRITE_EXTERNAL_STORAGE request, whose answer arrives in onRequestPermissionsResult with code
     * 2. Group 3 shares the photo through ACTION_SEND, and group 2 is consumed with no action.
     * Handled groups return true; other groups go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Reject a context menu built for an unbound holder (RecyclerView.NO_POSITION)
        if (item.getItemId() == -1) {
            return super.onContextItemSelected(item);
        }

        // Handle item selection
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    permissionRequestCode = 2; // 2 = Set wallpaper
                    pendingPhotoIndex = item.getItemId();
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Explain to the user why we need to write to the file storage
                            String rationale =
                                    getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener explainExternalStorageHandler = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // Request the permission again
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        // permissionRequestCode was set to 2 above, matching the
                                        // case handled in onRequestPermissionsResult.
                                        ActivityCompat.requestPermissions(Photogallery_1614469460_b45b2a7154.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(rationale)
                                    .setPositiveButton(android.R.string.ok, explainExternalStorageHandler)
                                    .setNegativeButton(android.R.string.cancel, explainExternalStorageHandler)
                                    .create()
                                    .show();
                        } else {
                            // Send one time request without explanation
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2); // code 2 represents the "set as wallpaper" category
                        }
                    } else {
                        // permission already granted, proceed as usual
                        setAsWallpaper(pendingPhotoIndex);
                    }
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    Intent sendIntent = null;
                    if (shareEnabled) {
                        sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        String photoPath = getPhotoPath(item.getItemId());
                        if(photoPath != "") {
                            // The stream URI is the app's FileAssetProvider authority followed by
                            // the asset path, e.g.
                            // ".../FileAssetProvider/Photogallery_1614469460_b45b2a7154/gallery_4/lion.jpg".
                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev1046765.app1210020.provider.FileAssetProvider/" + photoPath));
                            sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        }
                        else {
                            // An empty asset path leaves no intent, so nothing is started.
                            sendIntent = null;
                        }
                    }
                    if (sendIntent != null) {
                        startActivity(sendIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any wallpaper action can run, so a direct set is always confirmed
        // while the screen exists.
        registerReceiver(wallpaperReceiver, filter);

        // Resolve the activity id
        if (activityId == -1) {
            // The id is resolved only once per instance; -1 means it has not been set yet.
            activityId = ActivityIdResolver.resolve(this);
        }

        // Set activity title in toolbar
        setToolbarTitle(R.string.Photogallery_1614469460_b45b2a7154_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Calculate column spec
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Example: a 1080x1920 display gives min(360, 640) = 360, spanCount 1080/360 = 3 with
            // no bump, and columnWidth 1080/3 = 360.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
                        /* NOTE: span count calculation is not exactly correct,
						 * i.e. e.g. if width / colWidth = 2.6, spanCount will be 2
						 * but should 3 to fit in equally sized columns.
						 * We correct this below here.
						 * */
            spanCount = display.getWidth() / columnWidth;
            // Example: a 1000x1500 display gives columnWidth 333 and integer spanCount 3, but
            // 1000/333.0 is about 3.003, so spanCount becomes 4.
            if (spanCount < (display.getWidth() / (double)columnWidth)) {
                spanCount++;
            }
            // The cell width is recomputed from the final span count so the columns fill the
            // width: 1000/4 = 250 in the example above.
            columnWidth = display.getWidth() / spanCount;

            // performance optimization
            recyclerView.setHasFixedSize(true);
            // set layout manager and layout mode
            switch (layoutMode) {
                // Prepare list view
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                // Prepare grid view
                case 1:
                    // The grid uses the span count computed above, so it matches the cell width
                    // the adapter is given.
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                // make vertical linear layout default fallback
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The adapter receives the final columnWidth as its square item size and this activity
            // as the click listener.
            adapter = new PhotoGridAdapter(this, columnWidth, this);
            if (layoutMode == 1) {
                // apply default item spacing to grid view mode
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }

        // The ad is loaded into the content ad layout once the list is set up; onDelayedAdLoad
        // loads into the same layout again.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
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
        // Unregisters the receiver registered in onCreate, pairing the two calls.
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
     * Only code 2 is handled here: a grant applies setAsWallpaper to pendingPhotoIndex. A
     * cancelled request arrives with empty result arrays and does nothing. Any other code goes to
     * the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: { // wallpaper set
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPhotoIndex);
                }
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
        // Supplies photo_index_main as this screen's layout, in which onCreate looks up the
        // recycler and the ad layout.
        setContentView(R.layout.photo_index_main);
    }
}
