// Stand-in for the IME Pay SDK, which needs IME's servers: a payment takes no money and ends at once, on the main
// thread, with response code 101 (failed) through the app's IMEPaymentCallback.
package com.swifttechnology.imepaysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IMEPayment {
    public IMEPayment(Context context, ENVIRONMENT environment) {}

    public void performPayment(String merchantCode, String merchantName, String recordingUrl, String amount, String referenceId,
                               String module, String username, String password, final IMEPaymentCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onSuccess(101, "Payment failed", null, null, amount, referenceId));
    }
}
