/*
 * Gives typed access to the views of the inventory_management_activity layout and holds the
 * WebsiteProductViewModel variable bound to it. Callers get an instance from an inflate overload,
 * which builds the view tree from the layout resource, or from bind, which wraps a view already
 * inflated from that layout. Overloads without a component argument pass DataBindingUtil's default
 * component to the overloads that take one. The view fields are final and assigned once by the
 * constructor. The view model is stored by the subclass's setWpvm and read back through getWpvm.
 */
package android.wholesalebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.ui.customerWebsite.viewmodel.WebsiteProductViewModel;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class InventoryManagementActivityBinding extends ViewDataBinding {
  @NonNull
  public final CardView customProductCV;

  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final TextView progresTV;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Bindable backing field for the layout variable; getWpvm returns null until the subclass's
   * setWpvm has stored a value here.
   */
  @Bindable
  protected WebsiteProductViewModel mWpvm;

  /**
   * The subclass passes in the views it located in the inflated tree, plus the number of
   * observable fields it tracks. Each view is kept as a final public field, so callers reach it
   * directly instead of looking it up by id.
   */
  protected InventoryManagementActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView customProductCV, RecyclerView productList,
      TextView progresTV, ProgressBar progressBar, Toolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customProductCV = customProductCV;
    this.productList = productList;
    this.progresTV = progresTV;
    this.progressBar = progressBar;
    this.toolBar = toolBar;
  }

  public abstract void setWpvm(@Nullable WebsiteProductViewModel wpvm);

  @Nullable
  public WebsiteProductViewModel getWpvm() {
    return mWpvm;
  }

  @NonNull
  public static InventoryManagementActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static InventoryManagementActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InventoryManagementActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.inventory_management_activity. root supplies layout parameters and
    // receives the new tree only when attachToRoot is true.
    return ViewDataBinding.<InventoryManagementActivityBinding>inflateInternal(inflater, R.layout.inventory_management_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static InventoryManagementActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root view is detached and has no container layout
    // parameters.
    return ViewDataBinding.<InventoryManagementActivityBinding>inflateInternal(inflater, R.layout.inventory_management_activity, null, false, component);
  }

  public static InventoryManagementActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InventoryManagementActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of an inventory_management_activity layout.
    return (InventoryManagementActivityBinding)bind(component, view, R.layout.inventory_management_activity);
  }
}
