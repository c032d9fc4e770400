/*
 * Holds a membership response that Gson maps from the JSON keys plans and saving_info, with
 * getters that turn null into an empty value.
 */
package android.wholesalebox.ui.checkout.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class Membership : Serializable {
    @SerializedName("plans")
    var plans: ArrayList<MemberShipPlan> ?= null
        get() {
            // The empty list is made anew on each read and never stored, so items added to it are
            // lost.
            if (field == null) {
                return ArrayList()
            }
            return field
        }

    @SerializedName("saving_info")
    var saving_info: String ?= ""
        get() {
            if (field == null) {
                return ""
            }
            return field
        }
}
