/*
 * Links the change-password success dialog to the caller: the positive button calls the handler's
 * callback onSuccess, and the negative button does nothing.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import bravira.smoothcreation.com.bravira.helpers.DialogHelper;

class SuccessDialogListener implements DialogHelper.DialogCallback {

    final ChangePasswordResponseHandler handler;

    SuccessDialogListener(ChangePasswordResponseHandler handler){
        this.handler = handler;
    }

    @Override
    public void onPositive() {
        handler.callback.onSuccess();
    }

    @Override
    public void onNegative() {

    }
}
