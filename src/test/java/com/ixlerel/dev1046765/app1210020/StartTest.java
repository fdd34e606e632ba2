/*
 * Robolectric test of the app's launcher entries. It asks the PackageManager for this package's
 * MAIN and LAUNCHER activities, starts each one with a launcher-style intent, and compares the
 * action bar title with the entry's label.
 */
package com.ixlerel.dev1046765.app1210020;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The start: every launcher entry, found through the PackageManager as a launcher finds it,
 * opens its screen under its title.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void everyLauncherEntryOpensItsScreenWithItsTitle() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> entries = context.getPackageManager().queryIntentActivities(main, 0);
        // Fails as soon as an entry is added to or removed from the manifest.
        assertEquals(7, entries.size());

        for (ResolveInfo entry : entries) {
            Intent launch = new Intent(main).setClassName(context, entry.activityInfo.name)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen =
                    (Class<? extends Activity>) Class.forName(entry.activityInfo.name);
            // Every launcher screen must extend AndromoActivity, or this cast throws.
            AndromoActivity activity = (AndromoActivity) Robolectric.buildActivity(screen, launch)
                    .setup().get();
            String label = entry.loadLabel(context.getPackageManager()).toString();
            System.out.println("Started " + entry.activityInfo.name + ": " + label);
            // The title shown must be the label a launcher would show for the entry.
            assertEquals(label, activity.getSupportActionBar().getTitle().toString());
        }
    }
}
