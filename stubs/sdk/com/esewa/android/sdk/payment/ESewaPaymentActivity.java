// Stand-in for the eSewa Android SDK's payment screen, which needs eSewa's servers: it takes no payment and
// finishes at once with RESULT_CANCELED.
package com.esewa.android.sdk.payment;

import android.app.Activity;
import android.os.Bundle;

public class ESewaPaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
