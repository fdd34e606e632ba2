/*
 * Robolectric tests of the seven viewer screens: paging, titles and captions, the captions toggle
 * across recreation, and the photo's long-press menu. Viewers are built with an "index_position"
 * extra, pages are reached as the pager adapter's fragments, and asynchronous photo loads are
 * awaited through GridTest.awaitMainThread.
 */
package com.ixlerel.dev1046765.app1210020;

import static com.ixlerel.dev1046765.app1210020.GridTest.awaitMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The viewer screens: the photo at the index asked for, its title and caption, swiping, the
 * captions toggle and the photo's long-press menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * Index g is gallery g + 1 in the titles and captions the viewers show.
     */
    static final String[] VIEWERS = {
            "Photogallery_1614469454_338b823ef1_Content", "Photogallery_1614469456_5478d93e79_Content",
            "Photogallery_1614469457_7a75a27242_Content", "Photogallery_1614469459_c41d1e860b_Content",
            "Photogallery_1614469460_b45b2a7154_Content", "Photogallery_1614469461_8c11788bdd_Content",
            "Photogallery_1614469464_b1f2db5579_Content"};

    @SuppressWarnings("unchecked")
    static ActivityController<AppCompatActivity> viewer(int gallery, int index) throws Exception {
        Class<AppCompatActivity> type = (Class<AppCompatActivity>)
                Class.forName("com.ixlerel.dev1046765.app1210020." + VIEWERS[gallery]);
        return Robolectric.buildActivity(type, new Intent().putExtra("index_position", index)).setup();
    }

    static PhotoViewPager pager(AppCompatActivity viewer) {
        return (PhotoViewPager) viewer.findViewById(R.id.pager);
    }

    static View currentPage(AppCompatActivity viewer) {
        PhotoViewPager pager = pager(viewer);
        // Relies on instantiateItem handing back the fragment already made for that position
        // rather than a new one without a view.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    static void assertCaptionsOnLivePages(AppCompatActivity viewer, int visibility) {
        PhotoViewPager pager = pager(viewer);
        // Walks every position, not just the visible one, so each page must already have its view.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            View page = ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
            assertEquals(visibility, page.findViewById(R.id.captionPanel).getVisibility());
        }
    }

    @Test
    public void eachViewerOpensAtTheIndexWithThatPhotosTitleAndCaption() throws Exception {
        for (int g = 0; g < VIEWERS.length; g++) {
            AppCompatActivity viewer = viewer(g, 2).get();
            assertEquals(2, pager(viewer).getCurrentItem());
            View page = currentPage(viewer);
            // Titles and captions count from 1: index 2 is photo 3, and VIEWERS[g] is gallery g +
            // 1.
            assertEquals("Gallery " + (g + 1) + ", photo 3",
                    ((TextView) page.findViewById(R.id.title)).getText().toString());
            assertEquals("Caption of photo 3 in gallery " + (g + 1),
                    ((TextView) page.findViewById(R.id.caption)).getText().toString());
            ImageView photo = (ImageView) page.findViewById(R.id.photo);
            // The photo arrives through the asynchronous loader, so the check is polled.
            awaitMainThread(() -> assertNotNull(photo.getDrawable()));
        }
    }

    @Test
    public void aSwipeSelectsTheNextPage() throws Exception {
        AppCompatActivity viewer = viewer(5, 0).get();
        PhotoViewPager pager = pager(viewer);
        pager.beginFakeDrag();
        // A negative distance drags the content left, toward the next page, by 60% of the pager's
        // width.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        // Gives the pager a second of looper time to settle on a page after the drag ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void captionsToggleOnLivePagesAndSurviveRecreation() throws Exception {
        for (int g = 0; g < VIEWERS.length; g++) {
            ActivityController<AppCompatActivity> controller = viewer(g, 1);
            assertCaptionsOnLivePages(controller.get(), View.VISIBLE);
            shadowOf(controller.get()).clickMenuItem(R.id.captions);
            assertCaptionsOnLivePages(controller.get(), View.GONE);

            // After recreation the captions stay hidden, so the choice is restored with the
            // screen.
            assertCaptionsOnLivePages(controller.recreate().get(), View.GONE);
            shadowOf(controller.get()).clickMenuItem(R.id.captions);
            assertCaptionsOnLivePages(controller.get(), View.VISIBLE);
            // Shown again and recreated, they stay shown: the restored state follows the latest
            // toggle.
            assertCaptionsOnLivePages(controller.recreate().get(), View.VISIBLE);
        }
    }

    @Test
    public void longPressOnThePhotoOpensTheScreensMenu() throws Exception {
        AppCompatActivity viewer = viewer(3, 0).get();
        ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
        currentPage(viewer).findViewById(R.id.photo).createContextMenu(menu);
        // The same two items, wallpaper then share, as on a grid cell.
        assertEquals(2, menu.size());
        assertEquals(viewer.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle());
        assertEquals(viewer.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle());
    }
}
