/*
 * Abstract ArrayAdapter that shows each item as a radio button labelled with the item's
 * toString(). A button is checked when that text matches getSelectedItem(). Subclasses supply the
 * selection and receive picks through onItemSelected.
 */
package android.wholesalebox.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.widget.ArrayAdapter
import android.widget.RadioButton

abstract class PopupListAdapter<T>(var mContext: Context, var resource: Int, var itemList: ArrayList<T>) : ArrayAdapter<T>(mContext, resource, itemList) {

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {

        val mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        val row: View? = mInflater?.inflate(resource, null, true)
        val nameRB = row?.findViewById<RadioButton>(R.id.nameRB)

        // Items are compared by text, so different items with equal strings all show as checked.
        nameRB?.isChecked = itemList[position].toString() == getSelectedItem().toString()
        nameRB?.text = (itemList[position]).toString()

        nameRB?.setOnClickListener {
            onItemSelected(itemList[position])
        }

        // A tap that checks the button reaches onItemSelected through both this listener and the
        // click listener.
        nameRB?.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked) {
                onItemSelected(itemList[position])
            }
        }
        return row!!
    }

    abstract fun onItemSelected(item: T)
    abstract fun getSelectedItem(): T?

}
