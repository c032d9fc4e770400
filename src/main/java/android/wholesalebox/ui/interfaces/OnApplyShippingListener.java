/*
 * Callback that receives the shipping method string the user selected.
 */
package android.wholesalebox.ui.interfaces;

public interface OnApplyShippingListener {
    void OnApplyShipping(String shippingMethodSelected);
}
