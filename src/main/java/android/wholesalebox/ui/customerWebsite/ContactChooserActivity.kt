/*
 * Lets the user pick contacts from the Room contact table in one of two modes, chosen by the
 * intent_type extra: choosing numbers to text by hand, or marking contacts as blocked. onCreate
 * reads the extras, wires MultiContactPickerAdapter to contactList and calls fetchContact.
 * fetchContact fills and sorts that list off the main thread, then refreshes the adapter. Each tap
 * reaches updateSelectBarContents, which either toggles a number in contactNumbersToSendSMS or
 * writes the contact's enabled state to the database. In manual mode the send button passes the
 * chosen numbers to sendAllSMS, which stores them as rows and starts SMSServiceIntentService;
 * sendNextSms instead sends them one at a time straight through SmsManager.
 */
package android.wholesalebox.ui.customerWebsite

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.telephony.SmsManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.ui.customerWebsite.adapter.MultiContactPickerAdapter
import android.wholesalebox.ui.customerWebsite.services.SMSServiceIntentService
import android.wholesalebox.util.PermissionUtils
import android.wholesalebox.util.Utils
import android.wholesalebox.util.dbHelper.table.contact.AutoSMSObject
import android.wholesalebox.util.dbHelper.table.contact.Contact
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.l4digital.fastscroll.FastScrollRecyclerView
import com.miguelcatalan.materialsearchview.MaterialSearchView

import java.util.Calendar
import java.util.Random

class ContactChooserActivity : AppCompatActivity(), MaterialSearchView.OnQueryTextListener {

    private var checkContactPermssionAfterResume: Boolean = false

    /**
     * The adapter is built on this same list instance, so fetchContact only has to fill it and
     * call notifyDataSetChanged for the rows to appear.
     */
    private val contactList: ArrayList<Contact> = ArrayList()
    private var adapter: MultiContactPickerAdapter? = null
    private var progressDialog: ProgressDialog? = null
    private var searchMenuItem: MenuItem? = null
    /**
     * Read from the intent in onCreate. Code compares it only against SEND_MANUAL_SMS_INTENT, so
     * any other value, including 0 when the extra is absent, takes the blocking branches.
     */
    private var intentType = 0
    /**
     * Numbers picked in manual mode, in tap order. sendAllSMS reads the whole list; sendNextSms
     * consumes it from the front until it is empty.
     */
    private val contactNumbersToSendSMS: ArrayList<String> = ArrayList()
    private var textToSend = ""
    /**
     * Set by sendAllSMS to the number of recipients. It is added to
     * SMSServiceIntentService.totalCount and used as the denominator of the progress text in
     * sendNextSms.
     */
    private var totalSMSToSend = 0

    @SuppressLint("StaticFieldLeak")
    private fun sendAllSMS() {
        // With nothing picked, only the toast is shown: no dialog appears and no task starts.
        if (contactNumbersToSendSMS.size == 0) {
            Toast.makeText(this, "Kindly select atleast one contact", Toast.LENGTH_SHORT).show()
        } else {
            totalSMSToSend = contactNumbersToSendSMS.size
            showProDialog("Sending...")
            object : AsyncTask<String, String, String>() {
                override fun doInBackground(vararg p0: String?): String? {
                    // Runs on a pool thread and builds one AutoSMSObject per picked number. Each
                    // row is marked shouldTry true and isManual true, then inserted; nothing is
                    // sent from here.
                    for (smsSendRecipient in contactNumbersToSendSMS) {
                        val smsObject = AutoSMSObject()
                        // In developer mode long numbers are cut short so no real recipient gets the message
                        if (Utils.isInDeveloperMode(this@ContactChooserActivity)) {
                            if (smsSendRecipient.length >= 10)
                                // For example, "9876543210" (10 characters) is stored as
                                // "98765432". A 9-character number is kept whole.
                                smsObject.number = smsSendRecipient.substring(0, 8)
                            else
                                smsObject.number = smsSendRecipient
                        } else
                            smsObject.number = smsSendRecipient
                        smsObject.smsText = textToSend
                        smsObject.shouldTry = true
                        smsObject.isHistoryReported = false
                        // Texts longer than 160 characters are cut to their first 159, so a
                        // 200-character text is stored as 159 characters; a text of exactly 160 is
                        // kept as is.
                        if (smsObject.smsText.length > 160)
                            smsObject.smsText = smsObject.smsText.substring(0, 159)
                        smsObject.isManual = true
                        App.getRoomDatabase(this@ContactChooserActivity).smsCampaignDao().insertAll(smsObject)
                    }
                    return null
                }

                override fun onPostExecute(result: String?) {
                    super.onPostExecute(result)
                    // The service counter is raised by this batch's size before the service
                    // starts, so the count includes these rows.
                    SMSServiceIntentService.totalCount = SMSServiceIntentService.totalCount + totalSMSToSend
                    Utils.startService(this@ContactChooserActivity, Intent(this@ContactChooserActivity, SMSServiceIntentService::class.java))
                    dismissProDialog()
                    showAllSMSSentPopup()
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    @SuppressLint("StaticFieldLeak")
    private fun sendNextSms() {
        // This is the stopping case of the chain: each pass removes one number in its finally
        // block, so the list shrinks to zero and this branch ends the run.
        if (contactNumbersToSendSMS.size == 0) {
            dismissProDialog()
            showAllSMSSentPopup()
        }
        else
            object : AsyncTask<String, String, String>() {

                override fun onPreExecute() {
                    super.onPreExecute()
                    // The count shows how many numbers are already done. With totalSMSToSend 5 and
                    // 3 numbers left, it reads "Sending 2/5".
                    showProDialog("Sending " + (totalSMSToSend - contactNumbersToSendSMS.size) + "/" + totalSMSToSend)
                }

                override fun doInBackground(vararg smsRecipientNumber: String): String? {
                        val smsObject = AutoSMSObject()
                        if (Utils.isInDeveloperMode(this@ContactChooserActivity)) {
                            if (contactNumbersToSendSMS[0].length >= 10)
                                smsObject.number = contactNumbersToSendSMS[0].substring(0, 8)
                            else
                                smsObject.number = contactNumbersToSendSMS[0]
                        } else
                            smsObject.number = contactNumbersToSendSMS[0]
                        smsObject.smsText = textToSend
                        // Unlike sendAllSMS, the row is sent right here, so it is stored with
                        // shouldTry false and with triedTimeStamp set to the send time.
                        smsObject.shouldTry = false
                        smsObject.isHistoryReported = false
                        val instance = Calendar.getInstance()
                        smsObject.triedTimeStamp = instance.timeInMillis
                        if (smsObject.smsText.length > 160) {
                            smsObject.smsText = smsObject.smsText.substring(0, 159)
                        } else {
                            smsObject.smsText
                        }
                        // Request code for the sent-report broadcast, taken from the history id or random if that fails
                        var requestCodeStr = "" + smsObject.smsHistoryID
                        // Ids longer than three digits keep only their first two: 12345 gives
                        // request code 12, while 123 stays 123. If the text does not parse as an
                        // Int, a random code is used instead.
                        if (requestCodeStr.length > 3)
                            requestCodeStr = requestCodeStr.substring(0, 2)
                        var requestCode = 0
                        try {
                            requestCode = requestCodeStr.toInt()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            try {
                                requestCode = Random().nextInt(Integer.MAX_VALUE - 1)
                            } catch (f: Exception) {
                                f.printStackTrace()
                            }

                        }

                        try {
                            // The sent-report broadcast has the action "SMS_SENT_REPORT" and
                            // carries the number and sms_history_id, so a receiver for that action
                            // can match the result to the row.
                            val sent = PendingIntent.getBroadcast(this@ContactChooserActivity, requestCode, Intent("SMS_SENT_REPORT").putExtra("number", smsObject.number).putExtra("sms_history_id", smsObject.smsHistoryID), 0)
                            SmsManager.getDefault().sendTextMessage(smsObject.number, null, smsObject.smsText, sent, null)
                            val values = ContentValues()
                            values.put("address", smsObject.number)
                            values.put("date", System.currentTimeMillis().toString() + "")
                            values.put("read", "1")
                            // Type "2" is the sent-message type of the Android SMS provider, so
                            // the text is also written to the phone's message store as an
                            // already-read sent SMS.
                            values.put("type", "2")
                            values.put("body", smsObject.smsText)
                            val uri = Uri.parse("content://sms/")
                            contentResolver.insert(uri, values)
                            App.getRoomDatabase(this@ContactChooserActivity).smsCampaignDao().insertAll(smsObject)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        finally {
                            contactNumbersToSendSMS.removeAt(0)
                        }

                    return null
                }

                override fun onPostExecute(result: String?) {
                    super.onPostExecute(result)
                    // Waits five seconds between sends before starting the task for the next
                    // number.
                    Thread.sleep(5000)
                    sendNextSms()
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun showAllSMSSentPopup(){
        // Closing the notice with its button also finishes the activity.
        Utils.showNoticeDialog(this@ContactChooserActivity, "OK", getString(R.string.messages_will_be_sent_in_background_for_updates_check_notification),DialogInterface.OnClickListener { p0, p1 -> finish() })

    }

    private fun showToast(textToToast: String) {
        Toast.makeText(this, textToToast, Toast.LENGTH_SHORT).show()
    }


    @SuppressLint("StaticFieldLeak")
    private fun updateSelectBarContents(contact: Contact, totalSelectedContacts: Int, position: Int) {
        // In manual mode a tap only toggles the number in memory: the first tap adds it and a
        // second tap removes it. Nothing is written to the database.
        if (intentType == SEND_MANUAL_SMS_INTENT) {
            if (contactNumbersToSendSMS.indexOf(contact.number) == -1)
                contactNumbersToSendSMS.add(contact.number)
            else
                contactNumbersToSendSMS.remove(contact.number)
        } else {
            object : AsyncTask<String, String, String>() {
                override fun onPreExecute() {
                    super.onPreExecute()
                    // This uses the dialog held by Utils, not this activity's progressDialog, so
                    // it is closed with Utils.dismissProDialog.
                    Utils.showProDialog(this@ContactChooserActivity, getString(R.string.updating))
                }

                override fun doInBackground(vararg p0: String?): String? {
                    // The enabled state is stored as the opposite of isSelected as it stands when
                    // the callback runs, which mirrors the isSelected = !isEnabled mapping in
                    // fetchContact. A contact left disabled also has any unsent queued messages to
                    // its number deleted.
                    contact.isEnabled = !contact.isSelected
                    contact.isReported = false
                    App.getRoomDatabase(this@ContactChooserActivity).contactDao().updateAll(contact)
                    if (!contact.isEnabled) {
                        App.getRoomDatabase(this@ContactChooserActivity).smsCampaignDao().deleteAnyUnsentMessageToNumber(contact.number)
                    }
                    return null
                }

                override fun onPostExecute(result: String?) {
                    super.onPostExecute(result)
                    Utils.dismissProDialog()
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    fun syncContacts() {
    }

    override fun attachBaseContext(newBase: Context) {
        // The base context is passed through Utils.setLocale before attaching; onCreate also calls
        // Utils.setLocale on the activity.
        super.attachBaseContext(Utils.setLocale(newBase))
    }

    /**
     * Dismisses only the activity's own dialog, which is the one showProDialog creates. Errors
     * from dismissing are printed and otherwise ignored.
     */
    fun dismissProDialog() {
        try {
            if (progressDialog != null)
                progressDialog!!.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @SuppressLint("StaticFieldLeak")
    fun fetchContact(shouldCheckForContactSync: Boolean = true) {
        Utils.showProDialog(this, getString(R.string.processing))

        // Returns true when the DAO gives null or an empty list; onPostExecute then shows a toast
        // in place of refreshing the list.
        object : AsyncTask<String, Void, Boolean>() {
            internal var wasContactListEmpty = false

            override fun doInBackground(vararg notUsed: String): Boolean? {

                val allContacts = App.getRoomDatabase(this@ContactChooserActivity).contactDao().getAllContacts()

                if (allContacts == null || allContacts.isEmpty()) {
                    wasContactListEmpty = true
                } else {
                    for (newContact in allContacts) {
                        if (intentType == SEND_MANUAL_SMS_INTENT)
                            // In manual mode every contact starts unselected. In blocking mode a
                            // contact shows as selected exactly when it is stored as not enabled.
                            newContact.isSelected = false
                        else
                            newContact.isSelected = !newContact.isEnabled
                        contactList.add(newContact)
                    }
                    // Sorting by lower-cased name gives a case-insensitive A–Z order, so "alice"
                    // comes before "Bob".
                    contactList.sortWith(Comparator { lhs, rhs ->
                        lhs.name.toLowerCase().compareTo(rhs.name.toLowerCase())
                    })
                }
                return wasContactListEmpty
            }

            override fun onPostExecute(wasListEmpty: Boolean) {
                super.onPostExecute(wasListEmpty)
                // An empty list with a sync check pending also sets the flag.
                if (wasListEmpty && shouldCheckForContactSync)
                    checkContactPermssionAfterResume = true
                // The shared dialog closes, and either the no-contacts toast or the list shows.
                Utils.dismissProDialog()
                if (wasListEmpty)
                    showToast(getString(R.string.no_contacts_found))
                else
                    adapter?.notifyDataSetChanged()

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setLocale(this)
        setContentView(R.layout.contact_chooser_activity)

        // Both extras are read with a non-null assertion, so the activity expects an Intent with
        // extras, such as the one getNewIntent builds. text_to_send is optional, and textToSend
        // stays empty without it.
        intentType = intent.extras!!.getInt("intent_type")

        if (intent.extras!!.containsKey("text_to_send"))
            textToSend = intent.extras!!.getString("text_to_send").toString()

        val contactRV = findViewById<View>(R.id.contactsRV) as FastScrollRecyclerView
        contactRV.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter also receives intentType. Its selection callback forwards straight to
        // updateSelectBarContents.
        adapter = MultiContactPickerAdapter(this, contactList, object : MultiContactPickerAdapter.ContactSelectListener {
            override fun onContactSelected(contact: Contact, totalSelectedContacts: Int, position: Int) {
                updateSelectBarContents(contact, totalSelectedContacts, position)
            }
        }, intentType)

        contactRV.adapter = adapter

        fetchContact()

        val searchView = findViewById<MaterialSearchView>(R.id.searchView)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        searchView.setOnQueryTextListener(this)

        // The send button is shown only in manual SMS mode; in blocking mode a tap saves right
        // away, so the button is hidden.
        findViewById<FloatingActionButton>(R.id.sendFAB).visibility = if (intentType == SEND_MANUAL_SMS_INTENT) View.VISIBLE else View.GONE

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            actionBar.title = if (intentType == SEND_MANUAL_SMS_INTENT) getString(R.string.choose_contacts) else getString(R.string.choose_contacts_to_block)
        }

        findViewById<FloatingActionButton>(R.id.sendFAB).setOnClickListener {
            // sendAllSMS runs only when the permission check returns true. Otherwise the tap does
            // nothing more here.
            if (PermissionUtils.checkAndAskReadSMSPermission(this))
                sendAllSMS()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.contact_search_menu, menu)
        searchMenuItem = menu?.findItem(R.id.action_search)
        // Attaching the menu item lets the search view open from the toolbar search action.
        findViewById<MaterialSearchView>(R.id.searchView).setMenuItem(searchMenuItem)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Both query callbacks filter the adapter by the current text. The change callback returns
     * true and the submit callback returns false.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        if (adapter != null) {
            adapter!!.filterOnText(newText)
        }
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        if (adapter != null) {
            adapter!!.filterOnText(query)
        }
        return false
    }

    fun showProDialog(text: String) {
        try {

            // A single ProgressDialog is created on first use and reused. Each call resets its
            // message, spinner style and progress, which lets sendNextSms update the "Sending x/y"
            // text on the same dialog.
            if (progressDialog == null)
                progressDialog = ProgressDialog(this)

            progressDialog!!.setCancelable(false)
            progressDialog!!.setMessage(text)
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog!!.progress = 0
            progressDialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {
        const val BLOCK_CONTACT_INTENT = 1;
        /**
         * Code checks only this value. BLOCK_CONTACT_INTENT and any other value select the
         * blocking behaviour.
         */
        const val SEND_MANUAL_SMS_INTENT = 2;

        fun getNewIntent(mContext: Context, intentType: Int, textToSend: String): Intent? {
            // Supplies the intent_type and text_to_send extras that onCreate reads.
            return Intent(mContext, ContactChooserActivity::class.java).putExtra("intent_type", intentType).putExtra("text_to_send", textToSend);
        }
    }
}
