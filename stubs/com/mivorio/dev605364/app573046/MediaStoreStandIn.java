// Stand-in for the device's media store under Robolectric, whose own one refuses rows named by file
// path (_data): this one keeps such rows, as a media store without scoped storage does.
package com.mivorio.dev605364.app573046;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {
    private final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Answers the one selection the app makes: the rows whose _data is the given path.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID});
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).equals(selectionArgs[0])) {
                cursor.addRow(new Object[] {i + 1});
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
