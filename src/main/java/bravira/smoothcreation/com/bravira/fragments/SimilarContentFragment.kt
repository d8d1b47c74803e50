/*
 * Shows a list of songs or albums related to one item, fetched by id, and routes row taps and menu
 * choices to other screens or to the hosting activity. onCreate reads the source type, player flag
 * and id from the arguments. onCreateView then inflates the layout, runs initViews, picks the
 * endpoint key and calls loadContent, and that order is required. One anonymous object in
 * loadContent receives the fetch result and also listens for adapter and song menu events. The
 * fetched list in relatedContentList is shared by all of these handlers.
 */
package bravira.smoothcreation.com.bravira.fragments

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import bravira.smoothcreation.com.bravira.ActionCallback
import bravira.smoothcreation.com.bravira.ContentListener
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.activity.PlayerActivity
import bravira.smoothcreation.com.bravira.adapter.RelatedContentAdapter
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppConstants.ContentType2
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.helpers.DownloadHelper
import bravira.smoothcreation.com.bravira.helpers.SongOptionDialog
import bravira.smoothcreation.com.bravira.helpers.SubscriptionGate
import bravira.smoothcreation.com.bravira.model.MusicDataContractor
import bravira.smoothcreation.com.bravira.model.PlaylistInfoModel
import bravira.smoothcreation.com.bravira.model.RelatedContentModel
import bravira.smoothcreation.com.bravira.webserivces.ContentDetailFetcher
import bravira.smoothcreation.com.bravira.webserivces.FavouriteManager

/**
 * SimilarContentFragment.kt - Displays related/similar music content
 * 
 * This fragment shows a list of related songs or albums based on the selected item.
 * It fetches similar content from the API and provides both song and album views
 * with appropriate action handlers.
 * 
 * Features:
 * - Related content list display
 * - Song and album content type support
 * - Action handling (song info, favorite, download, queue, artist, album)
 * - Navigation between player and dashboard
 */
class SimilarContentFragment : Fragment(), DownloadHelper.DownloadCallback {
    
    // UI Components
    private var rootView: View? = null
    /**
     * Found in initViews. It gets its layout manager there, and gets its adapter only after the
     * first successful fetch that returns at least one row.
     */
    private var recyclerView: RecyclerView? = null
    private var backButton: ImageView? = null
    
    // Data and Helpers
    private var relatedContent: RelatedContentModel? = null
    /**
     * Created in initViews, so loadContent must not run before initViews. Every fetch and
     * favourite call shows it and hides it again on both success and failure.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * The getter is public and the setter is private. It is built in onCreateView with this
     * fragment as its DownloadCallback, so queue changes come back to onQueueChanged.
     */
    var playlistHelper: DownloadHelper? = null
        private set
    
    // Application State
    private var sourceType: String? = null
    /**
     * Album only when the source type equals valueAlbum, otherwise Song. It picks the endpoint key
     * and is passed to the adapter.
     */
    private var contentType: ContentType2? = null
    /**
     * Null only when the fragment has no arguments. Most navigation code unwraps it with !!, so in
     * that case those paths throw.
     */
    private var isFromPlayer: Boolean? = null
    /**
     * Defaults to -1 when the argument is missing. loadContent treats any negative value as having
     * nothing to load.
     */
    private var contentId: Int? = null
    
    // Internal Data
    private var contentEndpointKey: String? = null
    /**
     * Shared by every handler. Row positions from the adapter and dialog index into this list, so
     * it must be the same list the adapter was last given.
     */
    private var relatedContentList: List<RelatedContentModel.Related>? = null
    private var contentAdapter: RelatedContentAdapter? = null
    
    /**
     * Returns a fresh fragment with no arguments and ignores the instance it is called on. Callers
     * set arguments on the result before showing it.
     */
    fun newInstance(): SimilarContentFragment = SimilarContentFragment()
    
    /**
     * Loads similar content from the API based on content type and ID
     */
    private fun loadContent() {
        // Throws when the fragment had no arguments, because contentId stays null in that case.
        val currentContentId = contentId!!
        
        // A negative id means no content id was passed
        if (currentContentId < 0) return
        
        loadingDialog?.showLoading()
        // Plain string concatenation: an id of 42 is appended to the key's text. If
        // contentEndpointKey were still null, the URL would begin with the text "null".
        val contentUrl = contentEndpointKey + currentContentId
        
        // This object is passed to the adapter and to SongOptionDialog as their listener. Download
        // taps, row taps, more taps and menu choices all arrive here and work on the fragment's
        // shared fields.
        ContentDetailFetcher(context!!, contentUrl, object : ContentDetailFetcher.ContentCallback, ContentListener, SongOptionDialog.SongMenuListener {
            override fun onDownloadClick(position: Int, contentType: ContentType2) {
                // Outside the free window, the user is sent to the access prompt and nothing is
                // downloaded.
                if (!SubscriptionGate.instance.isWithinFreeWindow(context!!, AppConstants.MediaType2.Song)) {
                    SubscriptionGate.instance.checkAccessOrPrompt(activity!!, AppConstants.MediaType2.Song)
                    return
                }
                val related = relatedContentList?.get(position)
                val name = related?.name
                // Builds the whole list as contractors and takes the entry at the same position
                // below. It throws if the list is null or empty.
                val musicData = buildMusicDataContractor(position) ?: return
                playlistHelper?.downloadSong(
                    related?.downloadReg ?: "", related?.downloadHd ?: "",
                    related?.songId!!, name ?: "",
                    AppConstants.IntentKeys.downloadSourceName,
                    musicData.songContractors?.get(position)!!
                )
            }

            override fun onSuccess(jsonResponse: com.google.gson.JsonObject) {
                loadingDialog?.hideLoading()
                try {
                    // Each success replaces both relatedContent and relatedContentList, so later
                    // taps work on the newest response.
                    relatedContent = Gson().fromJson(jsonResponse, RelatedContentModel::class.java)
                    relatedContentList = relatedContent?.results?.related
                    
                    // A null list throws here, and the generic Exception handler then shows the
                    // "something went wrong" dialog. An empty list changes nothing, so any rows
                    // already shown stay.
                    if (relatedContentList?.size!! > 0) {
                        // The first non-empty result creates the adapter and attaches it. Later
                        // results only swap its items, so the view is attached once.
                        if (contentAdapter != null) {
                            contentAdapter?.setItems(relatedContentList)
                        } else {
                            contentAdapter = RelatedContentAdapter(context!!, relatedContentList, contentType, this)
                            recyclerView?.adapter = contentAdapter
                        }
                    }
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    DialogHelper.instance.showOptionalButtonsDialog(
                        context!!, "Error", getString(R.string.parse_error), true, false, null
                    )
                } catch (e: Exception) {
                    DialogHelper.instance.showOptionalButtonsDialog(
                        context!!, "Error", getString(R.string.somethingwentwrong_message), true, false, null
                    )
                }
            }

            // Only hides the loader. No message is shown and the list keeps its current state.
            override fun onError() {
                loadingDialog?.hideLoading()
            }

            override fun onSongOptionSelected(method: String, musicDataContractor: MusicDataContractor) {
                // Branches are tried in order and the first match wins. Favourite and artist match
                // case-insensitively, and the other named actions need an exact match. In every
                // navigation branch the context must be a PlayerActivity when isFromPlayer is true
                // and a DashboardActivity otherwise, or the cast fails.
                when {
                    method == AppConstants.IntentKeys.actionPlaySong -> {
                        val songFragment = SongInfoFragment().newInstance()
                        val arguments = Bundle().apply {
                            // Only the first contractor is used. Contractors from the option
                            // dialog hold a single song.
                            val songId = musicDataContractor.songContractors?.get(0)?.songId
                            val songTitle = musicDataContractor.songContractors?.get(0)?.songTitle
                            putInt(AppConstants.IntentKeys.keyContentId, songId!!)
                            putString(AppConstants.IntentKeys.keySongTitle, songTitle)
                            putBoolean(AppConstants.IntentKeys.keyFromPlayer, isFromPlayer ?: false)
                        }
                        songFragment.arguments = arguments
                        
                        if (isFromPlayer!!) {
                            (context as PlayerActivity).showFragment(songFragment, true)
                        } else {
                            (context as DashboardActivity).showFragment(songFragment, true)
                        }
                    }
                    method.equals(AppConstants.IntentKeys.actionFavourite, ignoreCase = true) -> {
                        loadingDialog?.showLoading() // show the progress dialog !
                        // The current isFav value is sent along with the song id. The local flag
                        // is flipped only after the call reports completion.
                        FavouriteManager(context!!, bravira.smoothcreation.com.bravira.helpers.Constants.FavouriteMode.Song,
                            musicDataContractor.songContractors?.get(0)?.songId!!,
                            musicDataContractor.songContractors?.get(0)?.isFav!!,
                            object : ActionCallback {
                                override fun onActionComplete(mode: bravira.smoothcreation.com.bravira.helpers.Constants.FavouriteMode, extra: Any) {
                                    loadingDialog?.hideLoading() // hide the progress dialog !
                                    val contentId = musicDataContractor.songContractors?.get(0)?.songId as Int
                                    // Changes the model only and does not notify the adapter. The
                                    // row shows the new state the next time setItems runs, for
                                    // example from onQueueChanged.
                                    toggleFavorite(contentId)
                                }

                                override fun onActionFailed() {
                                    loadingDialog?.hideLoading() // hide the progress dialog !
                                }
                            })
                    }
                    method == AppConstants.IntentKeys.actionAddToQueue -> {
                        val songIdList = ArrayList<Int>()
                        // Every contractor's id is collected in order. A null contractor list
                        // throws here.
                        musicDataContractor.songContractors!!.forEach { songContractor ->
                            songIdList.add(songContractor.songId)
                        }
                        
                        // With no ids, nothing is opened.
                        if (songIdList.isNotEmpty()) {
                            val playlistFragment = PlaylistFragment().newInstance()
                            val arguments = Bundle().apply {
                                putIntegerArrayList(AppConstants.IntentKeys.keySongIds, songIdList)
                                putBoolean(AppConstants.IntentKeys.keyFromPlayer, isFromPlayer ?: false)
                            }
                            playlistFragment.arguments = arguments
                            
                            if (isFromPlayer!!) {
                                (context as PlayerActivity).showFragment(playlistFragment, true)
                            } else {
                                (context as DashboardActivity).showFragment(playlistFragment, true)
                            }
                        }
                    }
                    method == AppConstants.IntentKeys.actionOpenPlayer -> {
                        // Opens another instance of this fragment for the chosen item, which goes
                        // through the same onCreate and onCreateView.
                        val detailFragment = SimilarContentFragment().newInstance()
                        val arguments = Bundle().apply {
                            // The action string itself is stored as the source type. The child's
                            // content type becomes Album only if this string equals valueAlbum,
                            // and Song otherwise.
                            putString(AppConstants.IntentKeys.keySourceType, method)
                            // Inside this branch method already equals actionOpenPlayer, so the
                            // album id is taken only when that constant equals valueAlbum.
                            // Otherwise the first contractor's song id is used.
                            val targetId = if (method == AppConstants.IntentKeys.valueAlbum) {
                                relatedContent?.results?.related?.get(0)?.albumId!!
                            } else {
                                musicDataContractor.songContractors?.get(0)?.songId!!
                            }
                            putInt(AppConstants.IntentKeys.keyContentId, targetId)
                            putBoolean(AppConstants.IntentKeys.keyFromPlayer, isFromPlayer ?: false)
                        }
                        detailFragment.arguments = arguments
                        
                        if (isFromPlayer!!) {
                            (context as PlayerActivity).showFragment(detailFragment, true)
                        } else {
                            (context as DashboardActivity).showFragment(detailFragment, true)
                        }
                    }
                    method == AppConstants.IntentKeys.valueAlbum -> {
                        val albumFragment = MediaContentDetailFragment().newInstance()
                        val arguments = Bundle().apply {
                            // Uses the album of the song whose menu raised the action. The id
                            // falls back to -5 when there is none.
                            val albumId = musicDataContractor.songContractors?.get(0)?.albumId ?: -5
                            putInt(AppConstants.IntentKeys.keyContentId, albumId)
                            putString(AppConstants.IntentKeys.keySourceType, "album")
                            putBoolean(AppConstants.IntentKeys.keyFromPlayer, isFromPlayer ?: false)
                        }
                        albumFragment.arguments = arguments
                        
                        if (isFromPlayer!!) {
                            (context as PlayerActivity).showFragment(albumFragment, true)
                        } else {
                            (context as DashboardActivity).showFragment(albumFragment, true)
                        }
                    }
                    method.equals(AppConstants.IntentKeys.actionArtist, ignoreCase = true) -> {
                        val detailFragment = ArtistDetailFragment().newInstance()
                        val arguments = Bundle().apply {
                            putBoolean(AppConstants.IntentKeys.keyFromPlayer, isFromPlayer ?: false)
                            // The artist name is passed as a string; no id is sent. A null artist
                            // is stored as null.
                            putString(AppConstants.IntentKeys.keyArtist, musicDataContractor.songContractors?.get(0)?.songArtist)
                        }
                        detailFragment.arguments = arguments
                        
                        if (isFromPlayer!!) {
                            (context as PlayerActivity).showFragment(detailFragment, true)
                        } else {
                            (context as DashboardActivity).showFragment(detailFragment, true)
                        }
                    }
                    else -> {
                        // Any other action is handed to the hosting activity
                        val isPlayerContext = isFromPlayer ?: false
                        // Unlike the branches above, a null flag is treated as false here instead
                        // of throwing.
                        if (isPlayerContext) {
                            (context as PlayerActivity).dispatchToService(method, musicDataContractor)
                        } else {
                            (context as DashboardActivity).playSong(method, musicDataContractor)
                        }
                    }
                }
            }

            override fun onItemClick(position: Int, contentType: ContentType2) {
                when (contentType) {
                    // The row's album id opens the album detail screen. A row without an album id
                    // throws at the !! below.
                    ContentType2.Album -> {
                        val contentId = relatedContentList?.get(position)?.albumId
                        val detailFragment = MediaContentDetailFragment().newInstance()
                        val arguments = Bundle().apply {
                            putInt(AppConstants.IntentKeys.keyContentId, contentId!!)
                            putString(AppConstants.IntentKeys.keySourceType, "album")
                            putBoolean(AppConstants.IntentKeys.keyFromPlayer, isFromPlayer ?: false)
                        }
                        detailFragment.arguments = arguments
                        
                        if (isFromPlayer!!) {
                            (context!! as PlayerActivity).showFragment(detailFragment, true)
                        } else {
                            (context!! as DashboardActivity).showFragment(detailFragment, true)
                        }
                    }
                    ContentType2.Song -> {
                        // The contractor carries the whole list with the tapped position as
                        // currentPosition. With 5 rows and a tap on row 2, the player gets 5 songs
                        // starting at index 2.
                        buildMusicDataContractor(position)?.let { musicData ->
                            openSongDetails(musicData)
                        }
                    }
                    else -> { /* Not applicable for this context */ }
                }
            }

            override fun onMoreClick(position: Int, contentType: ContentType2) {
                val related = relatedContentList?.get(position)
                val reg = related?.downloadReg ?: ""
                val hd = related?.downloadHd ?: ""
                val lyrics = related?.lyrics ?: ""
                
                // The row is flattened into a single Song for the option dialog. A row with no
                // name throws at name!!, and a missing noFav becomes 0.
                val innerSong = PlaylistInfoModel().Song(
                    related?.songId, related?.songId,
                    related?.name!!, related.name, related.artist,
                    related.albumId, related.name,
                    related.streamRegular, related.streamHd,
                    related.streamLow, related.artwork,
                    related.artworkWeb, related.artworkLarge,
                    related.isIs_fav, reg, hd, lyrics,
                    related.noFav ?: 0
                )
                
                // This same object is the dialog's listener, so a choice comes back through
                // onSongOptionSelected with a one-song contractor.
                val optionDialog = SongOptionDialog(activity, innerSong, this)
                // Both related-content entries are hidden in the menu.
                optionDialog.setRelatedAlbumsHidden(true)
                optionDialog.setRelatedSongsHidden(true)
                optionDialog.show()
            }
        })
    }

    /**
     * Builds a MusicDataContractor from the current related content list
     */
    private fun buildMusicDataContractor(position: Int): MusicDataContractor? {
        val musicContractor = MusicDataContractor()
        val songContractorList = ArrayList<MusicDataContractor.SongContractor>()
        
        // True both for a null list (null != false) and for an empty one. In either case this
        // throws, so the method never returns null.
        if (relatedContentList?.isEmpty() != false) {
            throw java.lang.NullPointerException()
        }

        // Every row is converted, not just the selected one. A missing song id becomes 0, and
        // missing strings become empty.
        relatedContentList?.forEach { relatedItem ->
            songContractorList.add(musicContractor.SongContractor(
                relatedItem.name, relatedItem.artist ?: "", relatedItem.name ?: "",
                relatedItem.songId ?: 0, relatedItem.albumId,
                relatedItem.streamRegular ?: "", relatedItem.streamHd ?: "",
                relatedItem.streamLow ?: "", relatedItem.artworkLarge ?: "",
                relatedItem.artwork ?: "", AppConstants.IntentKeys.defaultSourceName,
                relatedItem.isIs_fav, 
                relatedItem.downloadReg ?: "", relatedItem.downloadHd ?: "",
                relatedItem.lyrics ?: ""
            ))
        }

        // The same position is written as both currentPosition and id, so receivers can start from
        // the selected song within the full list.
        musicContractor.currentPosition = position
        musicContractor.songContractors = songContractorList
        musicContractor.id = position
        musicContractor.playerType = 0
        
        return musicContractor
    }

    /**
     * Toggles the favorite status of a song in the list
     */
    private fun toggleFavorite(songId: Int) {
        // A null or empty list is a no-op. Rows with a null song id are skipped.
        relatedContentList?.let { songList ->
            if (songList.isNotEmpty()) {
                for (song in songList) {
                    if (song.songId != null && song.songId == songId) {
                        val currentFavStatus = song.isIs_fav
                        song.isIs_fav = !currentFavStatus
                        // Stops at the first match, so if the same song appears twice only its
                        // first row is flipped.
                        break
                    }
                }
            }
        }
    }
    
    /**
     * Opens song details in the appropriate player context
     */
    fun openSongDetails(musicDataContractor: MusicDataContractor) {
        // Both hosts get the same song details action with the full contractor. The flag must be
        // set, because !! throws when the fragment had no arguments.
        if (isFromPlayer!!) {
            (context!! as PlayerActivity).dispatchToService(
                AppConstants.IntentKeys.actionSongDetails, musicDataContractor
            )
        } else {
            (context!! as DashboardActivity).playSong(
                AppConstants.IntentKeys.actionSongDetails, musicDataContractor
            )
        }
    }

    /**
     * Initializes all UI components and sets up event listeners
     */
    fun initViews() {
        // Must run after rootView is inflated. If rootView is null, every lookup here yields null
        // and only the loader and layout manager are set up.
        rootView?.let { view ->
            val toolTitle = view.findViewById<TextView>(R.id.tv_title_customtoolbar)
        }
        backButton = rootView?.findViewById(R.id.iv_back_customtoolbar)
        recyclerView = rootView?.findViewById(R.id.rv_similarcontent)
        rootView?.let { view ->
            val ivbg = view.findViewById<ImageView>(R.id.ivbg_similarcontent)
        }
        
        loadingDialog = LoadingDialog(context!!)
        // The list is vertical and linear, and no adapter is attached until the first successful
        // fetch.
        recyclerView?.layoutManager = LinearLayoutManager(context!!)
        
        backButton?.setOnClickListener {
            // Back is handed to the host activity instead of being handled here.
            if (isFromPlayer!!) {
                (context!! as PlayerActivity).onBackPressed()
            } else {
                (context!! as DashboardActivity).onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Casting null to String throws, so a source type argument is required. Fragments opened
        // through actionOpenPlayer receive the action string here.
        sourceType = arguments?.getSerializable(AppConstants.IntentKeys.keySourceType) as String
        // Stays null when there are no arguments, and then most navigation paths throw on !!.
        isFromPlayer = arguments?.getBoolean(AppConstants.IntentKeys.keyFromPlayer, false)
        
        contentType = if (sourceType == AppConstants.IntentKeys.valueAlbum) {
            ContentType2.Album 
        } else {
            ContentType2.Song
        }
        
        // The -1 default makes loadContent return early when no id was passed.
        contentId = arguments?.getInt(AppConstants.IntentKeys.keyContentId, -1)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the fragment manager adds it later.
        rootView = inflater.inflate(R.layout.fragment_similarcontent, container, false)
        // Needs rootView from the line above. It also creates the loading dialog that loadContent
        // uses.
        initViews()

        playlistHelper = DownloadHelper(context!!, this)
        AppUtils.instance.getAuthHeader(context!!)

        // Must be set before loadContent, which appends the id to this key.
        contentEndpointKey = if (contentType == ContentType2.Song) {
            AppConstants.IntentKeys.keySong
        } else {
            AppConstants.IntentKeys.keyAlbum
        }

        // Starts the fetch on every onCreateView, so recreating the view fetches the list again.
        loadContent()
        
        DashboardActivity.showInterstitialIfNeeded(context as AppCompatActivity)
        
        return rootView
    }

    // DownloadHelper callback implementation
    override fun onQueueChanged() {
        // Skipped until the first non-empty result has created the adapter.
        if (contentAdapter != null) {
            // After 200 ms the rows are rebound from the current list. This also shows favourite
            // flips made by toggleFavorite. The Handler uses the looper of the calling thread.
            Handler().postDelayed({
                contentAdapter?.setItems(relatedContentList)
            }, 200)
        }
    }
}
