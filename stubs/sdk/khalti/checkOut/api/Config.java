// Stand-in for the Khalti checkout SDK 1.x: the checkout configuration (only its listener is used).
package khalti.checkOut.api;

public class Config {
    private final OnCheckOutListener onCheckOutListener;

    public Config(String publicKey, String productId, String productName, String productUrl, Long amount, OnCheckOutListener onCheckOutListener) {
        this.onCheckOutListener = onCheckOutListener;
    }

    public OnCheckOutListener getOnCheckOutListener() { return onCheckOutListener; }
}
