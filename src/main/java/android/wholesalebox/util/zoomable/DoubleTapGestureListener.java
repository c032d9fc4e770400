package android.wholesalebox.util.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap zooms the image in to twice its size around the tapped point, and a double tap on
 * a zoomed image zooms it back out.
 */
public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final ZoomableDraweeView draweeView;

    public DoubleTapGestureListener(ZoomableDraweeView zoomableDraweeView) {
        draweeView = zoomableDraweeView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (draweeView.isZoomed()) {
            draweeView.zoomTo(1f, e.getX(), e.getY());
        } else {
            draweeView.zoomTo(2f, e.getX(), e.getY());
        }
        return true;
    }
}
