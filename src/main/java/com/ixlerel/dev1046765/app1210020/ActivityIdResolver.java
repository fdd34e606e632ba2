/*
 * Finds a screen's index in the activity_000_classes array by matching its runtime class name.
 */
package com.ixlerel.dev1046765.app1210020;

import android.app.Activity;

import java.util.Arrays;

public final class ActivityIdResolver {

    private ActivityIdResolver() {
    }

    /**
     * Returns the screen's position in activity_000_classes, or -1 when it is not listed there.
     */
    public static int resolve(Activity activity) {
        // The match uses the exact runtime class name, so a subclass of a listed screen gives -1.
        return Arrays.asList(activity.getResources().getStringArray(R.array.activity_000_classes))
                .indexOf(activity.getClass().getName());
    }
}
