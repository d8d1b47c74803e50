/*
 * Hosts a PlaylistFragment for the playlist ids passed in the launching intent. onCreate sets up
 * the toolbar and reads the Integer list extra. If the list is missing it shows a toast and
 * finishes; otherwise it puts the ids and two flags into the fragment's arguments and adds the
 * fragment to the container. Back always finishes the activity, whatever the fragment back stack
 * holds.
 */
package bravira.smoothcreation.com.bravira.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.fragments.PlaylistFragment;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;

import java.util.ArrayList;

/*
 * This activity shows the playlists passed to it
 */
public final class PlaylistActivity extends androidx.appcompat.app.AppCompatActivity {

    private ImageView backButton;
    private TextView titleView;
    private ArrayList<Integer> playlistIds;


    private void setupToolbar() {
        this.titleView = (TextView) findViewById(R.id.tv_title_customtoolbar);
        this.backButton = (ImageView) findViewById(R.id.iv_back_customtoolbar);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PlaylistActivity.this.finish();
                }
            });
        }

        if (titleView != null) titleView.setText("Playlists");
    }

    /**
     * Adds rather than replaces in the container, so each call stacks another fragment on top;
     * with addToBackStack the transaction is recorded under the fragment's tag.
     */
    public final void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction;
        if (addToBackStack) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fl_playlist, fragment);
            fragmentTransaction.addToBackStack(fragment.getTag());
        } else {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fl_playlist, fragment);
        }

        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so back-stack entries from showFragment are never popped here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.Companion.prepareActivity(this);

        setContentView(R.layout.activity_playlist);
        setupToolbar();
        // This empty list is overwritten when an intent exists, and getIntegerArrayListExtra
        // returns null when the extra is missing.
        playlistIds = new ArrayList();
        if (getIntent() != null) {
            playlistIds = getIntent().getIntegerArrayListExtra(AppConstants.IntentKeys.getPlaylistIdsExtraKey());
        }


        // Only a missing extra reaches here; an absent intent keeps the empty list and still shows
        // the fragment.
        if (playlistIds == null) {
            DialogHelper instance = DialogHelper.instance;
            String string = getString(R.string.somethingwentwrong_message);
            instance.showToast(this, string);
            finish();


        } else {

            Fragment playlistFragment = new PlaylistFragment().newInstance(0);
            Bundle bundle = new Bundle();
            bundle.putIntegerArrayList(AppConstants.IntentKeys.getPlaylistIdsArgKey(), playlistIds);
            // Both flags are set to true in the fragment's arguments together with the ids.
            bundle.putBoolean(AppConstants.IntentKeys.hideToolbarKey(), true);
            bundle.putBoolean(AppConstants.IntentKeys.exitAfterBackKey(), true);
            playlistFragment.setArguments(bundle);
            showFragment(playlistFragment, true);
        }
    }

}
