/*
 * Serializable bundle of the deposit slip's order, previous image URL and amount, plus flags
 * allowing edits.
 */
package android.wholesalebox.ui.deposit_slip

import java.io.Serializable

class UploadDepositSlipIntent(var orderID:String?, var lastImageURL : String? = "",
                              var lastAmount:String? = "",
                              val isImageChangable : Boolean = true, val isAmountChangable : Boolean = true) : Serializable
