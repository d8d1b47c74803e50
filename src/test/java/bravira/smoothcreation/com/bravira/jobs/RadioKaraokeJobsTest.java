/*
 * Drives the dashboard through radio and karaoke flows under Robolectric. Each test makes a user
 * with dashboard, then opens a tab through openRadio or openKaraoke, which block until that tab's
 * ViewPager has an adapter. Child pages are then located with stationPage or karaokePage, and
 * waitFor polls until asynchronous loads settle. Assertions read views, shared preferences through
 * PreferenceKeys.ACCESSOR, the player service from Host.player() and request counts from
 * Host.backend().
 */
package bravira.smoothcreation.com.bravira.jobs;

import static bravira.smoothcreation.com.bravira.host.Host.row;
import static bravira.smoothcreation.com.bravira.host.Host.tap;
import static bravira.smoothcreation.com.bravira.host.Host.top;
import static bravira.smoothcreation.com.bravira.jobs.LibraryJobsTest.login;
import static bravira.smoothcreation.com.bravira.jobs.LibraryJobsTest.subscribe;
import static bravira.smoothcreation.com.bravira.jobs.LibraryJobsTest.tab;
import static bravira.smoothcreation.com.bravira.jobs.LibraryJobsTest.text;
import static bravira.smoothcreation.com.bravira.jobs.LibraryJobsTest.texts;
import static bravira.smoothcreation.com.bravira.jobs.LibraryJobsTest.user;
import static bravira.smoothcreation.com.bravira.jobs.LibraryJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import bravira.smoothcreation.com.bravira.Custom.CustomVideoView;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.database.RadioRepository;
import bravira.smoothcreation.com.bravira.fragments.RadioFragment;
import bravira.smoothcreation.com.bravira.helpers.PreferenceKeys;
import bravira.smoothcreation.com.bravira.host.Host;
import bravira.smoothcreation.com.bravira.karaoke.KaraokeFragment;
import bravira.smoothcreation.com.bravira.karaokepage.KaraokePageFragment;
import bravira.smoothcreation.com.bravira.services.DaamiPlayerService;
import bravira.smoothcreation.com.bravira.ui.karaokesearch.KaraokeSearchFragment;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Radio and karaoke, from the login of a device in Nepal against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RadioKaraokeJobsTest {

    /**
     * Creates the user, optionally subscribes it, then logs in and returns the activity login
     * gives back. Subscribing comes before login so the session sees the subscription from its
     * start.
     */
    static Activity dashboard(String email, boolean subscriber) {
        user(email);
        if (subscriber) subscribe(email);
        return login(email);
    }

    /**
     * Collects each tab's text in tab order. String.valueOf turns a null text into "null" instead
     * of throwing, so an untitled tab still shows up in a failed list comparison.
     */
    static List<String> tabTitles(TabLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(String.valueOf(tabs.getTabAt(i).getText()));
        return out;
    }

    /**
     * Gives -1 while no adapter is set, so a wait on a count such as 2 stays false until the
     * adapter arrives instead of failing on null.
     */
    static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The station page of the radio tab at the given position. */
    static Fragment stationPage(Fragment radio, int position) {
        // Matches on the "position" argument with -1 as default, so fragments without one never
        // match position 0. Fragments whose view is not yet created are skipped, letting callers
        // wait until the page is laid out; null means no match yet.
        for (Fragment f : radio.getChildFragmentManager().getFragments())
            if (f.getArguments() != null && f.getArguments().getInt("position", -1) == position && f.getView() != null) return f;
        return null;
    }

    /** The karaoke list page of the karaoke tab showing the given section. */
    static KaraokePageFragment karaokePage(Fragment karaoke, String section) {
        // Only KaraokePageFragment instances whose "tag" argument equals section and whose view
        // exists qualify. Calling equals on section means a missing tag gives false rather than an
        // exception.
        for (Fragment f : karaoke.getChildFragmentManager().getFragments())
            if (f instanceof KaraokePageFragment && section.equals(f.getArguments().getString("tag")) && f.getView() != null) return (KaraokePageFragment) f;
        return null;
    }

    static Fragment openRadio(Activity dash) {
        // Dashboard tab index 3 holds radio. The wait needs both a RadioFragment on top and an
        // adapter on its pager, so callers get a fragment whose tabs are already built.
        tab(dash, 3);
        waitFor("radio", () -> top(dash) instanceof RadioFragment && ((ViewPager) top(dash).getView().findViewById(R.id.viewpager_radio)).getAdapter() != null);
        return top(dash);
    }

    static Fragment openKaraoke(Activity dash) {
        // Same pattern as openRadio, with dashboard tab index 2 and the karaoke pager.
        tab(dash, 2);
        waitFor("karaoke", () -> top(dash) instanceof KaraokeFragment && ((ViewPager) top(dash).getView().findViewById(R.id.vp_tabview_karaoke)).getAdapter() != null);
        return top(dash);
    }

    @Test
    public void radioTabShowsBannersAndStationTabsAndNextTimeFromTheCache() {
        Activity dash = dashboard("radio1@example.com", false);
        Fragment radio = openRadio(dash);
        RecyclerView banners = radio.getView().findViewById(R.id.recycerlviewradioads);
        waitFor("banners", () -> count(banners) == 2);
        assertEquals(Arrays.asList("Daami Radio", "Stations", "Favourites"), tabTitles(radio.getView().findViewById(R.id.tab_radio)));
        // The first visit must have stored the radio details under the radio details key; an empty
        // default means nothing was cached.
        assertFalse(PreferenceKeys.ACCESSOR.getStringPref(dash, PreferenceKeys.ACCESSOR.getRadioDetailsKey(), "").isEmpty());
        // next visit: the stored answer is on screen before the server answers
        tab(dash, 4);
        ((TabLayout) dash.findViewById(R.id.tablayout_dashboard)).getTabAt(3).view.performClick();
        ((FragmentActivity) dash).getSupportFragmentManager().executePendingTransactions();
        // Going to tab 4 and back to 3, then running pending transactions synchronously, builds a
        // new RadioFragment. Its 3 pager pages and 2 banner rows are checked with no waitFor, so
        // they must come from the stored preference rather than a later server answer.
        Fragment again = top(dash);
        assertTrue(again instanceof RadioFragment && again != radio);
        assertEquals(3, ((ViewPager) again.getView().findViewById(R.id.viewpager_radio)).getAdapter().getCount());
        assertEquals(2, count(again.getView().findViewById(R.id.recycerlviewradioads)));
    }

    @Test
    public void stationPlaysAndIsKeptAsFavourite() {
        Activity dash = dashboard("radio2@example.com", false);
        Fragment radio = openRadio(dash);
        // Position 0 is the default stations page; stationPage returns null until it is attached
        // with a view.
        waitFor("default stations", () -> stationPage(radio, 0) != null);
        RecyclerView stations = stationPage(radio, 0).getView().findViewById(R.id.rv_radio_page);
        waitFor("Valley FM", () -> texts(stations, R.id.tv_radio_item_title).equals(Arrays.asList("Valley FM")));
        // Tapping the row container starts playback in the player service. The wait checks the
        // media player state and the current song title together, since either can lag behind the
        // other.
        row(stations, 0).findViewById(R.id.container_radio_item).performClick();
        DaamiPlayerService player = Host.player();
        waitFor("playing", () -> player.getMediaPlayer() != null && player.getMediaPlayer().isPlaying()
                && "Valley FM".equals(player.getCurrentSong().getSongTitle()));
        row(stations, 0).findViewById(R.id.iv_radio_favourite).performClick();
        // A new RadioRepository reads station id 1 from storage, so this checks the persisted
        // favourite rather than the icon's state.
        assertTrue(new RadioRepository(dash).isFavourite(1L));
        assertEquals("Radio station set as favourite", ShadowToast.getTextOfLatestToast());
        // the favourites tab lists it; toggled there it leaves the list
        ((TabLayout) radio.getView().findViewById(R.id.tab_radio)).getTabAt(2).view.performClick();
        // Tab 2 of the radio pager is the favourites page, found by its position argument 2.
        waitFor("favourites page", () -> stationPage(radio, 2) != null);
        View favourites = stationPage(radio, 2).getView();
        RecyclerView favList = favourites.findViewById(R.id.rv_radio_page);
        waitFor("favourite listed", () -> texts(favList, R.id.tv_radio_item_title).equals(Arrays.asList("Valley FM")));
        // Toggling from the favourites list removes the favourite. The page must then switch to
        // its empty state, with both the message text and the no-data container shown.
        row(favList, 0).findViewById(R.id.iv_radio_favourite).performClick();
        assertFalse(new RadioRepository(dash).isFavourite(1L));
        waitFor("no favourites", () -> "No favourites available.".equals(text(favourites, R.id.tv_radiopage_nocontent))
                && favourites.findViewById(R.id.container_no_data).isShown());
    }

    @Test
    public void karaokeTabShowsSliderAndSectionsAndSendsPendingViewLogs() {
        Activity dash = dashboard("karaoke1@example.com", false);
        // views counted earlier, waiting to be sent: five karaoke
        PreferenceKeys.ACCESSOR.setStringPref(dash, PreferenceKeys.ACCESSOR.getKaraokeCountKey(), "{\"1\":2,\"2\":1,\"3\":1,\"4\":1,\"5\":1}");
        // The baseline for id 1 is taken before the tab opens, because opening it sends the
        // pending logs. The expected rise of 2 matches the count stored under key "1".
        int before = Host.backend().count("play_karaoke", 1);
        Fragment karaoke = openKaraoke(dash);
        assertEquals(Arrays.asList("Karaoke", "Karaoke Artists", "Karaoke Genres"), tabTitles(karaoke.getView().findViewById(R.id.tabs_karaoke)));
        assertEquals(2, count(karaoke.getView().findViewById(R.id.recyclerViewAds_karaoke)));
        waitFor("logs sent", () -> Host.backend().count("play_karaoke", 1) == before + 2);
        // After sending, the pending-count preference must be emptied so the same views are not
        // sent again.
        waitFor("logs cleared", () -> PreferenceKeys.ACCESSOR.getStringPref(dash, PreferenceKeys.ACCESSOR.getKaraokeCountKey(), "").isEmpty());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void karaokeListsPageOnAndOpenByGenreAndArtist() {
        // The qualifier pins the screen to 360 by 640 dp. The genre check below relies on a first
        // page of 4 rows fitting on it.
        Activity dash = dashboard("karaoke2@example.com", false);
        Fragment karaoke = openKaraoke(dash);
        waitFor("karaoke section", () -> karaokePage(karaoke, "Karaoke") != null);
        RecyclerView tracks = karaokePage(karaoke, "Karaoke").getView().findViewById(R.id.rv_karaokepage);
        // The first page holds 4 rows. Requiring a view holder at position 0 ensures layout is
        // done before the scroll.
        waitFor("first page", () -> count(tracks) == 4 && tracks.findViewHolderForAdapterPosition(0) != null);
        // Scrolling 10,000 px reaches the list end and triggers the next page: 4 rows plus 3 more
        // gives 7.
        tracks.scrollBy(0, 10_000);
        waitFor("next page", () -> count(tracks) == 7);
        // the genres tab opens a genre's karaoke
        ((TabLayout) karaoke.getView().findViewById(R.id.tabs_karaoke)).getTabAt(2).view.performClick();
        waitFor("genres", () -> karaokePage(karaoke, "Karaoke Genres") != null);
        RecyclerView genres = karaokePage(karaoke, "Karaoke Genres").getView().findViewById(R.id.rv_karaokepage);
        // Tapping the "Pop" row of the genres list pushes a KaraokePageFragment for that genre on
        // top. Its toolbar title carries the genre name.
        tap(row(genres, 0), "Pop");
        waitFor("genre page", () -> top(dash) instanceof KaraokePageFragment);
        View genre = top(dash).getView();
        assertEquals("Pop", text(genre, R.id.tv_title_customtoolbar));
        RecyclerView popTracks = genre.findViewById(R.id.rv_karaokepage);
        // the first page (4 rows) fits the screen: the next one follows with no scroll
        waitFor("genre next page", () -> count(popTracks) == 5);
        // the artists tab opens an artist's karaoke
        dash.onBackPressed();
        // Back pops the genre page and returns the same karaoke fragment instance, so the earlier
        // reference and its child pages stay valid.
        waitFor("karaoke again", () -> top(dash) == karaoke);
        ((TabLayout) karaoke.getView().findViewById(R.id.tabs_karaoke)).getTabAt(1).view.performClick();
        waitFor("artists", () -> karaokePage(karaoke, "Karaoke Artists") != null);
        RecyclerView artists = karaokePage(karaoke, "Karaoke Artists").getView().findViewById(R.id.rv_karaokepage);
        // Row 1 of the artists list is the artist tapped. The wait checks both the fragment type
        // and the toolbar title, because a KaraokePageFragment alone could still be the previous
        // page.
        tap(row(artists, 1), "Bikash Lama");
        waitFor("artist page", () -> top(dash) instanceof KaraokePageFragment && "Bikash Lama".equals(text(top(dash).getView(), R.id.tv_title_customtoolbar)));
        RecyclerView artistTracks = top(dash).getView().findViewById(R.id.rv_karaokepage);
        waitFor("artist's karaoke", () -> texts(artistTracks, R.id.tv_radio_item_title)
                .equals(Arrays.asList("Old Bridge (Karaoke)", "Prayer Flags (Karaoke)", "Hill Song (Karaoke)")));
    }

    @Test
    public void karaokeSearchShowsMatchesOrNone() {
        Activity dash = dashboard("karaoke3@example.com", false);
        Fragment karaoke = openKaraoke(dash);
        // The search icon sits in the karaoke fragment's toolbar and pushes a
        // KaraokeSearchFragment.
        karaoke.getView().findViewById(R.id.iv_ct_search).performClick();
        waitFor("search", () -> top(dash) instanceof KaraokeSearchFragment);
        View search = top(dash).getView();
        ((EditText) search.findViewById(R.id.etsearch)).setText("bridge");
        RecyclerView results = search.findViewById(R.id.rv_search);
        // Setting the text drives the search with no submit step. "bridge" matches one title, case
        // aside.
        waitFor("match", () -> texts(results, R.id.tv_radio_item_title).equals(Arrays.asList("Old Bridge (Karaoke)")));
        ((EditText) search.findViewById(R.id.etsearch)).setText("zzz");
        // A query with no match shows the "No results found" text, which must be visible, not just
        // set.
        waitFor("none", () -> "No results found".equals(text(search, R.id.tv_searchtext)) && search.findViewById(R.id.tv_searchtext).isShown());
    }

    @Test
    public void karaokePlaysInTheDockedPlayerWithQueueAndLogsTheView() {
        Activity dash = dashboard("karaoke4@example.com", false);
        Fragment karaoke = openKaraoke(dash);
        waitFor("karaoke section", () -> karaokePage(karaoke, "Karaoke") != null);
        RecyclerView tracks = karaokePage(karaoke, "Karaoke").getView().findViewById(R.id.rv_karaokepage);
        // Tapping the first row opens the docked player. Its queue is the section's 4 rows, and
        // its first item is that row.
        row(tracks, 0).findViewById(R.id.container_radio_item).performClick();
        CustomVideoView video = dash.findViewById(R.id.video_view_karaoke);
        waitFor("player", () -> dash.findViewById(R.id.draggable_view).isShown());
        assertEquals("Morning Rain (Karaoke)", text(dash.getWindow().getDecorView(), R.id.tv_kv_title));
        assertEquals(4, count(dash.findViewById(R.id.rv_karaoke_player)));
        // a user without a subscription gets the low stream, the quality choice locked
        assertTrue(shadowOf(video).getVideoURIString().endsWith("media/karaoke1-low.mp4"));
        assertTrue(dash.findViewById(R.id.tv_karaoke_lowquality).isShown());
        // the preview length the server gave (extraInfo of the home) is what the player reads
        assertEquals(30, PreferenceKeys.ACCESSOR.getIntPref(dash, PreferenceKeys.ACCESSOR.getKaraokePreviewDurationKey(), 60));
        // next, previous
        dash.findViewById(R.id.kv_next).performClick();
        // Next and previous update the title synchronously, moving one step each way through the
        // queue.
        assertEquals("Old Bridge (Karaoke)", text(dash.getWindow().getDecorView(), R.id.tv_kv_title));
        dash.findViewById(R.id.kv_prev).performClick();
        assertEquals("Morning Rain (Karaoke)", text(dash.getWindow().getDecorView(), R.id.tv_kv_title));
        // half the video watched: the view is counted for the next batch
        Host.videoPrepared(video);
        Host.run(16_000);
        assertEquals("{\"1\":1}", PreferenceKeys.ACCESSOR.getStringPref(dash, PreferenceKeys.ACCESSOR.getKaraokeCountKey(), ""));
        // full screen, minimize
        dash.findViewById(R.id.iv_kv_fullscreen).performClick();
        // The fullscreen button requests landscape; the second click leaves fullscreen before
        // minimizing.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, dash.getRequestedOrientation());
        dash.findViewById(R.id.iv_kv_fullscreen).performClick();
        dash.findViewById(R.id.karaoke_player_minimize).performClick();
        // Running 500 ms lets the minimize step finish before the minimize button's visibility is
        // read.
        Host.run(500);
        assertEquals(View.GONE, dash.findViewById(R.id.karaoke_player_minimize).getVisibility());
        // closing the player stops its clock
        Object player = ((bravira.smoothcreation.com.bravira.activity.DashboardActivity) dash).getKaraokePlayerHelper();
        // Reflection reads the helper's private Handler and Runnable fields, so these names must
        // match the helper's field names exactly. The ticker is queued while the player is open,
        // and the back button must remove it.
        android.os.Handler clock = org.robolectric.util.ReflectionHelpers.getField(player, "progressUpdateTicker");
        Runnable tick = org.robolectric.util.ReflectionHelpers.getField(player, "progressTicker");
        assertTrue(clock.hasCallbacks(tick));
        dash.findViewById(R.id.karaoke_player_back).performClick();
        assertFalse(clock.hasCallbacks(tick));
    }

    @Test
    public void subscriberGetsTheChosenQualityInThePlayer() {
        Activity dash = dashboard("karaoke5@example.com", true);
        Fragment karaoke = openKaraoke(dash);
        waitFor("karaoke section", () -> karaokePage(karaoke, "Karaoke") != null);
        RecyclerView tracks = karaokePage(karaoke, "Karaoke").getView().findViewById(R.id.rv_karaokepage);
        row(tracks, 1).findViewById(R.id.container_radio_item).performClick();
        waitFor("player", () -> dash.findViewById(R.id.draggable_view).isShown());
        CustomVideoView video = dash.findViewById(R.id.video_view_karaoke);
        // A subscriber tapping row 1 gets the plain stream URI, with the quality menu shown and
        // the low-quality label hidden.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("media/karaoke2.mp4"));
        assertTrue(dash.findViewById(R.id.sp_karaoke_quality).isShown());
        assertFalse(dash.findViewById(R.id.tv_karaoke_lowquality).isShown());
        // the quality menu offers each stream, and HD plays the HD one
        android.widget.Spinner quality = dash.findViewById(R.id.sp_karaoke_quality);
        // The menu holds 3 streams. Position 2 is HD, and Host.run(100) lets the selection
        // listener swap the video URI.
        assertEquals(3, quality.getCount());
        quality.setSelection(2);
        Host.run(100);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("media/karaoke2-hd.mp4"));
    }
}
