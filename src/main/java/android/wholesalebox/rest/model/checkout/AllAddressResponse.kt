/*
 * Response holding the saved address list, whose getter returns an empty list in place of null.
 */
package android.wholesalebox.rest.model.checkout

import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.ui.checkout.model.Address

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class AllAddressResponse() : BaseResponse() {

    @SerializedName("address_list")
    var addressList: ArrayList<Address>? = null
        get() = field ?: ArrayList<Address>()

    /**
     * Returns true at the first address whose isAddressIncomplete is false; an empty list or one
     * with only incomplete addresses gives false.
     */
    fun isThereAnyCompleteAddress(): Boolean {
        addressList?.let {
            for (address in it) {
                if (address.isAddressIncomplete.not()) {
                    return true
                }
            }
        }
        return false

    }

}
