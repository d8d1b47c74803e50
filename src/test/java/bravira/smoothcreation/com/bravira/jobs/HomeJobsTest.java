package bravira.smoothcreation.com.bravira.jobs;

import static bravira.smoothcreation.com.bravira.host.Host.row;
import static bravira.smoothcreation.com.bravira.host.Host.shownTexts;
import static bravira.smoothcreation.com.bravira.host.Host.tap;
import static bravira.smoothcreation.com.bravira.host.Host.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import bravira.smoothcreation.com.bravira.Custom.RoadBlockAdDialog;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.fragments.ArtistDetailFragment;
import bravira.smoothcreation.com.bravira.fragments.ArtistInfoFragment;
import bravira.smoothcreation.com.bravira.fragments.MediaContentDetailFragment;
import bravira.smoothcreation.com.bravira.fragments.PlaylistFragment;
import bravira.smoothcreation.com.bravira.fragments.SearchFragment2;
import bravira.smoothcreation.com.bravira.fragments.SectionDetailFragment;
import bravira.smoothcreation.com.bravira.fragments.SimilarContentFragment;
import bravira.smoothcreation.com.bravira.fragments.SongInfoFragment;
import bravira.smoothcreation.com.bravira.fragments.ViewMoreFragment;
import bravira.smoothcreation.com.bravira.helpers.AdConfigKeys;
import bravira.smoothcreation.com.bravira.host.Host;
import bravira.smoothcreation.com.bravira.model.MusicDataContractor;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Home and browsing jobs, each from the login against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** Frames run as the looper's clock advances: the home's auto-sliding banners never let an idle end otherwise. */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Polls until the activity's top fragment has the requested type and has built its view, so
     * callers can use getView() at once. On timeout the message names what was on top instead,
     * such as "no SearchFragment2 but" followed by that fragment. The return casts a fresh top(a),
     * which is the matching fragment as long as nothing navigates between the check and the
     * return.
     */
    static <T extends Fragment> T await(Activity a, Class<T> type) {
        assertTrue("no " + type.getSimpleName() + " but " + top(a), Host.runUntil(() -> type.isInstance(top(a)) && top(a).getView() != null, 8000));
        return type.cast(top(a));
    }

    /**
     * Same 8-second polling as await, but for any condition; a timeout fails with an assertion
     * that has no message.
     */
    static void waitFor(BooleanSupplier c) {
        assertTrue(Host.runUntil(c, 8000));
    }

    /**
     * Keeps the playlist's order, so assertions on the player queue check the order as well as the
     * content.
     */
    static List<String> titles(MusicDataContractor c) {
        List<String> out = new ArrayList<>();
        for (MusicDataContractor.SongContractor s : c.getSongContractors()) out.add(s.getSongTitle());
        return out;
    }

    /**
     * Creates the user, optionally gives it a song subscription, logs in and returns the dashboard
     * once the home list has at least six rows.
     */
    static Activity home(String email, boolean subscriber) {
        Host.backend().addUser("Hira", "Home", email, "secret1");
        // The end time is in seconds: now/1000 plus 30 × 86400 = 2,592,000 s, so the subscription
        // lasts 30 days from the test's start.
        if (subscriber) Host.backend().setSubscription(email, "song", 1, System.currentTimeMillis() / 1000 + 30 * 86400L, "ESEWA", false);
        Activity dash = Host.login(email, "secret1");
        RecyclerView list = dash.findViewById(R.id.rv_music);
        // Six rows is the floor, because tests tap rows up to index 5 (the language row); with
        // home ads on, the list reaches seven.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 6);
        return dash;
    }

    /** A finger dragging the list upwards: the scroll state goes DRAGGING then IDLE, as lists that page listen for. */
    static void drag(RecyclerView list) {
        // All events share one down time t. The moves step 60 px up every 10 ms, so on a 1000 px
        // tall list the finger goes from 800 through 740, 680 and so on to 500.
        long t = android.os.SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() * 0.8f;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++)
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        // The up event lands where the last move ended, 300 px above the start, so the gesture
        // ends with no further travel.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    /** The page a ViewPager shows now. */
    static View currentPage(androidx.viewpager.widget.ViewPager pager) {
        // ViewPager places page i at left = i × width, so the shown page is the child whose left
        // edge equals currentItem × width. For example, item 2 on a 1080 px pager is the child at
        // 2160. Children are matched by position rather than by child index.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) return pager.getChildAt(i);
        // Reached when no child sits at that offset, for example before layout has placed the
        // pages.
        throw new AssertionError("no page shown");
    }

    @Test
    public void homeShowsSectionsSliderAndRoadBlock() {
        // Home ads and the road block are on only for this login. The finally block switches them
        // off even if the login fails, so later tests start without them.
        Host.backend().setHomeAds(true);
        Host.backend().setRoadBlockAd("Festival Offer", 0);
        Activity dash;
        try {
            dash = home("home1@example.com", false);
        } finally {
            Host.backend().setHomeAds(false);
            Host.backend().setRoadBlockAd(null, 0);
        }
        RecyclerView list = dash.findViewById(R.id.rv_music);
        // Seven rows with ads on, one more than the six that home() waits for.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(List.of("Morning Rain", "River Road", "Old Bridge", "Prayer Flags"), shownTexts(row(list, 0)));
        assertEquals(List.of("First Light", "Hill Songs", "City Nights"), shownTexts(row(list, 1)));
        RecyclerView slider = dash.findViewById(R.id.recyclerViewAds);
        assertEquals(2, slider.getAdapter().getItemCount());
        // The latest dialog must be the road block shown while the home loaded.
        Dialog roadBlock = ShadowDialog.getLatestDialog();
        assertTrue(roadBlock instanceof RoadBlockAdDialog && roadBlock.isShowing());
        assertTrue(shownTexts(roadBlock.getWindow().getDecorView()).contains("Festival Offer"));
        // the road block shows once per dashboard: a refresh of the home does not bring it back
        roadBlock.dismiss();
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) top(dash)).onRefresh();
        // The condition never holds, so the call just lets the app run for 1.5 s. That gives the
        // refresh time to reload the home and to show a new dialog if it were going to.
        Host.runUntil(() -> false, 1500);
        // Identity check: a new road block would become the latest dialog, so the latest one must
        // still be the dismissed instance.
        assertTrue(ShadowDialog.getLatestDialog() == roadBlock && !roadBlock.isShowing());
    }

    @Test
    public void searchFindsSongsAndSaysWhenNothingMatches() {
        Activity dash = home("home2@example.com", false);
        dash.findViewById(R.id.dashboard_toolbar_search).performClick();
        SearchFragment2 search = await(dash, SearchFragment2.class);
        ((TextView) search.getView().findViewById(R.id.etsearch)).setText("bridge");
        RecyclerView results = search.getView().findViewById(R.id.rv_search);
        // Setting the text starts the search; the test waits for results to arrive rather than for
        // a fixed time.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        // The first result row is a section: its heading, a View More link, then the one matching
        // song.
        assertEquals(List.of("Songs", "View More", "Old Bridge"), shownTexts(row(results, 0)));
        ((TextView) search.getView().findViewById(R.id.etsearch)).setText("zzqx");
        TextView message = search.getView().findViewById(R.id.tv_searchtext);
        // An unmatched query must both show the message and hide the list, so a list left over
        // from the first query cannot pass.
        waitFor(() -> message.isShown() && !results.isShown());
        assertEquals("No Result found for your search. Try with different keywords.", message.getText().toString());
    }

    @Test
    public void viewMorePagesThroughASection() {
        Activity dash = home("home3@example.com", false);
        dash.findViewById(R.id.dashboard_toolbar_search).performClick();
        SearchFragment2 search = await(dash, SearchFragment2.class);
        ((TextView) search.getView().findViewById(R.id.etsearch)).setText("a");
        RecyclerView results = search.getView().findViewById(R.id.rv_search);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        tap(row(results, 0), "View More");
        ViewMoreFragment more = await(dash, ViewMoreFragment.class);
        RecyclerView grid = more.getView().findViewById(R.id.rv_mediacontent);
        // The first page shows four of the section's six songs.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 4);
        assertEquals(List.of("Morning Rain", "River Road", "Old Bridge", "Prayer Flags"), shownTexts(grid));
        drag(grid);
        // The drag at the end of the list makes the fragment ask for page 2 of section 1, which
        // adds the remaining two: 4 + 2 = 6.
        waitFor(() -> grid.getAdapter().getItemCount() == 6);
        assertTrue(Host.backend().requests().contains("GET /search?q=a&section=1&page=2"));
        // the last page has no next link: the end of the list asks for nothing more
        long asked = Host.backend().requests().stream().filter(r -> r.contains("search")).count();
        drag(grid);
        Host.runUntil(() -> false, 1000);
        assertEquals(6, grid.getAdapter().getItemCount());
        // The count of search requests is unchanged after the second drag.
        assertEquals(asked, Host.backend().requests().stream().filter(r -> r.contains("search")).count());
    }

    @Test
    public void genreFromHomeShowsItsSections() {
        Activity dash = home("home4@example.com", false);
        RecyclerView list = dash.findViewById(R.id.rv_music);
        // On the home list, row 4 holds genres and row 5 holds languages.
        tap(row(list, 4), "Pop");
        SectionDetailFragment genre = await(dash, SectionDetailFragment.class);
        waitFor(() -> shownTexts(genre.getView()).contains("Pop Karaoke"));
        // The detail lists its title, then each section's heading followed by that section's
        // songs, in that order.
        assertEquals(List.of("Back", "Pop", "Pop Songs", "Morning Rain", "River Road", "Neon Street", "Pop Karaoke",
                "Morning Rain (Karaoke)", "River Road (Karaoke)"), shownTexts(genre.getView()));
        // Back returns to the dashboard, so row 5 of the same home list can be tapped.
        dash.onBackPressed();
        tap(row(list, 5), "English");
        SectionDetailFragment language = await(dash, SectionDetailFragment.class);
        waitFor(() -> shownTexts(language.getView()).contains("English Songs"));
        assertTrue(shownTexts(language.getView()).containsAll(List.of("River Road", "Neon Street", "Last Bus")));
    }

    @Test
    public void albumDetailPlaysQueuesFavouritesAndShares() {
        Activity dash = home("home5@example.com", true);
        RecyclerView list = dash.findViewById(R.id.rv_music);
        // Tapping a song in the first row starts it, and that row's four songs become the queue
        // that the later assertion extends.
        tap(row(list, 0), "Old Bridge");
        waitFor(() -> Host.player().getCurrentSong() != null && "Old Bridge".equals(Host.player().getCurrentSong().getSongTitle()));
        tap(row(list, 1), "City Nights");
        MediaContentDetailFragment album = await(dash, MediaContentDetailFragment.class);
        RecyclerView songs = album.getView().findViewById(R.id.rv_contentdetails_lists);
        waitFor(() -> songs.getChildCount() == 2);
        assertEquals("City Nights", ((TextView) album.getView().findViewById(R.id.tv_title_customtoolbar)).getText().toString());
        // select both songs (long press, then tick) and queue them behind what plays
        row(songs, 0).findViewById(R.id.mrl_container_playlistitem).performLongClick();
        Host.run(50);
        row(songs, 0).findViewById(R.id.cb_playlistitem_selection).performClick();
        row(songs, 1).findViewById(R.id.cb_playlistitem_selection).performClick();
        // The counter reads selected/total: both of the album's two songs are ticked.
        assertEquals("2/2", ((TextView) album.getView().findViewById(R.id.tv_count_queing)).getText().toString());
        album.getView().findViewById(R.id.tv_queue_queing).performClick();
        // 4 + 2 = 6: the album's two songs are appended after the four queued from the first row,
        // and the current song stays Old Bridge.
        waitFor(() -> Host.player().getPlaylist().getSongContractors().size() == 6);
        assertEquals(List.of("Morning Rain", "River Road", "Old Bridge", "Prayer Flags", "Neon Street", "Last Bus"), titles(Host.player().getPlaylist()));
        assertEquals("Old Bridge", Host.player().getCurrentSong().getSongTitle());
        // play all, then play one
        album.getView().findViewById(R.id.iv_playall).performClick();
        waitFor(() -> "Neon Street".equals(Host.player().getCurrentSong().getSongTitle()));
        assertEquals(List.of("Neon Street", "Last Bus"), titles(Host.player().getPlaylist()));
        tap(songs, "Last Bus");
        waitFor(() -> "Last Bus".equals(Host.player().getCurrentSong().getSongTitle()));
        // favourite, share
        album.getView().findViewById(R.id.iv_fav_player).performClick();
        // Album id 3 is City Nights, the same id its share link carries.
        waitFor(() -> Host.backend().isFavourite("home5@example.com", "albums", 3));
        album.getView().findViewById(R.id.iv_share_option).performClick();
        // A one-element array lets the lambda hand the started intent out; polling ends at the
        // first non-null intent.
        Intent[] shared = new Intent[1];
        waitFor(() -> (shared[0] = Host.nextStarted()) != null);
        // The started intent wraps the send intent under EXTRA_INTENT, as a chooser intent does.
        Intent send = shared[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text carries a URL-encoded path and title: %2F is "/" and %20 is a space.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("share%2Falbum%2F3&st=City%20Nights"));
        // select one and add it to a playlist: the playlist picker opens
        row(songs, 0).findViewById(R.id.mrl_container_playlistitem).performLongClick();
        Host.run(50);
        row(songs, 1).findViewById(R.id.cb_playlistitem_selection).performClick();
        album.getView().findViewById(R.id.tv_playlist_queing).performClick();
        PlaylistFragment picker = await(dash, PlaylistFragment.class);
        // The picker receives the ticked song ids as an integer list under KEY_SONG_IDS.
        assertEquals(List.of(6), picker.getArguments().getIntegerArrayList(bravira.smoothcreation.com.bravira.helpers.AppConstants.KEY_SONG_IDS));
    }

    /** From the home screen, opens the album First Light and the menu of its first song. */
    static Dialog firstSongMenu(Activity dash) {
        tap(row(dash.findViewById(R.id.rv_music), 1), "First Light");
        MediaContentDetailFragment album = await(dash, MediaContentDetailFragment.class);
        RecyclerView songs = album.getView().findViewById(R.id.rv_contentdetails_lists);
        // First Light holds two songs, so two rows mean the list has loaded.
        waitFor(() -> songs.getChildCount() == 2);
        row(songs, 0).findViewById(R.id.iv_playlistitem_options).performClick();
        // Lets the options dialog show before it is fetched as the latest dialog.
        Host.run(50);
        return ShadowDialog.getLatestDialog();
    }

    /** The song menu of an album's row: details open the song info; the singer opens the artist by name. */
    @Test
    public void songMenuOpensSongInfoAndSinger() {
        Activity dash = home("home6@example.com", false);
        Dialog menu = firstSongMenu(dash);
        assertTrue(shownTexts(menu.getWindow().getDecorView()).containsAll(List.of("Morning Rain", "Details", "Similar songs", "Singer")));
        menu.findViewById(R.id.mrl_song_detail).performClick();
        SongInfoFragment info = await(dash, SongInfoFragment.class);
        // The texts are joined so one contains check covers every view; the wait ends once the
        // song's details have loaded.
        waitFor(() -> String.join("\n", shownTexts(info.getView())).contains("Rain in the morning"));
        String credits = String.join("\n", shownTexts(info.getView()));
        assertTrue(credits, credits.contains("Released On:") && credits.contains("2019-04-01") && credits.contains("3:12") && credits.contains("Pop"));
        dash.onBackPressed();
        MediaContentDetailFragment back = await(dash, MediaContentDetailFragment.class);
        // This time the second song's menu is opened, and its singer entry is followed.
        row(back.getView().findViewById(R.id.rv_contentdetails_lists), 1).findViewById(R.id.iv_playlistitem_options).performClick();
        Host.run(50);
        ShadowDialog.getLatestDialog().findViewById(R.id.container_song_singer).performClick();
        ArtistDetailFragment singer = await(dash, ArtistDetailFragment.class);
        waitFor(() -> shownTexts(singer.getView()).contains("Songs (2)"));
        // The singer entry looks the artist up by URL-encoded name, not by id.
        assertTrue(Host.backend().requests().contains("GET /artist/get?id=Asha%20Rai"));
        // the album's info button shows the album's credits
        dash.onBackPressed();
        MediaContentDetailFragment again = await(dash, MediaContentDetailFragment.class);
        // The album screen shows its info button.
        assertEquals(View.VISIBLE, again.getView().findViewById(R.id.iv_root_option).getVisibility());
        again.getView().findViewById(R.id.iv_root_option).performClick();
        SongInfoFragment albumInfo = await(dash, SongInfoFragment.class);
        waitFor(() -> shownTexts(albumInfo.getView()).contains("Album Info"));
        String albumCredits = String.join("\n", shownTexts(albumInfo.getView()));
        assertTrue(albumCredits, albumCredits.contains("First Light") && albumCredits.contains("2019-04-01") && albumCredits.contains("7:17")
                && albumCredits.contains("Pop") && albumCredits.contains("Nepali, English"));
    }

    @Test
    public void similarSongsShowAndPlay() {
        Activity dash = home("home7@example.com", true);
        firstSongMenu(dash).findViewById(R.id.mrl_popup_similarsongs).performClick();
        SimilarContentFragment similar = await(dash, SimilarContentFragment.class);
        RecyclerView related = similar.getView().findViewById(R.id.rv_similarcontent);
        waitFor(() -> related.getChildCount() == 2);
        // Each row shows title, artist and an Options label, in row order.
        assertEquals(List.of("River Road", "Asha Rai", "Options", "Neon Street", "The Valley Band", "Options"), shownTexts(related));
        tap(related, "Neon Street");
        waitFor(() -> Host.player().getCurrentSong() != null && "Neon Street".equals(Host.player().getCurrentSong().getSongTitle()));
    }

    @Test
    public void artistDetailTabsPlayAllAndInfo() {
        Activity dash = home("home8@example.com", true);
        Host.remoteConfig(AdConfigKeys.getFbAdsListIntervalKey(), 0); // the console gives no list-ad interval
        // Row 3 of the home holds artists.
        tap(row(dash.findViewById(R.id.rv_music), 3), "Asha Rai");
        ArtistDetailFragment artist = await(dash, ArtistDetailFragment.class);
        waitFor(() -> shownTexts(artist.getView()).contains("Songs (2)"));
        assertTrue(shownTexts(artist.getView()).containsAll(List.of("Asha Rai", "Songs (2)", "Albums (1)", "Playlist (2)")));
        androidx.viewpager.widget.ViewPager pager = artist.getView().findViewById(R.id.vp_tabview);
        // Waits on the shown page itself, because the pager can hold other tabs' pages at the same
        // time.
        waitFor(() -> shownTexts(currentPage(pager)).contains("Morning Rain"));
        View songsTab = currentPage(pager);
        RecyclerView songList = songsTab.findViewById(R.id.rv_fragmentpager_tabview);
        assertEquals(2, songList.getAdapter().getItemCount());
        assertEquals(List.of("Morning Rain", "Asha Rai", "Options"), shownTexts(row(songList, 0)));
        assertEquals(List.of("River Road", "Asha Rai", "Options"), shownTexts(row(songList, 1)));
        songsTab.findViewById(R.id.iv_playall).performClick();
        waitFor(() -> Host.player().getCurrentSong() != null && "Morning Rain".equals(Host.player().getCurrentSong().getSongTitle()));
        assertEquals(List.of("Morning Rain", "River Road"), titles(Host.player().getPlaylist()));
        // The TabLayout's first child is its strip of tab views; child 1 is albums and child 2 is
        // playlists.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) artist.getView().findViewById(R.id.tabs_details)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        waitFor(() -> pager.getCurrentItem() == 1);
        RecyclerView albums = currentPage(pager).findViewById(R.id.rv_fragmentpager_tabview);
        waitFor(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() == 1 && shownTexts(albums).contains("First Light"));
        tabs.getChildAt(2).performClick();
        waitFor(() -> pager.getCurrentItem() == 2);
        RecyclerView lists = currentPage(pager).findViewById(R.id.rv_fragmentpager_tabview);
        // The playlist tab is told apart by its adapter class, since every tab uses the same
        // RecyclerView id.
        waitFor(() -> lists.getAdapter() instanceof bravira.smoothcreation.com.bravira.adapter.PlaylistAdapter && lists.getAdapter().getItemCount() == 2);
        // the info button opens the artist's info
        artist.getView().findViewById(R.id.iv_root_option).performClick();
        ArtistInfoFragment info = await(dash, ArtistInfoFragment.class);
        waitFor(() -> shownTexts(info.getView()).contains("Singer and songwriter."));
        assertTrue(shownTexts(info.getView()).containsAll(List.of("Asha Rai", "Albums: ", "1", "Tracks: ", "2")));
    }

    /** An artist with more songs than a page: the songs tab asks for the next page at the end of its list. */
    @Test
    public void artistSongsTabPagesOn() {
        com.google.gson.JsonParser json = new com.google.gson.JsonParser();
        // Seeds an artist with five songs, more than one page of the songs tab.
        Host.backend().putSeed("artists", 9, json.parse("{name: 'Mountain Choir', bio: 'A choir.'}").getAsJsonObject());
        Host.backend().putSeed("albums", 9, json.parse("{name: 'Echoes', artist_id: 9, released_on: '2022-01-01'}").getAsJsonObject());
        for (int i = 1; i <= 5; i++)
            Host.backend().putSeed("songs", 90 + i, json.parse("{name: 'Echo " + i + "', artist_id: 9, album_id: 9, genre_id: 12, language_id: 2,"
                    + " duration: '3:00', released_on: '2022-01-01', producer: 'Hall', distributer: 'Label D', lyrics: 'Echo'}").getAsJsonObject());
        try {
            Activity dash = home("home9@example.com", false);
            tap(row(dash.findViewById(R.id.rv_music), 3), "Mountain Choir");
            ArtistDetailFragment artist = await(dash, ArtistDetailFragment.class);
            androidx.viewpager.widget.ViewPager pager = artist.getView().findViewById(R.id.vp_tabview);
            waitFor(() -> shownTexts(currentPage(pager)).contains("Echo 1"));
            RecyclerView songList = currentPage(pager).findViewById(R.id.rv_fragmentpager_tabview);
            // The first page holds four of the five songs.
            assertEquals(4, songList.getAdapter().getItemCount());
            // Scrolling to the last of the four triggers the request for page 2, which adds the
            // fifth: 4 + 1 = 5.
            songList.smoothScrollToPosition(3);
            waitFor(() -> songList.getAdapter().getItemCount() == 5);
            assertTrue(Host.backend().requests().contains("GET /artist/get?id=9&page=2"));
            assertEquals(List.of("Echo 5", "Mountain Choir", "Options"), shownTexts(row(songList, 4)));
        } finally {
            // Putting null removes each seed, in the reverse order of seeding.
            for (int i = 1; i <= 5; i++) Host.backend().putSeed("songs", 90 + i, null);
            Host.backend().putSeed("albums", 9, null);
            Host.backend().putSeed("artists", 9, null);
        }
    }
}
