/*
 * Handles the buttons of the upgrade prompt that SubscriptionGate shows. The positive button opens
 * SubscriptionHelperActivity from the stored activity, and the negative button does nothing.
 */
package bravira.smoothcreation.com.bravira.helpers;

import android.app.Activity;
import android.content.Intent;

import bravira.smoothcreation.com.bravira.activity.SubscriptionHelperActivity;

public final class UpgradeDialogCallback implements DialogHelper.DialogCallback {
    final Activity activity;

    UpgradeDialogCallback(Activity activity) {
        this.activity = activity;
    }

    @Override // bravira.smoothcreation.com.bravira.helpers.DialogHelper.DialogCallback
    public void onPositive() {
        Activity activity = this.activity;
        if (activity != null) {
            activity.startActivity(new Intent(activity, SubscriptionHelperActivity.class));
            return;
        }
        // Reached only with a null activity, where it throws instead of launching anything.
        kotlin.jvm.internal.Intrinsics.throwNpe();
        throw null;
    }

    @Override // bravira.smoothcreation.com.bravira.helpers.DialogHelper.DialogCallback
    public void onNegative() {
    }
}
