/*
 * Checks the asset content provider through the ContentResolver. A shipped photo opens, with or
 * without a type filter, to the same bytes as the asset, reports image/jpeg and answers a query
 * with one row of name, size, type and path. A missing asset throws FileNotFoundException, and its
 * query has no size column.
 */
package com.mivorio.dev605364.app573046;

import static com.mivorio.dev605364.app573046.Gallery81631Test.PHOTOS;
import static com.mivorio.dev605364.app573046.Gallery81631Test.asset;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * The provider's authority; the rest of the URI is the asset path, for example PHOTOS plus
     * photo_1.jpg.
     */
    private static final String BASE = "content://com.mivorio.dev605364.app573046.provider.FileAssetProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Reads the descriptor's stream to the end and closes it.
     */
    private static byte[] read(AssetFileDescriptor descriptor) throws Exception {
        try (InputStream in = descriptor.createInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aShippedPhotoOpensDescribesItselfAndIsAJpeg() throws Exception {
        Uri uri = Uri.parse(BASE + PHOTOS + "photo_1.jpg");
        byte[] photo = asset(PHOTOS + "photo_1.jpg");

        assertArrayEquals(photo, read(resolver.openAssetFileDescriptor(uri, "r")));
        assertArrayEquals(photo, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null)));
        assertEquals("image/jpeg", resolver.getType(uri));

        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex("_size")));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
            // _data holds the bare file name, not a filesystem path.
            assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex("_data")));
        }
    }

    @Test
    public void aMissingAssetCannotBeOpenedAndHasNoSize() {
        Uri uri = Uri.parse(BASE + PHOTOS + "missing.jpg");

        FileNotFoundException error = assertThrows(FileNotFoundException.class, () -> resolver.openAssetFileDescriptor(uri, "r"));
        // The message names the full URI.
        assertEquals("Unable to open file " + uri, error.getMessage());
        assertThrows(FileNotFoundException.class, () -> resolver.openTypedAssetFileDescriptor(uri, "image/*", null));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertEquals(-1, cursor.getColumnIndex("_size"));
            // The row keeps three columns and has no _size.
            assertEquals(3, cursor.getColumnCount());
        }
    }
}
