/*
 * Implements the wishlist product item binding by tracking changed variables as bits in
 * mDirtyFlags and redrawing only the views that depend on them. Setting adapter, position or
 * viewModel sets bit 0x1, 0x2 or 0x4 and requests a rebind; invalidateAll sets 0x8, which makes
 * every part of executeBindings run. executeBindings reads per-position adapter state and view
 * model and product fields, then drives visibility, text, image and background through
 * CustomDataBindingUtilsKt and TextViewBindingAdapter. Seven click listeners, attached on the full
 * pass, each carry a source id that _internalCallbackOnClick maps to an adapter call using the
 * variables current at click time.
 */
package android.wholesalebox.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.wholesalebox.BR;
import android.wholesalebox.R;
import android.wholesalebox.ui.adapter.WishListAdapter;
import android.wholesalebox.ui.productListing.ProductItemViewModel;
import android.wholesalebox.util.CustomDataBindingUtilsKt;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class WishlistProductItemBindingImpl extends WishlistProductItemBinding implements android.wholesalebox.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Views with no binding expressions are found by id and placed in slots 21 to 25 of the
        // 26-slot array; slots 0 to 20 come from binding tags.
        sViewsWithIds.put(R.id.discountLL, 21);
        sViewsWithIds.put(R.id.discountTV, 22);
        sViewsWithIds.put(R.id.triangleButton, 23);
        sViewsWithIds.put(in.wholesalebox.R.id.marginTV, 24);
        sViewsWithIds.put(R.id.codNotAvailableTV, 25);
    }

    // OnClickListeners
    private final View.OnClickListener mCallback6;
    /**
     * Each listener wraps a source id; the number in a field name is that id plus three, so
     * mCallback4 carries id 1 and is set on containerRL.
     */
    private final View.OnClickListener mCallback9;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback10;
    private final View.OnClickListener mCallback7;

    public WishlistProductItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 26 is the highest index used (25) plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private WishlistProductItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields are registered, so no variable is watched for property
        // changes and onFieldChange has nothing to route.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[25]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[24]
            , (android.widget.RelativeLayout) bindings[17]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[23]
            , (android.widget.ImageView) bindings[6]
            );
        // Clears the binding tags that mapBindings used to locate these tagged views.
        this.actionModeRL.setTag(null);
        this.addIV.setTag(null);
        this.addToCartTV.setTag(null);
        this.addToWebsiteButtonCV.setTag(null);
        this.addToWebsiteTV.setTag(null);
        this.addedToWebsiteLL.setTag(null);
        this.cardView.setTag(null);
        this.checkIV.setTag(null);
        this.codNotAvailableLay.setTag(null);
        this.containerRL.setTag(null);
        this.outOfStockRL.setTag(null);
        this.productImageSDV.setTag(null);
        this.productNameTV.setTag(null);
        this.shortListIV.setTag(null);
        this.showSimilarLay.setTag(null);
        this.sorStampIV.setTag(null);
        this.sorTextRL.setTag(null);
        this.sorTextTV.setTag(null);
        this.specialTextLL.setTag(null);
        this.specialTextTV.setTag(null);
        this.whatsAppShareFAB.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new android.wholesalebox.generated.callback.OnClickListener(this, 3);
        // These listeners are built only after super returns because each needs this as its
        // target; the number passed is the source id that _internalCallbackOnClick switches on.
        mCallback9 = new android.wholesalebox.generated.callback.OnClickListener(this, 6);
        mCallback5 = new android.wholesalebox.generated.callback.OnClickListener(this, 2);
        mCallback8 = new android.wholesalebox.generated.callback.OnClickListener(this, 5);
        mCallback4 = new android.wholesalebox.generated.callback.OnClickListener(this, 1);
        mCallback10 = new android.wholesalebox.generated.callback.OnClickListener(this, 7);
        mCallback7 = new android.wholesalebox.generated.callback.OnClickListener(this, 4);
        // Runs last, after every view and listener field is assigned, so the first pass can attach
        // the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is part of every mask tested in executeBindings (0xb, 0x9, 0xc and 0x8),
                // so this bit alone recomputes every view and attaches the listeners.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any variable bit or the full-rebind bit is still waiting for
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false, so the caller knows this layout has no such variable.
        if (BR.adapter == variableId) {
            setAdapter((WishListAdapter) variable);
        }
        else if (BR.position == variableId) {
            setPosition((Integer) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((ProductItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable WishListAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // Bit 0x1 lies in masks 0x9 and 0xb, so a new adapter re-reads showActionModeRL and
            // the three position-dependent adapter queries.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners registered on this binding for BR.adapter, then schedules the rebind.
        notifyPropertyChanged(BR.adapter);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x2 lies only in mask 0xb, so a new position re-queries showCheckIV, showAddIV
            // and getActionBackgroundColor but not showActionModeRL or the view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable ProductItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies only in mask 0xc, which re-reads the view model and its product.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no local fields were registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter called during this pass sets fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults (null, false, 0) are what the views receive whenever the adapter, the
        // view model or its product is null.
        java.lang.String viewModelProductShareMessage = null;
        java.lang.Integer position = mPosition;
        java.lang.String viewModelProductSorEnabledListPageText = null;
        boolean viewModelShowAddToWebsiteButton = false;
        java.lang.String viewModelProductThumbImage = null;
        android.wholesalebox.ui.productListing.ProductItemViewModel viewModel = mViewModel;
        boolean adapterShowCheckIVViewModelPositionBoolean = false;
        boolean viewModelShowOutOfStock = false;
        boolean adapterShowAddIVPositionBoolean = false;
        boolean viewModelProductShouldShowCODNotAvailable = false;
        android.wholesalebox.ui.adapter.WishListAdapter adapter = mAdapter;
        int adapterGetActionBackgroundColorPosition = 0;
        boolean viewModelShowAddedToWebsiteLL = false;
        android.wholesalebox.rest.model.product.Product viewModelProduct = null;
        boolean adapterShowActionModeRLAdapter = false;
        boolean viewModelProductShouldShowSpecialText = false;
        java.lang.String viewModelProductSpecialText = null;
        boolean viewModelProductIsSorEnabled = false;
        boolean viewModelProductShouldShowAddToWebsiteButton = false;

        if ((dirtyFlags & 0xbL) != 0) {
            // Example: after setAdapter alone, dirtyFlags is 0x1; both 0x1 & 0xb and 0x1 & 0x9 are
            // nonzero, so all four adapter queries run.
            if ((dirtyFlags & 0x9L) != 0) {
                if (adapter != null) {
                    // read adapter.showActionModeRL()
                    adapterShowActionModeRLAdapter = adapter.showActionModeRL();
                }
            }
            // safeUnbox turns a null position into 0, so in that case the adapter is queried for
            // position 0.
            int safeUnboxPosition = ViewDataBinding.safeUnbox(position);
            if (adapter != null) {
                // read adapter.showCheckIV(position)
                adapterShowCheckIVViewModelPositionBoolean = adapter.showCheckIV(safeUnboxPosition);
                // read adapter.showAddIV(position)
                adapterShowAddIVPositionBoolean = adapter.showAddIV(safeUnboxPosition);
                // read adapter.getActionBackgroundColor(position)
                adapterGetActionBackgroundColorPosition = adapter.getActionBackgroundColor(safeUnboxPosition);
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

                if (viewModel != null) {
                    // read viewModel.showAddedToWebsiteLL
                    viewModelShowAddedToWebsiteLL = viewModel.getShowAddedToWebsiteLL();
                    // read viewModel.showAddToWebsiteButton
                    viewModelShowAddToWebsiteButton = viewModel.getShowAddToWebsiteButton();
                    // read viewModel.showOutOfStock
                    viewModelShowOutOfStock = viewModel.getShowOutOfStock();
                    // read viewModel.product
                    viewModelProduct = viewModel.getProduct();
                }

                // The product is read only from a non-null view model; if getProduct returns null,
                // every product-derived value keeps its default.
                if (viewModelProduct != null) {
                    // read viewModel.product.thumbImage
                    viewModelProductThumbImage = viewModelProduct.getThumbImage();
                    // read viewModel.product.shareMessage
                    viewModelProductShareMessage = viewModelProduct.getShareMessage();
                    // read viewModel.product.sorEnabledListPageText
                    viewModelProductSorEnabledListPageText = viewModelProduct.getSorEnabledListPageText();
                    // read viewModel.product.shouldShowCODNotAvailable
                    viewModelProductShouldShowCODNotAvailable = viewModelProduct.shouldShowCODNotAvailable();
                    // read viewModel.product.specialText
                    viewModelProductSpecialText = viewModelProduct.getSpecialText();
                    // read viewModel.product.shouldShowSpecialText()
                    viewModelProductShouldShowSpecialText = viewModelProduct.shouldShowSpecialText();
                    // read viewModel.product.isSorEnabled
                    viewModelProductIsSorEnabled = viewModelProduct.isSorEnabled();
                    // read viewModel.product.shouldShowAddToWebsiteButton()
                    viewModelProductShouldShowAddToWebsiteButton = viewModelProduct.shouldShowAddToWebsiteButton();
                }
        }

        if ((dirtyFlags & 0xcL) != 0) {
            // The website button card follows the view model's flag, while its label follows the
            // product's own shouldShowAddToWebsiteButton.
            CustomDataBindingUtilsKt.goneUnless(this.addToWebsiteButtonCV, viewModelShowAddToWebsiteButton);
            CustomDataBindingUtilsKt.goneUnless(this.addToWebsiteTV, viewModelProductShouldShowAddToWebsiteButton);
            CustomDataBindingUtilsKt.goneUnless(this.addedToWebsiteLL, viewModelShowAddedToWebsiteLL);
            CustomDataBindingUtilsKt.goneUnless(this.codNotAvailableLay, viewModelProductShouldShowCODNotAvailable);
            CustomDataBindingUtilsKt.goneUnless(this.outOfStockRL, viewModelShowOutOfStock);
            CustomDataBindingUtilsKt.setColoredDrawable(this.productImageSDV, viewModelProductThumbImage);
            // The name view is filled with the product's shareMessage value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productNameTV, viewModelProductShareMessage);
            // The SOR stamp and the SOR text container both follow isSorEnabled.
            CustomDataBindingUtilsKt.goneUnless(this.sorStampIV, viewModelProductIsSorEnabled);
            CustomDataBindingUtilsKt.goneUnless(this.sorTextRL, viewModelProductIsSorEnabled);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sorTextTV, viewModelProductSorEnabledListPageText);
            CustomDataBindingUtilsKt.goneUnless(this.specialTextLL, viewModelProductShouldShowSpecialText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.specialTextTV, viewModelProductSpecialText);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            CustomDataBindingUtilsKt.goneUnless(this.actionModeRL, adapterShowActionModeRLAdapter);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Runs under 0xb even when showActionModeRL was not re-read, because the background
            // colour also depends on position.
            CustomDataBindingUtilsKt.setUnResolvedBackgroundColor(this.actionModeRL, adapterGetActionBackgroundColorPosition);
            CustomDataBindingUtilsKt.goneUnless(this.addIV, adapterShowAddIVPositionBoolean);
            CustomDataBindingUtilsKt.goneUnless(this.checkIV, adapterShowCheckIVViewModelPositionBoolean);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Listeners are attached only when bit 0x8 is set, which invalidateAll does; since
            // they read the variables at click time, later setter calls need no re-attachment.
            this.actionModeRL.setOnClickListener(mCallback10);
            this.addToCartTV.setOnClickListener(mCallback8);
            this.addToWebsiteButtonCV.setOnClickListener(mCallback7);
            this.containerRL.setOnClickListener(mCallback4);
            this.shortListIV.setOnClickListener(mCallback9);
            this.showSimilarLay.setOnClickListener(mCallback6);
            this.whatsAppShareFAB.setOnClickListener(mCallback5);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Ids map to views as 1 containerRL, 2 whatsAppShareFAB, 3 showSimilarLay, 4
        // addToWebsiteButtonCV, 5 addToCartTV, 6 shortListIV, 7 actionModeRL. A click is dropped
        // when the adapter is null, or, for ids 2 to 6, when the view model is null.
        switch(sourceId) {
            case 1: {
                // params
                Integer position = mPosition;
                WishListAdapter adapter = mAdapter;
                // booleans
                boolean adapterNonNull2 = (adapter != null) ? true : false;
                if (adapterNonNull2) {
                    // Position is passed boxed and may be null here, unlike in executeBindings,
                    // where it is unboxed to 0.
                    adapter.onItemClick(position);
                }
                break;
            }
            case 2: {
                // params
                WishListAdapter adapter = mAdapter;
                ProductItemViewModel viewModel = mViewModel;
                // booleans
                boolean adapterNonNull3 = (adapter != null) ? true : false;
                boolean viewModelNonNull1 = (viewModel != null) ? true : false;
                if (adapterNonNull3 && viewModelNonNull1) {
                    // The product is passed exactly as the view model returns it, which may be
                    // null.
                    adapter.onWhatsAppShare(viewModel.getProduct());
                }
                break;
            }
            case 3: {
                // params
                WishListAdapter adapter = mAdapter;
                ProductItemViewModel viewModel = mViewModel;
                // booleans
                boolean adapterNonNull2 = (adapter != null) ? true : false;
                boolean viewModelNonNull2 = (viewModel != null) ? true : false;
                if (adapterNonNull2 && viewModelNonNull2) {
                    adapter.showSimilarProduct(viewModel.getProduct());
                }
                break;
            }
            case 4: {
                // params
                Integer position = mPosition;
                WishListAdapter adapter = mAdapter;
                ProductItemViewModel viewModel = mViewModel;
                // booleans
                boolean adapterNonNull3 = (adapter != null) ? true : false;
                boolean viewModelNonNull3 = (viewModel != null) ? true : false;
                if (adapterNonNull3 && viewModelNonNull3) {
                    // Both product and current position go to the adapter; position may be null.
                    adapter.onAddToWebsite(viewModel.getProduct(), position);
                }
                break;
            }
            case 5: {
                // params
                Integer position = mPosition;
                WishListAdapter adapter = mAdapter;
                ProductItemViewModel viewModel = mViewModel;
                // booleans
                boolean adapterNonNull2 = (adapter != null) ? true : false;
                boolean viewModelNonNull4 = (viewModel != null) ? true : false;
                if (adapterNonNull2 && viewModelNonNull4) {
                    adapter.onAddToCart(viewModel.getProduct(), position);
                }
                break;
            }
            case 6: {
                // params
                Integer position = mPosition;
                WishListAdapter adapter = mAdapter;
                ProductItemViewModel viewModel = mViewModel;
                // booleans
                boolean adapterNonNull1 = (adapter != null) ? true : false;
                boolean viewModelNonNull5 = (viewModel != null) ? true : false;
                if (adapterNonNull1 && viewModelNonNull5) {
                    adapter.removeFromShortList(viewModel.getProduct(), position);
                }
                break;
            }
            case 7: {
                // params
                Integer position = mPosition;
                WishListAdapter adapter = mAdapter;
                // booleans
                boolean adapterNonNull3 = (adapter != null) ? true : false;
                if (adapterNonNull3) {
                    // Action-mode clicks need only the adapter, not the view model.
                    adapter.onActionModeClick(position);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): adapter
        flag 1 (0x2L): position
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
