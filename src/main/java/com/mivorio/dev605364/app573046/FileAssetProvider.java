/*
 * Read-only content provider that serves the app's bundled assets by URI. The URI path without its
 * leading slash is used as the asset name for both open methods and for query. query returns a
 * single-row cursor with the name, MIME type and, when it can be found, the size. getType always
 * reports image/jpeg, and delete, update and insert change nothing.
 */
package com.mivorio.dev605364.app573046;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    /**
     * Builds the text for FileNotFoundException from a string resource, with the URI filled in.
     */
    private static String errorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {

        // Drops the leading slash, so the path "/photo.jpg" becomes the asset name "photo.jpg".
        String fileNameOnly = uri.getPath().substring(1);
        if (fileNameOnly == null) {
            throw new FileNotFoundException(errorMessage(uri));
        }

        try {
            // Any IOException from openFd, such as a missing asset, is rethrown as
            // FileNotFoundException, the only checked exception this method may throw.
            return assetManager.openFd(fileNameOnly);
        } catch (IOException dontCare) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {

        // The MIME filter and options are ignored; this opens the asset exactly as openAssetFile
        // does.
        String fileNameOnly = uri.getPath().substring(1);
        if (fileNameOnly == null) {
            throw new FileNotFoundException(errorMessage(uri));
        }

        try {
            return assetManager.openFd(fileNameOnly);
        } catch (IOException dontCare) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Uses the same path-to-asset mapping as the open methods.
        String fileNameOnly = uri.getPath().substring(1);

        // Determine whether query should include size parameter.
        long assetLength = 0;
        if (fileNameOnly != null) {
            // Open the asset to learn its size.
            try {
                AssetFileDescriptor assetFileDescriptor = assetManager.openFd(fileNameOnly);
                if (assetFileDescriptor != null) {
                    // The descriptor is opened only to read its length, so it is closed right
                    // away.
                    assetLength = assetFileDescriptor.getLength();
                    try {
                        assetFileDescriptor.close();
                    } catch (IOException ignore) {
                    }
                }
            } catch (IOException dontCare) {
            }
        }

        // Create the columns depending on the length.
        String[] columns;
        Object[] values;
        // A length of 0 covers both an asset that could not be opened and an empty one; either way
        // the _size column is left out.
        if (assetLength == 0) {
            columns = new String[] {"_display_name", "mime_type", "_data"};
            // _data holds the last path segment, not a file-system path.
            values = new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()};
        } else {
            columns = new String[] {"_display_name", "_size", "mime_type", "_data"};
            values = new Object[] {uri.getLastPathSegment(), Long.valueOf(assetLength), "image/jpeg", uri.getLastPathSegment()};
        }

        // Always exactly one row, even when the asset does not exist.
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(values);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
