package android.wholesalebox.ui.customerWebsite.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.util.dbHelper.table.contact.Contact
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/**
 * Contact rows with a check box. A tap toggles Contact.isSelected and reports the contact, the
 * number of selected contacts and the row to the listener. contactList is shared with the
 * activity, which fills it and calls notifyDataSetChanged; filterOnText shows the matching part.
 */
class MultiContactPickerAdapter(
        private val mContext: Activity,
        private val contactList: ArrayList<Contact>,
        private val contactSelectListener: ContactSelectListener,
        private val intentType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ContactSelectListener {
        fun onContactSelected(contact: Contact, totalSelectedContacts: Int, position: Int)
    }

    private var filterText = ""

    // The rows shown: every contact, or those whose name or number contains filterText.
    private val shownContacts: List<Contact>
        get() = if (filterText.isBlank()) contactList
        else contactList.filter {
            it.name.contains(filterText, true) || it.number.contains(filterText, true)
        }

    fun filterOnText(text: String) {
        filterText = text.trim()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = shownContacts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.multi_contact_picker_item, parent, false)
        return ContactViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val contactHolder = holder as ContactViewHolder
        val contact = shownContacts[position]
        contactHolder.nameTV.text = contact.name
        contactHolder.numberTV.text = contact.number
        contactHolder.selectedCB.isChecked = contact.isSelected
        contactHolder.itemView.setOnClickListener {
            val adapterPosition = contactHolder.adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val tappedContact = shownContacts[adapterPosition]
            tappedContact.isSelected = !tappedContact.isSelected
            contactHolder.selectedCB.isChecked = tappedContact.isSelected
            contactSelectListener.onContactSelected(tappedContact, contactList.count { it.isSelected }, adapterPosition)
        }
    }

    private class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val selectedCB: CheckBox = itemView.findViewById(R.id.selectedCB)
        val nameTV: TextView = itemView.findViewById(R.id.nameTV)
        val numberTV: TextView = itemView.findViewById(R.id.numberTV)
    }
}
