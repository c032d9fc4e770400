/*
 * Stand-in for the YouTube Android Player API (no registry serves it). It holds only the members
 * that the app calls, written from the app's call sites. An AndroidX fragment (the app adds it
 * with the AndroidX FragmentManager and through a layout <fragment>) that shows an empty frame.
 * initialize() reports onInitializationFailure through the listener at once, because there is
 * no player here, so the app's own fallback runs.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    public YouTubePlayerSupportFragment() {
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (listener != null) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
        }
    }

    /** A fragment placed by a layout <fragment> tag must create a view. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
