/*
 * Shows an artist's detail screen inside either a dashboard or a player host, chosen by a
 * player-mode flag read from the arguments. onCreate reads the arguments, then onCreateView binds
 * the views and creates the Gson parser before any load starts, because the fetch callback uses
 * both. A content URL is built from the artist id or from the first entry of an id list, and the
 * fetched JSON is parsed into a model. That model fills the header and the tabs, and later feeds
 * the share, favourite and download actions. Each network call shows the loading dialog first and
 * hides it in its callbacks.
 */
package bravira.smoothcreation.com.bravira.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import bravira.smoothcreation.com.bravira.ActionCallback
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.ShareLinkCallback
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.activity.PlayerActivity
import bravira.smoothcreation.com.bravira.adapter.ArtistPagerAdapter
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.helpers.DeepLinkHandler
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.helpers.DownloadHelper
import bravira.smoothcreation.com.bravira.helpers.SubscriptionGate
import bravira.smoothcreation.com.bravira.model.ArtistPlaylistModel
import bravira.smoothcreation.com.bravira.model.MusicDataContractor
import bravira.smoothcreation.com.bravira.webserivces.ContentDetailFetcher
import bravira.smoothcreation.com.bravira.webserivces.FavouriteManager

class ArtistDetailFragment : Fragment(), View.OnClickListener, ActionCallback, DetailFragment {

    // UI
    private var rootView: View? = null

    /**
     * Only ever cleared in clearViewCache; nothing in this class adds entries.
     */
    private var viewCache: HashMap<Int, View>? = null

    private var musicPlayer: DownloadHelper? = null
    private var backButton: ImageView ? = null
    private var titleView: TextView? = null
    private var searchButton: ImageView ? = null
    private var favButton: ImageView? = null
    private var playAllButton: ImageView? = null
    private var artworkView: ImageView? = null
    private var downloadButton: ImageView ? = null
    private var optionsButton: ImageView ? = null
    private var loadingDialog: LoadingDialog? = null
    private var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null

    private var albumCountView: TextView? = null
    private var shareButton: ImageView? = null


    // DATA
    private var gson: com.google.gson.Gson? = null
    /**
     * Stays null until a load succeeds. Sharing, the tab adapter and buildMusicContractor all read
     * it afterwards.
     */
    var playlistModel: ArtistPlaylistModel? = null
    private var pagerAdapter: ArtistPagerAdapter? = null

    /**
     * Defaults to 0, which onCreateView treats as "no id", so it falls back to loading by the id
     * list.
     */
    private var artistId: Int?= 0
    /**
     * Null means the favourite state is still unknown; a boolean means it was read from the loaded
     * model.
     */
    private var isFav: Boolean? = null
    private var contentUrl: String? = null
    private var contentKey: String? = null
    private var idList: String? = null
    /**
     * Chooses which host activity the back button and the options screen are cast to, and is
     * passed on to the pager adapter.
     */
    private var isPlayerMode: Boolean ? = false


    private fun toggleFavourite() {
        val fav = isFav ?: return
        loadingDialog?.show()

        // isFav stays null until the artist details have loaded, so nothing is sent before that
        // load has finished.
        FavouriteManager(
            context!!,
            bravira.smoothcreation.com.bravira.helpers.Constants.FavouriteMode.Artist,
            artistId!!,
            fav,
            this
        )
    }

    /**
     * Runs only after FavouriteManager reports success, so the local flag flips only then. For
     * example, true becomes false and the button shows the unchecked icon. isFav is non-null here
     * because toggleFavourite returns early while it is null.
     */
    override fun onActionComplete(mode: bravira.smoothcreation.com.bravira.helpers.Constants.FavouriteMode, extra: Any) {
        isFav = !isFav!!
        loadingDialog?.hide()

        if (isFav == true) {
            favButton?.setImageDrawable(resources?.getDrawable(R.drawable.ic_favorite_check))
        } else {
            favButton?.setImageDrawable(resources?.getDrawable(R.drawable.ic_player_favourite))
        }
    }

    /**
     * On failure only the dialog is hidden, so the flag and the icon keep their old state.
     */
    override fun onActionFailed() {
        loadingDialog?.hide()
    }

    /**
     * Precondition: contentUrl must be set before this runs, since it is dereferenced with !!.
     * Both loadArtistByName and loadArtistById set it and then call this method.
     */
    private fun loadArtistDetails() {
        loadingDialog?.show()
        ContentDetailFetcher(context!!, contentUrl!!, object : ContentDetailFetcher.ContentCallback {
            override fun onSuccess(element: com.google.gson.JsonObject?) {
                loadingDialog?.hide()
                // The response can arrive after the fragment has been detached; stopping here
                // avoids the context!! calls below.
                if (!isAdded) return
                try {
                    // A parse failure is caught by the JsonParseException branch. A null result or
                    // a missing isFav fails the !! checks and falls into the general Exception
                    // branch.
                    playlistModel = gson?.fromJson(element, ArtistPlaylistModel::class.java)!!

                    titleView?.text = playlistModel?.results?.artistName

                    // These labels change only tabs that already exist; the safe calls skip any
                    // position that is not there.
                    tabLayout?.let {
                        it.getTabAt(0)?.text =
                            "All Songs (${playlistModel?.results?.noTracks})"
                        it.getTabAt(1)?.text =
                            "All Albums (${playlistModel?.results?.noAlbums})"
                    }

                    isFav = playlistModel?.results?.isFav!!
                    if (isFav == true) {
                        favButton?.setImageDrawable(
                            ContextCompat.getDrawable(context!!, R.drawable.ic_favorite_check)
                        )
                    } else {
                        favButton?.setImageDrawable(
                            ContextCompat.getDrawable(context!!, R.drawable.ic_player_favourite)
                        )
                    }

                    com.bumptech.glide.Glide.with(context!!)
                        .load(playlistModel?.results?.artworkLarge)
                        .apply(com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE))
                        .apply(com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.daamiplaceholder))
                        .into(artworkView!!)

                    // Either count becomes "" when it is missing. With 12 tracks and 40 favourites
                    // the first branch gives "12 Songs , 40 Favourites". With no track count it
                    // gives "40 Favourites". With a track count but no favourite count it reaches
                    // the last branch, "12 Songs".
                    val songCount = playlistModel?.results?.noTracks ?: ""
                    val favCount = playlistModel?.results?.favCount?.toString() ?: ""

                    val countText = when {
                        songCount.isNotEmpty() && favCount.isNotEmpty() ->
                            "$songCount Songs , $favCount Favourites"
                        songCount.isEmpty() ->
                            "$favCount Favourites"
                        favCount.isNotEmpty() -> {
                            albumCountView?.visibility = View.GONE
                            ""
                        }
                        else ->
                            "$songCount Songs"
                    }

                    albumCountView?.text = countText
                    // Runs only after the model is parsed, because the adapter is built from
                    // playlistModel.
                    setupTabs()

                } catch (e: com.google.gson.JsonParseException) {
                    DialogHelper.showOptionalButtonsDialog(
                        context!!,
                        "Error",
                        context!!.getString(R.string.parse_error),
                        true,
                        false,
                        null
                    )
                    e.printStackTrace()
                } catch (e: Exception) {
                    DialogHelper.showOptionalButtonsDialog(
                        context!!,
                        "Error",
                        context!!.getString(R.string.somethingwentwrong_message),
                        true,
                        false,
                        null
                    )
                    e.printStackTrace()
                }
            }

            override fun onError() {
                loadingDialog?.hide()
            }

        })
    }

    /**
     * One listener serves every button in bindViews. Views are matched by reference, and buttons
     * with no branch here do nothing.
     */
    override fun onClick(v: View?) {
        when {
            v == shareButton -> {
                // With no content key there is nothing to build a link from, so the dialog is
                // never shown.
                val key = contentKey ?: return
                loadingDialog?.show()

                DeepLinkHandler(activity!!).createShareLink(
                    key,
                    artistId!!,
                    playlistModel?.results?.artistName ?: "",
                    playlistModel?.results?.artworkLarge ?: "",
                    object : ShareLinkCallback {
                        override fun onLinkCreated(link: Uri) {
                            loadingDialog?.hide()
                            val title = titleView?.text.toString()
                            // The title text comes from the toolbar, so before a load finishes it
                            // holds whatever the layout shows.
                            val shareTitle = "#ExampleTunes \n ${title} "
                            AppUtils.instance.shareText(activity!!, shareTitle, link.toString())
                        }
                    }
                )
            }

            v === backButton -> {
                // The context must really be the activity type that the flag names, or the cast
                // throws.
                if (isPlayerMode!!)
                    (context as PlayerActivity).onBackPressed()
                else
                    (context as DashboardActivity).onBackPressed()
            }

            v === favButton -> toggleFavourite()

            v === downloadButton -> {

                // When the free window has passed, the user is prompted instead and no download
                // starts.
                if (!SubscriptionGate.isWithinFreeWindow(context!!, AppConstants.MediaType2.Song)) {
                    SubscriptionGate.checkAccessOrPrompt(activity!!, AppConstants.MediaType2.Song)
                    return
                }

                val contractor = buildMusicContractor()
                musicPlayer?.downloadContractor(contractor, -1, "")
            }

            v === optionsButton -> {
                // The new screen gets the same player mode, the artist id (0 if unknown) and the
                // id list, so it can resolve the same artist in the same host.
                val fragment = ArtistInfoFragment().newInstance()
                val bundle = Bundle().apply {
                    putBoolean(AppConstants.getPlayerModeKey(), isPlayerMode ?: false)
                    putInt(AppConstants.getArtistIdBundleKey(), artistId ?: 0)
                    putString(AppConstants.getIdListKey(), idList)
                }
                fragment?.arguments = bundle

                if (isPlayerMode ?: false)
                    (context as PlayerActivity).showFragment(fragment, true)
                else
                    (context as DashboardActivity).showFragment(fragment, true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each read falls back to its default when there are no arguments or no key, and to null
        // when there are no arguments at all.
        artistId = arguments?.getInt(AppConstants.getArtistIdKey(), 0)
        contentKey = arguments?.getString(AppConstants.getContentKey())
        arguments?.getInt("SONGCOUNT", -1)
        arguments?.getInt("ALBUMCOUNT", -1)
        idList = arguments?.getString(AppConstants.getIdListKey(), "")
        isPlayerMode = arguments?.getBoolean(AppConstants.getPlayerModeKey(), false)

        musicPlayer = DownloadHelper(context!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.activity_tabview, container, false)
        bindViews()

        gson = com.google.gson.Gson()

        // Loading by id needs both a positive id and a content key. Otherwise a non-empty id list
        // is used. With neither, nothing is fetched and the views keep their layout defaults.
        if (artistId!! > 0 && contentKey != null)
            loadArtistById()
        else if (!idList.isNullOrEmpty())
            loadArtistByName()

        // Called on every view creation, including when the view is rebuilt after returning from
        // the back stack.
        DashboardActivity.showInterstitialIfNeeded(context as AppCompatActivity)

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Views are rebuilt in the next onCreateView, so cached ones are dropped here.
        clearViewCache()
    }

    /**
     * Must run before any load, because the fetch callback writes to these fields. It also creates
     * the loading dialog from the current context.
     */
    private fun bindViews() {
        backButton = rootView?.findViewById(R.id.iv_back_customtoolbar)
        titleView = rootView?.findViewById(R.id.tv_title_customtoolbar)
        searchButton = rootView?.findViewById(R.id.iv_player_search)
        rootView?.findViewById<TextView>(R.id.tv_player_artist)
        rootView?.findViewById<TextView>(R.id.tv_player_title)
        favButton = rootView?.findViewById(R.id.iv_fav_player)
        playAllButton = rootView?.findViewById(R.id.iv_playall)
        downloadButton = rootView?.findViewById(R.id.iv_download_player)
        optionsButton = rootView?.findViewById(R.id.iv_root_option)
        tabLayout = rootView?.findViewById(R.id.tabs_details)
        viewPager = rootView?.findViewById(R.id.vp_tabview)
        loadingDialog = LoadingDialog(context!!)
        rootView?.findViewById<RelativeLayout>(R.id.container_mini_player)
        artworkView = rootView?.findViewById(R.id.iv_albumart_tabview)
        rootView?.findViewById<ImageView>(R.id.iv_bg_tabdetail)

        albumCountView = rootView?.findViewById(R.id.tv_albumcount)
        shareButton = rootView?.findViewById(R.id.iv_share_option)
        shareButton?.visibility = View.VISIBLE

        backButton?.setOnClickListener(this)
        searchButton?.setOnClickListener(this)
        favButton?.setOnClickListener(this)
        playAllButton?.setOnClickListener(this)
        downloadButton?.setOnClickListener(this)
        optionsButton?.setOnClickListener(this)
        shareButton?.setOnClickListener(this)
        // Options and share are always shown. Search, download and play-all are hidden, so their
        // click branches are reached only if something else makes them visible.
        optionsButton?.visibility = View.VISIBLE
        searchButton?.visibility = View.GONE
        downloadButton?.visibility = View.GONE
        playAllButton?.visibility = View.GONE
    }

    /**
     * Only the first comma-separated entry is used. For example, "a,b" gives artistUrl + "a", and
     * "a" on its own gives artistUrl + "a".
     */
    private fun loadArtistByName() {
        val artistName = if (idList?.contains(",") == true) {
            idList?.split(",")!![0]
        } else {
            idList!!
        }
        contentUrl = AppConstants.getArtistUrl() + artistName
        loadArtistDetails()
    }

    /**
     * contentUrl is set only when the content key's section type is Artist; any other type leaves
     * it as it was.
     */
    private fun loadArtistById() {
        when (AppUtils.instance.getSectionType(contentKey!!)) {
            AppConstants.SectionType.Artist ->
                contentUrl = AppConstants.getArtistUrl() + artistId
            else -> {}
        }
        loadArtistDetails()
    }

    /**
     * Runs after each successful load. setupWithViewPager links the tab strip to the pager, so the
     * tabs follow the adapter that is assigned next.
     */
    private fun setupTabs() {
        val tabSongs = tabLayout?.newTab()
        tabSongs!!.text = "Songs"
        val tabAlbums = tabLayout?.newTab()
        tabAlbums!!.text = "Albums"
        val tabPlaylists = tabLayout?.newTab()
        tabPlaylists?.text = "Playlists"

        tabLayout?.addTab(tabSongs)
        tabLayout?.addTab(tabAlbums)
        tabLayout?.addTab(tabPlaylists!!)

        pagerAdapter = ArtistPagerAdapter(childFragmentManager, context!!, isPlayerMode, playlistModel)
        tabLayout?.setupWithViewPager(viewPager)
        viewPager?.adapter = pagerAdapter
    }

    /**
     * Throws NullPointerException when the free window has passed (after prompting), when no top
     * songs are loaded, or when the list is empty. Callers must be ready for this exception.
     */
    fun buildMusicContractor(): MusicDataContractor {

        if (!SubscriptionGate.isWithinFreeWindow(context!!, AppConstants.MediaType2.Song)) {
            SubscriptionGate.checkAccessOrPrompt(activity!!, AppConstants.MediaType2.Song)
            throw NullPointerException()
        }

        val songs = playlistModel?.results?.topSongs?.songs

        // The song entries are inner-class instances created from this contractor, so it must
        // exist before the loop.
        val musicDataContractor = MusicDataContractor()
        val songsList = ArrayList<MusicDataContractor.SongContractor?>()

        if ((songs?.size ?: throw NullPointerException() ) == 0)
            throw NullPointerException()

        for (i in songs.indices) {

            // Each field falls back to a default when missing: the title falls back to the name,
            // text fields to "" and ids to 0. Three songs become three entries, in order.
            val songContractor = musicDataContractor.SongContractor(
                songs[i].title ?: songs[i].name,
                songs[i].artist ?: "",
                songs[i].albumName ?: "",
                songs[i].songId ?: 0,
                songs[i].albumId ?: 0,
                songs[i].streamRegular ?: "",
                songs[i].streamHd ?: "",
                songs[i].streamLow ?: "",
                songs[i].artworkLarge ?: "",
                songs[i].artwork ?: "",
                AppConstants.getAccountId(),
                songs[i].isFav,
                songs[i].download_reg ?: "",
                songs[i].download_hd ?: "",
                songs[i].lyrics ?: ""
            )

            songsList.add(songContractor)
        }

        // Playback or download starts at the first song, index 0.
        musicDataContractor.currentPosition = 0
        musicDataContractor.setSongContractors(songsList)
        musicDataContractor.id = 0

        return musicDataContractor
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns a fragment with no arguments; callers must set arguments before it is shown, or
     * onCreateView loads nothing.
     */
    fun newInstance(): ArtistDetailFragment {
        return ArtistDetailFragment()
    }


}
