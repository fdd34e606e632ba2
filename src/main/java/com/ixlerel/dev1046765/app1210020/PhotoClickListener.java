/*
 * Callback that receives the position of a clicked photo.
 */
package com.ixlerel.dev1046765.app1210020;

public interface PhotoClickListener {

    void onPhotoClick(int position);
}
