/*
 * Lists zone names as radio-button rows for the address form. Checking a row closes alertDialog
 * when it has been set, stores that row's zone ID in the fragment's previouslySavedZoneID and asks
 * the fragment to refresh the zone name it shows.
 */
package android.wholesalebox.ui.checkout.adapter

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.ui.checkout.fragments.AddEditAddressFragment
import android.widget.ArrayAdapter
import android.widget.RadioButton

/**
 * Each row is a single radio button. The fragment's zoneIDArrayList is read with the same position
 * as zoneNameList, so the two lists must stay aligned.
 */
class StateAdapter(
    var addEditAddressFragment: AddEditAddressFragment, var resource: Int,
    var zoneNameList: ArrayList<String>, var selectedPosition: Int
) : ArrayAdapter<String>(addEditAddressFragment.mContext!!, resource, zoneNameList) {
    var alertDialog: AlertDialog? = null

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater =
            addEditAddressFragment.mContext?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        val rowView = inflater?.inflate(resource, null, true)
        val rb: RadioButton? = rowView?.findViewById(R.id.nameRB)
        // Only the row at selectedPosition starts checked, and the adapter never changes that
        // value itself.
        rb?.isChecked = position == selectedPosition
        rb?.text = zoneNameList[position]

        rb?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // While alertDialog is null, a pick does not close any dialog.
                alertDialog?.dismiss()
                addEditAddressFragment.previouslySavedZoneID = addEditAddressFragment.zoneIDArrayList[position]
                addEditAddressFragment.setZoneName()
            }
        }

        return rowView!!
    }
}
