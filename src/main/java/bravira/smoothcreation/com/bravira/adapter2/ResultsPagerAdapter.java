package bravira.smoothcreation.com.bravira.adapter2;

import android.content.Context;

import b.j.a.d_2;
import b.j.a.i_2;
import b.j.a.m;

import bravira.smoothcreation.com.bravira.karaokepage.KaraokePageFragment;
import bravira.smoothcreation.com.bravira.model.HomeModel;

import f.o.b.f_2;

import java.util.List;

/**
 * One page per result except the first, so page n shows result n + 1.
 */
public final class ResultsPagerAdapter extends m {
    private HomeModel data;

    public ResultsPagerAdapter(HomeModel data, i_2 fm, Context context) {
        super(fm);
        this.data = data;
    }

    // Returns the result after the given position, falling back to the position itself at the end.
    public final HomeModel.Result getResult(int position) {
        HomeModel.Result result;
        List<HomeModel.Result> results = this.data.getResults();
        int size = results != null ? results.size() : 0;
        // For example, with 4 results getCount is 3 and positions 0..2 map to results 1..3. The
        // fallback runs only when position + 1 reaches the list size.
        if (position + 1 < size) {
            result = results.get(position + 1);

        } else {
            results = this.data.getResults();
            result = results != null ? results.get(position) : null;
        }

        if (result == null) {
            f_2.a();
        }

        return result;
    }

    @Override
    public d_2 getItem(int position) {
        return this.buildFragment(this.getResult(position));
    }

    @Override
    public int getCount() {
        List<HomeModel.Result> results = this.data.getResults();
        int size = results != null ? results.size() : 0;
        // The first result gets no page, so 5 results give 4 pages.
        return size - 1;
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
        return -2;
    }

    /**
     * A missing section, section type, view type or next link becomes an empty string before the
     * page fragment is built.
     */
    private final d_2 buildFragment(HomeModel.Result result) {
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
        if (items == null) {
            f_2.a();
        }
        d_2 fragment = kaFrag.createInstance(section, sectionType, viewType, items, next);
        return fragment;
    }

}
