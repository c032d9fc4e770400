/*
 * Callback with one method, called when a layout item is clicked.
 */
package android.wholesalebox.ui.interfaces;

public interface OnLayoutItemClickListener {
    void onLayoutItemClickListener();
}
