/*
 * Finishes the profile handling off the main thread for CustomerProfileCallback. It keeps only the
 * result entries whose layout status is "1", stores them as JSON in a shared preference, and runs
 * the wish-list message and website product syncs in turn. onPostExecute then runs on the main
 * thread and passes the register response and the profile phone number to the activity's
 * saveContact.
 */
package android.wholesalebox.ui

import android.os.AsyncTask
import android.wholesalebox.rest.model.CustomerProfileResponse
import android.wholesalebox.rest.model.customerProfileResponse.Result
import android.wholesalebox.util.Utils
import com.google.gson.Gson

class CustomerProfileSaveTask(private val callback: CustomerProfileCallback, private val customerProfileResponse: CustomerProfileResponse):AsyncTask<String, String, String>() {
    override fun doInBackground(vararg param: String): String? {

        // A null or empty result leaves the cached layout list as it was.
        if (customerProfileResponse.result != null && customerProfileResponse.result.size > 0) {
            val list = ArrayList<Result>()
            for (i in customerProfileResponse.result.indices) {
                val layout = customerProfileResponse.result[i].layout
                // Example: statuses "1", "0", "1" cache two entries, in their original order.
                if (layout.status == "1")
                    list.add(customerProfileResponse.result[i])
            }
            Utils.setSharedPreferenceStringData(callback.activity.mContext, "DYNAMIC_LAYOUT_LIST_CACHE_PREF", Gson().toJson(list))
        }

        // sync wish list messages and website products.
        NewSignUpSignInActivity.checkAndGetWishListMessagesSync(callback.activity.mContext!!)
        NewSignUpSignInActivity.checkAndGetWebsiteProductSync(callback.activity.mContext!!)
        return null
    }

    override fun onPostExecute(s: String?) {
        super.onPostExecute(s)
        callback.activity.saveContact(callback.registerNumberResponse, customerProfileResponse.data.categories.phoneNumber)

    }
}
