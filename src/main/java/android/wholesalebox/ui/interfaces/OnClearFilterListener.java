/*
 * Callback notified when the category filter should be cleared.
 */
package android.wholesalebox.ui.interfaces;

public interface OnClearFilterListener {
    void onClearCategoryFilter();
}
