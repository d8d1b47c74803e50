package bravira.smoothcreation.com.bravira

import bravira.smoothcreation.com.bravira.helpers.AppConstants

/** Row actions of the artist tab adapters (PlaylistSongAdapter, AlbumAdapter, PlaylistAdapter). */
interface ItemActionListener {
    fun onContentPlay(position: Int, contentType: AppConstants.ContentType)

    fun onContentOptions(position: Int, contentType: AppConstants.ContentType)

    fun onContentDownload(position: Int, contentType: AppConstants.ContentType)

    fun onDataEmpty() {}
}
