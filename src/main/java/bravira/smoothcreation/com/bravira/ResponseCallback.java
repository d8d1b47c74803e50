package bravira.smoothcreation.com.bravira;

import com.google.gson.JsonObject;

/** Result of one server request: the body on success, or a bare failure. */
public interface ResponseCallback {
    void onSuccess(JsonObject jsonObject);

    void onError();

    /** The consent service's name for onError. */
    default void onFailure() { onError(); }
}
