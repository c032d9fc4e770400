/*
 * Lists PayU net banking options as radio buttons, one bank per row, using the layout id passed as
 * resource. Checking a row's button dismisses alertDialog when one is set and hands that bank to
 * the PayuActivity through updateSelectedNetBanking.
 */
package android.wholesalebox.ui.checkout.adapter

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.ui.checkout.PayuActivity
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.RadioButton

import com.payu.india.Model.PaymentDetails

import java.util.ArrayList

class BankAdapter(var payuActivity: PayuActivity, var resource: Int, var bankList: ArrayList<PaymentDetails>) : ArrayAdapter<PaymentDetails>(payuActivity, resource, bankList) {
    /**
     * Assigned from outside; while it is null, checking a bank only updates the activity.
     */
    var alertDialog: AlertDialog? = null

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Each call inflates a new row and ignores convertView, which is why the ViewHolder lint
        // warning is suppressed above.
        val inflater = payuActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?

        val rowView = inflater?.inflate(resource, null, true)

        val nameRB = rowView?.findViewById<RadioButton>(R.id.nameRB)

        nameRB?.setText(bankList[position].getBankName())

        nameRB?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    alertDialog?.dismiss()
                    payuActivity.updateSelectedNetBanking(bankList[position])
                }
            }
        })
        return rowView!!
    }
}
