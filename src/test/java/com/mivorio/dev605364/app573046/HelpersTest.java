/*
 * Robolectric tests for several helpers the gallery relies on. They check how the column grid
 * refits its span count to the list's width, that the gallery's list drops its adapter once
 * detached, and which decode format Glide uses. They also check at which step of an interstitial's
 * show, onShown and onClosed its action runs, how the audio receiver reacts to local broadcasts,
 * and one bit test. Some tests set static fields of InterstitialHelperBase directly, so they
 * replace whatever an earlier test left there.
 */
package com.mivorio.dev605364.app573046;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /** Attaches a list of the given width, 0 for one laid out later, with a three-column grid. */
    private static ColumnGridLayoutManager attachGrid(int width) {
        // Each call builds a fresh activity, so no two grids share a list or a window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        ColumnGridLayoutManager grid = new ColumnGridLayoutManager(activity, 3);
        list.setLayoutManager(grid);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(list, new FrameLayout.LayoutParams(1600, 100));
        // The frame's params ask for 1600 wide, but this sets the list's bounds directly, so with
        // 0 the grid has no width until the frame's own layout pass runs.
        list.layout(0, 0, width, 100);
        activity.setContentView(frame);
        return grid;
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-xlarge-mdpi")
    public void onATabletTheColumnsAreRefittedToTheListsWidth() {
        // Columns of 1200 / 3 = 400 on the screen: a 1600-wide list fits 4 of them.
        assertEquals(4, attachGrid(1600).getSpanCount());

        // A list not yet laid out keeps the 3 columns it was created with; only after the main
        // looper runs the queued layout does it see 1600 and refit to 4.
        ColumnGridLayoutManager later = attachGrid(0);
        assertEquals(3, later.getSpanCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, later.getSpanCount());
    }

    @Test
    public void onAPhoneTheColumnsStay() {
        // With the default qualifiers the screen is not xlarge, so the grid keeps 3 columns even
        // at 1600 wide.
        assertEquals(3, attachGrid(1600).getSpanCount());
    }

    @Test
    public void theGridsListDropsItsAdapterWhenDetached() {
        Gallery81631 activity = Robolectric.buildActivity(Gallery81631.class).setup().get();
        RecyclerView list = activity.recyclerView;
        assertSame(activity.adapter, list.getAdapter());
        ((ViewGroup) list.getParent()).removeView(list);
        assertNull(list.getAdapter());
    }

    @Test
    public void glideDecodesArgb8888InThisApp() throws Exception {
        // getDecodeFormat is not public, so it is read by reflection on the app's Glide instance.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(RuntimeEnvironment.getApplication())));
    }

    /**
     * Reports the ad as ready, available and showable from any activity, so only the action's
     * state and canShowNow vary between cases.
     */
    private static final class Interstitial extends InterstitialHelperBase {
        final int state;
        final boolean canShow;

        Interstitial(int state, boolean canShow) {
            this.state = state;
            this.canShow = canShow;
        }

        @Override protected void loadAd() {}
        @Override protected boolean isReady() { return true; }
        @Override protected boolean isAvailable() { return true; }
        @Override protected boolean canShowFrom(Activity activity) { return true; }
        @Override protected boolean canShowNow() { return canShow; }
        @Override protected int getState() { return state; }
    }

    /** Runs show, onShown and onClosed, and returns how often the action had run after each. */
    private static String runsOf(int state, boolean canShow) {
        // A one-element array lets the lambda passed to show count its runs.
        int[] runs = new int[1];
        Interstitial interstitial = new Interstitial(state, canShow);
        StringBuilder seen = new StringBuilder();
        interstitial.show(() -> runs[0]++);
        seen.append(runs[0]);
        interstitial.onShown();
        seen.append(runs[0]);
        interstitial.onClosed();
        return seen.append(runs[0]).toString();
    }

    @Test
    public void anInterstitialsActionRunsOnceAtTheMomentItsStateNames() {
        // Each digit is the run count after show, onShown and onClosed. IMMEDIATE and AFTER_SHOW
        // run during show, ON_SHOWN waits for onShown, and ON_CLOSED waits for onClosed. When the
        // ad cannot show now, even ON_CLOSED runs during show. None runs twice.
        assertEquals("111", runsOf(InterstitialState.IMMEDIATE, true));
        assertEquals("111", runsOf(InterstitialState.AFTER_SHOW, true));
        assertEquals("011", runsOf(InterstitialState.ON_SHOWN, true));
        assertEquals("001", runsOf(InterstitialState.ON_CLOSED, true));
        assertEquals("111", runsOf(InterstitialState.ON_CLOSED, false));
    }

    @Test
    public void theAudioReceiverTakesTheFirstPauseAndIsRemovedFromTheLocalBroadcasts() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // The receiver and the manager are static, so the test installs its own and registers the
        // receiver itself.
        InterstitialHelperBase.localBroadcastManager = manager;
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        manager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
        InterstitialHelperBase.awaitingAudioResume = true;

        // A "Playing" state leaves the flag set, and only a "Paused" state clears it.
        manager.sendBroadcastSync(new Intent("").putExtra("", "Playing"));
        assertTrue(InterstitialHelperBase.awaitingAudioResume);
        manager.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.awaitingAudioResume);

        // Once unregistered, the field is null and a later pause no longer reaches the receiver,
        // so the flag stays set.
        InterstitialHelperBase.unregisterAudioReceiver();
        assertNull(InterstitialHelperBase.audioReceiver);
        InterstitialHelperBase.awaitingAudioResume = true;
        manager.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
        assertTrue(InterstitialHelperBase.awaitingAudioResume);
    }

    @Test
    public void flag8IsBit3() {
        // 12 is binary 1100, with the bit of value 8 set, and 4 is 0100, without it.
        assertTrue(BitUtils.isFlag8Set(12));
        assertFalse(BitUtils.isFlag8Set(4));
    }
}
