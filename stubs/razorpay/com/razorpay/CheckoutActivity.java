/*
 * Stand-in for the Razorpay checkout SDK's payment page (com.razorpay.CheckoutActivity). A
 * payment stand-in answers unpaid: the page finishes at once with RESULT_CANCELED and
 * "Payment Cancelled", as the SDK's page does when the user closes it.
 */
package com.razorpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CheckoutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(Activity.RESULT_CANCELED, new Intent().putExtra("RESULT", "Payment Cancelled"));
        finish();
    }
}
