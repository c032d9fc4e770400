/*
 * Stand-in for the Razorpay checkout SDK's listener that the host activity implements.
 */
package com.razorpay;

public interface PaymentResultWithDataListener {

    void onPaymentSuccess(String razorpayPaymentId, PaymentData data);

    void onPaymentError(int code, String description, PaymentData data);
}
