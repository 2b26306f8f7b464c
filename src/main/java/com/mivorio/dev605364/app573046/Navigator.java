/*
 * Starts a screen from the given activity with the intent exactly as passed.
 */
package com.mivorio.dev605364.app573046;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class Navigator {

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
