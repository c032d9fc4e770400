/*
 * Declares the typed view fields and the bindable BannerItemViewModel for the product_page_banner
 * layout, and leaves setViewModel to a subclass. The static inflate methods inflate that layout,
 * and the bind methods wrap a view that is already inflated. Each returns the concrete binding
 * cast to this type. Overloads that take no component use DataBindingUtil's default component.
 */
package android.wholesalebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.ui.productListing.BannerItemViewModel;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class ProductPageBannerBinding extends ViewDataBinding {


    // Bindable data
    @Bindable
    protected BannerItemViewModel mViewModel;

    /**
     * These six views are passed in by the subclass constructor and fixed for the binding's
     * lifetime. They are marked non-null, so each one must be supplied.
     */
    @NonNull
    public final LinearLayout imageLL;
    @NonNull
    public final SimpleDraweeView imageSDV;
    @NonNull
    public final LinearLayout mainLL;
    @NonNull
    public final TextView textTV;
    @NonNull
    public final RelativeLayout youtubeRL;
    @NonNull
    public final SimpleDraweeView youtubeSDV;
    // Bindable Setters

    public abstract void setViewModel(@Nullable BannerItemViewModel ViewModel);
    // Variable Getters

    @Nullable
    public BannerItemViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * The first three arguments go to ViewDataBinding, and the six views are stored in parameter
     * order. A caller must pass them in exactly this order, because several share a type and a
     * mix-up would not fail to compile.
     */
    protected ProductPageBannerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout imageLL
        , SimpleDraweeView imageSDV
        , LinearLayout mainLL
        , TextView textTV
        , RelativeLayout youtubeRL
        , SimpleDraweeView youtubeSDV
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageLL = imageLL;
        this.imageSDV = imageSDV;
        this.mainLL = mainLL;
        this.textTV = textTV;
        this.youtubeRL = youtubeRL;
        this.youtubeSDV = youtubeSDV;
    }

    /**
     * Forwards root and attachToRoot unchanged, adding only the default component.
     */
    @NonNull
    public static ProductPageBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with a null parent and attachToRoot set to false, using the default component.
     */
    @NonNull
    public static ProductPageBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ProductPageBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // The layout id is fixed to product_page_banner, so the returned binding is always for
        // that layout.
        return (ProductPageBannerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.product_page_banner, null, false, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static ProductPageBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ProductPageBannerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.product_page_banner, root, attachToRoot, bindingComponent);
    }
    /**
     * Wraps a view already inflated from product_page_banner, using the default component.
     */
    public static ProductPageBannerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ProductPageBannerBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Looks up the binding for the given view against the product_page_banner layout id and
        // casts the result to this type.
        return (ProductPageBannerBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.product_page_banner);
    }
}
