/*
 * Binds one product card in a list to a ProductItemViewModel, a ProductAdapter and an Integer
 * position. Each setter stores its variable, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits and writes view-model and product values into
 * the views, attaching click listeners only on a full invalidation. Each click listener carries a
 * numeric id, and _internalCallbackOnClick switches on that id to call the matching adapter method
 * with the current adapter, position and view model. The adapter and position are read only when a
 * click happens, so changing just those two updates no view.
 */
package android.wholesalebox.databinding;

import android.view.View;
import android.wholesalebox.BR;
import android.wholesalebox.R;
import android.wholesalebox.util.CustomDataBindingUtilsKt;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ProductListItemBindingImpl extends ProductListItemBinding implements android.wholesalebox.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout view ids to fixed slots 32 to 56 of the 57-slot bindings array that mapBindings
     * fills. The private constructor reads each slot by that index, so an id and its slot number
     * must stay paired.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // For example, R.id.rl_container goes to slot 32, which the private constructor later
        // casts to RelativeLayout.
        sViewsWithIds.put(R.id.rl_container, 32);
        sViewsWithIds.put(R.id.fl_image, 33);
        sViewsWithIds.put(R.id.iv_popup_menu, 34);
        sViewsWithIds.put(R.id.sizeOptionSelectLayBG, 35);
        sViewsWithIds.put(R.id.sizeOptionSelectLay, 36);
        sViewsWithIds.put(R.id.optionNameTV, 37);
        sViewsWithIds.put(R.id.minusButton, 38);
        sViewsWithIds.put(R.id.quantityOrderTV, 39);
        sViewsWithIds.put(R.id.plusButton, 40);
        sViewsWithIds.put(R.id.addtoCartButton, 41);
        sViewsWithIds.put(R.id.discountLL, 42);
        sViewsWithIds.put(R.id.discountTV, 43);
        sViewsWithIds.put(R.id.triangleButton, 44);
        sViewsWithIds.put(R.id.marginLay, 45);
        sViewsWithIds.put(R.id.rateLay, 46);
        sViewsWithIds.put(R.id.buyingPriceLay, 47);
        sViewsWithIds.put(R.id.tv_price_lbl, 48);
        sViewsWithIds.put(R.id.creditPriceLay, 49);
        sViewsWithIds.put(R.id.qualityLL, 50);
        sViewsWithIds.put(R.id.codNotAvailableTV, 51);
        sViewsWithIds.put(R.id.addToCartWishlistLaySpace, 52);
        sViewsWithIds.put(R.id.ratingIV, 53);
        sViewsWithIds.put(R.id.addToCartWishlistLL, 54);
        sViewsWithIds.put(R.id.view_selector, 55);
        sViewsWithIds.put(R.id.selectMoreRL, 56);
    }

    // various OnClickListener
    private final android.view.View.OnClickListener mAddToCartListener;
    /**
     * All six listeners are created once in the constructor. executeBindings attaches them only
     * when bit 0x8 is set. Each carries a source id, for example 6 for this one, that
     * _internalCallbackOnClick switches on.
     */
    private final android.view.View.OnClickListener mShortListListener;
    private final android.view.View.OnClickListener mShowSimilarListener;
    private final android.view.View.OnClickListener mAddToWebsiteListener;
    private final android.view.View.OnClickListener mCardClickListener;
    private final android.view.View.OnClickListener mWhatsAppListener;
    /**
     * Pending-change bits are 0x1 for the adapter, 0x2 for the position, 0x4 for the view model
     * and 0x8 for a full rebind. The field starts at -1 (all bits set), but the constructor's call
     * to invalidateAll replaces that with 8 before any binding runs. Every method reads and writes
     * it under synchronized(this).
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view and collects 57 views, placing the ids listed in
     * sViewsWithIds at their given slots, then hands the array to the private constructor.
     */
    public ProductListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 57, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each bindings slot to a view type in the order the superclass constructor expects its
     * parameters. If a slot holds a view of another type, a ClassCastException is thrown here. The
     * local field count of 0 matches onFieldChange having no observed fields.
     */
    private ProductListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[29]
            , (android.widget.LinearLayout) bindings[54]
            , (android.view.View) bindings[52]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.Button) bindings[41]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[47]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.TextView) bindings[43]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.FrameLayout) bindings[33]
            , (android.widget.ImageView) bindings[34]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.TextView) bindings[10]
            , (android.widget.Button) bindings[38]
            , (android.widget.TextView) bindings[19]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.TextView) bindings[37]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.Button) bindings[40]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.TextView) bindings[39]
            , (android.widget.RelativeLayout) bindings[46]
            , (android.widget.ImageView) bindings[53]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.RelativeLayout) bindings[56]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[44]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[11]
            , (android.widget.RelativeLayout) bindings[55]
            , (android.widget.ImageView) bindings[5]
            );
        // Clears the tag of each of the 32 views that executeBindings later updates or attaches a
        // listener to.
        this.addToCartTV.setTag(null);
        this.addToWebsiteButtonCV.setTag(null);
        this.addToWebsiteTV.setTag(null);
        this.addedToWebsiteLL.setTag(null);
        this.backgroundCutLay.setTag(null);
        this.cardView.setTag(null);
        this.codNotAvailableLay.setTag(null);
        this.creditPriceLabelTV.setTag(null);
        this.creditPriceTV.setTag(null);
        this.dispatchDelayLay.setTag(null);
        this.dispatchDelayTV.setTag(null);
        this.ivProductImage.setTag(null);
        this.llQualityText.setTag(null);
        this.marginTV.setTag(null);
        this.mrpTV.setTag(null);
        this.mrpTagLay.setTag(null);
        this.outOfStockRL.setTag(null);
        this.pickupCityLL.setTag(null);
        this.shortListIV.setTag(null);
        this.showSimilarLay.setTag(null);
        this.sorStampIV.setTag(null);
        this.sorTextRL.setTag(null);
        this.sorTextTV.setTag(null);
        this.specialTextLL.setTag(null);
        this.specialTextTV.setTag(null);
        this.tvPickupCity.setTag(null);
        this.tvPreviouslyOrdered.setTag(null);
        this.tvQualityText.setTag(null);
        this.tvRate.setTag(null);
        this.tvSetDesc.setTag(null);
        this.tvTitle.setTag(null);
        this.whatsAppShareFAB.setTag(null);
        // Tags the root view with this binding.
        setRootTag(root);
        // listeners
        mAddToCartListener = new android.wholesalebox.generated.callback.OnClickListener(this, 5);
        mShortListListener = new android.wholesalebox.generated.callback.OnClickListener(this, 6);
        mShowSimilarListener = new android.wholesalebox.generated.callback.OnClickListener(this, 3);
        mAddToWebsiteListener = new android.wholesalebox.generated.callback.OnClickListener(this, 4);
        mCardClickListener = new android.wholesalebox.generated.callback.OnClickListener(this, 1);
        mWhatsAppListener = new android.wholesalebox.generated.callback.OnClickListener(this, 2);
        // Sets the flags to 8 and requests a rebind. The first executeBindings therefore attaches
        // the listeners and writes every display view, even if no variable has been set yet.
        invalidateAll();
    }

    /**
     * Overwrites any pending bits with 8 alone. Because 8 passes both the 0x8 and the 0xc tests in
     * executeBindings, everything is still rebound from the current fields.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 8L;
        }
        requestRebind();
    }

    /**
     * Returns true from the moment a setter or invalidateAll sets a bit until the next
     * executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a variable to its typed setter based on its BR id. Any id other than adapter, position
     * or viewModel leaves the binding unchanged and returns false. A value of the wrong class for
     * a known id fails its cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Starts true and is cleared only in the final else branch, for unknown ids.
        boolean variableSet = true;
        if (BR.adapter == variableId) {
            setAdapter((android.wholesalebox.ui.adapter.ProductAdapter) variable);
        }
        else if (BR.position == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((android.wholesalebox.ui.productListing.ProductItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the adapter and sets bit 0x1. executeBindings has no step for that bit, so the
     * adapter only matters when a click callback reads mAdapter.
     */
    @Override
    public void setAdapter(@Nullable android.wholesalebox.ui.adapter.ProductAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.adapter);
        super.requestRebind();
    }
    /**
     * Sets bit 0x2, but no view is updated. For example, with flags 0x2, both 0x2 & 0xc and 0x2 &
     * 0x8 are 0, so the position reaches the adapter only through click callbacks.
     */
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    /**
     * Sets bit 0x4, which falls inside the mask 0xc. The next executeBindings then rereads every
     * view-model and product value and rewrites all display views, but does not reattach the
     * listeners.
     */
    @Override
    public void setViewModel(@Nullable android.wholesalebox.ui.productListing.ProductItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * No observable fields are registered (the local field count is 0), so a field change never
     * triggers a rebind. Views refresh only through the setters or invalidateAll.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Writes state into the views in a single pass. Listeners are attached under bit 0x8, and
     * display values are written under 0xc, that is when bit 0x4 or bit 0x8 is set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step. A setter that runs during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelShowSpecialTextLL = false;
        // Copies mViewModel into a local once, so a concurrent setViewModel cannot swap it partway
        // through the reads below.
        android.wholesalebox.ui.productListing.ProductItemViewModel viewModel = mViewModel;
        java.lang.String sorEnabledListPageText = null;
        java.lang.String specialTextSpecialText = null;
        java.lang.String viewModelMarginTextToDisplay = null;
        java.lang.String expectedDispatchDateStringProductExpectedDispatchDateString = null;
        java.lang.String nameProductName = null;
        java.lang.String setDescriptionProductSetDescription = null;
        java.lang.String pickupCityProductPickupCity = null;
        int viewModelQualityBackgroundColor = 0;
        boolean viewModelShowOutOfStock = false;
        java.lang.String viewModelPriceToDisplay = null;
        android.wholesalebox.rest.model.product.Product product = null;
        java.lang.String viewModelCreditPrice = null;
        boolean viewModelShowPickupCity = false;
        boolean viewModelIsSOREnabled = false;
        boolean viewModelShowPreviouslyOrderedTag = false;
        java.lang.String thumbImageProductThumbImage = null;
        java.lang.String qualityTagProductQualityTag = null;
        int productShortListDrawable = 0;
        int viewModelQualityTextColor = 0;
        boolean viewModelShowCreditPrice = false;
        boolean viewModelShowQualityTag = false;
        boolean viewModelShowSetDescription = false;
        java.lang.CharSequence mrpTextToDisplayProductMrpTextToDisplay = null;
        boolean viewModelShowMrpTag = false;
        boolean viewModelShowMarginTV = false;
        boolean viewModelUseCompatPadding = false;
        boolean viewModelShowCodNotAvailableTag = false;
        int productMarginTVBackgroundColor = 0;
        boolean viewModelShowAddToWebsiteTV = false;
        boolean viewModelShowAddToWebsiteButton = false;
        boolean viewModelShowDispatchDelayTag = false;
        boolean viewModelShowAddedToWebsiteLL = false;
        boolean viewModelShowPriceCut = false;

        // With a null view model, every flag below stays false, every text stays null and every
        // color or drawable stays 0. Those defaults are still written to the views in the later
        // 0xc block.
        if ((dirtyFlags & 0xcL) != 0) {



                // All view-model getters run here, before any view is written. The product used
                // for the product-derived fields also comes from this view model.
                if (viewModel != null) {
                    // read viewModel.showSpecialTextLL
                    viewModelShowSpecialTextLL = viewModel.getShowSpecialTextLL();
                    // read viewModel.showOutOfStock
                    viewModelShowOutOfStock = viewModel.getShowOutOfStock();
                    // read viewModel.marginTextToDisplay
                    viewModelMarginTextToDisplay = viewModel.getMarginTextToDisplay();
                    // read viewModel.showCreditPrice
                    viewModelShowCreditPrice = viewModel.getShowCreditPrice();
                    // read viewModel.showMarginTV
                    viewModelShowMarginTV = viewModel.getShowMarginTV();
                    // read viewModel.product
                    product = viewModel.getProduct();
                    // read viewModel.showCodNotAvailableTag
                    viewModelShowCodNotAvailableTag = viewModel.getShowCodNotAvailableTag();
                    // read viewModel.showAddToWebsiteTV
                    viewModelShowAddToWebsiteTV = viewModel.getShowAddToWebsiteTV();
                    // read viewModel.showPriceCut
                    viewModelShowPriceCut = viewModel.getShowPriceCut();
                    // read viewModel.showPreviouslyOrderedTag
                    viewModelShowPreviouslyOrderedTag = viewModel.getShowPreviouslyOrderedTag();
                    // read viewModel.showAddedToWebsiteLL
                    viewModelShowAddedToWebsiteLL = viewModel.getShowAddedToWebsiteLL();
                    // read viewModel.qualityBackgroundColor
                    viewModelQualityBackgroundColor = viewModel.getQualityBackgroundColor();
                    // read viewModel.showAddToWebsiteButton
                    viewModelShowAddToWebsiteButton = viewModel.getShowAddToWebsiteButton();
                    // read viewModel.useCompatPadding
                    viewModelUseCompatPadding = viewModel.getUseCompatPadding();
                    // read viewModel.showQualityTag
                    viewModelShowQualityTag = viewModel.getShowQualityTag();
                    // read viewModel.isSOREnabled
                    viewModelIsSOREnabled = viewModel.isSOREnabled();
                    // read viewModel.priceToDisplay
                    viewModelPriceToDisplay = viewModel.getPriceToDisplay();
                    // read viewModel.qualityTextColor
                    viewModelQualityTextColor = viewModel.getQualityTextColor();
                    // read viewModel.showPickupCity
                    viewModelShowPickupCity = viewModel.getShowPickupCity();
                    // read viewModel.creditPrice
                    viewModelCreditPrice = viewModel.getCreditPrice();
                    // read viewModel.showMrpTag
                    viewModelShowMrpTag = viewModel.getShowMrpTag();
                    // read viewModel.showDispatchDelayTag
                    viewModelShowDispatchDelayTag = viewModel.getShowDispatchDelayTag();
                    // read viewModel.showSetDescription
                    viewModelShowSetDescription = viewModel.getShowSetDescription();
                }


                // A view model whose product is null still supplies its own flags, texts and
                // colors. Every product-derived value then stays null or 0.
                if (product != null) {
                    // read product.specialText
                    specialTextSpecialText = product.getSpecialText();
                    // read product.setDescription
                    setDescriptionProductSetDescription = product.getSetDescription();
                    // read product.expectedDispatchDateString
                    expectedDispatchDateStringProductExpectedDispatchDateString = product.getExpectedDispatchDateString();
                    // read product.pickupCity
                    pickupCityProductPickupCity = product.getPickupCity();
                    // read product.shortListDrawable
                    productShortListDrawable = product.getShortListDrawable();
                    // read product.sorEnabledListPageText
                    sorEnabledListPageText = product.getSorEnabledListPageText();
                    // read product.name
                    nameProductName = product.getName();
                    // read product.mrpTextToDisplay
                    mrpTextToDisplayProductMrpTextToDisplay = product.getMrpTextToDisplay();
                    // read product.qualityTag
                    qualityTagProductQualityTag = product.getQualityTag();
                    // read product.thumbImage
                    thumbImageProductThumbImage = product.getThumbImage();
                    // read product.marginTVBackgroundColor
                    productMarginTVBackgroundColor = product.getMarginTVBackgroundColor();
                }
        }
        // Listeners are attached only on a full invalidation. They read the adapter, position and
        // view model at click time, so later setter calls never need to reattach them.
        if ((dirtyFlags & 0x8L) != 0) {

            this.addToCartTV.setOnClickListener(mAddToCartListener);
            this.addToWebsiteButtonCV.setOnClickListener(mAddToWebsiteListener);
            this.cardView.setOnClickListener(mCardClickListener);
            this.shortListIV.setOnClickListener(mShortListListener);
            this.showSimilarLay.setOnClickListener(mShowSimilarListener);
            this.whatsAppShareFAB.setOnClickListener(mWhatsAppListener);
        }
        // Uses the same mask as the read block, so the values written here are always the ones
        // read earlier in this same pass.
        if ((dirtyFlags & 0xcL) != 0) {

            // Each goneUnless call receives a flag read above. When viewModel is null, all of
            // these calls receive false.
            CustomDataBindingUtilsKt.goneUnless(this.addToWebsiteButtonCV, viewModelShowAddToWebsiteButton);
            CustomDataBindingUtilsKt.goneUnless(this.addToWebsiteTV, viewModelShowAddToWebsiteTV);
            CustomDataBindingUtilsKt.goneUnless(this.addedToWebsiteLL, viewModelShowAddedToWebsiteLL);
            CustomDataBindingUtilsKt.goneUnless(this.backgroundCutLay, viewModelShowPriceCut);
            this.cardView.setUseCompatPadding(viewModelUseCompatPadding);
            CustomDataBindingUtilsKt.goneUnless(this.codNotAvailableLay, viewModelShowCodNotAvailableTag);
            CustomDataBindingUtilsKt.goneUnless(this.creditPriceLabelTV, viewModelShowCreditPrice);
            CustomDataBindingUtilsKt.goneUnless(this.creditPriceTV, viewModelShowCreditPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.creditPriceTV, viewModelCreditPrice);
            CustomDataBindingUtilsKt.goneUnless(this.dispatchDelayLay, viewModelShowDispatchDelayTag);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dispatchDelayTV, expectedDispatchDateStringProductExpectedDispatchDateString);
            // The product image comes from product.thumbImage through setColoredDrawable. When
            // there is no product, it receives a null string.
            CustomDataBindingUtilsKt.setColoredDrawable(this.ivProductImage, thumbImageProductThumbImage);
            CustomDataBindingUtilsKt.goneUnless(this.llQualityText, viewModelShowQualityTag);
            CustomDataBindingUtilsKt.setUnResolvedBackgroundColor(this.llQualityText, viewModelQualityBackgroundColor);
            CustomDataBindingUtilsKt.goneUnless(this.marginTV, viewModelShowMarginTV);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.marginTV, viewModelMarginTextToDisplay);
            // marginTV takes its text and visibility from the view model but its background color
            // from the product. With a null product, the color passed is 0 while the view-model
            // text is still written.
            CustomDataBindingUtilsKt.setUnResolvedBackgroundColor(this.marginTV, productMarginTVBackgroundColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mrpTV, mrpTextToDisplayProductMrpTextToDisplay);
            CustomDataBindingUtilsKt.goneUnless(this.mrpTagLay, viewModelShowMrpTag);
            CustomDataBindingUtilsKt.goneUnless(this.outOfStockRL, viewModelShowOutOfStock);
            CustomDataBindingUtilsKt.goneUnless(this.pickupCityLL, viewModelShowPickupCity);
            // The shortlist icon comes from the product's shortListDrawable int. When there is no
            // product, it receives 0.
            CustomDataBindingUtilsKt.setImageSource(this.shortListIV, productShortListDrawable);
            // sorStampIV and sorTextRL share the single isSOREnabled flag.
            CustomDataBindingUtilsKt.goneUnless(this.sorStampIV, viewModelIsSOREnabled);
            CustomDataBindingUtilsKt.goneUnless(this.sorTextRL, viewModelIsSOREnabled);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sorTextTV, sorEnabledListPageText);
            // specialTextLL is the only view here driven by invisibleUnless rather than
            // goneUnless.
            CustomDataBindingUtilsKt.invisibleUnless(this.specialTextLL, viewModelShowSpecialTextLL);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.specialTextTV, specialTextSpecialText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPickupCity, pickupCityProductPickupCity);
            CustomDataBindingUtilsKt.goneUnless(this.tvPreviouslyOrdered, viewModelShowPreviouslyOrderedTag);
            CustomDataBindingUtilsKt.setUnResolvedTextColor(this.tvQualityText, viewModelQualityTextColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvQualityText, qualityTagProductQualityTag);
            // tvRate shows the view model's priceToDisplay, not a product field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRate, viewModelPriceToDisplay);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSetDesc, setDescriptionProductSetDescription);
            CustomDataBindingUtilsKt.goneUnless(this.tvSetDesc, viewModelShowSetDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, nameProductName);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each listener in the constructor: 1 is cardView, 2 is
        // whatsAppShareFAB, 3 is showSimilarLay, 4 is addToWebsiteButtonCV, 5 is addToCartTV and 6
        // is shortListIV. Any other id does nothing.
        switch(sourceId) {
            // Fields are copied into locals before the check, so the null test and the call use
            // the same adapter reference.
            case 1: {
                // localize variables for thread safety
                // adapter
                android.wholesalebox.ui.adapter.ProductAdapter adapter = mAdapter;
                // adapter != null
                boolean adapterJavaLangObjectNull = false;
                // position
                java.lang.Integer position = mPosition;



                // Only a null adapter skips the call. A null position is passed unchanged to
                // onItemClick.
                adapterJavaLangObjectNull = (adapter) != (null);
                if (adapterJavaLangObjectNull) {




                    adapter.onItemClick(position);
                }
                break;
            }
            // This click uses the same adapter-only null check as case 1, and the position may be
            // null.
            case 2: {
                // localize variables for thread safety
                // adapter
                android.wholesalebox.ui.adapter.ProductAdapter adapter = mAdapter;
                // adapter != null
                boolean adapterJavaLangObjectNull = false;
                // position
                java.lang.Integer position = mPosition;



                adapterJavaLangObjectNull = (adapter) != (null);
                if (adapterJavaLangObjectNull) {




                    adapter.onWhatsAppShareClick(position);
                }
                break;
            }
            // Requires both the adapter and the view model. The product is read from the view
            // model at click time, so it matches the current view model even if executeBindings
            // has not yet rebound the views.
            case 3: {
                // localize variables for thread safety
                // adapter
                android.wholesalebox.ui.adapter.ProductAdapter adapter = mAdapter;
                // adapter != null
                boolean adapterJavaLangObjectNull = false;
                // viewModel
                android.wholesalebox.ui.productListing.ProductItemViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                adapterJavaLangObjectNull = (adapter) != (null);
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // Both null tests are made before the call, so getProduct is never called on a
                // null view model.
                if (adapterJavaLangObjectNull && viewModelJavaLangObjectNull) {




                    adapter.showSimilarProduct(viewModel.getProduct());
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // position
                java.lang.Integer position = mPosition;
                // adapter
                android.wholesalebox.ui.adapter.ProductAdapter adapter = mAdapter;
                // adapter != null
                boolean adapterJavaLangObjectNull = false;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                android.wholesalebox.ui.productListing.ProductItemViewModel viewModel = mViewModel;



                adapterJavaLangObjectNull = (adapter) != (null);
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (adapterJavaLangObjectNull && viewModelJavaLangObjectNull) {




                    // The product comes from the view model at click time, while position comes
                    // from mPosition and may be null.
                    adapter.addProductToWebsite(viewModel.getProduct(), position);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // position
                java.lang.Integer position = mPosition;
                // adapter
                android.wholesalebox.ui.adapter.ProductAdapter adapter = mAdapter;
                // adapter != null
                boolean adapterJavaLangObjectNull = false;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                android.wholesalebox.ui.productListing.ProductItemViewModel viewModel = mViewModel;



                adapterJavaLangObjectNull = (adapter) != (null);
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (adapterJavaLangObjectNull && viewModelJavaLangObjectNull) {




                    // The click is silently ignored if either the adapter or the view model is
                    // null.
                    adapter.onAddToCart(viewModel.getProduct(), position);
                }
                break;
            }
            // A shortlist click needs only the adapter, and the position is passed even if it is
            // null.
            case 6: {
                // localize variables for thread safety
                // position
                java.lang.Integer position = mPosition;
                // adapter != null
                boolean adapterJavaLangObjectNull = false;
                // adapter
                android.wholesalebox.ui.adapter.ProductAdapter adapter = mAdapter;



                adapterJavaLangObjectNull = (adapter) != (null);
                if (adapterJavaLangObjectNull) {




                    adapter.onShortProductClick(position);
                }
                break;
            }
        }
    }
}
