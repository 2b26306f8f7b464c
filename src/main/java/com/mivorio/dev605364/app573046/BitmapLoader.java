package com.mivorio.dev605364.app573046;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps no larger than a size limit, sampling them down by powers of two. The limit is
 * unset (0) until a caller sets maxWidth and maxHeight.
 */
public final class BitmapLoader {
    static int maxWidth;
    static int maxHeight;

    public static boolean hasMaxSize() {
        return maxWidth > 0 && maxHeight > 0;
    }

    public static int getMaxWidth() {
        return maxWidth;
    }

    public static int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Returns null when the stream holds no image. A limit of 0 or less leaves that side unlimited.
     */
    public static Bitmap decodeSampled(InputStream in, int width, int height) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        byte[] data = bytes.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        while ((width > 0 && options.outWidth / sampleSize > width)
                || (height > 0 && options.outHeight / sampleSize > height)) {
            sampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
