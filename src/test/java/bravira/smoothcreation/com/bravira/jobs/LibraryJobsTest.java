package bravira.smoothcreation.com.bravira.jobs;

import static bravira.smoothcreation.com.bravira.host.Host.allTexts;
import static bravira.smoothcreation.com.bravira.host.Host.find;
import static bravira.smoothcreation.com.bravira.host.Host.row;
import static bravira.smoothcreation.com.bravira.host.Host.tap;
import static bravira.smoothcreation.com.bravira.host.Host.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.fragments.DownloadedSongsFragment;
import bravira.smoothcreation.com.bravira.fragments.FavouriteFragment;
import bravira.smoothcreation.com.bravira.fragments.MySongsFragment;
import bravira.smoothcreation.com.bravira.fragments.MySongsFragment2;
import bravira.smoothcreation.com.bravira.fragments.PlaylistDetailFragment;
import bravira.smoothcreation.com.bravira.fragments.PlaylistFragment;
import bravira.smoothcreation.com.bravira.fragments.SongInfoFragment;
import bravira.smoothcreation.com.bravira.database.DownloadIndexRepository;
import bravira.smoothcreation.com.bravira.helpers.AdConfigKeys;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.host.Host;
import bravira.smoothcreation.com.bravira.services.DaamiPlayerService;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My songs, playlists and favourites, from the login of a device in Nepal against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

    static void user(String email) {
        // Every user here gets the same password, which login() then uses.
        Host.backend().addUser("Lib", "Rary", email, "secret1");
    }

    static Activity login(String email) {
        // Country and remote-config values are set before the login, so the app has them when the
        // dashboard starts.
        Host.country("np");
        // what the app's Firebase console publishes: the banner slide time (seconds), a native ad every 5th list row
        Host.remoteConfig(AdConfigKeys.getBannerAdDurationKey(), 5);
        Host.remoteConfig(AdConfigKeys.getFbAdsListIntervalKey(), 5);
        return Host.login(email, "secret1");
    }

    static void subscribe(String email) {
        // The end time is in seconds: now/1000 plus 30 × 86400 = 2,592,000 s, a subscription of 30
        // days from the test's start.
        Host.backend().setSubscription(email, "song", 1, System.currentTimeMillis() / 1000 + 30 * 86400L, "ESEWA", false);
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Unlike a bare assertion, the failure message names the step that timed out.
        assertTrue(what, Host.runUntil(condition, 8000));
    }

    /** Taps a tab of the dashboard as a user does. */
    static void tab(Activity dash, int position) {
        TabLayout tabs = dash.findViewById(R.id.tablayout_dashboard);
        // Waits for the tabs to exist before reading the one at position.
        waitFor("tabs", () -> tabs.getTabCount() > position);
        tabs.getTabAt(position).view.performClick();
        // The condition never holds, so the app just runs 300 ms for the tab's fragment to come
        // up.
        Host.runUntil(() -> false, 300);
    }

    /** Clicks a view as a touch does; a ripple layout hands the click to its child view, as on a device. */
    static void click(View root, int id) {
        press(root.findViewById(id)).performClick();
        // Lets the click's effects run for 200 ms; nothing is awaited.
        Host.runUntil(() -> false, 200);
    }

    static View press(View v) {
        // Only the ripple's first child gets the click, as on a device.
        return v instanceof com.balysv.materialripple.MaterialRippleLayout ? ((ViewGroup) v).getChildAt(0) : v;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the TextViews with the given id under root, in layout order. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        // Only shown views count, so text inside hidden containers is left out.
        if (root.getId() == id && root instanceof TextView && root.isShown()) out.add(((TextView) root).getText().toString());
        // Recurses depth-first in child order, which gives layout order for these lists.
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        return out;
    }

    /** On the playlist picker the app opens, waits for the user's one playlist and chooses it. */
    static void choosePlaylist(Activity dash, String name) {
        waitFor("choose a playlist", () -> top(dash) instanceof PlaylistFragment);
        RecyclerView choose = top(dash).getView().findViewById(R.id.rv_playlist);
        // Exact equality: the picker must list only that one playlist.
        waitFor("playlists to choose", () -> texts(choose, R.id.tv_playlistitem2_title).equals(Arrays.asList(name)));
        click(row(choose, 0), R.id.mrl_playlist2item);
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", d);
        return d;
    }

    /**
     * mark is the request count taken before an action, and only requests from that index on are
     * searched. For example, mark 12 with 15 requests checks indexes 12 to 14. Matching is by
     * prefix, so query strings after the path do not matter.
     */
    static boolean sentSince(int mark, String request) {
        List<String> all = Host.backend().requests();
        for (String r : all.subList(mark, all.size())) if (r.startsWith(request)) return true;
        return false;
    }

    static View openHub(Activity dash) {
        // Tab 4 of the dashboard is the My Songs hub.
        tab(dash, 4);
        waitFor("my songs", () -> top(dash) instanceof MySongsFragment);
        return top(dash).getView();
    }

    static RecyclerView openPlaylists(Activity dash) {
        // The mark comes before the click, so the list request found must come from this opening.
        int mark = Host.backend().requests().size();
        click(openHub(dash), R.id.mrl_mysong_playlist);
        waitFor("playlists", () -> top(dash) instanceof PlaylistFragment && sentSince(mark, "GET /user-playlist/list"));
        return top(dash).getView().findViewById(R.id.rv_playlist);
    }

    static List<String> playlistNames(String email) {
        List<String> out = new ArrayList<>();
        for (JsonObject p : Host.backend().playlistsOf(email)) out.add(p.get("name").getAsString());
        return out;
    }

    static void back(Activity dash, Class<?> to) {
        dash.onBackPressed();
        waitFor("back to " + to.getSimpleName(), () -> to.isInstance(top(dash)));
    }

    @Test
    public void mySongsHubSwitchesTabsOpensItsListsAndGatesDownloads() {
        user("hub1@example.com");
        Activity dash = login("hub1@example.com");
        View hub = openHub(dash);
        assertEquals("My Songs", text(hub, R.id.tv_toolbar_dasbhoardtitle));
        // The karaoke toggle retitles the hub and hides the favourite-album entry.
        click(hub, R.id.btn_playlist_karaoke);
        assertEquals("Daami Vids", text(hub, R.id.tv_toolbar_dasbhoardtitle));
        assertEquals(View.GONE, hub.findViewById(R.id.mrl_mysong_favalbum).getVisibility());
        // downloads: a user without a subscription gets the upgrade prompt and stays on the hub
        click(hub, R.id.mrl_mysong_allsongs);
        // Without a subscription, downloads show the upgrade prompt instead of opening.
        assertTrue(allTexts(dialog().getWindow().getDecorView()).contains("free version"));
        assertTrue(top(dash) instanceof MySongsFragment);
        dialog().dismiss();
        // favourites of the karaoke tab
        click(hub, R.id.mrl_mysongs_fav);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.container_mymusic_favourites).getVisibility());
        // One mark serves both later checks, since each looks for a different request.
        int mark = Host.backend().requests().size();
        click(hub, R.id.mrl_mysong_favsongs);
        waitFor("karaoke favourites", () -> top(dash) instanceof FavouriteFragment && sentSince(mark, "GET /favourite/karaoke"));
        back(dash, MySongsFragment.class);
        // the karaoke playlists
        click(top(dash).getView(), R.id.mrl_mysong_playlist);
        // In karaoke mode the playlists entry asks for karaoke playlists, not user playlists.
        waitFor("karaoke playlists", () -> top(dash) instanceof PlaylistFragment && sentSince(mark, "GET /karaoke/get-playlist"));
    }

    @Test
    public void downloadsOpenWithinTheSubscription() {
        user("hub2@example.com");
        subscribe("hub2@example.com");
        Activity dash = login("hub2@example.com");
        View hub = openHub(dash);
        click(hub, R.id.mrl_mysong_allsongs);
        waitFor("downloaded songs", () -> top(dash) instanceof DownloadedSongsFragment);
        back(dash, MySongsFragment.class);
        // In karaoke mode the same downloads entry opens a different fragment.
        click(top(dash).getView(), R.id.btn_playlist_karaoke);
        click(top(dash).getView(), R.id.mrl_mysong_allsongs);
        waitFor("downloaded karaoke", () -> top(dash) instanceof MySongsFragment2);
    }

    @Test
    public void playlistsAreCreatedRenamedDeletedAndFilledFromASongMenu() {
        String email = "plist1@example.com";
        user(email);
        // Song 2 is made a favourite, so the favourite list has a row to add to a playlist later.
        Host.backend().setFavourite(email, "songs", 2);
        Activity dash = login(email);
        RecyclerView list = openPlaylists(dash);
        View screen = top(dash).getView();
        // Each create shows a success dialog that is confirmed with Ok before the list is checked.
        for (String name : new String[] {"Road Trip", "Old Tunes"}) {
            ((EditText) screen.findViewById(R.id.et_playlist_name)).setText(name);
            click(screen, R.id.btn_create_playlist);
            waitFor("success", () -> dialog().isShowing() && allTexts(dialog().getWindow().getDecorView()).contains("Success!!"));
            find(dialog().getWindow().getDecorView(), Button.class, "Ok").performClick();
            waitFor("created " + name, () -> texts(list, R.id.tv_playlistitem2_title).contains(name));
        }
        assertEquals(Arrays.asList("Road Trip", "Old Tunes"), playlistNames(email));
        // rename
        row(list, 0).findViewById(R.id.iv_playlist2_edit).performClick();
        Dialog edit = dialog();
        find(edit.getWindow().getDecorView(), EditText.class, null).setText("Long Drive");
        find(edit.getWindow().getDecorView(), Button.class, "Edit").performClick();
        // The rename shows in the first row while the second keeps its name.
        waitFor("renamed", () -> texts(list, R.id.tv_playlistitem2_title).equals(Arrays.asList("Long Drive", "Old Tunes")));
        // A successful rename closes the dialog.
        assertFalse(edit.isShowing());
        // delete
        row(list, 1).findViewById(R.id.iv_playlist2_delete).performClick();
        waitFor("deleted", () -> texts(list, R.id.tv_playlistitem2_title).equals(Arrays.asList("Long Drive")));
        assertEquals(Arrays.asList("Long Drive"), playlistNames(email));
        // add a song from its menu in the favourite songs
        back(dash, MySongsFragment.class);
        View hub = top(dash).getView();
        click(hub, R.id.mrl_mysongs_fav);
        click(hub, R.id.mrl_mysong_favsongs);
        waitFor("favourite songs", () -> top(dash) instanceof FavouriteFragment);
        RecyclerView favs = top(dash).getView().findViewById(R.id.rv_favouritecontent);
        row(favs, 0).findViewById(R.id.iv_favcontent_options).performClick();
        dialog().findViewById(R.id.mrl_song_addtoplaylist).performClick();
        choosePlaylist(dash, "Long Drive");
        waitFor("added", () -> top(dash) instanceof FavouriteFragment);
        // items holds song ids; [2] is the favourite song just added.
        assertEquals("[2]", Host.backend().playlistsOf(email).get(0).get("items").toString());
        assertEquals("Song/s added to playlist successfuly", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPlaylistNamesAreRefused() {
        String email = "plist2@example.com";
        user(email);
        Host.backend().addPlaylist(email, "Keep", false);
        Activity dash = login(email);
        RecyclerView list = openPlaylists(dash);
        waitFor("list", () -> texts(list, R.id.tv_playlistitem2_title).equals(Arrays.asList("Keep")));
        int mark = Host.backend().requests().size();
        // Create with the name field left empty shows the empty-field dialog.
        click(top(dash).getView(), R.id.btn_create_playlist);
        assertTrue(allTexts(dialog().getWindow().getDecorView()).contains("Empty Field!!"));
        dialog().dismiss();
        row(list, 0).findViewById(R.id.iv_playlist2_edit).performClick();
        Dialog edit = dialog();
        find(edit.getWindow().getDecorView(), EditText.class, null).setText("");
        find(edit.getWindow().getDecorView(), Button.class, "Edit").performClick();
        // A refusal leaves nothing to wait for, so the app just runs 500 ms.
        Host.runUntil(() -> false, 500);
        assertEquals("Please Enter Playlist Name!", ShadowToast.getTextOfLatestToast());
        // A refused rename keeps the edit dialog open.
        assertTrue(edit.isShowing());
        // Neither refusal sends a request, and the stored name stays the same.
        assertFalse(sentSince(mark, "POST /user-playlist/create"));
        assertFalse(sentSince(mark, "POST /user-playlist/update"));
        assertEquals(Arrays.asList("Keep"), playlistNames(email));
    }

    /** Selects the first and third of a playlist's three rows from the long-press selection mode and removes them. */
    static void removeFirstAndThird(View screen, RecyclerView list) {
        // The long press goes to the ripple's child through press() and enters selection mode.
        press(row(list, 0).findViewById(R.id.mrl_container_playlistitem)).performLongClick();
        // Waits for the selection bar and the first checkbox before ticking anything.
        waitFor("selection mode", () -> screen.findViewById(R.id.container_queing).isShown()
                && row(list, 0).findViewById(R.id.cb_playlistitem_selection).isShown());
        row(list, 0).findViewById(R.id.cb_playlistitem_selection).performClick();
        row(list, 2).findViewById(R.id.cb_playlistitem_selection).performClick();
        // The counter reads selected/total: 2 of the playlist's 3 rows.
        assertEquals("2/3", text(screen, R.id.tv_count_queing));
        // On a playlist's own screen the bar's playlist action removes the ticked rows, as the
        // callers' checks show.
        click(screen, R.id.tv_playlist_queing);
    }

    @Test
    public void playlistContentsPlayShowMenusGateDownloadsAndRemoveSelected() {
        String email = "plist3@example.com";
        user(email);
        // The playlist Mix holds songs 1, 2 and 3.
        Host.backend().addPlaylist(email, "Mix", false, 1, 2, 3);
        Activity dash = login(email);
        RecyclerView lists = openPlaylists(dash);
        click(row(lists, 0), R.id.mrl_playlist2item);
        waitFor("playlist opened", () -> top(dash) instanceof PlaylistDetailFragment);
        View screen = top(dash).getView();
        RecyclerView songs = screen.findViewById(R.id.rv_playilst_details);
        waitFor("songs", () -> texts(songs, R.id.art_playlistitem_title).equals(Arrays.asList("Morning Rain", "River Road", "Old Bridge")));
        // play
        click(row(songs, 1), R.id.mrl_container_playlistitem);
        DaamiPlayerService player = Host.player();
        // Playback is confirmed by the media player's state, not only by the current song.
        waitFor("playing", () -> player.getMediaPlayer() != null && player.getMediaPlayer().isPlaying()
                && "River Road".equals(player.getCurrentSong().getSongTitle()));
        // the item menu
        row(songs, 0).findViewById(R.id.iv_playlistitem_options).performClick();
        // The menu's title is the tapped row's song.
        assertEquals("Morning Rain", text(dialog().getWindow().getDecorView(), R.id.tv_popup_item_title));
        dialog().dismiss();
        // download: the gate prompts a user without a subscription
        row(songs, 0).findViewById(R.id.iv_playlistitem_download).performClick();
        assertTrue(allTexts(dialog().getWindow().getDecorView()).contains("free version"));
        dialog().dismiss();
        // remove the selected songs
        removeFirstAndThird(screen, songs);
        waitFor("removed", () -> texts(songs, R.id.art_playlistitem_title).equals(Arrays.asList("River Road")));
        // Removing rows 0 and 2 leaves song 2, both on screen and on the backend.
        assertEquals("[2]", Host.backend().playlistsOf(email).get(0).get("items").toString());
        // The selection bar goes away after the removal.
        assertFalse(screen.findViewById(R.id.container_queing).isShown());
    }

    @Test
    public void karaokePlaylistRemovesTheSelectedVideos() {
        String email = "plist6@example.com";
        user(email);
        Host.backend().addPlaylist(email, "Sing", true, 1, 2, 3);
        Activity dash = login(email);
        View hub = openHub(dash);
        click(hub, R.id.btn_playlist_karaoke);
        click(hub, R.id.mrl_mysong_playlist);
        waitFor("karaoke playlists", () -> top(dash) instanceof PlaylistFragment
                && ((RecyclerView) top(dash).getView().findViewById(R.id.rv_playlist)).getChildCount() > 0);
        click(row(top(dash).getView().findViewById(R.id.rv_playlist), 0), R.id.mrl_playlist2item);
        waitFor("playlist opened", () -> top(dash) instanceof PlaylistDetailFragment);
        View screen = top(dash).getView();
        RecyclerView videos = screen.findViewById(R.id.rv_playilst_details);
        // Three rows mean the playlist's three videos have loaded.
        waitFor("videos", () -> videos.getChildCount() == 3);
        removeFirstAndThird(screen, videos);
        // Removing the first and third leaves item 2 in the stored playlist.
        waitFor("removed", () -> "[2]".equals(Host.backend().playlistsOf(email).get(0).get("items").toString()));
    }

    @Test
    public void karaokeVideoGoesToAKaraokePlaylistFromItsMenu() {
        String email = "plist4@example.com";
        user(email);
        Host.backend().addPlaylist(email, "Sing Along", true);
        Activity dash = login(email);
        // Opens the karaoke section with the helpers of the radio and karaoke tests.
        Fragment karaoke = RadioKaraokeJobsTest.openKaraoke(dash);
        waitFor("karaoke section", () -> RadioKaraokeJobsTest.karaokePage(karaoke, "Karaoke") != null);
        RecyclerView tracks = RadioKaraokeJobsTest.karaokePage(karaoke, "Karaoke").getView().findViewById(R.id.rv_karaokepage);
        // Row 1's more menu; the item added to the playlist has id 2.
        click(row(tracks, 1), R.id.iv_karoake_more);
        tap(dialog().getWindow().getDecorView(), "Add to playlist");
        choosePlaylist(dash, "Sing Along");
        waitFor("added", () -> "[2]".equals(Host.backend().playlistsOf(email).get(0).get("items").toString()));
        assertEquals("Karaoke added to playlist successfuly", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subscriberDownloadsASongOfAPlaylist() {
        String email = "plist5@example.com";
        user(email);
        subscribe(email);
        Host.backend().addPlaylist(email, "Offline", false, 3);
        Activity dash = login(email);
        RecyclerView lists = openPlaylists(dash);
        click(row(lists, 0), R.id.mrl_playlist2item);
        waitFor("playlist opened", () -> top(dash) instanceof PlaylistDetailFragment);
        RecyclerView songs = top(dash).getView().findViewById(R.id.rv_playilst_details);
        click(row(songs, 0), R.id.iv_playlistitem_download);
        // Reads the app's download index to confirm the song was recorded and marked downloaded.
        DownloadIndexRepository table = new DownloadIndexRepository(dash);
        // Content id 3 with the song type is the playlist's only song.
        waitFor("downloaded", () -> table.findByContentIdAndType(3, AppConstants.IntentKeys.getSongType()) != null
                && table.findByContentIdAndType(3, AppConstants.IntentKeys.getSongType()).isDownloaded());
    }

    @Test
    public void favouriteListsShowEachKindAndFollowAToggleFromTheMenu() {
        String email = "fav1@example.com";
        user(email);
        // Seeds one or more favourites of each kind the hub lists: songs 1 and 3, artist 2, album
        // 1, playlist 1 and karaoke 2.
        for (String[] f : new String[][] {{"songs", "1"}, {"songs", "3"}, {"artists", "2"}, {"albums", "1"}, {"playlists", "1"}, {"karaoke", "2"}})
            Host.backend().setFavourite(email, f[0], Integer.parseInt(f[1]));
        Activity dash = login(email);
        Host.remoteConfig(AdConfigKeys.getFbAdsListIntervalKey(), 0); // the console gives no list-ad interval
        View hub = openHub(dash);
        click(hub, R.id.mrl_mysongs_fav);
        click(hub, R.id.mrl_mysong_favsongs);
        waitFor("favourite songs", () -> top(dash) instanceof FavouriteFragment);
        RecyclerView songs = top(dash).getView().findViewById(R.id.rv_favouritecontent);
        // Songs 1 and 3 show as Morning Rain and Old Bridge.
        waitFor("songs listed", () -> texts(songs, R.id.tv_favcontent_title).equals(Arrays.asList("Morning Rain", "Old Bridge")));
        assertEquals("Favourite Songs", text(top(dash).getView(), R.id.tv_title_customtoolbar));
        // the menu's details show that song's info
        row(songs, 1).findViewById(R.id.iv_favcontent_options).performClick();
        dialog().findViewById(R.id.mrl_song_detail).performClick();
        // The details entry opens the info of the second row's song, Old Bridge.
        waitFor("song info", () -> top(dash) instanceof SongInfoFragment && Host.allTexts(top(dash).getView()).contains("Across the old bridge"));
        back(dash, FavouriteFragment.class);
        RecyclerView again = top(dash).getView().findViewById(R.id.rv_favouritecontent);
        // Two rows show that the list has reloaded after coming back.
        waitFor("songs again", () -> again.getChildCount() == 2);
        // unfavourite from the song's menu
        row(again, 0).findViewById(R.id.iv_favcontent_options).performClick();
        // The favourite entry is a ripple layout, so the click goes to its child.
        press(dialog().findViewById(R.id.mrl_song_favourite)).performClick();
        // Toggling a song that is already a favourite removes it on the backend.
        waitFor("toggled", () -> !Host.backend().isFavourite(email, "songs", 1));
        back(dash, MySongsFragment.class);
        // Each hub entry's id name is paired with the one title its list should show; after the
        // toggle, only Old Bridge is left among the songs.
        String[][] lists = {{"mrl_mysong_favsongs", "Old Bridge"}, {"mrl_mysong_favartist", "Bikash Lama"},
                {"mrl_mysong_favalbum", "First Light"}, {"mrl_mysong_favplaylist", "Fresh Picks"}};
        for (String[] l : lists) {
            // Ids are looked up by name at run time, so the table can hold them as strings.
            click(top(dash).getView(), dash.getResources().getIdentifier(l[0], "id", dash.getPackageName()));
            waitFor(l[0], () -> top(dash) instanceof FavouriteFragment && texts(top(dash).getView(), R.id.tv_favcontent_title).equals(Arrays.asList(l[1])));
            back(dash, MySongsFragment.class);
        }
        // karaoke favourites
        click(top(dash).getView(), R.id.btn_playlist_karaoke);
        click(top(dash).getView(), R.id.mrl_mysong_favsongs);
        // Karaoke favourites use another row layout, so their titles are read under a different
        // id.
        waitFor("karaoke favourites", () -> top(dash) instanceof FavouriteFragment
                && texts(top(dash).getView(), R.id.tv_radio_item_title).equals(Arrays.asList("Old Bridge (Karaoke)")));
    }
}
