/*
 * Stand-in (stubs/) for the billing service: what a paying activity is told.
 */
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String paymentId);

    void onPaymentError(int code, String description);
}
