/*
 * Stand-in for the YouTube Android Player API (no registry serves it). It holds only the members
 * that the app calls, written from the app's call sites. The app never reads the value; the one
 * value says why the stand-in gives no player: there is no player service.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
