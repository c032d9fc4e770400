/*
 * Stand-in for the edmodo RangeBar widget (com.edmodo.rangebar). The served 1.0.0 does not fit
 * the app (its listener has no onComplete and indexOutOfRange is private), so this replaces it
 * whole. It holds only the members that the app calls, written from the app's call sites.
 *
 * A View with a row of tickCount ticks (indices 0 .. tickCount-1) and two thumbs on ticks, the
 * left one never past the right one when dragged. Dragging the thumb nearer the touch moves it to
 * the nearest tick and reports onIndexChangeListener on every index change; lifting the finger
 * reports onComplete. setThumbIndices reports onIndexChangeListener when the indices change, and
 * throws IllegalArgumentException for indices outside the ticks (see indexOutOfRange).
 */
package com.edmodo.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);

        void onComplete(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }

    private static final int NONE = 0, LEFT = 1, RIGHT = 2;

    private int tickCount = 3;
    private int leftIndex = 0;
    private int rightIndex = 2;
    private OnRangeBarChangeListener listener;
    private int pressedThumb = NONE;

    private final float thumbRadius;
    private final float tickHeight;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbRadius = dp(10);
        tickHeight = dp(6);
        barPaint.setColor(Color.LTGRAY);
        barPaint.setStrokeWidth(dp(2));
        rangePaint.setColor(0xFF3F51B5);
        rangePaint.setStrokeWidth(dp(4));
        thumbPaint.setColor(0xFF3F51B5);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener l) {
        listener = l;
    }

    /**
     * Sets the number of ticks and puts the thumbs on the first and last. A count below 2 makes no
     * range and is ignored.
     */
    public void setTickCount(int count) {
        if (count < 2) return;
        tickCount = count;
        leftIndex = 0;
        rightIndex = count - 1;
        invalidate();
    }

    /** Whether either index lies outside 0 .. tickCount-1. */
    public boolean indexOutOfRange(int leftThumbIndex, int rightThumbIndex) {
        return leftThumbIndex < 0 || leftThumbIndex >= tickCount
                || rightThumbIndex < 0 || rightThumbIndex >= tickCount;
    }

    public void setThumbIndices(int leftThumbIndex, int rightThumbIndex) {
        if (indexOutOfRange(leftThumbIndex, rightThumbIndex)) {
            throw new IllegalArgumentException("Thumb indices " + leftThumbIndex + ", " + rightThumbIndex
                    + " outside 0.." + (tickCount - 1));
        }
        boolean changed = leftThumbIndex != leftIndex || rightThumbIndex != rightIndex;
        leftIndex = leftThumbIndex;
        rightIndex = rightThumbIndex;
        invalidate();
        if (changed && listener != null) listener.onIndexChangeListener(this, leftIndex, rightIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (2 * thumbRadius + dp(16)) + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) width = (int) dp(200);
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    private float barLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float barRight() {
        return Math.max(barLeft(), getWidth() - getPaddingRight() - thumbRadius);
    }

    private float xOf(int index) {
        return barLeft() + (barRight() - barLeft()) * index / (tickCount - 1);
    }

    private int nearestIndex(float x) {
        float span = barRight() - barLeft();
        if (span <= 0) return 0;
        int index = Math.round((x - barLeft()) / span * (tickCount - 1));
        return Math.max(0, Math.min(tickCount - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(barLeft(), y, barRight(), y, barPaint);
        // with many ticks they would merge into a band: draw them only while they are apart
        if ((barRight() - barLeft()) / (tickCount - 1) >= dp(4)) {
            for (int i = 0; i < tickCount; i++) {
                float x = xOf(i);
                canvas.drawLine(x, y - tickHeight / 2, x, y + tickHeight / 2, barPaint);
            }
        }
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, rangePaint);
        canvas.drawCircle(xOf(leftIndex), y, thumbRadius, thumbPaint);
        canvas.drawCircle(xOf(rightIndex), y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - xOf(leftIndex));
                float toRight = Math.abs(x - xOf(rightIndex));
                // on one tick, the side of the touch decides which thumb moves
                if (toLeft < toRight || (toLeft == toRight && x < xOf(leftIndex))) pressedThumb = LEFT;
                else pressedThumb = RIGHT;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
                if (pressedThumb != NONE) {
                    moveThumb(x);
                    pressedThumb = NONE;
                    if (listener != null) listener.onComplete(this, leftIndex, rightIndex);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != NONE) {
                    pressedThumb = NONE;
                    if (listener != null) listener.onComplete(this, leftIndex, rightIndex);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveThumb(float x) {
        if (pressedThumb == NONE) return;
        int index = nearestIndex(x);
        int newLeft = leftIndex, newRight = rightIndex;
        if (pressedThumb == LEFT) newLeft = Math.min(index, rightIndex);
        else newRight = Math.max(index, leftIndex);
        if (newLeft != leftIndex || newRight != rightIndex) {
            leftIndex = newLeft;
            rightIndex = newRight;
            invalidate();
            if (listener != null) listener.onIndexChangeListener(this, leftIndex, rightIndex);
        }
    }
}
