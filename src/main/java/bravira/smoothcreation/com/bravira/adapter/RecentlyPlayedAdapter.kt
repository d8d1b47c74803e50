/*
 * Shows recently played entries as tiles with artwork and a title, and turns a tap on a tile into
 * playback of the whole list. onCreateViewHolder inflates each tile, and ViewHolder looks up its
 * image, title and ripple views. onBindViewHolder fills those views from the entity at that
 * position and wires the ripple click to playFrom. playFrom rebuilds a queue from every entity in
 * list order and hands it to the hosting activity, so the adapter must be created with a
 * DashboardActivity as its context.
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
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.database.RecentlyPlayedEntity
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppTools.instance as AppUtils
import bravira.smoothcreation.com.bravira.model.MusicDataContractor

class RecentlyPlayedAdapter(
    private val context: Context,
    private val entities: List<RecentlyPlayedEntity>
) : RecyclerView.Adapter<RecentlyPlayedAdapter.ViewHolder>() {

    /**
     * Holds only the most recently inflated tile, because each onCreateViewHolder call overwrites
     * it.
     */
    private var inflatedView: View? = null

    // Builds a playlist from all recently played entries and starts playback at the given position.
    fun playFrom(position: Int) {
        val contractor = MusicDataContractor()
        val songContractors = ArrayList<MusicDataContractor.SongContractor>()

        // Null text fields become empty strings, so every entity yields one SongContractor. The
        // queue therefore has the same order and size as entities, which lets one position index
        // both.
        for (songData in entities) {
            val sc = contractor.SongContractor(
                songData.title ?: "",
                songData.artist ?: "",
                songData.album ?: "",
                songData.songId,
                songData.playCount,
                songData.imageUrl ?: "",
                songData.thumbnailUrl ?: "",
                songData.downloadUrl ?: "",
                songData.genre ?: "",
                songData.language ?: "",
                AppConstants.IntentKeys.songSource(),
                songData.isFavourite,
                songData.coverUrl ?: "",
                songData.quality ?: "",
                songData.streamUrl ?: ""
            )
            songContractors.add(sc)
        }

        // Example: tapping the third tile passes position 2, so currentPosition is 2 and id is the
        // songId of entities[2].
        contractor.currentPosition = position
        contractor.id = entities[position].songId
        contractor.songContractors = songContractors

        // Throws ClassCastException if the adapter was built with any context other than a
        // DashboardActivity.
        val dashContext = context as DashboardActivity
        dashContext.playMusic(contractor)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val songData = entities[position]
        // Artwork is loaded from the genre field, not from imageUrl or thumbnailUrl.
        AppUtils.loadImage(context, songData.genre, holder.ivAlbumArt)
        holder.tvName.text = songData.title
        // The position is captured at bind time, and the listener is replaced each time the holder
        // is rebound.
        holder.rippleLayout.setOnClickListener {
            playFrom(position)
        }
    }

    override fun getItemCount(): Int {
        return entities.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.layout_contentdata_recentlyplayed, parent, false)
        return ViewHolder(inflatedView!!)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAlbumArt: ImageView = itemView.findViewById(R.id.ivAlbumArt_contentdata_s)
        val tvName: TextView = itemView.findViewById(R.id.tvtitle_contentdata_s)
        val rippleLayout: MaterialRippleLayout = itemView.findViewById(R.id.mrl_contentdata_s)
    }
}
