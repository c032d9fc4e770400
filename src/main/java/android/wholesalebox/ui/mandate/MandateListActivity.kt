/*
 * Screen that lists e-mandates. It creates MandateListVM, binds it to the layout, and copies each
 * list the view model publishes into the adapter. Because the adapter refills mandateArrayList in
 * place, onItemClick can look up the tapped row in this activity's own list. A tap opens that
 * row's webURL in WebViewActivity and closes this screen. When connectivity returns, the view
 * model runs its request again only if the last one failed.
 */
package android.wholesalebox.ui.mandate

import android.os.Bundle
import android.wholesalebox.R
import android.wholesalebox.databinding.MandateListActivityBinding
import android.wholesalebox.rest.model.mandate.EMandate
import android.wholesalebox.ui.WebViewActivity
import android.wholesalebox.util.BaseActivity
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MandateListActivity : BaseActivity(), MandateAdapter.OnItemClickListener {

    override fun onInternetConnected() {
        binding.viewModel?.checkIfLastAPIFailed()
    }

    override fun onStoreTypeChanged() {
    }

    override fun onStoreMarginSharingTemplateCurrencyCodeChanged() {
    }

    lateinit var binding: MandateListActivityBinding

    private val viewModel: MandateListVM by viewModels()

    private val mandateArrayList = ArrayList<EMandate>()
    /**
     * The adapter shares this list. replaceData writes into it, and that is what keeps the lookup
     * in onItemClick in step with the rows on screen.
     */
    var mandateAdapter = MandateAdapter(mandateArrayList, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mandate_list_activity)

        binding = DataBindingUtil.setContentView(this, R.layout.mandate_list_activity)

        setSupportActionBar(findViewById(R.id.toolbar))
        setActionBarName(getString(R.string.mandate))
        showHomeAsClose()

        // The lifecycle owner lets the layout observe the view model's LiveData flags and update
        // whenever they change.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        val customerRV = findViewById<RecyclerView>(R.id.mandateRV)
        customerRV.apply {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            adapter = mandateAdapter
        }

        //update adapter data on list changes
        viewModel.mandateArrayList.observe(this, Observer<ArrayList<EMandate>> {
            mandateAdapter.replaceData(it)
        })

    }

    override fun onItemClick(position: Int) {
        // open the mandate's web page
        if (mandateArrayList.getOrNull(position) != null) {
            WebViewActivity.start(
                mContext,
                mandateArrayList[position].webURL,
                "",
                false
            )
            finish()
            overridePendingTransition(R.anim.slide_right_to_center, R.anim.slide_center_to_left)
        }
    }


}
