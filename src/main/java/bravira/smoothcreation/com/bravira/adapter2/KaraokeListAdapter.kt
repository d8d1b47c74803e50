/*
 * Shows karaoke home-section rows (tracks, artists or genre tiles) in a RecyclerView and sends
 * taps to the dashboard activity, which plays songs, opens pages or starts downloads. The
 * adapter's construction-time sectionType and viewType settings pick one row type for the whole
 * list, and onCreateViewHolder inflates the matching layout and holder. onBindViewHolder fills
 * each holder from the shared dataList. Track rows read their download state from
 * DownloadIndexRepository. Artist rows send favourite changes through FavouriteManager. Any change
 * to the data, the selection, favourites or the download queue redraws the list with
 * notifyDataSetChanged.
 */
package bravira.smoothcreation.com.bravira.adapter2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.balysv.materialripple.MaterialRippleLayout
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import bravira.smoothcreation.com.bravira.ActionCallback
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.database.DownloadIndexRepository
import bravira.smoothcreation.com.bravira.fragments.ArtistInfoFragment
import bravira.smoothcreation.com.bravira.fragments.PlaylistFragment
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.Constants.FavouriteMode
import bravira.smoothcreation.com.bravira.helpers.AppConstants.KaraokeType
import bravira.smoothcreation.com.bravira.helpers.AppConstants.MediaType2
import bravira.smoothcreation.com.bravira.helpers.AppTools.instance as AppUtils
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.helpers.DownloadHelper
import bravira.smoothcreation.com.bravira.helpers.KaraokeOptionsDialog
import bravira.smoothcreation.com.bravira.helpers.SubscriptionGate.instance as SubscriptionGate
import bravira.smoothcreation.com.bravira.model.HomeModel
import bravira.smoothcreation.com.bravira.model.KaraokeDataContractor
import bravira.smoothcreation.com.bravira.model.MusicDataContractor
import bravira.smoothcreation.com.bravira.karaokepage.KaraokePageFragment
import bravira.smoothcreation.com.bravira.webserivces.FavouriteManager

/**
 * The context must be an Activity, because the init block and the options dialog cast it.
 * Navigation and playback also cast it to DashboardActivity, so those taps only work when the host
 * is that activity.
 */
class KaraokeListAdapter(
    mContext: Context,
    mData: List<HomeModel.Datum>,
    private var viewType: String,
    private var sectionType: String,
    private var showExtras: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), KaraokeOptionsDialog.OnPopupActionListener,
    DownloadHelper.DownloadCallback {
    private var context: Context = mContext
    /**
     * Holds the caller's list reference as given, without a copy. Positions passed to the click
     * handlers index into whichever list is current when the click fires.
     */
    private var dataList: List<HomeModel.Datum> = mData
    private val mrcViewType: Int
    private val mrViewType: Int
    private val sViewType: Int
    private val scViewType: Int
    /**
     * Returned for an unmatched viewType, and inflates the empty container layout.
     */
    private val unknownViewType = -1
    private var trackViewType: Int = 0
    private val artistViewType: Int
    /**
     * -1 means no row is highlighted, since no adapter position equals it.
     */
    private var selectedPosition: Int = -1
    /**
     * Overwritten by every onCreateViewHolder call, so it only ever points at the most recently
     * inflated row.
     */
    private var itemView: View? = null
    private val dbHelper: DownloadIndexRepository
    private val progressHelper: LoadingDialog
    private val playbackHelper: DownloadHelper
    /**
     * Fixes the numeric view types. Artist uses 99 so it cannot collide with the small viewType
     * codes.
     */
    init {
        artistViewType = 99
        trackViewType = 0
        mrcViewType = 1
        mrViewType = 2
        sViewType = 3
        scViewType = 5
        dbHelper = DownloadIndexRepository(context)
        progressHelper = LoadingDialog(context)
        AppUtils.getScreenWidth(this.context as Activity)
        // The adapter passes itself as the DownloadCallback, so download events come back to this
        // adapter.
        playbackHelper = DownloadHelper(context, this)
    }

    /**
     * The result depends only on the adapter's settings and not on position, so every row in one
     * list has the same type. sectionType takes priority over viewType. For example, sectionType
     * "artist" with viewType "mrc" gives 99, not 1. The comparisons are case-sensitive.
     */
    override fun getItemViewType(position: Int): Int {
        if (this.sectionType == "track") {
            return this.trackViewType
        }

        if (this.sectionType == "artist") {
            return this.artistViewType
        }

        return if (this.viewType == "mrc") {
            mrcViewType
        } else if (this.viewType == "sc") {
            scViewType
        } else if (this.viewType == "mr") {
            mrViewType
        } else if (this.viewType == "s") {
            sViewType
        } else unknownViewType
    }

    /**
     * The two "m" layouts (mrc, mr) both use TrackViewHolder, and the two "s" layouts (s, sc) both
     * use DetailViewHolder. They share one binder and differ only in the layout inflated.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, itemViewType: Int): RecyclerView.ViewHolder {
        if (itemViewType == this.trackViewType) {
            itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_karaoke_item, viewGroup, false)
            return RadioViewHolder(itemView!!)
        }
        if (itemViewType == this.artistViewType) {
            itemView =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_karaoke_artist, viewGroup, false)
            return ArtistViewHolder(itemView!!)
        }

        if (itemViewType == this.sViewType) {
            itemView =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_content_karaoke_s, viewGroup, false)
            return DetailViewHolder(itemView!!)
        }

        if (itemViewType == this.mrcViewType) {
            itemView =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_contentdata_karaoke_mrc, viewGroup, false)
            return TrackViewHolder(itemView!!)
        }

        if (itemViewType == this.mrViewType) {
            itemView =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_contentdata_karaoke_mr, viewGroup, false)
            return TrackViewHolder(itemView!!)
        }

        if (itemViewType == this.scViewType) {
            itemView =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_content_karaoke_sc, viewGroup, false)
            return DetailViewHolder(itemView!!)
        }

        itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_empty_container, viewGroup, false)
        return EmptyViewHolder(itemView!!)
    }

    /**
     * Branches on the holder's class rather than the view type, so each binding block must match
     * the holder that onCreateViewHolder built for that type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val datum = this.dataList[position]
        if (holder is TrackViewHolder) {

            // Any exception while binding a track tile is printed and swallowed, leaving that row
            // partly filled rather than crashing the list.
            try {
                holder.getTitle().text = datum.name
                holder.getArtist().visibility = View.GONE
                // Track tiles open a section page, not playback. openSectionItem derives artist or
                // genre from sectionType.
                holder.getRipple().setOnClickListener { openSectionItem(position, dataList) }
                datum.artworkWeb?.let { this.loadArtwork(it, holder.getArtwork()) }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (holder is RadioViewHolder) {
            holder.getTitle()?.text = datum.name ?: ""
            // Artwork is loaded only when both artworkWeb and the artwork view are present.
            holder.getArtwork()?.let { iv -> datum.artworkWeb?.let { this.loadArtwork(it, iv) } }
            // Tapping the row body hands the whole list and this position to playback, so the
            // player can continue from the tapped song.
            holder.getItemContainer()?.setOnClickListener { this.openKaraokeList(position, this.dataList) }
            // A missing karaokeId is looked up as 0. The stored entry's songTitle field is what
            // carries the download state compared below.
            val entry = this.dbHelper.findByContentIdAndType(datum.karaokeId ?: 0, AppConstants.MEDIA_TYPE_SONG)
            if (entry != null) {
                if (entry.songTitle.equals(AppConstants.DOWNLOAD_STATE_PENDING, ignoreCase = true)) {
                    // A pending download shows the spinner in place of the download button.
                    holder.getProgressBar()?.visibility = View.VISIBLE
                    holder.getDownloadButton()?.visibility = View.GONE
                } else if (entry.songTitle.equals(AppConstants.DOWNLOAD_STATE_COMPLETE, ignoreCase = true)) {
                    holder.getProgressBar()?.visibility = View.GONE
                    holder.getDownloadButton()?.visibility = View.VISIBLE
                    // A completed download swaps in the downloaded icon, and its click only shows
                    // a toast instead of starting another download.
                    holder.getDownloadButton()?.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_downloaded))
                    holder.getDownloadButton()?.setOnClickListener { DialogHelper.showToast(context, "Song Downloaded Already") }
                }
            } else {
                holder.getProgressBar()?.visibility = View.GONE
                holder.getDownloadButton()?.visibility = View.VISIBLE
                // Restores the icon captured from the layout. A recycled view may still show the
                // downloaded icon from an earlier row.
                holder.getDownloadButton()?.setImageDrawable(holder.defaultDownloadIcon)
                holder.getDownloadButton()?.setOnClickListener {
                    this.playSong(datum)
                    // The bounce plays on every tap, even when playSong stops at the subscription
                    // check.
                    YoYo.with(Techniques.Bounce).duration(500).playOn(holder.getDownloadButton())
                }
            }

            // Highlights only the row whose position equals selectedPosition. All other rows get a
            // transparent background, which also resets recycled views.
            holder.getContainer()?.setBackgroundColor(context.resources.getColor(if (position == selectedPosition) R.color.seventytransparentwhite else R.color.transparent))
            holder.getFavouriteButton()?.visibility = View.GONE
            holder.getMoreButton()?.setOnClickListener {
                // The dialog reports the user's choice back through onAction, because the adapter
                // is its listener.
                KaraokeOptionsDialog(context as Activity, datum, this, showExtras).show()
            }

            holder.getPlayButton()?.visibility = View.GONE
            holder.getStation()?.text = datum.artist ?: ""

        } else if (holder is ArtistViewHolder) {
            holder.getTitle()?.text = datum.name ?: ""
            holder.getArtwork()?.let { iv -> datum.artworkWeb?.let { this.loadArtwork(it, iv) } }

            holder.getItemContainer()?.setOnClickListener { this.openSectionItem(position, dataList) }

            // Null counts are treated as 0, and zero counts are left out of the subtitle.
            val k = datum.karaokeCount ?: 0
            val f = datum.kFavCount ?: 0
            // For example, k=12 and f=3 give "12 Tracks , 3 likes". With k=0 and f=3 the result is
            // "3 likes", with k=12 and f=0 it is "12 Tracks", and with both at 0 it is an empty
            // string.
            var text = if (k > 0) k.toString() + " Tracks" else ""
            text = if (f > 0) if (text.isEmpty()) f.toString() + " likes" else "$text , $f likes" else text
            holder.getStation()?.visibility = View.VISIBLE
            holder.getStation()?.text = text

            holder.getContainer()?.setBackgroundColor(context.resources.getColor(if (position == selectedPosition) R.color.seventytransparentwhite else R.color.transparent))
            // A null isFav is shown as not favourited.
            if (datum.isFav ?: false) {
                holder.getFavButton()
                    ?.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_favorite_check))
            } else {
                holder.getFavButton()?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_player_favourite))
            }

            if ((datum.kFavCount ?: 0) > 0) {
                holder.getFavCount()?.text = (datum.kFavCount ?: 0).toString()
            } else {
                holder.getFavCount()?.text = ""
            }

            holder.getMoreButton()?.setOnClickListener {
                val fragment = ArtistInfoFragment().newInstance()
                val args = Bundle()
                // artistId is force-unwrapped, so tapping the info button on an artist without an
                // id throws.
                args.putInt(AppConstants.getExtraArtistId(), datum.artistId!!)
                fragment.arguments = args
                (context as DashboardActivity).showFragment(fragment, true)
            }
            holder.getFavButton()?.setOnClickListener {
                // Reads the row again at click time, using the position captured when the row was
                // bound.
                val item = dataList[position]
                // A null isFav is treated as favourited here, so the request sends false for such
                // an item.
                val isFavourite = item.isFav ?: true
                // The loading dialog stays up until one of the two callbacks hides it.
                progressHelper.showLoading()
                FavouriteManager(context,
                    FavouriteMode.KaraokeArtist, item.artistId ?: -1, !isFavourite,
                    object : ActionCallback {
                        override fun onActionComplete(mode: FavouriteMode, extra: Any) {
                            progressHelper.hideLoading()
                            // On success the flag is flipped locally, and the new like count comes
                            // from the callback's extra value. A full redraw then updates the icon
                            // and the count label.
                            item.isFav = !(item.isFav ?: false)
                            item.kFavCount = extra as Int
                            notifyDataSetChanged()
                        }

                        override fun onActionFailed() {
                            // On failure only the dialog is dismissed, and the row keeps its
                            // previous favourite state.
                            progressHelper.hideLoading()
                        }
                    })

            }
        }
        else if (holder is DetailViewHolder) {
            holder.getTitle().text = datum.name
            // The large artwork is used here, while the other holders load artworkWeb through
            // loadArtwork.
            AppUtils.loadImage(this.context, datum.artWorkLarge.toString(), holder.getArtwork())
            // The container and the ripple both open the same section page, so a tap on either
            // area gives the same result.
            holder.getContainer().setOnClickListener { openSectionItem(position, dataList) }
            holder.getRipple().setOnClickListener { openSectionItem(position, dataList) }
        }
    }

    override fun getItemCount(): Int {
        return this.dataList.size
    }

    /**
     * Replaces the list reference and redraws. The old list object is left untouched.
     */
    fun setData(list: List<HomeModel.Datum>) {
        this.dataList = list
        notifyDataSetChanged()
    }

    /**
     * Requires the current list to be an ArrayList, or the cast throws. The old list is emptied in
     * place before the swap, so any other code holding that same list object also sees it cleared.
     */
    fun replaceData(list: List<HomeModel.Datum>) {
        (this.dataList as ArrayList<HomeModel.Datum>).clear()
        this.dataList = list
        notifyDataSetChanged()
    }

    private fun openKaraokeList(position: Int, trackList: List<HomeModel.Datum>) {
        // The contractor carries the start index and the full list, not just the tapped item.
        val bundle = KaraokeDataContractor(position, trackList)
        (this.context as DashboardActivity).playKaraoke(bundle)
    }

    /**
     * Pass -1, or any index outside the list, to clear the highlight. The whole list is redrawn
     * because the previously highlighted row is not tracked.
     */
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * The page type follows sectionType, ignoring case. Artist sections send artistId and all
     * other sections send genreId.
     */
    private fun openSectionItem(position: Int, trackList: List<HomeModel.Datum>) {
        val data = trackList[position]
        val f = KaraokePageFragment()
        val bundle = Bundle()
        val type = if (sectionType.equals("artist", ignoreCase = true)) KaraokeType.Artist else KaraokeType.Genre
        val contentId = if (sectionType.equals("artist", ignoreCase = true)) data.artistId ?: -1 else data.genreId ?: -1
        // A null id becomes -1, and any id of 0 or below shows a failure toast and opens nothing.
        // For example, a genre tile with a null genreId stops here.
        if (contentId <= 0) {
            DialogHelper.showToast(this.context, this.context.getString(R.string.proccess_failed_message))
            return
        }
        // These argument keys must match the ones KaraokePageFragment reads.
        bundle.putSerializable("karaoketype", type)
        bundle.putInt("content_id", contentId)
        bundle.putString("tag", data.name ?: "")
        f.arguments = bundle
        (this.context as DashboardActivity).showFragment(f, true)
    }

    private fun loadArtwork(url: String, imageView: ImageView) {
        // Shows the placeholder while loading. DiskCacheStrategy.RESOURCE caches the decoded image
        // on disk, so rebinding a recycled row does not decode it again.
        com.bumptech.glide.Glide.with(context).load(url).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.daamiplaceholder))
            .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)).into(imageView)
    }

    private fun playSong(data: HomeModel.Datum) {
        // Outside the free window, the tap only triggers the subscription check or prompt, and no
        // download starts from this tap.
        if (!SubscriptionGate.isWithinFreeWindow(context, MediaType2.Song)) {
            SubscriptionGate.checkAccessOrPrompt(context as Activity, MediaType2.Song)
            return
        }

        val name = data.name ?: ""

        // Builds a one-item contractor only so that the download call gets a fully built
        // SongContractor for this song.
        val lists = ArrayList<HomeModel.Datum>()
        lists.add(data)
        val contractor = buildContractor(lists)

        // Null download URLs are passed as empty strings and a null karaokeId as 0. Completion
        // comes back through this adapter's download callback.
        playbackHelper.downloadSong(
            data.download_reg ?: "", data.download_hd ?: "", data.karaokeId ?: 0, name, AppConstants.MEDIA_TYPE_SONG,
            contractor.songContractors!![0])
    }

    /**
     * Creates one SongContractor per item, in list order, turning nulls into "", 0 or false. The
     * player position is set to the first song, so an empty input gives an empty songContractors
     * list that callers must not index.
     */
    fun buildContractor(songLists: List<HomeModel.Datum>): MusicDataContractor {
        val musicData = MusicDataContractor()
        val songContractors = ArrayList<MusicDataContractor.SongContractor>()
        val count = songLists.size
        for (i in 0 until count) {
            val item = songLists[i]
            songContractors.add(
                musicData.SongContractor(item.name ?: "", item.artist ?: "", "", item.karaokeId ?: 0, 0,
                    item.streamReg ?: "", item.streamHd ?: "", item.streamLow ?: "", item.artWorkLarge ?: "", item.artworkWeb ?: "",
                    AppConstants.KARAOKE_CONTENT_TYPE, item.isFav ?: false, item.download_reg ?: "", item.download_hd ?: "", item.lyrics ?: ""))
        }
        musicData.currentPosition = 0
        musicData.songContractors = songContractors
        musicData.id = 0
        musicData.playerType = 0
        return musicData
    }

    /**
     * Every view is nullable and looked up by id, so bindings use safe calls and silently skip any
     * view a layout lacks.
     */
    inner class RadioViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val container: LinearLayout? = v.findViewById(R.id.container_radio_item_main)
        private val artwork: ImageView? = v.findViewById(R.id.iv_radioitem_artwork)
        private val title: TextView? = v.findViewById(R.id.tv_radio_item_title)
        private val favouriteButton: ImageView? = v.findViewById(R.id.iv_radio_favourite)
        private val playButton: ImageView? = null
        private val itemContainer: RelativeLayout? = v.findViewById(R.id.container_radio_item)
        private val station: TextView? = v.findViewById(R.id.tv_radio_item_station)
        private val moreButton: ImageView? = v.findViewById(R.id.iv_karoake_more)
        private val downloadButton: ImageView? = v.findViewById(R.id.iv_karaoke_download)
        private val progressBar: ProgressBar? = v.findViewById(R.id.pb_karaoke_download_progress)
        /**
         * Read once when the holder is created, before any binding changes the drawable. This
         * gives the layout's original icon for restoring on recycled views.
         */
        val defaultDownloadIcon = downloadButton?.drawable

        fun getContainer(): LinearLayout? {
            return container
        }

        fun getItemContainer(): RelativeLayout? {
            return itemContainer
        }

        fun getArtwork(): ImageView? {
            return artwork
        }

        fun getFavouriteButton(): ImageView? {
            return favouriteButton
        }

        fun getDownloadButton(): ImageView? {
            return downloadButton
        }

        fun getPlayButton(): ImageView? {
            return playButton
        }

        fun getMoreButton(): ImageView? {
            return moreButton
        }

        fun getProgressBar(): ProgressBar? {
            return progressBar
        }

        fun getStation(): TextView? {
            return station
        }

        fun getTitle(): TextView? {
            return title
        }
    }

    /**
     * Reuses the track row's container, artwork, title and station ids, and adds favourite and
     * artist-info controls.
     */
    inner class ArtistViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val container: LinearLayout? = v.findViewById(R.id.container_radio_item_main)
        private val artwork: ImageView? = v.findViewById(R.id.iv_radioitem_artwork)
        private val title: TextView? = v.findViewById(R.id.tv_radio_item_title)
        private val itemContainer: RelativeLayout? = v.findViewById(R.id.container_radio_item)
        private val station: TextView? = v.findViewById(R.id.tv_radio_item_station)
        private val favButton: ImageView? = v.findViewById(R.id.iv_karaoke_fav)
        private val moreButton: ImageView? = v.findViewById(R.id.iv_karoake_artistinfo)
        private val favCount: TextView? = v.findViewById(R.id.tv_karaoke_artist_fav_count)

        init {
            v.findViewById<ProgressBar>(R.id.pb_karaoke_download_progress)
        }

        fun getContainer(): LinearLayout? {
            return container
        }

        fun getItemContainer(): RelativeLayout? {
            return itemContainer
        }

        fun getArtwork(): ImageView? {
            return artwork
        }

        fun getMoreButton(): ImageView? {
            return moreButton
        }

        fun getFavButton(): ImageView? {
            return favButton
        }

        fun getFavCount(): TextView? {
            return favCount
        }

        fun getStation(): TextView? {
            return station
        }

        fun getTitle(): TextView? {
            return title
        }
    }

    /**
     * The fields are non-null, so inflating a layout without these ids throws when the holder is
     * created. Both the mrc and mr layouts must define them.
     */
    inner class TrackViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val artwork: ImageView = v.findViewById(R.id.ivAlbumArt_contentdata_mr)
        private val title: TextView = v.findViewById(R.id.tvtitle_contentdata_mr)
        private val artist: TextView = v.findViewById(R.id.tvartist_contentdata_mr)
        private val ripple: MaterialRippleLayout = v.findViewById(R.id.mrl_contentdata_mr)

        fun getArtwork(): ImageView {
            return artwork
        }

        fun getRipple(): MaterialRippleLayout {
            return ripple
        }

        fun getArtist(): TextView {
            return artist
        }

        fun getTitle(): TextView {
            return title
        }
    }

    /**
     * Shared by the s and sc layouts, which must both define all four ids.
     */
    inner class DetailViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val ripple: MaterialRippleLayout = v.findViewById(R.id.mrl_contentdetail_detailitem)
        private val artwork: ImageView = v.findViewById(R.id.ivAlbumArt_contentdetail)
        private val title: TextView = v.findViewById(R.id.tvtitle_contentdetail_s)
        private val container: LinearLayout = v.findViewById(R.id.container_detailitem)

        fun getTitle(): TextView {
            return title
        }

        fun getContainer(): LinearLayout {
            return container
        }

        fun getArtwork(): ImageView {
            return artwork
        }

        fun getRipple(): MaterialRippleLayout {
            return ripple
        }
    }

    inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            val emptyContainer: LinearLayout = itemView.findViewById(R.id.emptyContainer)
        }
    }

    /**
     * Handles the options dialog's choices by comparing the method string to AppConstants values.
     * The first matching branch returns, so later checks for the same constant are skipped.
     */
    override fun onAction(method: String, musicDataContractor: HomeModel.Datum) {
        if (method == AppConstants.PLAYLIST_PLAY_DIRECT) {
            val list = ArrayList<HomeModel.Datum>()
            list.add(musicDataContractor)
            (this.context as DashboardActivity).playPlaylist(musicDataContractor)
            return
        }
        if (method == AppConstants.PLAYLIST_PLAY_QUEUED) {
            val list = ArrayList<HomeModel.Datum>()
            list.add(musicDataContractor)
            (this.context as DashboardActivity).playKaraokeItem(musicDataContractor)
            return
        }
        if (method == AppConstants.PLAYLIST_ADD_TO) {
            // Only when showExtras is set, the karaoke player helper gets a back-press call before
            // the playlist page opens.
            if (showExtras) {
                val helper = (this.context as DashboardActivity).karaokePlayerHelper
                helper?.handleBackPressed()
            }
            val data = ArrayList<Int>()
            // Sends a one-element id list, using -5 when karaokeId is null.
            data.add(musicDataContractor.karaokeId ?: -5)
            val fragment = PlaylistFragment().newInstance(1)
            val bundle = Bundle()
            bundle.putInt("TAB", 1)
            bundle.putBoolean(AppConstants.EXTRA_PLAYLIST_FLAG, false)
            bundle.putIntegerArrayList(AppConstants.getExtraContentList(), data)
            fragment?.arguments = bundle
            (this.context as DashboardActivity).showFragment(fragment, true)
            return
        }

        if (method == AppConstants.PLAYLIST_FAVOURITE_SONG) {
            try {
                // Finds the row by equality with the item from the dialog. If it is absent,
                // indexOf returns -1, and the resulting exception is printed and ignored.
                val index = this.dataList.indexOf(musicDataContractor)
                this.dataList[index].isFav = musicDataContractor.isFav
                notifyDataSetChanged()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return
        }

        // Never reached: this method is already handled by the second check above
        if (method == AppConstants.PLAYLIST_PLAY_QUEUED) {
            val list = ArrayList<HomeModel.Datum>()
            list.add(musicDataContractor)
            (this.context as DashboardActivity).playKaraokeItem(musicDataContractor)
            return
        }
    }

    /**
     * Redraws every row, so download-state rows re-read the repository and switch between the
     * spinner, the download icon and the downloaded icon.
     */
    override fun onQueueChanged() {
        notifyDataSetChanged()
    }

}
