/*
 * Reacts to a quantity picked in a cart row's spinner by sending an UpdateCart request and, on
 * success, rebuilding the shared cart adapter's state from the response. The selection is checked
 * first: a "more" entry opens a quantity dialog, and a quantity that equals the ordered one,
 * exceeds stock, or equals the row's current sets stops before any network call. On a success
 * status, the adapter's rows, product-position map, MOQ errors, order summary, totals and banner
 * list are replaced, and the activity is refreshed. On any other status or a failure, the row's
 * quantity display is reverted to the ordered quantity.
 */
package android.wholesalebox.ui.adapter

import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.GetUpdateCartResponse
import android.wholesalebox.rest.model.cart.CartRequest
import android.wholesalebox.rest.model.product.ProductCart
import android.wholesalebox.util.Utils
import android.widget.AdapterView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * orderedQuantity is the row's current cart quantity, used both to skip no-op selections and to
 * revert the spinner. quantityArrayListInteger holds the spinner's integer values for finding that
 * revert index. The holder is cast to ProductCartAdapter.MyViewHolder throughout.
 */
class QuantityItemSelectedListener internal constructor(private val adapter: ProductCartAdapter, private val productCart: ProductCart, private val finalMiniQuantity: Int, private val maximumQuantity: Int, private val orderedQuantity: Int, private val holder: RecyclerView.ViewHolder, private val quantityArrayListInteger: ArrayList<Int>) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
        val request = CartRequest(adapter.mContext, "/index.php?route=restapi/cart/UpdateCart/")
        request.product_id = productCart.productId

        // Only the first product option is sent, and its option value and option ids are taken
        // from the same entry.
        if (productCart.getProductOptions() != null && productCart.getProductOptions().size > 0) {
            val prodOption = productCart.getProductOptions()[0]
            request.product_option_value = prodOption.productOptionValueId
            val pOptionValue = productCart.getProductOptions()[0]
            request.product_option = pOptionValue.productOptionId
        }

        val selectedItem = adapterView.getItemAtPosition(position).toString()
        // The qty_semicolon label text is removed so that what remains is either a number or the
        // "more" entry.
        val replace = selectedItem.replace(adapter.mContext!!.resources.getString(R.string.qty_semicolon), "")
        // The dialog is bounded by the minimum and maximum quantities and receives the prepared
        // request. Any exception it throws is only printed.
        if (replace.equals(adapter.mContext!!.resources.getString(R.string.more), ignoreCase =  true)) {
            try {
                adapter.mContext!!.enterQuantityWithDialog(finalMiniQuantity, maximumQuantity, request)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return
        }

        // Reselecting the quantity already in the cart sends nothing.
        if (replace.equals((orderedQuantity.toString() + ""), ignoreCase =  true)) {
            return
        }

        // If parsing fails, the quantity stays 1.
        var quantity = 1
        try {
            quantity = replace.trim().toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // For example, with stock "5" and 8 selected, a toast is shown and the row reads "Only 5
        // Left". A stock of "0" reads "OUT OF STOCK" instead.
        if (quantity > productCart.getStock_quantity().toInt()) {
            App.registerEvent("CART_PRO_NOT_DESIRED_QTY", "FEATURE_USED")
            Toast.makeText(adapter.mContext, "product not available in the desired quantity!", Toast.LENGTH_SHORT).show()
            (holder as ProductCartAdapter.MyViewHolder).mTvProductLeft.visibility = View.VISIBLE
            if (adapter.getProductAtPosition(holder.getAdapterPosition())!!.stock_quantity == "0") {
                (holder as ProductCartAdapter.MyViewHolder).mTvProductLeft.text = "OUT OF STOCK"
            } else {
                (holder as ProductCartAdapter.MyViewHolder).mTvProductLeft.text = "Only " + adapter.getProductAtPosition(holder.getAdapterPosition())!!.stock_quantity + " " + "Left"
            }
            adapter.mContext!!.stopProgress()
            return
        }

        request.product_quantity = quantity.toString() + ""
        // No request is sent when the new quantity already equals the product's sets.
        if (productCart.sets == quantity) {
            return
        }
        adapter.mContext!!.showProgress()
        val restClient = App.getRestClient(adapter.mContext)
        val apiService = restClient.apis
        val responseGetDeleteFromCartResponseCallback = object : Callback<GetUpdateCartResponse> {
            override fun success(getUpdatecartResponse: GetUpdateCartResponse?, response: Response) {
                App.registerEvent("CART_PRODUCT_UPDATE_CART", "FEATURE_USED")
                // Only status "1" counts as success. Any other status falls to the revert branch
                // below.
                if (getUpdatecartResponse != null && getUpdatecartResponse.status == "1") {
                    if (adapter.data != null) {
                        if (adapter.data!!.size > 0) {
                            adapter.data!!.clear()
                        }
                    }
                    adapter.productKeyPositionLHM.clear()
                    adapter.mContext!!.totalAmountINR = getUpdatecartResponse.totalAmountINR
                    adapter.mContext!!.mTotalProductCount = getUpdatecartResponse.total_products

                    //setting new data
                    var position = 0
                    for (storeKey in getUpdatecartResponse.storeKeyArray) {
                        adapter.data!!.add(ProductCart().setStoreName(getUpdatecartResponse.pickupCityLHM[storeKey]).setStoreKey(storeKey))
                        position++
                        adapter.data!!.addAll(getUpdatecartResponse.productCartDataLHM[storeKey]!!)
                        for (cartData in getUpdatecartResponse.productCartDataLHM[storeKey]!!) {
                            adapter.productKeyPositionLHM[cartData.productKey] = position
                            position++
                        }
                    }

                    if (adapter.productErrorCartArrayList != null) {
                        if (adapter.productErrorCartArrayList!!.size > 0) {
                            adapter.productErrorCartArrayList!!.clear()
                        }
                    }

                    // The previous error list is emptied, then replaced by the response's MOQ
                    // errors. These are passed to the activity, which shows or hides the error
                    // snackbar depending on whether any errors remain.
                    adapter.productErrorCartArrayList = getUpdatecartResponse.moqErrorsList
                    adapter.mContext!!.updateMoqErrorList(adapter.productErrorCartArrayList!!)

                    if (adapter.productErrorCartArrayList!!.size > 0) {
                        adapter.mContext!!.showSnackBarLayoutForCartError(true, adapter.productErrorCartArrayList, adapter.productKeyPositionLHM)
                    } else {
                        adapter.mContext!!.snackBarLayForCartError!!.visibility = View.GONE
                    }

                    Toast.makeText(adapter.mContext, getUpdatecartResponse.message, Toast.LENGTH_SHORT).show()
                    // After the cart is changed, the row's stock and not-found indicators are
                    // hidden and the progress indicator started earlier is stopped.
                    Utils.changeInCart(adapter.mContext, 1, 0, request.product_id, "")
                    (holder as ProductCartAdapter.MyViewHolder).mTvProductLeft.visibility = View.GONE
                    (holder as ProductCartAdapter.MyViewHolder).imgProductNotFound.visibility = View.GONE
                    (holder as ProductCartAdapter.MyViewHolder).mTvProductNotFound.visibility = View.GONE
                    adapter.mContext!!.stopProgress()

                    adapter.mPaymentData = getUpdatecartResponse.paymentMethodDatas

                    //reset the previous order summary
                    if (adapter.mOrderData != null) {
                        adapter.mOrderData!!.clear()
                        adapter.mPaymentData = null
                    }

                    //new Order Summary
                    adapter.mOrderData!!.addAll(getUpdatecartResponse.order_summary_desplay)
                    // Payment data is assigned again here because the order-summary reset above
                    // sets it to null.
                    adapter.mPaymentData = getUpdatecartResponse.paymentMethodDatas
                    adapter.mTotalUpdatedAmount = getUpdatecartResponse.total_amount_with_text
                    adapter.mTotalAmountWithoutTxt = getUpdatecartResponse.total_amount
                    adapter.totalCount = getUpdatecartResponse.total_cart
                    // The bag count comes from total_cart, and redrawing the options menu lets the
                    // new count show.
                    App.setBagCount(adapter.totalCount)
                    adapter.mContext!!.invalidateOptionsMenu()

                    adapter.mContext!!.setTotalAmount(adapter.mTotalUpdatedAmount, adapter.mTotalAmountWithoutTxt!!)
                    adapter.mContext!!.setTotalItem(getUpdatecartResponse.totalItems)

                    adapter.bottomPageListList.clear()
                    // The banner list is replaced in place rather than reassigned.
                    adapter.bottomPageListList.addAll(getUpdatecartResponse.bottomPageBannerListList)

                    // The activity receives the rebuilt rows before the adapter redraws every
                    // item.
                    adapter.mContext!!.setData(adapter.data!!)
                    adapter.notifyDataSetChanged()

                } else {
                    (holder as ProductCartAdapter.MyViewHolder).quantityTV.text = adapter.mContext?.getString(R.string.qty_semicolon) + " " + orderedQuantity.toString()
                    (holder as ProductCartAdapter.MyViewHolder).quantitySpinner.setSelection(quantityArrayListInteger.indexOf(orderedQuantity))
                }
            }

            override fun failure(error: RetrofitError) {
                // The serialized request is passed along with the error to the shared failure
                // handler.
                Utils.onFailure(error, adapter.mContext, Gson().toJson(request))
                (holder as ProductCartAdapter.MyViewHolder).quantityTV.text = adapter.mContext?.getString(R.string.qty_semicolon) + " " + orderedQuantity.toString()
                (holder as ProductCartAdapter.MyViewHolder).quantitySpinner.setSelection(quantityArrayListInteger.indexOf(orderedQuantity))
                adapter.mContext!!.stopProgress()
            }
        }
        // The call is asynchronous, so the adapter and row change only inside the callbacks above.
        apiService.updateCart(request, responseGetDeleteFromCartResponseCallback)
    }

    override fun onNothingSelected(adapterView: AdapterView<*>) {

    }
}
