/*
 * Declares the four states a media playback can be in.
 */
package com.mivorio.dev605364.app573046;

public final class MediaPlayback {
    enum PlaybackState {
        Stopped,

        Preparing,

        Playing,

        Paused
    }
}
