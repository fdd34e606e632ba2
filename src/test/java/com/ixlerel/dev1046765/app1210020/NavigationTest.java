/*
 * Robolectric test of Up navigation: it opens a viewer from its grid through the grid's own click,
 * then compares the action bar's home-as-up option on grid, viewer and a viewer started on its
 * own.
 */
package com.ixlerel.dev1046765.app1210020;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Up: a viewer opened from its grid shows the Up arrow and returns to the grid; a top-level
 * screen, grid or viewer, has no Up arrow.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    static boolean showsUp(AppCompatActivity screen) {
        // Reads the DISPLAY_HOME_AS_UP bit out of the action bar's display options.
        return (screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void viewerFromItsGridGoesUpToItWhileTopLevelScreensHaveNoUp() throws Exception {
        AppCompatActivity grid = GridTest.start(GridTest.GRIDS[4], null);
        assertFalse(showsUp(grid));
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(0).performClick();
        Intent opened = shadowOf(grid).getNextStartedActivity();

        AppCompatActivity viewer = GridTest.start(GridTest.GRIDS[4] + "_Content", opened);
        assertTrue(showsUp(viewer));
        // clickMenuItem returns true only if the screen handled the home item.
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        assertTrue(viewer.isFinishing());
        // Up finishes only the viewer; the grid below it stays alive.
        assertFalse(grid.isFinishing());

        // VIEWERS[3] has no grid in GRIDS, so this viewer is a top-level screen.
        AppCompatActivity topLevelViewer = ViewerTest.viewer(3, 0).get();
        assertFalse(showsUp(topLevelViewer));
    }
}
