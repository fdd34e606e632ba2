/*
 * Base activity whose onCreate runs each screen through the abstract hooks. isDetailActivity and
 * getDetailOverridesResId pick a theme overlay, setContentView inflates the layout, and
 * isToolbarEnabled with isParentReachable set up the action bar. The Up button finishes the
 * screen, and ParentChecker decides reachability from getParentClassNamesArray.
 */
package com.ixlerel.dev1046765.app1210020;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base of every screen: applies the detail overlay, sets the content, and shows the action bar
 * with an Up arrow where the screen has a parent to return to.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Subclasses inflate their layout here; onCreate calls it right after super.onCreate, so views
     * exist for the code that follows in a subclass's onCreate.
     */
    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /**
     * Overlay applied only when isDetailActivity is true; subclasses may return another style.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The overlay goes onto the theme before super.onCreate and before any layout is inflated,
        // so the views pick up its attributes.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        ActionBar actionBar = getSupportActionBar();
        // With no action bar, or with the toolbar disabled, nothing is shown and no Up arrow is
        // set.
        if (actionBar != null && isToolbarEnabled()) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /**
     * Called when a delayed ad may be loaded; the screens reload their banner here.
     */
    public void onDelayedAdLoad() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen and returns to whatever is beneath it in the back stack, rather
        // than starting a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class ParentChecker {

        /**
         * In "material" navigation a screen has a parent when it is not one of the top-level
         * screens that its getParentClassNamesArray names.
         */
        public boolean isReachable(Activity activity, String navigationStyle) {
            // The cast assumes the activity extends AndromoActivity; any other navigation style
            // returns false.
            return "material".equals(navigationStyle)
                    && !Arrays.asList(((AndromoActivity) activity).getParentClassNamesArray())
                            .contains(activity.getClass().getName());
        }
    }
}
