/*
 * Requests the e-mandate list as soon as the view model is created and exposes the result as
 * LiveData for the layout and the activity. Four Boolean flags choose which of progress, message,
 * retry or list is visible, and showView leaves at most one of them true. A response that is not
 * usable sets wasLastRequestFailed, so checkIfLastAPIFailed can run the request again later.
 */
package android.wholesalebox.ui.mandate

import android.app.Application
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.mandate.EMandate
import android.wholesalebox.rest.model.mandate.EMandateListRequest
import android.wholesalebox.rest.model.mandate.EMandateListResponse
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import retrofit.RetrofitError

class MandateListVM(var mContext: Application) : AndroidViewModel(mContext) {

    val showProgress = MutableLiveData<Boolean>()
    val showMessage = MutableLiveData<Boolean>()
    val showRV = MutableLiveData<Boolean>()
    val showRetry = MutableLiveData<Boolean>()

    val message = MutableLiveData<String>()
    val mandateArrayList = MutableLiveData<ArrayList<EMandate>>()

    init {
        callAPI()
    }

    private fun hideAll() {
        showProgress.value = false
        showMessage.value = false
        showRetry.value = false
        showRV.value = false
    }

    /**
     * Clears every flag first so that only the chosen view shows. An id that is not in ViewList
     * leaves all four hidden.
     */
    private fun showView(viewID: Int) {
        hideAll()
        when (viewID) {
            ViewList.RETRY -> showRetry.value = true
            ViewList.MESSAGE -> showMessage.value = true
            ViewList.RECYCLER_VIEW -> showRV.value = true
            ViewList.PROGRESS -> showProgress.value = true
        }
    }

    fun callAPI() {
        wasLastRequestFailed = false
        showView(ViewList.PROGRESS)
        App.getRestClient(mContext).apis.getEMandateList(EMandateListRequest(mContext),
            object : CustomRetrofitCallBack<EMandateListResponse>() {
                override fun response(
                    t: EMandateListResponse?,
                    retrofitError: RetrofitError?
                ) {
                    // The branches are tried in order. For example, isSuccess true with an empty
                    // list and the message "none" shows that message, while the same response with
                    // a null or empty message falls through to retry.
                    when {
                        t != null && t.isSuccess && !t.eMandateList.isNullOrEmpty() -> {
                            mandateArrayList.value = t.eMandateList ?: throw NullPointerException()
                            showView(ViewList.RECYCLER_VIEW)
                        }
                        t != null && t.message != null && t.message!!.isNotEmpty() -> {
                            message.value = t.message
                            showView(ViewList.MESSAGE)
                        }
                        else -> {
                            wasLastRequestFailed = true
                            showView(ViewList.RETRY)
                        }
                    }
                }
            }
        )
    }

    /**
     * Set true only by the retry branch and reset at the start of each callAPI, so
     * checkIfLastAPIFailed starts no second request while one is in progress.
     */
    var wasLastRequestFailed = false

    fun checkIfLastAPIFailed() {
        if (wasLastRequestFailed) callAPI()
    }


    /**
     * These ids are the only values showView acts on.
     */
    class ViewList {
        companion object {
            const val PROGRESS = 1
            const val MESSAGE = 2
            const val RETRY = 3
            const val RECYCLER_VIEW = 4
        }
    }


}
