/*
 * Base type for product list rows; each subclass reports through getViewType which of the four
 * constants, 1 to 4, it is.
 */
package android.wholesalebox.rest.model.product;

public abstract class ProductListItem {
    public static final int VIEW_TYPE_PRODUCT = 1;
    public static final int VIEW_TYPE_SEARCH_IN_ALL_CATEGORY = 2;
    public static final int VIEW_TYPE_FILTER = 3;
    public static final int VIEW_TYPE_LOADING_RETRY_SWITCH_STORE = 4;

    public abstract int getViewType();
}
