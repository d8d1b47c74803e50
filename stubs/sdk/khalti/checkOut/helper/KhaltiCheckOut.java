// Stand-in for the Khalti checkout SDK 1.x, which needs Khalti's servers: the checkout takes no payment and ends
// at once, on the main thread, through the config's OnCheckOutListener.onError (with an empty message, so the app
// shows its own failure text).
package khalti.checkOut.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import khalti.checkOut.api.Config;

public class KhaltiCheckOut {
    private final Config config;

    public KhaltiCheckOut(Context context, Config config) { this.config = config; }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> config.getOnCheckOutListener().onError("initiate", ""));
    }
}
