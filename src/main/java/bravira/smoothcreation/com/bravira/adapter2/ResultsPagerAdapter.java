/*
 * Turns a HomeModel's list of results into ViewPager pages, each built as a KaraokePageFragment.
 * The first result never gets a page: getCount reports one fewer page than there are results, and
 * getResult maps page i to result i + 1. Both the fragments and the page titles therefore come
 * from results 1 onward. buildFragment passes the result's section, section type, view type, data
 * items and next link, substituting empty strings for null text fields.
 */
package bravira.smoothcreation.com.bravira.adapter2;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import bravira.smoothcreation.com.bravira.karaokepage.KaraokePageFragment;
import bravira.smoothcreation.com.bravira.model.HomeModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ResultsPagerAdapter extends FragmentPagerAdapter {
    private HomeModel data;

    public ResultsPagerAdapter(HomeModel data, FragmentManager fm, Context context) {
        super(fm);
        this.data = data;
    }

    // Returns the result after the given position, falling back to the position itself at the end.
    public final HomeModel.Result getResult(int position) {
        HomeModel.Result result;
        List<HomeModel.Result> results = this.data.getResults();
        int size = results != null ? results.size() : 0;
        // With 4 results, pages 0 to 2 read results 1 to 3. The else branch is reached only when
        // position + 1 is at least the size.
        if (position + 1 < size) {
            result = results.get(position + 1);

        } else {
            results = this.data.getResults();
            result = results != null ? results.get(position) : null;
        }

        if (result == null) {
            // Throws a NullPointerException when the results list is null.
            Intrinsics.throwNpe();
        }

        return result;
    }

    @Override
    public Fragment getItem(int position) {
        return this.buildFragment(this.getResult(position));
    }

    @Override
    public int getCount() {
        List<HomeModel.Result> results = this.data.getResults();
        int size = results != null ? results.size() : 0;
        // For example, 4 results give 3 pages, while 0 or 1 result gives 0 pages.
        return size > 0 ? size - 1 : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        HomeModel.Result result = this.getResult(position);
        if (result != null) {
            String section = result.getSection();
            if (section != null) {

                title = section;

            } else {
                title = "";
            }

        } else {
            title = "";
        }

        return title;
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is POSITION_NONE, so after notifyDataSetChanged the pager treats every page as
        // removed and rebuilds its fragments.
        return -2;
    }

    private final Fragment buildFragment(HomeModel.Result result) {
        String value = result.getSection();
        String section = value != null ? value : "";
        value = result != null ? result.getSectionType() : null;
        String sectionType = value != null ? value : "";
        value = result != null ? result.getViewType() : null;
        String viewType = value != null ? value : "";
        List<HomeModel.Datum> items = result != null ? result.getData() : null;
        HomeModel.Links links = result != null ? result.getLinks() : null;
        String next = links != null ? links.getNext() : null;
        if (next == null) {

            next = "";
        }


        KaraokePageFragment kaFrag = new KaraokePageFragment();
        // A result without data throws a NullPointerException here instead of producing a page.
        if (items == null) {
            Intrinsics.throwNpe();
        }
        Fragment fragment = kaFrag.createInstance(section, sectionType, viewType, items, next);
        return fragment;
    }

}
