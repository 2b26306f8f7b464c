package com.mivorio.dev605364.app573046;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

/**
 * The app-info items of the dashboard's options menu.
 */
public final class AppInfo {

    /**
     * The id of the view that holds a screen's content.
     */
    public static int getContentId(Context context) {
        return android.R.id.content;
    }

    /**
     * Returns false for an item that is not an app-info item.
     */
    public static boolean handleOptionsItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() != R.id.about) {
            return false;
        }
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        String name = activity.getString(R.string.app_name);
        new AlertDialog.Builder(activity).setTitle(name)
                .setMessage(activity.getString(R.string.about_message, name, version))
                .setPositiveButton(android.R.string.ok, null).show();
        return true;
    }
}
