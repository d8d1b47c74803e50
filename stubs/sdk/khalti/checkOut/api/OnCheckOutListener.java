// Stand-in for the Khalti checkout SDK 1.x (khalti.checkOut.*), which is not served and needs Khalti's servers:
// the checkout listener.
package khalti.checkOut.api;

import java.util.HashMap;

public interface OnCheckOutListener {
    void onSuccess(HashMap<String, Object> data);

    void onError(String action, String message);
}
