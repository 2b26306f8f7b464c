/*
 * Resolves the app's launcher activity from its manifest, starts it with the same explicit intent
 * and lays its grid out at a phone-sized 1080 x 1920. It then pumps the main looper until every
 * shown cell has its thumbnail, or until the attempts run out. After printing what the screen
 * shows, it asserts the gallery screen, four cells with loaded thumbnails, and a finishing
 * activity.
 */
package com.mivorio.dev605364.app573046;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as the launcher would: the MAIN/LAUNCHER activity of the manifest, set up under
 * Robolectric, then prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Limiting the package makes only this app's launcher activity resolve.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // Naming the class makes the intent explicit, so the activity receives the intent it was
        // resolved from.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);

        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Layout is forced by hand so that the grid creates its children, whose thumbnails are
        // then loaded.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Up to 250 rounds of 20 ms each, running main-looper tasks every time, so that thumbnails
        // delivered from the background reach their views. The loop stops as soon as each shown
        // child has one.
        for (int i = 0; i < 250 && loadedThumbnails(grid) < grid.getChildCount(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Screen: " + screen.getSimpleName() + ", title \"" + activity.getTitle() + "\"");
        System.out.println("Grid: " + grid.getAdapter().getItemCount() + " cells, " + grid.getChildCount()
                + " shown with " + loadedThumbnails(grid) + " thumbnails loaded");
        System.out.println("Licence: \"" + ShadowToast.getTextOfLatestToast() + "\", finishing: " + activity.isFinishing());

        assertEquals(Gallery81631.class, screen);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(4, loadedThumbnails(grid));
        assertTrue(activity.isFinishing());
    }

    /**
     * Counts only the children currently laid out, not every adapter item, that have a drawable in
     * their thumbnail view.
     */
    private static int loadedThumbnails(RecyclerView grid) {
        int loaded = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                loaded++;
            }
        }
        return loaded;
    }
}
