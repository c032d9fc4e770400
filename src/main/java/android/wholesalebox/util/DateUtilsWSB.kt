/*
 * Converts a yyyy-MM-dd string into the device's default date format. On null or unparsable input
 * it prints the stack trace and returns Utils.treatNullValue of the original input.
 */
package android.wholesalebox.util

import android.annotation.SuppressLint

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class DateUtilsWSB {
    @SuppressLint("SimpleDateFormat")
    companion object {
        fun convert_yyyy_mm_dd_to_local(oldFormatDate: String?): String {
            // Locale.US fixes how the input is parsed; the output format below follows the device
            // locale instead.
            val oldDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

            try {
                val newDateFormat: DateFormat = SimpleDateFormat.getDateInstance()
                return newDateFormat.format(oldDateFormat.parse(oldFormatDate!!))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return Utils.treatNullValue(oldFormatDate)
        }
    }
}
