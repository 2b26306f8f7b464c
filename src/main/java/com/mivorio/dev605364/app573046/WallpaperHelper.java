package com.mivorio.dev605364.app573046;

import android.app.Activity;
import android.content.Intent;

/**
 * Ways to set the wallpaper beside the app's own: an app that takes ACTION_ATTACH_DATA for images,
 * or, as the fallback, the system's wallpaper picker.
 */
public final class WallpaperHelper {

    private static boolean resolves(Intent intent) {
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean hasAttachDataSupport() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    public static boolean hasFallback() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
