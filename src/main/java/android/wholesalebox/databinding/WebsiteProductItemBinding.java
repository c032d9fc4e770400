/*
 * Declares the typed holder for the website_product_item layout: seven public views found in that
 * layout, plus a slot for the WebsiteProductViewModel bound to it. Subclasses supply setWpvm and
 * the binding logic. The static inflate and bind methods create or wrap an instance through the
 * data binding library, using the default binding component when none is given.
 */
package android.wholesalebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.ui.customerWebsite.viewmodel.WebsiteProductViewModel;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class WebsiteProductItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView editProductIV;

  @NonNull
  public final RelativeLayout imageRL;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final SwitchCompat outOfStockSC;

  @NonNull
  public final SimpleDraweeView productImageSDV;

  @NonNull
  public final SwitchCompat stockSC;

  @Bindable
  protected WebsiteProductViewModel mWpvm;

  /**
   * _localFieldCount tells the base class how many observable objects the subclass will watch; the
   * views arrive already located and are only stored here.
   */
  protected WebsiteProductItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView editProductIV, RelativeLayout imageRL, LinearLayout mainLayout, TextView name,
      SwitchCompat outOfStockSC, SimpleDraweeView productImageSDV, SwitchCompat stockSC) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editProductIV = editProductIV;
    this.imageRL = imageRL;
    this.mainLayout = mainLayout;
    this.name = name;
    this.outOfStockSC = outOfStockSC;
    this.productImageSDV = productImageSDV;
    this.stockSC = stockSC;
  }

  public abstract void setWpvm(@Nullable WebsiteProductViewModel wpvm);

  @Nullable
  public WebsiteProductViewModel getWpvm() {
    // Returns null until a model has been set.
    return mWpvm;
  }

  @NonNull
  public static WebsiteProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WebsiteProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebsiteProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates website_product_item and returns the binding for it; with
    // attachToRoot false, the parent only supplies layout params and the caller adds the view.
    return ViewDataBinding.<WebsiteProductItemBinding>inflateInternal(inflater, R.layout.website_product_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static WebsiteProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view is inflated on its own with no parent layout
    // params.
    return ViewDataBinding.<WebsiteProductItemBinding>inflateInternal(inflater, R.layout.website_product_item, null, false, component);
  }

  public static WebsiteProductItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WebsiteProductItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from website_product_item instead of inflating a new one.
    return (WebsiteProductItemBinding)bind(component, view, R.layout.website_product_item);
  }
}
