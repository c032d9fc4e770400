/*
 * Decides on each start what the SMS campaign should do next: hand sending to
 * SMSServiceIntentService, report already sent messages to the server, or fetch today's message
 * list. The service goes to the foreground in onCreate, then onStartCommand checks its conditions
 * in a fixed order and either stops at once or begins one piece of work. `isSMSServiceRunning` is
 * set before that work begins and cleared wherever it ends, which may be inside a Retrofit
 * callback that runs later. A shared-preference flag whose key carries today's date records that
 * today's list was requested, and it is reset when the fetch fails.
 */
package android.wholesalebox.ui.customerWebsite.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.BaseRequest
import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.ui.customerWebsite.SMSCampaignUtils
import android.wholesalebox.ui.customerWebsite.model.GetAutoCampaignSMSListResponse
import android.wholesalebox.ui.customerWebsite.model.ReportMarketingSMSSentRequest
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.ContactUtils
import android.wholesalebox.util.NotificationUtils
import android.wholesalebox.util.Utils

import retrofit.RetrofitError

class SMSService : Service() {
    override fun onCreate() {
        super.onCreate()
        // The service is put in the foreground as soon as it is created, before onStartCommand
        // runs any checks, so every stop path below also has to leave the foreground.
        NotificationUtils.showServiceForegroundNotification(this, "6")
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * This guards against a second start while work is pending. It is an instance field, so it
     * only blocks starts that reach this same service instance.
     */
    var isSMSServiceRunning = false

    /**
     * Loads every unreported sent row from Room and posts them together in a single request,
     * returning true as soon as the request is queued. The callback stops the service later. When
     * no rows are found, the service stops here at once and false is returned, which
     * onStartCommand uses to decide whether a list fetch is allowed.
     */
    private fun checkAndReportIfAnyUnReportedSMS(context: Context): Boolean { //true means unreported sms were found and a report request was sent
        val unreportedSentSMSObjectArrayList =
                App.getRoomDatabase(this).smsCampaignDao().getAllUnReportedSentSMS()
        if (unreportedSentSMSObjectArrayList != null && unreportedSentSMSObjectArrayList.size > 0) {
            val reportMarketingSMSSentRequest = ReportMarketingSMSSentRequest(this)
            reportMarketingSMSSentRequest.autoSMSObjectList = unreportedSentSMSObjectArrayList
            val restClient = App.getRestClient(this)
            restClient!!.apis
                    .reportMarketingSMSSent(reportMarketingSMSSentRequest, object : CustomRetrofitCallBack<BaseResponse>() {
                        override fun response(baseResponse: BaseResponse?, retrofitError: RetrofitError?) {
                            // Rows are marked reported only after a successful response. After a
                            // failure or a null response they stay unreported, so a later start
                            // sends them again.
                            if (baseResponse != null && baseResponse.isSuccess) {
                                for (autoSMSObject in unreportedSentSMSObjectArrayList) {
                                    autoSMSObject.isHistoryReported = true
                                    App.getRoomDatabase(context).smsCampaignDao()
                                            .updateAll(autoSMSObject)
                                }
                            }
                            // The service stops whether or not the report succeeded, because this
                            // callback is the end of the work this start began.
                            stopSelf()
                            isSMSServiceRunning = false
                        }
                    })
            return true
        } else {
            stopSelf()
            isSMSServiceRunning = false
            return false
        }
    }

    /**
     * Requests today's contact list from the server. Each returned row gets the response's shared
     * message text before it is inserted, and then the intent service is started to send them.
     */
    private fun getSMSListToSend() {
        val restClient = App.getRestClient(this)
        restClient!!.apis
                .getSMSListToSend(
                (BaseRequest(
                this,
                "/index.php?route=restapi/customerwebsite/getContactsToSendSms"
        )), object : CustomRetrofitCallBack<GetAutoCampaignSMSListResponse>() {
            override fun response(baseResponse: GetAutoCampaignSMSListResponse?, retrofitError: RetrofitError?) {
                if (baseResponse != null && baseResponse.isSuccess) {
                    val smsList = baseResponse.smsList
                    smsList?.let {
                        for (autoSMSObject in it) {
                            autoSMSObject.smsText = baseResponse.getSMSToSent()
                            App.getRoomDatabase(this@SMSService).smsCampaignDao()
                                    .insertAll(autoSMSObject)
                        }
                    }
                    Utils.startService(
                        this@SMSService,
                        Intent(this@SMSService, SMSServiceIntentService::class.java)
                    )
                } else {
                    // Clearing today's flag after a failed fetch means the next start takes the
                    // fetch branch again instead of treating the list as already loaded.
                    Utils.setSharedPreferenceBooleanData(
                        this@SMSService,
                        "IS_GET_SMS_LIST_API_CALLED_BOOLEAN_PREF" + Utils.getTodayDateDDMMYYY(),
                        false
                    )
                }
                stopSelf()
                isSMSServiceRunning = false
            }
        })
    }

    /**
     * The checks run in this order: a run already active, the basic conditions, contacts synced at
     * least once, and a try within the last five minutes. Only then is the daily flag read to
     * choose between sending, reporting or fetching. Every path returns START_NOT_STICKY, so the
     * system does not restart the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (isSMSServiceRunning)
            return Service.START_NOT_STICKY
        else if (!SMSCampaignUtils.isBasicConditionsToStartSMSServiceMet(this)) {
            stopForeground(true)
            stopSelf()
            return Service.START_NOT_STICKY
        } else if (!SMSCampaignUtils.isContactSyncedForAtleastOneTime(this)) {
            // A contact sync is started, but this start does no SMS work and ends here.
            ContactUtils(this).syncContactAsynchronously()
            stopForeground(true)
            stopSelf()
            return Service.START_NOT_STICKY
        } else {
            // The flag is set before any branch below, and each branch clears it either directly
            // or in its callback.
            isSMSServiceRunning = true
            if (!SMSCampaignUtils.isAnyTriedMessageInLast5Minutes(this)) {
                // Because the key ends with today's date, each day has its own flag, so the
                // previous day's value does not suppress a fetch.
                if (Utils.getSharedPreferenceBooleanData(
                            this,
                                "IS_GET_SMS_LIST_API_CALLED_BOOLEAN_PREF" + Utils.getTodayDateDDMMYYY()
                    )) {
                    if (SMSCampaignUtils.isAnyMessageToTryFromTodayList(this)) {
                        Utils.startService(
                            this,
                            Intent(this, SMSServiceIntentService::class.java)
                        )
                        stopSelf()
                        isSMSServiceRunning = false
                    } else {
                        // Today's list was already fetched and nothing in it is left to try, so
                        // reporting is the only remaining work. That method stops the service
                        // itself.
                        checkAndReportIfAnyUnReportedSMS(this)
                    }
                } else {
                    //If no unreported sms found and auto campaigning started at least 1 day ago send request to server
                    if (!checkAndReportIfAnyUnReportedSMS(this)) {
                        if (SMSCampaignUtils.isAutoCampaigningStartedAtleastOneDayAgo(this)) {
                            // The flag is stored before the request is sent. A start that arrives
                            // during the fetch therefore sees the list as fetched, and the failure
                            // callback reverts the flag.
                            Utils.setSharedPreferenceBooleanData(
                                this,
                                "IS_GET_SMS_LIST_API_CALLED_BOOLEAN_PREF" + Utils.getTodayDateDDMMYYY(),
                                true
                            )
                            getSMSListToSend()
                        } else {
                            stopForeground(true)
                            stopSelf()
                            isSMSServiceRunning = false
                        }
                    } else {
                        // A report request is now in flight. The service stops here without
                        // waiting for its callback.
                        stopForeground(true)
                        stopSelf()
                        isSMSServiceRunning = false
                    }
                }
            } else {
                stopForeground(true)
                stopSelf()
                isSMSServiceRunning = false
            }
        }

        return Service.START_NOT_STICKY
    }
}
