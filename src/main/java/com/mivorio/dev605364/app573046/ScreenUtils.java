/*
 * Reads the display size and the screen-size class from the system or context resources.
 */
package com.mivorio.dev605364.app573046;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ScreenUtils {

    /**
     * The longer side of the display, in pixels.
     */
    public static int getMaxDimension() {
        // Uses the system resources, so no Context is needed, and the result ignores orientation:
        // 1080 by 1920 gives 1920.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * True for a large or extra-large screen.
     */
    public static boolean isTablet(Context context) {
        // Keeps only the size bits; LARGE and XLARGE compare at or above LARGE, so both count as
        // tablets.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
