/*
 * Stand-in for the Clans FloatingActionButton library (com.github.clans.fab), replacing the
 * served 1.6.4 whole (see FloatingActionButton). It holds only the members that the app calls,
 * written from the app's call sites.
 *
 * A vertical LinearLayout: the buttons that its layout puts in it start hidden, and a menu
 * button is added below them. Tapping the menu button, or open(), shows them; tapping it again
 * hides them.
 */
package com.github.clans.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class FloatingActionMenu extends LinearLayout {

    private final FloatingActionButton menuButton;
    private boolean opened;

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
        menuButton = new FloatingActionButton(context);
        menuButton.setImageResource(android.R.drawable.ic_input_add);
        menuButton.setOnClickListener(v -> {
            if (opened) close(true);
            else open(true);
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FloatingActionButton) child.setVisibility(GONE);
        }
        addView(menuButton);
    }

    /** Shows the menu's buttons, each with its show animation when animate is true. */
    public void open(boolean animate) {
        opened = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != menuButton && child instanceof FloatingActionButton) {
                ((FloatingActionButton) child).show(animate);
            }
        }
    }

    private void close(boolean animate) {
        opened = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != menuButton && child instanceof FloatingActionButton) {
                ((FloatingActionButton) child).hide(animate);
            }
        }
    }
}
