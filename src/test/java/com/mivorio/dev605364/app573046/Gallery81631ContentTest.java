/*
 * Robolectric tests of the photo pager screen Gallery81631_Content. They cover opening at an
 * index, caption toggling across live, new and recreated pages, sharing, and setting the wallpaper
 * with and without a handling app and the storage permission. Each test first registers
 * MediaStoreStandIn under the MediaStore authority and resets WallpaperServiceStandIn. It then
 * opens the screen through open or openAt, which set the shared controller and activity fields and
 * idle the main looper.
 */
package com.mivorio.dev605364.app573046;

import static com.mivorio.dev605364.app573046.Gallery81631Test.PHOTOS;
import static com.mivorio.dev605364.app573046.Gallery81631Test.SHARE;
import static com.mivorio.dev605364.app573046.Gallery81631Test.WALLPAPER;
import static com.mivorio.dev605364.app573046.Gallery81631Test.asset;
import static com.mivorio.dev605364.app573046.Gallery81631Test.chooseFromContextMenu;
import static com.mivorio.dev605364.app573046.Gallery81631Test.colourOf;
import static com.mivorio.dev605364.app573046.Gallery81631Test.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Gallery81631ContentTest {
    /**
     * Kept so a test can recreate the screen; activity must be read again from it after recreate.
     */
    private ActivityController<Gallery81631_Content> controller;
    private Gallery81631_Content activity;

    @Before
    public void setUp() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreStandIn());
        WallpaperServiceStandIn.reset();
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(Gallery81631_Content.class, intent).setup();
        activity = controller.get();
        // Lets the pager create its pages before tests look them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openAt(int index) {
        // index_position is the extra the grid screen sets when a cell is tapped.
        open(new Intent(RuntimeEnvironment.getApplication(), Gallery81631_Content.class).putExtra("index_position", index));
    }

    private View page(int index) {
        // Looks the page's fragment up in the adapter's fragmentRefs and returns its view, so the
        // page must already exist.
        return activity.adapter.fragmentRefs.get(index).get().getView();
    }

    private int captionOf(int index) {
        return page(index).findViewById(R.id.caption).getVisibility();
    }

    private Uri sharedStream() {
        // Share goes through a chooser, so the photo URI sits in EXTRA_STREAM of the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void thePagerOpensAtTheChosenPhotoWithItsTitleAndCaption() throws Exception {
        openAt(2);

        // Four shipped photos, with the pager starting at the requested index 2.
        assertEquals(4, activity.adapter.getCount());
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("Blue garden", ((TextView) page(2).findViewById(R.id.title)).getText().toString());
        assertEquals("A garden in blue.", ((TextView) page(2).findViewById(R.id.caption)).getText().toString());
        ImageView photo = page(2).findViewById(R.id.photo);
        // The photo loads asynchronously, so the test polls until a drawable is set.
        idleUntil(() -> photo.getDrawable() != null);
        // The third photo is the blue one.
        assertEquals("blue", colourOf(photo));

        activity.pager.setCurrentItem(3);
        // Idling lets the pager build page 3 before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Yellow garden", ((TextView) page(3).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void withoutAnIndexThePagerOpensAtTheFirstPhoto() {
        // With no index_position extra, the pager falls back to position 0.
        open(new Intent(RuntimeEnvironment.getApplication(), Gallery81631_Content.class));
        assertEquals(0, activity.pager.getCurrentItem());
    }

    @Test
    public void captionsToggleOnLivePagesNewPagesAndARecreatedScreen() {
        openAt(0);

        // Captions start visible; one click hides them.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, captionOf(0));
        // The live page fades out, so an animation is attached.
        assertNotNull(page(0).findViewById(R.id.caption).getAnimation());
        // Page 1 is next to the current page and already built, so it is hidden too.
        assertEquals(View.GONE, captionOf(1));

        activity.pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 3 is made after the toggle and reads the hidden state from its arguments.
        assertEquals(View.GONE, captionOf(3));

        controller.recreate();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the hidden state survives through the restored fragments' arguments.
        assertEquals(View.GONE, captionOf(activity.pager.getCurrentItem()));

        shadowOf(activity).clickMenuItem(R.id.captions);
        // A second toggle shows the caption again on the recreated screen.
        assertEquals(View.VISIBLE, captionOf(activity.pager.getCurrentItem()));
    }

    @Test
    public void shareFromTheMenuAndFromThePhotoSendsTheCurrentPhoto() {
        openAt(1);
        // The provider URI is the authority plus the asset path; index 1 is photo_2.jpg.
        Uri expected = Uri.parse("content://com.mivorio.dev605364.app573046.provider.FileAssetProvider/" + PHOTOS + "photo_2.jpg");

        shadowOf(activity).clickMenuItem(R.id.share);
        assertEquals(expected, sharedStream());

        // The same action from the photo's context menu, group SHARE.
        chooseFromContextMenu(activity, page(1).findViewById(R.id.photo), SHARE);
        assertEquals(expected, sharedStream());
    }

    @Test
    public void setAsWallpaperFromTheMenuAndFromThePhotoOffersTheExportedCurrentPhoto() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openAt(3);
        // This screen uses a different theme from the base default.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getThemeStyle());

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        chooseFromContextMenu(activity, page(3).findViewById(R.id.photo), WALLPAPER);

        // Each request exports the photo to a new MediaStore row. The test expects the later
        // chooser, for row 2, first and the earlier one, for row 1, next.
        for (String id : new String[] {"2", "1"}) {
            Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), attach.getData());
        }
    }

    @Test
    public void withNoAppForThePhotoTheWallpaperIsSetDirectlyAndTheChangeIsToldOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activities checked and none registered, no app handles the photo, so the screen
        // sets the wallpaper itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        openAt(1);

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);

        // The wallpaper bytes are exactly the shipped photo_2.jpg.
        assertArrayEquals(asset(PHOTOS + "photo_2.jpg"), WallpaperServiceStandIn.getWallpaper());
        ShadowToast.reset();
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Two change broadcasts give one toast: the success message is shown only once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheStoragePermissionNothingIsSetUnlessGrantedAfterTheRationale() {
        openAt(0);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // 2 is the request code the screen asks with, as checked below; a denial sets nothing.
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        // The only started activity is the permission request itself; nothing is exported or
        // offered.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK on the rationale asks again with request code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Once the permission is granted, the ATTACH_DATA chooser is started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_ATTACH_DATA, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
