/*
 * Stand-in for the willy SimpleRatingBar library (com.willy.ratingbar; no registry serves it).
 * It holds only the members that the app calls, written from the app's call sites. The served
 * android.widget.RatingBar does the work (stars, touch, android:numStars / android:stepSize /
 * android:rating in layouts); this class reports its changes through the library's listener:
 * fromUser is true for a touch and false for setRating.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class BaseRatingBar extends RatingBar {

    /** Kotlin callers pass a three-argument lambda: keep it a plain Java interface. */
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private OnRatingChangeListener ratingChangeListener;

    public BaseRatingBar(Context context) {
        super(context);
        forwardChanges();
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        forwardChanges();
    }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        forwardChanges();
    }

    private void forwardChanges() {
        setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (ratingChangeListener != null) ratingChangeListener.onRatingChange(this, rating, fromUser);
        });
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        ratingChangeListener = listener;
    }
}
