/*
 * RecyclerView adapter that lists manager users by mobile number, showing each invitation status
 * on a button coloured from the item's hex code. Revoking an entry shows a progress dialog and
 * sends the mobile number through the app's REST client. On success it shows the server message
 * and asks UserManagerActivity to reload the managers. That reload refreshes the list; this
 * adapter never edits its own list.
 */
package android.wholesalebox.ui.customerWebsite.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.ui.customerWebsite.UserManagerActivity
import android.wholesalebox.ui.customerWebsite.model.UserManagment.FashcartManager
import android.wholesalebox.ui.customerWebsite.model.UserManagment.InviteUserRequest
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.Utils
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import retrofit.RetrofitError

class UserListAdapter(private val mContext: UserManagerActivity, private var fashCartManagerList: ArrayList<FashcartManager>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return fashCartManagerList.size
    }

    /**
     * onCreateViewHolder ignores the type and always builds a UserViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        // Bound positions run from 0 to size minus 1, so they get 0 here.
        if (position >= fashCartManagerList.size)
            return 1
        else
            return 0
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is UserViewHolder) {
            holder.mobileTV.text = fashCartManagerList[position].mobile
            holder.statusButton.text = fashCartManagerList[position].invitationStatus
            holder.statusButton.setTextColor(Color.WHITE)
            // statusColorHexCode comes from the item and must be a colour string that
            // Color.parseColor accepts.
            holder.statusButton.setBackgroundColor(Color.parseColor(fashCartManagerList[position].statusColorHexCode))
            // The string comparison is exact and case-sensitive, so only a status of "Removed"
            // hides the revoke button.
            holder.revokeButton.visibility = if (fashCartManagerList[position].invitationStatus != "Removed") View.VISIBLE else View.GONE
            holder.revokeButton.setOnClickListener {
                // The position captured at bind time picks the item, and its mobile number must be
                // non-null.
                revokeInvitation(fashCartManagerList[position].mobile!!)

            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val mView = LayoutInflater.from(viewGroup.context).inflate(R.layout.fashcart_user_item, viewGroup, false)
        return UserViewHolder(mView)
    }

    private class UserViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val mobileTV = mView.findViewById(R.id.mobileTV) as TextView
        val statusButton = mView.findViewById(R.id.statusButton) as Button
        val revokeButton = mView.findViewById(R.id.revokeButton) as Button
    }

    /**
     * Sends a revoke request for one mobile number. The progress dialog stays up until the
     * callback runs.
     */
    private fun revokeInvitation(mobile:String) {
        Utils.showProDialog(mContext, mContext.getString(R.string.revoking_permission))


        // The invite request type also serves as the revoke payload, and only managerMobile is set
        // here.
        val revokeFashcartManager = InviteUserRequest(mContext)

        revokeFashcartManager.managerMobile = mobile

        val restClient = App.getRestClient(mContext)
        restClient.apis.revokeFashcartManager(revokeFashcartManager, object : CustomRetrofitCallBack<BaseResponse>(){
            override fun response(t: BaseResponse?, retrofitError: RetrofitError?) {
                // The dialog is dismissed before branching, so it closes on success and on failure
                // alike.
                Utils.dismissProDialog()
                // A call counts as successful only with a non-null body whose isSuccess is true. A
                // null body, or a RetrofitError, goes to the else branch, where
                // Utils.getRetrofitMessage builds the toast text from both.
                if (t != null && t.isSuccess) {
                    Toast.makeText(mContext, t.message, Toast.LENGTH_SHORT).show()
                    // The activity refetches the managers, which brings in the updated status
                    // instead of changing rows locally.
                    mContext.getFashcartManagerList()
                } else {
                    Toast.makeText(mContext, Utils.getRetrofitMessage(mContext, t, retrofitError), Toast.LENGTH_SHORT).show()
                }
            }
        })


    }


}
