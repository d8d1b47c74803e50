/*
 * Binds an artist's playlists into album-style rows. Each row shows the playlist name, the artist
 * name given to the adapter (the same for all rows) and the web artwork. A tap reports the row's
 * current adapter position. setPlaylists takes the top playlists out of an ArtistPlaylistModel and
 * redraws the whole list.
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
import bravira.smoothcreation.com.bravira.ItemActionListener
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppTools
import bravira.smoothcreation.com.bravira.model.ArtistPlaylistModel
import bravira.smoothcreation.com.bravira.model.PlaylistModel

/** The playlists tab of an artist page; a tap is reported as onContentPlay with ContentType.Playlist. */
class PlaylistAdapter(
    private val context: Context,
    private var playlists: List<PlaylistModel.Playlist>,
    private val listener: ItemActionListener,
    private val artistName: String
) : RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder>() {

    fun setPlaylists(model: ArtistPlaylistModel) {
        // When the model, its results or its topPlaylists are null, the current list stays, so a
        // model without playlists keeps the rows already shown rather than clearing them.
        playlists = model.results?.topPlaylists?.playlists ?: playlists
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = playlists.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder =
        PlaylistViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_album_item, parent, false))

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        val playlist = playlists[position]
        // playlist_name wins over playlistTitle; when both are null the title is blank, rather
        // than keeping the text of a recycled row.
        holder.titleView.text = playlist.playlist_name ?: playlist.playlistTitle ?: ""
        holder.artistView.text = artistName
        AppTools.instance.loadImage(context, playlist.artworkWeb ?: "", holder.artImage)
        // Playlists have no download or options action on this tab.
        holder.downloadButton.visibility = View.GONE
        holder.optionsButton.visibility = View.GONE
        // adapterPosition is read at click time, so it stays correct after rows above are inserted
        // or moved; it is NO_POSITION (-1) while the row is being removed.
        holder.container.setOnClickListener { listener.onContentPlay(holder.adapterPosition, AppConstants.ContentType.Playlist) }
    }

    class PlaylistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.art_playlistitem_title)
        val artistView: TextView = itemView.findViewById(R.id.art_playlistitem_artist)
        val downloadButton: ImageView = itemView.findViewById(R.id.iv_playlistitem_download)
        val optionsButton: ImageView = itemView.findViewById(R.id.iv_playlistitem_options)
        val artImage: ImageView = itemView.findViewById(R.id.iv_albumitem_art)
        val container: MaterialRippleLayout = itemView.findViewById(R.id.mrl_container_playlistitem)
    }
}
