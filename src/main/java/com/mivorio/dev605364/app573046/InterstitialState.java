package com.mivorio.dev605364.app573046;

/**
 * When an interstitial's pending action runs: at once, after the show is asked for, when the ad
 * is shown, or when it is closed.
 */
public final class InterstitialState {
    public static final int IMMEDIATE = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_SHOWN = 2;
    public static final int ON_CLOSED = 3;
}
