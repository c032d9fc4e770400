/*
 * Confirms the quantity typed into the cart's quantity dialog and sends it to the server. The
 * click checks the entry against the minimum and maximum and turns the matching label red on a
 * breach. Otherwise it writes the quantity into the CartRequest, starts progress and calls
 * updateCart asynchronously. The dialog closes at once. When the response comes back, the callback
 * writes totals, the rebuilt product list, order summary, banners and MOQ errors into
 * CartActivity's fields and then refreshes its adapter.
 */
package android.wholesalebox.ui

import android.text.Html
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.GetUpdateCartResponse
import android.wholesalebox.rest.model.cart.CartRequest
import android.wholesalebox.rest.model.product.ProductCart
import android.wholesalebox.util.Utils
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

internal class EnterQuantityClickListener(
    private val activity: CartActivity,
    private val cartRequest: CartRequest?,
    private val enteredQuantity: EditText,
    private val minQuantity: Int,
    private val minQuantityTV: TextView,
    private val maxQuantity: Int,
    private val maximumQuantityTV: TextView
) : View.OnClickListener {
    override fun onClick(v: View) {
        // With no request to update, the click only closes the dialog, if one is open.
        if (cartRequest == null) {
            if (activity.alertDialog != null) {
                activity.alertDialog!!.dismiss()
                activity.alertDialog = null
            }
            return
        }
        val quantityStr = enteredQuantity.text.toString().trim { it <= ' ' }
        var quantity: Int
        // Unparseable input, including an empty field, falls back to 1. For example, "abc" becomes
        // 1, which is rejected when minQuantity is 5 and sent when minQuantity is 1.
        try {
            quantity = Integer.parseInt(quantityStr)
        } catch (ex: Exception) {
            ex.printStackTrace()
            quantity = 1
        }

        // Checks run in order, and the first that matches wins. With min 5 and max 100, an entry
        // of 3 reddens the minimum label and 150 reddens the maximum label. With min 1, an entry
        // of 0 skips this branch and shows the toast below.
        if (quantity < minQuantity && minQuantity > 1)
            minQuantityTV.setTextColor(activity.resources.getColor(R.color.red_500))
        else if (quantity < 1) {
            Toast.makeText(activity.mContext,
                java.lang.String.format(activity.resources.getString(R.string.minimum_available_dialog), 1), Toast.LENGTH_SHORT).show()
        } else if (quantity > maxQuantity)
            maximumQuantityTV.setTextColor(activity.resources.getColor(R.color.red_500))
        else {
            activity.hideKeyboard(enteredQuantity)
            // The request carries the quantity as a string.
            cartRequest.product_quantity = "" + quantity.toString()
            activity.showProgress()

            val restClient = App.getRestClient(activity)
            restClient.apis.updateCart(cartRequest,
                object : Callback<GetUpdateCartResponse> {
                    override fun failure(error: RetrofitError) {
                        // The row list was not changed before the call, so this redraws the rows
                        // from the old data and drops the typed value.
                        activity.mAdapter!!.notifyDataSetChanged()

                        Utils.onFailure(error, activity.mContext, Gson().toJson(cartRequest))
                        activity.stopProgress()
                    }

                    override fun success(getUpdatecartResponse: GetUpdateCartResponse?, response: Response) {
                        activity.stopProgress()
                        App.registerEvent("CART_PRODUCT_UPDATE_CART", "FEATURE_USED")
                        // This runs on every successful HTTP reply, before the body or its status
                        // is checked. Only status "1" updates the cart below.
                        Utils.changeInCart(activity.mContext, 1, 0, cartRequest.product_id, "")
                        if (getUpdatecartResponse != null) {
                            if (getUpdatecartResponse.status == "1") {
                                activity.mTotalAmount = getUpdatecartResponse.total_amount
                                activity.mTotalProducts = getUpdatecartResponse.totalItems
                                activity.mTvTotalProducts!!.text = activity.mTotalProducts
                                activity.mTotalAmountWithText = getUpdatecartResponse.total_amount_with_text

                                if (null != activity.mTotalAmountWithText) {
                                    // The text goes through replaceRsSymbol and is rendered as
                                    // HTML into whichever of the two total views the current
                                    // layout contains.
                                    activity.mTotalAmountWithText = activity.replaceRsSymbol(activity.mTotalAmountWithText)
                                    val amountTV = activity.findViewById<TextView>(R.id.amountTV)
                                    if (null != amountTV) {
                                        amountTV.text = Html.fromHtml(activity.mTotalAmountWithText)
                                    }

                                    val mTvTotalAmount = activity.findViewById<TextView>(R.id.mTvTotalAmount)
                                    if (null != mTvTotalAmount) {
                                        mTvTotalAmount.text = Html.fromHtml(activity.mTotalAmountWithText)
                                    }
                                }

                                // The server message is shown only when it is non-blank.
                                if (getUpdatecartResponse.message != null && getUpdatecartResponse.message!!.trim { it <= ' ' } != "") {
                                    Toast.makeText(activity.mContext, getUpdatecartResponse.message, Toast.LENGTH_SHORT).show()
                                }

                                // The list is replaced before the null check, so the else branch
                                // is reached with an empty list.
                                activity.mListProductCart = ArrayList()
                                if (getUpdatecartResponse.productCartDataLHM != null && getUpdatecartResponse.pickupCityLHM != null) {

                                    activity.productKeyPositionLHM.clear()
                                    activity.uniqueSKUCount = 0
                                    var i = 0
                                    // Builds a flat list of store headers, each followed by that
                                    // store's products, and maps each product key to its row
                                    // index. For stores A (2 products) and B (1 product), the rows
                                    // are headerA 0, a1 1, a2 2, headerB 3, b1 4, and
                                    // uniqueSKUCount ends at 3.
                                    for (storeKey in getUpdatecartResponse.storeKeyArray) {
                                        // Each store gets a header row ahead of its products
                                        activity.mListProductCart!!.add(ProductCart().setStoreName(getUpdatecartResponse.pickupCityLHM[storeKey] as String?)
                                                .setStoreKey(storeKey))
                                        // This skips the header's row, so product positions line
                                        // up with the adapter's rows.
                                        i++
                                        activity.mListProductCart!!.addAll(getUpdatecartResponse.productCartDataLHM[storeKey]!!)

                                        for (productCart in getUpdatecartResponse.productCartDataLHM[storeKey]!!) {
                                            activity.productKeyPositionLHM[productCart.productKey] = i
                                            i++
                                            activity.uniqueSKUCount++
                                        }
                                    }

                                    activity.mOrderSummary.clear()
                                    activity.mOrderSummary.addAll(getUpdatecartResponse.order_summary_desplay)

                                    activity.bottomPageBannerListList.clear()
                                    activity.bottomPageBannerListList.addAll(getUpdatecartResponse.bottomPageBannerListList)

                                    // The adapter receives the rebuilt list and summary together,
                                    // together with the CST flag and value.
                                    activity.mAdapter!!.notifyDataSetChangedAdapter(activity.mListProductCart!!, activity.mOrderSummary, getUpdatecartResponse.showCst,
                                            activity.cstValue)

                                    activity.totalAmountINR = getUpdatecartResponse.totalAmountINR
                                    activity.mTotalProductCount = getUpdatecartResponse.total_products

                                    if (activity.productArrayList.size > 0) {
                                        activity.productArrayList.clear()
                                    }

                                    // A non-empty MOQ error list brings up the cart error
                                    // snackbar. An empty one hides it if it exists.
                                    activity.productErrorCartArrayList = getUpdatecartResponse.moqErrorsList
                                    if (activity.productErrorCartArrayList!!.size > 0) {
                                        activity.showSnackBarLayoutForCartError(false, null, null)
                                    } else {
                                        if (null != activity.snackBarLayForCartError) {
                                            activity.snackBarLayForCartError!!.visibility = View.GONE
                                        }
                                    }

                                } else {
                                    activity.mAdapter!!.notifyDataSetChanged()
                                    Toast.makeText(activity, activity.resources.getString(R.string.default_error), Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                })
            // The dialog closes right after the request is queued, before any reply arrives. The
            // callbacks work only through the activity.
            activity.alertDialog!!.dismiss()
            activity.alertDialog = null
        }
    }
}
