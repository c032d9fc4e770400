/*
 * Lists support contact options, each row showing a name and a description. A click opens either
 * WhatsApp with the message "Hi" or the phone dialer, and one adapter-wide flag decides which.
 * Rows whose number is the literal "support" use a separately configured number rather than their
 * own. All actions go through Utils helpers, given the adapter's context.
 */
package android.wholesalebox.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.rest.model.profile.Support
import android.wholesalebox.util.Utils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class SupportTypeAdapter(
    private var mContext: Context,
    private var data: List<Support>,
    private var isWhatsaApp: Boolean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * A "support" entry is sent on WhatsApp to Utils.getCurrentWhatsAppNumber, and on a phone call
     * to the "phoneCall" shared preference. Any other entry uses its own number field.
     */
    private fun checkAndHandleClick(position: Int) {
        if (isWhatsaApp) {
            if (data[position].number.equals("support")) {
                Utils.openWhatsAppWithMessage(
                    mContext,
                    Utils.getCurrentWhatsAppNumber(mContext),
                    "Hi"
                )
            } else {
                Utils.openWhatsAppWithMessage(mContext, data[position].number, "Hi")
            }
        } else {
            if (data[position].number.equals("support")) {
                var phoneCall = Utils.getSharedPreferenceStringData(mContext, "phoneCall")
                // A blank or missing preference value falls back to the fixed number below, so the
                // dialer is never called with an empty string.
                if (phoneCall.isBlank())
                    phoneCall = "01400000000"

                Utils.dialANumber(mContext, phoneCall)
            } else
                Utils.dialANumber(mContext, data[position].number)
        }

    }

    override fun getItemCount(): Int {
        return data.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            val item = data[position]
            holder.nameTV.text = item.name
            holder.descriptionTV.text = item.description
            // The listener keeps the position from bind time, not the holder's current adapter
            // position.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    checkAndHandleClick(position)
                }
            })
            // The icon follows the adapter-wide mode, not the single entry, so every row shows the
            // same icon.
            if (isWhatsaApp) {
                holder.iconIV.setImageResource(R.drawable.whatsapp_icon)
            } else {
                holder.iconIV.setImageResource(R.drawable.phone_receiver)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val convertView = inflater.inflate(R.layout.support_type_item, parent, false)

        return MyViewHolder(convertView)


    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val descriptionTV: TextView
        val nameTV: TextView
        val iconIV: ImageView

        init {

            descriptionTV = itemView.findViewById(R.id.descriptionTV)
            nameTV = itemView.findViewById(R.id.nameTV)
            iconIV = itemView.findViewById(R.id.iconIV)
        }
    }
}
