/*
 * Manages an automatic SMS campaign through shared-preference flags and a Room table of queued
 * messages. Turning the campaign on records a start day and sets the enabled flags, then starts
 * SMSService; turning it off clears the enabled flag, deletes queued messages that have not been
 * tried yet, and starts the service again. The sending checks combine a time-of-day rule, a
 * roaming check and these flags. The queries for today's queue all use a window from the start of
 * today up to the current moment.
 */
package android.wholesalebox.ui.customerWebsite

import android.content.Context
import android.content.Intent
import android.telephony.SmsManager
import android.telephony.TelephonyManager
import android.wholesalebox.app.App
import android.wholesalebox.ui.customerWebsite.services.SMSService
import android.wholesalebox.util.ContactUtils
import android.wholesalebox.util.Utils
import android.wholesalebox.util.dbHelper.table.contact.AutoSMSObject
import java.util.Calendar

class SMSCampaignUtils {
    companion object {
        fun isSMSCampaignStartedAtleastOneTime(mContext: Context): Boolean {
            return Utils.getSharedPreferenceBooleanData(mContext, "IS_AUTO_CAMPAIGNING_STARTED_ATLEAST_ONE_TIME_BOOLEAN_PREF")
        }

        fun isContactSyncedForAtleastOneTime(mContext: Context): Boolean {
            return Utils.getSharedPreferenceBooleanData(mContext, "IS_CONTACT_SYNCED_ATLEAST_ONE_TIME_BOOLEAN_PREF")
        }

        fun canSendAutoSMSNow(mContext: Context): Boolean {
            // The send gate is checked in order: time of day first, then roaming, then the stored
            // campaign conditions, and the first failure returns false.
            if (!AutoSMSObject.isNowGoodTimeToSendSMS()){
                return false;
            }
            val telephonyManager = mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

                if (telephonyManager != null && telephonyManager.isNetworkRoaming()) {
                    return false;
                }
            // The result is true only when the basic conditions hold, the campaign is enabled and
            // it was turned on before today.
            return (isBasicConditionsToStartSMSServiceMet(mContext) && isAutoCampaigningStarted(mContext) && isAutoCampaigningStartedAtleastOneDayAgo(mContext));
        }

        fun isAutoCampaigningStarted(mContext: Context): Boolean {
            return Utils.getSharedPreferenceBooleanData(mContext, "IS_AUTO_CAMPAIGNING_ENABLED_BOOLEAN_PREF")
        }

        /**
         * turnONSMSCampaign stores the start of the day it ran, not the exact moment. On that day
         * the stored value equals getTodayStartingMillis(), so the strict comparison gives false.
         * From the next day the start of today is larger than the stored value, so it gives true.
         */
        fun isAutoCampaigningStartedAtleastOneDayAgo(mContext: Context): Boolean {
            var startedMillis = Utils.getSharedPreferenceLongData(mContext, "SMS_CAMPAIGN_STARTED_DATE_FIRST_MILLIS_PREF")
            return startedMillis < Utils.getTodayStartingMillis()
        }

        /**
         * Every untried message gets the same text, which is the default template with the footer
         * appended. Any text it had before is replaced. Each row is written back with its own
         * update call.
         */
        fun updateAllUnTriedMessageText(mContext: Context) {
            val allUnTriedSMSList = App.getRoomDatabase(mContext).smsCampaignDao().getAllUnTriedSMS()
            val smsFooter = Utils.getSharedPreferenceStringData(mContext, "DEFAULT_SMS_FOOTER_STRING_PREF")
            val defaultTemplate = Utils.getSharedPreferenceStringData(mContext, "DEFAULT_SMS_TEMPLATE_STRING_PREF")
            if (allUnTriedSMSList != null) {
                for (sms in allUnTriedSMSList) {
                    sms.smsText = defaultTemplate + smsFooter
                    App.getRoomDatabase(mContext).smsCampaignDao().updateAll(sms)
                }
            }
        }

        fun isAnyMessageToTryFromTodayList(mContext: Context): Boolean {
            val todayStartingMillis = Utils.getTodayStartingMillis()
            // The window ends at the current moment rather than at midnight, so it covers only the
            // part of today that has already passed.
            val todayEndingMillis = Calendar.getInstance().timeInMillis
            return App.getRoomDatabase(mContext).smsCampaignDao().countMessageToTry(todayStartingMillis, todayEndingMillis) > 0
        }

        fun getNextSMSToTry(mContext: Context): AutoSMSObject? {
            val todayStartingMillis = Utils.getTodayStartingMillis()
            val todayEndingMillis = Calendar.getInstance().timeInMillis
            return App.getRoomDatabase(mContext).smsCampaignDao().getNextSMSToTry(todayStartingMillis, todayEndingMillis)
        }

        fun getTodayUntriedMessageCount(mContext: Context): Int {
            val todayStartingMillis = Utils.getTodayStartingMillis()
            val todayEndingMillis = Calendar.getInstance().timeInMillis
            return App.getRoomDatabase(mContext).smsCampaignDao().unTriedMessageCountBetween(todayStartingMillis, todayEndingMillis)
        }

        fun isAnyTriedMessageInLast5Minutes(mContext: Context): Boolean {
            return false
        }

        fun isBasicConditionsToStartSMSServiceMet(mContext: Context): Boolean {
            return false
        }

        /**
         * This only checks that SmsManager.getDefault() returned an object.
         */
        fun checkIFDefaultSIMIsActive(): Boolean {
            return SmsManager.getDefault() != null
        }

        /**
         * The preferences are written before the service is started.
         */
        fun turnONSMSCampaign(mContext: Context) {
            var contactUtils = ContactUtils(mContext)
            contactUtils.syncContactAsynchronously()
            // This stores the start of today, which makes the one-day check true from tomorrow
            // onward.
            Utils.setSharedPreferenceLongData(mContext, "SMS_CAMPAIGN_STARTED_DATE_FIRST_MILLIS_PREF", Utils.getTodayStartingMillis())
            Utils.setSharedPreferenceBooleanData(mContext, "IS_AUTO_CAMPAIGNING_ENABLED_BOOLEAN_PREF", true)
            // The key has today's date appended, so only today's flag for the SMS list call is
            // reset to false. Flags stored under other dates are left alone.
            Utils.setSharedPreferenceBooleanData(mContext, "IS_GET_SMS_LIST_API_CALLED_BOOLEAN_PREF" + Utils.getTodayDateDDMMYYY(), false)
            Utils.setSharedPreferenceBooleanData(mContext, "IS_AUTO_CAMPAIGNING_STARTED_ATLEAST_ONE_TIME_BOOLEAN_PREF", true)
            App.registerEvent("SMS_CAMPAIGIN_STARTED_MANUALLY", "FEATURE_USED")
            Utils.startService(mContext, Intent(mContext, SMSService::class.java))
        }

        /**
         * Pending messages are deleted after the flag is cleared, and the service is started on
         * this path as well.
         */
        fun turnOffSMSCampaign(mContext: Context) {
            Utils.setSharedPreferenceBooleanData(mContext, "IS_AUTO_CAMPAIGNING_ENABLED_BOOLEAN_PREF", false)
            clearAllUnTriedMessage(mContext)
            Utils.startService(mContext, Intent(mContext, SMSService::class.java))
            App.registerEvent("SMS_CAMPAIGIN_STOPPED_MANUALLY", "FEATURE_USED")
        }

        /**
         * Rows are fetched once and deleted one at a time. A null list deletes nothing.
         */
        fun clearAllUnTriedMessage(mContext: Context) {
            val allUnTriedSMSList = App.getRoomDatabase(mContext).smsCampaignDao().getAllUnTriedSMS()
            if (allUnTriedSMSList != null) {
                for (sms in allUnTriedSMSList) {
                    App.getRoomDatabase(mContext).smsCampaignDao().deleteALL(sms)
                }
            }
        }
    }
}
