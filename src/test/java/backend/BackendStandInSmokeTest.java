package backend;

import static org.junit.Assert.*;

import bravira.smoothcreation.com.bravira.webserivces.DamiWebServices;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Smoke test: the backend stand-in answers the DamiWebServices paths from its state. */
public class BackendStandInSmokeTest {
    private BackendStandIn backend;
    private Retrofit retrofit;

    @Before public void setUp() {
        backend = BackendStandIn.start();
        retrofit = new Retrofit.Builder().baseUrl(backend.baseUrl()).addConverterFactory(GsonConverterFactory.create()).build();
    }

    @After public void tearDown() { backend.stop(); }

    private <T> T api(Class<T> c) { return retrofit.create(c); }

    @Test public void accountsContentPlaylistsFavouritesLogsPayments() throws Exception {
        JsonObject bad = api(DamiWebServices.Register.class).Register("", "B", "local", "android", "dt", "123", "nope", "").execute().body();
        assertEquals(400, bad.get("code").getAsInt());
        assertTrue(bad.getAsJsonObject("results").has("first_name"));
        JsonObject reg = api(DamiWebServices.Register.class).Register("Ann", "Bee", "local", "android", "dt", "secret1", "ann@example.com", "").execute().body();
        assertEquals(200, reg.get("code").getAsInt());
        assertEquals(1, backend.userCount());

        assertEquals(400, api(DamiWebServices.Login.class).Login("ann@example.com", "wrong", "android", "dt").execute().body().get("code").getAsInt());
        JsonObject login = api(DamiWebServices.Login.class).Login("ann@example.com", "secret1", "android", "dt").execute().body();
        String auth = "Bearer " + login.getAsJsonObject("results").get("access_token").getAsString();
        assertEquals(backend.tokenOf("ann@example.com"), login.getAsJsonObject("results").get("access_token").getAsString());

        assertEquals(401, api(DamiWebServices.DashboardService.class).fetchHomData("Bearer nope", "home-beta").execute().code());
        JsonObject home = api(DamiWebServices.DashboardService.class).fetchHomData(auth, "home-beta").execute().body();
        JsonObject first = home.getAsJsonArray("results").get(0).getAsJsonObject();
        assertEquals(4, first.getAsJsonArray("data").size());
        String next = first.getAsJsonObject("links").get("next").getAsString();
        JsonObject page2 = api(DamiWebServices.SectionService.class).fetchSectionData(auth, next).execute().body();
        assertEquals(2, page2.getAsJsonObject("results").getAsJsonArray("data").size());
        assertEquals(200, api(DamiWebServices.DashboardService.class).fetchHomData(auth, "karaoke").execute().code());
        JsonObject album = api(DamiWebServices.ContentDetailService.class).fetchContentDetails(auth, backend.baseUrl() + "album/get?id=1").execute().body();
        assertEquals(2, album.getAsJsonObject("results").getAsJsonArray("songs").size());
        JsonObject search = api(DamiWebServices.SearchService.class).SearchContent(auth, "search?q=neon street").execute().body();
        assertEquals(1, search.getAsJsonArray("results").size());

        JsonObject fav = api(DamiWebServices.Favourite.class).makeSongFavourite(auth, "3").execute().body();
        assertEquals(1, fav.getAsJsonObject("results").get("no_fav").getAsInt());
        assertTrue(backend.isFavourite("ann@example.com", "songs", 3));

        DamiWebServices.Playlist pl = api(DamiWebServices.Playlist.class);
        int id = pl.createPlaylist(auth, "user-playlist/create", "Mine").execute().body().getAsJsonObject("results").get("id").getAsInt();
        pl.AddItemsToPlaylist(auth, id, new int[]{1, 2, 3}).execute();
        JsonObject contents = pl.getPlaylistSongs(auth, backend.baseUrl() + "playlist/songs?id=" + id).execute().body();
        assertEquals(3, contents.getAsJsonObject("results").getAsJsonArray("songs").size());
        assertEquals(200, pl.RemoveItemsFromPlaylist(auth, "1,3").execute().body().get("code").getAsInt());
        assertEquals(1, backend.playlistsOf("ann@example.com").get(0).getAsJsonArray("items").size());

        api(DamiWebServices.Log.class).BatchLogService(auth, "song", "[{\"song_id\":2,\"count\":3}]").execute();
        api(DamiWebServices.Log.class).LogMoviePlayBack(auth, 1, 42, "android").execute();
        assertEquals(3, backend.count("play_song", 2));
        assertEquals(Integer.valueOf(42), backend.playbackPosition("ann@example.com", 1));

        JsonObject paid = api(DamiWebServices.PackageService.class).SubscribePackage(auth, "1", "99", "t", "r", "ESEWA").execute().body();
        assertNotEquals(200, paid.get("code").getAsInt());
        assertEquals(400, api(DamiWebServices.VoucherCode.class).getVoucherValidity(auth, "FREE").execute().code());
        Map<String, Object> consent = new HashMap<>();
        consent.put("mobile", "980000000");
        assertNotEquals(200, api(DamiWebServices.PackageService.class).getNcellConsent(auth, consent).execute().body().get("code").getAsInt());
        Response<JsonObject> report = api(DamiWebServices.ContentDetailService.class).fetchContentDetails(auth, backend.baseUrl() + "report?date_from=2000-01-01&date_to=2999-01-01").execute();
        assertEquals(1, report.body().getAsJsonObject("results").getAsJsonArray("statements").size());
    }
}
