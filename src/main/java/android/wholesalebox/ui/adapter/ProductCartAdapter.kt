package android.wholesalebox.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.Banner
import android.wholesalebox.rest.model.GetUpdateCartResponse
import android.wholesalebox.rest.model.cart.CartRequest
import android.wholesalebox.rest.model.cart.PaymentMethodData
import android.wholesalebox.rest.model.product.ProductCart
import android.wholesalebox.rest.model.product.ProductErrorCart
import android.wholesalebox.rest.model.product.Specifications
import android.wholesalebox.rest.model.shipping.Country
import android.wholesalebox.rest.model.shipping.State
import android.wholesalebox.rest.model.verification.OfferObject
import android.wholesalebox.ui.CartActivity
import android.wholesalebox.ui.fragment.AddCommentProductDialogFragment
import android.wholesalebox.ui.interfaces.OnProductClickListener
import android.wholesalebox.util.Utils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import java.util.Timer

/**
 * Cart rows: a header per store followed by its products (both held in data), then the order
 * summary with the shipping estimate, the cart banners and one auto-sliding pager per bottom
 * banner list.
 */
class ProductCartAdapter(
    val mContext: CartActivity?,
    private val productCartLHM: LinkedHashMap<String, List<ProductCart>>?,
    var data: MutableList<ProductCart>?,
    var mOrderData: MutableList<Specifications>?,
    private var showCST: String?,
    private var cstValue: String,
    private val isFromStore: Boolean,
    private val isLoggedInAsFranchisee: Boolean,
    private val bannerList: ArrayList<OfferObject>,
    val bottomPageListList: MutableList<ArrayList<Banner>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mOnProductClickListener: OnProductClickListener? = null
    val productKeyPositionLHM = LinkedHashMap<String, Int>()
    var productErrorCartArrayList: ArrayList<ProductErrorCart>? = ArrayList()
    var mPaymentData: PaymentMethodData? = null
    var mTotalUpdatedAmount: String? = null
    var mTotalAmountWithoutTxt: String? = null
    var totalCount: String? = null

    // "-1" means no country or state has been chosen for the shipping estimate.
    var country_id = "-1"
    var zone_id = "-1"
    val titleList = ArrayList<String>()
    val optionList = ArrayList<String>()
    val codeList = ArrayList<String>()
    val optionCountList = ArrayList<Int>()
    var index = 0

    // The row whose removal waits for the user's confirmation in CartActivity.
    private var productCartToRemove: ProductCart? = null

    fun setOnProductClickListener(listener: OnProductClickListener?) {
        mOnProductClickListener = listener
    }

    fun getProductAtPosition(position: Int): ProductCart? {
        return data?.getOrNull(position)
    }

    /**
     * Takes the rows and order summary rebuilt by the caller and redraws the list.
     */
    fun notifyDataSetChangedAdapter(data: MutableList<ProductCart>, orderData: MutableList<Specifications>, showCST: String?, cstValue: String) {
        this.data = data
        this.mOrderData = orderData
        this.showCST = showCST
        this.cstValue = cstValue
        notifyDataSetChanged()
    }

    fun clearShippingOptions() {
        titleList.clear()
        optionList.clear()
        codeList.clear()
        optionCountList.clear()
        index = 0
    }

    private fun rowCount(): Int = data?.size ?: 0

    private fun summaryCount(): Int = if (rowCount() > 0) 1 else 0

    private fun bannerCount(): Int = if (rowCount() > 0 && bannerList.isNotEmpty()) 1 else 0

    override fun getItemCount(): Int {
        return if (rowCount() == 0) 0 else rowCount() + summaryCount() + bannerCount() + bottomPageListList.size
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position < rowCount() -> if (data!![position].storeKey.isNullOrEmpty()) TYPE_PRODUCT else TYPE_STORE
            position < rowCount() + summaryCount() -> TYPE_SUMMARY
            position < rowCount() + summaryCount() + bannerCount() -> TYPE_BANNER
            else -> TYPE_BOTTOM_BANNER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_STORE -> MyViewHolderStore(inflater.inflate(R.layout.cart_store_header_item, parent, false))
            TYPE_SUMMARY -> MyViewHolderSummary(inflater.inflate(R.layout.cart_order_summary_item, parent, false))
            TYPE_BANNER -> MyViewHolderBanner(inflater.inflate(R.layout.cart_banner_list_item, parent, false))
            TYPE_BOTTOM_BANNER -> MyViewHolderBottomPageBanner(inflater.inflate(R.layout.cart_bottom_banner_item, parent, false), this)
            else -> MyViewHolder(inflater.inflate(R.layout.cart_product_item, parent, false), this)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MyViewHolderStore -> bindStore(holder, data!![position])
            is MyViewHolder -> bindProduct(holder, data!![position])
            is MyViewHolderSummary -> bindSummary(holder)
            is MyViewHolderBanner -> {
                holder.bannerRV.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                holder.bannerRV.adapter = CartPageBannerAdapter(mContext!!, bannerList, isFromStore)
            }
            is MyViewHolderBottomPageBanner -> {
                val bannerIndex = position - rowCount() - summaryCount() - bannerCount()
                holder.offerAdapter = CustomPagerAdapterForCartPageBanner(mContext, bottomPageListList[bannerIndex], isFromStore)
                holder.mViewPager.adapter = holder.offerAdapter
                holder.mViewPager.setOnTouchListener(BottomPageBannerTouchListener(holder))
                holder.startSlider()
            }
        }
    }

    private fun bindStore(holder: MyViewHolderStore, storeRow: ProductCart) {
        holder.storeNameTV.text = storeRow.storeName
        holder.removeStoreTV.setOnClickListener {
            mContext?.showIndividualRemoveWarningForStore(storeRow.storeKey)
        }
    }

    private fun bindProduct(holder: MyViewHolder, productCart: ProductCart) {
        holder.productImageSDV.setImageURI(productCart.image)
        holder.productNameTV.text = productCart.name
        holder.productCodeTV.text = productCart.productCode
        holder.pricePerPieceTV.text = productCart.pricePerPieceWithText
        holder.setDescriptionTV.text = productCart.setDescription
        holder.priceTV.text = productCart.price
        holder.commentTV.text = productCart.productComment
        holder.quantityTV.text = mContext?.getString(R.string.qty_semicolon) + " " + productCart.sets

        val isOutOfStock = productCart.isOutOfStock == true
        holder.mTvProductLeft.visibility = if (isOutOfStock) View.VISIBLE else View.GONE
        holder.mTvProductLeft.text = if (productCart.stock_quantity == "0") "OUT OF STOCK" else "Only " + productCart.stock_quantity + " " + "Left"
        holder.imgProductNotFound.visibility = View.GONE
        holder.mTvProductNotFound.visibility = View.GONE

        // The spinner offers the minimum up to ten steps above it (never beyond stock), the ordered
        // quantity, and a last "More" entry for a typed-in quantity.
        val miniQuantity = MiniQuantityFunction(productCart).invoke()
        val maximumQuantity = productCart.stock_quantity.toIntOrNull() ?: 0
        val quantityArrayListInteger = ArrayList<Int>()
        for (quantity in miniQuantity..minOf(maximumQuantity, miniQuantity + 9)) {
            quantityArrayListInteger.add(quantity)
        }
        if (!quantityArrayListInteger.contains(productCart.sets)) {
            quantityArrayListInteger.add(productCart.sets)
            quantityArrayListInteger.sort()
        }
        val quantityLabels = ArrayList<String>()
        for (quantity in quantityArrayListInteger) {
            // No space after the label, so QuantityItemSelectedListener reads the ordered
            // quantity back as equal and sends nothing when the spinner sets its first selection.
            quantityLabels.add(mContext?.getString(R.string.qty_semicolon) + quantity)
        }
        quantityLabels.add(mContext!!.getString(R.string.more))
        holder.quantitySpinner.onItemSelectedListener = null
        holder.quantitySpinner.adapter = ArrayAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, quantityLabels)
        holder.quantitySpinner.setSelection(quantityArrayListInteger.indexOf(productCart.sets), false)
        holder.quantitySpinner.onItemSelectedListener = QuantityItemSelectedListener(
            this, productCart, miniQuantity, maximumQuantity, productCart.sets, holder, quantityArrayListInteger
        )
        holder.quantityTV.setOnClickListener(QuantitySpinnerClickListener(holder))

        holder.mainLL.setOnClickListener(MyViewHolderClickListener(holder))
        holder.commentTV.setOnClickListener {
            AddCommentProductDialogFragment.newInstance(productCart, mContext, productCart.productComment)
                .show(mContext.supportFragmentManager, "AddCommentProductDialogFragment")
        }
        holder.removeTV.setOnClickListener {
            productCartToRemove = productCart
            mContext.showIndividualRemoveWarning()
        }
    }

    private fun bindSummary(holder: MyViewHolderSummary) {
        holder.orderSummaryLL.removeAllViews()
        mOrderData?.forEach { specification ->
            val rowTV = TextView(mContext)
            rowTV.text = specification.key + "  " + specification.value
            holder.orderSummaryLL.addView(rowTV)
        }
        holder.couponDescriptionTV.text = mContext?.getAppliedCouponDescription()
        // An applied coupon can be taken off here (CartActivity.removeCoupon reloads the cart).
        holder.removeCouponTV.visibility = if (mContext?.getAppliedCouponCode().isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.removeCouponTV.setOnClickListener { mContext?.removeCoupon() }
        holder.totalAmountTV.text = mTotalUpdatedAmount ?: ""

        // Countries and states come from the lists RemoteDataSyncUtils keeps in preferences.
        val countries = Utils.stringToArray(
            Utils.getSharedPreferenceStringData(mContext, "COUNTRY_LIST_JSON_PREF"), Array<Country>::class.java
        )
        val states = Utils.stringToArray(
            Utils.getSharedPreferenceStringData(mContext, "STATE_LIST_JSON_PREF"), Array<State>::class.java
        )
        holder.countrySpinner.adapter = ArrayAdapter(mContext!!, android.R.layout.simple_spinner_dropdown_item, countries.map { it.countryName })
        holder.countrySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val countryID = countries[position].countryID
                country_id = if (countryID.isNullOrEmpty()) "-1" else countryID
                mContext.setmCountryId(country_id)
                val countryStates = states.filter { it.countryID == countryID }
                holder.stateSpinner.adapter = ArrayAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, countryStates.map { it.stateName })
                holder.stateSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        zone_id = countryStates[position].zoneID
                        mContext.setZoneId(zone_id)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
                countryStates.indexOfFirst { it.zoneID == zone_id }.takeIf { it >= 0 }?.let { holder.stateSpinner.setSelection(it) }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        countries.indexOfFirst { it.countryID == country_id }.takeIf { it >= 0 }?.let { holder.countrySpinner.setSelection(it) }
        holder.shippingOptionsButton.setOnClickListener(ShippingOptionsClickListener(this))
    }

    /**
     * Sends the quantity the user typed in CartActivity's dialog.
     */
    fun updateCart(request: CartRequest) {
        App.getRestClient(mContext).apis.updateCart(request, UpdateCartCallback(request))
    }

    /**
     * Removes the row confirmed in CartActivity's warning; the server drops a line sent with
     * quantity 0.
     */
    fun removeProductCart(showProgress: Boolean) {
        val productCart = productCartToRemove ?: return
        productCartToRemove = null
        if (showProgress) {
            mContext?.showProgress()
        }
        updateCart(getRemoveRequest(productCart))
    }

    /**
     * Removes every product listed under the store header with this key.
     */
    fun removeProductCartFromStore(key: String) {
        val storeProducts = productCartLHM?.get(key) ?: return
        pendingRemovals.clear()
        pendingRemovals.addAll(storeProducts.map { getRemoveRequest(it) })
        pendingRemovals.removeFirstOrNull()?.let { updateCart(it) }
    }

    // The store's further lines, removed one after another so that the last reply shows the cart.
    private val pendingRemovals = ArrayList<CartRequest>()

    private fun getRemoveRequest(productCart: ProductCart): CartRequest {
        val request = CartRequest(mContext, "/index.php?route=restapi/cart/UpdateCart/")
        request.product_id = productCart.productId
        request.product_quantity = "0"
        if (productCart.productOptions != null && productCart.productOptions.size > 0) {
            request.product_option = productCart.productOptions[0].productOptionId
            request.product_option_value = productCart.productOptions[0].productOptionValueId
        }
        return request
    }

    /**
     * Rebuilds the rows from the full cart in the reply, as QuantityItemSelectedListener does.
     */
    private inner class UpdateCartCallback(private val request: CartRequest) : Callback<GetUpdateCartResponse> {
        override fun success(getUpdatecartResponse: GetUpdateCartResponse?, response: Response) {
            val context = mContext ?: return
            context.stopProgress()
            if (getUpdatecartResponse != null && getUpdatecartResponse.status == "1" && pendingRemovals.isNotEmpty()) {
                updateCart(pendingRemovals.removeAt(0))
                return
            }
            pendingRemovals.clear()
            if (getUpdatecartResponse == null || getUpdatecartResponse.status != "1") {
                Toast.makeText(context, getUpdatecartResponse?.message ?: context.getString(R.string.default_error), Toast.LENGTH_SHORT).show()
                notifyDataSetChanged()
                return
            }
            data!!.clear()
            productKeyPositionLHM.clear()
            context.totalAmountINR = getUpdatecartResponse.totalAmountINR
            context.mTotalProductCount = getUpdatecartResponse.total_products
            var position = 0
            for (storeKey in getUpdatecartResponse.storeKeyArray) {
                data!!.add(ProductCart().setStoreName(getUpdatecartResponse.pickupCityLHM[storeKey]).setStoreKey(storeKey))
                position++
                data!!.addAll(getUpdatecartResponse.productCartDataLHM[storeKey]!!)
                for (cartData in getUpdatecartResponse.productCartDataLHM[storeKey]!!) {
                    productKeyPositionLHM[cartData.productKey] = position
                    position++
                }
            }
            if (productCartLHM != null) {
                productCartLHM.clear()
                productCartLHM.putAll(getUpdatecartResponse.productCartDataLHM)
            }
            productErrorCartArrayList = getUpdatecartResponse.moqErrorsList
            context.updateMoqErrorList(productErrorCartArrayList!!)
            if (productErrorCartArrayList!!.size > 0) {
                context.showSnackBarLayoutForCartError(true, productErrorCartArrayList, productKeyPositionLHM)
            } else {
                context.snackBarLayForCartError?.visibility = View.GONE
            }
            Toast.makeText(context, getUpdatecartResponse.message, Toast.LENGTH_SHORT).show()
            Utils.changeInCart(context, 1, 0, request.product_id, "")
            mPaymentData = getUpdatecartResponse.paymentMethodDatas
            mOrderData?.clear()
            mOrderData?.addAll(getUpdatecartResponse.order_summary_desplay)
            mTotalUpdatedAmount = getUpdatecartResponse.total_amount_with_text
            mTotalAmountWithoutTxt = getUpdatecartResponse.total_amount
            totalCount = getUpdatecartResponse.total_cart
            App.setBagCount(totalCount)
            context.invalidateOptionsMenu()
            context.setTotalAmount(mTotalUpdatedAmount, mTotalAmountWithoutTxt ?: "")
            context.setTotalItem(getUpdatecartResponse.totalItems)
            bottomPageListList.clear()
            bottomPageListList.addAll(getUpdatecartResponse.bottomPageBannerListList)
            context.setData(data!!)
            if (data!!.isEmpty()) {
                context.showNoProductCartMsg(getUpdatecartResponse.message)
            } else {
                context.hideNoProductCartMsg()
            }
            notifyDataSetChanged()
        }

        override fun failure(error: RetrofitError) {
            pendingRemovals.clear()
            mContext?.stopProgress()
            Utils.onFailure(error, mContext, Gson().toJson(request))
            notifyDataSetChanged()
        }
    }

    class MyViewHolderStore(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val storeNameTV: TextView = itemView.findViewById(R.id.storeNameTV)
        val removeStoreTV: TextView = itemView.findViewById(R.id.removeStoreTV)
    }

    class MyViewHolder(itemView: View, val adapter: ProductCartAdapter) : RecyclerView.ViewHolder(itemView) {
        val mainLL: LinearLayout = itemView.findViewById(R.id.mainLL)
        val productImageSDV: SimpleDraweeView = itemView.findViewById(R.id.productImageSDV)
        val productNameTV: TextView = itemView.findViewById(R.id.productNameTV)
        val productCodeTV: TextView = itemView.findViewById(R.id.productCodeTV)
        val pricePerPieceTV: TextView = itemView.findViewById(R.id.pricePerPieceTV)
        val setDescriptionTV: TextView = itemView.findViewById(R.id.setDescriptionTV)
        val priceTV: TextView = itemView.findViewById(R.id.priceTV)
        val quantityTV: TextView = itemView.findViewById(R.id.quantityTV)
        val quantitySpinner: Spinner = itemView.findViewById(R.id.quantitySpinner)
        val mTvProductLeft: TextView = itemView.findViewById(R.id.mTvProductLeft)
        val imgProductNotFound: ImageView = itemView.findViewById(R.id.imgProductNotFound)
        val mTvProductNotFound: TextView = itemView.findViewById(R.id.mTvProductNotFound)
        val commentTV: TextView = itemView.findViewById(R.id.commentTV)
        val removeTV: TextView = itemView.findViewById(R.id.removeTV)
    }

    class MyViewHolderSummary(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val orderSummaryLL: LinearLayout = itemView.findViewById(R.id.orderSummaryLL)
        val couponDescriptionTV: TextView = itemView.findViewById(R.id.couponDescriptionTV)
        val removeCouponTV: TextView = itemView.findViewById(R.id.removeCouponTV)
        val totalAmountTV: TextView = itemView.findViewById(R.id.totalAmountTV)
        val countrySpinner: Spinner = itemView.findViewById(R.id.countrySpinner)
        val stateSpinner: Spinner = itemView.findViewById(R.id.stateSpinner)
        val shippingOptionsButton: Button = itemView.findViewById(R.id.shippingOptionsButton)
    }

    class MyViewHolderBanner(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bannerRV: RecyclerView = itemView.findViewById(R.id.bannerRV)
    }

    class MyViewHolderBottomPageBanner(itemView: View, val adapter: ProductCartAdapter) : RecyclerView.ViewHolder(itemView) {
        val mViewPager: ViewPager = itemView.findViewById(R.id.pager)
        lateinit var offerAdapter: CustomPagerAdapterForCartPageBanner
        var isBannerTouched = false
        private var timer: Timer? = null

        init {
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if (mViewPager.adapter != null) startSlider()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    stopSlider()
                }
            })
        }

        fun startSlider() {
            stopSlider()
            isBannerTouched = false
            timer = Timer()
            timer!!.scheduleAtFixedRate(BannerSliderTask(this), 4000, 4000)
        }

        fun stopSlider() {
            timer?.cancel()
            timer = null
        }
    }

    companion object {
        private const val TYPE_STORE = 0
        private const val TYPE_PRODUCT = 1
        private const val TYPE_SUMMARY = 2
        private const val TYPE_BANNER = 3
        private const val TYPE_BOTTOM_BANNER = 4
    }
}
