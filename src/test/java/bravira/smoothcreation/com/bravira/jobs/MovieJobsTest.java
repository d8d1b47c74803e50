/*
 * Drives the app's movie flows end to end under Robolectric. Each test registers a user on the
 * shared test backend, sets the country to "np", logs in through Host, then works the dashboard's
 * movies tab, detail screen, buy screen and player as a user would. The static helpers build on
 * each other: openDetail calls openMovies, openBuy calls openDetail, and play calls playing, while
 * views, card, dialogTexts and clickInDialog read and tap the view tree and the dialog on top.
 * Backend requests are counted only from the index saved in mark, so that index must be set before
 * the login whose requests a test counts.
 */
package bravira.smoothcreation.com.bravira.jobs;

import static bravira.smoothcreation.com.bravira.host.Host.clickText;
import static bravira.smoothcreation.com.bravira.host.Host.shownTexts;
import static bravira.smoothcreation.com.bravira.host.Host.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.activity.MovieNcellConsentActivity;
import bravira.smoothcreation.com.bravira.activity.MovieNumberVerificationActivity;
import bravira.smoothcreation.com.bravira.activity.MoviePlayerActivity;
import bravira.smoothcreation.com.bravira.activity.MovieSubscriptionActivity;
import bravira.smoothcreation.com.bravira.fragments.MovieDetailFragment;
import bravira.smoothcreation.com.bravira.fragments.MoviesFragment;
import bravira.smoothcreation.com.bravira.fragments.SearchFragment;
import bravira.smoothcreation.com.bravira.helpers.AppPrefs;
import bravira.smoothcreation.com.bravira.model.KaraokeDataContractor;
import bravira.smoothcreation.com.bravira.host.Host;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Movie jobs, each from the login of a device in Nepal (the movies tab's country) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MovieJobsTest {
    /**
     * The exact dialog text that the carrier and Ncell flows end on; tests poll for it with
     * runUntil because it only appears after an asynchronous backend reply.
     */
    static final String UNPAID = "Payment could not be verified: no payment service is available.";

    /**
     * The user is added and the country set before mark is taken. The login's requests and
     * everything after them therefore fall inside count's window, and requests from earlier tests
     * in the same JVM fall outside it.
     */
    static Activity loginNp(String email) {
        Host.backend().addUser("Mina", "Gurung", email, "secret1");
        Host.country("np");
        mark = Host.backend().requests().size();
        return Host.login(email, "secret1");
    }

    /** The user taps the movies tab (position 1 of the six tabs) and waits for the cards. */
    static MoviesFragment openMovies(Activity dashboard) {
        TabLayout tabs = dashboard.findViewById(R.id.tablayout_dashboard);
        // Tabs are added asynchronously, so the result of this wait is not checked; the tab count
        // assertion below fails instead if they never arrive.
        Host.runUntil(() -> tabs.getTabCount() > 0, 5000);
        assertEquals(6, tabs.getTabCount());
        tabs.getTabAt(1).select();
        assertTrue(Host.runUntil(() -> top(dashboard) instanceof MoviesFragment, 3000));
        MoviesFragment movies = (MoviesFragment) top(dashboard);
        // views searches the whole tree, so exactly two card containers means the backend's two
        // movies have been bound; a different count fails after 5 s.
        assertTrue(Host.runUntil(() -> views(movies.getView(), R.id.container_movie_card).size() == 2, 5000));
        return movies;
    }

    /** From the movies tab, the user opens the card with this title: the movie's detail. */
    static MovieDetailFragment openDetail(Activity dashboard, String title) {
        MoviesFragment movies = openMovies(dashboard);
        card(movies.getView(), title).performClick();
        assertTrue(Host.runUntil(() -> top(dashboard) instanceof MovieDetailFragment, 3000));
        MovieDetailFragment detail = (MovieDetailFragment) top(dashboard);
        // Comparing the title field confirms that the tap opened the chosen movie and not another
        // card's detail.
        assertEquals(title, ((TextView) detail.getView().findViewById(R.id.tv_moviedetail_title)).getText().toString());
        return detail;
    }

    /**
     * Each card container matches if the title is among the texts shown by its parent or by the
     * container itself, because the title may sit in a sibling of the container. The first match
     * in tree order wins; if none matches, the AssertionError lists every text shown under root.
     */
    static View card(View root, String title) {
        for (View c : views(root, R.id.container_movie_card))
            if (shownTexts((View) c.getParent()).contains(title) || shownTexts(c).contains(title)) return c;
        throw new AssertionError("no card " + title + " in " + shownTexts(root));
    }

    /** Taps a view that bounces first: the action runs when the animation ends. */
    static Intent tapAnimated(View v) {
        v.performClick();
        // The click only fires the intent once the bounce ends, so this waits up to 3000 ms for
        // Host to capture the next started intent.
        return Host.nextStarted(3000);
    }

    /** The texts of the dialog showing on top, or an empty list. */
    static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        List<String> out = new ArrayList<>();
        // The latest dialog may already be dismissed, so isShowing decides between its texts and
        // an empty list; trimming lets assertions compare exact strings without padding.
        if (d != null && d.isShowing()) for (String t : shownTexts(d.getWindow().getDecorView())) out.add(t.trim());
        return out;
    }

    /** Clicks the button with this text in the dialog on top. */
    static void clickInDialog(String button) {
        Dialog d = ShadowDialog.getLatestDialog();
        // clickText reports whether a view with that text was found and clicked; the failure
        // message lists what the dialog did show.
        assertTrue(dialogTexts() + " has no " + button, clickText(d.getWindow().getDecorView(), button));
        // The condition is never true, so this just runs the loop for 200 ms and lets the click's
        // effects settle before the caller asserts.
        Host.runUntil(() -> false, 200);
    }

    /**
     * A depth-first pre-order walk that includes root itself, so matches come in layout order;
     * callers rely on that order when they use get(0) and get(1) to mean the first and second
     * card.
     */
    static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), id));
        return out;
    }

    /**
     * Static because the helpers are static; each test that counts requests resets it before
     * logging in.
     */
    static int mark; // requests before this test's login (the stand-in serves every test of the JVM)

    static long count(String request) {
        List<String> all = Host.backend().requests();
        // Only requests from index mark onward are filtered by prefix. For example, with 10
        // requests and mark 7, indices 7 to 9 are checked. Math.min keeps subList valid if the
        // list is shorter than mark.
        return all.subList(Math.min(mark, all.size()), all.size()).stream().filter(r -> r.startsWith(request)).count();
    }

    /**
     * The list shows titles, hall, prices and duration after one list request. A purchase is then
     * set on the backend and announced over EventBus. After the reload, the first card plays
     * without a prompt and the second one still asks for a purchase.
     */
    @Test
    public void moviesTabListsMoviesAndReloadsAfterPurchaseEvent() {
        Activity dashboard = loginNp("movie1@example.com");
        MoviesFragment movies = openMovies(dashboard);
        List<String> texts = shownTexts(movies.getView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Mountain Story", "Hall A", "Npr: 100", "City Lights", "Npr: 150", "1:30:00")));
        assertEquals(1, count("GET /movie/list"));
        // the movie is bought (server state) and the purchase screens post their map: the list is asked for again
        long now = System.currentTimeMillis() / 1000;
        // Sets a purchase of movie id 1 valid from now until now + 172800 seconds (48 hours), in
        // epoch seconds.
        Host.backend().setMoviePurchase("movie1@example.com", 1, now, now + 48 * 3600);
        HashMap<String, Object> bought = new HashMap<>();
        bought.put(bravira.smoothcreation.com.bravira.helpers.AppConstants.IntentKeys.timestampKey, System.currentTimeMillis());
        // Purchase and expiry times go into the map as int seconds, matching the window set on the
        // backend just above.
        bought.put("PURCHASETIME", (int) now);
        bought.put("EXPIRYTIME", (int) now + 48 * 3600);
        EventBus.getDefault().post(bought);
        // Waits until exactly two list requests have been made since login: the first load plus
        // the one triggered by the event.
        assertTrue(Host.runUntil(() -> count("GET /movie/list") == 2, 5000));
        // Lets the reloaded list rebind its cards before the watch-now buttons are tapped.
        Host.runUntil(() -> false, 300);
        views(movies.getView(), R.id.container_movie_watch_now).get(0).performClick(); // bought, never played: no prompt
        assertTrue(dialogTexts().isEmpty());
        views(movies.getView(), R.id.container_movie_watch_now).get(1).performClick();
        // The second card, City Lights, was never bought, so its watch-now opens a dialog whose
        // first text is the refusal title.
        assertEquals("Movie not purchased", dialogTexts().get(0));
    }

    @Test
    public void searchFindsMovieAndOpensItsDetail() {
        Activity dashboard = loginNp("movie2@example.com");
        openMovies(dashboard).getView().findViewById(R.id.movies_toolbar_search).performClick();
        assertTrue(Host.runUntil(() -> top(dashboard) instanceof SearchFragment, 3000));
        View search = top(dashboard).getView();
        ((TextView) search.findViewById(R.id.etsearch)).setText("zzz");
        // A query that matches nothing has to produce the empty-state text; the wait allows for
        // the search request's round trip.
        assertTrue(Host.runUntil(() -> shownTexts(search).contains("No results found"), 5000));
        ((TextView) search.findViewById(R.id.etsearch)).setText("City");
        assertTrue(Host.runUntil(() -> shownTexts(search).contains("City Lights"), 5000));
        // The search filters the results rather than appending to them, so the movie that does not
        // match "City" must be absent.
        assertFalse(shownTexts(search).contains("Mountain Story"));
        card(search, "City Lights").performClick();
        assertTrue(Host.runUntil(() -> top(dashboard) instanceof MovieDetailFragment, 3000));
        // The detail screen formats the price as "Nrs.150", while the list card shows "Npr: 150".
        assertTrue(shownTexts(top(dashboard).getView()).containsAll(List.of("City Lights", "Nrs.150", "Buy now")));
    }

    /**
     * A movie that was never bought shows only the buy option. Its share action yields a chooser
     * whose inner intent carries the backend share link, and its buy action starts
     * MovieSubscriptionActivity with the movie as "DATA".
     */
    @Test
    public void detailOffersBuyForMovieNotBoughtAndSharesItsLink() {
        Activity dashboard = loginNp("movie3@example.com");
        MovieDetailFragment detail = openDetail(dashboard, "Mountain Story");
        View root = detail.getView();
        assertTrue(root.findViewById(R.id.layout_moviedetail_buynow).isShown());
        assertFalse(root.findViewById(R.id.container_movidetail_playbackoption).isShown());
        Intent chooser = tapAnimated(root.findViewById(R.id.iv_action1_customtoolbar)); // the link is built first
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is a URL whose "link" query parameter must be the backend's share path
        // for movie id 1.
        assertEquals(Host.backend().baseUrl() + "share/movie/1", Uri.parse(share.getStringExtra(Intent.EXTRA_TEXT)).getQueryParameter("link"));
        Intent buy = tapAnimated(root.findViewById(R.id.layout_moviedetail_buynow));
        assertEquals(MovieSubscriptionActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("Mountain Story", ((bravira.smoothcreation.com.bravira.model.HomeModel.Datum) buy.getSerializableExtra("DATA")).getTitle());
    }

    /** The buy screen of a movie not bought, from its detail. */
    static MovieSubscriptionActivity openBuy(Activity dashboard) {
        MovieDetailFragment detail = openDetail(dashboard, "Mountain Story");
        // Host.launch starts the buy activity from the intent captured by the animated tap,
        // instead of waiting for the system to start it.
        return Host.launch(tapAnimated(detail.getView().findViewById(R.id.layout_moviedetail_buynow)));
    }

    /**
     * Buying without a selected method gives a toast, and each of the three external methods ends
     * without payment. Khalti ends on a failure dialog, eSewa on a cancel toast and IME Pay on an
     * error toast, and no buy or pay request reaches the backend.
     */
    @Test
    public void buyingMovieEndsUnpaidWithEachMethod() {
        Activity dashboard = loginNp("movie4@example.com");
        MovieSubscriptionActivity buy = openBuy(dashboard);
        // The payment options must be listed in exactly this order.
        assertEquals(List.of("ESEWA", "KHALTI", "IME_Pay", "NCELL", "NTC"), PaymentJobsTest.methods(buy));
        buy.findViewById(R.id.btn_buy_package).performClick();
        assertEquals("Please select atleast one payment option.", ShadowToast.getTextOfLatestToast());

        PaymentJobsTest.pay(buy, "KHALTI");
        assertEquals(List.of("Payment process failed.", "The process failed. Please try again.", "Ok"), dialogTexts());
        clickInDialog("Ok");
        // Pressed after each attempt, before PaymentJobsTest.pay tries the next method.
        buy.findViewById(R.id.btn_buy_back).performClick();

        PaymentJobsTest.pay(buy, "ESEWA");
        Intent esewa = Host.nextStarted();
        Activity sdk = Host.launch(esewa);
        // The SDK screen's own result code and data are handed back to the buy screen as if it had
        // finished; that result is reported as a cancel.
        shadowOf(buy).receiveResult(esewa, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        assertEquals("Payment cancelled by the user.", ShadowToast.getTextOfLatestToast());
        buy.findViewById(R.id.btn_buy_back).performClick();

        PaymentJobsTest.pay(buy, "IME_Pay");
        assertEquals("Could not complete your process at the moment", ShadowToast.getTextOfLatestToast());
        // IME Pay leaves the buy screen open, unlike NTC, which finishes it.
        assertFalse(buy.isFinishing());
        assertEquals(0, count("POST /movie/buy"));
        assertEquals(0, count("POST /movie/pay"));
    }

    /**
     * With NTC, the buy screen hands off to number verification with movie id "1" and closes
     * itself. A 5-digit number is refused with a dialog. A 10-digit number leads to a
     * confirmation, one OTP request and the unpaid dialog, without the PIN field or a pay request.
     */
    @Test
    public void carrierMoviePaymentByOtpRefusedAsUnpaid() {
        Activity dashboard = loginNp("movie5@example.com");
        MovieSubscriptionActivity buy = openBuy(dashboard);
        PaymentJobsTest.choose(buy, "NTC");
        buy.findViewById(R.id.btn_buy_package).performClick();
        Intent next = Host.nextStarted();
        assertEquals(MovieNumberVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("MOVIEID"));
        assertTrue(buy.isFinishing());
        Activity verify = Host.launch(next);
        assertTrue(shownTexts(verify.getWindow().getDecorView()).toString(), shownTexts(verify.getWindow().getDecorView()).contains("Please enter your 10-digit Ntc mobile number to proceed."));
        Host.type(verify, R.id.et_number_verification, "98412");
        verify.findViewById(R.id.btn_numberverification_confirm).performClick();
        assertEquals(List.of("Error", "Please enter your ten digit mobile number to proceed", "Ok"), dialogTexts());
        clickInDialog("Ok");
        Host.type(verify, R.id.et_number_verification, "9841234567");
        verify.findViewById(R.id.btn_numberverification_confirm).performClick();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Are you sure you want to send verification code to 9841234567 ?"));
        // The confirmation dialog's button is the lower-case "ok", and clickText matches it as
        // written.
        clickInDialog("ok");
        assertTrue(Host.runUntil(() -> dialogTexts().contains(UNPAID), 5000));
        assertEquals(1, count("POST /user/generate-otp2"));
        // The PIN entry never appears, because the flow stops at the unpaid dialog right after the
        // OTP request.
        assertFalse(verify.findViewById(R.id.et_pin_verification).isShown());
        assertEquals(0, count("POST /movie/pay"));
    }

    @Test
    public void ncellConsentForMovieEndsAtStandInsAnswer() {
        Activity dashboard = loginNp("movie6@example.com");
        MovieSubscriptionActivity buy = openBuy(dashboard);
        PaymentJobsTest.choose(buy, "NCELL");
        buy.findViewById(R.id.btn_buy_package).performClick();
        Activity verify = Host.launch(Host.nextStarted());
        // Called without a timeout, nextStarted may return null here, and that null selects the
        // number-entry branch.
        Intent consent = Host.nextStarted();
        if (consent == null) { // on a cellular network the number is asked for first
            Host.type(verify, R.id.et_number_verification, "9801234567");
            verify.findViewById(R.id.btn_numberverification_confirm).performClick();
            consent = Host.nextStarted();
        }
        assertEquals(MovieNcellConsentActivity.class.getName(), consent.getComponent().getClassName());
        Activity web = Host.launch(consent);
        // The consent screen makes one ncell-consent request and then shows the unpaid dialog;
        // pressing Ok on it must finish the consent screen.
        assertTrue(Host.runUntil(() -> dialogTexts().contains(UNPAID), 5000));
        assertEquals(1, count("POST /package/ncell-consent"));
        clickInDialog("Ok");
        assertTrue(web.isFinishing());
    }

    /** The player the dashboard starts for a movie, its surface shown and the media prepared. */
    static MoviePlayerActivity play(Intent intent) {
        // Only the activity is needed here; the controller is dropped.
        return playing(intent).get();
    }

    /** The player screen the intent opens, playing, with its controller (to close it as the system does). */
    static ActivityController<MoviePlayerActivity> playing(Intent intent) {
        assertEquals(MoviePlayerActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible in one call.
        ActivityController<MoviePlayerActivity> screen = Robolectric.buildActivity(MoviePlayerActivity.class, intent).setup();
        Host.showSurfaces(screen.get().getWindow().getDecorView());
        // After the surfaces are shown, 300 ms of looper time lets the player prepare and start
        // its media before the caller inspects it.
        Host.runUntil(() -> false, 300);
        return screen;
    }

    static String source(ShadowMediaPlayer media) {
        // The URL lives in the private "dataSource" field of the shadow's DataSource and is read
        // by reflection.
        return org.robolectric.util.ReflectionHelpers.getField(media.getDataSource(), "dataSource");
    }

    static ShadowMediaPlayer media(MoviePlayerActivity player) {
        // Reads the player's private mediaPlayer field. The field can be replaced, as after a
        // quality change, so callers fetch it again each time.
        android.media.MediaPlayer mp = org.robolectric.util.ReflectionHelpers.getField(player, "mediaPlayer");
        return shadowOf(mp);
    }

    /**
     * A bought movie plays its regular stream and logs one view. Its play, pause, skip, seek and
     * quality controls act on the media, and closing the player logs a position. Continue-watching
     * then resumes past zero, and destroying the player stops its progress clock.
     */
    @Test
    public void watchingBoughtMovieLogsCountAndPosition() {
        Host.backend().addUser("Mina", "Gurung", "movie7@example.com", "secret1");
        long now = System.currentTimeMillis() / 1000;
        // The purchase must exist before login, so it is set here between adding the user and
        // logging in, and mark is then taken by hand. The window opened 60 s ago and ends 48 h
        // from now.
        Host.backend().setMoviePurchase("movie7@example.com", 1, now - 60, now + 48 * 3600);
        Host.country("np");
        mark = Host.backend().requests().size();
        Activity dashboard = Host.login("movie7@example.com", "secret1");
        MovieDetailFragment detail = openDetail(dashboard, "Mountain Story");
        View root = detail.getView();
        assertFalse(root.findViewById(R.id.layout_moviedetail_buynow).isShown());
        // Continue-watching stays hidden because the movie has never been played.
        assertFalse(root.findViewById(R.id.layout_movidetail_continuewatching).isShown());
        MoviePlayerActivity player = play(tapAnimated(root.findViewById(R.id.layout_movidetail_watchnow)));
        ShadowMediaPlayer media = media(player);
        assertEquals(Host.backend().baseUrl() + "media/movie1.mp4", source(media));
        assertTrue(media.isReallyPlaying());
        assertEquals("Mountain Story", ((TextView) player.findViewById(R.id.tv_kv_title)).getText().toString());
        Host.run(2000);
        // After 2 s of playback, the backend's movie_count for movie 1 must reach exactly 1.
        assertTrue(Host.runUntil(() -> Host.backend().count("movie_count", 1) == 1, 5000));
        player.findViewById(R.id.kv_play).performClick(); // pause
        assertFalse(media.isReallyPlaying());
        player.findViewById(R.id.kv_play).performClick(); // play
        assertTrue(media.isReallyPlaying());
        int before = media.getCurrentPositionRaw();
        player.findViewById(R.id.kv_next).performClick(); // +10 s
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // kv_next seeks 10000 ms ahead; the main looper is idled so the posted seek runs, and the
        // seek bar must show the same position.
        assertEquals(before + 10_000, media.getCurrentPositionRaw());
        assertEquals(before + 10_000, ((SeekBar) player.findViewById(R.id.seekbar_player_kv)).getProgress());
        player.findViewById(R.id.kv_prev).performClick(); // -10 s
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(before, media.getCurrentPositionRaw());
        SeekBar seek = player.findViewById(R.id.seekbar_player_kv);
        seek.setProgress(20_000);
        // Calling the listener's stop-tracking callback copies what releasing a drag does, which
        // is where the player seeks to the bar's progress of 20000 ms.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(20_000, media.getCurrentPositionRaw());
        Spinner quality = player.findViewById(R.id.sp_karaoke_quality);
        quality.setSelection(2);
        // Selecting position 2 stores 2 under the playback quality key, whose default is 1, and
        // reloads the HD stream.
        Host.runUntil(() -> AppPrefs.getIntPref(player, AppPrefs.INSTANCE.getMoviePlaybackQualityKey(), 1) == 2, 2000);
        assertEquals(Host.backend().baseUrl() + "media/movie1-hd.mp4", source(media(player)));
        Host.run(1500);
        player.onBackPressed();
        assertTrue(player.isFinishing());
        // Back finishes the player, which logs a playback position to the backend some time after
        // the screen closes.
        assertTrue(Host.runUntil(() -> Host.backend().playbackPosition("movie7@example.com", 1) != null, 5000));
        assertTrue(Host.backend().playbackPosition("movie7@example.com", 1) > 0);
        // back on the detail: continue from there, the player resumes near the logged position
        Host.runUntil(() -> root.findViewById(R.id.layout_movidetail_continuewatching).isShown(), 3000);
        // While continue-watching is shown, the action label offers a restart instead.
        assertEquals("Play from start.", ((TextView) root.findViewById(R.id.tv_moviedetail_action)).getText().toString());
        Intent resume = tapAnimated(root.findViewById(R.id.layout_movidetail_continuewatching));
        // the HD quality chosen above, for an item the server sends without an HD stream: the regular one plays
        ((KaraokeDataContractor) resume.getSerializableExtra("DATA")).getKaraokeLists().get(0).setStreamHd(null);
        ActivityController<MoviePlayerActivity> screen = playing(resume);
        MoviePlayerActivity again = screen.get();
        assertEquals(Host.backend().baseUrl() + "media/movie1.mp4", source(media(again)));
        // The resumed player starts past zero, near the position logged above.
        assertTrue(media(again).getCurrentPositionRaw() > 0);
        // a closed screen's clock stops
        android.os.Handler clock = org.robolectric.util.ReflectionHelpers.getField(again, "handler");
        Runnable tick = org.robolectric.util.ReflectionHelpers.getField(again, "progressRunnable");
        // progressRunnable stays queued on the handler while playing; running the controller
        // through pause, stop and destroy must remove it.
        assertTrue(clock.hasCallbacks(tick));
        screen.pause().stop().destroy();
        assertFalse(clock.hasCallbacks(tick));
    }

    /**
     * A purchase that expired yesterday counts as not bought and shows only the buy option. A
     * never-bought movie's watch-now prompt leads only to its detail with buy shown, and no
     * activity is started on the way.
     */
    @Test
    public void movieNotBoughtOrExpiredOnlyLeadsToItsPurchase() {
        Host.backend().addUser("Mina", "Gurung", "movie8@example.com", "secret1");
        long now = System.currentTimeMillis() / 1000;
        Host.backend().setMoviePurchase("movie8@example.com", 1, now - 3 * 86400, now - 86400); // rented, expired yesterday
        Host.country("np");
        Activity dashboard = Host.login("movie8@example.com", "secret1");
        View expired = openDetail(dashboard, "Mountain Story").getView();
        assertTrue(expired.findViewById(R.id.layout_moviedetail_buynow).isShown());
        // The playback options stay hidden even though a purchase record exists, because its
        // expiry is a day in the past.
        assertFalse(expired.findViewById(R.id.container_movidetail_playbackoption).isShown());
        dashboard.onBackPressed();
        Host.runUntil(() -> top(dashboard) instanceof MoviesFragment, 2000);
        MoviesFragment movies = (MoviesFragment) top(dashboard);
        views(movies.getView(), R.id.container_movie_watch_now).get(1).performClick(); // the second card: City Lights
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(List.of("Movie not purchased", "Goto movie details", "cancel")));
        // This button replaces the prompt with the movie's detail screen instead of starting any
        // purchase.
        clickInDialog("Goto movie details");
        assertTrue(Host.runUntil(() -> top(dashboard) instanceof MovieDetailFragment, 3000));
        View root = top(dashboard).getView();
        assertTrue(shownTexts(root).contains("City Lights"));
        assertTrue(root.findViewById(R.id.layout_moviedetail_buynow).isShown());
        assertFalse(root.findViewById(R.id.layout_movidetail_watchnow).isShown());
        // Host captured no started intent in this test: neither the prompt nor the detail launched
        // a purchase or a player.
        assertNull(Host.nextStarted());
    }
}
