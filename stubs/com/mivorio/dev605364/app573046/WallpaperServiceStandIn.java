// Stand-in for the device's wallpaper service under Robolectric, whose own wallpaper shadow cannot
// load on SDK 35: the device supports and allows wallpapers, and keeps the bytes of the last one set.
package com.mivorio.dev605364.app573046;

import android.app.IWallpaperManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@Implements(WallpaperManager.class)
public class WallpaperServiceStandIn {
    private static byte[] wallpaper;

    public static byte[] getWallpaper() {
        return wallpaper;
    }

    public static void reset() {
        wallpaper = null;
    }

    @Implementation
    protected void __constructor__(IWallpaperManager service, Context context, Handler handler) {
    }

    @Implementation
    protected boolean isWallpaperSupported() {
        return true;
    }

    @Implementation
    protected boolean isSetWallpaperAllowed() {
        return true;
    }

    @Implementation
    protected void setStream(InputStream data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = data.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        wallpaper = bytes.toByteArray();
    }
}
