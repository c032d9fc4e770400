/*
 * Runs an SMS marketing screen: a home panel whose two cards swap in either a manual-send panel or
 * an auto-SMS settings panel, with back and the toolbar home button leading back to home.
 * Template, footer and daily limit are read from shared preferences in onCreate. The template and
 * limit dialogs send changes through updateWebsiteUserSetting, and a background AsyncTask then
 * updates preferences and queued messages through SMSCampaignUtils. Afterwards the main thread
 * refreshes views, restarts SMSService and closes the progress dialog. Turning the campaign on
 * first needs the contact and SMS permission group, granted either directly or through
 * onRequestPermissionsResult.
 */
package android.wholesalebox.ui.customerWebsite

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.ui.customerWebsite.model.AutoSmsCampaigningStatusRequest
import android.wholesalebox.ui.customerWebsite.model.UpdateWebsiteUserSettingRequest
import android.wholesalebox.ui.customerWebsite.services.SMSService
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.PermissionUtils
import android.wholesalebox.util.Utils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity

import kotlinx.android.synthetic.main.customer_engagement_activity.*

import retrofit.RetrofitError

/**
 * Holds the activity reference and the footer and template strings loaded once in onCreate; the
 * footer is appended to every preview built from the typed text.
 */
class CustomerEngagmentActivity : AppCompatActivity() {
    /**
     * Set to this in onCreate; every network call, dialog and preference access below passes it,
     * so they depend on onCreate having run.
     */
    var mContext: AppCompatActivity? = null
    var smsFooter: String? = null
    var smsTemplate: String? = null
    /**
     * When homeLL is hidden, one of the two sub-panels is showing, so back returns to home instead
     * of finishing; from home it falls through to the default behaviour. onOptionsItemSelected
     * routes the toolbar home button here too.
     */
    override fun onBackPressed() {
        if (homeLL.visibility == View.GONE) {
            showHomeLL()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * Builds a plain explicit intent with no extras; all the state the screen needs is loaded
         * from preferences in onCreate.
         */
        fun getNewIntent(mContext: Context): Intent {
            val intent = Intent(mContext, CustomerEngagmentActivity::class.java)
            return intent
        }
    }

    /**
     * Wraps the base context with the locale from Utils.setLocale so resources resolved by this
     * activity use it; onCreate applies it again to the activity itself.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Utils.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setLocale(this)
        setContentView(R.layout.customer_engagement_activity)
        mContext = this
        setSupportActionBar(tb_plain)
        smsFooter = Utils.getSharedPreferenceStringData(this, "DEFAULT_SMS_FOOTER_STRING_PREF")
        smsTemplate = Utils.getSharedPreferenceStringData(this, "DEFAULT_SMS_TEMPLATE_STRING_PREF")

        val limitStr = Utils.getSharedPreferenceStringData(this, "AUTO_SMS_DAILY_LIMIT_STRING_PREF")
        // An empty stored limit falls back to the literal shown here; a successful save from the
        // limit dialog later overwrites both the preference and this text.
        if (limitStr == "") {
            limitTV.text = "95"
        } else {
            limitTV.text = limitStr
        }

        manuallyCV.setOnClickListener {
            showManualLL()
        }
        autoSMSCV.setOnClickListener {
            showAutoLL()
        }

        showHomeLL()

        // Registered before setText below, so loading the stored template fires afterTextChanged
        // and fills both previews and the counter at start; each later edit rebuilds them as typed
        // text plus footer.
        promotionalMessageET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                previewMessageTV.text = promotionalMessageET.text.toString() + smsFooter
                campaignTextTV.text = promotionalMessageET.text.toString() + smsFooter
                setRemainingCharacter()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        promotionalMessageET.setText(smsTemplate)
        campaignTextCV.setOnClickListener {
            showChangeTemplateDialog()
        }
        // Both contact-chooser launches pass the current preview text, footer included; the second
        // argument differs between this block-contact flow and the send flow below.
        blockContactCV.setOnClickListener {
            if (mContext != null) {
                startActivity(ContactChooserActivity.getNewIntent(mContext!!, 1, previewMessageTV.text.toString()))
            }
        }
        dailySMSLimitCV.setOnClickListener {
            showChangeLimitDialog()
        }
        // Sending needs an active default SIM according to SMSCampaignUtils; otherwise a dialog
        // offers to open system settings, and its cancel listener does nothing beyond closing.
        selectContactButton.setOnClickListener {
            if (SMSCampaignUtils.checkIFDefaultSIMIsActive()) {
                if (mContext != null) {
                    startActivity(ContactChooserActivity.getNewIntent(mContext!!, 2, previewMessageTV.text.toString()))
                }
            } else {
                Utils.showNegativePositiveDialog(mContext, "You can set a default SIM to send SMS. Go to Settings and set default SIM",
                        "Ok",
                        "Cancel",
                        object : DialogInterface.OnClickListener {
                            override fun onClick(p0: DialogInterface?, p1: Int) {
                                openAdroidSettings()
                            }
                        },
                        object : DialogInterface.OnClickListener {
                            override fun onClick(p0: DialogInterface?, p1: Int) {

                            }
                        }
                )
            }
        }
        // Turning off goes straight to the server call with no permission check, unlike turning on
        // below.
        turnOFFCampaignButton.setOnClickListener {
            changeCampaignStatus("0")
        }
        turnONCampaignButton.setOnClickListener {
            // Without the permission the request's result turns the campaign on.
            if (PermissionUtils.checkAndAskPermission(null, this, true, PermissionUtils.REQUEST_CONTACT_SMS_PERMISSIONS)) {
                changeCampaignStatus("1")
            }
        }
    }

    /**
     * Shared by all three dialogs: each one assigns its new dialog here, so every dismiss call
     * acts on whichever dialog was opened last.
     */
    internal var alertDialog: AlertDialog? = null
    /**
     * Edits the SMS template in a non-cancelable dialog prefilled from preferences; the close icon
     * reuses the negative button's handler.
     */
    private fun showChangeTemplateDialog() {
        val builder: AlertDialog.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = AlertDialog.Builder(this, R.style.AlertDialog)
        } else {
            builder = AlertDialog.Builder(this)
        }
        val inflater = this!!.layoutInflater
        val dialogView = inflater.inflate(R.layout.change_sms_template_dialog, null)
        val titleTV = dialogView.findViewById<TextView>(R.id.titleTV)
        val inputET = dialogView.findViewById<EditText>(R.id.inputET)
        val negativeTV = dialogView.findViewById<TextView>(R.id.negativeTV)
        val positiveTV = dialogView.findViewById<TextView>(R.id.positiveTV)
        val closeIV = dialogView.findViewById<ImageView>(`in`.wholesalebox.R.id.closeIV)
        val remainingTV = dialogView.findViewById<TextView>(R.id.remainingTV)
        // The counter is 120 minus the current length, so 30 typed characters show 90; it counts
        // only this field.
        inputET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                remainingTV.setText(Html.fromHtml("<font color=#b2b2b2>SMS Text (Remaining Character </font> <font color=#35C02C>" + (120 - inputET.text!!.length) + "</font><font color=#b2b2b2>)</font>"))

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        // Set after the watcher is attached so the counter is filled as soon as the dialog opens.
        inputET.setText(Utils.getSharedPreferenceStringData(mContext, "DEFAULT_SMS_TEMPLATE_STRING_PREF"))

        negativeTV.setOnClickListener {
            alertDialog?.dismiss()
        }
        // Only an empty template is rejected locally; the dialog stays open until a successful
        // server call closes it.
        positiveTV.setOnClickListener {
            if (inputET.text.toString() == "") {
                Toast.makeText(this, getString(R.string.invalid_sms_template), Toast.LENGTH_SHORT).show()
            } else {
                callSMSTemplateChangeAPI(inputET.text.toString())
            }
        }
        closeIV.setOnClickListener {
            negativeTV.performClick()
        }
        titleTV.text = getString(R.string.sms_template)
        builder.setView(dialogView)
        alertDialog = builder.create()
        alertDialog?.setCancelable(false)
        alertDialog?.show()
    }

    /**
     * Shows a dialog whose title is formatted with the support number; both of its buttons only
     * close it.
     */
    private fun showAlwaysAllowInstructionDialog() {
        val builder: AlertDialog.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = AlertDialog.Builder(this, R.style.AlertDialog)
        } else {
            builder = AlertDialog.Builder(this)
        }
        var inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.sms_always_allow_instruction_dialog, null)
        val titleTV = dialogView.findViewById<TextView>(R.id.titleTV)
        val positiveTV = dialogView.findViewById<TextView>(R.id.positiveTV)
        val closeIV = dialogView.findViewById<ImageView>(`in`.wholesalebox.R.id.closeIV)

        closeIV.visibility = View.VISIBLE

        positiveTV.setOnClickListener {
            alertDialog?.dismiss()
        }
        closeIV.setOnClickListener {
            alertDialog?.dismiss()
        }
        titleTV.text = String.format(getString(R.string.you_may_require_to_always_allow), Utils.getFashcartSupportNumber(mContext))

        builder.setView(dialogView)
        alertDialog = builder.create()
        alertDialog?.setCancelable(false)
        alertDialog?.show()
    }

    /**
     * Prefills with the raw stored value, which may be empty even while limitTV shows the
     * fallback.
     */
    private fun showChangeLimitDialog() {
        val builder: AlertDialog.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = AlertDialog.Builder(this, R.style.AlertDialog)
        } else {
            builder = AlertDialog.Builder(this)
        }
        var inflater = this!!.layoutInflater
        val dialogView = inflater.inflate(R.layout.change_sms_limit_dialog, null)
        val titleTV = dialogView.findViewById<TextView>(R.id.titleTV)
        val inputET = dialogView.findViewById<EditText>(R.id.inputET)
        val negativeTV = dialogView.findViewById<TextView>(R.id.negativeTV)
        val positiveTV = dialogView.findViewById<TextView>(R.id.positiveTV)
        val closeIV = dialogView.findViewById<ImageView>(`in`.wholesalebox.R.id.closeIV)
        inputET.setText(Utils.getSharedPreferenceStringData(mContext, "AUTO_SMS_DAILY_LIMIT_STRING_PREF"))
        negativeTV.setOnClickListener {
            alertDialog?.dismiss()
        }
        // Unparseable input is treated as 0. For example, "abc" or "0" gives the invalid toast,
        // "150" gives the too-large toast, and "50" is sent as the original string.
        positiveTV.setOnClickListener {
            var limit = 0
            try {
                limit = Integer.parseInt(inputET.text.toString())
            } catch (ex: java.lang.Exception) {
                limit = 0
                ex.printStackTrace()
            }
            if (limit == 0) {
                Toast.makeText(this, getString(R.string.invalid_limit), Toast.LENGTH_SHORT).show()
            } else if (limit > 100) {
                Toast.makeText(this, getString(R.string.limit_too_large), Toast.LENGTH_SHORT).show()
            } else {
                callLimitChangeAPI(inputET.text.toString())
            }
        }
        closeIV.setOnClickListener {
            negativeTV.performClick()
        }
        titleTV.text = getString(R.string.sms_limit)
        builder.setView(dialogView)
        alertDialog = builder.create()
        alertDialog?.setCancelable(false)
        alertDialog?.show()
    }

    /**
     * Sends the new limit. The toast with the server or error message appears on every result, but
     * the dialog closes and limitTV updates only when the response reports success.
     */
    @SuppressLint("StaticFieldLeak")
    private fun callLimitChangeAPI(newLimit: String) {
        Utils.showProDialog(this, getString(R.string.updating))
        val request = UpdateWebsiteUserSettingRequest(mContext)
        request.smsLimit = newLimit
        App.getRestClient(mContext).apis.updateWebsiteUserSetting(request, object : CustomRetrofitCallBack<BaseResponse>() {
            override fun response(t: BaseResponse?, retrofitError: RetrofitError?) {
                Toast.makeText(mContext, Utils.getRetrofitMessage(mContext, t, retrofitError), Toast.LENGTH_SHORT).show()
                object : AsyncTask<String, String, Boolean>() {
                    override fun doInBackground(vararg params: String): Boolean? {
                        // Runs off the main thread. On success it stores the limit, resets to
                        // false today's date-keyed flag for the SMS list call and clears untried
                        // queued messages, all before onPostExecute restarts SMSService.
                        if (t != null && t!!.isSuccess) {
                            Utils.setSharedPreferenceStringDataImmediate(mContext, "AUTO_SMS_DAILY_LIMIT_STRING_PREF", newLimit)
                            //resetting the SMSGetList API called calue

                            Utils.setSharedPreferenceBooleanData(mContext, "IS_GET_SMS_LIST_API_CALLED_BOOLEAN_PREF" + Utils.getTodayDateDDMMYYY(), false)
                            //clearing the messages to be sent
                            SMSCampaignUtils.clearAllUnTriedMessage(mContext!!)
                            return true
                        }
                        return false
                    }

                    override fun onPostExecute(result: Boolean?) {
                        super.onPostExecute(result)
                        if (result == true) {
                            alertDialog?.dismiss()
                            limitTV.text = newLimit
                            Utils.startService(mContext, Intent(mContext, SMSService::class.java))
                        }
                        // Closes the progress dialog opened at the start whether or not the update
                        // succeeded; after a failure the limit dialog stays open for another try.
                        Utils.dismissProDialog()
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        })
    }

    /**
     * Follows the same flow as callLimitChangeAPI for the template: the server call comes first,
     * then on success the background task stores the preference and updates the text of untried
     * queued messages.
     */
    @SuppressLint("StaticFieldLeak")
    private fun callSMSTemplateChangeAPI(newTempalte: String) {
        Utils.showProDialog(this, getString(R.string.updating))
        val request = UpdateWebsiteUserSettingRequest(mContext)
        request.smsTemplate = newTempalte
        App.getRestClient(mContext).apis.updateWebsiteUserSetting(request, object : CustomRetrofitCallBack<BaseResponse>() {
            override fun response(t: BaseResponse?, retrofitError: RetrofitError?) {
                Toast.makeText(mContext, Utils.getRetrofitMessage(mContext, t, retrofitError), Toast.LENGTH_SHORT).show()
                object : AsyncTask<String, String, String>() {
                    override fun doInBackground(vararg params: String): String? {
                        if (t != null && t!!.isSuccess) {
                            alertDialog?.dismiss()
                            Utils.setSharedPreferenceStringData(mContext, "DEFAULT_SMS_TEMPLATE_STRING_PREF", newTempalte)


                            //updating the text of the messages still to be sent
                            SMSCampaignUtils.updateAllUnTriedMessageText(mContext!!)
                            return newTempalte

                        }
                        return null
                    }

                    override fun onPostExecute(result: String?) {
                        super.onPostExecute(result)
                        // On success the main field receives the bare template, which fires its
                        // watcher and rebuilds both previews with the footer; SMSService is then
                        // restarted and a usage event is recorded.
                        if (result != null) {
                        promotionalMessageET.setText(newTempalte)
                        campaignTextTV.text = newTempalte + smsFooter


                        Utils.startService(mContext, Intent(mContext, SMSService::class.java))

                        //register event
                        App.registerEvent("SMS_TEMPLATE_CHANGED", "FEATURE_USED")
                        }
                        Utils.dismissProDialog()
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        })
    }

    /**
     * Uses the same 120-character budget as the dialog counter, applied to the typed text only and
     * not to the footer appended in the previews.
     */
    private fun setRemainingCharacter() {
        remainingCharacterTV.setText(Html.fromHtml("<font color=#b2b2b2>SMS Text (Remaining Character </font> <font color=#35C02C>" + (120 - promotionalMessageET.text!!.length) + "</font><font color=#b2b2b2>)</font>"))
    }

    /**
     * Every show method calls this, so exactly one of the three panels is visible afterward.
     */
    fun hideALL() {
        autoCampaigningLL.visibility = View.GONE
        manualCampaigningLL.visibility = View.GONE
        homeLL.visibility = View.GONE
    }

    fun showManualLL() {
        //set action bar name
        setActionBarName(getString(R.string.send_sms_manually))
        setHomeAsBack()
        hideALL()
        manualCampaigningLL.visibility = View.VISIBLE

    }

    /**
     * Refreshes the on and off controls from the stored campaign state each time the panel is
     * shown; this is how changeCampaignStatus updates them after a toggle.
     */
    fun showAutoLL() {
        checkCampaingStatusAndSetSettingsLL()
        //set action bar name
        setActionBarName(getString(R.string.auto_sms_settings))
        setHomeAsBack()
        hideALL()
        autoCampaigningLL.visibility = View.VISIBLE
    }

    /**
     * Home uses the close icon while the sub-panels use the back arrow; both go through
     * onBackPressed.
     */
    fun showHomeLL() {
        //set action bar name
        setActionBarName(getString(R.string.sms_marketing))
        setHomeAsClose()
        hideALL()
        homeLL.visibility = View.VISIBLE
    }

    /**
     * Handles the request made by the turn-on button. Any denied entry shows a toast naming the
     * permission group and stops; otherwise the campaign is turned on. Other request codes go to
     * the superclass.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == PermissionUtils.REQUEST_CONTACT_SMS_PERMISSIONS) {
            for (code in grantResults) {
                if (code == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this, String.format(getString(R.string.perticular_permission_denied), PermissionUtils.getPermissionDisplayName(PermissionUtils.REQUEST_CONTACT_SMS_PERMISSIONS)), Toast.LENGTH_SHORT).show()
                    return
                }
            }
            changeCampaignStatus("1")
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Opens the general system settings screen, which the default-SIM dialog offers as its
     * positive action.
     */
    fun openAdroidSettings() {
        val settingsIntent = Intent()
        settingsIntent.action = android.provider.Settings.ACTION_SETTINGS
        startActivityForResult(settingsIntent, 0)
    }

    fun setActionBarName(name: String) {
        val ab: ActionBar?
        ab = getSupportActionBar()
        ab?.title = (name)
    }

    fun setHomeAsBack() {
        val ab: ActionBar?
        ab = getSupportActionBar()
        ab?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)
        ab?.setDisplayHomeAsUpEnabled(true)
        ab?.setHomeButtonEnabled(true)
    }

    fun setHomeAsClose() {
        val ab: ActionBar?
        ab = getSupportActionBar()
        ab?.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
        ab?.setDisplayHomeAsUpEnabled(true)
        ab?.setHomeButtonEnabled(true)
    }

    /**
     * Only the toolbar home button is handled; returning false leaves other items to default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        } else {
            return false
        }
    }


    /**
     * Sends "1" or "0" to the server. Only after a successful response does the background task
     * switch the local campaign on or off; on failure only the message toast is shown and local
     * state stays as it was.
     */
    @SuppressLint("StaticFieldLeak")
    fun changeCampaignStatus(newStatus: String) {
        Utils.showProDialog(mContext, getString(R.string.processing));
        val request = AutoSmsCampaigningStatusRequest(mContext)
        request.campaigningStatus = newStatus
        App.getRestClient(mContext).apis.setAutoCampaignStatus(request, object : CustomRetrofitCallBack<BaseResponse>() {
            override fun response(t: BaseResponse?, retrofitError: RetrofitError?) {
                if (t != null && t!!.isSuccess) {
                    object : AsyncTask<String, String, String>() {
                        override fun doInBackground(vararg params: String): String? {
                            if (mContext != null) {
                                if (newStatus.equals("1")) {
                                    SMSCampaignUtils.turnONSMSCampaign(mContext!!)
                                } else {
                                    SMSCampaignUtils.turnOffSMSCampaign(mContext!!)
                                }
                            }
                            return null
                        }

                        override fun onPostExecute(result: String?) {
                            super.onPostExecute(result)

                            Toast.makeText(mContext, Utils.getRetrofitMessage(mContext, t, retrofitError), Toast.LENGTH_SHORT).show()
                            Utils.dismissProDialog()
                            // Re-entering the auto panel reruns
                            // checkCampaingStatusAndSetSettingsLL, so the visible control matches
                            // the state just stored.
                            showAutoLL()
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                } else {
                    Toast.makeText(mContext, Utils.getRetrofitMessage(mContext, t, retrofitError), Toast.LENGTH_SHORT).show()
                    Utils.dismissProDialog()
                }
            }
        })
    }

    /**
     * Makes exactly one of the off card and the on button visible, chosen from
     * SMSCampaignUtils.isAutoCampaigningStarted.
     */
    private fun checkCampaingStatusAndSetSettingsLL() {
        if (SMSCampaignUtils.isAutoCampaigningStarted(this)) {
            turnOFFCampaignCV.visibility = View.VISIBLE
            turnONCampaignButton.visibility = View.GONE
        } else {
            turnOFFCampaignCV.visibility = View.GONE
            turnONCampaignButton.visibility = View.VISIBLE
        }
    }
}
