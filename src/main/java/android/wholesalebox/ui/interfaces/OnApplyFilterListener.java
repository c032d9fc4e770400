/*
 * Callback notified when a category filter should be applied.
 */
package android.wholesalebox.ui.interfaces;

public interface OnApplyFilterListener {
    void onApplyCategoryFilter();
}
