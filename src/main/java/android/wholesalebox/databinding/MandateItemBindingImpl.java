/*
 * Fills one mandate row from an EMandate. Account name, account number, maximum amount and IFSC
 * code go into four text views. The status goes into a fifth view, with its text colour taken from
 * a hex string. The verify text is shown or hidden. setEMandate stores the object, sets dirty bit
 * 0x1 and schedules a rebind; executeBindings then reads every getter at once and pushes the
 * values to the views. No observable field is tracked, so later changes inside the same EMandate
 * reach the views only if setEMandate or invalidateAll is called again.
 */
package android.wholesalebox.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.wholesalebox.BR;
import android.wholesalebox.rest.model.mandate.EMandate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class MandateItemBindingImpl extends MandateItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id lookup is needed. Every view sits in a fixed slot of the bindings array: 0 is the
        // card root, 1 to 5 are the text views, and 6 is verifyTV.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;

    public MandateItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the card root, five text views and verifyTV.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MandateItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so the row never observes the EMandate for changes.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        // Each setTag(null) clears the tag that was used to locate that view while mapping.
        this.verifyTV.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 makes the next pass read the EMandate and rewrite every view, even if no
                // variable was ever set.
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
        if (BR.eMandate == variableId) {
            setEMandate((EMandate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEMandate(@Nullable EMandate EMandate) {
        // Bit 0x1 marks the variable as changed. notifyPropertyChanged informs listeners
        // registered on this binding. requestRebind schedules executeBindings rather than running
        // it now.
        this.mEMandate = EMandate;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.eMandate);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can dirty this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock. A setEMandate that arrives during the
            // pass sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String eMandateMaxAmount = null;
        java.lang.String eMandateAccountName = null;
        java.lang.String eMandateStatusHexColor = null;
        java.lang.String eMandateAccountNumber = null;
        java.lang.String eMandateStatus = null;
        java.lang.String eMandateIfscCode = null;
        boolean eMandateShowVerifyButton = false;
        android.wholesalebox.rest.model.mandate.EMandate eMandate = mEMandate;
        int eMandateShowVerifyButtonViewGONEViewVISIBLE = 0;

        // 0x3 covers both the variable bit and the full-refresh bit, so either one makes all seven
        // values be read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null EMandate every string stays null and the verify flag stays false.
                // The texts are then cleared and verifyTV becomes GONE.
                if (eMandate != null) {
                    // read eMandate.maxAmount
                    eMandateMaxAmount = eMandate.getMaxAmount();
                    // read eMandate.accountName
                    eMandateAccountName = eMandate.getAccountName();
                    // read eMandate.statusHexColor
                    eMandateStatusHexColor = eMandate.getStatusHexColor();
                    // read eMandate.showVerifyButton()
                    eMandateShowVerifyButton = eMandate.showVerifyButton();
                    // read eMandate.accountNumber
                    eMandateAccountNumber = eMandate.getAccountNumber();
                    // read eMandate.status
                    eMandateStatus = eMandate.getStatus();
                    // read eMandate.ifscCode
                    eMandateIfscCode = eMandate.getIfscCode();
                }


                // Records in the local copy which branch of the visibility choice applies: 0x8 for
                // visible, 0x4 for gone.
                if((dirtyFlags & 0x3L) != 0) {
                    if(eMandateShowVerifyButton) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                // read eMandate.showVerifyButton()?android.view.View.VISIBLE:android.view.View.GONE
                eMandateShowVerifyButtonViewGONEViewVISIBLE = eMandateShowVerifyButton ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Uses the same 0x3 mask as the reads, so the views are written only when the values above
        // were refreshed.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, eMandateAccountName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, eMandateAccountNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, eMandateMaxAmount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, eMandateIfscCode);
            // setHexTextColor receives the model's hex string unchanged, including null when there
            // is no EMandate. The colour is applied to mboundView5 before its text is set.
            android.wholesalebox.util.CustomDataBindingUtilsKt.setHexTextColor(this.mboundView5, eMandateStatusHexColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, eMandateStatus);
            // For example, showVerifyButton() returning true yields VISIBLE. False, or a null
            // EMandate, yields GONE, which also removes the view from layout.
            this.verifyTV.setVisibility(eMandateShowVerifyButtonViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): eMandate
        flag 1 (0x2L): null
        flag 2 (0x4L): eMandate.showVerifyButton()?android.view.View.VISIBLE:android.view.View.GONE
        flag 3 (0x8L): eMandate.showVerifyButton()?android.view.View.VISIBLE:android.view.View.GONE
    flag mapping end*/
}
