package com.ixlerel.dev1046765.app1210020;

import static com.ixlerel.dev1046765.app1210020.ShareTest.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Set as wallpaper: the storage permission, the copy to Pictures, the "set as" chooser and its
 * fallback, and the success toast.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * The storage permission the wallpaper copy needs.
     */
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * The media store of a device on which this app, targeting API 28, keeps legacy storage: a
     * file's path may be inserted. Robolectric's own media store refuses that, as for newer apps.
     */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * Every inserted row, in insertion order.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Row IDs count from 1: the first insert answers .../1.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private LegacyMediaStore mediaStore;

    @Before
    public void legacyMediaStore() {
        // Registered under the media store's authority, replacing Robolectric's own provider for
        // this test.
        mediaStore = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    static void grant(Activity screen) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // Grants the permission, then delivers the result the system would send for request code
        // 2, which lets the waiting action go on.
        screen.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    static File pictures(String name) {
        // Copies land in a "World zoo" folder under the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "World zoo/" + name);
    }

    @Test
    public void withoutThePermissionItIsAskedForWithTheRationaleWhenDue() throws Exception {
        Activity grid = GridTest.start(GridTest.GRIDS[0], null);
        // Group 1 is the wallpaper item; without the permission it asks for it.
        ShareTest.pickFromCellMenu(grid, 0, 1);
        ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);

        Activity viewer = ViewerTest.viewer(1, 0).get();
        // With a rationale due, the screen shows a dialog first and requests nothing yet.
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertNull(shadowOf(viewer).getLastRequestedPermission());
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request follows the positive button only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void onceGrantedThePhotoIsCopiedToPicturesAndOfferedToSetAs() throws Exception {
        Activity grid = GridTest.start(GridTest.GRIDS[1], null);
        ShareTest.pickFromCellMenu(grid, 2, 1);
        grant(grid);

        // The copy in Pictures holds the asset's bytes: GRIDS[1], gallery_1, position 2,
        // photo_3.jpg.
        assertArrayEquals(read(grid.getAssets().open(GridTest.asset(1, GridTest.GRIDS[1], 2))),
                read(new FileInputStream(pictures("wallpaper.jpg"))));
        assertEquals(pictures("wallpaper.jpg").getAbsolutePath(),
                mediaStore.rows.get(0).getAsString(MediaStore.Images.Media.DATA));
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), setAs.getData());

        // Held already: the viewer goes straight on, and the copy takes the next free name.
        Activity viewer = ViewerTest.viewer(4, 1).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // wallpaper.jpg already exists, so the next copy is wallpaper1.jpg.
        assertTrue(pictures("wallpaper1.jpg").exists());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void whereNothingTakesThePhotoTheSystemPickerOpens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // With activity checking on, an intent that nothing resolves cannot be started, and only
        // ACTION_SET_WALLPAPER is given a resolver below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.example.picker";
        picker.activityInfo.name = "Picker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);

        Activity viewer = ViewerTest.viewer(6, 0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void successToastShowsOnTheChangeBroadcastOnlyAfterThisScreenSetTheWallpaper() throws Exception {
        Activity grid = GridTest.start(GridTest.GRIDS[2], null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // A change broadcast before this screen set anything must not show the toast.
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // Below API 9 the screen sets the wallpaper itself.
        int sdk = Build.VERSION.SDK_INT;
        // Restored in finally so a failure cannot leak the faked level into later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 8);
        try {
            ShareTest.pickFromCellMenu(grid, 0, 1);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two broadcasts after one set still show a single toast.
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(grid.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeviceThatLetsNoAppSetTheWallpaperIsOfferedOnlyShare() throws Exception {
        // With the manufacturer set to "Amazon" the menu offers share only.
        ShadowBuild.setManufacturer("Amazon");
        AppCompatActivity viewer = ViewerTest.viewer(0, 0).get();
        ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
        ViewerTest.currentPage(viewer).findViewById(R.id.photo).createContextMenu(menu);
        assertEquals(1, menu.size());
        assertEquals(viewer.getString(R.string.photo_context_menu_share), menu.getItem(0).getTitle());
    }

    @Test
    public void aClosedViewerLeavesNoWallpaperReceiverBehind() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Receivers registered before any viewer exists, the baseline each destroyed viewer must
        // return to.
        int before = app.getRegisteredReceivers().size();
        for (int g = 0; g < ViewerTest.VIEWERS.length; g++) {
            // Built, set up and destroyed at once, so anything it registered must be unregistered
            // by then.
            ViewerTest.viewer(g, 0).destroy();
            assertEquals(ViewerTest.VIEWERS[g], before, app.getRegisteredReceivers().size());
        }
    }
}
