/*
 * Stand-in for the willy SimpleRatingBar library (com.willy.ratingbar; no registry serves it).
 * It holds only the members that the app calls: the rating bar that layouts name. All the work
 * is in BaseRatingBar (the served android.widget.RatingBar).
 */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class ScaleRatingBar extends BaseRatingBar {

    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
