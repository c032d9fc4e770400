/*
 * Stand-in for the Razorpay checkout SDK's PaymentData: the app only passes it along.
 */
package com.razorpay;

import java.io.Serializable;

public class PaymentData implements Serializable {
}
