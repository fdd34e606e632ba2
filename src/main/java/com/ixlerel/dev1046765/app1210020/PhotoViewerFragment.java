/*
 * Builds one viewer page. newInstance stores the asset path, title and caption in the arguments,
 * onCreateView fills the layout and asks ThumbnailLoader for the photo, and ImageLoadCallback
 * finishes a load that completes later. Caption visibility lives in captionsVisible, is saved with
 * the instance state, and is changed from outside through setCaptionsVisible.
 */
package com.ixlerel.dev1046765.app1210020;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a viewer: the photo with its title and caption. A long press on the photo opens
 * the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * Argument and saved-state keys; each is read back under the same name in onCreateView or
     * onCreate.
     */
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String STATE_CAPTIONS = "captionsVisible";

    private ThumbnailLoader loader;
    private boolean captionsVisible;
    private View captionPanel;

    /**
     * captionsVisible and the loader go into fields, not the arguments, so a page rebuilt by the
     * system loses them; onCreate restores both.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ThumbnailLoader loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        fragment.setArguments(args);
        fragment.captionsVisible = captionsVisible;
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the value passed to newInstance.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean(STATE_CAPTIONS);
        }
        if (loader == null) {
            // Re-created by the system, which keeps no loader: take the process's one.
            loader = ThumbnailLoader.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.captionPanel);
        // Uses whatever setCaptionsVisible stored before the view existed.
        captionPanel.setVisibility(captionsVisible ? View.VISIBLE : View.GONE);

        ImageView photo = view.findViewById(R.id.photo);
        String assetPath = args.getString(ARG_ASSET_PATH);
        // The tag marks the path this view waits for; ImageLoadCallback sets the image only while
        // the tag still equals it.
        photo.setTag(assetPath);
        BitmapDrawable drawable = loader.loadThumbnail(assetPath, new ImageLoadCallback(photo, assetPath));
        // A drawable returned at once is shown now and the tag cleared, so a later callback for
        // this path finds no match and does nothing.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // The menu contents come from the host activity's onCreateContextMenu, since this fragment
        // does not override it.
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_CAPTIONS, captionsVisible);
    }

    /**
     * Shows or hides the title and caption, fading them when animate is set. A page whose view
     * is not made yet takes the state when it is.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        captionsVisible = visible;
        // Returns early when the view is not made yet or already matches; the field was still
        // updated, so onCreateView applies it later.
        if (captionPanel == null || (captionPanel.getVisibility() == View.VISIBLE) == visible) {
            return;
        }
        if (animate) {
            // The fade lasts the system's short animation time, and the visibility is set right
            // after the fade starts.
            Animation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionPanel.startAnimation(fade);
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
