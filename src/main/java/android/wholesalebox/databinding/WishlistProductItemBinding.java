/*
 * Declares the view references and bindable variables for the wishlist_product_item layout,
 * leaving it to a subclass to decide how the variables reach the views. The constructor stores
 * each of the 26 view references once. The three variables adapter, position and viewModel live in
 * protected fields: their setters are abstract, and their getters return the fields as they are.
 * The static inflate and bind factories build the binding from the wishlist_product_item layout
 * through ViewDataBinding and cast the result to this type.
 */
package android.wholesalebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.ui.adapter.WishListAdapter;
import android.wholesalebox.ui.productListing.ProductItemViewModel;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class WishlistProductItemBinding extends ViewDataBinding {

    /**
     * Each view field is final and assigned exactly once in the constructor, from the view the
     * subclass pulled out of the mapped layout.
     */
    @NonNull
    public final RelativeLayout actionModeRL;

    @NonNull
    public final ImageView addIV;

    @NonNull
    public final TextView addToCartTV;

    @NonNull
    public final CardView addToWebsiteButtonCV;

    @NonNull
    public final TextView addToWebsiteTV;

    @NonNull
    public final LinearLayout addedToWebsiteLL;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView checkIV;

    @NonNull
    public final LinearLayout codNotAvailableLay;

    @NonNull
    public final TextView codNotAvailableTV;

    @NonNull
    public final RelativeLayout containerRL;

    @NonNull
    public final LinearLayout discountLL;

    @NonNull
    public final TextView discountTV;

    @NonNull
    public final TextView marginTV;

    @NonNull
    public final RelativeLayout outOfStockRL;

    @NonNull
    public final SimpleDraweeView productImageSDV;

    @NonNull
    public final TextView productNameTV;

    @NonNull
    public final ImageView shortListIV;

    @NonNull
    public final LinearLayout showSimilarLay;

    @NonNull
    public final ImageView sorStampIV;

    @NonNull
    public final RelativeLayout sorTextRL;

    @NonNull
    public final TextView sorTextTV;

    @NonNull
    public final LinearLayout specialTextLL;

    @NonNull
    public final TextView specialTextTV;

    @NonNull
    public final Button triangleButton;

    @NonNull
    public final ImageView whatsAppShareFAB;

    /**
     * Holds the current variable; the subclass setter assigns it, and the field stays null until a
     * setter runs.
     */
    @Bindable
    protected WishListAdapter mAdapter;
    /**
     * Kept boxed, so an unset position stays null; the subclass unboxes it when it queries the
     * adapter during binding.
     */
    @Bindable
    protected Integer mPosition;
    @Bindable
    protected ProductItemViewModel mViewModel;

    /**
     * _localFieldCount tells the base class how many observable fields the subclass may register;
     * the view arguments arrive in the same order as the fields above.
     */
    protected WishlistProductItemBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout actionModeRL, ImageView addIV, TextView addToCartTV, CardView addToWebsiteButtonCV, TextView addToWebsiteTV, LinearLayout addedToWebsiteLL, CardView cardView, ImageView checkIV, LinearLayout codNotAvailableLay, TextView codNotAvailableTV, RelativeLayout containerRL, LinearLayout discountLL, TextView discountTV, TextView marginTV, RelativeLayout outOfStockRL, SimpleDraweeView productImageSDV, TextView productNameTV, ImageView shortListIV, LinearLayout showSimilarLay, ImageView sorStampIV, RelativeLayout sorTextRL, TextView sorTextTV, LinearLayout specialTextLL, TextView specialTextTV, Button triangleButton, ImageView whatsAppShareFAB) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionModeRL = actionModeRL;
        this.addIV = addIV;
        this.addToCartTV = addToCartTV;
        this.addToWebsiteButtonCV = addToWebsiteButtonCV;
        this.addToWebsiteTV = addToWebsiteTV;
        this.addedToWebsiteLL = addedToWebsiteLL;
        this.cardView = cardView;
        this.checkIV = checkIV;
        this.codNotAvailableLay = codNotAvailableLay;
        this.codNotAvailableTV = codNotAvailableTV;
        this.containerRL = containerRL;
        this.discountLL = discountLL;
        this.discountTV = discountTV;
        this.marginTV = marginTV;
        this.outOfStockRL = outOfStockRL;
        this.productImageSDV = productImageSDV;
        this.productNameTV = productNameTV;
        this.shortListIV = shortListIV;
        this.showSimilarLay = showSimilarLay;
        this.sorStampIV = sorStampIV;
        this.sorTextRL = sorTextRL;
        this.sorTextTV = sorTextTV;
        this.specialTextLL = specialTextLL;
        this.specialTextTV = specialTextTV;
        this.triangleButton = triangleButton;
        this.whatsAppShareFAB = whatsAppShareFAB;
    }

    /**
     * Implemented by the subclass, which records the change as a dirty bit and requests a rebind.
     */
    public abstract void setAdapter(@Nullable WishListAdapter adapter);

    @Nullable
    public WishListAdapter getAdapter() {
        return mAdapter;
    }

    public abstract void setPosition(@Nullable Integer position);

    @Nullable
    public Integer getPosition() {
        return mPosition;
    }

    public abstract void setViewModel(@Nullable ProductItemViewModel viewModel);

    @Nullable
    public ProductItemViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the default binding component; root and attachToRoot are passed through as the parent
     * and attach choice for the inflation.
     */
    @NonNull
    public static WishlistProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WishlistProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on wishlist_product_item resolving to this binding type.
        return ((WishlistProductItemBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.wishlist_product_item, root, attachToRoot, component));
    }

    @NonNull
    public static WishlistProductItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WishlistProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given and nothing is attached, so the caller must add the returned root
        // view itself.
        return ((WishlistProductItemBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.wishlist_product_item, null, false, component));
    }

    /**
     * The view must be the root of an already inflated wishlist_product_item layout.
     */
    public static WishlistProductItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WishlistProductItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Delegates to the static ViewDataBinding.bind with this layout id and casts its result to
        // this type.
        return ((WishlistProductItemBinding)bind(component, view, R.layout.wishlist_product_item));
    }
}
