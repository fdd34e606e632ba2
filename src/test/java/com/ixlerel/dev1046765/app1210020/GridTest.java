/*
 * Robolectric tests of the grid screens, which build each screen by class name, reach into the
 * ThumbnailLoader singleton's cache through reflection, and poll the main looper until
 * asynchronous thumbnail loads land. Every test starts from a fresh loader, because a cache left
 * over from an earlier test would turn loads into synchronous hits. The static helpers here,
 * start, awaitMainThread and asset, are reused by the other test classes.
 */
package com.ixlerel.dev1046765.app1210020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The grid screens: thumbnails through the loader, the column count, a tap opening the viewer at
 * that photo, and the long-press menu.
 */
@RunWith(RobolectricTestRunner.class)
public class GridTest {

    /**
     * Class names of the five grid screens; each one's viewer is the same name plus "_Content".
     */
    static final String[] GRIDS = {
            "Photogallery_1614469454_338b823ef1", "Photogallery_1614469456_5478d93e79",
            "Photogallery_1614469457_7a75a27242", "Photogallery_1614469460_b45b2a7154",
            "Photogallery_1614469464_b1f2db5579"};
    /**
     * The gallery number each grid's assets use, paired by index with GRIDS, e.g. GRIDS[3] reads
     * from gallery_4.
     */
    static final int[] GALLERY = {0, 1, 2, 4, 6};

    /**
     * The field is private, so reflection is the only way to drop the singleton between tests.
     */
    @Before
    public void freshLoader() {
        // One loader per process: each test starts with an empty cache.
        ReflectionHelpers.setStaticField(ThumbnailLoader.class, "instance", null);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(String screen, Intent intent) throws Exception {
        // Screens are named by string, so the class is looked up at run time; setup drives it
        // through create, start, resume and becoming visible.
        Class<T> type = (Class<T>) Class.forName("com.ixlerel.dev1046765.app1210020." + screen);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Each round idles the main looper to run posts from the loader's worker, then runs the check.
     * An AssertionError is retried after a 10 ms sleep that gives the worker time to decode, for
     * up to 201 rounds; the last failure is rethrown, and any other exception ends the wait at
     * once.
     */
    static void awaitMainThread(Runnable check) throws InterruptedException {
        for (int i = 0; ; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                check.run();
                return;
            } catch (AssertionError e) {
                if (i == 200) {
                    throw e;
                }
                Thread.sleep(10);
            }
        }
    }

    static String asset(int gallery, String screen, int photo) {
        // Positions are 0-based but file names 1-based: asset(1, "X", 0) gives
        // "X/gallery_1/photo_1.jpg".
        return screen + "/gallery_" + gallery + "/photo_" + (photo + 1) + ".jpg";
    }

    static LruCache<String, BitmapDrawable> cacheOf(Activity activity) {
        // getInstance hands back the same singleton the screen uses, so this is the screen's own
        // live cache.
        return ReflectionHelpers.getField(ThumbnailLoader.getInstance(activity), "cache");
    }

    @Test
    public void gridListsItsPhotosAndEachThumbnailComesFromItsAsset() throws Exception {
        Activity grid = start(GRIDS[1], null);
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        // All three photos are both in the adapter and laid out as children.
        assertEquals(3, recycler.getAdapter().getItemCount());
        assertEquals(3, recycler.getChildCount());

        awaitMainThread(() -> {
            for (int i = 0; i < 3; i++) {
                ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
                assertNotNull(thumbnail.getDrawable());
                assertNull(thumbnail.getTag());
                // Same instance, not just equal: the thumbnail shows the cached drawable rather
                // than a separate decode.
                assertSame(cacheOf(grid).get(asset(1, GRIDS[1], i)), thumbnail.getDrawable());
            }
        });
    }

    @Test
    public void aViewReboundToAnotherPhotoKeepsThatPhoto() throws Exception {
        Activity grid = start(GRIDS[0], null);
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        String first = asset(0, GRIDS[0], 0);
        String second = asset(0, GRIDS[0], 1);
        LruCache<String, BitmapDrawable> cache = cacheOf(grid);
        // Waiting for the second photo makes a later bind to position 1 a cache hit.
        awaitMainThread(() -> assertNotNull(cache.get(second)));
        // With the first photo evicted, binding to position 0 misses and queues a decode that
        // finishes after the rebind.
        cache.remove(first);

        // Bound to the first photo, whose load is pending, then rebound to the cached second one.
        RecyclerView.ViewHolder holder = recycler.getChildViewHolder(recycler.getChildAt(0));
        ImageView thumbnail = (ImageView) holder.itemView.findViewById(R.id.thumbnail);
        recycler.getAdapter().onBindViewHolder(holder, 0);
        recycler.getAdapter().onBindViewHolder(holder, 1);
        // Waits until the late decode for the first photo has been cached, so its callback has
        // already run.
        awaitMainThread(() -> assertNotNull(cache.get(first)));
        // The late callback must not have replaced the second photo on the rebound view.
        assertSame(cache.get(second), thumbnail.getDrawable());
    }

    @Test
    public void columnCountFollowsTheDisplay() throws Exception {
        // At xxhdpi a dp is 3 px, so 360dp is 1080 px wide, an exact 3 columns.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
        RecyclerView portrait = (RecyclerView) start(GRIDS[2], null).findViewById(R.id.recycler);
        assertEquals(3, ((GridLayoutManager) portrait.getLayoutManager()).getSpanCount());

        // 1920 / 360 leaves a fraction of a column: the count rounds up.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-xxhdpi");
        RecyclerView landscape = (RecyclerView) start(GRIDS[2], null).findViewById(R.id.recycler);
        assertEquals(6, ((GridLayoutManager) landscape.getLayoutManager()).getSpanCount());
    }

    @Test
    public void tapOpensTheViewerAtThatPhotoOnEveryGrid() throws Exception {
        // Every grid is checked, each with its second cell, at position 1.
        for (int g = 0; g < GRIDS.length; g++) {
            Activity grid = start(GRIDS[g], null);
            RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
            recycler.getChildAt(1).performClick();

            Intent opened = shadowOf(grid).getNextStartedActivity();
            // The viewer's class is the grid's class name plus "_Content", in the app's package.
            assertEquals(grid.getPackageName() + "." + GRIDS[g] + "_Content",
                    opened.getComponent().getClassName());
            // The position travels as the int extra "index_position"; -1 would mean it is missing.
            assertEquals(1, opened.getIntExtra("index_position", -1));

            // Starting the viewer from the captured intent checks that the extra is actually read.
            Activity viewer = start(GRIDS[g] + "_Content", opened);
            assertEquals(1, ((PhotoViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
        }
    }

    @Test
    public void longPressOffersWallpaperAndShareForThatPhoto() throws Exception {
        Activity grid = start(GRIDS[3], null);
        View cell = ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(2);
        ContextMenuBuilder menu = new ContextMenuBuilder(grid);
        // Fills the builder as a long press on this cell would.
        cell.createContextMenu(menu);

        assertEquals(2, menu.size());
        MenuItem wallpaper = menu.getItem(0);
        MenuItem share = menu.getItem(1);
        assertEquals(grid.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle());
        assertEquals(grid.getString(R.string.photo_context_menu_share), share.getTitle());
        // Both items carry ID 2; they are told apart by group, 1 for wallpaper and 3 for share,
        // which is how ShareTest and WallpaperTest pick them.
        assertEquals(2, wallpaper.getItemId());
        assertEquals(2, share.getItemId());
    }
}
