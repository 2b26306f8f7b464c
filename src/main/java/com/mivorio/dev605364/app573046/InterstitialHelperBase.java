/*
 * Base for interstitial ad helpers. Subclasses supply loading, readiness and a state from
 * getState() that decides when the Runnable given to show() runs: at once, right after show, when
 * the ad is shown, or when it is closed. runPendingAction clears the action after running it, so
 * each show call runs it at most once, and AdHelper.onInterstitialFinished is called at each of
 * those points. It also holds static audio-tracking fields, a receiver that records the paused
 * audio item, and a helper to unregister that receiver.
 */
package com.mivorio.dev605364.app573046;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {

    boolean active = true;

    private Runnable pendingAction;

    protected abstract void loadAd();
    protected abstract boolean isReady();
    protected abstract boolean isAvailable();

    protected abstract boolean canShowFrom(Activity activity);
    protected abstract boolean canShowNow();
    protected abstract int getState();

    /**
     * IMMEDIATE runs the action before canShowNow is checked. If the ad can't show now, or the
     * state is AFTER_SHOW, it runs here; otherwise it waits for onShown or onClosed. Example:
     * state ON_CLOSED with canShowNow true runs nothing until onClosed. Returns whether the ad
     * could show.
     */
    public final boolean show(Runnable runnable) {
        this.pendingAction = runnable;

        if (getState() == InterstitialState.IMMEDIATE) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }

        boolean show = canShowNow();

        if (!show || getState() == InterstitialState.AFTER_SHOW) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }

        return show;
    }

    /**
     * Clearing the action after it runs keeps a later callback from running it again.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Subclasses call this when the ad appears. The action runs only in ON_SHOWN state, but
     * AdHelper is always notified.
     */
    protected final void onShown() {
        if (getState() == InterstitialState.ON_SHOWN) {
            runPendingAction();
        }

        AdHelper.onInterstitialFinished();
    }

    protected void onDismissed() {
    }

    /**
     * Subclasses call this when the ad closes. The action runs only in ON_CLOSED state, and
     * AdHelper is always notified.
     */
    protected final void onClosed() {
        if (getState() == InterstitialState.ON_CLOSED) {
            runPendingAction();
        }

        AdHelper.onInterstitialFinished();
    }

    /**
     * Static, so these fields are shared by every helper and by the receiver below.
     */
    static AudioItem currentAudio;
    static boolean awaitingAudioResume;
    static Context appContext;
    static LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioReceiver;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("".equals(intent.getAction())) {
                    String playbackState = intent.getStringExtra("");

                    // valueOf throws IllegalArgumentException for a name that isn't a
                    // PlaybackState. Only Paused acts: while a resume is awaited it stores the
                    // intent's audio item and clears the flag, so only one item is captured.
                    switch (MediaPlayback.PlaybackState.valueOf(playbackState)) {
                        case Stopped:
                        case Preparing:
                        case Playing:
                            break;
                        case Paused:
                            if (awaitingAudioResume) {
                                currentAudio = intent.getParcelableExtra("");
                                awaitingAudioResume = false;
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * An IllegalArgumentException from unregistering is logged. The reference is nulled either
     * way, so a repeat call does nothing.
     */
    static void unregisterAudioReceiver() {
        if (audioReceiver != null) {
            try {
                localBroadcastManager.unregisterReceiver(audioReceiver);
            } catch (IllegalArgumentException e) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
                e.printStackTrace();
            }

            audioReceiver = null;
        }
    }
}
