/*
 * Keeps the activity's shared selectedPaymentCodeList in step with one payment-method checkbox:
 * checking it adds the method's code, and unchecking it removes that code.
 */
package android.wholesalebox.ui.accountStatment

import android.wholesalebox.rest.model.accountStatement.PaymentMethod
import android.widget.CompoundButton

class PaymentMethodCheckedChangeListener(
    private val paymentMethod: PaymentMethod,
    private val activity: AccountStatmentActivity
) : CompoundButton.OnCheckedChangeListener {


    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            // The indexOf guards keep each code in the list at most once, so repeated checked
            // events add no duplicates.
            if (activity.selectedPaymentCodeList.indexOf(paymentMethod.code) == -1) {
                activity.selectedPaymentCodeList.add(paymentMethod.code)
            }
        } else {
            if (activity.selectedPaymentCodeList.indexOf(paymentMethod.code) != -1) {
                activity.selectedPaymentCodeList.remove(paymentMethod.code)
            }
        }
    }
}
