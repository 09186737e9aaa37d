/*
 * Stand-in (stubs/) for the billing service: no payment can be made, so every checkout is answered
 * unpaid through the activity's PaymentResultListener.onPaymentError.
 */
package com.razorpay;

import android.app.Activity;

import org.json.JSONObject;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;

    public void open(Activity activity, JSONObject options) {
        if (activity instanceof PaymentResultListener) {
            ((PaymentResultListener) activity).onPaymentError(PAYMENT_CANCELED, "Payment not completed");
        }
    }
}
