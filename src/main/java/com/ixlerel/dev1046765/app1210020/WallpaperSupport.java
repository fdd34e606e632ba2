/*
 * Static helpers that a screen consults when choosing how to set a wallpaper, plus a way to open
 * the system wallpaper picker. Neither query depends on the API level or the device; each returns
 * a constant.
 */
package com.ixlerel.dev1046765.app1210020;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * How a screen sets a wallpaper where the usual "set as" chooser is not the way.
 */
public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /**
     * Below API 9 the photo is streamed straight to the WallpaperManager, not offered through
     * the chooser.
     */
    public static boolean prefersChooser() {
        // Always returns false, whatever the API level.
        return false;
    }

    /**
     * The system wallpaper picker answers Intent.ACTION_SET_WALLPAPER on every API level.
     */
    public static boolean hasWallpaperPicker() {
        // Always returns true; nothing is looked up.
        return true;
    }

    public static void openWallpaperPicker(Activity activity) {
        try {
            // If no activity answers the intent, the exception is swallowed and the call does
            // nothing.
            activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
        } catch (ActivityNotFoundException e) {
            // no picker after all: nothing more to offer
        }
    }
}
