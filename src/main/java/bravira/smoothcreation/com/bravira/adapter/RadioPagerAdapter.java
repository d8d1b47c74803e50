/*
 * Supplies three fixed pages for a radio pager, titled by position. Each page is a new
 * RadioFragment2 whose arguments carry its position and the whole radio list. The fragment reads
 * those arguments to decide what to show.
 */
package bravira.smoothcreation.com.bravira.adapter;

import android.os.Bundle;

import bravira.smoothcreation.com.bravira.fragments.RadioFragment2;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.model.RadioModel;

import java.io.Serializable;
import java.util.List;

public class RadioPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    private List<RadioModel.Datum> radios;

    public RadioPagerAdapter(androidx.fragment.app.FragmentManager fm, List<RadioModel.Datum> radios) {
        super(fm);
        this.radios = radios;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        String radioTitle = "";

        // Only positions 0 to 2 have titles; any other position gets an empty title.
        switch (position) {

            case 0:
                radioTitle = "Daami Radio";
                break;
            case 1:
                radioTitle = "Stations";
                break;
            case 2:
                radioTitle = "Favourites";
                break;
        }

        return radioTitle;
    }

    @Override
    public int getCount() {

        // Fixed at three, matching the titled cases above, whatever the size of the radio list.
        return 3;
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {

        // Builds a fresh fragment on every call, so its state comes only from this arguments
        // bundle.
        androidx.fragment.app.Fragment fragment = RadioFragment2.Factory.newInstance();
        Bundle arguments = new Bundle();
        arguments.putInt(AppConstants.IntentKeys.getPositionKey(), position);
        // The cast throws ClassCastException unless the list's runtime class implements
        // Serializable.
        arguments.putSerializable(AppConstants.IntentKeys.getRadioListKey(),
                (Serializable) radios);
        fragment.setArguments(arguments);

        return fragment;
    }
}
