/*
 * Lists downloaded songs or karaokes from the local download index, using the content id, type and
 * tab packed by newInstance and read back in onCreate. onCreateView binds the views, which also
 * creates the repository, then loads the list, and only then builds the adapter around it. Adapter
 * taps come back through the listener methods. Tab 0 treats entries as songs, with list playback
 * and the song options dialog, and any other tab treats them as karaokes. Every handler indexes
 * the shared downloadedSongs list by adapter position. Deletes remove the file first and the
 * database row only afterwards.
 */
package bravira.smoothcreation.com.bravira.fragments

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import bravira.smoothcreation.com.bravira.ActionCallback
import bravira.smoothcreation.com.bravira.AlbumActionListener
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.ItemActionListener
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.adapter.AlbumAdapter2
import bravira.smoothcreation.com.bravira.database.DownloadIndexEntity
import bravira.smoothcreation.com.bravira.database.DownloadIndexRepository
import bravira.smoothcreation.com.bravira.encryption.FileUtils
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppConstants.IntentKeys
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.helpers.KaraokeOptionsDialog
import bravira.smoothcreation.com.bravira.helpers.SongOptionDialog
import bravira.smoothcreation.com.bravira.model.HomeModel
import bravira.smoothcreation.com.bravira.model.KaraokeDataContractor
import bravira.smoothcreation.com.bravira.model.MusicDataContractor
import bravira.smoothcreation.com.bravira.model.PlaylistInfoModel
import bravira.smoothcreation.com.bravira.webserivces.FavouriteManager

class MySongsFragment2 : Fragment(), SongOptionDialog.SongMenuListener, AlbumActionListener,
    KaraokeOptionsDialog.OnPopupActionListener {
    /**
     * Filled by loadDownloads and replaced on every reload; adapter positions index into this
     * list, so it must be loaded before any listener callback runs.
     */
    private lateinit var downloadedSongs: List<DownloadIndexEntity>
    /**
     * A negative value means no particular album or playlist; 0 selects an album and any other
     * value a playlist, as loadDownloads shows.
     */
    private var contentType: Int? = null
    /**
     * 0 means song entries and any other value karaoke entries; onCreate falls back to 0, so after
     * onCreate the null checks act the same as tab != 0.
     */
    private var tab: Int? = 0
    private lateinit var contentList: RecyclerView
    private lateinit var noDataLayout: LinearLayout
    private lateinit var backButton: ImageView
    private lateinit var toolbarTitle: TextView
    private var songsAdapter: AlbumAdapter2? = null
    /**
     * When negative together with a negative contentType, the whole download list is shown instead
     * of one album or playlist.
     */
    private var contentId: Int? = null
    private var title: String? = null
    private var showDeleteIcon: Boolean? = null
    private var actionIcon: ImageView? = null
    private var appBarLayout: AppBarLayout? = null
    private lateinit var toolbar: RelativeLayout
    private var albumArtUrl: String? = null
    private lateinit var titleView: TextView
    private lateinit var albumArtView: ImageView
    private lateinit var deleteIcon: ImageView

    private lateinit var rootView: View
    private var progressDialog: LoadingDialog? = null
    private lateinit var downloadDb: DownloadIndexRepository

    /**
     * Each song is deleted in its own try, so one failure does not stop the rest. As with a single
     * delete, the database row goes only when the file was removed. The stored type follows the
     * same tab rule as a single delete.
     */
    private fun deleteAllDownloads() {
        for (i in downloadedSongs.indices) {
            try {
                val song = downloadedSongs[i]
                if (FileUtils.deleteFileAtPath(context, song.getAlbumName())) {
                    downloadDb.deleteByContentIdAndType(
                        song.getSongId().toLong(),
                        if (tab == null || tab != 0) IntentKeys.albumType() else IntentKeys.songType()
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        ((context as DashboardActivity)).replaceFragment(DownloadedSongsFragment())
    }

    /**
     * Needs rootView inflated and the arguments already read in onCreate, because contentType and
     * title are dereferenced with !!; loadDownloads depends on the repository created here.
     */
    private fun bindViews() {
        backButton = rootView.findViewById(R.id.iv_back_customtoolbar)
        toolbarTitle = rootView.findViewById(R.id.tv_title_customtoolbar)
        val contentBg = rootView.findViewById<ImageView>(R.id.iv_mysongs_content_bg)
        actionIcon = rootView.findViewById(R.id.iv_action1_customtoolbar)
        contentList = rootView.findViewById(R.id.rv_mysong_fragmentcontent)
        noDataLayout = rootView.findViewById(R.id.container_nodata)
        downloadDb = DownloadIndexRepository(context)
        contentList.setLayoutManager(LinearLayoutManager(context))
        toolbar = rootView.findViewById(R.id.container_customtoolbar)
        titleView = rootView.findViewById(R.id.tv_albumcount)
        albumArtView = rootView.findViewById(R.id.iv_mediacontentdetail_albumart)
        deleteIcon = rootView.findViewById(R.id.icondelete)
        appBarLayout = rootView.findViewById(R.id.appbarlayout)
        // A negative type hides both the toolbar and the app bar; otherwise both are shown and the
        // album art is loaded, with an empty URL when none was given.
        if (contentType!! < 0) {
            toolbar.visibility = View.GONE
            appBarLayout?.visibility = View.GONE
        } else {
            toolbar.visibility = View.VISIBLE
            appBarLayout?.visibility = View.VISIBLE
            AppUtils.instance.loadImage(context!!, albumArtUrl ?: "", albumArtView)
        }
        // Tab 1 shows the toolbar and loads the art even when the type is negative, but the app
        // bar keeps the visibility chosen above.
        if (tab == 1) {
            toolbar.visibility = View.VISIBLE
            AppUtils.instance.loadImage(context!!, albumArtUrl ?: "", albumArtView)
        }

        progressDialog = LoadingDialog(context!!)
        // "Downloads" is the fallback; newInstance defaults the title to an empty string, and any
        // non-empty title overrides both the toolbar text and the count text view.
        toolbarTitle.text = "Downloads"
        if (title!!.length > 0) {
            toolbarTitle.text = title
            titleView.text = title
        }
        if (showDeleteIcon==true) {
            actionIcon?.visibility = View.GONE
            actionIcon?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                }
            })
        } else {
            actionIcon?.visibility = View.GONE
        }
        // Asks for confirmation before wiping everything; only the positive button runs
        // deleteAllDownloads.
        deleteIcon.setOnClickListener(View.OnClickListener {
            DialogHelper.showConfirmDialog(
                context!!,
                "Confirm delete?",
                "Are you sure you want to delete all the downloaded contents?",
                "ok",
                "cancel",
                object : DialogHelper.DialogCallback {
                    override fun onPositive() {
                        deleteAllDownloads()
                    }

                    override fun onNegative() {

                    }

                })
        })
        backButton.setOnClickListener(View.OnClickListener {
            (context as DashboardActivity).onBackPressed()
        })
    }

    /**
     * Chooses the query from the arguments. If both id and type are negative, tab 0 uses
     * listDownloading and other tabs listDownloadingByType; type 0 lists by album id and any other
     * type by playlist id. For example, newInstance(-1, -1) on tab 0 lists every download.
     */
    private fun loadDownloads() {

        downloadedSongs = if (contentId!! < 0 && contentType!! < 0) {
            if (tab!=null && tab==0) {
                downloadDb.listDownloading()
            }else{
                downloadDb.listDownloadingByType()
            }
        } else if (contentType == 0) {
            downloadDb.listByAlbumId(contentId!!)
        } else {
            downloadDb.listByPlaylistId(contentId!!)
        }
        // On the first call from onCreateView the adapter is still null, so setAlbums is skipped
        // and the adapter is built from this list afterwards; on a reload after a delete the
        // adapter receives the new list.
        if (downloadedSongs.size > 0) {
            noDataLayout.visibility = View.GONE
            contentList.visibility = View.VISIBLE
            songsAdapter?.setAlbums(downloadedSongs)
        } else {
            noDataLayout.visibility = View.VISIBLE
            contentList.visibility = View.GONE
            // An empty result also hides the app bar, so the header disappears with the list.
            appBarLayout?.visibility = View.GONE
        }
    }

    /**
     * Called on an existing instance and returns a new fragment; the bundle keys must match the
     * ones onCreate reads.
     */
    fun newInstance(
        contentId: Int,
        contentType: Int,
        title: String = "",
        albumArt: String = "",
        showDeleteIcon: Boolean = false,
        tab: Int = 0
    ): MySongsFragment2 {
        val fragment = MySongsFragment2()
        val bundle = Bundle()
        bundle.putInt("ID", contentId)
        bundle.putInt("TYPE", contentType)
        bundle.putString("TOOLBARTITLE", title)
        bundle.putString("ALBUMART", albumArt)
        bundle.putBoolean("DELETEICON", showDeleteIcon)
        bundle.putInt("TAB", tab)
        fragment.arguments = bundle
        return fragment
    }

    fun getTab(): Int? {
        return tab
    }

    /**
     * Turns every downloaded entry into a song contractor so the player gets the whole list and
     * starts at the tapped position. Each getter feeds the contractor argument in the same slot,
     * for example getDownloadUrl supplies the title, so the order has to match how entries were
     * stored. Null strings become empty strings before the !! checks.
     */
    private fun playSongList(position: Int) {
        val musicDataContractor = MusicDataContractor()
        val songs = ArrayList<MusicDataContractor.SongContractor>()
        for (song in downloadedSongs) {
            val songTitle: String? = song.getDownloadUrl()?: ""
            val songArtist: String? = song.getArtwork()?: ""
            val songId = song.getSongId()
            val progress = song.getProgress()
            val streamReg: String? = song.getFileName()?: ""
            val streamHd: String? = song.getFilePath()?: ""
            val streamLow: String? = song.getLyrics()?: ""
            val albumName: String? = song.getLocalPath()?: ""
            val artworkLarge: String? = song.getAlbumArt()?: ""
            val artworkSmall: String? = song.getUserId()?: ""
            val preferredQuality = AppConstants.IntentKeys.defaultQuality()
            val downloadReg: String? = song.getMediaSource()?: ""
            val downloadHd: String? = song.getStreamLow()?: ""
            val lyrics: String? = song.getPlaylistTitle()?: ""
            val isFave = song.getFavorite()
            songs.add(
                musicDataContractor.SongContractor(
                    songTitle!!,
                    songArtist!!,
                    albumName!!,
                    songId,
                    progress,
                    streamReg!!,
                    streamHd!!,
                    streamLow!!,
                    artworkLarge!!,
                    artworkSmall!!,
                    preferredQuality,
                    isFave!!,
                    downloadReg!!,
                    downloadHd!!,
                    lyrics!!
                )
            )
        }
        // The tapped position is used both as the current position and as the contractor id, and
        // player type 0 is set before handing off to the activity.
        musicDataContractor.setCurrentPosition(position)
        musicDataContractor.setSongContractors(songs)
        musicDataContractor.setId(position)
        musicDataContractor.playerType = 0
        (context!! as DashboardActivity).playSong(IntentKeys.playSongMethod(), musicDataContractor)
    }

    /**
     * Converts every entry to a HomeModel.Datum with the same getter-to-field pairing as
     * playSongList; getAlbumArt fills both artWorkLarge and artworkWeb. Any exception yields null,
     * which the callers treat as nothing to play.
     */
    private fun buildKaraokeContractor(position: Int): KaraokeDataContractor? {
        return try {
            val karaokeDatum: MutableList<HomeModel.Datum> = ArrayList()
            for (i in downloadedSongs.indices) {
                val currentDatum = downloadedSongs[i]
                val datum = HomeModel().Datum().apply {
                    karaokeId = currentDatum.getSongId()
                    name = currentDatum.getDownloadUrl() ?: ""
                    streamHd = currentDatum.getFilePath() ?: ""
                    streamLow = currentDatum.getLyrics() ?: ""
                    streamReg = currentDatum.getFileName() ?: ""
                    artwork = currentDatum.getUserId() ?: ""
                    artWorkLarge = currentDatum.getAlbumArt() ?: ""
                    download_hd = currentDatum.getStreamLow() ?: ""
                    artworkWeb = currentDatum.getAlbumArt() ?: ""
                    download_reg = currentDatum.getMediaSource() ?: ""
                }
                karaokeDatum.add(datum)
            }
            KaraokeDataContractor(position, karaokeDatum)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Reads the arguments written by newInstance; missing ID, TYPE, TOOLBARTITLE or DELETEICON
     * values stay null, while a missing tab becomes 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentId = arguments?.getInt("ID")
        contentType = arguments?.getInt("TYPE")
        albumArtUrl = arguments?.getString("ALBUMART")
        title = arguments?.getString("TOOLBARTITLE")
        showDeleteIcon = arguments?.getBoolean("DELETEICON")
        tab = arguments?.getInt("TAB")?:0
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater, container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View {
        // The order matters: bindViews creates the repository, loadDownloads fills
        // downloadedSongs, and the adapter is built from that list last.
        rootView = inflater.inflate(R.layout.mysongs_fragment_content, container, false)
        bindViews()
        loadDownloads()
        songsAdapter = AlbumAdapter2(context!!, downloadedSongs, this)
        contentList.adapter = songsAdapter
        // The interstitial check runs on every view creation, so it also fires when the fragment
        // returns from the back stack and its view is rebuilt.
        DashboardActivity.showInterstitialIfNeeded(context as AppCompatActivity)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onKaraokeItemClick(
        position: Int,
        contentType: AppConstants.ContentType
    ) {
        // On karaoke tabs the whole list is played as karaoke from the tapped position, returning
        // silently if building fails; on tab 0 it is played as a song list.
        if (tab==null || tab!=0) {
            val karaokeDataContractor = buildKaraokeContractor(position)?:return
            (context as DashboardActivity).playKaraoke(karaokeDataContractor)
        }else {
            playSongList(position)
        }
    }


    override fun onItemMenuClick(
        position: Int,
        contentType: AppConstants.ContentType
    ) {
        if (tab==null || tab!=0) {
            // On karaoke tabs the whole list is rebuilt only to read back the tapped datum for the
            // karaoke options dialog.
            val dataContractor = buildKaraokeContractor(position)
            // An empty karaoke list returns early so get(position) below is not reached. The
            // options dialog is built from the tapped entry.
            if (dataContractor != null && dataContractor.karaokeLists!=null && dataContractor.karaokeLists!!.size == 0)
                return
            val songOptionInfo =dataContractor?.karaokeLists?.get(position)
            KaraokeOptionsDialog(
                context as Activity, songOptionInfo!!, this
            ).show()
        }else
        {
            // On tab 0 the entry is turned into a PlaylistInfoModel.Song. The song id, the
            // download URL and the user id are each passed twice, and the null string fields are
            // made empty first.
            val song = downloadedSongs[position]
            val cacheType: String? = song.getMediaSource()?: ""
            val streamLow: String? = song.getStreamLow()?: ""
            val playlistTitle: String? = song.getPlaylistTitle()?: ""
            val musicInfo = PlaylistInfoModel().Song(
                song.getSongId(),
                song.getSongId(),
                song.getDownloadUrl(),
                song.getDownloadUrl(),
                song.getArtwork(),
                song.getProgress(),
                song.getLocalPath(),
                song.getFileName(),
                song.getFilePath(),
                song.getLyrics(),
                song.getUserId(),
                song.getUserId(),
                song.getAlbumArt(),
                song.getFavorite()!!,
                cacheType!!,
                streamLow!!,
                playlistTitle!!, 0
            )
            // Related albums, related songs and favourite options are hidden, and the choice comes
            // back through onSongOptionSelected.
            val songOptionDialog = SongOptionDialog(activity, musicInfo, this)
            songOptionDialog.setRelatedAlbumsHidden(true)
            songOptionDialog.setRelatedSongsHidden(true)
            songOptionDialog.setFavouriteHidden(true)
            songOptionDialog.show()
        }
    }

    override fun onItemSelected(position: Int, contentType: AppConstants.ContentType) {

    }

    /**
     * The entry is captured before the dialog opens. On confirm, the row is deleted by song id and
     * by a type chosen from the tab, and the list reloads, only if the file was removed. A failed
     * file delete leaves both the row and the list unchanged.
     */
    override fun onItemDeleteRequested(position: Int, contentType: AppConstants.ContentType) {
        val song = downloadedSongs[position]
        DialogHelper.showOptionalButtonsDialog(
            context!!, "Confirm Delete?",
            "Are you sure you want to delete this song?", true, true,
            object : DialogHelper.DialogCallback {
                override fun onPositive() {
                    if (FileUtils.deleteFileAtPath(context, song.getAlbumName())) {
                        val contentType = if (tab == null || tab!=0) {
                            IntentKeys.albumType()
                        } else {
                            IntentKeys.songType()
                        }
                        downloadDb.deleteByContentIdAndType(
                            song.getSongId().toLong(),
                            contentType
                        )
                        loadDownloads()
                    }
                }

                override fun onNegative() {

                }

            }
        )
    }

    /**
     * Receives actions from the karaoke options dialog; play-playlist and play-item hand the
     * single datum to the activity.
     */
    override fun onAction(method: String, musicDataContractor: HomeModel.Datum) {
        if (method == IntentKeys.playPlaylistMethod()) {
            val posArtistSong = ArrayList<HomeModel.Datum>()
            posArtistSong.add(musicDataContractor)
            (context as DashboardActivity).playPlaylist(musicDataContractor)
        } else if (method == IntentKeys.addToPlaylistMethod()) {
            val selectedSong = ArrayList<Int>()
            // A null karaokeId is sent as -5 in the id list.
            selectedSong.add(musicDataContractor.karaokeId?:-5)
            val playlistSelectionFragment =
                PlaylistFragment().newInstance(1)

            val bundle = Bundle()
            // The fragment is given a bundle with TAB 1, a false from-player flag and the single
            // id, then shown by the activity.
            bundle.putInt("TAB", 1)
            bundle.putBoolean(IntentKeys.keyFromPlayer(), false)
            bundle.putIntegerArrayList(IntentKeys.keySongIds(), selectedSong)
            playlistSelectionFragment?.setArguments(bundle)

            (context as DashboardActivity).showFragment(playlistSelectionFragment, true)
        } else if (method == IntentKeys.playNextMethod()) {
            // play-next is not handled for downloaded karaokes
        } else if (method == IntentKeys.playKaraokeItemMethod()) {
            val karaokeList = ArrayList<HomeModel.Datum>()
            karaokeList.add(musicDataContractor)
            (context as DashboardActivity).playKaraokeItem(musicDataContractor)
        }
    }

    /**
     * Receives actions from the song options dialog. Song info, favourite and artist read only the
     * first contractor, add-to-playlist collects every song id, and any other method name is
     * passed to playSong unchanged.
     */
    override fun onSongOptionSelected(method: String, musicDataContractor: MusicDataContractor) {
        if (method == IntentKeys.songInfoMethod()) {
            val fragmnet = SongInfoFragment().newInstance()
            val bundle = Bundle()
            val songId = musicDataContractor.songContractors?.get(0)?.songId
            val songTitle = musicDataContractor.songContractors?.get(0)?.songTitle
            bundle.putInt(IntentKeys.keySongId(), songId!!)
            bundle.putString(IntentKeys.keySongTitle(), songTitle)
            fragmnet.setArguments(bundle)

            (context as DashboardActivity).showFragment(fragmnet, true)

        } else if (method.equals(IntentKeys.favouriteMethod(), ignoreCase = true)) { //Add to Favorites
            // The loading dialog is shown before the favourite request and dismissed in both the
            // completion and the failure callback.
            progressDialog?.show()
            FavouriteManager(context!!,
                bravira.smoothcreation.com.bravira.helpers.Constants.FavouriteMode.Song,
                musicDataContractor.songContractors?.get(0)?.songId!!,
                musicDataContractor.songContractors?.get(0)?.isFav!!,
                object : ActionCallback {
                    override fun onActionComplete(mode: bravira.smoothcreation.com.bravira.helpers.Constants.FavouriteMode, extra: Any) {
                        progressDialog?.dismiss()


                    }

                    override fun onActionFailed() {
                        progressDialog?.dismiss()

                    }

                })
        } else if (method == IntentKeys.addToPlaylistMethod()) {
            val selectedSong = ArrayList<Int>()
            for (song in musicDataContractor.songContractors!!) {
                selectedSong.add(song.songId)
            }
            // The playlist picker opens only when at least one song id was collected.
            if (selectedSong.size > 0) {
                val playlistSelectionFragment =
                    PlaylistFragment().newInstance()

                val bundle = Bundle()
                bundle.putIntegerArrayList(IntentKeys.keySongIds(), selectedSong)
                playlistSelectionFragment.setArguments(bundle)

                (context as DashboardActivity).showFragment(playlistSelectionFragment, true)
            }
        } else if (method.equals(IntentKeys.artistMethod(), ignoreCase = true)) {
            val fragmnet = ArtistDetailFragment().newInstance()
            val bundle = Bundle()
            val artistName =
                musicDataContractor.songContractors?.get(0)?.songArtist
            bundle.putString(IntentKeys.keyArtistName(), artistName)
            fragmnet?.setArguments(bundle)
            (context as DashboardActivity).showFragment(fragmnet, true)


        } else
            (context as DashboardActivity).playSong(method, musicDataContractor)
    }


}
