/*
 * Connects a dialog's two buttons to the OTP retry flow. OtpRequestManager.showDialog builds one
 * for each error dialog, holding its listener and method, and either button passes that method to
 * the listener's onRetry.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import bravira.smoothcreation.com.bravira.helpers.DialogHelper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class OtpDialogCallback implements DialogHelper.DialogCallback {
    final OtpRequestManager.OtpCallback callbackListener;
    final OtpRequestManager.OtpMethod callbackMethod;

    @Override
    public void onPositive() {
        // A null listener makes the button do nothing. Otherwise the stored method must be
        // non-null, or Intrinsics.throwNpe throws before onRetry runs.
        if (callbackListener != null) {
            if (callbackMethod == null) {
                Intrinsics.throwNpe();
            }
            callbackListener.onRetry(callbackMethod);
        }
    }

    @Override
    public void onNegative() {
        if (callbackListener != null) {
            if (callbackMethod == null) {
                Intrinsics.throwNpe();
            }
            callbackListener.onRetry(callbackMethod);
        }
    }

    OtpDialogCallback(@NotNull  OtpRequestManager.OtpCallback callbackListener, @NotNull OtpRequestManager.OtpMethod callbackMethod){
        this.callbackListener=callbackListener;
        this.callbackMethod=callbackMethod;
    }
}
