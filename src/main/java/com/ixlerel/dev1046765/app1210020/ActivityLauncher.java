/*
 * Starts an intent from the given activity, with no flags or checks added in between.
 */
package com.ixlerel.dev1046765.app1210020;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
