/*
 * Receives a status and a payload that varies with it, such as HomeModel on SUCCESS or a Throwable
 * on FAILURE.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import bravira.smoothcreation.com.bravira.helpers.AppConstants.ResultStatus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ResponseCallback {
    void onResult(@NotNull ResultStatus status, @Nullable Object result);
}
