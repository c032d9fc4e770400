/*
 * Stand-in for the Razorpay checkout SDK (com.razorpay:checkout; the served 1.5.12 keeps its
 * analytics in classes packed for the Android runtime, which a JVM host cannot load, so its
 * result path cannot run there). It holds only what the app calls. open() adds a headless
 * fragment that starts the payment page (the stand-in CheckoutActivity) for a result and hands
 * that result to the host activity's PaymentResultWithDataListener.
 */
package com.razorpay;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

public class Checkout extends Fragment {

    private static final int REQUEST_CODE = 62442;

    private String keyId;
    private JSONObject options;

    public Checkout() {
    }

    public final void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    /** Nothing is loaded ahead: the stand-in page needs no resources. */
    public static void preload(Context context) {
    }

    public final void open(Activity activity, JSONObject options) {
        if (TextUtils.isEmpty(keyId)) throw new RuntimeException("Please set your Razorpay API key");
        if (options == null || options.length() == 0) throw new RuntimeException("Checkout options cannot be null or empty");
        try {
            options.put("key", keyId);
        } catch (Exception ignored) {
        }
        this.options = options;
        activity.getFragmentManager().beginTransaction().add(this, null).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (options == null) return;
        Intent intent = new Intent(getActivity(), CheckoutActivity.class).putExtra("OPTIONS", options.toString());
        options = null;
        startActivityForResult(intent, REQUEST_CODE);
    }

    /** RESULT_OK carries the payment id in "RESULT"; any other answer is an error with its description. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) return;
        String result = data == null ? null : data.getStringExtra("RESULT");
        if (getActivity() instanceof PaymentResultWithDataListener) {
            PaymentResultWithDataListener listener = (PaymentResultWithDataListener) getActivity();
            if (resultCode == Activity.RESULT_OK && result != null) {
                listener.onPaymentSuccess(result, new PaymentData());
            } else {
                listener.onPaymentError(resultCode, result == null ? "Payment Cancelled" : result, new PaymentData());
            }
        }
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
