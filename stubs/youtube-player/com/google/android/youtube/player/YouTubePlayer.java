/*
 * Stand-in for the YouTube Android Player API (no registry serves it). It holds only the members
 * that the app calls, written from the app's call sites. There is no player here: a provider
 * always reports an initialization failure, so the app's own fallback runs.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void loadVideo(String videoId);

    void cueVideo(String videoId);

    void play();

    void setPlaybackEventListener(PlaybackEventListener listener);

    /** Something that can set up a player, e.g. {@link YouTubePlayerSupportFragment}. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    /** Kotlin callers override this with nullable and non-null parameters: keep it unannotated. */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }
}
