/*
 * Drives the mandate list screen from MandateListVM. Five LiveData values control the recycler,
 * the progress bar, the message text and visibility, and the retry container; tapping the retry
 * container calls callAPI. setViewModel sets dirty bit 0x20 and schedules a rebind.
 * executeBindings then re-reads only the LiveData whose own bit, the view-model bit or the
 * full-refresh bit is set, registers each one as local field 0 to 4, and updates the views that
 * depend on it. When a registered LiveData later emits, onFieldChange sets only that field's bit,
 * so the next pass touches only its views. A null view model or a null LiveData value makes every
 * boolean false and hides those views.
 */
package android.wholesalebox.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.wholesalebox.BR;
import android.wholesalebox.ui.mandate.MandateListVM;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import in.wholesalebox.R;

/**
 * Implements the click callback interface so the retry listener can route its click back here by
 * source id.
 */
public class MandateListActivityBindingImpl extends MandateListActivityBinding implements android.wholesalebox.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the toolbar is found by id, in slot 5. Slots 0 to 4 hold the root, recycler,
        // message text, progress bar and retry container, each located without an id.
        sViewsWithIds.put(R.id.toolbar, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView3;
    // listeners
    @NonNull
    private final View.OnClickListener mCallback1;

    public MandateListActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots in total.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MandateListActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields, one per observed LiveData, in the order message, showRV,
        // showProgress, showRetry, showMessage.
        super(bindingComponent, root, 5
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        this.mandateRV.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        this.messageTV.setTag(null);
        // Clearing each tag after mapping leaves setRootTag free to attach this binding to the
        // root.
        this.retryLL.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new android.wholesalebox.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full-refresh bit. It appears in every group mask below (0x61, 0x62,
                // 0x64, 0x68, 0x70), so one pass reads all five LiveData and also attaches the
                // click listener.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit remains, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((MandateListVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable MandateListVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is also in each group mask. Replacing the view model therefore makes the
            // next pass fetch all five LiveData again and move each registration to the new
            // objects.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field ids match the ids passed to updateLiveDataRegistration in executeBindings. Each
        // cast relies on the type registered under that id.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMessage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelShowRV((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelShowProgress((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelShowRetry((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelShowMessage((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMessage(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMessage, int fieldId) {
        // A LiveData update arrives as BR._all. Bit 0x1 then limits the next pass to the message
        // text.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowRV(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowRV, int fieldId) {
        // Bit 0x2 limits the next pass to the recycler's visibility.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowProgress(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowProgress, int fieldId) {
        // Bit 0x4 limits the next pass to the progress bar's visibility.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowRetry(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowRetry, int fieldId) {
        // Bit 0x8 limits the next pass to the retry container's visibility.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowMessage(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowMessage, int fieldId) {
        // Bit 0x10 limits the next pass to the message text's visibility.
        if (fieldId == BR._all) {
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
            // Flags are copied and cleared under the lock. A change that arrives during the pass
            // schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.wholesalebox.ui.mandate.MandateListVM viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMessage = null;
        java.lang.String viewModelMessageGetValue = null;
        java.lang.Boolean viewModelShowRVGetValue = null;
        int viewModelShowRVViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowRV = null;
        java.lang.Boolean viewModelShowProgressGetValue = null;
        int viewModelShowProgressViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowProgress = null;
        java.lang.Boolean viewModelShowRetryGetValue = null;
        int viewModelShowRetryViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowRetry = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowMessage = null;
        java.lang.Boolean viewModelShowMessageGetValue = null;
        int viewModelShowMessageViewGONEViewVISIBLE = 0;

        // 0x7f is the union of bits 0 to 6; when none of them is set, nothing is read and no view
        // is touched.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is the message bit 0x1, plus the view-model bit 0x20, plus the full-refresh bit
            // 0x40. For example, after only the message LiveData emits, the flags are 0x1, so this
            // block runs and the other four blocks, whose masks lack 0x1, are skipped.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.message
                        viewModelMessage = viewModel.getMessage();
                    }
                    // Called even with null, which drops the registration held for a previous view
                    // model's message LiveData. The LiveData is actually observed only once a
                    // lifecycle owner is set on the binding.
                    updateLiveDataRegistration(0, viewModelMessage);


                    // A null LiveData or a null value leaves the text null, which clears
                    // messageTV.
                    if (viewModelMessage != null) {
                        // read viewModel.message.getValue()
                        viewModelMessageGetValue = viewModelMessage.getValue();
                    }
            }
            // Same pattern for showRV: field 1, mask 0x62.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showRV
                        viewModelShowRV = viewModel.getShowRV();
                    }
                    updateLiveDataRegistration(1, viewModelShowRV);


                    // If the LiveData or its value is null, safeUnbox below yields false and the
                    // recycler becomes GONE.
                    if (viewModelShowRV != null) {
                        // read viewModel.showRV.getValue()
                        viewModelShowRVGetValue = viewModelShowRV.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(viewModel.showRV.getValue())
                    boolean viewModelShowRVViewDataBindingSafeUnboxViewModelShowRVGetValue = ViewDataBinding.safeUnbox(viewModelShowRVGetValue);
                // Records the chosen branch in the local flags only: 0x1000 for visible, 0x800 for
                // gone. The other booleans use the pairs 0x400/0x200, 0x4000/0x2000 and
                // 0x100/0x80.
                if((dirtyFlags & 0x62L) != 0) {
                    if(viewModelShowRVViewDataBindingSafeUnboxViewModelShowRVGetValue) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read ViewDataBinding.safeUnbox(viewModel.showRV.getValue())?android.view.View.VISIBLE:android.view.View.GONE
                    viewModelShowRVViewGONEViewVISIBLE = viewModelShowRVViewDataBindingSafeUnboxViewModelShowRVGetValue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // Same pattern for showProgress: field 2, mask 0x64.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showProgress
                        viewModelShowProgress = viewModel.getShowProgress();
                    }
                    updateLiveDataRegistration(2, viewModelShowProgress);


                    // A missing LiveData or value unboxes to false, so the progress bar is hidden.
                    if (viewModelShowProgress != null) {
                        // read viewModel.showProgress.getValue()
                        viewModelShowProgressGetValue = viewModelShowProgress.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(viewModel.showProgress.getValue())
                    boolean viewModelShowProgressViewDataBindingSafeUnboxViewModelShowProgressGetValue = ViewDataBinding.safeUnbox(viewModelShowProgressGetValue);
                if((dirtyFlags & 0x64L) != 0) {
                    if(viewModelShowProgressViewDataBindingSafeUnboxViewModelShowProgressGetValue) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read ViewDataBinding.safeUnbox(viewModel.showProgress.getValue())?android.view.View.VISIBLE:android.view.View.GONE
                    viewModelShowProgressViewGONEViewVISIBLE = viewModelShowProgressViewDataBindingSafeUnboxViewModelShowProgressGetValue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // Same pattern for showRetry: field 3, mask 0x68.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showRetry
                        viewModelShowRetry = viewModel.getShowRetry();
                    }
                    updateLiveDataRegistration(3, viewModelShowRetry);


                    // A null value hides the retry container, so no retry can be tapped until the
                    // view model sets showRetry to true.
                    if (viewModelShowRetry != null) {
                        // read viewModel.showRetry.getValue()
                        viewModelShowRetryGetValue = viewModelShowRetry.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(viewModel.showRetry.getValue())
                    boolean viewModelShowRetryViewDataBindingSafeUnboxViewModelShowRetryGetValue = ViewDataBinding.safeUnbox(viewModelShowRetryGetValue);
                if((dirtyFlags & 0x68L) != 0) {
                    if(viewModelShowRetryViewDataBindingSafeUnboxViewModelShowRetryGetValue) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read ViewDataBinding.safeUnbox(viewModel.showRetry.getValue())?android.view.View.VISIBLE:android.view.View.GONE
                    viewModelShowRetryViewGONEViewVISIBLE = viewModelShowRetryViewDataBindingSafeUnboxViewModelShowRetryGetValue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // Same pattern for showMessage: field 4, mask 0x70.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showMessage
                        viewModelShowMessage = viewModel.getShowMessage();
                    }
                    updateLiveDataRegistration(4, viewModelShowMessage);


                    if (viewModelShowMessage != null) {
                        // read viewModel.showMessage.getValue()
                        viewModelShowMessageGetValue = viewModelShowMessage.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(viewModel.showMessage.getValue())
                    boolean viewModelShowMessageViewDataBindingSafeUnboxViewModelShowMessageGetValue = ViewDataBinding.safeUnbox(viewModelShowMessageGetValue);
                if((dirtyFlags & 0x70L) != 0) {
                    if(viewModelShowMessageViewDataBindingSafeUnboxViewModelShowMessageGetValue) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read ViewDataBinding.safeUnbox(viewModel.showMessage.getValue())?android.view.View.VISIBLE:android.view.View.GONE
                    viewModelShowMessageViewGONEViewVISIBLE = viewModelShowMessageViewDataBindingSafeUnboxViewModelShowMessageGetValue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        }
        // View writes reuse the masks from the reads above, so each view is touched only when its
        // inputs were refreshed in this pass; otherwise its local value would still be the
        // default.
        if ((dirtyFlags & 0x62L) != 0) {

            this.mandateRV.setVisibility(viewModelShowRVViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // mboundView3 is the progress bar, which has no public field.
            this.mboundView3.setVisibility(viewModelShowProgressViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageTV, viewModelMessageGetValue);
        }
        // messageTV takes its text and its visibility from separate LiveData. A text change alone
        // (0x1) therefore leaves its visibility untouched, and the reverse also holds.
        if ((dirtyFlags & 0x70L) != 0) {

            this.messageTV.setVisibility(viewModelShowMessageViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.retryLL.setVisibility(viewModelShowRetryViewGONEViewVISIBLE);
        }
        // Only the full-refresh bit attaches the listener, so it is set once, on the first pass.
        // It does not depend on the view model, because the callback reads mViewModel when the
        // click happens.
        if ((dirtyFlags & 0x40L) != 0) {

            this.retryLL.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        android.wholesalebox.ui.mandate.MandateListVM viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The view model is read when the click happens. A click before setViewModel, or after it
        // was set to null, does nothing. sourceId is not checked, because mCallback1 is the only
        // click callback here.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.callAPI();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.message
        flag 1 (0x2L): viewModel.showRV
        flag 2 (0x4L): viewModel.showProgress
        flag 3 (0x8L): viewModel.showRetry
        flag 4 (0x10L): viewModel.showMessage
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
        flag 7 (0x80L): ViewDataBinding.safeUnbox(viewModel.showMessage.getValue())?android.view.View.VISIBLE:android.view.View.GONE
        flag 8 (0x100L): ViewDataBinding.safeUnbox(viewModel.showMessage.getValue())?android.view.View.VISIBLE:android.view.View.GONE
        flag 9 (0x200L): ViewDataBinding.safeUnbox(viewModel.showProgress.getValue())?android.view.View.VISIBLE:android.view.View.GONE
        flag 10 (0x400L): ViewDataBinding.safeUnbox(viewModel.showProgress.getValue())?android.view.View.VISIBLE:android.view.View.GONE
        flag 11 (0x800L): ViewDataBinding.safeUnbox(viewModel.showRV.getValue())?android.view.View.VISIBLE:android.view.View.GONE
        flag 12 (0x1000L): ViewDataBinding.safeUnbox(viewModel.showRV.getValue())?android.view.View.VISIBLE:android.view.View.GONE
        flag 13 (0x2000L): ViewDataBinding.safeUnbox(viewModel.showRetry.getValue())?android.view.View.VISIBLE:android.view.View.GONE
        flag 14 (0x4000L): ViewDataBinding.safeUnbox(viewModel.showRetry.getValue())?android.view.View.VISIBLE:android.view.View.GONE
    flag mapping end*/
}
