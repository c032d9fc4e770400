/*
 * Concrete binding for the inventory management screen. It locates the toolbar, card, progress
 * text, progress bar and product list in the inflated tree and hands them to the abstract base. No
 * view takes a value from the view model, so executeBindings only clears the dirty bits and writes
 * nothing to the views. The view model can be set through setWpvm, or by id through setVariable.
 * Either way it is only stored: nothing is marked dirty and no rebind is requested.
 */
package android.wholesalebox.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.wholesalebox.BR;
import android.wholesalebox.ui.customerWebsite.viewmodel.WebsiteProductViewModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import in.wholesalebox.R;

public class InventoryManagementActivityBindingImpl extends InventoryManagementActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root
        // LinearLayout, which needs no id entry.
        sViewsWithIds.put(R.id.toolBar, 1);
        sViewsWithIds.put(R.id.customProductCV, 2);
        sViewsWithIds.put(R.id.progresTV, 3);
        sViewsWithIds.put(R.id.progressBar, 4);
        sViewsWithIds.put(android.wholesalebox.R.id.productList, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public InventoryManagementActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private InventoryManagementActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared, matching the single case that onFieldChange handles.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ProgressBar) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that was used to match the root during mapping; setRootTag then attaches
        // this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Gives the binding an initial dirty state so the first pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit. Assigning it, rather than OR-ing it in, drops any
                // earlier bits.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means work is pending, including the all-ones value the field starts
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id returns false, which tells the caller this layout does not declare
        // that variable.
        if (BR.wpvm == variableId) {
            setWpvm((WebsiteProductViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setWpvm(@Nullable WebsiteProductViewModel Wpvm) {
        // Only the reference is stored; no dirty bit is set and no rebind is requested.
        this.mWpvm = Wpvm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the view model; any other id falls through and returns false.
                return onChangeWpvm((WebsiteProductViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWpvm(WebsiteProductViewModel Wpvm, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1. Changes to a single property return
        // false and leave the flags alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view depends on the model, so a binding pass only resets the flags to zero.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Wpvm
        flag 1 (0x2L): null
    flag mapping end*/
}
