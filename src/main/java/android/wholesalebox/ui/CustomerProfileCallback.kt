/*
 * Handles the server's reply to a customer profile request made from the sign-in screen. A reply
 * with data stores its settings and popular searches, then hands the rest to
 * CustomerProfileSaveTask on the thread pool, which later calls back into the activity; the
 * progress dialog is not dismissed here on that path. Error code "1005" schedules an alarm and
 * restarts the app at CustomerProfileActivitySignIN in a fresh task. Other replies dismiss the
 * dialog and show a toast.
 */
package android.wholesalebox.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.AsyncTask
import android.wholesalebox.R
import android.wholesalebox.rest.model.CustomerProfileResponse
import android.wholesalebox.rest.model.RegisterNumberResponse
import android.wholesalebox.rest.model.profile.GetProfileRequest
import android.wholesalebox.util.AlarmReceiverXMinutes
import android.wholesalebox.util.Utils
import android.widget.Toast
import com.google.gson.Gson
import java.util.Calendar
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * The save task reads activity and registerNumberResponse back from this object when it finishes,
 * so both must still be valid at that point.
 */
class CustomerProfileCallback(var activity: NewSignUpSignInActivity, val baseRequest: GetProfileRequest, val registerNumberResponse: RegisterNumberResponse) : Callback<CustomerProfileResponse> {


    override fun failure(error: RetrofitError) {
        Utils.dismissProDialog()
        // The request is sent as JSON so the failure report carries what was asked for.
        Utils.onFailure(error, activity.mContext, Gson().toJson(baseRequest))

    }

    @SuppressLint("StaticFieldLeak")
    override fun success(customerProfileResponse: CustomerProfileResponse?, response: Response) {

        if (customerProfileResponse == null) {
            Toast.makeText(activity.mContext, activity.resources.getString(R.string.default_error), Toast.LENGTH_SHORT).show()
            // There is no RetrofitError here, so the route path is passed by hand to identify the
            // call.
            Utils.onFailure(activity.mContext, Gson().toJson(baseRequest), "", "", "/index.php?route=restapi/restapi/create_profile/")
            return
        }
        if (customerProfileResponse.data != null) {

            customerProfileResponse.checkAndSetVariable(activity.mContext)
            customerProfileResponse.data.savePopularSearch(activity.mContext)
            // The thread pool executor runs this task in parallel instead of on AsyncTask's
            // default serial queue.
            CustomerProfileSaveTask(this@CustomerProfileCallback, customerProfileResponse).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR)

        } else if (customerProfileResponse.errorCode == "1005") {
            Utils.dismissProDialog()

            val calendar = Calendar.getInstance()
            // The alarm time is taken from a fresh Calendar, so it is the current moment.
            AlarmReceiverXMinutes.scheduleNextAlarm(activity.mContext, calendar.timeInMillis)

            val intent = CustomerProfileActivitySignIN.createIntent(activity.mContext, true)

            // CLEAR_TASK with NEW_TASK removes this screen and everything below it, so back cannot
            // return here.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_right_to_center, R.anim.slide_center_to_left)
            activity.finish()

        } else if (!customerProfileResponse.isSuccess && customerProfileResponse.message != "") {

            Utils.dismissProDialog()
            Toast.makeText(activity.mContext, customerProfileResponse.message, Toast.LENGTH_SHORT).show()
        } else {
            Utils.dismissProDialog()
            Toast.makeText(activity.mContext, activity.resources.getString(R.string.default_error), Toast.LENGTH_SHORT).show()
        }

    }
}
