/*
 * Lists the user's playlists by title and forwards taps on the row, its edit icon and its delete
 * icon to a PlaylistActionListener, passing the bound playlist object. The list may be null, in
 * which case the adapter shows no rows. setPlaylists replaces the list wholesale and redraws every
 * row.
 */
package bravira.smoothcreation.com.bravira.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.balysv.materialripple.MaterialRippleLayout
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.model.PlaylistModel

/** The user's own playlists, each with edit and delete buttons. */
class PlaylistAdapter2(
    private val context: Context,
    private var playlists: List<PlaylistModel.Playlist>?,
    private val listener: PlaylistActionListener
) : RecyclerView.Adapter<PlaylistAdapter2.Playlist2ViewHolder>() {

    /**
     * Callbacks the hosting screen implements; the playlist argument is nullable because the
     * adapter's list is.
     */
    interface PlaylistActionListener {
        fun onPlaylistEdit(playlist: PlaylistModel.Playlist?)
        fun onPlaylistDelete(playlist: PlaylistModel.Playlist?)
        fun onPlaylistClick(playlist: PlaylistModel.Playlist?, position: Int)
    }

    fun setPlaylists(playlists: List<PlaylistModel.Playlist>) {
        this.playlists = playlists
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = playlists?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Playlist2ViewHolder =
        Playlist2ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_playlist2_item, parent, false))

    override fun onBindViewHolder(holder: Playlist2ViewHolder, position: Int) {
        // The click lambdas capture this playlist and the position at bind time, so they refer to
        // the row as it was when it was last bound.
        val playlist = playlists?.get(position)
        // A null title shows as blank, so a recycled row never keeps an old name.
        holder.titleView.text = playlist?.playlistTitle ?: ""
        holder.container.setOnClickListener { listener.onPlaylistClick(playlist, position) }
        holder.editButton.setOnClickListener { listener.onPlaylistEdit(playlist) }
        holder.deleteButton.setOnClickListener { listener.onPlaylistDelete(playlist) }
    }

    class Playlist2ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: MaterialRippleLayout = itemView.findViewById(R.id.mrl_playlist2item)
        val titleView: TextView = itemView.findViewById(R.id.tv_playlistitem2_title)
        val editButton: ImageView = itemView.findViewById(R.id.iv_playlist2_edit)
        val deleteButton: ImageView = itemView.findViewById(R.id.iv_playlist2_delete)
    }
}
