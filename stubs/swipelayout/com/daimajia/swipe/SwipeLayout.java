/*
 * Stand-in for daimajia AndroidSwipeLayout (com.daimajia.swipe). The served 1.2.0 is built on
 * the old support library, which the app does not use; this replaces it whole. It holds only
 * the members that the app calls, written from the app's call sites.
 *
 * A FrameLayout whose last child is the surface and whose child given to addDrag is the view
 * that a sideways drag of the surface reveals (from the right for DragEdge.Right). In PullOut
 * mode that view slides in beside the surface; in LayDown mode it lies still under it. The
 * served AndroidX ViewDragHelper does the dragging; letting go past half the view's width (or
 * with a fling) settles open, else closed. Listeners hear start-open / open / start-close /
 * close, every offset change, and the release.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    public enum DragEdge {
        Left, Right
    }

    public enum Status {
        Middle, Open, Close
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final ViewDragHelper dragHelper;
    private final float minFlingVelocity;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private ShowMode showMode = ShowMode.PullOut;
    private DragEdge dragEdge;
    private View bottomView;
    /** The surface's left edge, relative to the padding: 0 closed. */
    private int offset;
    private Status lastStatus = Status.Close;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    public void addDrag(DragEdge edge, View child) {
        dragEdge = edge;
        bottomView = child;
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        if (listener != null) listeners.add(listener);
    }

    /** The view on top: the last child. */
    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public Status getOpenStatus() {
        return statusAt(offset);
    }

    private int range() {
        if (bottomView == null) return 0;
        int w = bottomView.getWidth();
        return w > 0 ? w : bottomView.getMeasuredWidth();
    }

    private int openOffset() {
        return dragEdge == DragEdge.Left ? range() : -range();
    }

    private Status statusAt(int off) {
        if (off == 0) return Status.Close;
        if (range() > 0 && off == openOffset()) return Status.Open;
        return Status.Middle;
    }

    /** Opens the layout, sliding when smooth is true. */
    void open(boolean smooth) {
        moveTo(openOffset(), smooth);
    }

    /** Closes the layout, sliding when smooth is true. */
    void close(boolean smooth) {
        moveTo(0, smooth);
    }

    private void moveTo(int target, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null || bottomView == null || dragEdge == null) return;
        if (smooth && isLaidOut()) {
            if (dragHelper.smoothSlideViewTo(surface, getPaddingLeft() + target, getPaddingTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            dragHelper.abort();
            offset = target;
            placeChildren();
            dispatchOffset();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeChildren();
    }

    /** Puts the surface at the current offset and the revealed view where the mode wants it. */
    private void placeChildren() {
        View surface = getSurfaceView();
        if (surface == null) return;
        int pl = getPaddingLeft(), pt = getPaddingTop();
        surface.layout(pl + offset, pt, pl + offset + surface.getMeasuredWidth(), pt + surface.getMeasuredHeight());
        if (bottomView == null || bottomView == surface || dragEdge == null) return;
        int bw = bottomView.getMeasuredWidth(), bh = bottomView.getMeasuredHeight();
        int bl;
        if (dragEdge == DragEdge.Right) {
            bl = showMode == ShowMode.PullOut ? surface.getRight() : getWidth() - getPaddingRight() - bw;
        } else {
            bl = showMode == ShowMode.PullOut ? surface.getLeft() - bw : pl;
        }
        bottomView.layout(bl, pt, bl + bw, pt + bh);
    }

    private void dispatchOffset() {
        Status status = statusAt(offset);
        if (lastStatus == Status.Close && status != Status.Close) {
            for (SwipeListener l : new ArrayList<>(listeners)) l.onStartOpen(this);
        }
        if (lastStatus == Status.Open && status != Status.Open) {
            for (SwipeListener l : new ArrayList<>(listeners)) l.onStartClose(this);
        }
        View surface = getSurfaceView();
        int top = surface == null ? 0 : surface.getTop() - getPaddingTop();
        for (SwipeListener l : new ArrayList<>(listeners)) l.onUpdate(this, offset, top);
        if (status == Status.Open && lastStatus != Status.Open) {
            lastStatus = status;
            for (SwipeListener l : new ArrayList<>(listeners)) l.onOpen(this);
        } else if (status == Status.Close && lastStatus != Status.Close) {
            lastStatus = status;
            for (SwipeListener l : new ArrayList<>(listeners)) l.onClose(this);
        }
        lastStatus = status;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (bottomView == null || dragEdge == null) return super.onInterceptTouchEvent(ev);
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        if (intercept && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (bottomView == null || dragEdge == null) return super.onTouchEvent(ev);
        dragHelper.processTouchEvent(ev);
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this);
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getSurfaceView() && bottomView != null && dragEdge != null && range() > 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child == getSurfaceView() ? range() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int pl = getPaddingLeft();
            if (dragEdge == DragEdge.Left) return Math.max(pl, Math.min(pl + range(), left));
            return Math.max(pl - range(), Math.min(pl, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return getPaddingTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            offset = left - getPaddingLeft();
            if (showMode == ShowMode.PullOut && bottomView != null) bottomView.offsetLeftAndRight(dx);
            dispatchOffset();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener l : new ArrayList<>(listeners)) l.onHandRelease(SwipeLayout.this, xvel, yvel);
            float towardsOpen = dragEdge == DragEdge.Left ? xvel : -xvel;
            boolean open;
            if (towardsOpen > minFlingVelocity) open = true;
            else if (towardsOpen < -minFlingVelocity) open = false;
            else open = Math.abs(offset) > range() / 2;
            int target = open ? openOffset() : 0;
            dragHelper.settleCapturedViewAt(getPaddingLeft() + target, getPaddingTop());
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }
    }
}
