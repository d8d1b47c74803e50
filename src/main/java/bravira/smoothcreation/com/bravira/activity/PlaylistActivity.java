package bravira.smoothcreation.com.bravira.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.j.a.p;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.fragments.PlaylistFragment;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;

import java.util.ArrayList;

/*
 * This activity shows the playlists passed to it
 */
public final class PlaylistActivity extends androidx.appcompat.app.d_2 {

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

    public final void showFragment(b.j.a.d_2 fragment, boolean addToBackStack) {
        p fragmentTransaction;
        if (addToBackStack) {
            fragmentTransaction = e().a();
            fragmentTransaction.a(R.id.fl_playlist, fragment);
            fragmentTransaction.a(fragment.getTag());
        } else {
            fragmentTransaction = e().a();
            fragmentTransaction.a(R.id.fl_playlist, fragment);
        }

        fragmentTransaction.a();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.Companion.prepareActivity(this);

        setContentView(R.layout.activity_playlist);
        setupToolbar();
        playlistIds = new ArrayList();
        if (getIntent() != null) {
            playlistIds = getIntent().getIntegerArrayListExtra(AppConstants.IntentKeys.getPlaylistIdsExtraKey());
        }


        if (playlistIds == null) {
            DialogHelper instance = DialogHelper.instance;
            String string = getString(R.string.somethingwentwrong_message);
            instance.showToast(this, string);
            finish();


        } else {

            b.j.a.d_2 playlistFragment = PlaylistFragment.newInstance(new PlaylistFragment(), 0, 1, (Object) null);
            Bundle bundle = new Bundle();
            bundle.putIntegerArrayList(AppConstants.IntentKeys.getPlaylistIdsArgKey(), playlistIds);
            bundle.putBoolean(AppConstants.IntentKeys.getPlaylistModeKey(), true);
            bundle.putBoolean(AppConstants.IntentKeys.getStandaloneModeKey(), true);
            playlistFragment.setArguments(bundle);
            showFragment(playlistFragment, true);
        }
    }

}
