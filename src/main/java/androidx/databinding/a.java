package androidx.databinding;

/**
 * The binding component under the short name that some of the app's binding classes
 * (ProductListItemBindingImpl, WishlistProductItemBindingImpl,
 * WebsiteProductLoadingRetryItemBindingImpl) take in their constructors.
 */
public interface a extends DataBindingComponent {
}
