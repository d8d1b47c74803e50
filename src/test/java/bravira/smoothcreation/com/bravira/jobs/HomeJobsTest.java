package bravira.smoothcreation.com.bravira.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.host.Host;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home and browsing jobs (J12-J21), each from the login against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** The texts of the TextViews with the given id under root, in layout order. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        return out;
    }

    static List<String> allTexts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && root.isShown()) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(allTexts(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    @Test
    public void homeShowsSectionsSliderAndRoadBlock() {
        Host.backend().addUser("Hari", "Home", "home1@example.com", "secret1");
        Host.backend().setRoadBlockAd("Festival Offer", 0);
        Activity dash;
        try {
            dash = Host.login("home1@example.com", "secret1");
        } finally {
            Host.backend().setRoadBlockAd(null, 0);
        }
        RecyclerView list = dash.findViewById(R.id.rv_music);
        Host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 5000);
        System.out.println("COUNT " + list.getAdapter().getItemCount());
        System.out.println("TEXTS " + allTexts(list));
        RecyclerView slider = dash.findViewById(R.id.recyclerViewAds);
        System.out.println("SLIDER " + (slider.getAdapter() == null ? -1 : slider.getAdapter().getItemCount()));
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d + " " + (d == null ? "" : allTexts(d.getWindow().getDecorView())));
        System.out.println("REQ " + Host.backend().requests());
    }
}
