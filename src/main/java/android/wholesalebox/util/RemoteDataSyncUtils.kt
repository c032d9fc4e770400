/*
 * Runs the app's start-up background syncs against the REST APIs and caches the results in shared
 * preferences. onAppStarted is the single entry point and fires each sync in turn; every request
 * is asynchronous, so the callbacks may finish in any order. Each sync guards itself with a stored
 * marker: a timestamp compared with one or two days, a boolean flag set once the server confirms,
 * or a pending value that is cleared only when the send succeeds. Failed requests mostly leave or
 * reset that marker so the work is retried on a later start.
 */
package android.wholesalebox.util

import android.app.AlarmManager
import android.content.Context
import android.wholesalebox.app.App
import android.wholesalebox.repositories.PreferenceRepository
import android.wholesalebox.rest.RestClientBiz
import android.wholesalebox.rest.model.BaseRequest
import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.rest.model.GetStoreListResponse
import android.wholesalebox.rest.model.TrackEventRequest
import android.wholesalebox.rest.model.UpdateProfileRequest
import android.wholesalebox.rest.model.itemMayLike.GetLikeDislikeResponse
import android.wholesalebox.rest.model.orderReview.SetOrderReviewRequest
import android.wholesalebox.rest.model.purchasingPreference.PPCategoryModel
import android.wholesalebox.rest.model.purchasingPreference.PPGETRequest
import android.wholesalebox.rest.model.purchasingPreference.PPResponse
import android.wholesalebox.rest.model.purchasingPreference.PPResponseData
import android.wholesalebox.rest.model.shipping.Country
import android.wholesalebox.rest.model.shipping.StateCountryListResponse
import android.wholesalebox.rest.model.tracking.UserPropertiesResponse
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.analytics.EventTracker
import android.wholesalebox.util.extensions.isExpiredNow

import com.google.gson.Gson

import java.util.Calendar

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class RemoteDataSyncUtils(val mContext: Context) {

    /**
     * Calls only start requests and return at once, so the order here does not decide which
     * response arrives first.
     */
    fun onAppStarted() {
        //Whats Others Like sync periodically
        if (AppSharedPref(mContext).getLong("last_time_for_call_what_others_like").isExpiredNow(1)) {
            // The stored time of the last successful fetch is written only by
            // syncWhatOthersLikeProductData, so a failed or empty fetch leaves it stale and the
            // check passes again next start.
            RemoteDataSyncUtils(mContext).syncWhatOthersLikeProductData()
        }

        syncCountryStateList()
        syncPurchasingPreference()

        //CallOnceIn
        syncUserPropertiesIfRequired()
        syncStoreListIfRequired()
        syncGCMIDToServerIfRequired()
        checkAndReportAndroidNumberAPI()
        reportUserUpdatedToNewAppVersion()


        //Call directly
        syncPendingWSBEvents()
        syncPendingOrderReviewRequest()
    }

    fun syncStoreListIfRequired() {
        // Allows one fetch per day: with a stored value of 0 the sum is always in the past, so a
        // reset key forces the next call to sync.
        if (Utils.getSharedPreferenceLongData(mContext, "LAST_STORE_LIST_SYNC_LONG_PREF") + AlarmManager.INTERVAL_DAY < Calendar.getInstance().timeInMillis) {
            // The timestamp is written before the request, so calls made while this one is in
            // flight are skipped for the day.
            Utils.setSharedPreferenceLongData(mContext, "LAST_STORE_LIST_SYNC_LONG_PREF", Calendar.getInstance().timeInMillis)


            val restClient = RestClientBiz(mContext)
            restClient.apis.getStoreList(BaseRequest(mContext, "/crmapi/users/getStoreData"), object : Callback<GetStoreListResponse> {
                override fun success(getStoreListResponse: GetStoreListResponse?, response: Response) {
                    if (getStoreListResponse != null && getStoreListResponse.isSuccess) {
                        Utils.setSharedPreferenceStringData(mContext, "STORE_LOCATION_ARRAY_PREF", Gson().toJson(getStoreListResponse.storeList))
                    } else {
                        // Resetting to 0 undoes the early timestamp so an unsuccessful response is
                        // retried on the next call rather than a day later.
                        Utils.setSharedPreferenceLongData(mContext, "LAST_STORE_LIST_SYNC_LONG_PREF", 0)
                    }
                }

                override fun failure(error: RetrofitError?) {
                    error?.printStackTrace()
                    // Same reset as the unsuccessful-response case, so network errors are also
                    // retried on the next call.
                    Utils.setSharedPreferenceLongData(mContext, "LAST_STORE_LIST_SYNC_LONG_PREF", 0)
                }
            })
        }
    }

    fun syncUserPropertiesIfRequired() {
        // Skipped entirely for users logged in through CRM.
        if (Utils.isLoggedInFromCRM(mContext)) {
            return
        }

        // Two-day window; the timestamp is written only on success, so any failure lets the very
        // next call try again.
        if (Utils.getSharedPreferenceLongData(mContext, "LAST_GET_USER_PROPERTIES_LONG_PREF") + AlarmManager.INTERVAL_DAY * 2 < Calendar.getInstance().timeInMillis) {

            val restClient = App.getRestClient(mContext)
            restClient.apis.getUserProperties(BaseRequest(mContext, "/index.php?route=restapi/restapi/getUserTemplates/"), object : CustomRetrofitCallBack<UserPropertiesResponse>() {
                override fun response(userPropertiesResponse: UserPropertiesResponse?, retrofitError: RetrofitError?) {
                    retrofitError?.printStackTrace()

                    if (userPropertiesResponse != null && userPropertiesResponse.isSuccess) {
                        // Recording the time before handing the properties to EventTracker keeps
                        // the window from restarting after an unsuccessful response.
                        Utils.setSharedPreferenceLongData(mContext, "LAST_GET_USER_PROPERTIES_LONG_PREF", Calendar.getInstance().timeInMillis)
                        EventTracker.setUserAttributes(mContext, userPropertiesResponse.propertiesLHM)
                    }
                }
            })
        }
    }

    fun reportUserUpdatedToNewAppVersion() {
        // Once the server confirms, the flag stays true and nothing in this class resets it, so
        // the report is sent at most until the first success.
        if (Utils.getSharedPreferenceBooleanData(mContext, "IS_NEW_VERSION_REPORTED_TO_SERVER_BOOLEAN_PREF")) {
            return
        }

        val restClient = App.getRestClient(mContext)
        restClient.apis.reportNewAppVersion(BaseRequest(mContext, "/index.php?route=restapi/restapi/update_app_version"), object : CustomRetrofitCallBack<BaseResponse>() {
            override fun response(baseResponse: BaseResponse?, retrofitError: RetrofitError?) {
                if (baseResponse != null && baseResponse.isSuccess) {
                    Utils.setSharedPreferenceBooleanData(mContext, "IS_NEW_VERSION_REPORTED_TO_SERVER_BOOLEAN_PREF", true)
                }
            }
        })
    }

    fun checkAndReportAndroidNumberAPI() {
    }

    fun syncGCMIDToServerIfRequired() {
        // Runs until the server confirms the update once, and never for CRM-logged-in users;
        // failures leave the flag false so every later call retries.
        if (!Utils.getSharedPreferenceBooleanData(mContext, "IS_GCM_ID_UPDATED_TO_SERVER_BOOLEAN_PREF") && !Utils.isLoggedInFromCRM(mContext)) {
            val restClient = App.getRestClient(mContext)
            val updateProfileRequest = UpdateProfileRequest(mContext).setGcmID(Utils.getGcmId(mContext))
            restClient.apis.updateCustomerProfile(updateProfileRequest, object : Callback<BaseResponse> {
                override fun success(baseResponse: BaseResponse?, response: Response) {
                    if (baseResponse != null && baseResponse.isSuccess) {
                        Utils.setSharedPreferenceBooleanData(mContext, "IS_GCM_ID_UPDATED_TO_SERVER_BOOLEAN_PREF", true)
                    }
                }

                override fun failure(error: RetrofitError?) {
                    error?.printStackTrace()
                }
            })
        }
    }


    fun syncPendingOrderReviewRequest() {
        // A review that could not be sent earlier is kept as JSON under this key; an empty string
        // means nothing is pending.
        val json = Utils.getSharedPreferenceStringData(mContext, "PENDING_ORDER_REVIEW_REQUEST_MODEL_PREF")
        if (json.isNotEmpty()) {
            val request = Gson().fromJson(json, SetOrderReviewRequest::class.java)
            val restClient = App.getRestClient(mContext)
            restClient.apis.setOrderReview(request, object : CustomRetrofitCallBack<BaseResponse>() {
                override fun response(baseResponse: BaseResponse?, retrofitError: RetrofitError?) {
                    if (baseResponse != null && baseResponse.isSuccess) {
                        // Cleared only on success, so a failed send keeps the review queued for
                        // the next start.
                        Utils.setSharedPreferenceStringData(mContext, "PENDING_ORDER_REVIEW_REQUEST_MODEL_PREF", "")
                    }
                }
            })
        }
    }

    fun syncPendingWSBEvents() {
        val eventTrackID = Utils.getSharedPreferenceStringData(mContext, "EVENT_NAME_TO_TRACK_STRING_PREF")

        // Only one event name is held at a time; an empty string means none is queued.
        if (eventTrackID != "") {
            // Clearing before the request means a second call during the send finds nothing to
            // resend.
            Utils.setSharedPreferenceStringData(mContext, "EVENT_NAME_TO_TRACK_STRING_PREF", "")
            val restClient = App.getRestClient(mContext)
            val api = restClient.apis
            val request = TrackEventRequest(mContext)
            request.event = eventTrackID

            api.trackEvent(request, object : CustomRetrofitCallBack<BaseResponse>() {
                override fun response(baseResponse: BaseResponse?, retrofitError: RetrofitError?) {
                    if (baseResponse == null || !baseResponse.isSuccess) {
                        // On any failure the same name is written back so the event is retried
                        // later.
                        Utils.setSharedPreferenceStringData(mContext, "EVENT_NAME_TO_TRACK_STRING_PREF", eventTrackID)
                    }
                }
            })
        }

    }

    /**
     * Not throttled, so this runs on every app start; each list is saved only when the response
     * has entries, so an empty or failed response keeps the previously cached lists.
     */
    fun syncCountryStateList() {
        val restClient = App.getRestClient(mContext)
        restClient.apis.getStateCountryList(object : Callback<StateCountryListResponse> {
            override fun success(stateCountryListResponse: StateCountryListResponse?, response: Response) {
                if (stateCountryListResponse != null && stateCountryListResponse.countryList.size != 0) {
                    val country = Country()
                    country.setName("Select Country")
                    country.countryID = "-1"
                    // The placeholder entry is put at index 0 before saving, so the cached country
                    // list always begins with it.
                    stateCountryListResponse.countryList.add(0, country)
                    // The immediate variant is used for both lists, unlike the other writes in
                    // this class.
                    Utils.setSharedPreferenceStringDataImmediate(mContext, "COUNTRY_LIST_JSON_PREF", Gson().toJson(stateCountryListResponse.countryList))
                }
                if (stateCountryListResponse != null && stateCountryListResponse.stateCountryList.size != 0) {
                    Utils.setSharedPreferenceStringDataImmediate(mContext, "STATE_LIST_JSON_PREF", Gson().toJson(stateCountryListResponse.stateCountryList))
                }
            }

            override fun failure(error: RetrofitError?) {
                error?.printStackTrace()
            }
        })
    }

    fun syncWhatOthersLikeProductData() {
        (PreferenceRepository(mContext).
                getWhatOthersLikeProductData(object : CustomRetrofitCallBack<GetLikeDislikeResponse>() {
                    override fun response(getLikeDislikeResponse: GetLikeDislikeResponse?, retrofitError: RetrofitError?) {
                        retrofitError?.printStackTrace()
                        if (getLikeDislikeResponse != null && getLikeDislikeResponse.isSuccess) {
                            // Result list, fetch time and message are saved together, so a null or
                            // empty result leaves the old products and the old timestamp in place.
                            if (getLikeDislikeResponse.result != null && !getLikeDislikeResponse.result.isEmpty()) {
                                (AppSharedPref(mContext).add("save_what_others_like_products", Gson().toJson(getLikeDislikeResponse.result))).add("last_time_for_call_what_others_like", Calendar.getInstance().timeInMillis).add("WHAT_OTHERS_LIKE_NO_PRODUCT_MESSAGE_PREF", getLikeDislikeResponse.message).save()
                            }
                        }
                    }
                }))
    }


    fun syncPurchasingPreference() {
        val restClient = App.getRestClient(mContext)
        restClient.apis.getCustomerPreferences(PPGETRequest(mContext), object : Callback<PPResponse> {
            override fun success(ppResponse: PPResponse?, response: Response) {
                // Only a status of "1" counts as success; a null response fails this comparison
                // through the safe call.
                if (ppResponse?.status == "1") {
                    val ppResponseData: PPResponseData = ppResponse.purchasingPreferenceResponseData

                    // Keeps the selected categories and joins their IDs with commas; for example
                    // IDs 3 (selected), 7 (not) and 9 (selected) give "3,9", and no selection
                    // gives an empty string.
                    val selectedIds = ppResponseData.purchasingPreferenceCategoryModelArrayList.filter {
                        (it as PPCategoryModel).is_selected == true
                    }.joinToString(",") {
                        (it as PPCategoryModel).purchasingCategoryID
                    }

                    Utils.setSharedPreferenceStringData(mContext, "PURCHASING_PREFERENCE_CATEGORY_IDS_STRING_PREF", selectedIds)
                }
            }

            // Errors are ignored, leaving the previously saved ID string unchanged.
            override fun failure(error: RetrofitError?) {}
        })
    }

}
