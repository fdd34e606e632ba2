/*
 * Reads the device manufacturer to decide whether wallpaper setting is turned off.
 */
package com.ixlerel.dev1046765.app1210020;

import android.os.Build;

public final class DeviceCapabilities {

    private DeviceCapabilities() {
    }

    /**
     * Whether this device lets no app set the wallpaper: Amazon's Fire tablets keep it to
     * themselves.
     */
    public static boolean isWallpaperDisabled() {
        // The match ignores case.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
