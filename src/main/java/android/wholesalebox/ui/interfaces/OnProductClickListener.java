/*
 * Product click callback taking class name, position and link, or position only.
 */
package android.wholesalebox.ui.interfaces;

public interface OnProductClickListener {
    void OnProductClick(String className, int position, String link);

    void OnProductClick(int position);
}
