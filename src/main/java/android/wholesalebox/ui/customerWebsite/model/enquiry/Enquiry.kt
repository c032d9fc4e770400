/*
 * Gson model for one enquiry, with a helper that turns the stored timestamp text into a localized
 * date-time string for display.
 */
package android.wholesalebox.ui.customerWebsite.model.enquiry

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class Enquiry {
    @Expose
    @SerializedName("name")
    var name: String = ""

    @Expose
    @SerializedName("phone_number")
    var phoneNumber: String = ""

    @Expose
    @SerializedName("date_added")
    var dateAdded: String = ""

    fun getDateToDisplay(): String {
        // Parses with a fixed US-locale pattern, then formats in the device's default date-time
        // style; any failure, such as text without the time part, returns dateAdded unchanged.
        return try {
            DateFormat.getDateTimeInstance()
                    .format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                            .parse(dateAdded)!!)
        } catch (e: Exception) {
            e.printStackTrace()
            dateAdded
        }
    }
}
