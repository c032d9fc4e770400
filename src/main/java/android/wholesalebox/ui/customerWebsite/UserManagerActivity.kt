/*
 * Shows the user's child accounts in a list and lets them invite a new one by mobile number.
 * onCreate binds the RecyclerView adapter to fashcartManagerList and starts the first fetch.
 * getFashcartManagerList refills that same list in place and notifies the adapter, and
 * isProgressRunning stops fetches from overlapping. The invite dialog stays open while
 * callInviteAUserApi runs; only a successful invite closes it and triggers a reload of the list.
 */
package android.wholesalebox.ui.customerWebsite

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.BaseRequest
import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.ui.customerWebsite.adapter.UserListAdapter
import android.wholesalebox.ui.customerWebsite.model.UserManagment.ChildUserListResponse
import android.wholesalebox.ui.customerWebsite.model.UserManagment.FashcartManager
import android.wholesalebox.ui.customerWebsite.model.UserManagment.InviteUserRequest
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.Utils
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.user_manager_activity.*
import retrofit.RetrofitError

class UserManagerActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate and null before that; several methods force-unwrap it, so they must not
     * run before onCreate.
     */
    var mContext: UserManagerActivity? = null
    var userAdapter: UserListAdapter? = null
    /**
     * The adapter keeps this exact instance, so it is changed only with clear and addAll and never
     * reassigned; otherwise the adapter would keep showing the old rows.
     */
    val fashcartManagerList = ArrayList<FashcartManager>()

    companion object {
        fun getNewIntent(mContext: Context): Intent {
            return Intent(mContext, UserManagerActivity::class.java)
        }
    }

    private fun showEnterNewUserPopup() {
        val layoutView = LayoutInflater.from(mContext).inflate(R.layout.enter_fashcart_new_user_dialog, null)
        val dialogBuilder = AlertDialog.Builder(mContext).apply {
            setView(layoutView)
        }
        val mobileET = layoutView.findViewById<EditText>(R.id.mobileET)
        // Cancel closes the dialog directly, while the Invite lambda never runs because the show
        // listener below replaces the button's click handler.
        dialogBuilder.setCancelable(false).setPositiveButton("Invite") { dialog, id ->
            dialog?.dismiss()
        }
            .setNegativeButton(
                "Cancel"
            ) { dialog, id ->
                dialog?.dismiss()
            }
        val alert = dialogBuilder.create()

        // Replace the positive button handler so the dialog stays open until the invite succeeds
        alert.setOnShowListener { dialog ->
            val button = (alert as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
            // Every tap sends a request with the trimmed text, so a blank field is sent as an
            // empty string and repeated taps send repeated requests.
            button.setOnClickListener {
                val mobile = mobileET.text.toString()
                callInviteAUserApi(dialog, mobile.trim())
            }
        }
        alert.show()
    }

    /**
     * Set before a list request and cleared in its callback, on success or failure; a call made
     * while it is true returns at once. For example, an invite that succeeds during the first load
     * has its refresh skipped.
     */
    var isProgressRunning: Boolean = false

    fun getFashcartManagerList() {
        if (isProgressRunning) {
            return
        }
        isProgressRunning = true
        Utils.showProDialog(mContext, getString(R.string.getting_user_list))
        var baseRequest = BaseRequest(mContext, "/index.php?route=restapi/customerwebsite/getChildUserList/")
        var restClient = App.getRestClient(mContext)
        restClient.apis.getChildUserList(baseRequest, object : CustomRetrofitCallBack<ChildUserListResponse>() {
            override fun response(t: ChildUserListResponse?, retrofitError: RetrofitError?) {
                Utils.dismissProDialog()
                if (t != null && t.isSuccess) {
                    fashcartManagerList.clear()
                    // The new rows replace the old ones, so the list always matches the latest
                    // server response.
                    fashcartManagerList.addAll(t.childUserList!!)
                    userAdapter?.notifyDataSetChanged()
                } else {
                    Toast.makeText(mContext, Utils.getRetrofitMessage(mContext!!, t, retrofitError), Toast.LENGTH_SHORT)
                        .show()
                }
                // Cleared after both branches so a later fetch is not blocked after a failure.
                isProgressRunning = false
            }
        })
    }

    fun callInviteAUserApi(dialog: DialogInterface, mobile: String) {
        Utils.showProDialog(mContext, getString(R.string.inviting))
        var inviteUserRequest = InviteUserRequest(mContext!!)
        inviteUserRequest.managerMobile = mobile
        var restClient = App.getRestClient(mContext)
        restClient.apis.inviteFashcartManager(inviteUserRequest, object : CustomRetrofitCallBack<BaseResponse>() {
            override fun response(t: BaseResponse?, retrofitError: RetrofitError?) {
                if (t != null && t.isSuccess) {
                    Toast.makeText(mContext, t.message, Toast.LENGTH_SHORT).show()
                    // The dialog closes only on success; on failure it stays open with the number
                    // so it can be changed and sent again.
                    dialog.dismiss()
                    getFashcartManagerList()
                } else {
                    Toast.makeText(mContext, Utils.getRetrofitMessage(mContext, t, retrofitError), Toast.LENGTH_SHORT)
                        .show()
                }
                Utils.dismissProDialog()
            }

        })
    }

    /**
     * Wraps the base context with the locale from Utils.setLocale before the activity resolves any
     * resources.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Utils.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setLocale(this)
        setContentView(R.layout.user_manager_activity)
        mContext = this
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar?.let {
                // The custom close icon is applied only on API 18 and above; older devices keep
                // the default up arrow.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    it.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
                }

                it.setDisplayHomeAsUpEnabled(true)
                it.setHomeButtonEnabled(true)
                it.title = getString(R.string.user_manager)
            }
        }
        userRV.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        userAdapter = UserListAdapter(mContext!!, fashcartManagerList)
        userRV.adapter = userAdapter
        addUserButton.setOnClickListener {
            showEnterNewUserPopup()
        }
        getFashcartManagerList()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Home acts like the back button; any other item returns false, so it is left for other
        // handlers.
        return when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                false
            }
        }
    }
}
