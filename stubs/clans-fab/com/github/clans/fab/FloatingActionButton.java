/*
 * Stand-in for the Clans FloatingActionButton library (com.github.clans.fab). The served 1.6.4
 * keeps getShowAnimation/getHideAnimation package-private, so Kotlin cannot use them as
 * properties; this replaces it whole. It holds only the members that the app calls, written from
 * the app's call sites.
 *
 * The served ImageButton does the work: a round button in colorNormal, 56dp (SIZE_NORMAL) or
 * 40dp (SIZE_MINI) unless its layout params give a size, with the image centred. The label
 * text and visibility are kept for whoever shows a label; show(true) plays the show animation.
 */
package com.github.clans.fab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;

public class FloatingActionButton extends ImageButton {

    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_MINI = 1;

    private int buttonSize = SIZE_NORMAL;
    private int colorNormal = 0xFFDA4336;
    private String labelText;
    private int labelVisibility = VISIBLE;
    private Animation showAnimation;
    private Animation hideAnimation;
    private final GradientDrawable circle = new GradientDrawable();

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(colorNormal);
        setBackground(circle);
        setPadding(0, 0, 0, 0);
        setScaleType(ImageView.ScaleType.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                buttonSize == SIZE_MINI ? 40 : 56, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    public int getButtonSize() {
        return buttonSize;
    }

    public void setButtonSize(int size) {
        if (size != SIZE_NORMAL && size != SIZE_MINI) {
            throw new IllegalArgumentException("Use SIZE_NORMAL or SIZE_MINI");
        }
        if (buttonSize != size) {
            buttonSize = size;
            requestLayout();
        }
    }

    public int getColorNormal() {
        return colorNormal;
    }

    public void setColorNormal(int color) {
        colorNormal = color;
        circle.setColor(color);
        invalidate();
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String text) {
        labelText = text;
    }

    public int getLabelVisibility() {
        return labelVisibility;
    }

    public void setLabelVisibility(int visibility) {
        labelVisibility = visibility;
    }

    public Animation getShowAnimation() {
        return showAnimation;
    }

    public void setShowAnimation(Animation animation) {
        showAnimation = animation;
    }

    public Animation getHideAnimation() {
        return hideAnimation;
    }

    public void setHideAnimation(Animation animation) {
        hideAnimation = animation;
    }

    /** Makes the button visible, with the show animation when animate is true. */
    public void show(boolean animate) {
        if (getVisibility() == VISIBLE) return;
        setVisibility(VISIBLE);
        if (animate && showAnimation != null) startAnimation(showAnimation);
    }

    void hide(boolean animate) {
        if (getVisibility() != VISIBLE) return;
        if (animate && hideAnimation != null) startAnimation(hideAnimation);
        setVisibility(GONE);
    }
}
