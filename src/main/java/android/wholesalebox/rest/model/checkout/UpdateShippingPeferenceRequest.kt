/*
 * Request that sends the shipping preferences for an existing order to a fixed checkout path; all
 * three fields start as null.
 */
package android.wholesalebox.rest.model.checkout

import android.content.Context
import android.wholesalebox.rest.model.BaseRequest

import com.google.gson.annotations.SerializedName

class UpdateShippingPeferenceRequest(mContext: Context) : BaseRequest(mContext, "/api/app_checkout/submitShippingPreferences") {
        @SerializedName("order_id")
        var orderID: String? = null

        /**
         * Declared as a string, not a boolean, like the other flags in these checkout models.
         */
        @SerializedName("no_invoice_with_shipment")
        var noInvoiceWithShipment: String?= null

        @SerializedName("courier_name")
        var courierName: String? = null

}
