/*
 * Decides whether the user may use song or karaoke features, and prompts for an upgrade otherwise.
 * The checks live on SubscriptionChecker, one shared instance created in the static initialiser,
 * and the static check methods on SubscriptionGate forward to it. A user whose stored role id is
 * "d" counts as premium outright. Anyone else needs an unexpired song or karaoke expiry timestamp
 * in preferences, and checkAccessOrPrompt shows the upgrade dialog when that check fails. Every
 * check reads preferences afresh, so nothing is cached between calls.
 */
package bravira.smoothcreation.com.bravira.helpers;

import android.app.Activity;
import android.content.Context;

import bravira.smoothcreation.com.bravira.model.UserModel;

import java.util.Calendar;
import java.util.Date;

public final class SubscriptionGate {
    public static final SubscriptionChecker instance;
    // Kotlin screens call the checks on the class; they are the instance's checks.
    public static boolean isWithinFreeWindow(Context context, AppConstants.MediaType2 query) { return instance.isWithinFreeWindow(context, query); }
    /**
     * Returns at once; the user's choice in the dialog is handled later by UpgradeDialogCallback.
     */
    public static boolean checkAccessOrPrompt(Activity context, AppConstants.MediaType2 query) { return instance.checkAccessOrPrompt(context, query); }
    public static boolean isPremiumUser(Context context) { return instance.isPremiumUser(context); }
    // DashboardActivity's names: a song purchase is an active song subscription; isSubscribed is the auto-renewing package
    public static boolean isPurchased(Context context, AppConstants.MediaType type) { return instance.isWithinFreeWindow(context, type == AppConstants.MediaType.Song ? AppConstants.MediaType2.Song : AppConstants.MediaType2.Karaoke); }
    /**
     * True when the stored recurring-package flag is 1.
     */
    public static boolean isSubscribed(Context context) { return instance.isPackageActive(context, getSubscriptionCode()); }
    /**
     * Returned by getSubscriptionCode and passed by isSubscribed to isPackageActive.
     */
    private static String subscriptionCode;

    static {
        subscriptionCode = "s";
        instance = new SubscriptionChecker(null);
        subscriptionCode = "s";
    }

    public static final String getSubscriptionCode() {
        return subscriptionCode;
    }

    public static final class SubscriptionChecker {
        private SubscriptionChecker() {
        }

        public SubscriptionChecker(kotlin.jvm.internal.DefaultConstructorMarker defaultMarker) {
            this();
        }

        public final String getSubscriptionCodeValue() {
            return SubscriptionGate.getSubscriptionCode();
        }

        public final boolean checkAccessOrPrompt(Activity context, AppConstants.MediaType2 query) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(query, "query");
            if (!isWithinFreeWindow((Context) context, query)) {
                // The positive button opens SubscriptionHelperActivity through
                // UpgradeDialogCallback, and the negative button does nothing.
                DialogHelper.instance.showOptionalButtonsDialog(context, "You are currently using Tunora free version! ", "Please subscribe to Tunora Premium to enjoy premium features. \n" + "\nTunora Premium:\n-\tAd free experience\n-\tSongs download for offline listening\n-\tHigh quality music\n-\tDifferent scheme", true, true, (DialogHelper.DialogCallback) new UpgradeDialogCallback(context));
                // Returns false immediately, before the user answers, so the caller has to stop
                // the action itself.
                return false;
            }
            return true;
        }

        /**
         * These are aliases of isPremiumUser and isWithinFreeWindow under other names.
         */
        public final boolean isAdFree(Context context) { return isPremiumUser(context); }

        public final boolean hasSubscription(Context context, AppConstants.MediaType2 query) { return isWithinFreeWindow(context, query); }

        public final boolean isPremiumUser(Context context) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
            PreferenceKeys.PreferenceAccessor accessor = PreferenceKeys.ACCESSOR;
            String stringPref = accessor.getStringPref(context, accessor.getUserDetailsKey(), "");

            // An empty stored record parses to null and this line then throws, which
            // isWithinFreeWindow turns into false. A record without results gives false at the
            // next line.
            UserModel.Results results = ((UserModel) new com.google.gson.Gson().fromJson(stringPref, UserModel.class)).getResults();

            // The role id is compared with "d" ignoring case, so "D" also counts.
            return results == null ? false : kotlin.text.StringsKt.equals(results.getRoleId(), "d", true);
        }

        public final boolean isWithinFreeWindow(Context context, AppConstants.MediaType2 query) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(query, "query");
            try {
                if (isPremiumUser(context)) {
                    return true;
                }
                // Song reads the song subscription date; any other media type reads the karaoke
                // expiry date.
                String key = query == AppConstants.MediaType2.Song ? PreferenceKeys.ACCESSOR.getSubscriptionDateKey() : PreferenceKeys.ACCESSOR.getKaraokeExpiryDateKey();

                String value = PreferenceKeys.ACCESSOR.getStringPref(context, key, "");
                if (!(value == null)) {
                    if (value.length() != 0) {
                        // the expiry is stored in seconds
                        long expiryMillis = Long.parseLong(value) * 1000L;
                        Date expiryDate = new Date(expiryMillis);
                        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                        Date currentDate = new Date(currentTimeMillis);
                        // Example: a stored "1000" becomes 1,000,000 ms, and the check stays true
                        // up to and including that instant, because an equal time is not after it.
                        return !currentDate.after(expiryDate);
                    }
                    // An empty date means no access.
                    return false;
                }
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            } catch (Exception e) {
                e.printStackTrace();
                // A non-numeric date, a null value or a failing premium check all end here as no
                // access.
                return false;
            }
        }

        public final boolean isPackageActive(Context context, String packagetype) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(packagetype, "packagetype");
            int recurring;
            try {
                // getIntPref can still throw, for example on a non-numeric string or a boolean
                // under this key, and that case counts as inactive.
                recurring = PreferenceKeys.ACCESSOR.getIntPref(context, PreferenceKeys.ACCESSOR.getPackageRecurringKey(), 0);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return recurring == 1;
        }

        public final boolean isRestricted(Context context, AppConstants.MediaType2 type) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(type, "type");
            boolean withinFreeWindow = isWithinFreeWindow(context, type);
            // True only when the expiry check fails and the user is not premium. A stored user
            // record that cannot be parsed throws from the second check, since it is not caught
            // here.
            return !withinFreeWindow && !isPremiumUser(context);
        }
    }
}
