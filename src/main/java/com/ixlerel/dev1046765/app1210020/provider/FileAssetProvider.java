/*
 * Exposes the app's bundled assets read only through a content URI whose path is the asset path.
 * Opening goes through openAssetFile, which maps the URI path onto AssetManager.openFd. Query and
 * type lookups answer null, and every write operation throws.
 */
package com.ixlerel.dev1046765.app1210020.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves, read only, the asset that a URI's path names, e.g.
 * content://com.ixlerel.dev1046765.app1210020.provider.FileAssetProvider/Photogallery_x/gallery_0/photo_1.jpg.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Only the exact mode "r" passes; "w", "rw" and "rwt" all fail here, which is how
        // openOutputStream on this provider ends in FileNotFoundException.
        if (!"r".equals(mode)) {
            throw new FileNotFoundException("Read only: " + uri);
        }
        try {
            // The path keeps its leading slash, so it is dropped first:
            // "/Photogallery_x/gallery_0/photo_1.jpg" becomes
            // "Photogallery_x/gallery_0/photo_1.jpg". openFd needs the asset stored uncompressed
            // in the package.
            return getContext().getAssets().openFd(uri.getPath().substring(1));
        } catch (IOException e) {
            // openAssetFile may only throw FileNotFoundException, so a missing or unreadable asset
            // is reported as one, carrying the full URI.
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read only");
    }
}
