/*
 * ViewPager with a public currentView slot that screens can set and clear.
 */
package com.ixlerel.dev1046765.app1210020;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {

    /**
     * The page view in use; the screens clear it when another page is selected.
     */
    public View currentView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    /**
     * This constructor is the one used when the pager is inflated from a layout.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
