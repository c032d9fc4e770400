/*
 * Connects a banner card to a BannerItemViewModel: it holds the root CardView and six child views,
 * copies the model's visibility flags, colours, text and image URLs into them, and sends two kinds
 * of click back to the model. Dirty bits record what has changed: setViewModel and invalidateAll
 * set bits and ask for a rebind, and executeBindings later takes and clears those bits and pushes
 * values to the views. Click listeners are attached only on a full rebind. Each click reads the
 * current model when it happens, so replacing the model needs no new listeners.
 */
package android.wholesalebox.databinding;

import android.view.View;
import android.wholesalebox.BR;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implements the Listener so both click wrappers can call back into _internalCallbackOnClick with
 * their numeric id.
 */
public class ProductPageBannerBindingImpl extends ProductPageBannerBinding implements android.wholesalebox.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no extra id-only views, so mapBindings finds all seven
        // views through their tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    // OnClick Listeners for views
    private final android.view.View.OnClickListener mCallback3;
    /**
     * The field names do not match the source ids: mCallback3 carries id 2 and mCallback2 carries
     * id 1, so trace clicks by the constructor's arguments.
     */
    private final android.view.View.OnClickListener mCallback2;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the root once and returns the seven tagged views at indices 0 to 6, which
     * the private constructor then casts into fields.
     */
    public ProductPageBannerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ProductPageBannerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, so changes inside the model are not picked
        // up until setViewModel or invalidateAll runs again. Indices used: 3 imageLL, 4 imageSDV,
        // 1 mainLL, 2 textTV, 5 youtubeRL, 6 youtubeSDV, and 0 is the root card.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[6]
            );
        // The tags were only needed to find the views, so they are cleared once each view is
        // captured.
        this.imageLL.setTag(null);
        this.imageSDV.setTag(null);
        this.mainLL.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.textTV.setTag(null);
        this.youtubeRL.setTag(null);
        this.youtubeSDV.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new android.wholesalebox.generated.callback.OnClickListener(this, 2);
        // These ids are what _internalCallbackOnClick switches on: 1 for the card, 2 for the
        // YouTube area.
        mCallback2 = new android.wholesalebox.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty, so the first pass sets the listeners and all values even before
        // any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. The field starts with all bits set, and this
                // narrows it to the full-rebind bit 0x2, which both the value block (mask 0x3) and
                // the listener block test.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one left by a change made during a pass, means a rebind is
            // still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is accepted, and any other id leaves state untouched and returns
        // false. A value of the wrong type throws ClassCastException at the cast.
        if (BR.viewModel == variableId) {
            setViewModel((android.wholesalebox.ui.productListing.BannerItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable android.wholesalebox.ui.productListing.BannerItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 refreshes the view values but not the listeners, which stay from the full
            // pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so there are no field changes to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and cleared under the lock. A change that arrives mid-pass therefore
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelBackgroundText = null;
        android.wholesalebox.rest.model.Banner viewModelBannerItem = null;
        android.wholesalebox.ui.productListing.BannerItemViewModel viewModel = mViewModel;
        java.lang.String textColorHexCode = null;
        boolean viewModelShowText = false;
        java.lang.String viewModelMainLLBackgroundHexColor = null;
        boolean viewModelShowYouTubeRL = false;
        java.lang.String viewModelBackgroundImageURL = null;
        java.lang.String viewModelYoutubeThumbnailImageURL = null;
        boolean viewModelShowImageLL = false;

        // With a null model every value keeps its default: all three goneUnless calls get false,
        // and the text, colours and image URLs get null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // read viewModel.getShowYouTubeRL()
                viewModelShowYouTubeRL = viewModel.getShowYouTubeRL();
                // read viewModel.getBannerItem()
                viewModelBannerItem = viewModel.getBannerItem();
                // read viewModel.getMainLLBackgroundHexColor()
                viewModelMainLLBackgroundHexColor = viewModel.getMainLLBackgroundHexColor();
                // read viewModel.getShowText()
                viewModelShowText = viewModel.getShowText();
                // read viewModel.getShowImageLL()
                viewModelShowImageLL = viewModel.getShowImageLL();
            }

            // The banner item may be null even when a model is present; its four strings then stay
            // null.
            if (viewModelBannerItem != null) {
                // read viewModel.getBannerItem().getBackgroundText()
                viewModelBackgroundText = viewModelBannerItem.getBackgroundText();
                // read viewModel.getBannerItem().getBackgroundImageURL()
                viewModelBackgroundImageURL = viewModelBannerItem.getBackgroundImageURL();
                // read viewModel.getBannerItem().getTextColorHexCode()
                textColorHexCode = viewModelBannerItem.getTextColorHexCode();
                // read viewModel.getBannerItem().getYoutubeThumbnailImageURL()
                viewModelYoutubeThumbnailImageURL = viewModelBannerItem.getYoutubeThumbnailImageURL();
            }
        }

        // All eight view updates run together whenever either bit is set; there is no per-property
        // mask here.
        if ((dirtyFlags & 0x3L) != 0) {
            android.wholesalebox.util.CustomDataBindingUtilsKt.goneUnless(this.imageLL, viewModelShowImageLL);
            android.wholesalebox.util.CustomDataBindingUtilsKt.setDrawable(this.imageSDV, viewModelBackgroundImageURL);
            android.wholesalebox.util.CustomDataBindingUtilsKt.setBackgroundHexColor(this.mainLL, viewModelMainLLBackgroundHexColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTV, viewModelBackgroundText);
            android.wholesalebox.util.CustomDataBindingUtilsKt.setHexTextColor(this.textTV, textColorHexCode);
            android.wholesalebox.util.CustomDataBindingUtilsKt.goneUnless(this.textTV, viewModelShowText);
            android.wholesalebox.util.CustomDataBindingUtilsKt.goneUnless(this.youtubeRL, viewModelShowYouTubeRL);
            android.wholesalebox.util.CustomDataBindingUtilsKt.setDrawable(this.youtubeSDV, viewModelYoutubeThumbnailImageURL);
        }
        // Listeners are set only when bit 0x2 is present, which the constructor's invalidateAll
        // ensures for the first pass.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView0.setOnClickListener(mCallback2);
            this.youtubeRL.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id fixed in the constructor: 1 from the card, 2 from youtubeRL. A click
        // that happens while no model is set does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                android.wholesalebox.ui.productListing.BannerItemViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onItemViewClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                android.wholesalebox.ui.productListing.BannerItemViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onYouTubeRLClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
