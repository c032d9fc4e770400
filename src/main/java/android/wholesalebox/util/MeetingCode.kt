package android.wholesalebox.util

import android.content.Context
import android.util.Log

import java.util.Calendar
import java.util.Random

class MeetingCode {

    companion object {
        var previousMeetingCodeTimeStamp: Long = 0
        var meetingCode: String = ""

        fun generateMeetingCode(mContext: Context, isUserSynced: Boolean): String {
            return if (isUserSynced)
                generateMeetingCodeUserIDBasis(mContext)
            else
                generateMeetingCodeCustomerMobileNumberBasis(mContext)
        }

        fun generateMeetingCodeCustomerMobileNumberBasis(mContext: Context): String {
            // Check if there is already a meeting code generated and is still early than 10 mins
            if (meetingCode != "") {
                // Issue time plus 600,000 ms; the cached code is reused until then, whichever
                // generator produced it.
                val cachedCodeValidUntil = previousMeetingCodeTimeStamp + 10 * 60 * 1000
                if (cachedCodeValidUntil > Calendar.getInstance().timeInMillis) {
                    return meetingCode
                }
            }

            // nextInt(9) + 1 yields 1 to 9, so the code never starts with 0.
            val leadDigit = Random().nextInt(9) + 1
            val digitShift = Random().nextInt(9) + 1
            var mobileNumber: String = Utils.getSharedPreferenceStringData(mContext, "phone")

            // Safty condition check
            if (mobileNumber.length < 3)
                // Returned without touching the cached code or its timestamp.
                return "NA"
            Log.e("test1", mobileNumber)

            // Take last 3 digits of mobile
            mobileNumber = mobileNumber.substring(mobileNumber.length - 3)

            Log.e("test2", mobileNumber)

            // Each digit is shifted by digitShift modulo 10, e.g. 7 with offset 5 becomes 2; the
            // offset is 1 to 9, so no digit keeps its value.
            val digit5 = ((Integer.parseInt("" + mobileNumber[mobileNumber.length - 1]) + digitShift) % 10).toLong()
            val digit4 = ((Integer.parseInt("" + mobileNumber[mobileNumber.length - 2]) + digitShift) % 10).toLong()
            val digit3 = ((Integer.parseInt("" + mobileNumber[mobileNumber.length - 3]) + digitShift) % 10).toLong()

            val dayDigit1 = ((Calendar.getInstance().get(Calendar.DATE) / 10 + digitShift) % 10).toLong()
            val dayDigit2 = ((Calendar.getInstance().get(Calendar.DATE) % 10 + digitShift) % 10).toLong()
            val hourDigit1 = ((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 10 + digitShift) % 10).toLong()
            val hourDigit2 = ((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) % 10 + digitShift) % 10).toLong()


            Log.e("test2", "$digit3/$digit4/$digit5")

            // Ten characters: five digits, a space, four digits. Example: leadDigit 4, digitShift
            // 5, hour 14, date 23, last digits 789 give "45627 8349".
            meetingCode = "" + leadDigit + digitShift + hourDigit1 + digit3 + dayDigit1 + " " + dayDigit2 + digit4 + digit5 + hourDigit2

            previousMeetingCodeTimeStamp = Calendar.getInstance().timeInMillis
            return meetingCode
        }

        fun generateMeetingCodeUserIDBasis(mContext: Context): String {

            // Check if there is already a meeting code generated and is still early than 10 mins
            if (meetingCode != "") {
                val cachedCodeValidUntil = previousMeetingCodeTimeStamp + 10 * 60 * 1000
                if (cachedCodeValidUntil > Calendar.getInstance().timeInMillis) {
                    return meetingCode
                }
            }

            val digitShift = Random().nextInt(9) + 1
            var customerID = Utils.getSharedPreferenceStringData(mContext, "customerID")

            // Safety check
            if (customerID.length == 0)
                return "NA"

            // Fill 2 0 if the ID is less than 3 digit
            if (customerID.length == 1) {
                // Padding keeps the three reads from the end in range; longer IDs contribute only
                // their last three digits.
                customerID = "00$customerID"
            } else if (customerID.length == 2) {
                customerID = "0$customerID"
            }

            // Compute digits till 5th place
            val digit5 = ((Integer.parseInt("" + customerID[customerID.length - 1]) + digitShift) % 10).toLong()
            val digit4 = ((Integer.parseInt("" + customerID[customerID.length - 2]) + digitShift) % 10).toLong()
            val digit3 = ((Integer.parseInt("" + customerID[customerID.length - 3]) + digitShift) % 10).toLong()


            // Get day digits
            val dayDigit1 = ((Calendar.getInstance().get(Calendar.DATE) / 10 + digitShift) % 10).toLong()
            val dayDigit2 = ((Calendar.getInstance().get(Calendar.DATE) % 10 + digitShift) % 10).toLong()

            // Get hours digits
            val hourDigit1 = ((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 10 + digitShift) % 10).toLong()
            val hourDigit2 = ((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) % 10 + digitShift) % 10).toLong()


            // Nine characters: four digits, a space, four digits, with digitShift as the first
            // digit.
            meetingCode = "" + digitShift + hourDigit1 + digit3 + dayDigit1 + " " + dayDigit2 + digit4 + digit5 + hourDigit2

            previousMeetingCodeTimeStamp = Calendar.getInstance().timeInMillis
            return meetingCode
        }

    }


}
