/*
 * Stand-in for daimajia AndroidSwipeLayout (com.daimajia.swipe), replacing the served 1.2.0
 * whole: its adapter extends the old support-library RecyclerView.Adapter. It holds only the
 * members that the app uses: an AndroidX RecyclerView.Adapter with a working item manager in
 * mItemManger, and the id of each row's SwipeLayout.
 */
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeItemManager;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public SwipeItemManager mItemManger = new SwipeItemManager(this);

    /** The id of the SwipeLayout in the row at this position. */
    public abstract int getSwipeLayoutResourceId(int position);
}
