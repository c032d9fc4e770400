/*
 * Stand-in for daimajia AndroidSwipeLayout (com.daimajia.swipe), replacing the served 1.2.0 whole
 * (see SwipeLayout). The item manager behind RecyclerSwipeAdapter.mItemManger, holding only the
 * members that the app calls on it.
 *
 * It remembers which adapter position is open (one at a time: opening a row closes the others),
 * and gives a rebound row's SwipeLayout that position's state.
 */
package com.daimajia.swipe;

import android.view.View;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.WeakHashMap;

public class SwipeItemManager {

    private final RecyclerSwipeAdapter<?> adapter;
    private final Set<Integer> openPositions = new HashSet<>();
    private final Set<SwipeLayout> shownLayouts = new LinkedHashSet<>();
    private final WeakHashMap<SwipeLayout, PositionTracker> trackers = new WeakHashMap<>();

    public SwipeItemManager(RecyclerSwipeAdapter<?> adapter) {
        this.adapter = adapter;
    }

    /** Follows the row's SwipeLayout, now showing the given position, and sets its state. */
    public void bindView(View view, int position) {
        int layoutId = adapter.getSwipeLayoutResourceId(position);
        View found = view.findViewById(layoutId);
        if (!(found instanceof SwipeLayout)) return;
        SwipeLayout layout = (SwipeLayout) found;
        PositionTracker tracker = trackers.get(layout);
        if (tracker == null) {
            tracker = new PositionTracker(layout);
            layout.addSwipeListener(tracker);
            trackers.put(layout, tracker);
        }
        tracker.position = position;
        shownLayouts.add(layout);
        if (openPositions.contains(position)) layout.open(false);
        else layout.close(false);
    }

    public void closeItem(int position) {
        openPositions.remove(position);
        for (SwipeLayout layout : new ArrayList<>(shownLayouts)) {
            PositionTracker t = trackers.get(layout);
            if (t != null && t.position == position) layout.close(true);
        }
    }

    public void closeAllItems() {
        openPositions.clear();
        for (SwipeLayout layout : new ArrayList<>(shownLayouts)) layout.close(true);
    }

    /** Stops following a row's SwipeLayout. */
    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    private class PositionTracker implements SwipeLayout.SwipeListener {
        private final SwipeLayout layout;
        int position = -1;

        PositionTracker(SwipeLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onStartOpen(SwipeLayout l) {
            for (SwipeLayout other : new ArrayList<>(shownLayouts)) {
                if (other != layout) other.close(true);
            }
        }

        @Override
        public void onOpen(SwipeLayout l) {
            openPositions.clear();
            openPositions.add(position);
        }

        @Override
        public void onStartClose(SwipeLayout l) {
        }

        @Override
        public void onClose(SwipeLayout l) {
            openPositions.remove(position);
        }

        @Override
        public void onUpdate(SwipeLayout l, int leftOffset, int topOffset) {
        }

        @Override
        public void onHandRelease(SwipeLayout l, float xvel, float yvel) {
        }
    }
}
