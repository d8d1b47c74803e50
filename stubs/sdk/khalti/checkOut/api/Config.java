// Stand-in for the Khalti checkout SDK 1.x: the checkout configuration.
package khalti.checkOut.api;

public class Config {
    private final String publicKey, productId, productName, productUrl;
    private final Long amount;
    private final OnCheckOutListener onCheckOutListener;

    public Config(String publicKey, String productId, String productName, String productUrl, Long amount, OnCheckOutListener onCheckOutListener) {
        this.publicKey = publicKey;
        this.productId = productId;
        this.productName = productName;
        this.productUrl = productUrl;
        this.amount = amount;
        this.onCheckOutListener = onCheckOutListener;
    }

    public OnCheckOutListener getOnCheckOutListener() { return onCheckOutListener; }
}
