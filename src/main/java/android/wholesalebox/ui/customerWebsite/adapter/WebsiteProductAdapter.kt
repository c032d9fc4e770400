/*
 * Shows a list of website products plus an optional footer row and lets the user remove a product,
 * edit its name and price, or switch its stock status. Each row gets a WebsiteProductViewModel
 * whose LiveData events are observed in onBindViewHolder and routed to the private action methods.
 * Each action sends an updateWebsiteProduct request; on success the callback changes the shared
 * list in place, notifies the adapter and updates the local database. The footer state in
 * lastViewType sets both itemCount and the footer's view type, so it must be changed through
 * setLastViewType to keep RecyclerView notifications in step with the count.
 */
package android.wholesalebox.ui.customerWebsite.adapter

import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.databinding.WebsiteProductItemBinding
import android.wholesalebox.ui.ProductFullImages
import android.wholesalebox.ui.customerWebsite.AddEditStoreProductActivity
import android.wholesalebox.ui.customerWebsite.InventoryManagementActivity
import android.wholesalebox.ui.customerWebsite.model.AddUpdateProductWebsiteRequest
import android.wholesalebox.ui.customerWebsite.model.ProductAddUpdateResponse
import android.wholesalebox.ui.customerWebsite.viewmodel.WebsiteProductViewModel
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.Utils
import android.wholesalebox.util.dbHelper.DatabaseHelper
import android.wholesalebox.util.dbHelper.table.website_product.WebsiteProductNew
import android.wholesalebox.util.views.WSBAlertDialog
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView

import java.util.ArrayList

import retrofit.RetrofitError

/**
 * The product list is changed in place by removals and edits, so any other holder of the same list
 * sees those changes.
 */
class WebsiteProductAdapter(private val websiteProductList: ArrayList<WebsiteProductNew>, private var inventoryManagementActivity: InventoryManagementActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the most recently opened edit dialog; opening another one replaces it, and both the
     * close icon and a successful save dismiss whichever one is stored.
     */
    internal var alertDialog: AlertDialog? = null
    val inflater: LayoutInflater
    val mContext: Context

    /**
     * The inflater and the context both come from the activity, so dialogs and started activities
     * use the activity as their context.
     */
    init {
        this.inflater = LayoutInflater.from(inventoryManagementActivity)!!
        this.mContext = inventoryManagementActivity
    }

    // State of the footer row shown after the last product: HIDE, LOADING or RETRY
    private var lastViewType = HIDE

    /**
     * Read by the footer's click listener so that the state is checked when the click happens, not
     * when the row was bound.
     */
    fun getLastViewType(): String {
        return lastViewType
    }

    /**
     * Each branch assigns first and then notifies, so itemCount already includes or excludes the
     * footer. Example with 10 products: HIDE to LOADING makes itemCount 11 and inserts at 10;
     * LOADING to RETRY keeps 11 and changes 10; RETRY to HIDE makes itemCount 10 and removes at
     * 10.
     */
    fun setLastViewType(value: String) {

        // Going from RETRY to LOADING keeps the footer in place, so only its content is redrawn.
        if (this.lastViewType == RETRY && value == LOADING) {
            this.lastViewType = value
            notifyItemChanged(itemCount - 1)
        } else if (this.lastViewType != value && value == HIDE) {
            this.lastViewType = value
            // With the footer no longer counted, itemCount is the footer's index.
            notifyItemRemoved(itemCount)
        } else if (this.lastViewType != value && value == RETRY) {
            this.lastViewType = value
            notifyItemChanged(itemCount - 1)
        } else if (this.lastViewType != value && value == LOADING) {
            this.lastViewType = value
            notifyItemInserted(itemCount - 1)
        } else {
            // Reached when the value is unchanged, and for any transition not matched above; no
            // notification is sent.
            this.lastViewType = value
        }
    }

    /**
     * Position is captured when the event fires, and the callback uses that same index later. A
     * toast with the server or error message is shown and the progress dialog is dismissed on
     * every response, whether it succeeded or not.
     */
    private fun removeProduct(position: Int) {
        if (!Utils.isNetworkAvailable(mContext)) {
            Utils.showNetworkAlert(mContext)
            return
        }

        // NO_POSITION is what adapterPosition gives for a row that is no longer bound, so the
        // call is dropped.
        if (websiteProductList.size > position && position != RecyclerView.NO_POSITION) {
            Utils.showProDialog(mContext, mContext.getString(R.string.removing))

            val request = AddUpdateProductWebsiteRequest(mContext)
            request.productID = websiteProductList[position].websiteProductID
            request.fashCartProductID = websiteProductList[position].fashcartProductID
            // The request carries status "0"; only when the response reports success are the row
            // and its local database record removed.
            request.status = "0"

            App.getRestClient(mContext).apis.updateWebsiteProduct(request, object : CustomRetrofitCallBack<ProductAddUpdateResponse>() {

                override fun response(t: ProductAddUpdateResponse?, retrofitError: RetrofitError?) {
                    if (t != null && t.isSuccess) {
                        // The list may have shrunk while the request was in flight, so the index
                        // is checked again before removing.
                        if (websiteProductList.size > position) {
                            websiteProductList.removeAt(position)
                            notifyItemRemoved(position)
                        }
                        DatabaseHelper.removeProductFromWebsite(mContext, request.productID)
                    }
                    showToast(Utils.getRetrofitMessage(mContext, t, retrofitError))
                    Utils.dismissProDialog()
                }
            })
        }
    }

    /**
     * Builds a popup prefilled with the product's image, name and price. The price field is shown
     * and checked only when Utils.isCountryINDIA is true. Save hands the trimmed values to
     * updateNamePrice, and the dialog stays open until that request succeeds.
     */
    private fun showEditWebsiteProductDialog(websiteProduct: WebsiteProductNew, position: Int) {
        val builder = WSBAlertDialog(mContext).create()
        val view = inflater.inflate(R.layout.edit_website_product_popup, null)

        val nameET = view.findViewById<EditText>(R.id.nameET)
        val priceET = view.findViewById<EditText>(R.id.priceET)
        val saveButton = view.findViewById<Button>(R.id.saveButton)
        val closeIV = view.findViewById<ImageView>(R.id.closeIV)
        val imageSDV = view.findViewById<SimpleDraweeView>(R.id.imageSDV)

        imageSDV.setImageURI(Uri.parse(websiteProduct.productImage))
        nameET.setText(websiteProduct.name)
        priceET.setText(websiteProduct.getPrice(mContext))

        priceET.visibility = if (Utils.isCountryINDIA(mContext)) View.VISIBLE else View.GONE

        builder.setView(view)

        nameET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                nameET.error = null
            }
        })

        priceET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                priceET.error = null

                // Keep the currency symbol in front of the entered price
                if (!editable.toString().startsWith(mContext.getString(R.string.rs_symbol))) {
                    priceET.setText(mContext.getString(R.string.rs_symbol) + editable.toString())
                    priceET.setSelection(priceET.text.length)
                }
            }
        })

        // An empty or whitespace-only name sets an error and stops; nothing is sent.
        saveButton.setOnClickListener {
            if (nameET.text.toString().trim().isEmpty()) {
                nameET.error = mContext.getString(R.string.name_is_invalid)
                return@setOnClickListener
            }
            if (Utils.isCountryINDIA(mContext)) {
                // A field that holds only the currency symbol counts as empty once the symbol is
                // stripped.
                if (priceET.text.toString().trim().replace(mContext.getString(R.string.rs_symbol), "").isEmpty()) {
                    priceET.error = mContext.getString(R.string.invalid_price)
                    return@setOnClickListener
                }
            }

            updateNamePrice(websiteProduct, position, nameET.text.toString().trim(), priceET.text.toString().trim().replace(mContext.getString(R.string.rs_symbol), ""))
        }

        closeIV.setOnClickListener {
            if (alertDialog != null) {
                alertDialog!!.dismiss()
            }
        }

        // Storing the shown dialog lets the close icon and updateNamePrice dismiss it later.
        alertDialog = builder.create()
        alertDialog!!.show()
    }

    /**
     * The price is added to the request only in the India case, and it arrives without the
     * currency symbol. On success the same WebsiteProductNew object is updated in place, so the
     * list entry changes without being replaced.
     */
    private fun updateNamePrice(websiteProduct: WebsiteProductNew, position: Int, name: String, price: String) {
        val request = AddUpdateProductWebsiteRequest(mContext)
        request.productID = websiteProduct.websiteProductID
        request.fashCartProductID = websiteProduct.fashcartProductID
        request.name = name

        if (Utils.isCountryINDIA(mContext)) {
            request.price = price
        }

        Utils.showProDialog(mContext, mContext.getString(R.string.processing))

        val restClient = App.getRestClient(mContext)
        restClient.apis.updateWebsiteProduct(request, object : CustomRetrofitCallBack<ProductAddUpdateResponse>() {

            override fun response(t: ProductAddUpdateResponse?, retrofitError: RetrofitError?) {
                if (t != null && t.isSuccess) {
                    // request.name was set above from a non-null String, so the assertion holds
                    // here.
                    websiteProduct.name = request.name!!
                    if (Utils.isCountryINDIA(mContext)) websiteProduct.price = request.price!!
                    if (alertDialog != null && alertDialog?.isShowing!!) {
                        alertDialog!!.dismiss()
                    }
                    // Uses the position from when the dialog was opened; the row is rebound with
                    // the new values.
                    notifyItemChanged(position)

                    // The response's new expiry time is written to the local database for this
                    // product.
                    DatabaseHelper.updateExpiryDate(mContext, request.productID, t.getNew_expiry_time())
                }
                showToast(Utils.getRetrofitMessage(mContext, t, retrofitError))
                Utils.dismissProDialog()
            }
        })
    }

    /**
     * Returns early when the product already has the requested status, so repeated switch
     * callbacks with an unchanged status send no request.
     */
    private fun updateProductStockStatus(newStatus: Boolean, position: Int) {
        if (websiteProductList[position].isProductInStock() == newStatus) {
            return
        }

        if (!Utils.isNetworkAvailable(mContext)) {
            Utils.showNetworkAlert(mContext)
            // Rebinding the row puts the switches back to the product's current stock status,
            // because the list was not changed.
            notifyItemChanged(position)
            return
        }

        Utils.showProDialog(mContext, mContext.getString(R.string.updating_stock))

        val request = AddUpdateProductWebsiteRequest(mContext)
        request.productID = websiteProductList[position].websiteProductID
        request.fashCartProductID = websiteProductList[position].fashcartProductID
        // The stock status is sent as "1" for in stock and "0" for out of stock.
        request.stockStatus = if (newStatus) "1" else "0"

        App.getRestClient(mContext).apis.updateWebsiteProduct(request, object : CustomRetrofitCallBack<ProductAddUpdateResponse>() {
            override fun response(t: ProductAddUpdateResponse?, retrofitError: RetrofitError?) {
                if (t != null && t.isSuccess) {
                    websiteProductList[position].setStockStatus(newStatus)
                    DatabaseHelper.updateStockStatus(mContext, request.productID, newStatus, t.getNew_expiry_time())
                }
                // The row is rebound whether the request succeeded or failed, so the switches
                // always show the status held in the list.
                notifyItemChanged(position)
                showToast(Utils.getRetrofitMessage(mContext, t, retrofitError))
                Utils.dismissProDialog()
            }
        })
    }

    override fun getItemCount(): Int {
        // The footer adds one row whenever its state is LOADING or RETRY.
        return websiteProductList.size + if (lastViewType == HIDE) 0 else 1
    }

    // 0 = product row, 1 = loading/retry footer
    override fun getItemViewType(position: Int): Int {
        return if (position >= websiteProductList.size) {
            1
        } else 0
    }

    /**
     * Footer rows only toggle their two layouts and, while in RETRY, ask the activity to fetch the
     * list again. Product rows get a fresh view model and new event observers on every bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LastItemBindingHolder) {
            (holder as LastItemBindingHolder).retryLL.visibility = if (lastViewType == RETRY) View.VISIBLE else View.GONE
            (holder as LastItemBindingHolder).loadingLL.visibility = if (lastViewType == LOADING) View.VISIBLE else View.GONE

            holder.itemView.setOnClickListener {
                if (getLastViewType() == RETRY) {
                    inventoryManagementActivity.getWebsiteProductList()
                }
            }
            return
        } else if (holder is BindingHolder) {
            // The old listener is cleared before the binding is updated, so setting the switch
            // from new data cannot trigger a stock update for the previous item bound to this
            // holder.
            holder.binding.stockSC.setOnCheckedChangeListener(null)

            holder.binding.wpvm = WebsiteProductViewModel(websiteProductList[position], inventoryManagementActivity, position)

            holder.binding.wpvm!!.clickedOnEditProduct.removeObservers(inventoryManagementActivity)
            holder.binding.wpvm!!.showImageFullScreen.removeObservers(inventoryManagementActivity)
            holder.binding.wpvm!!.removeProduct.removeObservers(inventoryManagementActivity)

            // adapterPosition is read when the event fires, because rows may have moved since
            // binding. removeProduct rejects NO_POSITION.
            holder.binding.wpvm!!.removeProduct.observe(inventoryManagementActivity, Observer<Boolean> { removeProduct(holder.adapterPosition) })
            // The full-screen viewer opens on the first image (index 0) of the product at the
            // holder's current position.
            holder.binding.wpvm!!.showImageFullScreen.observe(inventoryManagementActivity, Observer<Boolean> { mContext.startActivity(ProductFullImages.createIntent(mContext, websiteProductList[holder.adapterPosition].getAllImageURLArrayList(), 0, true)) })
            holder.binding.wpvm!!.clickedOnEditProduct.observe(inventoryManagementActivity, Observer<Boolean> {
                // Store products (type 3) open the full editor; others get the quick name/price dialog
                if (websiteProductList[holder.adapterPosition].productType_2 == 3) {
                    // The editor is started for a result with request code 102 and the row
                    // position. Without an AppCompatActivity it is started normally and gets -1 as
                    // the position.
                    if (mContext is AppCompatActivity) {
                        (mContext as AppCompatActivity).startActivityForResult(AddEditStoreProductActivity.getNewIntent(mContext, websiteProductList[holder.adapterPosition], holder.adapterPosition), 102)
                    } else {
                        mContext.startActivity(AddEditStoreProductActivity.getNewIntent(mContext, websiteProductList[holder.adapterPosition], -1))
                    }
                } else {
                    showEditWebsiteProductDialog(websiteProductList[holder.adapterPosition], holder.adapterPosition)
                }
            })

            // The switches are reset here; the real state is shown after the rebind from notifyItemChanged
            holder.binding.stockSC.setOnCheckedChangeListener { compoundButton, b ->
                updateProductStockStatus(b, holder.adapterPosition)
                compoundButton.isChecked = true
            }
            holder.binding.outOfStockSC.setOnCheckedChangeListener { compoundButton, b ->
                updateProductStockStatus(b, holder.adapterPosition)
                compoundButton.isChecked = false
            }
        }

    }

    /**
     * View type 0 is a data-bound product row; any other type is the loading/retry footer.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val binding = DataBindingUtil.inflate<WebsiteProductItemBinding>(inflater, R.layout.website_product_item, parent, false)
            BindingHolder(binding)
        } else {
            val v = inflater.inflate(R.layout.product_adapter_loading_retry, parent, false)
            LastItemBindingHolder(v)
        }
    }

    /**
     * The holder's root view is the binding's mainLayout, and the binding is kept so
     * onBindViewHolder can set the view model and switch listeners.
     */
    class BindingHolder(val binding: WebsiteProductItemBinding) : RecyclerView.ViewHolder(binding.mainLayout)

    /**
     * Keeps references to the retry and loading layouts so onBindViewHolder can switch their
     * visibility without looking them up again.
     */
    private class LastItemBindingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val retryLL: LinearLayout
        internal val loadingLL: LinearLayout

        init {
            retryLL = itemView.findViewById(R.id.retryLL)
            loadingLL = itemView.findViewById(R.id.loadingLL)
        }
    }

    /**
     * Shows a short toast using the activity context; used by every request callback.
     */
    fun showToast(messageToToast: String) {
        Toast.makeText(mContext, messageToToast, Toast.LENGTH_SHORT).show()
    }

    /**
     * The footer states are plain strings compared with ==, so only these three values are
     * meaningful to setLastViewType and getItemCount.
     */
    companion object {
        const val LOADING = "loading"
        const val RETRY = "retry"
        const val HIDE = "hide"
    }

}
