/*
 * Shows the songs held by a MusicDataContractor. Its currentPosition picks the row painted with
 * the highlight colour, and every other row gets a transparent background. setMusicData swaps in a
 * new queue, and refresh redraws all rows, for example after the current position changes, since
 * the adapter keeps no selection of its own. Row, options and download taps go to a
 * SongActionListener with the position from bind time.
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
import bravira.smoothcreation.com.bravira.SongActionListener
import bravira.smoothcreation.com.bravira.helpers.AppTools
import bravira.smoothcreation.com.bravira.model.MusicDataContractor

/** The player's queue: one row per song of the current MusicDataContractor, the playing one highlighted. */
class QueueAdapter(
    private val context: Context,
    private var musicData: MusicDataContractor?,
    private val listener: SongActionListener
) : RecyclerView.Adapter<QueueAdapter.QueueViewHolder>() {

    fun setMusicData(musicData: MusicDataContractor?) {
        this.musicData = musicData
        notifyDataSetChanged()
    }

    fun refresh() = notifyDataSetChanged()

    /**
     * A null contractor or a null song list yields zero rows.
     */
    override fun getItemCount(): Int = musicData?.songContractors?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QueueViewHolder =
        QueueViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_playlistitem, parent, false))

    override fun onBindViewHolder(holder: QueueViewHolder, position: Int) {
        // If the data is cleared between the count and the bind, the holder keeps whatever it
        // showed before.
        val song = musicData?.songContractors?.get(position) ?: return
        holder.titleView.text = song.songTitle ?: ""
        holder.artistView.text = song.songArtist ?: ""
        AppTools.instance.loadImage(context, song.artworkS ?: "", holder.artView)
        // Both branches set a colour because holders are recycled; without the transparent reset,
        // a row reused from the highlighted one would stay highlighted.
        holder.itemView.setBackgroundColor(context.resources.getColor(
            if (position == musicData?.currentPosition) R.color.seventytransparentwhite else R.color.transparent))
        holder.container.setOnClickListener { listener.onItemClick(position) }
        holder.optionsButton.setOnClickListener { listener.onOptionsClick(position) }
        holder.downloadButton.setOnClickListener { listener.onDownloadClick(position) }
    }

    class QueueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: MaterialRippleLayout = itemView.findViewById(R.id.mrl_container_playlistitem)
        val titleView: TextView = itemView.findViewById(R.id.art_playlistitem_title)
        val artistView: TextView = itemView.findViewById(R.id.art_playlistitem_artist)
        val artView: ImageView = itemView.findViewById(R.id.iv_playlistitem_albumart)
        val downloadButton: ImageView = itemView.findViewById(R.id.iv_playlistitem_download)
        val optionsButton: ImageView = itemView.findViewById(R.id.iv_playlistitem_options)
    }
}
