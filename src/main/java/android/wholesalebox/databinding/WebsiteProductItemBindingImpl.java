/*
 * Binds a website product list item to a WebsiteProductViewModel that it observes. setWpvm
 * registers the model, and the model's property notifications arrive through onFieldChange and
 * become dirty bits. executeBindings then reads only the getters behind the set bits and pushes
 * the values into the tagged views. The bits are 0x1 for a new model or an all-properties change,
 * 0x2 image, 0x4 stock, 0x8 name, 0x10 price and 0x20 full rebind. Five click listeners are
 * attached on a full rebind and route by numeric id to the model's image, edit and remove actions.
 */
package android.wholesalebox.databinding;

import android.view.View;
import android.wholesalebox.BR;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implements the Listener so the five click wrappers can call _internalCallbackOnClick with their
 * ids.
 */
public class WebsiteProductItemBindingImpl extends WebsiteProductItemBinding implements android.wholesalebox.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts or id-only views, so all fifteen views are found by tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    /**
     * These unnamed views are kept privately because executeBindings sets their visibility, text
     * or click listener.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView12;
    @NonNull
    private final android.widget.LinearLayout mboundView13;
    @NonNull
    private final android.widget.LinearLayout mboundView14;
    @NonNull
    private final android.widget.RelativeLayout mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    // OnClick Listeners for views
    private final android.view.View.OnClickListener mCallback17;
    /**
     * The field numbers do not match the callback ids: 17 carries id 1, 18 id 2, 19 id 3, 20 id 4
     * and 21 id 5.
     */
    private final android.view.View.OnClickListener mCallback21;
    private final android.view.View.OnClickListener mCallback19;
    private final android.view.View.OnClickListener mCallback20;
    private final android.view.View.OnClickListener mCallback18;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public WebsiteProductItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the fifteen tagged views at indices 0 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private WebsiteProductItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 means slot 0 is the observed model. Indices passed up: 7
        // editProductIV, 1 imageRL, 0 mainLayout (the root), 4 name, 10 outOfStockSC, 2
        // productImageSDV, 9 stockSC.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[10]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (androidx.appcompat.widget.SwitchCompat) bindings[9]
            );
        // The tags were only needed to find the views, so they are cleared once each view is
        // captured.
        this.editProductIV.setTag(null);
        this.imageRL.setTag(null);
        this.mainLayout.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.LinearLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.name.setTag(null);
        this.outOfStockSC.setTag(null);
        this.productImageSDV.setTag(null);
        this.stockSC.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new android.wholesalebox.generated.callback.OnClickListener(this, 1);
        mCallback21 = new android.wholesalebox.generated.callback.OnClickListener(this, 5);
        mCallback19 = new android.wholesalebox.generated.callback.OnClickListener(this, 3);
        mCallback20 = new android.wholesalebox.generated.callback.OnClickListener(this, 4);
        // In _internalCallbackOnClick, ids 1 to 5 lead to image, edit, remove, edit and remove.
        mCallback18 = new android.wholesalebox.generated.callback.OnClickListener(this, 2);
        // Sets the full-rebind bit, so the first pass attaches the listeners and fills every view
        // even with no model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with just 0x20. Every mask in
                // executeBindings includes 0x20, so all blocks run on a full rebind.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.wpvm is accepted; other ids return false and change nothing.
        if (BR.wpvm == variableId) {
            setWpvm((android.wholesalebox.ui.customerWebsite.viewmodel.WebsiteProductViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setWpvm(@Nullable android.wholesalebox.ui.customerWebsite.viewmodel.WebsiteProductViewModel Wpvm) {
        // Registers the new model as observed slot 0 before storing it, so its later property
        // notifications reach onFieldChange with localFieldId 0.
        updateRegistration(0, Wpvm);
        this.mWpvm = Wpvm;
        synchronized(this) {
            // Every value mask except the listener one includes 0x1, so a new model refreshes all
            // values without reattaching listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.wpvm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists. A true result tells the base class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeWpvm((android.wholesalebox.ui.customerWebsite.viewmodel.WebsiteProductViewModel) object, fieldId);
        }
        return false;
    }
    // maps changed property ids of the view model to dirty flags
    private boolean onChangeWpvm(android.wholesalebox.ui.customerWebsite.viewmodel.WebsiteProductViewModel Wpvm, int fieldId) {
        // Each known property sets its own bit, so executeBindings re-reads just that value;
        // BR._all sets 0x1, the same bit a new model sets. Unknown ids return false and trigger
        // nothing. Example: a price change sets 0x10, and of the value blocks only those masked
        // 0x31 then run.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.productImage) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.productInStock) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.price) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and cleared under the lock, so a notification during the pass sets
            // new bits and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String wpvmPrice = null;
        int wpvmWidth = 0;
        java.lang.String wpvmName = null;
        boolean wpvmIsProductInStockNot = false;
        int wpvmHeight = 0;
        boolean wpvmIsProductInStock = false;
        boolean wpvmIsOrderedProduct = false;
        android.wholesalebox.ui.customerWebsite.viewmodel.WebsiteProductViewModel wpvm = mWpvm;
        boolean wpvmIsCustomProduct = false;
        java.lang.String wpvmProductImage = null;
        boolean wpvmJavaLangObjectNull = false;
        boolean wpvmShouldShowPrice = false;
        boolean wpvmIsWsbSelected = false;


        // 0x3f covers every bit; if none is set, nothing is read.
        if ((dirtyFlags & 0x3fL) != 0) {
            // These six values have no property bit of their own, so single-property notifications
            // never refresh them. They change only on a new model, BR._all or a full rebind, and a
            // null model gives false or 0 for each.
            if ((dirtyFlags & 0x21L) != 0) {

                    // read wpvm != null
                    wpvmJavaLangObjectNull = (wpvm) != (null);


                    // read wpvm != null ? wpvm.isCustomProduct() : false
                    wpvmIsCustomProduct = ((wpvmJavaLangObjectNull) ? (wpvm.isCustomProduct()) : (false));
                    // read wpvm != null ? wpvm.isOrderedProduct() : false
                    wpvmIsOrderedProduct = ((wpvmJavaLangObjectNull) ? (wpvm.isOrderedProduct()) : (false));
                    // read wpvm != null ? wpvm.getWidth() : 0
                    wpvmWidth = ((wpvmJavaLangObjectNull) ? (wpvm.getWidth()) : (0));
                    // read wpvm != null ? wpvm.getHeight() : 0
                    wpvmHeight = ((wpvmJavaLangObjectNull) ? (wpvm.getHeight()) : (0));
                    // read wpvm != null ? wpvm.isWsbSelected() : false
                    wpvmIsWsbSelected = ((wpvmJavaLangObjectNull) ? (wpvm.isWsbSelected()) : (false));
                    // read wpvm != null ? wpvm.getShouldShowPrice() : false
                    wpvmShouldShowPrice = ((wpvmJavaLangObjectNull) ? (wpvm.getShouldShowPrice()) : (false));
            }
            // Each mask pairs one property bit with 0x1 and 0x20: 0x29 name, 0x23 image, 0x31
            // price, 0x25 stock.
            if ((dirtyFlags & 0x29L) != 0) {

                    if (wpvm != null) {
                        // read wpvm.getName()
                        wpvmName = wpvm.getName();
                    }
            }
            if ((dirtyFlags & 0x23L) != 0) {

                    if (wpvm != null) {
                        // read wpvm.getProductImage()
                        wpvmProductImage = wpvm.getProductImage();
                    }
            }
            if ((dirtyFlags & 0x31L) != 0) {

                    if (wpvm != null) {
                        // read wpvm.getPrice()
                        wpvmPrice = wpvm.getPrice();
                    }
            }
            // With a null model inStock stays false, so its negation is true. The out-of-stock
            // views are then passed true and stockSC false.
            if ((dirtyFlags & 0x25L) != 0) {

                    if (wpvm != null) {
                        // read wpvm.isProductInStock()
                        wpvmIsProductInStock = wpvm.isProductInStock();
                    }


                    // read !wpvm.isProductInStock()
                    wpvmIsProductInStockNot = !wpvmIsProductInStock;
            }
        }

        // Listeners are set only on a full rebind. They read mWpvm when the click happens, so a
        // new model needs no new listeners.
        if ((dirtyFlags & 0x20L) != 0) {
            this.editProductIV.setOnClickListener(mCallback18);
            this.imageRL.setOnClickListener(mCallback17);
            this.mboundView12.setOnClickListener(mCallback19);
            this.mboundView13.setOnClickListener(mCallback20);
            this.mboundView14.setOnClickListener(mCallback21);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // editProductIV and mboundView11 get opposite values of isCustomProduct.
            android.wholesalebox.util.CustomDataBindingUtilsKt.goneUnless(this.editProductIV, !wpvmIsCustomProduct);
            // imageRL is handed the model's width and height; both are 0 when no model is set.
            android.wholesalebox.util.CustomDataBindingUtilsKt.setDrawable(this.imageRL, wpvmWidth, wpvmHeight);
            android.wholesalebox.util.CustomDataBindingUtilsKt.goneUnless(this.mboundView11, wpvmIsCustomProduct);
            android.wholesalebox.util.CustomDataBindingUtilsKt.goneUnless(this.mboundView14, wpvmIsWsbSelected);
            android.wholesalebox.util.CustomDataBindingUtilsKt.goneUnless(this.mboundView5, wpvmShouldShowPrice);
            android.wholesalebox.util.CustomDataBindingUtilsKt.goneUnless(this.mboundView8, wpvmIsOrderedProduct);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // mboundView3 and outOfStockSC follow the negated stock flag and stockSC the plain
            // one, so the two groups always receive opposite values.
            android.wholesalebox.util.CustomDataBindingUtilsKt.goneUnless(this.mboundView3, wpvmIsProductInStockNot);
            android.wholesalebox.util.CustomDataBindingUtilsKt.goneUnless(this.outOfStockSC, wpvmIsProductInStockNot);
            android.wholesalebox.util.CustomDataBindingUtilsKt.goneUnless(this.stockSC, wpvmIsProductInStock);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Runs for a price notification (0x10) as well as for a new model or full rebind.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, wpvmPrice);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, wpvmName);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            // productImageSDV gets the image string, which is null when no model is set.
            android.wholesalebox.util.CustomDataBindingUtilsKt.setDrawable(this.productImageSDV, wpvmProductImage);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Ids 2 and 4 both call clickedOnEditProduct, and ids 3 and 5 both call removeProduct. A
        // click that happens while no model is set does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // wpvm
                android.wholesalebox.ui.customerWebsite.viewmodel.WebsiteProductViewModel wpvm = mWpvm;
                // wpvm != null
                boolean wpvmJavaLangObjectNull = false;


                wpvmJavaLangObjectNull = (wpvm) != (null);
                if (wpvmJavaLangObjectNull) {



                    wpvm.showImageFullScreen();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // wpvm != null
                boolean wpvmJavaLangObjectNull = false;
                // wpvm
                android.wholesalebox.ui.customerWebsite.viewmodel.WebsiteProductViewModel wpvm = mWpvm;


                wpvmJavaLangObjectNull = (wpvm) != (null);
                if (wpvmJavaLangObjectNull) {



                    wpvm.clickedOnEditProduct();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // wpvm != null
                boolean wpvmJavaLangObjectNull = false;
                // wpvm
                android.wholesalebox.ui.customerWebsite.viewmodel.WebsiteProductViewModel wpvm = mWpvm;


                wpvmJavaLangObjectNull = (wpvm) != (null);
                if (wpvmJavaLangObjectNull) {



                    wpvm.removeProduct();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // wpvm != null
                boolean wpvmJavaLangObjectNull = false;
                // wpvm
                android.wholesalebox.ui.customerWebsite.viewmodel.WebsiteProductViewModel wpvm = mWpvm;


                wpvmJavaLangObjectNull = (wpvm) != (null);
                if (wpvmJavaLangObjectNull) {



                    wpvm.clickedOnEditProduct();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // wpvm != null
                boolean wpvmJavaLangObjectNull = false;
                // wpvm
                android.wholesalebox.ui.customerWebsite.viewmodel.WebsiteProductViewModel wpvm = mWpvm;


                wpvmJavaLangObjectNull = (wpvm) != (null);
                if (wpvmJavaLangObjectNull) {



                    wpvm.removeProduct();
                }
                break;
            }
        }
    }
}
