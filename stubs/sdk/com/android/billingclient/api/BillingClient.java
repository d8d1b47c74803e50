// Stand-in for the Play Billing Library 1.x (com.android.billingclient:billing), which needs Google Play and is
// not served at a 1.x version: a store that sells nothing. It connects, lists no SKU, owns no purchase, and a
// billing flow ends at once as BILLING_UNAVAILABLE through the app's PurchasesUpdatedListener.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class BillingClient {
    public static final class BillingResponse {
        private BillingResponse() {}
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        private SkuType() {}
        public static final String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        Builder(Context context) {}

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener purchasesListener;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Private, set only by test code through reflection (never by the app): products the store lists. */
    private static final ArrayList<SkuDetails> productsForTests = new ArrayList<>();

    private BillingClient(PurchasesUpdatedListener listener) { this.purchasesListener = listener; }

    public static Builder newBuilder(Context context) { return new Builder(context); }

    public void startConnection(final BillingClientStateListener listener) {
        main.post(() -> listener.onBillingSetupFinished(BillingResponse.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        main.post(() -> listener.onSkuDetailsResponse(BillingResponse.OK, new ArrayList<SkuDetails>(productsForTests)));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        main.post(() -> purchasesListener.onPurchasesUpdated(BillingResponse.BILLING_UNAVAILABLE, null));
        return BillingResponse.BILLING_UNAVAILABLE;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<Purchase>());
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        main.post(() -> listener.onPurchaseHistoryResponse(BillingResponse.OK, new ArrayList<Purchase>()));
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        main.post(() -> listener.onConsumeResponse(BillingResponse.ITEM_NOT_OWNED, purchaseToken));
    }
}
