/*
 * Runs the app's subscription and payment flows under Robolectric and follows each payment path
 * until the server or an outside step refuses or cancels it. The helpers build on each other.
 * `login` seeds a user, sets the country and records the request mark. `openSubscription` taps the
 * settings button and passes the started intent to `subscriptionScreen`, which waits for the
 * payment options. `choose` and `pay` then select a method and confirm it. `carrierScreen` takes a
 * carrier method on to the number screen. Every test except the report test ends by reading
 * `gateOpen`, so each flow is checked both against the server's requests and against the app's own
 * access decision.
 */
package bravira.smoothcreation.com.bravira.jobs;

import static bravira.smoothcreation.com.bravira.host.Host.shownTexts;
import static bravira.smoothcreation.com.bravira.jobs.MovieJobsTest.UNPAID;
import static bravira.smoothcreation.com.bravira.jobs.MovieJobsTest.clickInDialog;
import static bravira.smoothcreation.com.bravira.jobs.MovieJobsTest.count;
import static bravira.smoothcreation.com.bravira.jobs.MovieJobsTest.dialogTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.activity.NcellConsentActivity;
import bravira.smoothcreation.com.bravira.activity.NumberVerificationPaymentActivity;
import bravira.smoothcreation.com.bravira.activity.PaymentDialog;
import bravira.smoothcreation.com.bravira.activity.ReportActivity;
import bravira.smoothcreation.com.bravira.activity.SubscriptionHelperActivity;
import bravira.smoothcreation.com.bravira.activity.VoucherCodeActivity;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.SubscriptionGate;
import bravira.smoothcreation.com.bravira.host.Host;
import bravira.smoothcreation.com.bravira.settings.SettingsFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Subscription and payment jobs against the backend stand-in; the subscription gate stays closed. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    /**
     * Seeds the backend with a user for the email and sets the country. The country decides which
     * package list is fetched: "np" requests the local list and "us" the international one, as the
     * request counts in the tests show. Returns the activity that `Host.login` ends on, which
     * callers use as the dashboard.
     */
    static Activity login(String email, String country) {
        Host.backend().addUser("Sita", "Rai", email, "secret1");
        Host.country(country);
        // The mark is taken after seeding and setting the country but before `Host.login`, so the
        // requests made by logging in come after it.
        MovieJobsTest.mark = Host.backend().requests().size();
        return Host.login(email, "secret1");
    }

    /** From the settings tab, the user taps SUBSCRIBE: the subscription screen with the server's packages. */
    static SubscriptionHelperActivity openSubscription(Activity dashboard) {
        // The button must read SUBSCRIBE here. A user with a live package sees UNSUBSCRIBE or
        // EXTEND instead, so this helper suits only users without an active package.
        View button = AccountJobsTest.openSettingsTab(dashboard).getView().findViewById(R.id.btn_buypackage);
        assertEquals("SUBSCRIBE", ((TextView) button).getText().toString());
        button.performClick();
        return subscriptionScreen(Host.nextStarted());
    }

    /**
     * Checks that the started intent targets `SubscriptionHelperActivity`, launches it and waits
     * up to 5000 ms for the payment radio group to gain a child. If no child arrives in time, the
     * `assertTrue` fails the test.
     */
    static SubscriptionHelperActivity subscriptionScreen(Intent next) {
        assertEquals(SubscriptionHelperActivity.class.getName(), next.getComponent().getClassName());
        SubscriptionHelperActivity sub = Host.launch(next);
        RadioGroup options = sub.findViewById(R.id.rg_payment_options);
        // Without this wait, `methods` would return an empty list and `choose` would silently
        // select nothing.
        assertTrue(Host.runUntil(() -> options.getChildCount() > 0, 5000));
        return sub;
    }

    /**
     * Reads the radio button labels in child order, so equality checks against it also check the
     * order the screen shows.
     */
    static List<String> methods(Activity a) {
        RadioGroup options = a.findViewById(R.id.rg_payment_options);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < options.getChildCount(); i++) out.add(((RadioButton) options.getChildAt(i)).getText().toString());
        return out;
    }

    /**
     * Clicks each radio button whose label equals `method` exactly. A label that matches no button
     * clicks nothing and raises no error, so a misspelt method only shows up in later assertions.
     */
    static void choose(Activity a, String method) {
        RadioGroup options = a.findViewById(R.id.rg_payment_options);
        for (int i = 0; i < options.getChildCount(); i++)
            if (((RadioButton) options.getChildAt(i)).getText().toString().equals(method)) options.getChildAt(i).performClick();
    }

    static boolean gateOpen() {
        // Answers for the Song media type in the Robolectric application. The tests read true as
        // paid access and false as a closed gate.
        return SubscriptionGate.instance.isWithinFreeWindow(org.robolectric.RuntimeEnvironment.getApplication(), AppConstants.MediaType2.Song);
    }

    /** Chooses the method and asks to pay; the screen asks "Pay via METHOD?" (showing the other texts too), and the user confirms. */
    static void pay(Activity screen, String method, String... alsoShown) {
        choose(screen, method);
        screen.findViewById(R.id.btn_buy_package).performClick();
        // `List.of` is immutable, so the extra texts are copied into an `ArrayList` before the
        // "Pay via" line is appended.
        List<String> asked = new ArrayList<>(List.of(alsoShown));
        asked.add("Pay via " + method + "?");
        // `containsAll` checks only that each text is present somewhere in the window, not its
        // order or that nothing else is shown.
        assertTrue(shownTexts(screen.getWindow().getDecorView()).containsAll(asked));
        screen.findViewById(R.id.btn_buy_confirm).performClick();
        // The condition is never true, so this only lets queued work run for the full 300 ms,
        // giving the confirm's dialog, toast or started activity time to appear.
        Host.runUntil(() -> false, 300);
    }

    @Test
    public void subscriptionFromSettingsEachMethodEndsUnpaid() {
        SubscriptionHelperActivity sub = openSubscription(login("pay1@example.com", "np"));
        assertEquals(List.of("ESEWA", "KHALTI", "IME_Pay", "NCELL", "NTC"), methods(sub));
        Spinner packages = sub.findViewById(R.id.sp_package_lists);
        assertEquals(List.of("Monthly", "Yearly"), List.of(packages.getAdapter().getItem(0), packages.getAdapter().getItem(1)));
        // The count of 2 confirms that no packages exist beyond the two read by index above.
        assertEquals(2, packages.getAdapter().getCount());
        assertTrue(count("GET /package/list?type=local") == 1);
        // With no method chosen yet, tapping buy only shows a toast and starts nothing.
        sub.findViewById(R.id.btn_buy_package).performClick();
        assertEquals("Please select atleast one payment option.", ShadowToast.getTextOfLatestToast());

        pay(sub, "KHALTI", "Monthly", "Total Amount: Nrs. 99.0");
        assertEquals(List.of("Payment process failed.", "The process failed. Please try again.", "Ok"), dialogTexts());
        clickInDialog("Ok");
        // Going back from the confirmation returns to the choices, so the next `pay` can pick
        // another method on the same screen.
        sub.findViewById(R.id.btn_buy_back).performClick();

        pay(sub, "ESEWA", "Monthly", "Total Amount: Nrs. 99.0");
        // This method starts an outside activity. Whatever result that activity holds is fed back
        // through `receiveResult` as if it had finished, and the toast shows that the screen reads
        // it as a cancel.
        Intent esewa = Host.nextStarted();
        Activity sdk = Host.launch(esewa);
        shadowOf(sub).receiveResult(esewa, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        assertEquals("Payment cancelled by the user.", ShadowToast.getTextOfLatestToast());
        sub.findViewById(R.id.btn_buy_back).performClick();

        pay(sub, "IME_Pay", "Monthly", "Total Amount: Nrs. 99.0");
        assertEquals("Could not complete your process at the moment", ShadowToast.getTextOfLatestToast());
        // None of the three attempts reached the subscribe endpoint, which is why the gate stays
        // closed.
        assertEquals(0, count("POST /package/subscribe"));
        assertFalse(gateOpen());
    }

    @Test
    public void upgradePromptOpensSubscriptionScreen() {
        // A non-subscriber tapping a premium setting gets an upgrade prompt. Ok on that prompt
        // starts the same subscription screen that the settings button opens.
        Activity dashboard = login("pay2@example.com", "np");
        SettingsFragment settings = AccountJobsTest.openSettingsTab(dashboard);
        settings.getView().findViewById(R.id.mrl_playback_setting).performClick(); // a premium setting
        // The dialog text is passed as the assertion message, so a failure shows what was actually
        // displayed.
        assertTrue(dialogTexts().get(0), dialogTexts().get(0).startsWith("You are currently using"));
        clickInDialog("Ok");
        SubscriptionHelperActivity sub = subscriptionScreen(Host.nextStarted());
        assertEquals(List.of("ESEWA", "KHALTI", "IME_Pay", "NCELL", "NTC"), methods(sub));
        assertFalse(gateOpen());
    }

    @Test
    public void googlePlayPurchaseInPackageDialogRefusedByServer() throws Exception {
        // A "us" user fetches the international package list. It sees only two methods and no
        // package spinner, because products come from the Play billing list instead.
        SubscriptionHelperActivity sub = openSubscription(login("pay3@example.com", "us"));
        assertEquals(1, count("GET /package/list?type=international"));
        assertEquals(List.of("Google Pay", "ESEWA"), methods(sub));
        assertFalse(sub.findViewById(R.id.sp_package_lists).isShown());
        // Play (the billing stand-in, set by this test) lists one product
        java.util.List<SkuDetails> storeProducts = org.robolectric.util.ReflectionHelpers.getStaticField(BillingClient.class, "productsForTests");
        // Reads a static product list on `BillingClient` by reflection and adds one subscription
        // product. The finally block empties the list again, so later tests in the same JVM start
        // with no products.
        storeProducts.add(new SkuDetails("{\"productId\":\"daami_monthly_songs_01\",\"type\":\"subs\",\"title\":\"Monthly songs\","
                + "\"description\":\"Ad free\",\"price\":\"$1.99\",\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\"}"));
        try {
            choose(sub, "Google Pay");
            sub.findViewById(R.id.btn_buy_package).performClick();
            Host.runUntil(() -> false, 500);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Choosing the Play method opens a `PaymentDialog` instead of the "Pay via"
            // confirmation.
            assertTrue(dialog instanceof PaymentDialog && dialog.isShowing());
            RecyclerView products = dialog.findViewById(R.id.rv_international_payment);
            // The product rows are filled in asynchronously, so the test waits for the adapter to
            // exist and hold exactly one row.
            assertTrue(Host.runUntil(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 1, 3000));
            Host.runUntil(() -> false, 300);
            assertTrue(shownTexts(products).containsAll(List.of("Monthly songs", "$1.99")));
            // Tapping the row starts the purchase. Nothing counts as bought until the purchase is
            // delivered to `onPurchasesUpdated` below.
            MovieJobsTest.views(products, R.id.container_package_item).get(0).performClick();
            Host.runUntil(() -> false, 300);
            // Play reports the purchase paid: this test hands it to the app's PurchasesUpdatedListener
            String bought = "{\"productId\":\"daami_monthly_songs_01\",\"purchaseToken\":\"test-token-1\",\"orderId\":\"test-order-1\"}";
            ((bravira.smoothcreation.com.bravira.Application) sub.getApplication())
                    .onPurchasesUpdated(BillingClient.BillingResponse.OK, List.of(new com.android.billingclient.api.Purchase(bought, "")));
            // On the delivered purchase, the app posts it to the server exactly once. The server's
            // refusal surfaces as this error dialog.
            assertTrue(Host.runUntil(() -> dialogTexts().contains("Something went wrong. Please try again."), 5000));
            assertEquals(1, count("POST /payment/google-pay"));
        } finally {
            storeProducts.clear();
        }
        assertFalse(gateOpen()); // the server, not Play, decides
    }

    /** The subscription screen hands a carrier payment to the number screen. */
    static Activity carrierScreen(String email, String carrier) {
        // Picking a carrier method and tapping buy skips the "Pay via" confirmation and goes
        // straight to number verification. The intent carries the carrier, package ID 1 and the
        // amount as the string "99", matching the Monthly price.
        SubscriptionHelperActivity sub = openSubscription(login(email, "np"));
        choose(sub, carrier);
        sub.findViewById(R.id.btn_buy_package).performClick();
        Intent next = Host.nextStarted();
        assertEquals(NumberVerificationPaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(carrier, next.getStringExtra(AppConstants.IntentKeys.getCarrierKey()));
        assertEquals(1, next.getIntExtra("ID", 0));
        assertEquals("99", next.getStringExtra("AMOUNT"));
        return Host.launch(next);
    }

    @Test
    public void carrierSubscriptionByOtpRefusedAsUnpaid() {
        Activity verify = carrierScreen("pay4@example.com", "NTC");
        assertTrue(shownTexts(verify.getWindow().getDecorView()).containsAll(List.of("Package Name: Monthly", "Package Amount:99")));
        verify.findViewById(R.id.btn_numberverification_confirm).performClick();
        // The empty-input message has two spaces before "mobile" and the short-input one has one,
        // so this assertion and the next tell the two checks apart.
        assertEquals(List.of("Error", "Please enter your ten digit  mobile number to proceed", "Ok"), dialogTexts());
        clickInDialog("Ok");
        Host.type(verify, R.id.et_number_verification, "984123");
        verify.findViewById(R.id.btn_numberverification_confirm).performClick();
        assertEquals(List.of("Error", "Please enter your ten digit mobile number to proceed", "Ok"), dialogTexts());
        clickInDialog("Ok");
        // Neither rejected input sent an OTP request.
        assertEquals(0, count("POST /user/generate-otp"));
        Host.type(verify, R.id.et_number_verification, "9841234567");
        verify.findViewById(R.id.btn_numberverification_confirm).performClick();
        clickInDialog("ok");
        // The valid number sends one request, to generate-otp2 and not generate-otp. The unpaid
        // answer arrives before the PIN field is ever shown.
        assertTrue(Host.runUntil(() -> dialogTexts().contains(UNPAID), 5000));
        assertEquals(1, count("POST /user/generate-otp2"));
        assertFalse(verify.findViewById(R.id.et_pin_verification).isShown());
        assertFalse(gateOpen());
    }

    @Test
    public void ncellConsentForPackageEndsAtStandInsAnswer() {
        Activity verify = carrierScreen("pay5@example.com", "NCELL");
        // A null here means no consent screen started straight away, so the branch enters a number
        // first to reach it.
        Intent consent = Host.nextStarted();
        if (consent == null) { // on a cellular network the number is asked for first
            Host.type(verify, R.id.et_number_verification, "9801234567");
            verify.findViewById(R.id.btn_numberverification_confirm).performClick();
            consent = Host.nextStarted();
        }
        assertEquals(NcellConsentActivity.class.getName(), consent.getComponent().getClassName());
        Activity web = Host.launch(consent);
        // Launching the consent screen posts once to ncell-consent, and the backend's reply is the
        // unpaid dialog.
        assertTrue(Host.runUntil(() -> dialogTexts().contains(UNPAID), 5000));
        assertEquals(1, count("POST /package/ncell-consent"));
        clickInDialog("Ok");
        // Dismissing the unpaid dialog closes the consent screen.
        assertTrue(web.isFinishing());
        assertFalse(gateOpen());
    }

    @Test
    public void voucherCheckedOnceLongEnoughAndRefused() {
        SubscriptionHelperActivity sub = openSubscription(login("pay6@example.com", "np"));
        sub.findViewById(R.id.btn_use_voucher).performClick();
        Intent next = Host.nextStarted();
        assertEquals(VoucherCodeActivity.class.getName(), next.getComponent().getClassName());
        // The subscription screen finishes itself when it hands over to the voucher screen.
        assertTrue(sub.isFinishing());
        VoucherCodeActivity voucher = Host.launch(next);
        Host.type(voucher, R.id.et_voucher_code, "ABCDE1234");
        // Waiting 500 ms with only nine characters shows that no delayed check was queued for the
        // short code.
        Host.runUntil(() -> false, 500);
        assertEquals(0, count("POST /voucher/validate"));
        Host.type(voucher, R.id.et_voucher_code, "ABCDE12345");
        assertTrue(Host.runUntil(() -> count("POST /voucher/validate") == 1, 5000));
        // This wait is not asserted; it lets the progress bar hide so the checks below see the
        // settled screen.
        Host.runUntil(() -> !voucher.findViewById(R.id.pb_vouchercode).isShown(), 3000);
        assertFalse(voucher.findViewById(R.id.tv_vouchercode_details).isShown()); // no status, no package
        assertFalse(shownTexts(voucher.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("Package:")));
        // Activating the refused code still goes to the server and ends in the unpaid dialog.
        voucher.findViewById(R.id.btn_activate_voucher).performClick();
        assertTrue(Host.runUntil(() -> dialogTexts().contains(UNPAID), 5000));
        assertFalse(gateOpen());
    }

    @Test
    public void unsubscribeRecurringPackageFromSettings() {
        Host.backend().addUser("Sita", "Rai", "pay7@example.com", "secret1");
        // Expiry is in epoch seconds: current millis / 1000 plus 30 × 86 400 = 2 592 000 s, thirty
        // days ahead.
        long expiry = System.currentTimeMillis() / 1000 + 30 * 86400;
        // The trailing true marks the package as auto-renewing, which the settings note below
        // confirms.
        Host.backend().setSubscription("pay7@example.com", "song", 1, expiry, "ESEWA", true);
        Host.country("np");
        Activity dashboard = Host.login("pay7@example.com", "secret1");
        assertTrue(gateOpen());
        SettingsFragment settings = AccountJobsTest.openSettingsTab(dashboard);
        TextView button = settings.getView().findViewById(R.id.btn_buypackage);
        assertEquals("UNSUBSCRIBE", button.getText().toString());
        assertTrue(shownTexts(settings.getView()).contains("Note: Your current subscription is auto-renewal enabled."));
        button.performClick();
        assertEquals("Are you sure?", dialogTexts().get(0));
        clickInDialog("Ok");
        assertTrue(Host.runUntil(() -> dialogTexts().contains("Unsubscribed successfully."), 5000));
        // The backend's own record is checked, not just the screen, to show the server stored the
        // change.
        assertEquals("unsubscribed", Host.backend().user("pay7@example.com").getAsJsonObject("packages").getAsJsonObject("song").get("status").getAsString());
        // The same button object changes its label without the tab being reopened.
        assertEquals("EXTEND", button.getText().toString());
        assertTrue(shownTexts(settings.getView()).contains("Note: You are currenty subscribed to our package."));
        assertTrue(gateOpen()); // paid until the expiry
    }

    @Test
    public void expiredPackageLeavesGateClosedAndOffersSubscribe() {
        Host.backend().addUser("Sita", "Rai", "pay9@example.com", "secret1");
        // Expiry is current seconds minus 3600, one hour in the past.
        Host.backend().setSubscription("pay9@example.com", "song", 1, System.currentTimeMillis() / 1000 - 3600, "ESEWA", true);
        Host.country("np");
        Activity dashboard = Host.login("pay9@example.com", "secret1");
        assertFalse(gateOpen());
        SettingsFragment settings = AccountJobsTest.openSettingsTab(dashboard);
        assertTrue(shownTexts(settings.getView()).contains("Package Expired"));
        TextView button = settings.getView().findViewById(R.id.btn_buypackage);
        assertEquals("SUBSCRIBE", button.getText().toString());
        settings.getView().findViewById(R.id.mrl_playback_setting).performClick();
        assertTrue(dialogTexts().get(0).startsWith("You are currently using"));
        clickInDialog("Cancel");
        // Cancel on the upgrade prompt starts no screen, unlike Ok in the earlier test.
        assertNull(Host.nextStarted());
    }

    /**
     * Opens the date picker behind `viewId`, sets the date and presses its positive button. Months
     * are zero-based as in `DatePickerDialog.updateDate`, so month 0 is shown as "1" and month 1
     * as "2".
     */
    static void pickDate(ReportActivity report, int viewId, int year, int month, int day) {
        report.findViewById(viewId).performClick();
        Host.runUntil(() -> false, 200);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.runUntil(() -> false, 200);
    }

    @Test
    public void purchaseReportForDateRange() {
        Host.backend().addUser("Sita", "Rai", "pay8@example.com", "secret1");
        // The last argument is false, unlike the unsubscribe test, and the expiry is one day (86
        // 400 s) ahead.
        Host.backend().setSubscription("pay8@example.com", "song", 1, System.currentTimeMillis() / 1000 + 86400, "ESEWA", false);
        Host.country("np");
        Activity dashboard = Host.login("pay8@example.com", "secret1");
        AccountJobsTest.openSettingsTab(dashboard).getView().findViewById(R.id.mrl_setting_report).performClick();
        ReportActivity report = Host.launch(Host.nextStarted());
        RecyclerView list = report.findViewById(R.id.rv_reports);
        assertTrue(Host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5000));
        Host.runUntil(() -> false, 300);
        assertTrue(shownTexts(list).toString(), shownTexts(list).containsAll(List.of("Monthly", "ESEWA")));
        pickDate(report, R.id.tv_report_from, 2030, 0, 1); // after the end of the range
        // The from-date later than the to-date is rejected by a dialog on the device.
        assertEquals(List.of("Error", "First date should not proceed the secondary date.", "Ok"), dialogTexts());
        clickInDialog("Ok");
        pickDate(report, R.id.tv_report_from, 2020, 0, 1);
        pickDate(report, R.id.tv_report_to, 2020, 1, 1);
        // The field text uses one-based months without zero padding. The report request below uses
        // the same format for both ends of the range.
        assertEquals("2020-1-1", ((TextView) report.findViewById(R.id.tv_report_from)).getText().toString());
        assertTrue(Host.runUntil(() -> report.findViewById(R.id.tv_report_nodata).isShown(), 5000));
        assertTrue(Host.backend().requests().contains("GET /report?date_from=2020-1-1&date_to=2020-2-1"));
    }
}
