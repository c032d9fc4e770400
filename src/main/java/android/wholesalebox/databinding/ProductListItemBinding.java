/*
 * Gives typed, direct access to the views of the product_list_item layout and holds the three
 * values that layout is bound to: an adapter, a position and an item view model. Callers get an
 * instance from one of the static inflate or bind methods, which pass the layout resource to the
 * data binding library and cast its result to this type. The constructor receives each view
 * already found in the inflated tree and stores it in a final field, so these references never
 * change for the life of the binding. Setting the bound values goes through abstract setters,
 * which a concrete subclass must implement; the getters only read back the protected fields.
 */
package android.wholesalebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.ui.adapter.ProductAdapter;
import android.wholesalebox.ui.productListing.ProductItemViewModel;
import android.widget.Button;
import android.widget.FrameLayout;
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

/**
 * Abstract, so only a subclass can be instantiated; the static factories return that subclass
 * instance typed as this class.
 */
public abstract class ProductListItemBinding extends ViewDataBinding {
  /**
   * Each view field is final and marked non-null, but the constructor stores what it is given
   * without checking, so the annotation is a contract on the caller rather than a runtime check.
   */
  @NonNull
  public final TextView addToCartTV;

  @NonNull
  public final LinearLayout addToCartWishlistLL;

  /**
   * Typed as a plain View, unlike its neighbours, so only View methods such as setVisibility are
   * available without a cast.
   */
  @NonNull
  public final View addToCartWishlistLaySpace;

  @NonNull
  public final CardView addToWebsiteButtonCV;

  @NonNull
  public final TextView addToWebsiteTV;

  @NonNull
  public final LinearLayout addedToWebsiteLL;

  @NonNull
  public final Button addtoCartButton;

  @NonNull
  public final LinearLayout backgroundCutLay;

  @NonNull
  public final LinearLayout buyingPriceLay;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout codNotAvailableLay;

  @NonNull
  public final TextView codNotAvailableTV;

  @NonNull
  public final TextView creditPriceLabelTV;

  @NonNull
  public final LinearLayout creditPriceLay;

  @NonNull
  public final TextView creditPriceTV;

  @NonNull
  public final LinearLayout discountLL;

  @NonNull
  public final TextView discountTV;

  @NonNull
  public final LinearLayout dispatchDelayLay;

  @NonNull
  public final TextView dispatchDelayTV;

  @NonNull
  public final FrameLayout flImage;

  @NonNull
  public final ImageView ivPopupMenu;

  /**
   * A Fresco SimpleDraweeView rather than an ImageView, so images are set through Fresco's URI and
   * controller methods instead of the usual ImageView setters.
   */
  @NonNull
  public final SimpleDraweeView ivProductImage;

  @NonNull
  public final LinearLayout llQualityText;

  @NonNull
  public final LinearLayout marginLay;

  @NonNull
  public final TextView marginTV;

  @NonNull
  public final Button minusButton;

  @NonNull
  public final TextView mrpTV;

  @NonNull
  public final RelativeLayout mrpTagLay;

  @NonNull
  public final TextView optionNameTV;

  @NonNull
  public final RelativeLayout outOfStockRL;

  @NonNull
  public final LinearLayout pickupCityLL;

  @NonNull
  public final Button plusButton;

  @NonNull
  public final LinearLayout qualityLL;

  @NonNull
  public final TextView quantityOrderTV;

  @NonNull
  public final RelativeLayout rateLay;

  @NonNull
  public final ImageView ratingIV;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final RelativeLayout selectMoreRL;

  @NonNull
  public final ImageView shortListIV;

  @NonNull
  public final LinearLayout showSimilarLay;

  @NonNull
  public final LinearLayout sizeOptionSelectLay;

  @NonNull
  public final LinearLayout sizeOptionSelectLayBG;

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
  public final TextView tvPickupCity;

  @NonNull
  public final TextView tvPreviouslyOrdered;

  @NonNull
  public final TextView tvPriceLbl;

  @NonNull
  public final TextView tvQualityText;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvSetDesc;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RelativeLayout viewSelector;

  @NonNull
  public final ImageView whatsAppShareFAB;

  /**
   * The bound values are protected, so a subclass can write them directly, and they are null until
   * assigned because Java gives object fields a null default.
   */
  @Bindable
  protected ProductAdapter mAdapter;

  /**
   * Boxed Integer, so it can be null; code that unboxes it to int before a position has been set
   * throws a NullPointerException.
   */
  @Bindable
  protected Integer mPosition;

  @Bindable
  protected ProductItemViewModel mViewModel;

  /**
   * Views arrive in the same order as the fields are declared; swapping two arguments of the same
   * type, such as two TextViews, still compiles but wires the wrong view to a field. The first
   * three arguments belong to ViewDataBinding and are not kept here.
   */
  protected ProductListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addToCartTV, LinearLayout addToCartWishlistLL, View addToCartWishlistLaySpace,
      CardView addToWebsiteButtonCV, TextView addToWebsiteTV, LinearLayout addedToWebsiteLL,
      Button addtoCartButton, LinearLayout backgroundCutLay, LinearLayout buyingPriceLay,
      CardView cardView, LinearLayout codNotAvailableLay, TextView codNotAvailableTV,
      TextView creditPriceLabelTV, LinearLayout creditPriceLay, TextView creditPriceTV,
      LinearLayout discountLL, TextView discountTV, LinearLayout dispatchDelayLay,
      TextView dispatchDelayTV, FrameLayout flImage, ImageView ivPopupMenu,
      SimpleDraweeView ivProductImage, LinearLayout llQualityText, LinearLayout marginLay,
      TextView marginTV, Button minusButton, TextView mrpTV, RelativeLayout mrpTagLay,
      TextView optionNameTV, RelativeLayout outOfStockRL, LinearLayout pickupCityLL,
      Button plusButton, LinearLayout qualityLL, TextView quantityOrderTV, RelativeLayout rateLay,
      ImageView ratingIV, RelativeLayout rlContainer, RelativeLayout selectMoreRL,
      ImageView shortListIV, LinearLayout showSimilarLay, LinearLayout sizeOptionSelectLay,
      LinearLayout sizeOptionSelectLayBG, ImageView sorStampIV, RelativeLayout sorTextRL,
      TextView sorTextTV, LinearLayout specialTextLL, TextView specialTextTV, Button triangleButton,
      TextView tvPickupCity, TextView tvPreviouslyOrdered, TextView tvPriceLbl,
      TextView tvQualityText, TextView tvRate, TextView tvSetDesc, TextView tvTitle,
      RelativeLayout viewSelector, ImageView whatsAppShareFAB) {
    // Java requires the superclass constructor to run first; it receives the binding component,
    // root view and local field count unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.addToCartTV = addToCartTV;
    this.addToCartWishlistLL = addToCartWishlistLL;
    this.addToCartWishlistLaySpace = addToCartWishlistLaySpace;
    this.addToWebsiteButtonCV = addToWebsiteButtonCV;
    this.addToWebsiteTV = addToWebsiteTV;
    this.addedToWebsiteLL = addedToWebsiteLL;
    this.addtoCartButton = addtoCartButton;
    this.backgroundCutLay = backgroundCutLay;
    this.buyingPriceLay = buyingPriceLay;
    this.cardView = cardView;
    this.codNotAvailableLay = codNotAvailableLay;
    this.codNotAvailableTV = codNotAvailableTV;
    this.creditPriceLabelTV = creditPriceLabelTV;
    this.creditPriceLay = creditPriceLay;
    this.creditPriceTV = creditPriceTV;
    this.discountLL = discountLL;
    this.discountTV = discountTV;
    this.dispatchDelayLay = dispatchDelayLay;
    this.dispatchDelayTV = dispatchDelayTV;
    this.flImage = flImage;
    this.ivPopupMenu = ivPopupMenu;
    this.ivProductImage = ivProductImage;
    this.llQualityText = llQualityText;
    this.marginLay = marginLay;
    this.marginTV = marginTV;
    this.minusButton = minusButton;
    this.mrpTV = mrpTV;
    this.mrpTagLay = mrpTagLay;
    this.optionNameTV = optionNameTV;
    this.outOfStockRL = outOfStockRL;
    this.pickupCityLL = pickupCityLL;
    this.plusButton = plusButton;
    this.qualityLL = qualityLL;
    this.quantityOrderTV = quantityOrderTV;
    this.rateLay = rateLay;
    this.ratingIV = ratingIV;
    this.rlContainer = rlContainer;
    this.selectMoreRL = selectMoreRL;
    this.shortListIV = shortListIV;
    this.showSimilarLay = showSimilarLay;
    this.sizeOptionSelectLay = sizeOptionSelectLay;
    this.sizeOptionSelectLayBG = sizeOptionSelectLayBG;
    this.sorStampIV = sorStampIV;
    this.sorTextRL = sorTextRL;
    this.sorTextTV = sorTextTV;
    this.specialTextLL = specialTextLL;
    this.specialTextTV = specialTextTV;
    this.triangleButton = triangleButton;
    this.tvPickupCity = tvPickupCity;
    this.tvPreviouslyOrdered = tvPreviouslyOrdered;
    this.tvPriceLbl = tvPriceLbl;
    this.tvQualityText = tvQualityText;
    this.tvRate = tvRate;
    this.tvSetDesc = tvSetDesc;
    this.tvTitle = tvTitle;
    this.viewSelector = viewSelector;
    this.whatsAppShareFAB = whatsAppShareFAB;
  }

  /**
   * Abstract, so the call dispatches to the subclass; the parameter is nullable, so passing null
   * to clear the adapter is within the contract.
   */
  public abstract void setAdapter(@Nullable ProductAdapter adapter);

  @Nullable
  public ProductAdapter getAdapter() {
    // Returns the stored field as is, null when no adapter has been assigned.
    return mAdapter;
  }

  /**
   * Takes a boxed Integer, so null is accepted; an int argument is autoboxed on the way in.
   */
  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    // Same boxed value as the field; check for null before using it as an int.
    return mPosition;
  }

  /**
   * Abstract like the other setters; null is allowed by the annotation.
   */
  public abstract void setViewModel(@Nullable ProductItemViewModel viewModel);

  @Nullable
  public ProductItemViewModel getViewModel() {
    // Returns the stored view model, or null before one is assigned.
    return mViewModel;
  }

  @NonNull
  public static ProductListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses DataBindingUtil's app-wide default component, which is null unless
    // DataBindingUtil.setDefaultComponent has been called.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // A null root with attachToRoot false means the layout is inflated with no parent, so layout
    // attributes on its root element have no parent to resolve against. The cast assumes the
    // library returns this binding type for product_list_item.
    return (ProductListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.product_list_item, null, false, _bindingComponent);
  }

  /**
   * Inside a list, passing the parent as root with attachToRoot false lets the root element's
   * layout attributes resolve against that parent while the list itself adds the view.
   */
  @NonNull
  public static ProductListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so this and the four-argument overload behave the same
    // when no component has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    // With attachToRoot true, the inflated layout is added to root as part of this call; the
    // returned binding still refers to the inflated item views.
    return (ProductListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.product_list_item, root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static ProductListItemBinding bind(@NonNull View view) {
    // Wraps a view that already exists instead of inflating a new one, again using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductListItemBinding bind(@NonNull View view,
      @Nullable Object _bindingComponent) {
    // The view must be the root of a product_list_item inflation: the layout id tells the library
    // which binding to build, and the cast assumes it is this class.
    return (ProductListItemBinding)ViewDataBinding.bind(_bindingComponent, view, R.layout.product_list_item);
  }
}
