/*
 * Exposes the mandate_item layout as a typed object that holds the verify TextView and the
 * EMandate displayed in the row. Instances come from the inflate overloads, which create the views
 * from the layout resource, or from bind, which wraps an existing view. The overloads without a
 * component delegate to the ones that take DataBindingUtil's default component. The subclass's
 * setEMandate writes the bindable field that getEMandate returns.
 */
package android.wholesalebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.mandate.EMandate;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class MandateItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView verifyTV;

  /**
   * Null until setEMandate is called; the subclass reads it on each binding pass.
   */
  @Bindable
  protected EMandate mEMandate;

  /**
   * Only verifyTV gets a public field; the other text views stay private in the subclass.
   */
  protected MandateItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView verifyTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.verifyTV = verifyTV;
  }

  public abstract void setEMandate(@Nullable EMandate EMandate);

  @Nullable
  public EMandate getEMandate() {
    return mEMandate;
  }

  @NonNull
  public static MandateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MandateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MandateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.mandate_item. root supplies layout parameters and receives the view only
    // when attachToRoot is true.
    return ViewDataBinding.<MandateItemBinding>inflateInternal(inflater, R.layout.mandate_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MandateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the row has no container layout parameters until it is added
    // to one.
    return ViewDataBinding.<MandateItemBinding>inflateInternal(inflater, R.layout.mandate_item, null, false, component);
  }

  public static MandateItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MandateItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a mandate_item layout.
    return (MandateItemBinding)bind(component, view, R.layout.mandate_item);
  }
}
