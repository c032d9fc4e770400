package android.wholesalebox.ui.checkout.adapter

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.rest.model.shipping.Country
import android.wholesalebox.ui.checkout.fragments.AddEditAddressFragment
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.RadioButton

/**
 * [CountryAdapter] shows the countries as radio buttons for the add edit address fragment.
 *
 * @param[addEditAddressFragment] is listener context that is used to communicate w/ activity.
 * @param[resource] is the layout of a single row.
 * @param[countryList] is non-null list of countries to be displayed in the listview.
 * @param[selectedCountryID] is a selected country id to be checked in the countries listview.
 * @param[countryStringList] is a list of country names.
 *
 */
class CountryAdapter(
        var addEditAddressFragment: AddEditAddressFragment,
        var resource: Int,
        var countryList: ArrayList<Country>,
        var selectedCountryID: String,
        var countryStringList: ArrayList<String>)
    : ArrayAdapter<String>(addEditAddressFragment.mContext!!, resource, countryStringList) {

    var alertDialog: AlertDialog? = null

    /**
     * Every call inflates a new row and ignores convertView, so no listener from an earlier
     * position carries over.
     */
    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val layoutInflater = addEditAddressFragment.mContext?.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?

        val rowView = layoutInflater?.inflate(resource, null, true)
        var nameRB = rowView?.findViewById<RadioButton>(R.id.nameRB)

        // Checked state is set before listeners are attached, so marking the saved country on bind
        // never triggers setCountry.
        nameRB?.isChecked = countryList[position].countryID == selectedCountryID
        // The row count comes from countryStringList, but rows read countryList by position, so
        // both lists must share order and length.
        nameRB?.text = countryList[position].countryName
        nameRB?.setOnClickListener {
            alertDialog?.dismiss()
            addEditAddressFragment.previouslySavedCountryID = countryList[position].countryID
            addEditAddressFragment.setCountry()
        }

        // Only the change to checked selects a country; unchecking does nothing.
        nameRB?.setOnCheckedChangeListener { _: CompoundButton, b: Boolean ->
            if (b) {
                alertDialog?.dismiss()
                addEditAddressFragment.previouslySavedCountryID = countryList[position].countryID
                addEditAddressFragment.setCountry()
            }
        }

        // Throws if mContext was null.
        return rowView!!
    }
}
