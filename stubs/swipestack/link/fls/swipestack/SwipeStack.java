/*
 * Stand-in for the project-modified SwipeStack card view (link.fls.swipestack; no registry
 * serves it). It holds only the members that the app (LikeProductActivity) uses, written from
 * its call sites: the static lastPos, left/right/top swipes, item clicks and swipe progress.
 *
 * A FrameLayout showing the adapter's next cards, the current one on top. Dragging the top card
 * reports start / progress (-1 far left .. 1 far right) / end; letting it go past a third of the
 * width (or, upwards, a third of the height) swipes it away, else it springs back. A tap on it is
 * an item click. A swipe, by hand or by swipeTopViewTo*, adds one to lastPos, moves to the next
 * card, tells the listener the swiped card's adapter position, and then onStackEmpty when no card
 * is left. resetStack starts again at the adapter's first item; lastPos is left to the caller.
 */
package link.fls.swipestack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class SwipeStack extends FrameLayout {

    /** How many swipes since the caller last reset it, minus one: -1 before the first. */
    public static int lastPos = -1;

    public interface SwipeStackListener {
        void onViewSwipedToLeft(int position);

        void onViewSwipedToRight(int position);

        void onViewSwipedToTop(int position);

        void onStackEmpty();

        void onStackItemClick(int position, View view);
    }

    public interface SwipeProgressListener {
        void onSwipeStart(int position, View view);

        void onSwipeProgress(int position, float progress, View view);

        void onSwipeEnd(int position, View view);
    }

    private static final int SHOWN_CARDS = 3;
    private static final int LEFT = 0, RIGHT = 1, TOP = 2;

    private Adapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showCards();
        }

        @Override
        public void onInvalidated() {
            showCards();
        }
    };
    private SwipeStackListener listener;
    private SwipeProgressListener progressListener;
    private int currentIndex;
    private View topView;

    private final int touchSlop;
    private float downX, downY;
    private boolean dragging;

    public SwipeStack(Context context) {
        this(context, null);
    }

    public SwipeStack(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeStack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) adapter.unregisterDataSetObserver(observer);
        adapter = newAdapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        currentIndex = 0;
        showCards();
    }

    public void setListener(SwipeStackListener swipeStackListener) {
        listener = swipeStackListener;
    }

    public void setSwipeProgressListener(SwipeProgressListener swipeProgressListener) {
        progressListener = swipeProgressListener;
    }

    /** Shows the adapter's cards again from its first item. */
    public void resetStack() {
        currentIndex = 0;
        showCards();
    }

    public void swipeTopViewToLeft() {
        swipe(LEFT);
    }

    public void swipeTopViewToRight() {
        swipe(RIGHT);
    }

    public void swipeTopViewTop() {
        swipe(TOP);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Rebuilds the shown cards: up to SHOWN_CARDS from currentIndex, the current one on top. */
    private void showCards() {
        removeAllViews();
        topView = null;
        dragging = false;
        int shown = Math.min(SHOWN_CARDS, count() - currentIndex);
        for (int i = shown - 1; i >= 0; i--) {
            View card = adapter.getView(currentIndex + i, null, this);
            // cards below the top one sit a little smaller, so the stack shows
            float scale = 1f - 0.04f * i;
            card.setScaleX(scale);
            card.setScaleY(scale);
            addView(card);
            if (i == 0) topView = card;
        }
    }

    private void swipe(int direction) {
        if (topView == null || currentIndex >= count()) return;
        int position = currentIndex;
        lastPos++;
        currentIndex++;
        showCards();
        if (listener != null) {
            if (direction == LEFT) listener.onViewSwipedToLeft(position);
            else if (direction == RIGHT) listener.onViewSwipedToRight(position);
            else listener.onViewSwipedToTop(position);
            if (currentIndex >= count()) listener.onStackEmpty();
        }
    }

    private boolean onTopView(MotionEvent e) {
        View v = topView;
        return v != null && e.getX() >= v.getLeft() && e.getX() < v.getRight()
                && e.getY() >= v.getTop() && e.getY() < v.getBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && onTopView(e) && beyondSlop(e)) {
                    startDrag();
                    return true;
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (topView == null) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                dragging = false;
                return onTopView(e);
            case MotionEvent.ACTION_MOVE:
                if (!dragging && beyondSlop(e)) startDrag();
                if (dragging) drag(e.getX() - downX, e.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    release(e.getX() - downX, e.getY() - downY);
                } else if (listener != null) {
                    listener.onStackItemClick(currentIndex, topView);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) release(0, 0);
                return true;
            default:
                return true;
        }
    }

    private boolean beyondSlop(MotionEvent e) {
        return Math.abs(e.getX() - downX) > touchSlop || Math.abs(e.getY() - downY) > touchSlop;
    }

    private void startDrag() {
        dragging = true;
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        if (progressListener != null) progressListener.onSwipeStart(currentIndex, topView);
    }

    private void drag(float dx, float dy) {
        topView.setTranslationX(dx);
        topView.setTranslationY(dy);
        int width = Math.max(1, getWidth());
        topView.setRotation(10f * dx / width);
        float progress = Math.max(-1f, Math.min(1f, 2f * dx / width));
        if (progressListener != null) progressListener.onSwipeProgress(currentIndex, progress, topView);
    }

    private void release(float dx, float dy) {
        dragging = false;
        View card = topView;
        if (progressListener != null) progressListener.onSwipeEnd(currentIndex, card);
        float width = getWidth(), height = getHeight();
        if (Math.abs(dx) >= Math.abs(dy) && dx > width / 3f) {
            swipe(RIGHT);
        } else if (Math.abs(dx) >= Math.abs(dy) && dx < -width / 3f) {
            swipe(LEFT);
        } else if (Math.abs(dy) > Math.abs(dx) && dy < -height / 3f) {
            swipe(TOP);
        } else {
            card.setTranslationX(0);
            card.setTranslationY(0);
            card.setRotation(0);
        }
    }
}
