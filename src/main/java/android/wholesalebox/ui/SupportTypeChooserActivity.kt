/*
 * Lists the support contacts for either WhatsApp or phone support. The intent's isWhatsApp extra
 * picks the shared-preference key whose JSON is parsed into a Support array and shown in a
 * vertical RecyclerView. onStart logs a screen name that matches the chosen mode. The toolbar's
 * close button acts as back.
 */
package android.wholesalebox.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.wholesalebox.R
import android.wholesalebox.rest.model.profile.Support
import android.wholesalebox.ui.adapter.SupportTypeAdapter
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SupportTypeChooserActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        // The locale from Utils.setLocale is applied by wrapping the base context before the
        // activity uses it.
        super.attachBaseContext(Utils.setLocale(newBase))
    }

    /**
     * The value stays true only when the intent carries no extras at all.
     */
    private var isWhatsApp: Boolean = true

    companion object {
        /**
         * This lives in the companion object, so all instances share it and each onStart
         * overwrites it.
         */
        var TAG = "support screen"
        @JvmStatic
        fun getNewIntent(mContext: Context, isWhatsApp: Boolean): Intent {
            return Intent(mContext, SupportTypeChooserActivity::class.java)
                    .putExtra("isWhatsApp", isWhatsApp)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.support_type_chooser_activity)

        // The plain toolbar is the action bar whether or not the intent has extras.
        if (intent.extras != null) {
            // Bundle.getBoolean returns false for a missing key, so an intent that has other
            // extras but no isWhatsApp opens phone support.
            isWhatsApp = intent.extras!!.getBoolean("isWhatsApp")
        }
        val toolbar = findViewById<Toolbar>(R.id.tb_plain)
        setSupportActionBar(toolbar)


        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            actionBar.title = "Support"
        }
        val supportURLSTR = Utils.getSharedPreferenceStringData(this,
                 if (isWhatsApp) "WHATSAPP_SUPPORT_TYPE_NUMBER_LIST_JSON_PREF" else "CALL_SUPPORT_TYPE_NUMBER_LIST_JSON_PREF")
        // When the preference is missing or empty, no adapter is set and the list stays blank.
        if (supportURLSTR != null && supportURLSTR.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.typeListRV).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

            findViewById<RecyclerView>(R.id.typeListRV).adapter = SupportTypeAdapter(this,
                    Utils.stringToArray(supportURLSTR, Array<Support>::class.java), isWhatsApp)
        }
    }

    override fun onStart() {
        super.onStart()

        TAG = if (isWhatsApp)
            "whatsapp support screen"
        else
            "phone support screen"
        EventTracker.trackScreenNavigated(TAG)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The close icon in the toolbar triggers the normal back handling, and the item is still
        // passed on to super.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }
}
