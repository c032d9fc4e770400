/*
 * Callback that receives the position of the selected pager image.
 */
package android.wholesalebox.ui.interfaces;

public interface OnPagerImageSelected {
    void onPagerImageSelected(int position);
}
