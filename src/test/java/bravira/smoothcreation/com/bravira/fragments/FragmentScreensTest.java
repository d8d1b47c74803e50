package bravira.smoothcreation.com.bravira.fragments;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import bravira.smoothcreation.com.bravira.activity.DashboardActivity;
import bravira.smoothcreation.com.bravira.activity.LoginActivity;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.Constants;
import bravira.smoothcreation.com.bravira.services.DaamiPlayerService;
import bravira.smoothcreation.com.bravira.host.Host;
import bravira.smoothcreation.com.bravira.settings.SettingsFragment;
import bravira.smoothcreation.com.bravira.R;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Opens each screen of fragments/ and settings/ from the dashboard after a login and writes it to target/screens/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FragmentScreensTest {
    private DashboardActivity dashboard;
    private DaamiPlayerService service;

    private static void post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) { os.write(form.getBytes(StandardCharsets.UTF_8)); }
        c.getResponseCode();
    }

    private void open(String name, Fragment fragment, Bundle args) {
        if (args != null) fragment.setArguments(args);
        dashboard.showFragment(fragment, true);
        Host.runUntil(() -> false, 1500);
        assertNotNull(name + " has its view", fragment.getView());
        System.out.println("screen " + name + " -> " + Host.screenshot(dashboard, "fragments-" + name));
    }

    private Fragment top() {
        java.util.List<Fragment> all = dashboard.getSupportFragmentManager().getFragments();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static Bundle args(Object... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Integer) b.putInt((String) kv[i], (Integer) v);
            else if (v instanceof Boolean) b.putBoolean((String) kv[i], (Boolean) v);
            else if (v instanceof String) b.putString((String) kv[i], (String) v);
            else b.putSerializable((String) kv[i], (java.io.Serializable) v);
        }
        return b;
    }

    @Test
    public void screensOpen() throws Exception {
        String base = Host.backend().baseUrl();
        // every stream the stand-in names plays for 30 s (DataSource has no readable URL to match)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(30_000, 10));
        post(base + "user/register", "first_name=Test&last_name=User&email=screens@example.com&password=secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText("screens@example.com");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret1");
        ((TextView) login.findViewById(R.id.btn_login)).performClick();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) { Host.runUntil(() -> false, 100); next = Host.nextStarted(); }
        assertNotNull("login opens the dashboard", next);
        // the player service binds as on a device
        service = Robolectric.buildService(DaamiPlayerService.class, new Intent()).create().startCommand(0, 1).get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DaamiPlayerService.class), service.onBind(new Intent()));
        dashboard = Host.launch(next);
        Host.runUntil(() -> false, 3000);
        Fragment home = dashboard.getSupportFragmentManager().findFragmentById(R.id.framelayout_dashboard);
        assertTrue("home tab is SongsFragment", home instanceof SongsFragment);
        System.out.println("screen home -> " + Host.screenshot(dashboard, "fragments-home"));

        // the home tab's entries: search opens SearchFragment2, the inbox NotificationActivity, the profile the settings
        home.getView().findViewById(R.id.dashboard_toolbar_search).performClick();
        Host.runUntil(() -> false, 1500);
        assertTrue("search opens", top() instanceof SearchFragment2);
        System.out.println("screen search -> " + Host.screenshot(dashboard, "fragments-search"));
        dashboard.onBackPressed();
        Host.runUntil(() -> false, 500);
        Host.nextStarted();
        home.getView().findViewById(R.id.dashboard_toolbar_notification).performClick();
        Host.runUntil(() -> false, 1500);
        Intent inbox = Host.nextStarted();
        assertTrue("inbox opens", inbox != null && inbox.getComponent().getClassName().endsWith("NotificationActivity"));
        home.getView().findViewById(R.id.dashboard_toolbar_profile).performClick();
        Host.runUntil(() -> false, 1500);
        assertTrue("profile opens the settings", top() instanceof SettingsFragment);

        open("album", new MediaContentDetailFragment().newInstance(), args(AppConstants.KEY_ID, 1, AppConstants.KEY_TYPE, "album"));
        open("artist", new ArtistDetailFragment().newInstance(), args(AppConstants.getArtistIdKey(), 1, AppConstants.getContentKey(), "artist"));
        // the artist's songs tab: "play all" plays the list it builds
        ArtistTabFragment songsTab = null;
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) if (f instanceof ArtistTabFragment && songsTab == null) songsTab = (ArtistTabFragment) f;
        assertNotNull("the artist's songs tab", songsTab);
        songsTab.getView().findViewById(R.id.iv_playall).performClick();
        Host.runUntil(() -> service.getPlaylist() != null && service.getPlaylist().getSongContractors() != null, 5000);
        assertTrue("play all plays the artist's songs", service.getPlaylist() != null && service.getPlaylist().getSongContractors().size() == 2);
        open("artistinfo", new ArtistInfoFragment().newInstance(), args(AppConstants.IntentKeys.artistIdKey(), 1));
        open("songinfo", new SongInfoFragment().newInstance(), args(AppConstants.IntentKeys.idKey(), 1, AppConstants.IntentKeys.titleKey(), "Morning Rain"));
        open("similar", new SimilarContentFragment().newInstance(), args(AppConstants.IntentKeys.keySourceType, "similar", AppConstants.IntentKeys.keyContentId, 1));
        open("viewmore", new ViewMoreFragment(), args(AppConstants.sectionIdKey(), 1, AppConstants.titleKey(), "New Songs"));
        open("genre", new SectionDetailFragment().newInstance(), args(AppConstants.IntentKeys.idKey(), 1, AppConstants.IntentKeys.typeKey(), "genre", AppConstants.IntentKeys.titleKey(), "Pop"));
        PlaylistFragment playlists = new PlaylistFragment().newInstance(0);
        open("playlists", playlists, args("TAB", 0));
        // create a playlist, then a tap on it opens its contents (PlaylistDetailFragment)
        ((EditText) playlists.getView().findViewById(R.id.et_playlist_name)).setText("Mine");
        playlists.getView().findViewById(R.id.btn_create_playlist).performClick();
        Host.runUntil(() -> false, 2000);
        playlists = new PlaylistFragment().newInstance(0);
        open("playlists", playlists, args("TAB", 0));
        androidx.recyclerview.widget.RecyclerView list = playlists.getView().findViewById(R.id.rv_playlist);
        Host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0, 5000);
        ((android.view.ViewGroup) list.getChildAt(0).findViewById(R.id.mrl_playlist2item)).getChildAt(0).performClick();
        Host.runUntil(() -> false, 1500);
        assertTrue("a playlist opens its contents", top() instanceof PlaylistDetailFragment);
        System.out.println("screen playlistopened -> " + Host.screenshot(dashboard, "fragments-playlistopened"));
        open("playlistdetail", new PlaylistDetailFragment().newInstance(), args(AppConstants.IntentKeys.keyPlaylistId(), 1, AppConstants.IntentKeys.keyTitle(), "Mine", "TAB", 0));
        open("favsongs", new FavouriteFragment().newInstance(), args(Constants.IntentKeys.getFavouriteModeKey(), Constants.FavouriteMode.Song));
        MySongsFragment mySongs = new MySongsFragment();
        open("mysongs", mySongs, null);
        // the hub's favourites: the list opens with the mode the hub sends
        ((android.view.ViewGroup) mySongs.getView().findViewById(R.id.mrl_mysongs_fav)).getChildAt(0).performClick();
        Host.runUntil(() -> false, 500);
        ((android.view.ViewGroup) mySongs.getView().findViewById(R.id.mrl_mysong_favsongs)).getChildAt(0).performClick();
        Host.runUntil(() -> false, 1500);
        assertTrue("favourite songs open from the hub", top() instanceof FavouriteFragment);
        open("downloads", new DownloadedSongsFragment().newInstance(0), null);
        open("movies", new MoviesFragment(), null);
        bravira.smoothcreation.com.bravira.model.HomeModel.Datum movie = new bravira.smoothcreation.com.bravira.model.HomeModel().new Datum();
        movie.setMovieId(1);
        movie.setTitle("Mountain Story");
        open("moviedetail", new MovieDetailFragment().newInstance(movie), null);
        open("moviesearch", new SearchFragment(), null);
        open("radio", new RadioFragment(), null);
        open("settings", new SettingsFragment(), null);
    }
}
