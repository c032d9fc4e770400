/*
 * Gives typed access to the mandate list screen's views: the recycler of mandates, the message
 * text, the retry container and the toolbar. It also holds the MandateListVM bound to the layout.
 * Callers get an instance from inflate, which builds the tree from mandate_list_activity, or from
 * bind, which wraps a view already inflated from that layout. Overloads without a component pass
 * DataBindingUtil's default component to the versions that take one. The subclass's setViewModel
 * stores the view model that getViewModel returns.
 */
package android.wholesalebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.ui.mandate.MandateListVM;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class MandateListActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView mandateRV;

  @NonNull
  public final TextView messageTV;

  @NonNull
  public final LinearLayout retryLL;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Null until setViewModel runs. The subclass reads it fresh on every binding pass and on each
   * retry click.
   */
  @Bindable
  protected MandateListVM mViewModel;

  /**
   * The progress bar and the root layout are not passed up here; the subclass keeps them private.
   */
  protected MandateListActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView mandateRV, TextView messageTV, LinearLayout retryLL, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mandateRV = mandateRV;
    this.messageTV = messageTV;
    this.retryLL = retryLL;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable MandateListVM viewModel);

  @Nullable
  public MandateListVM getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MandateListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MandateListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MandateListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.mandate_list_activity. root supplies layout parameters and receives the
    // new tree only if attachToRoot is true.
    return ViewDataBinding.<MandateListActivityBinding>inflateInternal(inflater, R.layout.mandate_list_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MandateListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned tree is detached.
    return ViewDataBinding.<MandateListActivityBinding>inflateInternal(inflater, R.layout.mandate_list_activity, null, false, component);
  }

  public static MandateListActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MandateListActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a mandate_list_activity layout.
    return (MandateListActivityBinding)bind(component, view, R.layout.mandate_list_activity);
  }
}
