/*
 * Binds the website-product loading and retry row layout, holding four views and one
 * WebsiteProductViewModel variable named wpvm. The constructor maps the views and then calls
 * invalidateAll to mark a pending pass. setVariable routes wpvm to setWpvm, and a whole-object
 * change reported for wpvm sets dirty bit 0x1. executeBindings only clears the dirty bits, so no
 * view property is written from the view model.
 */
package android.wholesalebox.databinding;

import android.view.View;
import android.wholesalebox.BR;
import android.wholesalebox.ui.customerWebsite.viewmodel.WebsiteProductViewModel;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.wholesalebox.R;

public class WebsiteProductLoadingRetryItemBindingImpl extends WebsiteProductLoadingRetryItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id rather than by binding tag fill slots 2 and 3 of the four-slot array
        // built in the constructor.
        sViewsWithIds.put(R.id.retryLL, 2);
        sViewsWithIds.put(android.wholesalebox.R.id.reOrderButton, 3);
    }

    public WebsiteProductLoadingRetryItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private WebsiteProductLoadingRetryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable field slot (index 0) is reserved for wpvm, which onFieldChange
        // handles; slots 0 and 1 of bindings are the tagged layouts, 2 and 3 the id-located ones.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[0]
            , (Button) bindings[3]
            , (LinearLayout) bindings[2]
            );
        // Clears the binding tags that mapBindings used to locate these two layouts.
        this.loadingLL.setTag(null);
        this.mainLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them, leaving only bit 0x2 (named null
                // in the flag map); this also overwrites the all-ones start value.
                mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only wpvm belongs to this layout; any other id returns false, so the caller can tell the
        // variable was not applied.
        if (BR.wpvm == variableId) {
            setWpvm((WebsiteProductViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWpvm(@Nullable WebsiteProductViewModel Wpvm) {
        // Only stores the reference: no dirty bit is set and no rebind is requested here.
        this.mWpvm = Wpvm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeWpvm((WebsiteProductViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWpvm(WebsiteProductViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // field id 0 means all properties changed
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, so hasPendingBindings reports false afterwards
            // until a new bit is set.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): wpvm
        flag 1 (0x2L): null
    flag mapping end*/
}
