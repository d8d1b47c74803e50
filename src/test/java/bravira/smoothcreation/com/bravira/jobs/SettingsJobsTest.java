/*
 * Exercises settings, web page screens, push handling through MyFcmListenerService, the
 * notification inbox, deep links, remote config, ads and the exit dialog. Each test adds its own
 * user to Host.backend() and logs in. The helpers build push data bundles, read stored rows
 * through NotificationRepository, and tap a system notification by sending its PendingIntent and
 * launching the activity it starts. Tests use distinct notification ids and count rows relative to
 * a starting size.
 */
package bravira.smoothcreation.com.bravira.jobs;

import static bravira.smoothcreation.com.bravira.host.Host.find;
import static bravira.smoothcreation.com.bravira.host.Host.top;
import static bravira.smoothcreation.com.bravira.jobs.AccountJobsTest.ctx;
import static bravira.smoothcreation.com.bravira.jobs.AccountJobsTest.P;
import static bravira.smoothcreation.com.bravira.jobs.AccountJobsTest.clickInDialog;
import static bravira.smoothcreation.com.bravira.jobs.AccountJobsTest.dialogWith;
import static bravira.smoothcreation.com.bravira.jobs.AccountJobsTest.openSettingsTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.activity.DashboardActivity;
import bravira.smoothcreation.com.bravira.activity.NotificationActivity;
import bravira.smoothcreation.com.bravira.activity.SubscriptionHelperActivity;
import bravira.smoothcreation.com.bravira.activity.WebViewActivity;
import bravira.smoothcreation.com.bravira.database.NotificationEntity;
import bravira.smoothcreation.com.bravira.database.NotificationRepository;
import bravira.smoothcreation.com.bravira.fcm.MyFcmListenerService;
import bravira.smoothcreation.com.bravira.fragments.MediaContentDetailFragment;
import bravira.smoothcreation.com.bravira.fragments.MovieDetailFragment;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.RemoteConfig;
import bravira.smoothcreation.com.bravira.host.Host;
import bravira.smoothcreation.com.bravira.settings.SettingsFragment;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings, web pages, push messages, the inbox, deep links, exit and ads, from the login on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private static TextView text(View root, int id) {
        // The generic findViewById infers TextView, so a view of another type fails with
        // ClassCastException at the call site.
        return root.findViewById(id);
    }

    /** Picks an item of the shown single-choice dialog, then its "Select" button. */
    private static void choose(String title, int item) {
        // dialogWith gives null when no shown dialog has that title; the assertion then fails with
        // the title as its message.
        Dialog d = dialogWith(title);
        assertNotNull(title, d);
        // The first ListView in the dialog's decor view is the choice list. performItemClick
        // passes item as both position and id, then "Select" confirms the choice.
        ListView list = find(d.getWindow().getDecorView(), ListView.class, null);
        list.performItemClick(null, item, item);
        clickInDialog(title, "Select");
    }

    private static void push(String id, String title, String message, String link) {
        // Builds the data a push message carries. "title_loc_key" holds the id that tests later
        // use as the notification id and stored row id, so push "41" is read back with stored(41)
        // and getNotification(41).
        Bundle data = new Bundle();
        data.putString("google.message_id", "m-" + id);
        data.putString("title", title);
        data.putString("message", message);
        data.putString("title_loc_key", id);
        if (link != null) data.putString("link", link);
        // The service is created with setupService and onMessageReceived is called directly, with
        // no real Firebase delivery.
        Robolectric.setupService(MyFcmListenerService.class).onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data));
    }

    /** The row of the notification table with this id (the database lives on across the tests of a JVM). */
    private static NotificationEntity stored(long id) {
        // Scans every stored row linearly and returns null when none has this id.
        for (NotificationEntity e : new NotificationRepository(ctx()).listNotifications()) if (e.getId() == id) return e;
        return null;
    }

    private static NotificationManager notifications() {
        return (NotificationManager) ctx().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The user taps the system notification: its PendingIntent goes out and the app opens what it starts. */
    private static Activity tap(Notification n) throws Exception {
        // send() fires the notification's PendingIntent. nextStarted waits up to 3000 ms for the
        // started intent, which must target DashboardActivity before it is launched.
        n.contentIntent.send();
        Intent next = Host.nextStarted(3000);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        return Host.launch(next);
    }

    @Test
    public void settingsShowSubscriptionAndSetQuality() {
        // Expiry is in seconds: now/1000 plus 30 × 86400 = 2,592,000 s. The L suffix keeps the
        // product in long arithmetic, and the date check multiplies by 1000 to get back to
        // milliseconds.
        long expiry = System.currentTimeMillis() / 1000 + 30 * 86400L;
        Host.backend().addUser("Sabin", "Gurung", "sabin.set@example.com", "secret1");
        Host.backend().setSubscription("sabin.set@example.com", "song", 1, expiry, "esewa", false);
        Activity dashboard = Host.login("sabin.set@example.com", "secret1");
        View root = openSettingsTab(dashboard).getView();
        assertEquals("sabin.set@example.com", text(root, R.id.tv_profile_email).getText().toString());
        assertEquals(new SimpleDateFormat("MMM,dd,yyyy").format(new Date(expiry * 1000)), text(root, R.id.tv_subdetails).getText().toString());
        assertEquals("Note: You are currenty subscribed to our package.", text(root, R.id.tv_subscription_note).getText().toString());
        assertEquals("EXTEND", text(root, R.id.btn_buypackage).getText().toString());
        root.findViewById(R.id.mrl_playback_setting).performClick();
        // Choosing item 0 stores playback quality 0, which the row then labels "High Quality".
        choose("Select playback item.", 0);
        assertEquals(0, P.getIntPref(ctx(), P.getPlaybackQualityKey(), -1));
        assertEquals("High Quality", text(root, R.id.tv_playback_settings).getText().toString());
        root.findViewById(R.id.container_download_setting).performClick();
        choose("Select song download quaility.", 0);
        assertEquals(0, P.getIntPref(ctx(), P.getDownloadQualityKey(), -1));
        assertEquals("High Quality", text(root, R.id.tv_download_settings).getText().toString());
    }

    @Test
    public void settingsToggleClearShareAndContact() throws Exception {
        Host.backend().addUser("Rita", "Basnet", "rita.set@example.com", "secret1");
        View root = openSettingsTab(Host.login("rita.set@example.com", "secret1")).getView();
        Switch push = root.findViewById(R.id.switch_notification_settings);
        // The switch starts checked. After the first click it is off while the key reads true,
        // since the default passed is false. After the second click the key reads false, since the
        // default passed is true.
        assertTrue(push.isChecked());
        root.findViewById(R.id.container_pushnotification_settings).performClick();
        assertFalse(push.isChecked());
        assertTrue(P.getBooleanPref(ctx(), P.getPushNotificationStatusKey(), false));
        root.findViewById(R.id.container_pushnotification_settings).performClick();
        assertFalse(P.getBooleanPref(ctx(), P.getPushNotificationStatusKey(), true));
        // Creates one file under Data and one under Temp in the files dir. Clearing storage and
        // confirming with Ok must delete both.
        File song = new File(ctx().getFilesDir(), "Data/song-1"), part = new File(ctx().getFilesDir(), "Temp/song-2");
        song.getParentFile().mkdirs();
        part.getParentFile().mkdirs();
        assertTrue(song.createNewFile() && part.createNewFile());
        root.findViewById(R.id.container_clear_storage).performClick();
        clickInDialog("Warning?", "Ok");
        assertFalse(song.exists() || part.exists());
        root.findViewById(R.id.container_setting_share).performClick();
        // Share goes through a chooser, so the ACTION_SEND intent is the chooser's EXTRA_INTENT.
        // Its text ends with the store query for this package name.
        Intent share = Host.nextStarted(3000).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + ctx().getPackageName()));
        root.findViewById(R.id.container_setting_contact_us).performClick();
        // Contact starts an ACTION_SENDTO intent whose data is a mailto URI for the support
        // address.
        Intent mail = Host.nextStarted(3000);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + AppConstants.IntentKeys.supportEmail, mail.getDataString());
    }

    @Test
    public void freeUserIsPromptedAndOfferedSubscription() {
        Host.backend().addUser("Mina", "Lama", "mina.free@example.com", "secret1");
        DashboardActivity dashboard = (DashboardActivity) Host.login("mina.free@example.com", "secret1");
        // Settings is opened through openSettings instead of the tab helper. The wait lasts up to
        // 3000 ms until the fragment is resumed, not only on top.
        dashboard.openSettings();
        Host.runUntil(() -> top(dashboard) instanceof SettingsFragment && top(dashboard).isResumed(), 3000);
        View root = top(dashboard).getView();
        assertEquals("No packages subscribed", text(root, R.id.tv_subscription_note).getText().toString());
        assertEquals("Low", text(root, R.id.tv_playback_settings).getText().toString());
        root.findViewById(R.id.mrl_playback_setting).performClick();
        // For a free user the playback row shows a subscribe prompt instead of the selection
        // dialog.
        assertNull(dialogWith("Select playback item."));
        assertNotNull(dialogWith("Please subscribe"));
        clickInDialog("Please subscribe", "Cancel");
        root.findViewById(R.id.container_download_setting).performClick();
        assertNull(dialogWith("Select song download quaility."));
        // With default 1, reading 1 means download quality is either stored as 1 or not stored at
        // all. Either way no choice was made.
        assertEquals(1, P.getIntPref(ctx(), P.getDownloadQualityKey(), 1));
        assertEquals("SUBSCRIBE", text(root, R.id.btn_buypackage).getText().toString());
        root.findViewById(R.id.btn_buypackage).performClick();
        assertEquals(SubscriptionHelperActivity.class.getName(), Host.nextStarted(3000).getComponent().getClassName());
    }

    @Test
    public void webPagesOpenWithTheirTitleAndUrl() {
        Host.backend().addUser("Anil", "Karki", "anil.web@example.com", "secret1");
        Activity dashboard = Host.login("anil.web@example.com", "secret1");
        View root = openSettingsTab(dashboard).getView();
        // The three arrays are parallel: index i pairs a settings row with its page title and its
        // URL path on the backend.
        int[] rows = {R.id.container_setting_about_us, R.id.container_setting_privacy_policy, R.id.container_setting_toc, R.id.container_faq};
        String[] titles = {"About Us", "Privacy Policy", "Terms & Conditions", "FAQ"};
        String[] pages = {"page/about", "page/privacy", "page/terms", "page/faq"};
        for (int i = 0; i < rows.length; i++) {
            root.findViewById(rows[i]).performClick();
            // The started intent is launched to create the page. Its WebView must have loaded
            // backend baseUrl plus the page path.
            WebViewActivity page = Host.launch(Host.nextStarted(3000));
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.tv_title_customtoolbar)).getText().toString());
            assertEquals(Host.backend().baseUrl() + pages[i], shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        }
        // The subscription screen's terms row opens the same terms page URL as settings.
        Activity subscription = Host.launch(new Intent(ctx(), SubscriptionHelperActivity.class));
        subscription.findViewById(R.id.container_subscription_toc).performClick();
        WebViewActivity terms = Host.launch(Host.nextStarted(3000));
        assertEquals(Host.backend().baseUrl() + "page/terms", shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
        ((com.google.android.material.tabs.TabLayout) dashboard.findViewById(R.id.tablayout_dashboard)).getTabAt(AppConstants.radioTabIndex).select();
        // The one-element array lets the lambda keep the list it found. The wait lasts up to 10 s
        // until the banner list has a child row to tap.
        RecyclerView[] ads = new RecyclerView[1];
        assertTrue(Host.runUntil(() -> (ads[0] = dashboard.findViewById(R.id.recycerlviewradioads)) != null && ads[0].getChildCount() > 0, 10_000));
        find(ads[0].getChildAt(0), android.widget.ImageView.class, null).performClick();
        WebViewActivity ad = Host.launch(Host.nextStarted(3000));
        // A banner page hides the toolbar title and loads the ad's page URL.
        assertEquals(View.GONE, ad.findViewById(R.id.tv_title_customtoolbar).getVisibility());
        assertEquals(Host.backend().baseUrl() + "page/ad1", shadowOf((WebView) ad.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void pushMessageIsStoredNotifiedAndOpensDialog() throws Exception {
        Host.backend().addUser("Bikash", "Thapa", "bikash.push@example.com", "secret1");
        Host.login("bikash.push@example.com", "secret1");
        // A push without a link is stored with its title and message and also posted as system
        // notification 41.
        push("41", "Festival offer", "Half price today", null);
        NotificationEntity stored = stored(41);
        assertEquals("Half price today", stored.getMessage());
        assertEquals("Festival offer", stored.getTitle());
        Notification shown = shadowOf(notifications()).getNotification(41);
        assertEquals("Festival offer", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // Tapping it opens the dashboard, which shows a dialog containing both the message and the
        // title and does not finish.
        Activity opened = tap(shown);
        assertTrue(Host.runUntil(() -> dialogWith("Half price today") != null, 2000));
        assertNotNull(dialogWith("Festival offer"));
        assertFalse(opened.isFinishing());
    }

    @Test
    public void pushLinkOpensItsSongAndToggleSilencesPushes() throws Exception {
        Host.backend().addUser("Suman", "Rai", "suman.push@example.com", "secret1");
        Host.login("suman.push@example.com", "secret1");
        // A push with a link is not stored in the inbox. Tapping it plays song 2 within 10 s.
        push("42", "New song", "Listen now", AppConstants.deepLinkPrefix() + "song/2");
        assertNull(stored(42));
        tap(shadowOf(notifications()).getNotification(42));
        assertTrue(Host.runUntil(() -> Host.player().getCurrentSong() != null && Host.player().getCurrentSong().getSongId() == 2, 10_000));
        Activity dashboard = Host.launch(new Intent(ctx(), DashboardActivity.class));
        // One click on the push row switches push off. The next push is still stored, but no
        // system notification is posted.
        openSettingsTab(dashboard).getView().findViewById(R.id.container_pushnotification_settings).performClick();
        push("43", "Quiet", "Not shown", null);
        assertNull(shadowOf(notifications()).getNotification(43));
        assertEquals("Not shown", stored(43).getMessage());
    }

    @Test
    public void inboxListsOpensAndDeletesNotifications() {
        Host.backend().addUser("Laxmi", "Shah", "laxmi.inbox@example.com", "secret1");
        DashboardActivity dashboard = (DashboardActivity) Host.login("laxmi.inbox@example.com", "secret1");
        // The baseline is needed because rows stored by earlier tests stay in the table.
        int before = new NotificationRepository(ctx()).listNotifications().size();
        push("51", "First", "First message", null);
        push("52", "Second", "Second message", null);
        dashboard.openNotifications();
        NotificationActivity inbox = Host.launch(Host.nextStarted(3000));
        RecyclerView list = inbox.findViewById(R.id.rv_notifications);
        Host.runUntil(() -> list.getChildCount() > 0, 2000);
        assertEquals(before + 2, list.getAdapter().getItemCount());
        // The first row's message is read from the view, so the checks hold whatever order the
        // list uses. Tapping opens a dialog with it, and delete removes one row from both the
        // adapter and storage.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        String message = ((TextView) first.findViewById(R.id.tv_message_notification)).getText().toString();
        first.findViewById(R.id.container_notification).performClick();
        assertNotNull(dialogWith(message));
        first.findViewById(R.id.ivd_notification_delete).performClick();
        assertEquals("Notification Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, list.getAdapter().getItemCount());
        assertEquals(before + 1, new NotificationRepository(ctx()).listNotifications().size());
        for (NotificationEntity e : new NotificationRepository(ctx()).listNotifications()) assertFalse(message.equals(e.getMessage()));
    }

    @Test
    public void deepLinksOpenSongKaraokeRadioMovieAndShareLinks() {
        Host.backend().addUser("Rohan", "Joshi", "rohan.link@example.com", "secret1");
        Host.login("rohan.link@example.com", "secret1");
        // Launching the dashboard with a song link as intent data plays song 3.
        DashboardActivity dashboard = Host.launch(new Intent(ctx(), DashboardActivity.class).setData(Uri.parse(AppConstants.deepLinkPrefix() + "song/3")));
        assertTrue(Host.runUntil(() -> Host.player().getCurrentSong() != null && Host.player().getCurrentSong().getSongId() == 3, 10_000));
        // On a running dashboard, openDeepLink for radio 1 makes the current item's artist field
        // "98.1". Karaoke, movie and album links each open their own screen.
        dashboard.openDeepLink(AppConstants.deepLinkPrefix() + "radio/1");
        assertTrue(Host.runUntil(() -> "98.1".equals(Host.player().getCurrentSong().getSongArtist()), 10_000));
        dashboard.openDeepLink(AppConstants.deepLinkPrefix() + "karaoke/1");
        assertTrue(Host.runUntil(() -> dashboard.findViewById(R.id.draggable_view).getVisibility() == View.VISIBLE, 10_000));
        dashboard.openDeepLink(AppConstants.deepLinkPrefix() + "movie/1");
        assertTrue(Host.runUntil(() -> top(dashboard) instanceof MovieDetailFragment, 10_000));
        dashboard.openDeepLink(AppConstants.deepLinkPrefix() + "album/1");
        assertTrue(Host.runUntil(() -> top(dashboard) instanceof MediaContentDetailFragment && top(dashboard).getView() != null, 10_000));
        top(dashboard).getView().findViewById(R.id.iv_share_option).performClick();
        // The share link wraps the album deep link in its "link" query parameter. Opening that
        // wrapper in a fresh dashboard leads to the album detail again.
        Intent share = Host.nextStarted(3000).getParcelableExtra(Intent.EXTRA_INTENT);
        String link = share.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(AppConstants.deepLinkPrefix() + "album/1", Uri.parse(link).getQueryParameter("link"));
        org.robolectric.android.controller.ActivityController<DashboardActivity> running =
                Robolectric.buildActivity(DashboardActivity.class, new Intent(ctx(), DashboardActivity.class).setData(Uri.parse(link))).setup();
        DashboardActivity opened = running.get();
        assertTrue(Host.runUntil(() -> top(opened) instanceof MediaContentDetailFragment, 10_000));
        // a link opened while the dashboard runs (singleTask) comes as a new intent
        running.pause().newIntent(new Intent(ctx(), DashboardActivity.class).setData(Uri.parse(AppConstants.deepLinkPrefix() + "artist/1"))).resume();
        assertTrue(Host.runUntil(() -> top(opened) instanceof bravira.smoothcreation.com.bravira.fragments.ArtistDetailFragment, 10_000));
    }

    @Test
    public void backAsksToConfirmExitAdsAndRemoteConfigDoNotBreak() {
        Host.backend().addUser("Prem", "Bista", "prem.exit@example.com", "secret1");
        DashboardActivity dashboard = (DashboardActivity) Host.login("prem.exit@example.com", "secret1");
        // Login must fetch RemoteConfig.json. Afterwards ADTYPE reads "0", adsConfig is empty and
        // the REMOTECONFIG flag is false.
        assertTrue(Host.backend().requests().contains("GET /RemoteConfig.json"));
        assertEquals("0", RemoteConfig.getPreference(dashboard, "ADTYPE", "?"));
        assertEquals("", RemoteConfig.adsConfig);
        assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(dashboard).getBoolean("REMOTECONFIG", true));
        assertFalse(dashboard.isFinishing());
        // Five interstitial calls under this config make no interstitial request, and the banner
        // ad view stays hidden.
        for (int i = 0; i < 5; i++) DashboardActivity.Companion.showInterstitialIfNeeded(dashboard);
        assertEquals(0, Host.backend().count("interstitial", 0));
        assertTrue(dashboard.findViewById(R.id.ad_view).getVisibility() != View.VISIBLE);
        // Back asks for confirmation: Cancel keeps the dashboard running, and only Ok finishes it.
        dashboard.onBackPressed();
        clickInDialog("Confirm Exit?", "Cancel");
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        clickInDialog("Confirm Exit?", "Ok");
        assertTrue(dashboard.isFinishing());
    }
}
