/*
 * Typed holder for the website_product_loading_retry_item layout: four public views and a
 * WebsiteProductViewModel slot. Subclasses implement setWpvm. The static inflate and bind
 * overloads create or wrap that layout through the data binding library, using the default binding
 * component when none is passed.
 */
package android.wholesalebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.ui.customerWebsite.viewmodel.WebsiteProductViewModel;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class WebsiteProductLoadingRetryItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout loadingLL;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final Button reOrderButton;

  @NonNull
  public final LinearLayout retryLL;

  /**
   * Filled by the subclass's setWpvm; getWpvm returns it as is, so it is null until a model is
   * set.
   */
  @Bindable
  protected WebsiteProductViewModel mWpvm;

  /**
   * The views arrive already located by the subclass; this constructor only keeps them, and
   * _localFieldCount tells the base class how many observables the subclass will watch.
   */
  protected WebsiteProductLoadingRetryItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout loadingLL, LinearLayout mainLayout, Button reOrderButton,
      LinearLayout retryLL) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingLL = loadingLL;
    this.mainLayout = mainLayout;
    this.reOrderButton = reOrderButton;
    this.retryLL = retryLL;
  }

  public abstract void setWpvm(@Nullable WebsiteProductViewModel wpvm);

  @Nullable
  public WebsiteProductViewModel getWpvm() {
    return mWpvm;
  }

  @NonNull
  public static WebsiteProductLoadingRetryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WebsiteProductLoadingRetryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebsiteProductLoadingRetryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent is used only for layout params and the caller adds the
    // view itself.
    return ViewDataBinding.<WebsiteProductLoadingRetryItemBinding>inflateInternal(inflater, R.layout.website_product_loading_retry_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static WebsiteProductLoadingRetryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the view is inflated on its own.
    return ViewDataBinding.<WebsiteProductLoadingRetryItemBinding>inflateInternal(inflater, R.layout.website_product_loading_retry_item, null, false, component);
  }

  public static WebsiteProductLoadingRetryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WebsiteProductLoadingRetryItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an existing view from website_product_loading_retry_item instead of inflating a new
    // one.
    return (WebsiteProductLoadingRetryItemBinding)bind(component, view, R.layout.website_product_loading_retry_item);
  }
}
