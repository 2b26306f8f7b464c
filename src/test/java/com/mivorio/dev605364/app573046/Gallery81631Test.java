/*
 * Robolectric tests of the thumbnail grid screen Gallery81631, plus shared helpers that the pager
 * tests reuse. Before each test, MediaStoreStandIn is registered under the MediaStore authority
 * and WallpaperServiceStandIn is reset. The screen is then built and its RecyclerView measured and
 * laid out at 1920 by 1920 pixels so view holders exist. Tests cover column count and cell size,
 * asynchronous thumbnails and their reuse, opening a photo, and sharing. They also cover setting
 * the wallpaper through exported files, a direct set, the system picker, failures and the storage
 * permission.
 */
package com.mivorio.dev605364.app573046;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class Gallery81631Test {
    /**
     * Asset folder of the shipped photos: photo_1.jpg through photo_4.jpg, one for each grid
     * position 0 to 3.
     */
    static final String PHOTOS = "Gallery81631/gallery_573046_605364_81631/";
    /**
     * Context-menu group ids that chooseFromContextMenu matches against getGroupId.
     */
    static final int WALLPAPER = 1;
    static final int SHARE = 3;

    private Gallery81631 activity;

    @Before
    public void launch() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreStandIn());
        WallpaperServiceStandIn.reset();
        activity = Robolectric.buildActivity(Gallery81631.class).setup().get();
        // Without measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 1920, 1920);
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and running main-looper work each time so background
     * loads can post their results; that is about 5 s in all before the assertion fails.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("still waiting after 5 s", condition.getAsBoolean());
    }

    /** The placeholder photos are red, green, blue and yellow, in that order. */
    static String colourOf(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Samples the centre pixel and splits it into 8-bit channels; for example, 0xFFFF0000
        // gives red 255, green 0 and blue 0, hence red.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        int red = (pixel >> 16) & 0xFF, green = (pixel >> 8) & 0xFF, blue = pixel & 0xFF;
        // Yellow is checked first because it has both red and green high.
        return red > 128 && green > 128 ? "yellow" : red > 128 ? "red" : green > 100 ? "green" : blue > 128 ? "blue" : "none";
    }

    /**
     * Reads a whole asset from the app's assets for byte-for-byte comparisons.
     */
    static byte[] asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    private ImageView thumbnail(int position) {
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder,
        // and this line then throws, so callers rely on the laid-out grid.
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    private void chooseFromContextMenu(int position, int group) {
        chooseFromContextMenu(activity, activity.recyclerView.findViewHolderForAdapterPosition(position).itemView, group);
    }

    /**
     * Builds the view's context menu as a long press would, then passes the first item of the
     * given group to onContextItemSelected; it fails when the group has no item.
     */
    static void chooseFromContextMenu(Activity activity, View view, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group) {
                activity.onContextItemSelected(item);
                return;
            }
        }
        throw new AssertionError("no item of group " + group);
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-mdpi")
    public void gridShowsEveryThumbnailInColumnsFittedToTheDisplay() throws Exception {
        // 1920 / min(1920 / 3, 1080 / 3) = 5.33 columns, rounded up to 6 of 320 pixels.
        assertEquals(6, ((GridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
        assertTrue(activity.recyclerView.getItemDecorationAt(0) instanceof SpacingDecoration);
        assertEquals(4, activity.adapter.getItemCount());
        // Each cell is sized to one column's width.
        assertEquals(320, thumbnail(0).getLayoutParams().width);

        // Thumbnails load in the background, so the test waits for the first and the last.
        idleUntil(() -> thumbnail(0).getDrawable() != null && thumbnail(3).getDrawable() != null);
        assertEquals("red", colourOf(thumbnail(0)));
        assertEquals("yellow", colourOf(thumbnail(3)));

        // Bound again, the cell takes its thumbnail from the cache at once.
        RecyclerView.ViewHolder holder = activity.adapter.onCreateViewHolder(activity.recyclerView, 0);
        activity.adapter.onBindViewHolder(holder, 1);
        ImageView again = holder.itemView.findViewById(R.id.thumbnail);
        assertEquals("green", colourOf(again));
        // The test expects no pending path tag to be left on a cell filled from the cache.
        assertNull(again.getTag());
    }

    @Test
    public void aCellReboundBeforeItsThumbnailArrivesShowsOnlyItsNewPhoto() throws Exception {
        RecyclerView.ViewHolder holder = activity.adapter.onCreateViewHolder(activity.recyclerView, 0);
        ImageView view = holder.itemView.findViewById(R.id.thumbnail);
        activity.adapter.onBindViewHolder(holder, 0);
        // Rebinding to position 2 retags the view, so the callback for position 0 sees a different
        // tag and drops its drawable.
        activity.adapter.onBindViewHolder(holder, 2);
        // The tag is cleared only when the callback for the current path sets its drawable.
        idleUntil(() -> view.getTag() == null);
        // Runs any late work so a stale callback could still show up before the colour check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("blue", colourOf(view));
    }

    @Test
    public void tappingACellOpensThatPhoto() {
        activity.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery81631_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position travels as index_position.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void shareSendsThePhotoThroughTheProvider() {
        chooseFromContextMenu(1, SHARE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share is wrapped in a chooser; the send intent carries image/jpeg and the provider URI
        // of photo_2.jpg for position 1.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://com.mivorio.dev605364.app573046.provider.FileAssetProvider/" + PHOTOS + "photo_2.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsWallpaperExportsThePhotoAndOffersItToTheApps() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Exports go to a folder named after the app under the public Pictures directory.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Jardines Modernos");

        chooseFromContextMenu(0, WALLPAPER);
        // Two requests for the same photo: the first writes wallpaper.jpg, and the second writes
        // wallpaper1.jpg instead of overwriting it.
        chooseFromContextMenu(0, WALLPAPER);

        assertEquals(asset(PHOTOS + "photo_1.jpg").length, new File(dir, "wallpaper.jpg").length());
        assertTrue(new File(dir, "wallpaper1.jpg").exists());
        // The test expects the later chooser, for MediaStore row 2, first and the earlier one, for
        // row 1, next.
        Intent second = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), second.getData());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), attach.getData());
    }

    @Test
    public void withNoAppForThePhotoTheWallpaperIsSetDirectlyAndTheChangeIsToldOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No activity is registered for ATTACH_DATA, so the screen writes the wallpaper itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        chooseFromContextMenu(3, WALLPAPER);

        assertTrue(java.util.Arrays.equals(asset(PHOTOS + "photo_4.jpg"), WallpaperServiceStandIn.getWallpaper()));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The second change broadcast shows no toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void withNoAppForThePhotoTheSystemPickerIsTheFallback() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "system.wallpaper.picker";
        picker.activityInfo.name = "Picker";
        // Registers an activity for ACTION_SET_WALLPAPER so that intent resolves to the system
        // picker.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);

        chooseFromContextMenu(0, WALLPAPER);

        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
        // With the picker available, nothing is written directly.
        assertNull(WallpaperServiceStandIn.getWallpaper());
    }

    @Test
    @Config(shadows = UnreadableAssets.class)
    public void anUnreadablePhotoIsToldAsAFailure() {
        // photo_3.jpg is the photo at position 2 and is made unreadable for this test.
        UnreadableAssets.unreadable = PHOTOS + "photo_3.jpg";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        chooseFromContextMenu(2, WALLPAPER);

        // The failure toast is shown and no wallpaper is written.
        assertEquals(activity.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        assertNull(WallpaperServiceStandIn.getWallpaper());
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A later change broadcast does not replace the failure toast with a success message.
        assertEquals(activity.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedStoragePermissionSetsNothing() {
        chooseFromContextMenu(0, WALLPAPER);

        // No permission is granted in this test, so choosing the wallpaper asks for
        // WRITE_EXTERNAL_STORAGE first.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        // After the denial, the only started activity was the permission request.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(WallpaperServiceStandIn.getWallpaper());
    }

    @Test
    public void theRationaleAsksAgainOnOkAndNotOnCancel() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

        chooseFromContextMenu(0, WALLPAPER);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel on the rationale dialog requests nothing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        chooseFromContextMenu(0, WALLPAPER);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK requests the permission with request code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
