/*
 * Shows the detail screen for one album or playlist: it loads the item's header data and song list
 * from the server, then lets the user play, queue, download, share or favourite the songs. The
 * fragment arguments give the content id, its type and whether the host is the player or the
 * dashboard activity; that host flag decides, in every navigation and playback call, which
 * activity the context is cast to. onCreateView binds views and helpers first, then picks a
 * request URL from the section type, and loadDetails fills the shared fields songs, playlistInfo,
 * title and favourite. Later taps build a MusicDataContractor from those fields and hand it to the
 * host activity. The list adapter reports multi-selection back through checkedItems, which the
 * queue and add-to-playlist actions read.
 */
package bravira.smoothcreation.com.bravira.fragments

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import bravira.smoothcreation.com.bravira.ActionCallback
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.ShareLinkCallback
import bravira.smoothcreation.com.bravira.SongActionListener
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.activity.PlayerActivity
import bravira.smoothcreation.com.bravira.adapter.PlaylistAdapter3
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppConstants.SectionType
import bravira.smoothcreation.com.bravira.helpers.Constants.FavouriteMode
import bravira.smoothcreation.com.bravira.helpers.AppConstants.MediaType2
import bravira.smoothcreation.com.bravira.helpers.AppConstants.PlayerEvent
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.helpers.DeepLinkHandler
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.helpers.DownloadHelper
import bravira.smoothcreation.com.bravira.helpers.SongOptionDialog
import bravira.smoothcreation.com.bravira.helpers.SubscriptionGate
import bravira.smoothcreation.com.bravira.model.MusicDataContractor
import bravira.smoothcreation.com.bravira.model.PlaylistInfoModel
import bravira.smoothcreation.com.bravira.services.MiniPlayerController
import bravira.smoothcreation.com.bravira.webserivces.ContentDetailFetcher
import bravira.smoothcreation.com.bravira.webserivces.FavouriteManager

class MediaContentDetailFragment : Fragment(), View.OnClickListener, SongActionListener, MiniPlayerController.Callback, PlaylistAdapter3.PlaylistSelectionListener, SongOptionDialog.SongMenuListener, ActionCallback, DownloadHelper.DownloadCallback {
    /**
     * Album id from the last loaded response; buildContractor uses it for any song that has no
     * albumId of its own.
     */
    private var albumId: Int? = 0
    /**
     * Selection reported by the adapter, keyed by song position in songs. It is set to an empty
     * array in onCreateView and replaced on each selection callback.
     */
    private var checkedItems: SparseBooleanArray? = null
    private var rootView: View? = null
    var albumArtView: ImageView? = null
        private set
    private var contentId: Int? = 0
    private var contentType: String? = null
    private var title: String? = null
    /**
     * Favourite state of the whole album or playlist. It is set from the response and flipped in
     * onActionComplete, and requestFavourite sends it to FavouriteManager.
     */
    private var favourite: Boolean? = false
    private var backButton: ImageView? = null
    var toolbarTitle: TextView? = null
        private set
    private var shareButton: ImageView? = null
    var favoriteButton: ImageView? = null
        private set
    private var playAllButton: ImageView? = null
    private var downloadButton: ImageView? = null
    private var optionsButton: ImageView? = null
    var adapter: PlaylistAdapter3? = null
        private set
    /**
     * Chooses the host activity: true casts context to PlayerActivity, false to DashboardActivity.
     * Each navigation branch relies on this matching the real host.
     */
    private var fromPlayer: Boolean? = false
    var progressLoader: LoadingDialog? = null
        private set
    private var layoutManager: LinearLayoutManager? = null
    /**
     * True while a detail request is in flight. loadDetails sets it, and both the success and
     * error callbacks clear it.
     */
    private var loading: Boolean = false
    private var musicService: MiniPlayerController? = null
    private var actionHelper: DownloadHelper? = null
    private var shareHelper: DeepLinkHandler? = null
    /**
     * Song list from the last successful load. Adapter positions, checkedItems keys and
     * buildContractor indexes all refer to this list's order.
     */
    var songs: List<PlaylistInfoModel.Song>? = null
    private var playlistInfo: PlaylistInfoModel? = null
    private var requestUrl: String? = null
    var gson: Gson? = null
        private set
    private var songsList: RecyclerView? = null
    private var queueContainer: LinearLayout? = null
    private var queueButton: TextView? = null
    private var playlistQueueButton: TextView? = null
    private var queueCountView: TextView? = null
    private var queueCloseButton: ImageView? = null
    private var selectAllBox: CheckBox? = null
    private var albumCountView: TextView? = null

    /**
     * Re-sends the current song list to the adapter 200 ms after a queue change. The Runnable
     * reads songs when it runs, so a list replaced during the delay is the one shown. Handler()
     * binds to the looper of the calling thread.
     */
    override fun onQueueChanged() {
        if (adapter != null) {
            Handler().postDelayed({
                adapter?.setSongs(songs)
            }, 200)
        }
    }

    private val loadListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val visibleItemCount = layoutManager?.childCount
            val totalItemCount = layoutManager?.itemCount
            val pastVisiblesItems = layoutManager?.findLastVisibleItemPosition()
            // End of the list reached while not already loading
            if (visibleItemCount!! + pastVisiblesItems!! >= totalItemCount!! && pastVisiblesItems >= 0 && totalItemCount >= 4) {
                if (!loading) {
                    clearState()
                }
            }
        }
    }

    private fun clearState() {}

    /**
     * Needs requestUrl already set by loadAlbum or loadPlaylist, and needs gson and progressLoader
     * created by bindViews. The progress dialog is shown here and hidden in both callbacks, so it
     * is never left up after a reply.
     */
    private fun loadDetails() {
        loading = true
        setProgressVisible(true)

        ContentDetailFetcher(context!!, requestUrl!!, object : ContentDetailFetcher.ContentCallback {
            override fun onSuccess(response: com.google.gson.JsonObject?) {
                setProgressVisible(false)
                loading = false
                // Reset before parsing, so the old value does not remain if parsing fails part way
                // through.
                favourite = false
                try {
                    playlistInfo = gson?.fromJson(response, PlaylistInfoModel::class.java)

                    AppUtils.instance.loadImage(context!!, playlistInfo?.results?.artworklarge.toString(), albumArtView as View)
                    title = playlistInfo?.results?.playlistTitle
                    toolbarTitle?.text = title

                    favourite = playlistInfo?.results?.isFavourite
                    // A response without isFavourite leaves favourite null, and the !! here
                    // throws. The general catch below turns that into the generic error toast and
                    // skips the song update.
                    if (favourite!!) {
                        favoriteButton?.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_favorite_check))
                    } else {
                        favoriteButton?.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_player_favourite))
                    }
                    val songcount: String = playlistInfo?.results?.noTracks ?: ""
                    val favcount: String = playlistInfo?.results?.noFav ?: ""
                    albumId = playlistInfo?.results?.albumId

                    // Builds the count line. For example, noTracks "12" and noFav "3" give "12
                    // Songs , 3 Favourites", and noTracks "12" with an empty noFav gives "12
                    // Songs".
                    var textVal = ""
                    if (songcount.isNotEmpty() && favcount.isNotEmpty()) {
                        textVal = "$songcount Songs" + " , " + "$favcount Favourites"
                    } else if (songcount.isEmpty()) {
                        textVal = "$favcount Favourites"
                    } else if (favcount.isNotEmpty()) {
                        albumCountView?.visibility = View.GONE
                    } else {
                        textVal = "$songcount Songs"
                    }

                    albumCountView?.text = textVal

                    songs = playlistInfo?.results?.songs
                    // Only this call passes the list to the adapter. The header fields above are
                    // already applied even if this step is never reached.
                    updateSongs(songs)
                } catch (e: com.google.gson.JsonParseException) {
                    e.printStackTrace()
                    DialogHelper.showToast(context!!, getString(R.string.parse_error))
                } catch (e: Exception) {
                    DialogHelper.showToast(context!!, getString(R.string.somethingwentwrong_message))
                    e.printStackTrace()
                }
            }

            override fun onError() {
                setProgressVisible(false)
                loading = false
            }
        })
    }

    /**
     * Does nothing until bindViews has created the adapter. Otherwise it selects or clears every
     * row to match the checkbox's new checked state.
     */
    private fun toggleSelectAll() {
        val adapter: PlaylistAdapter3 = adapter ?: return
        adapter.selectAll(selectAllBox?.isChecked!!)
    }

    /**
     * Collects the song ids of the selected rows and opens PlaylistFragment with them, so the user
     * can add them to a playlist. Any failure, such as a null list or an out-of-range position, is
     * caught and only printed.
     */
    fun openSelectedSongs() {
        try {
            val selectedSongs = ArrayList<Int>()
            val selectionSize: Int = songs!!.size
            if (selectionSize > 0) {
                if (checkedItems!!.size() > 0) {
                    // Each key in checkedItems is used as a song position; the boolean stored with
                    // the key is not read. A song with no id is added as 0.
                    for (i in 0 until checkedItems!!.size()) {
                        val position = checkedItems?.keyAt(i) as Int
                        val songTemp = songs?.get(position)
                        selectedSongs.add(songTemp?.songId ?: 0)
                    }
                }
            }
            if (selectedSongs.size > 0) {
                val fragment = PlaylistFragment().newInstance()
                val args = Bundle()
                args.putIntegerArrayList(AppConstants.KEY_SONG_IDS, selectedSongs)
                args.putBoolean(AppConstants.KEY_FROM_PLAYER, fromPlayer ?: false)
                fragment.arguments = args
                if (fromPlayer!!) {
                    (context as PlayerActivity).showFragment(fragment, true)
                } else {
                    (context as DashboardActivity).showFragment(fragment, true)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Turns the selected rows into a contractor with currentPosition 0 and sends it to the host
     * with ACTION_ADD_TO_QUEUE. It then clears the selection, hides the selection bar and unchecks
     * select-all.
     */
    fun addSelectedToQueue() {
        try {
            val contractor = MusicDataContractor()
            val selectedSongs = ArrayList<MusicDataContractor.SongContractor>()
            val selectionSize: Int = songs!!.size
            if (selectionSize > 0) {
                if (checkedItems!!.size() > 0) {
                    for (i in 0 until checkedItems!!.size()) {
                        val position = checkedItems?.keyAt(i) as Int
                        val songTemp = songs?.get(position)
                        selectedSongs.add(contractor.SongContractor(songTemp?.title
                                ?: "", songTemp?.artist ?: "", songTemp?.albumName ?: "", songTemp?.songId ?: 0, songTemp?.albumId ?: 0, songTemp?.streamRegular
                                ?: "", songTemp?.streamHd ?: "", songTemp?.streamLow
                                ?: "", songTemp?.artworkLarge ?: "", songTemp?.artwork ?: ""
                                , AppConstants.SONG_MEDIA_TYPE, songTemp?.isFav!!, songTemp.download_reg ?: "", songTemp.download_hd ?: "", songTemp.lyrics ?: ""))
                    }
                }
            }
            contractor.currentPosition = 0
            contractor.songContractors = selectedSongs
            if (fromPlayer!!) {
                (context!! as PlayerActivity).dispatchToService(AppConstants.ACTION_ADD_TO_QUEUE, contractor)
            } else {
                (context!! as DashboardActivity).playSong(AppConstants.ACTION_ADD_TO_QUEUE, contractor)
            }
            adapter?.clearSelection()
            queueContainer?.visibility = View.GONE
            DialogHelper.showToast(context!!, "Music Added to Queue")
            selectAllBox?.isChecked = false
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the selection bar stays open and the adapter selection is kept; only the
            // select-all box is reset.
            DialogHelper.showToast(context!!, "Failed to add song to Queue.")
            selectAllBox?.isChecked = false
        }
    }

    /**
     * Must run before any load, because it creates progressLoader, gson and the adapter that
     * loadDetails and the selection callbacks use. The adapter starts with the current songs
     * value, which is still null on first creation, and is filled later by updateSongs.
     */
    private fun bindViews() {
        backButton = rootView?.findViewById(R.id.iv_back_customtoolbar)
        toolbarTitle = rootView?.findViewById(R.id.tv_title_customtoolbar)
        rootView?.findViewById<RecyclerView>(R.id.rv_carousel_player)
        shareButton = rootView?.findViewById(R.id.iv_share_option)
        favoriteButton = rootView?.findViewById(R.id.iv_fav_player)
        rootView?.findViewById<ImageView>(R.id.iv_bg_contentdetail)
        playAllButton = rootView?.findViewById(R.id.iv_playall)
        downloadButton = rootView?.findViewById(R.id.iv_download_player)
        optionsButton = rootView?.findViewById(R.id.iv_root_option)
        songsList = rootView?.findViewById(R.id.rv_contentdetails_lists)
        albumArtView = rootView?.findViewById(R.id.iv_mediacontentdetail_albumart)
        rootView?.findViewById<RelativeLayout>(R.id.container_mini_player)

        queueContainer = rootView?.findViewById<View>(R.id.container_queing) as LinearLayout?
        queueButton = rootView?.findViewById<View>(R.id.tv_queue_queing) as TextView?
        playlistQueueButton = rootView?.findViewById<View>(R.id.tv_playlist_queing) as TextView?
        queueCountView = rootView?.findViewById<View>(R.id.tv_count_queing) as TextView?
        queueCloseButton = rootView?.findViewById<View>(R.id.iv_queuing_close) as ImageView?
        selectAllBox = rootView?.findViewById<View>(R.id.cb_queue_selectall) as CheckBox?

        albumCountView = rootView?.findViewById(R.id.tv_albumcount)

        shareButton?.setOnClickListener(this)
        shareButton?.visibility = View.VISIBLE

        progressLoader = LoadingDialog(context!!)
        backButton?.setOnClickListener(this)
        favoriteButton?.setOnClickListener(this)
        // Play-all builds the contractor from the whole list with currentPosition 0, so playback
        // starts at the first song.
        playAllButton?.setOnClickListener(View.OnClickListener {
            val contractor = buildContractor(0)
            if (contractor != null) {
                playContractor(contractor)
            }
        })
        downloadButton?.setOnClickListener(this)
        optionsButton?.setOnClickListener(this)
        queueButton?.setOnClickListener(this)
        playlistQueueButton?.setOnClickListener(this)
        queueCloseButton?.setOnClickListener(this)
        selectAllBox?.setOnClickListener(this)

        gson = Gson()
        adapter = PlaylistAdapter3(context!!, songs, this)
        adapter?.setSelectionListener(this)
        layoutManager = LinearLayoutManager(context!!)
        songsList?.setLayoutManager(layoutManager)
        songsList?.setAdapter(adapter)
    }

    /**
     * The URL is the album base plus the id. For example, contentId 42 gives ALBUM_INFO_URL
     * followed by "42".
     */
    private fun loadAlbum() {
        requestUrl = AppConstants.ALBUM_INFO_URL + contentId
        loadDetails()
    }

    private fun loadPlaylist() {
        requestUrl = AppConstants.PLAYLIST_INFO_URL + contentId
        loadDetails()
    }

    /**
     * Only the Playlist and Album section types load anything. Any other type leaves the screen
     * empty with the default button visibility.
     */
    private fun setupForContentType() {
        val type = AppUtils.instance.getSectionType(contentType!!)
        when (type) {
            SectionType.Playlist -> {
                // Playlists hide the info button that onClick uses to open SongInfoFragment for an
                // album.
                optionsButton?.visibility = View.GONE
                downloadButton?.visibility = View.VISIBLE
                //Load songs from playlist
                loadPlaylist()
            }
            SectionType.Album -> {
                optionsButton?.visibility = View.VISIBLE
                downloadButton?.visibility = View.VISIBLE
                loadAlbum()
            }
            else -> {}
        }
    }

    /**
     * Opens the per-song menu for the tapped row. Its choice comes back through
     * onSongOptionSelected, and a null songs list throws at song!!.
     */
    override fun onOptionsClick(position: Int) {
        val song = songs?.get(position)
        SongOptionDialog(activity, song!!, this).show()
    }

    /**
     * Keeps the adapter's selection array so the queue actions can read it. For example, 3
     * selected rows in a 20-song list show "3/20".
     */
    override fun onSelectionModeChanged(isSelectionMode: Boolean, selectedItems: SparseBooleanArray) {
        checkedItems = selectedItems
        if (isSelectionMode) {
            queueContainer?.visibility = View.VISIBLE
            if (songs != null) queueCountView?.text = "${selectedItems.size()}/${songs?.size}"
        } else {
            queueContainer?.visibility = View.GONE
        }
    }

    /**
     * Uses the same "selected/total" text as onSelectionModeChanged. With a null list the total
     * shows as "null".
     */
    override fun onSelectionChanged(selectedItems: SparseBooleanArray) {
        checkedItems = selectedItems
        queueCountView?.text = "${checkedItems?.size()}/${songs?.size}"
    }

    /**
     * The contractor holds the whole list with currentPosition set to the tapped index, not only
     * the tapped song.
     */
    override fun onItemClick(position: Int) {
        val contractor = buildContractor(position)
        if (contractor != null) {
            playContractor(contractor)
        }
    }

    /**
     * The subscription gate runs first. If the song is outside the free window, the user is
     * prompted and nothing downloads.
     */
    override fun onDownloadClick(position: Int) {
        val isValid: Boolean = SubscriptionGate.isWithinFreeWindow(context!!, MediaType2.Song)
        if (!isValid) {
            SubscriptionGate.checkAccessOrPrompt(activity!!, MediaType2.Song)
            return
        }
        val song = songs?.get(position)
        // This title prefers name over title, while buildContractor prefers title over name.
        val title: String? = if (song?.name != null) song.name else song?.title

        // The contractor is built only to get the SongContractor for this row. Because
        // buildContractor copies every song in order, index position matches the tapped song.
        val contractor = buildContractor(position)
        if (contractor != null) {
            // Any song missing a download URL, id or title throws here at the !! operators.
            actionHelper?.downloadSong(song?.download_reg!!, song.download_hd!!, song.songId!!, title!!, AppConstants.DOWNLOAD_TYPE_SONG, contractor.songContractors?.get(position)!!)
        }
    }

    /**
     * Hides the progress dialog that requestFavourite showed when its favourite request fails.
     */
    override fun onActionFailed() {
        progressLoader?.hide()
    }

    /**
     * Handles a choice from the per-song menu, which always uses the first contractor entry for
     * single-song actions. Checks run in a fixed order and each match returns. Any method that is
     * not the artist action falls through to the host as a playback action, so only ACTION_ARTIST
     * reaches the artist screen at the end. Some comparisons are case-sensitive and some ignore
     * case.
     */
    override fun onSongOptionSelected(method: String, musicDataContractor: MusicDataContractor) {
        if (method.equals(AppConstants.ACTION_SONG_INFO)) {
            val fragment: Fragment = SongInfoFragment().newInstance()
            val infoBundle = Bundle()
            val songId = musicDataContractor.songContractors?.get(0)?.songId
            val songTitle = musicDataContractor.songContractors?.get(0)?.songTitle
            infoBundle.putInt(AppConstants.KEY_ID, songId!!)
            infoBundle.putString(AppConstants.KEY_TITLE, songTitle)
            infoBundle.putBoolean(AppConstants.KEY_FROM_PLAYER, fromPlayer ?: false)
            fragment.arguments = infoBundle
            if (fromPlayer!!) {
                (context as PlayerActivity).showFragment(fragment, true)
            } else {
                (context as DashboardActivity).showFragment(fragment, true)
            }
            return
        }
        if (method.equals(AppConstants.ACTION_FAVOURITE, ignoreCase = true)) {
            progressLoader?.show()
            // Sends the song's current isFav. The success callback reads extra as the new
            // favourite count and updates only the local song model.
            FavouriteManager(context!!, FavouriteMode.Song, musicDataContractor.songContractors?.get(0)?.songId!!, musicDataContractor.songContractors?.get(0)?.isFav!!, object : ActionCallback {
                override fun onActionComplete(mode: FavouriteMode, extra: Any) {
                    progressLoader?.hide()
                    val favcount = extra as Int
                    toggleSongFavourite(musicDataContractor.songContractors?.get(0)?.songId as Int, favcount)
                }

                override fun onActionFailed() {
                    progressLoader?.hide()
                }
            })
            return
        }
        if (method.equals(AppConstants.ACTION_ADD_TO_PLAYLIST)) {
            val selectedSongs = ArrayList<Int>()
            // Every contractor entry is included, so a multi-song contractor passes all its ids to
            // PlaylistFragment.
            for (songContractor in musicDataContractor.songContractors!!) {
                selectedSongs.add(songContractor.songId)
            }
            if (selectedSongs.size > 0) {
                val fragment = PlaylistFragment().newInstance()
                val args = Bundle()
                args.putIntegerArrayList(AppConstants.KEY_SONG_IDS, selectedSongs)
                args.putBoolean(AppConstants.KEY_FROM_PLAYER, fromPlayer ?: false)
                fragment.arguments = args
                if (fromPlayer!!) {
                    (context as PlayerActivity).showFragment(fragment, true)
                } else {
                    (context as DashboardActivity).showFragment(fragment, true)
                }
            }
            return
        }
        if (method.equals(AppConstants.ACTION_SIMILAR)) {
            val fragment: Fragment = SimilarContentFragment().newInstance()
            val bundle = Bundle()
            bundle.putString(AppConstants.KEY_TYPE, method)
            // For album screens the id may be the album id from the loaded response; otherwise it
            // is taken from the first contractor entry, either its album id or its song id.
            val id: Int = if (AppUtils.instance.getSectionType(contentType!!) == SectionType.Album) {
                if (method.equals(AppConstants.ACTION_ALBUM)) {
                    playlistInfo?.results?.albumId!!
                } else {
                    musicDataContractor.songContractors?.get(0)?.songId!!
                }
            } else if (method.equals(AppConstants.ACTION_ALBUM)) {
                musicDataContractor.songContractors?.get(0)?.albumId!!
            } else {
                musicDataContractor.songContractors?.get(0)?.songId!!
            }
            bundle.putInt(AppConstants.KEY_ID, id)
            bundle.putBoolean(AppConstants.KEY_FROM_PLAYER, fromPlayer ?: false)
            fragment?.arguments = bundle
            if (fromPlayer!!) {
                (context as PlayerActivity).showFragment(fragment, true)
            } else {
                (context as DashboardActivity).showFragment(fragment, true)
            }
            return
        }
        if (method.equals(AppConstants.ACTION_ALBUM)) {
            val fragment: Fragment = MediaContentDetailFragment().newInstance()
            val bundle = Bundle()
            // A song without an album id passes -4. The new fragment's onCreateView only loads
            // when the id is above 0, so that screen stays empty.
            val selectedAlbumId = musicDataContractor.songContractors?.get(0)?.albumId ?: -4
            bundle.putInt(AppConstants.KEY_ID, selectedAlbumId)
            bundle.putString(AppConstants.KEY_TYPE, "album")
            bundle.putBoolean(AppConstants.KEY_FROM_PLAYER, fromPlayer ?: false)
            fragment.setArguments(bundle)
            if (fromPlayer!!) {
                (context as PlayerActivity).showFragment(fragment, true)
            } else {
                (context as DashboardActivity).showFragment(fragment, true)
            }
            return
        }
        // Everything except the artist action is forwarded unchanged to the host, which receives
        // the method string and contractor as a playback command.
        if (!method.equals(AppConstants.ACTION_ARTIST, ignoreCase = true)) {
            if (fromPlayer!!) {
                (context as PlayerActivity).dispatchToService(method, musicDataContractor)
            } else {
                (context as DashboardActivity).playSong(method, musicDataContractor)
            }
            return
        }
        val fragment: Fragment = ArtistDetailFragment().newInstance()
        val bundle = Bundle()
        bundle.putString(AppConstants.KEY_ARTIST, musicDataContractor.songContractors?.get(0)?.songArtist)
        bundle.putBoolean(AppConstants.KEY_FROM_PLAYER, fromPlayer ?: false)
        fragment?.setArguments(bundle)
        if (fromPlayer!!) {
            (context as PlayerActivity).showFragment(fragment, true)
        } else {
            (context as DashboardActivity).showFragment(fragment, true)
        }
    }

    /**
     * Routes clicks by comparing the view object with the stored view fields, one branch for each
     * clickable view. The play-all button has its own listener and is not routed here.
     */
    override fun onClick(view: View) {
        if (view === shareButton) {
            // The dialog is hidden only in onLinkCreated.
            progressLoader?.show()

            shareHelper?.createShareLink(contentType!!, contentId!!, title
                    ?: "", playlistInfo?.results?.artworklarge.toString(), object : ShareLinkCallback {
                override fun onLinkCreated(link: Uri) {
                    progressLoader?.hide()
                    // The shared text is the fixed tag plus the title; the link itself is passed
                    // separately.
                    val textToSend = "#SampleTunes \n " + (title ?: "")
                    AppUtils.instance.shareText(activity!!, textToSend, link.toString())
                }
            })
        } else if (view === backButton) {
            if (fromPlayer!!) {
                (context as PlayerActivity).onBackPressed()
            } else {
                (context as DashboardActivity).onBackPressed()
            }
        } else if (view === optionsButton) {
            // Album info reuses SongInfoFragment with the album's contentId and the KEY_FROM_ALBUM
            // flag set to true.
            val fragment: Fragment = SongInfoFragment().newInstance()
            val infoBundle = Bundle()
            infoBundle.putInt(AppConstants.KEY_ID, contentId!!)
            infoBundle.putString(AppConstants.KEY_TITLE, toolbarTitle?.text.toString())
            infoBundle.putBoolean(AppConstants.KEY_FROM_PLAYER, fromPlayer ?: false)
            infoBundle.putBoolean(AppConstants.KEY_FROM_ALBUM, true)
            fragment.arguments = infoBundle
            if (fromPlayer ?: false) {
                (context as PlayerActivity).showFragment(fragment, true)
            } else {
                (context as DashboardActivity).showFragment(fragment, true)
            }
        } else if (view === queueButton) {
            addSelectedToQueue()
        } else if (view === playlistQueueButton) {
            openSelectedSongs()
        } else if (view === selectAllBox) {
            toggleSelectAll()
        } else if (view === downloadButton) {
            val isValid: Boolean = SubscriptionGate.isWithinFreeWindow(context!!, MediaType2.Song)
            if (!isValid) {
                SubscriptionGate.checkAccessOrPrompt(activity!!, MediaType2.Song)
                return
            }
            // Passing -2 only sets currentPosition and id on the result; every song is still
            // copied.
            val contractor = buildContractor(-2)
            if (contractor != null) {
                // Playlists send their id and title with the download; any other section type
                // sends -1 and an empty title.
                if (AppUtils.instance.getSectionType(contentType ?: "") == SectionType.Playlist) {
                    actionHelper?.downloadContractor(contractor, contentId ?: -2, title ?: "")
                } else {
                    actionHelper?.downloadContractor(contractor, -1, "")
                }
            }
        } else if (view === queueCloseButton) {
            adapter?.clearSelection()
            queueContainer?.visibility = View.GONE
            selectAllBox?.isChecked = false
        } else if (view === favoriteButton) {
            // Only playlists and albums can be favourited; for any other type the click returns
            // without a request.
            val target = when (AppUtils.instance.getSectionType(contentType!!)) {
                SectionType.Playlist -> FavouriteMode.Playlist
                SectionType.Album -> FavouriteMode.Album
                else -> return
            }
            requestFavourite(target)
        }
    }

    /**
     * This fragment is the callback, so the result comes back in onActionComplete, which hides the
     * dialog shown here.
     */
    private fun requestFavourite(target: FavouriteMode) {
        progressLoader?.show()

        FavouriteManager(context!!, target, contentId!!, favourite!!, this) //This Fragment will implement the ActionCallback
    }

    /**
     * Changes the in-memory song model only: it flips isFav on the first song with a matching id
     * and stops. A negative favcount leaves favCount as it was. For example, favcount -1 flips
     * only isFav, while favcount 8 also sets favCount to 8.
     */
    private fun toggleSongFavourite(songId: Int, favcount: Int) {
        if (songs == null) return

        if (!songs!!.isEmpty()) {
            for (songContractor in songs!!) {
                if (songContractor.songId == songId) {
                    songContractor.isFav = !songContractor.isFav
                    if (favcount >= 0) {
                        songContractor.favCount = favcount
                    }
                    break
                }
            }
        }
    }

    /**
     * Flips the local flag instead of reading mode or extra, so the icon stays correct only if
     * each completion matches one request from requestFavourite.
     */
    override fun onActionComplete(mode: FavouriteMode, extra: Any) {
        favourite = !favourite!!
        if (favourite!!) {
            favoriteButton?.setImageDrawable(resources.getDrawable(R.drawable.ic_favorite_check))
        } else {
            favoriteButton?.setImageDrawable(resources.getDrawable(R.drawable.ic_player_favourite))
        }
        progressLoader?.hide()
    }

    /**
     * Replaces the adapter's data without changing the songs field. loadDetails sets that field
     * before calling this.
     */
    fun updateSongs(songs: List<PlaylistInfoModel.Song>?) {
        adapter?.setSongs(songs)
    }

    private fun setProgressVisible(show: Boolean) {
        if (show) {
            progressLoader?.show()
        } else {
            progressLoader?.hide()
        }
    }

    override fun notifyStatus(status: PlayerEvent, player: MediaPlayer) {
    }

    fun playContractor(contractor: MusicDataContractor) {
        if (fromPlayer ?: false) {
            (context!! as PlayerActivity).dispatchToService(AppConstants.ACTION_PLAY, contractor)
        } else {
            (context!! as DashboardActivity).playSong(AppConstants.ACTION_PLAY, contractor)
        }
    }

    /**
     * Copies every song in the list, whatever id is; id only becomes currentPosition and id on the
     * result. An empty list returns null, and a null list throws NullPointerException at the !! below.
     */
    private fun buildContractor(id: Int, toPlayer: Int = -2, target: String = ""): MusicDataContractor? {
        // Kotlin's toString on a null String gives "null", so a response with no large artwork
        // passes the text "null" as the image URL.
        val imageUrl = playlistInfo?.results?.artworklarge.toString()
        val contractor = MusicDataContractor()
        val contractors = ArrayList<MusicDataContractor.SongContractor>()
        // A null list passes this check and throws at the !! on the next line.
        if (songs?.isEmpty() == true) return null

        val songList = songs!!
        for (song in songList) {
            // Uses the title when there is one, otherwise the name. A song with neither throws
            // here.
            val songtitle: String = song.title ?: song.name!!
            val songArtist = song.artist ?: ""
            val songId = song.songId ?: 0
            // Falls back first to the response's album id, then to 0.
            val songAlbumId = song.albumId ?: (albumId ?: 0)
            val streamRegular = song.streamRegular ?: ""
            val streamHD = song.streamHd ?: ""
            val streamLow = song.streamLow ?: ""

            val songAlbum = song.albumName ?: ""
            var album = songAlbum
            // On album screens an empty album name is replaced with the song title.
            if (AppUtils.instance.getSectionType(contentType!!) == SectionType.Album && songAlbum.isEmpty()) {
                album = songtitle
            }
            val large = song.artworkLarge ?: ""

            val medium = song.artwork ?: ""
            val downloadRegular = song.download_reg ?: ""
            val downloadHD = song.download_hd ?: ""
            val lyrics = song.lyrics ?: ""
            // Playlist screens tag each song with the playlist id and title. Album screens use -2
            // and an empty label.
            var typeValue = contentId ?: -2
            var typeLabel: String = title ?: ""
            if (AppUtils.instance.getSectionType(contentType ?: "") == SectionType.Album) {
                typeValue = -2
                typeLabel = ""
            }
            contractors.add(contractor.SongContractor(songtitle, songArtist, album, songId, songAlbumId, streamRegular, streamHD, streamLow, large, medium, AppConstants.SONG_MEDIA_TYPE, song.isFav, downloadRegular, downloadHD, lyrics, typeValue, typeLabel, imageUrl))
        }
        contractor.currentPosition = id
        contractor.songContractors = contractors
        contractor.id = id
        // playerType is always 0 for contractors built here.
        contractor.playerType = 0
        return contractor
    }

    /**
     * Gives a new, unconfigured fragment. The caller must set arguments, because onCreate reads
     * them with !!.
     */
    fun newInstance(): MediaContentDetailFragment {
        return MediaContentDetailFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing id defaults to 0, and onCreateView then skips loading.
        contentId = arguments!!.getInt(AppConstants.KEY_ID, 0)
        contentType = arguments!!.getString(AppConstants.KEY_TYPE)
        fromPlayer = arguments!!.getBoolean(AppConstants.KEY_FROM_PLAYER, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.activity_mediacontentdetail, container, false)
        checkedItems = SparseBooleanArray()
        // The helpers are created before bindViews and before any load, so the download and share
        // clicks find them set.
        actionHelper = DownloadHelper(context!!, this)
        shareHelper = DeepLinkHandler(activity!!)
        bindViews()
        // Loading starts only with a positive id and a known type string. setupForContentType
        // still ignores types other than album and playlist.
        if (contentId!! > 0 && contentType != null) {
            setupForContentType()
        }
        // Called on each view creation, after the load has started.
        DashboardActivity.showInterstitialIfNeeded(context as AppCompatActivity)
        return rootView
    }

    /**
     * Stops progress updates on musicService when one is set; the same is done in onPause.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (musicService != null) {
            musicService?.stopProgressUpdates()
        }
    }

    override fun onPause() {
        super.onPause()
        if (musicService != null) {
            musicService?.stopProgressUpdates()
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
