package bravira.smoothcreation.com.bravira;

import com.google.gson.JsonObject;

/** The screens' form of ResponseCallback (voucher, consent, purchase): the same two results. */
public interface ApiResponseListener extends ResponseCallback {
    void handleResponse(JsonObject jsonObject);

    void hideProgress();

    default void onSuccess(JsonObject jsonObject) { handleResponse(jsonObject); }

    default void onError() { hideProgress(); }
}
