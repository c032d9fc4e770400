/*
 * Collects a GST number during checkout, or lets the buyer skip it, and has the server check it
 * before moving on to the overview step. onViewCreated fills the field from the host's
 * selectedGSTNumber. It also wires up the two radio buttons, the save button and a watcher that
 * clears the error while typing. saveGST rejects blank input and shows a progress dialog. Its
 * callback then stores the number on the host and moves on, shows the server's message under the
 * field, or falls back to a toast.
 */
package android.wholesalebox.ui.checkout.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.rest.model.checkout.SaveGstRequest
import android.wholesalebox.ui.checkout.CheckoutActivity
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import retrofit.RetrofitError

class GstNumberFragment: Fragment {

    /**
     * The no-argument constructor supplies the GST layout.
     */
    constructor() : this(R.layout.gst_number_fragment)

    constructor(layout: Int) : super(layout)

    var mContext: CheckoutActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CheckoutActivity) {
            mContext = context
        }
    }

    companion object{
        fun getNewInstance(): GstNumberFragment {
            return GstNumberFragment()
        }
    }

    private fun saveGST() {
        // Input made only of spaces counts as blank, so it shows the error and sends no request.
        requireView().findViewById<EditText>(R.id.gstNumberET).text.toString().let {
            if (it.trim().isEmpty()) {
                requireView().findViewById<TextInputLayout>(R.id.gstNumberETTL).error = getString(R.string.invalid_gst_number)
                return
            }
        }

        // Without a CheckoutActivity host there is no context for the dialog or the request.
        if (mContext == null) {
            return
        }

        Utils.showProDialog(mContext, getString(R.string.validating_gst_number))

        // The null check just above is what this !! relies on.
        val saveGstRequest = SaveGstRequest(mContext!!)
        // The trimmed text is sent and, on success, stored on the host. For example, " 12AB " is
        // kept as "12AB".
        saveGstRequest.gstNumber = requireView().findViewById<EditText>(R.id.gstNumberET).text.toString().trim()

        val client = App.getRestClient(mContext)
        client.apis.saveGSTNumber(
            saveGstRequest,
            object : CustomRetrofitCallBack<BaseResponse>() {
                override fun response(
                    addressSaveResponse: BaseResponse?,
                    error: RetrofitError?
                ) {
                    if (addressSaveResponse != null && addressSaveResponse.isSuccess) {
                        // The host keeps the accepted number, so returning to this screen shows it
                        // again in the field.
                        mContext?.selectedGSTNumber = saveGstRequest.gstNumber
                        mContext?.showOverViewFragment()
                    } else if (addressSaveResponse != null && null != addressSaveResponse.message && addressSaveResponse.message.isNotEmpty()) {
                        // This uses view?. rather than requireView(), since the reply can arrive
                        // after the view is gone.
                        view?.findViewById<TextInputLayout>(R.id.gstNumberETTL)?.error =
                            addressSaveResponse.message

                    } else {
                        mContext?.showToast(
                            Utils.getRetrofitMessage(
                                mContext,
                                addressSaveResponse,
                                error
                            )
                        )
                    }

                    // The progress dialog is dismissed after whichever outcome was shown.
                    Utils.dismissProDialog()
                }
            })
    }

    override fun onStart() {
        super.onStart()
        EventTracker.trackScreenNavigated("checkout gst number input")
    }

    override fun onDetach() {
        super.onDetach()
        mContext = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a selected delivery address the screen stays unset: no title, no prefill and no
        // listeners.
        if(mContext?.selectedDeliveryAddress == null) {
            return
        }

        mContext?.setActionBarName(getString(R.string.gst_number))

        mContext?.showMainLayout()

        // The screen opens with "have GST" chosen.
        requireView().findViewById<RadioButton>(R.id.haveGSTRadio).isChecked = true
        requireView().findViewById<RadioButton>(R.id.noGSTRadio).isChecked = false

        if(mContext?.selectedGSTNumber != null && mContext?.selectedGSTNumber!!.isNotEmpty()) {
            requireView().findViewById<EditText>(R.id.gstNumberET).setText(
                mContext?.selectedGSTNumber
            )
        }

        // Choosing "no GST" stores an empty string as the number and moves straight on to the
        // overview without calling the server.
        requireView().findViewById<RadioButton>(R.id.noGSTRadio).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                mContext?.selectedGSTNumber = ""
                mContext?.showOverViewFragment()
                // Each listener unchecks the other button, so only one of the two stays on.
                requireView().findViewById<RadioButton>(R.id.haveGSTRadio).isChecked = false
            }
        }

        requireView().findViewById<RadioButton>(R.id.haveGSTRadio).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                requireView().findViewById<RadioButton>(R.id.noGSTRadio).isChecked = false
            }
        }

        requireView().findViewById<Button>(R.id.saveGSTButton).setOnClickListener {
            saveGST()
        }

        requireView().findViewById<EditText>(R.id.gstNumberET).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Any edit clears the error set by saveGST or by the server reply.
                requireView().findViewById<TextInputLayout>(R.id.gstNumberETTL).error = null
            }
        })
    }

}
