/*
 * Stand-in for the l4digital FastScroll library (com.l4digital.fastscroll; no registry serves
 * it). It holds only what the app uses: a RecyclerView that layouts name and that the app gives
 * a layout manager and an adapter. The served AndroidX RecyclerView does all the work; there is
 * no fast-scroll handle.
 */
package com.l4digital.fastscroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class FastScrollRecyclerView extends RecyclerView {

    public FastScrollRecyclerView(Context context) {
        super(context);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
