/*
 * Robolectric tests of sharing a photo. A grid cell's menu sends a URI of the asset provider,
 * while a viewer's share copies the photo into the files dir and sends a FileProvider URI; both go
 * out as ACTION_SEND wrapped in a chooser. Each test compares the bytes read back through the
 * ContentResolver with the bytes of the asset itself. The helpers here are reused by
 * WallpaperTest.
 */
package com.ixlerel.dev1046765.app1210020;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Window;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Share: from a grid through the asset provider, from a viewer through the FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Drains the stream into memory 4096 bytes at a time and closes it, so the two byte arrays can
     * be compared whole.
     */
    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Long-presses a grid cell and picks the menu item of the given group, as a person would. */
    static void pickFromCellMenu(Activity grid, int position, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(grid);
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                // Dispatched as a context-menu selection, the route the framework takes when a
                // person taps the item.
                grid.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, menu.getItem(i));
                return;
            }
        }
        // Reached only when the menu holds no item of that group.
        fail("no item of group " + group);
    }

    static Intent sharedThroughChooser(Activity screen) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The send intent must be wrapped in a chooser, not started directly.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void shareFromAGridSendsTheAssetProvidersUriForThePhoto() throws Exception {
        Activity grid = GridTest.start(GridTest.GRIDS[3], null);
        // Cell 1, group 3: the share item.
        pickFromCellMenu(grid, 1, 3);

        Uri stream = sharedThroughChooser(grid).getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the provider class's full name, as set up for FileAssetProvider.
        assertEquals("com.ixlerel.dev1046765.app1210020.provider.FileAssetProvider", stream.getAuthority());
        // GRIDS[3] reads gallery_4, and position 1 is photo_2.jpg.
        String asset = GridTest.asset(4, GridTest.GRIDS[3], 1);
        assertArrayEquals(read(grid.getAssets().open(asset)),
                read(grid.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void assetProviderServesReadOnlyAndOnlyAssetsThatExist() throws Exception {
        Activity grid = GridTest.start(GridTest.GRIDS[0], null);
        ContentResolver resolver = grid.getContentResolver();
        Uri photo = Uri.parse("content://com.ixlerel.dev1046765.app1210020.provider.FileAssetProvider/"
                + GridTest.asset(0, GridTest.GRIDS[0], 0));
        try {
            // openOutputStream asks for mode "w", which the provider refuses.
            resolver.openOutputStream(photo);
            fail("written through a read-only provider");
        } catch (FileNotFoundException expected) {
        }
        try {
            // The appended path names ".../photo_1.jpg/missing.jpg", which is no asset, so openFd
            // fails.
            resolver.openInputStream(Uri.withAppendedPath(photo, "missing.jpg"));
            fail("served an asset that does not exist");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void shareFromAViewerSendsAFileProviderCopyOfThePhoto() throws Exception {
        // VIEWERS[2] at index 1, which is gallery_2/photo_2.jpg of that viewer's asset folder.
        Activity viewer = ViewerTest.viewer(2, 1).get();
        shadowOf(viewer).clickMenuItem(R.id.share);

        Intent send = sharedThroughChooser(viewer);
        // Without this flag the receiving app could not read the FileProvider URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A different authority from the grid's: the viewer shares through the FileProvider.
        assertEquals("com.ixlerel.dev1046765.app1210020.provider", stream.getAuthority());
        // The copy sits directly in the files dir under the URI's last path segment.
        File copy = new File(viewer.getFilesDir(), stream.getLastPathSegment());
        assertTrue(copy.exists());
        byte[] photo = read(viewer.getAssets().open(
                "Photogallery_1614469457_7a75a27242/gallery_2/photo_2.jpg"));
        assertArrayEquals(photo, read(viewer.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void aViewersShareWhoseCopyCannotBeWrittenStartsNothing() throws Exception {
        // A file stands where the files dir should be, so no copy can be made there.
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // delete succeeds only on an empty directory, so this also requires that nothing was
        // written there before.
        assertTrue(files.delete() && files.createNewFile());
        for (int g = 0; g < ViewerTest.VIEWERS.length; g++) {
            AppCompatActivity viewer = ViewerTest.viewer(g, 0).get();
            shadowOf(viewer).clickMenuItem(R.id.share);
            // The viewer's name is the failure message, so a failure says which viewer started
            // something.
            assertNull(ViewerTest.VIEWERS[g], shadowOf(viewer).getNextStartedActivity());
        }
    }
}
