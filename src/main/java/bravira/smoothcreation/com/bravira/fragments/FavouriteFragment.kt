/*
 * Shows the user's favourite artists, albums, playlists or songs, loaded from a URL chosen by the
 * mode and tab passed in the arguments, and sends taps, menus and downloads on those items to the
 * host DashboardActivity. onCreate reads the mode and tab, onCreateView picks the URL and title
 * and calls loadData, and its callback either fills the FavContentAdapter through updateFavourites
 * or, for songs on a non-zero tab, swaps in a KaraokeListAdapter. The parsed favContent is shared
 * state: openItem, showSongMenu, onDownloadRequested and buildContractor all index its results by
 * adapter position, so they depend on a load having finished first. Choices made in
 * SongOptionDialog come back by action name to onSongOptionSelected.
 */
package bravira.smoothcreation.com.bravira.fragments

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.facebook.ads.NativeAdsManager
import com.google.gson.Gson
import bravira.smoothcreation.com.bravira.ActionCallback
import bravira.smoothcreation.com.bravira.ContentListener
import bravira.smoothcreation.com.bravira.FavouriteCallbacks
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.Custom.PermissionRequester
import bravira.smoothcreation.com.bravira.Custom.PermissionRequester.PermissionType
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.adapter.FavContentAdapter
import bravira.smoothcreation.com.bravira.adapter2.KaraokeListAdapter
import bravira.smoothcreation.com.bravira.helpers.Constants.FavouriteMode
import bravira.smoothcreation.com.bravira.helpers.Constants.IntentKeys
import bravira.smoothcreation.com.bravira.helpers.AppConstants.KaraokeType
import bravira.smoothcreation.com.bravira.helpers.AppConstants.MediaType2
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.helpers.DownloadHelper
import bravira.smoothcreation.com.bravira.helpers.DownloadHelper.DownloadCallback
import bravira.smoothcreation.com.bravira.helpers.SongOptionDialog
import bravira.smoothcreation.com.bravira.helpers.SubscriptionGate
import bravira.smoothcreation.com.bravira.karaokepage.KaraokePageFragment
import bravira.smoothcreation.com.bravira.model.FavContentModel
import bravira.smoothcreation.com.bravira.model.KaraokeSearchModel
import bravira.smoothcreation.com.bravira.model.MusicDataContractor
import bravira.smoothcreation.com.bravira.model.PlaylistInfoModel
import bravira.smoothcreation.com.bravira.webserivces.ContentDetailFetcher
import bravira.smoothcreation.com.bravira.webserivces.FavouriteManager

/**
 * Acts as the listener for the adapter's item callbacks (openItem, showSongMenu,
 * onDownloadRequested), for DownloadHelper and for the song option dialog, so one instance handles
 * everything the list and its dialogs report back.
 */
class FavouriteFragment : Fragment(), ContentListener, DownloadCallback, SongOptionDialog.SongMenuListener,
    FavouriteCallbacks {

    private var recyclerView: RecyclerView? = null
    private var backButton: ImageView? = null
    private var titleView: TextView? = null
    /**
     * Decides both which URL is loaded and how taps are handled; it is set only from the arguments
     * in onCreate.
     */
    private var contentMode: FavouriteMode? = null
    private var rootView: View? = null
    private var url: String? = null
    private var loader: LoadingDialog? = null
    private var noDataView: LinearLayout? = null
    private var adapter: FavContentAdapter? = null
    /**
     * Empty list handed to the adapter at setup; later data reaches the adapter through
     * setResults, not through this list.
     */
    private var results: List<FavContentModel.Result>? = null
    private var title: String? = null
    /**
     * Last response parsed by updateFavourites; item callbacks look up positions in its results.
     */
    private var favContent: FavContentModel? = null
    private var downloader: DownloadHelper? = null
    /**
     * 0 selects the plain favourite endpoints and the artist detail page; any other value selects
     * the tab endpoints, the karaoke song list and the karaoke artist page.
     */
    private var tab = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created with this fragment as its DownloadCallback before any view exists, so downloads
        // can be started from the first list callback.
        downloader = DownloadHelper(context!!, this)

        // The mode is cast without a null check, so the fragment must be given the favourite mode
        // key in its arguments before it is attached.
        contentMode = arguments?.get(IntentKeys.getFavouriteModeKey()) as FavouriteMode
        // A missing TAB argument falls back to 0.
        tab = arguments?.getInt("TAB") ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must be inflated before initViews, which finds every child view through rootView.
        rootView = inflater.inflate(R.layout.fragment_favouritecontent, container, false)

        initViews()

        // Artist and Song pick their URL from tab; Album and Playlist each have a single URL
        // whatever the tab.
        if (contentMode != null) {
            when (contentMode) {
                FavouriteMode.Artist -> {
                    url = if (tab == 0) IntentKeys.getFavouriteArtistsUrl() else IntentKeys.getFavouriteArtistsTabUrl()
                    title = "Favourite Artists"
                }
                FavouriteMode.Album -> {
                    url = IntentKeys.getFavouriteAlbumsUrl()
                    title = "Favourite Album"
                }
                FavouriteMode.Playlist -> {
                    url = IntentKeys.getFavouritePlaylistsUrl()
                    title = "Favourite Playlists"
                }
                FavouriteMode.Song -> {
                    url = if (tab == 0) IntentKeys.getFavouriteSongsUrl() else IntentKeys.getFavouriteSongsTabUrl()
                    title = "Favourite Songs"
                }
                else -> {}
            }
        }
        titleView?.text = title

        // Runs on every onCreateView, so coming back to this fragment from the back stack fetches
        // the list again.
        loadData(url)

        return rootView
    }

    /**
     * Finds the toolbar and list views, creates the loader and an adapter over an empty list, then
     * checks storage permission; contentMode!! relies on onCreate having read the mode.
     */
    private fun initViews() {
        recyclerView = rootView!!.findViewById(R.id.rv_favouritecontent)
        backButton = rootView!!.findViewById(R.id.iv_back_customtoolbar)
        val commonBg = rootView!!.findViewById<ImageView>(R.id.iv_favcontent_bg)
        titleView = rootView!!.findViewById(R.id.tv_title_customtoolbar)
        noDataView = rootView!!.findViewById(R.id.container_nodata)
        loader = LoadingDialog(context!!)

        // Back goes through the host activity, which is assumed to be DashboardActivity.
        backButton?.setOnClickListener { (context as DashboardActivity).onBackPressed() }

        results = ArrayList()
        // The cast holds because results was just assigned an ArrayList.
        adapter = FavContentAdapter(context!!, results as MutableList<FavContentModel.Result>, contentMode!!, this)
        recyclerView?.layoutManager = LinearLayoutManager(context!!)
        recyclerView?.adapter = adapter


        checkStoragePermission()
    }

    /**
     * Requests storage permission only outside Song mode and only for users who are neither in the
     * free song window nor premium; for example, in Album mode a non-premium user past the window
     * gets a request with code 5.
     */
    private fun checkStoragePermission() {
        if (contentMode == FavouriteMode.Song) return
        if (SubscriptionGate.isWithinFreeWindow(context!!, MediaType2.Song)) return
        if (SubscriptionGate.instance.isPremiumUser(context!!)) return
        PermissionRequester(context!!, 5)
            .requestPermission(this, PermissionType.storagePermissions())
    }

    /**
     * Stores the parsed model in favContent before any view change; a null parse returns with the
     * views untouched. With 3 results the list shows and the adapter gets them; with 0 results, or
     * a null results list, the no-data container shows instead.
     */
    private fun updateFavourites(response: JsonObject?) {
        favContent = Gson().fromJson(response, FavContentModel::class.java)
        if (favContent == null) return
        if ((favContent?.results?.size ?: 0) > 0) {
            setListVisible(true)
            adapter?.setResults(favContent?.results!!)
        } else {
            setListVisible(false)
        }
    }

    /**
     * Exactly one of the list and the no-data container is visible after each call.
     */
    private fun setListVisible(isVisible: Boolean) {
        if (isVisible) {
            recyclerView?.visibility = View.VISIBLE
            noDataView?.visibility = View.GONE
        } else {
            recyclerView?.visibility = View.GONE
            noDataView?.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the loader and starts the fetch; both the success and error paths dismiss it.
     */
    private fun loadData(url: String?) {
        loader?.show()
        ContentDetailFetcher(
            context!!,
            url!!,
            object : ContentDetailFetcher.ContentCallback {
                override fun onSuccess(response: JsonObject) {
                    loader?.dismiss()
                    // The response is dropped once the fragment is detached, because the handlers
                    // below use context!!.
                    if (!isAdded) return
                    // Tab 0 always goes to updateFavourites; any other tab goes to applyResponse,
                    // which treats only Song mode differently.
                    if (tab == 0) updateFavourites(response) else applyResponse(response)
                }

                override fun onError() {
                    loader?.dismiss()
                }
            }
        )
    }

    /**
     * For songs on a non-zero tab, replaces the list's adapter with a KaraokeListAdapter built
     * from a KaraokeSearchModel; favContent is not changed on this path. Other modes fall back to
     * updateFavourites.
     */
    private fun applyResponse(response: JsonObject) {
        if (contentMode == FavouriteMode.Song) {
            val favsongs = Gson().fromJson(response, KaraokeSearchModel::class.java)
            if (favsongs != null) {
                val adapter =
                    KaraokeListAdapter(
                        context!!, favsongs.results ?: ArrayList(),
                        "s", "track", false
                    )
                recyclerView?.adapter = adapter
                recyclerView?.layoutManager = LinearLayoutManager(context)
            }
        } else {
            updateFavourites(response)
        }
    }


    /**
     * Turns every favourite result into one SongContractor, in order, and marks the tapped
     * position as both currentPosition and id. For example, with 5 results and position 2 the
     * queue holds all 5 songs and starts at index 2.
     */
    private fun buildContractor(position: Int, source: String): MusicDataContractor? {
        val contractor = MusicDataContractor()
        val songList = ArrayList<MusicDataContractor.SongContractor>()
        val results = favContent?.results
        // An empty result list is treated as an error
        if (favContent?.results?.size == 0) throw NullPointerException()
        // Missing ids become 0 and missing strings become empty strings; the name is passed
        // through as it is.
        for (content in results!!) {
            val firstArtist = content.name
            songList.add(
                contractor.SongContractor(
                    content.name,
                    content.artist ?: "",
                    content.albumName ?: "",
                    content.songId ?: 0,
                    content.albumId ?: 0,
                    content.streamReg ?: "",
                    content.streamHd ?: "",
                    content.streamLow ?: "",
                    content.artworkLarge ?: "",
                    content.artwork ?: "",
                    IntentKeys.getSourceType(),
                    content.isFav,
                    content.downloadReg ?: "",
                    content.downloadHd ?: "", content.lyrics ?: ""
                )
            )
        }
        contractor.currentPosition = position
        contractor.songContractors = songList
        contractor.id = position
        contractor.playerType = 0
        return contractor
    }

    private fun showFragment(fragment: Fragment) {
        (context!! as DashboardActivity).showFragment(fragment, true)
    }

    /**
     * Instance method that just returns a new fragment; the caller must still set the arguments
     * before showing it.
     */
    fun newInstance(): FavouriteFragment {
        return FavouriteFragment()
    }

    /**
     * Looks up the item by position in favContent and resolves its id via AppUtils, using the
     * FavContentType constant with the same name as the mode. Song plays the whole queue and
     * returns, tab-nonzero Artist opens the karaoke page and returns, and the other branches share
     * the showFragment call at the end.
     */
    override fun openItem(position: Int, mode: FavouriteMode) {
        val content = favContent!!.results!![position]
        // valueOf throws if FavContentType has no constant named like the mode.
        val id = AppUtils.instance.getContentId(bravira.smoothcreation.com.bravira.helpers.AppConstants.FavContentType.valueOf(mode.name), content)

        var fragment: Fragment? = null
        when (mode) {
            FavouriteMode.Song -> {
                val contractor = buildContractor(position, "song")
                if (contractor != null) {
                    (context!! as DashboardActivity).playSong(
                        IntentKeys.getPlaySongAction(), contractor
                    )
                }
                return
            }
            FavouriteMode.Album -> {
                fragment = MediaContentDetailFragment().newInstance()
                val b = Bundle()
                b.putInt(IntentKeys.getContentIdKey(), id)
                b.putString(IntentKeys.getContentTypeKey(), "album")
                b.putString(IntentKeys.getContentNameKey(), content.name)
                fragment?.setArguments(b)
            }
            FavouriteMode.Playlist -> {
                fragment = MediaContentDetailFragment().newInstance()
                val b = Bundle()
                b.putInt(IntentKeys.getContentIdKey(), id)
                b.putString(IntentKeys.getContentTypeKey(), "playlist")
                b.putString(IntentKeys.getContentNameKey(), content.name)
                fragment?.setArguments(b)
            }
            FavouriteMode.Artist -> {
                if (tab == 0) {
                    fragment = ArtistDetailFragment().newInstance()
                    val b = Bundle()
                    b.putInt(IntentKeys.getContentIdKey(), id)
                    b.putString(IntentKeys.getContentTypeKey(), "artist")
                    b.putString(IntentKeys.getContentNameKey(), content.name)
                    fragment?.setArguments(b)
                }else{
                    val karaokeFragment = KaraokePageFragment()
                    val args = Bundle()
                    args.putSerializable("karaoketype", KaraokeType.Artist)
                    // A missing artist id is sent as -1.
                    args.putInt("content_id", content.artistId ?: -1)
                    args.putString("tag", content.name ?: "")
                    karaokeFragment.setArguments(args)
                    (context as DashboardActivity).showFragment(karaokeFragment, true)
                    return
                }

            }
            else -> {
                return
            }
        }

        // Reached only from Album, Playlist and tab 0 Artist, each of which assigned fragment.
        showFragment(fragment!!)
    }

    /**
     * Converts the favourite at position into a PlaylistInfoModel.Song for the option dialog:
     * songId fills both id slots and name both title slots, isFav must be non-null, and noFav
     * defaults to 0. What the user picks comes back through onSongOptionSelected.
     */
    override fun showSongMenu(position: Int, contentType: FavouriteMode) {
        val content = favContent?.results?.get(position)
        val downloadReg = content?.downloadReg ?: ""
        val downloadHd = content?.downloadHd ?: ""
        val lyrics = content?.lyrics ?: ""
        val song = PlaylistInfoModel().Song(
            content?.songId, content?.songId, content?.name,
            content?.name, content?.artist, content?.albumId, content?.albumName,
            content?.streamReg, content?.streamHd, content?.streamLow,
            content?.artwork, content?.artworkWeb, content?.artworkLarge,
            content?.isFav!!, downloadReg, downloadHd, lyrics, content?.noFav ?: 0
        )
        SongOptionDialog(activity, song, this).show()
    }

    override fun onEmpty() {
        // Empty-state UI is handled inside updateFavourites.
    }

    override fun onQueueChanged() {
        // The refresh is delayed 200 ms on a Handler bound to the calling thread's looper; nothing
        // happens before the adapter exists.
        if (adapter != null) Handler().postDelayed({ adapter?.refresh() }, 200)
    }

    /**
     * Outside the free window the user is sent to the subscription prompt and nothing downloads.
     * Otherwise the full queue is built so the SongContractor at the same position can be passed;
     * the indexes match because buildContractor adds one entry per result in order.
     */
    override fun onDownloadRequested(position: Int, contentType: FavouriteMode) {
        if (!SubscriptionGate.isWithinFreeWindow(context!!, MediaType2.Song)) {
            SubscriptionGate.checkAccessOrPrompt(activity!!, MediaType2.Song)
            return
        }
        val content = favContent?.results?.get(position)
        val name = content?.name ?: ""
        val contractor = buildContractor(position, "") ?: return
        if (downloader != null) {
            downloader!!.downloadSong(
                content?.downloadReg ?: "", content?.downloadHd ?: "",
                content?.songId!!, name, IntentKeys.getDownloadPath(),
                contractor.songContractors?.get(position)!!
            )
        }
    }

    override fun onAdsLoaded(manager: NativeAdsManager) {
        // New native ads only refresh the adapter's ad slots; the favourites are not reloaded.
        adapter?.refreshAds()
    }

    /**
     * Dispatches on the action string: the favourite and artist-detail actions are matched
     * ignoring case, the others exactly. Every branch reads only the first song contractor, except
     * add-to-playlist, which collects all of them, and any unmatched string is passed to playSong
     * as a player action.
     */
    override fun onSongOptionSelected(method: String, musicDataContractor: MusicDataContractor) {
        // Opens SongInfoFragment for the first song's id and title.
        if (method == IntentKeys.getArtistAction()) {
            val similar = SongInfoFragment().newInstance()
            val b = Bundle()
            val songId = musicDataContractor.songContractors?.get(0)?.songId
            b.putInt(IntentKeys.getContentIdKey(), songId!!)
            b.putString(IntentKeys.getContentNameKey(), musicDataContractor.songContractors?.get(0)?.songTitle)
            similar.setArguments(b)
            (context as DashboardActivity).showFragment(similar, true)
        } else if (method.equals(IntentKeys.getFavouriteAction(), ignoreCase = true)) {
            // The loader stays up while FavouriteManager toggles the favourite and is dismissed on
            // success or failure; the list itself is not reloaded here.
            loader?.show()
            FavouriteManager(
                context!!, FavouriteMode.Song,
                musicDataContractor.songContractors?.get(0)?.songId!!,
                musicDataContractor.songContractors?.get(0)?.isFav!!,
                object : ActionCallback {
                    override fun onActionComplete(mode: FavouriteMode, extra: Any) {
                        loader?.dismiss()
                    }

                    override fun onActionFailed() {
                        loader?.dismiss()
                    }
                }
            )
        } else if (method == IntentKeys.getAddToPlaylistAction()) {
            // Gathers every song id and opens the playlist picker only when there is at least one.
            val songIds = ArrayList<Int>()
            for (songContractor in musicDataContractor.songContractors!!) {
                songIds.add(songContractor.songId)
            }
            if (songIds.size > 0) {
                val f1 = PlaylistFragment().newInstance()
                val bundle = Bundle()
                bundle.putIntegerArrayList(IntentKeys.getSongIdsKey(), songIds)
                f1.setArguments(bundle)
                (context as DashboardActivity).showFragment(f1, true)
            }
        } else if (method == IntentKeys.getSimilarAction()) {
            val fragment = SimilarContentFragment().newInstance()
            val b = Bundle()
            b.putString(IntentKeys.getContentTypeKey(), method)
            val id = if (method == IntentKeys.getAlbumAction())
                musicDataContractor.songContractors?.get(0)?.albumId
            else
                musicDataContractor.songContractors?.get(0)?.songId
            b.putInt(IntentKeys.getContentIdKey(), id!!)
            fragment?.setArguments(b)
            (context as DashboardActivity).showFragment(fragment, true)
        } else if (method == IntentKeys.getAlbumAction()) {
            val fragment = MediaContentDetailFragment().newInstance()
            val b = Bundle()
            // A missing album id is sent as -4.
            b.putInt(IntentKeys.getContentIdKey(), musicDataContractor.songContractors?.get(0)?.albumId ?: -4)
            b.putString(IntentKeys.getContentTypeKey(), "album")
            b.putBoolean(IntentKeys.getFromPlayerKey(), false)
            fragment.setArguments(b)
            (context as DashboardActivity).showFragment(fragment, true)
        } else if (method.equals(IntentKeys.getArtistDetailAction(), ignoreCase = true)) {
            val fragment = ArtistDetailFragment().newInstance()
            val b = Bundle()
            // The artist page is opened by artist name, not by id.
            b.putString(IntentKeys.getArtistNameKey(), musicDataContractor.songContractors?.get(0)?.songArtist)
            fragment?.setArguments(b)
            (context as DashboardActivity).showFragment(fragment, true)
        } else {
            (context as DashboardActivity).playSong(method, musicDataContractor)
        }
    }
}
