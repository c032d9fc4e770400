/*
 * A SwipeRefreshLayout that decides whether pull-to-refresh may start by checking two sets of
 * registered child views. It also lets mostly horizontal drags pass to its children. The id-based
 * setters resolve views with findViewById, so they must run after the children exist.
 * canChildScrollUp, which the parent class consults, then walks both arrays and skips null or
 * hidden entries.
 */
package android.wholesalebox.util;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    private float mPrevX;
    private int mTouchSlop;

    /**
     * mSwipeableChildren are views whose scroll position decides refresh. mSwipeableNotChildren
     * are views that block refresh whenever they can still scroll up.
     */
    private View[] mSwipeableChildren, mSwipeableNotChildren;


    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {

        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * On API 14 and later, the check is delegated to ViewCompat with direction -1, meaning up.
     * Before that, an AbsListView counts as scrolled when its first visible item is past 0 or its
     * first child sits above the top padding, and any other view uses getScrollY.
     */
    private static boolean canViewScrollUp(View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            return ViewCompat.canScrollVertically(view, -1);

        } else {

            if (view instanceof AbsListView) {

                final AbsListView absListView = (AbsListView) view;

                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());

            } else {
                return view.getScrollY() > 0;
            }
        }
    }

    @Override
    public boolean canChildScrollUp() {
        if (mSwipeableNotChildren != null && mSwipeableNotChildren.length > 0) {
            for (View v : mSwipeableNotChildren) {
                if (v != null && v.isShown()) {
                    if (canViewScrollUp(v)) {
                        return true;
                    }
                }
            }
        }


        if (mSwipeableChildren != null && mSwipeableChildren.length > 0) {
            for (View v : mSwipeableChildren) {
                if (v != null && v.isShown()) {
                    if (!canViewScrollUp(v)) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                final float eventX = event.getX();
                float xDiff = Math.abs(eventX - mPrevX);
                // let horizontal swipes pass through to the children
                if (xDiff > mTouchSlop) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_DOWN:

                mPrevX = MotionEvent.obtain(event).getX();

        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Ids that are not found give null entries, which canChildScrollUp skips.
     */
    public void setSwipeableChildren(@NonNull int... ids) {

        mSwipeableChildren = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            mSwipeableChildren[i] = findViewById(ids[i]);
        }
    }

    public void setmSwipeableNotChildren(@NonNull int... ids) {
        mSwipeableNotChildren = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            mSwipeableNotChildren[i] = findViewById(ids[i]);
        }
    }
}
