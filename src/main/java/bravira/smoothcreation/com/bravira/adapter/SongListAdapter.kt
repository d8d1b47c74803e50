package bravira.smoothcreation.com.bravira.adapter

import android.content.Context
import bravira.smoothcreation.com.bravira.SongActionListener
import bravira.smoothcreation.com.bravira.model.PlaylistInfoModel

/** The songs of a user playlist: the song list of PlaylistAdapter3, with setAllSelected for its select-all box. */
class SongListAdapter(context: Context, songs: List<PlaylistInfoModel.Song>, listener: SongActionListener) :
    PlaylistAdapter3(context, songs, listener) {
    fun setAllSelected(selected: Boolean) = selectAll(selected)
}
