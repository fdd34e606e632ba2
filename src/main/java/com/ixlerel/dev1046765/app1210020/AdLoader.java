/*
 * Stand-in for the ad network, which is not rebuilt here: no ad is fetched or shown, and the
 * banner container stays empty and hidden.
 */
package com.ixlerel.dev1046765.app1210020;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlerel.dev1046765.app1210020.ads.AdConfig;

public final class AdLoader {

    private AdLoader() {
    }

    /**
     * The two-argument form forwards a null config to the three-argument form.
     */
    public static void loadAd(Activity activity, LinearLayout container) {
        loadAd(activity, container, null);
    }

    public static void loadAd(Activity activity, LinearLayout container, AdConfig config) {
        // A null container is skipped; otherwise its children are removed and it is set to GONE,
        // so it takes no layout space.
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }
}
