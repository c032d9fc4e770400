/*
 * Callback that receives the selected filter option as an int.
 */
package android.wholesalebox.ui.interfaces;

public interface OnFilterOptionSelectedListener {
    void onFilterOptionSelected(int filterOption);
}
