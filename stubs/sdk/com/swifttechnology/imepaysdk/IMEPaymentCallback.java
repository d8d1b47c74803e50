// Stand-in for the IME Pay SDK: the payment result callback (response code 100 success, 101 failure).
package com.swifttechnology.imepaysdk;

public interface IMEPaymentCallback {
    void onSuccess(int responseCode, String responseDescription, String transactionId, String msisdn, String amount, String refId);
}
