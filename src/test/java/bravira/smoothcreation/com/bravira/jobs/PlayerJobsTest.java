package bravira.smoothcreation.com.bravira.jobs;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
    static void dump(View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String txt = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String ad = v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null ? " adapter=" + ((RecyclerView) v).getAdapter().getClass().getSimpleName() + "/" + ((RecyclerView) v).getAdapter().getItemCount() : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + txt + ad + (v.hasOnClickListeners() ? " CLICK" : "") + (v.getVisibility() != 0 ? " vis=" + v.getVisibility() : "") + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void explore() {
        Host.backend().addUser("Pla", "Yer", "player1@example.com", "secret1");
        Activity dash = Host.login("player1@example.com", "secret1");
        Host.runUntil(() -> false, 2000);
        dump(dash.getWindow().getDecorView(), "");
    }
}
