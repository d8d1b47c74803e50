/*
 * Callback contract for a home screen: it receives the title and menu flag, a loaded list of
 * HomeModel.Datum items with their layout manager, and loading-state changes.
 */
package bravira.smoothcreation.com.bravira.karaokepage;

import androidx.recyclerview.widget.RecyclerView;

import bravira.smoothcreation.com.bravira.model.HomeModel;

import java.util.List;

public interface HomeListener {
    void onTitleLoaded(String title,boolean showOptionsMenu);
    void onDataLoaded(List<HomeModel.Datum> data, String analyticsScreenName, String oldListName, String title, RecyclerView.LayoutManager layoutManager);
    void onLoadingChanged(boolean isLoading);
}
