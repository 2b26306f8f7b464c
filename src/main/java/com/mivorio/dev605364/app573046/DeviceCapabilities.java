package com.mivorio.dev605364.app573046;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;

public final class DeviceCapabilities {

    /**
     * True when this device, or a policy on it, does not let the app set the wallpaper.
     */
    public static boolean isWallpaperDisabled() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }

    /**
     * A chooser that shares the app itself: its name and where to get it.
     */
    public static Intent createShareIntent(Activity activity) {
        String name = activity.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, name, activity.getPackageName()));
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
