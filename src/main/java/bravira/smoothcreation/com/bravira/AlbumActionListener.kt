/*
 * Declares the per-row callbacks an adapter fires, each carrying the row's adapter position and
 * its ContentType, so that one screen can handle rows of several content kinds.
 */
package bravira.smoothcreation.com.bravira

import bravira.smoothcreation.com.bravira.helpers.AppConstants

/** Row actions of AlbumAdapter2 (downloaded entries): play, options, delete. */
interface AlbumActionListener {
    fun onKaraokeItemClick(position: Int, contentType: AppConstants.ContentType)

    fun onItemMenuClick(position: Int, contentType: AppConstants.ContentType)

    fun onItemSelected(position: Int, contentType: AppConstants.ContentType)

    fun onItemDeleteRequested(position: Int, contentType: AppConstants.ContentType)
}
