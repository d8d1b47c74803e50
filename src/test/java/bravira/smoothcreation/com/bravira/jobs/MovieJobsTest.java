package bravira.smoothcreation.com.bravira.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.fragments.MovieDetailFragment;
import bravira.smoothcreation.com.bravira.fragments.MoviesFragment;
import bravira.smoothcreation.com.bravira.host.Host;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Movie jobs (J22-J28), each from the login of a device in Nepal against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MovieJobsTest {

    static Activity loginNp(String email) {
        Host.backend().addUser("Mina", "Gurung", email, "secret1");
        Host.country("np");
        return Host.login(email, "secret1");
    }

    /** The user taps the movies tab (position 1 of the six tabs). */
    static MoviesFragment openMovies(Activity dashboard) {
        TabLayout tabs = dashboard.findViewById(R.id.tablayout_dashboard);
        Host.runUntil(() -> tabs.getTabCount() > 0, 5000);
        assertEquals(6, tabs.getTabCount());
        tabs.getTabAt(1).select();
        Host.runUntil(() -> AccountJobsTest.shownFragment(dashboard) instanceof MoviesFragment, 3000);
        MoviesFragment movies = (MoviesFragment) AccountJobsTest.shownFragment(dashboard);
        RecyclerView list = movies.getView().findViewById(R.id.rv_movies);
        Host.runUntil(() -> !views(list, R.id.container_movie_card).isEmpty(), 5000);
        return movies;
    }

    static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), id));
        return out;
    }

    @Test
    public void explore() {
        Host.backend();
        Host.country("np");
        Activity a = Host.start(true);
        System.out.println("START " + a + " " + HomeJobsTest.allTexts(a.getWindow().getDecorView()));
        if (a != null) return;
        Activity dash = loginNp("movie0@example.com");
        MoviesFragment movies = openMovies(dash);
        System.out.println("MOVIES " + HomeJobsTest.allTexts(movies.getView()));
        views(movies.getView(), R.id.container_movie_card).get(0).performClick();
        Host.runUntil(() -> AccountJobsTest.shownFragment(dash) instanceof MovieDetailFragment, 3000);
        Fragment detail = AccountJobsTest.shownFragment(dash);
        System.out.println("DETAIL " + detail + " " + (detail == null ? "" : HomeJobsTest.allTexts(detail.getView())));
        detail.getView().findViewById(R.id.layout_moviedetail_buynow).performClick();
        Intent[] next = new Intent[1];
        Host.runUntil(() -> (next[0] = Host.nextStarted()) != null, 3000);
        System.out.println("NEXT " + next[0]);
        Activity buy = Host.launch(next[0]);
        System.out.println("BUY " + HomeJobsTest.allTexts(buy.getWindow().getDecorView()));
        System.out.println("REQ " + Host.backend().requests());
    }
}
