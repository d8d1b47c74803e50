package bravira.smoothcreation.com.bravira

import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.Constants

/**
 * Row actions of FavContentAdapter (by favourite mode) and RelatedContentAdapter (by content type);
 * each screen overrides the set its adapter calls.
 */
interface ContentListener {
    fun openItem(position: Int, mode: Constants.FavouriteMode) {}

    fun showSongMenu(position: Int, contentType: Constants.FavouriteMode) {}

    fun onDownloadRequested(position: Int, contentType: Constants.FavouriteMode) {}

    fun onEmpty() {}

    fun onItemClick(position: Int, contentType: AppConstants.ContentType2) {}

    fun onMoreClick(position: Int, contentType: AppConstants.ContentType2) {}

    fun onDownloadClick(position: Int, contentType: AppConstants.ContentType2) {}
}
