/*
 * Shows the credit note screen inside the drawer-based activity shell. onCreate inflates the
 * shared order-history layout, sets the white back arrow and then puts a new CreditNoteFragment
 * into the activityContainer frame, tagged with the fragment class's simple name. Callers build
 * the launch intent with getNewIntent. The drawer callbacks at the end do nothing on this screen.
 */
package android.wholesalebox.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.ui.fragment.CreditNoteFragment
import android.wholesalebox.util.DrawerBaseActivity
import android.wholesalebox.util.Utils
import android.widget.FrameLayout

class CreditNoteActivity : DrawerBaseActivity() {

    companion object {

        val TAG: String = "credit note screen"

        fun getNewIntent(mContext: Context): Intent {
            return Intent(mContext, CreditNoteActivity::class.java)
        }
    }

    private fun openCreditNoteFragment() {
        val fragment = CreditNoteFragment.newInstance()
        val fm = supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        // The cast throws if activityContainer is not a FrameLayout. Only its id is passed to
        // replace, so the container must exist before this runs, which is why onCreate sets the
        // content view first.
        fragmentTransaction.replace((findViewById<View>(R.id.activityContainer) as FrameLayout).id,
                fragment, fragment.javaClass.simpleName).commit()
        // commit() only schedules the transaction; the helper is called right after it.
        Utils.executePendingTransaction(supportFragmentManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_history_activity)
        showHomeAsWhiteBack()
        openCreditNoteFragment()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_common, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun initLayout() {}

    override fun onInternetConnected() {

    }

    override fun onStoreTypeChanged() {

    }

    override fun onStoreMarginSharingTemplateCurrencyCodeChanged() {

    }

}
