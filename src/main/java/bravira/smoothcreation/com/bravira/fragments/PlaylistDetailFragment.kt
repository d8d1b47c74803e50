/*
 * Shows the entries of one user playlist fetched from a server, and lets the user play them,
 * download them, open per-item options, or multi-select entries and remove them. The `tab`
 * argument picks the mode everywhere: 0 works on the `songs` list with a SongListAdapter, and any
 * other value works on the `karaokes` list with a PlaylistAdapter, so every cast of `adapter` and
 * every lookup into `playlistData` must follow the same test. loadPlaylistSongs fetches the JSON,
 * and handlePlaylistResponse parses it into `playlistData` and creates or refreshes the adapter.
 * Adapter callbacks then index into that parsed data by row position. Selection changes arrive in
 * onSelectionChanged, which stores the array that removeSelectedItems later turns into an id list,
 * and a successful removal reloads the list and resets the selection bar.
 */
package bravira.smoothcreation.com.bravira.fragments

import android.os.Bundle
import android.os.Handler
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import bravira.smoothcreation.com.bravira.ActionCallback
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.SongActionListener
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.adapter.PlaylistAdapter3
import bravira.smoothcreation.com.bravira.adapter.SongListAdapter
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.DownloadHelper
import bravira.smoothcreation.com.bravira.helpers.KaraokeOptionsDialog
import bravira.smoothcreation.com.bravira.helpers.SongOptionDialog
import bravira.smoothcreation.com.bravira.helpers.SubscriptionGate
import bravira.smoothcreation.com.bravira.adapter2.PlaylistAdapter
import bravira.smoothcreation.com.bravira.model.HomeModel
import bravira.smoothcreation.com.bravira.model.KaraokeDataContractor
import bravira.smoothcreation.com.bravira.model.MusicDataContractor
import bravira.smoothcreation.com.bravira.model.PlaylistInfoModel
import bravira.smoothcreation.com.bravira.model.UserPlaylistSongModel
import bravira.smoothcreation.com.bravira.webserivces.FavouriteManager
import bravira.smoothcreation.com.bravira.webserivces.PlaylistItemRemover
import bravira.smoothcreation.com.bravira.webserivces.PlaylistSongsLoader

/**
 * Implements the adapter, dialog, download and removal listener interfaces so that the objects it
 * creates can call back into it with `this` as their listener.
 */
class PlaylistDetailFragment : Fragment(), SongActionListener, SongOptionDialog.SongMenuListener,
    DownloadHelper.DownloadCallback, PlaylistAdapter3.PlaylistSelectionListener,
    PlaylistItemRemover.PlaylistRemoveCallback,
    KaraokeOptionsDialog.OnPopupActionListener {

    private var loadingDialog: LoadingDialog? = null
    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var title: String? = null
    private var playlistData: UserPlaylistSongModel? = null
    private var titleView: TextView? = null
    /**
     * Holds a PlaylistAdapter in karaoke mode or a SongListAdapter in song mode, and stays null
     * until the first parsed response, so each use checks for null and casts by the same tab test.
     */
    private var adapter: Any? = null
    private var downloadHelper: DownloadHelper? = null
    private var queueContainer: LinearLayout? = null
    private var removeButton: TextView? = null
    /**
     * Set only in onSelectionChanged, and its keys are the adapter positions of the selected rows;
     * it stays null until the adapter first reports a selection.
     */
    private var selectionModel: SparseBooleanArray? = null
    private var closeButton: ImageView? = null
    private var selectAllCheck: CheckBox? = null
    private var countText: TextView? = null
    private var queueText: TextView? = null
    /**
     * A negative id means there is nothing to load, and loadPlaylistSongs then skips the request.
     */
    private var playlistId: Int? = -1
    /**
     * Only ever compared with 0, so any value other than 0, including these defaults, means
     * karaoke mode.
     */
    private var tab: Int? = -4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When a key is absent the id falls back to -1, which blocks loading, and the mode falls
        // back to -5, which counts as karaoke mode.
        playlistId = getArguments()?.getInt(AppConstants.IntentKeys.keyPlaylistId(), -1)
        title = getArguments()?.getString(AppConstants.IntentKeys.keyTitle())
        tab = getArguments()?.getInt("TAB", -5)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_playlistdetails, container, false)
        setupViews()
        downloadHelper = DownloadHelper(getContext()!!, this)
        // Runs after setupViews so that the loading dialog, refresh layout and recycler view
        // already exist when the request starts and when its callback arrives.
        loadPlaylistSongs()
        // The cast needs the host context to be an AppCompatActivity; later handlers also cast it
        // to DashboardActivity.
        DashboardActivity.showInterstitialIfNeeded(getContext() as AppCompatActivity)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupViews() {
        recyclerView = rootView?.findViewById(R.id.rv_playilst_details)
        swipeRefresh = rootView?.findViewById(R.id.swiperefresh_playlistdetail)
        rootView?.findViewById<ImageView>(R.id.iv_back_customtoolbar)
        titleView = rootView?.findViewById(R.id.tv_title_customtoolbar)
        // Rows are laid out in a plain vertical list.
        recyclerView?.setLayoutManager(LinearLayoutManager(getContext()))
        rootView?.findViewById<ImageView>(R.id.iv_bg_playlistdetails)
        titleView?.setText(title)
        loadingDialog = LoadingDialog(getContext()!!)

        // The queue bar's views are reused as a removal bar: its queue label is hidden and its
        // action button is relabeled "Remove".
        queueContainer = rootView?.findViewById(R.id.container_queing)
        queueText = rootView?.findViewById(R.id.tv_queue_queing)
        removeButton = rootView?.findViewById(R.id.tv_playlist_queing)
        countText = rootView?.findViewById(R.id.tv_count_queing)
        closeButton = rootView?.findViewById(R.id.iv_queuing_close)
        selectAllCheck = rootView?.findViewById(R.id.cb_queue_selectall)
        queueText?.setVisibility(View.GONE)
        removeButton?.setText("Remove")
        // By the time the click handler runs the checkbox has already toggled, so the adapter
        // receives the new checked state.
        selectAllCheck?.setOnClickListener(View.OnClickListener { v ->
            selectAllItems()
        })
        closeButton?.setOnClickListener {
            // This will clear the visual selection in the adapter
            if (adapter != null) {
                if (tab != 0) (adapter as PlaylistAdapter).clearSelection()
                else (adapter as SongListAdapter).clearSelection()
            }

            // This will hide the bottom bar
            queueContainer?.visibility = View.GONE

            // This will reset the "Select All" checkbox so it doesn't stay checked
            selectAllCheckBox()?.isChecked = false
        }
        removeButton?.setOnClickListener(View.OnClickListener { v -> removeSelectedItems() })
        // Pull-to-refresh repeats the fetch; the spinner is stopped in handlePlaylistResponse on
        // success and in onError on failure.
        swipeRefresh?.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { loadPlaylistSongs() })
    }

    /**
     * Builds the request URL by appending the id to a base URL chosen by mode; for example, id 12
     * in song mode gives songPlaylistUrl() followed by "12". The loading dialog is shown before
     * the request and hidden in both callbacks.
     */
    private fun loadPlaylistSongs() {
        // A negative id, such as the -1 default, skips the request, so no dialog appears and
        // nothing is parsed.
        if (playlistId!! >= 0) {
            loadingDialog?.show()
            var url: String? = ""
            if (tab != 0) {
                url = AppConstants.IntentKeys.karaokePlaylistUrl() + playlistId
            } else {
                url = AppConstants.IntentKeys.songPlaylistUrl() + playlistId
            }
            PlaylistSongsLoader(getContext()!!, url.toString(), object : PlaylistSongsLoader.PlaylistCallback {
                override fun onPlaylistLoaded(response: JsonObject) {
                    loadingDialog?.hide()
                    handlePlaylistResponse(response)
                }

                override fun onError() {
                    loadingDialog?.hide()
                    swipeRefresh?.isRefreshing = false
                }
            })
        }
    }

    /**
     * Lets the close handler reach the select-all checkbox so it can uncheck it.
     */
    fun selectAllCheckBox(): CheckBox? {
        return selectAllCheck
    }

    /**
     * Does nothing before the first response, because the adapter is still null; after that it
     * applies the checkbox state to every row through the method that the current adapter type
     * offers.
     */
    private fun selectAllItems() {
        if (adapter != null) {
            if (tab != 0) (adapter as PlaylistAdapter).selectAll(selectAllCheck!!.isChecked)
            else (adapter as SongListAdapter).setAllSelected(selectAllCheck!!.isChecked)
        }
    }

    /**
     * Turns the stored selection into a comma-separated id string and hands it to
     * PlaylistItemRemover with this fragment as the callback. If no selection was ever reported,
     * `selectionModel` is null and the `!!` throws inside the try, so the user sees the generic
     * error toast instead of the "select any item" one.
     */
    private fun removeSelectedItems() {
        val selectedPositions = selectionModel
        try {
            if (selectedPositions!!.size() > 0) {
                var idList = ""
                val songCount = selectedPositions.size()

                for (x in 0 until songCount) {
                    // Keys of the SparseBooleanArray are adapter positions in ascending order,
                    // used directly as indexes into the list for the current tab. For example, keys {1, 4} whose
                    // songs have ids 7 and 9 give "7,9".
                    val keyAt = selectedPositions.keyAt(x)
                    val s =
                        (if (tab != 0) playlistData?.results?.karaokes?.get(keyAt)?.songId
                        else playlistData?.results?.songs?.get(keyAt)?.songId).toString()
                    // A comma is added after every entry except the last, so there is no trailing
                    // comma.
                    if (x + 1 < songCount) {
                        idList += "$s,"
                    } else idList += s
                }

                println("PLAYLISTCHECKEDID --> $idList")

                PlaylistItemRemover(getContext(), idList, this@PlaylistDetailFragment)
            } else {
                Toast.makeText(
                    getContext()!!,
                    "Please select any item to remove",
                    Toast.LENGTH_LONG
                ).show()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Toast.makeText(getContext()!!, "Something went wrong.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Returns a fresh fragment with no arguments; callers set the id, title and TAB bundle
     * themselves.
     */
    fun newInstance(): PlaylistDetailFragment {
        return PlaylistDetailFragment()
    }

    /**
     * Turns the whole list for the current mode into a play queue starting at `position`. Missing
     * text fields become "" and missing ids become 0, and the title falls back to the name; for
     * example, an entry with a null title and the name "Intro" is queued as "Intro". A null list
     * throws at the `!!` and an empty one throws explicitly, so callers get an exception rather
     * than an empty queue.
     */
    private fun buildMusicContractor(position: Int): MusicDataContractor {
        val contractor = MusicDataContractor()
        val songContractors: ArrayList<MusicDataContractor.SongContractor> = ArrayList()
        if (tab != 0) {
            val songs: List<PlaylistInfoModel.Karaoke>? = playlistData?.results?.karaokes
            // a missing or empty list is an error here
            if (songs!!.isEmpty()) throw NullPointerException()
            for (song in songs) {
                songContractors.add(
                    contractor.SongContractor(
                        song.title ?: song.name,
                        song.artist ?: "",
                        song.albumName ?: "",
                        song.songId ?: 0,
                        song.albumId ?: 0,
                        song.streamRegular ?: "",
                        song.streamHd ?: "",
                        song.streamLow ?: "",
                        song.artworkLarge ?: "",
                        song.artwork ?: "",
                        AppConstants.IntentKeys.defaultPlaySource(),
                        song.isFav,
                        song.download_reg ?: "",
                        song.download_hd ?: "",
                        song.lyrics ?: ""
                    )
                )
            }
        } else {
            val songs: List<PlaylistInfoModel.Song>? = playlistData?.results?.songs
            // a missing or empty list is an error here
            if (songs!!.isEmpty()) throw NullPointerException()
            for (song in songs) {
                songContractors.add(
                    contractor.SongContractor(
                        song.title ?: song.name,
                        song.artist ?: "",
                        song.albumName ?: "",
                        song.songId ?: 0,
                        song.albumId ?: 0,
                        song.streamRegular ?: "",
                        song.streamHd ?: "",
                        song.streamLow ?: "",
                        song.artworkLarge ?: "",
                        song.artwork ?: "",
                        AppConstants.IntentKeys.defaultPlaySource(),
                        song.isFav,
                        song.download_reg ?: "",
                        song.download_hd ?: "",
                        song.lyrics ?: ""
                    )
                )
            }

        }

        // The start index and the id both take the clicked position, and player type 0 is the same
        // value onSongOptionSelected sets before it calls playSong.
        contractor.currentPosition = position
        contractor.songContractors = songContractors
        contractor.songContractors = songContractors
        contractor.id = position
        contractor.playerType = 0
        return contractor
    }

    /**
     * Always reads the karaoke list, whatever the mode; only onItemClick calls it, and only in
     * karaoke mode. A null or empty list, or any exception while copying, returns a contractor at
     * position 0 with no items instead of throwing.
     */
    private fun buildKaraokeContractor(position: Int): KaraokeDataContractor {
        try {
            val items: ArrayList<HomeModel.Datum> = ArrayList()
            val songs: List<PlaylistInfoModel.Karaoke>? = playlistData?.results?.karaokes

            if (!songs.isNullOrEmpty() == true) {
                for (song in songs) {
                    // Datum is an inner class of HomeModel, so each item needs its own outer
                    // HomeModel instance.
                    val item = HomeModel().Datum()
                    item.title = song.title ?: song.name
                    item.artist = song.artist ?: ""
                    item.songId = song.songId ?: 0
                    item.streamReg = song.streamRegular ?: ""
                    item.albumId = song.albumId ?: 0
                    item.streamHd = song.streamHd ?: ""
                    item.streamLow = song.streamLow ?: ""
                    item.albumName = song.albumName ?: ""
                    item.artWorkLarge = song.artworkLarge ?: ""
                    item.artwork = song.artwork ?: ""
                    // Both name and title get the title-or-name value, and the web artwork reuses
                    // the normal artwork URL.
                    item.name = song.title ?: song.name
                    item.artworkWeb = song.artwork ?: ""
                    item.download_reg = song.download_reg ?: ""
                    item.download_hd = song.download_hd ?: ""
                    item.lyrics = song.lyrics ?: ""
                    items.add(item)
                }

                return KaraokeDataContractor(position, items)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        return KaraokeDataContractor(0, ArrayList())
    }


    /**
     * Parses the response into `playlistData`. The first successful response creates the adapter
     * for the current mode and attaches it, and later responses only pass the new list to
     * setSongs, which keeps the adapter and its listener wiring.
     */
    fun handlePlaylistResponse(response: JsonObject) {
        try {
            playlistData =
                Gson().fromJson(response, UserPlaylistSongModel::class.java)
            if (adapter != null) {
                if (tab != 0) {
                    (adapter as PlaylistAdapter).setSongs(playlistData?.results?.karaokes)
                }
                else {
                    (adapter as SongListAdapter).setSongs(playlistData?.results?.songs)
                }

            } else {
                if (tab != 0) {
                    // If the response has no list for this mode, the `!!` throws, the exception is
                    // caught below, and `adapter` stays null, so the next response tries to create
                    // it again.
                    adapter = PlaylistAdapter(
                        getContext()!!,
                        playlistData?.results?.karaokes!!,
                        this
                    )
                    (adapter as PlaylistAdapter).setSelectionListener(this)
                    recyclerView?.setAdapter((adapter as PlaylistAdapter?)!!)
                } else {
                    adapter = SongListAdapter(getContext()!!, playlistData?.results?.songs!!, this)
                    (adapter as SongListAdapter).setSelectionListener(this)
                    recyclerView?.setAdapter((adapter as SongListAdapter?)!!)
                }
            }

            // The spinner is only running when the load came from pull-to-refresh, so this stops
            // it only in that case.
            if (swipeRefresh?.isRefreshing == true)
                swipeRefresh?.isRefreshing = false
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * In karaoke mode the clicked item goes to playKaraoke. In song mode the whole list is queued
     * with playback starting at the clicked row.
     */
    override fun onItemClick(position: Int) {
        if (tab != 0) {
            val contractor = buildKaraokeContractor(position)
            (getContext()!! as DashboardActivity).playKaraoke(contractor)
        } else {
            val contractor = buildMusicContractor(position)
            (getContext()!! as DashboardActivity).playSong(
                AppConstants.IntentKeys.actionPlaySongs(),
                contractor
            )
        }
    }

    /**
     * In karaoke mode the entry is copied into a Datum and shown in KaraokeOptionsDialog, with
     * this fragment as the action listener (see onAction). In song mode the raw song goes to
     * SongOptionDialog with this fragment as the menu listener (see onSongOptionSelected).
     */
    override fun onOptionsClick(position: Int) {
        if (tab != 0) {
            val karaokeSong = playlistData?.results?.karaokes?.get(position)
            val karaoke = HomeModel().Datum()
            // The song id is stored as `karaokeId`, which onAction later reads for the show-songs
            // action.
            karaoke.karaokeId = karaokeSong?.songId
            karaoke.name = karaokeSong?.name
            karaoke.streamHd = karaokeSong?.streamHd
            karaoke.streamLow = karaokeSong?.streamLow
            karaoke.streamReg = karaokeSong?.streamRegular
            karaoke.artwork = karaokeSong?.artwork
            karaoke.artWorkLarge = karaokeSong?.artworkLarge
            karaoke.artworkWeb = karaokeSong?.artworkWeb
            karaoke.download_hd = karaokeSong?.download_hd
            karaoke.download_reg = karaokeSong?.download_reg
            karaoke.setFav(karaokeSong?.isFav)


            KaraokeOptionsDialog(getActivity()!!, karaoke, this).show()
        } else {
            val mSong = playlistData?.results?.songs?.get(position)
            SongOptionDialog(getActivity(), mSong!!, this).show()
        }
    }

    /**
     * The subscription gate runs first: outside the free window the user is prompted and nothing
     * is downloaded. Otherwise the entry is read from the list for the current mode and passed on
     * with its download URLs (each "" if missing), its id, its title, a download type chosen by
     * mode, and its queue entry.
     */
    override fun onDownloadClick(position: Int) {
        if (!SubscriptionGate
                .isWithinFreeWindow(getContext()!!, AppConstants.MediaType2.Song)
        ) {
            SubscriptionGate
                .checkAccessOrPrompt(getActivity()!!, AppConstants.MediaType2.Song)
            return
        }
        // Exactly one of psong and pkaraoke is looked up, depending on the mode, so the `?:`
        // chains below pick from the one that was looked up.
        val psong = if (tab != 0) null else playlistData?.results?.songs?.get(position)
        val pkaraoke = if (tab != 0) playlistData?.results?.karaokes?.get(position) else null
        // Prefers the name over the title, the reverse of the play queues, which prefer the title.
        val title = psong?.name ?: psong?.title ?: pkaraoke?.name ?: pkaraoke?.title
        // The queue holds the whole playlist, so get(position) picks the same entry as psong or pkaraoke.
        val contractor = buildMusicContractor(position)
        downloadHelper?.downloadSong(
            psong?.download_reg ?: pkaraoke?.download_reg ?: "",
            psong?.download_hd ?: pkaraoke?.download_hd ?: "",
            (psong?.songId ?: pkaraoke?.songId)!!,
            title.orEmpty(),
            if (tab != 0) AppConstants.IntentKeys.karaokeDownloadType() else AppConstants.IntentKeys.downloadSourceType(),
            contractor.songContractors?.get(position)!!
        )
    }

    /**
     * Handles the choice made in KaraokeOptionsDialog. Play-now plays the item through
     * playPlaylist, show-songs opens a karaoke-mode PlaylistFragment for this one id, add-to-queue
     * calls playKaraokeItem, and play-next takes no action.
     */
    override fun onAction(actionKey: String, datum: HomeModel.Datum) {
        if (actionKey == AppConstants.IntentKeys.actionPlayNow()) {
            val songList: MutableList<HomeModel.Datum> = ArrayList()
            songList.add(datum)
            (getContext() as DashboardActivity).playPlaylist(datum)
        } else if (actionKey == AppConstants.IntentKeys.actionShowSongs()) {
            val songIds: ArrayList<Int> = ArrayList()
            // When the item has no id, -5 is sent in its place.
            songIds.add(datum.karaokeId ?: -5)
            val frag = PlaylistFragment().newInstance(1)
            val args = Bundle()
            // TAB 1 opens the new fragment in karaoke mode, and this bundle replaces its
            // arguments.
            args.putInt("TAB", 1)
            args.putBoolean(AppConstants.IntentKeys.keyShowMore(), false)
            args.putIntegerArrayList(AppConstants.IntentKeys.keyIdList(), songIds)
            frag?.setArguments(args)
            (getContext() as DashboardActivity).showFragment(frag, true)
        } else if (actionKey == AppConstants.IntentKeys.actionPlayNext()) {
        } else if (actionKey == AppConstants.IntentKeys.addToQueueAction()) {
            val songList: MutableList<HomeModel.Datum> = ArrayList()
            songList.add(datum)
            (getContext() as DashboardActivity).playKaraokeItem(datum)
        }
    }

    /**
     * Dispatches on the option string from SongOptionDialog, and the first queue entry is taken as
     * the song the option refers to. Two of the checks ignore case and two compare exactly. Any
     * string that matches none of them is passed to playSong as the play action.
     */
    override fun onSongOptionSelected(method: String, musicDataContractor: MusicDataContractor) {
        if (method == AppConstants.IntentKeys.actionArtistInfo()) {
            val frag: Fragment = ArtistInfoFragment().newInstance()
            val args = Bundle()
            args.putInt(
                AppConstants.IntentKeys.keySongId(),
                musicDataContractor.songContractors?.get(0)?.songId!!
            )
            frag.setArguments(args)
            (getContext() as DashboardActivity).showFragment(frag, true)
        } else if (method.equals(AppConstants.IntentKeys.actionToggleFavourite(), ignoreCase = true)) {
            // The dialog stays up until FavouriteManager reports success or failure. Neither
            // result reloads the list, so the star shown in the list keeps its old state until the
            // next refresh.
            loadingDialog?.show()
            FavouriteManager(
                getContext()!!,
                bravira.smoothcreation.com.bravira.helpers.Constants.FavouriteMode.Song,
                musicDataContractor.songContractors?.get(0)?.songId!!,
                musicDataContractor.songContractors?.get(0)?.isFav!!,
                object : ActionCallback {
                    override fun onActionComplete(contentType: bravira.smoothcreation.com.bravira.helpers.Constants.FavouriteMode, result: Any) {
                        loadingDialog?.hide()
                    }

                    override fun onActionFailed() {
                        loadingDialog?.hide()
                    }
                }
            )
        } else if (method == AppConstants.IntentKeys.actionShowSongs()) {
            val songIds: ArrayList<Int> = ArrayList()
            // Collects every id in the queue, and the fragment is opened only when at least one id
            // was found.
            for (i in musicDataContractor.songContractors!!) {
                songIds.add(i.songId)
            }
            if (songIds.size > 0) {
                val frag: Fragment = PlaylistFragment().newInstance()
                val args = Bundle()
                args.putIntegerArrayList(AppConstants.IntentKeys.keyIdList(), songIds)
                frag.setArguments(args)
                val act = getContext() as DashboardActivity
                act.showFragment(frag, true)
            }
        } else if (method.equals(AppConstants.IntentKeys.actionArtist(), ignoreCase = true)) {
            val frag = ArtistDetailFragment().newInstance()
            val args = Bundle()
            args.putString(
                AppConstants.IntentKeys.keyArtistName(),
                musicDataContractor.songContractors?.get(0)?.songArtist
            )
            frag?.setArguments(args)
            (getContext() as DashboardActivity).showFragment(frag, true)
        } else {
            // Player type 0 is set again before playback, matching what buildMusicContractor sets.
            musicDataContractor.playerType = 0
            (getContext() as DashboardActivity).playSong(method, musicDataContractor)
        }
    }

    /**
     * Keeps the latest selection so that removeSelectedItems can read it when the Remove button is
     * pressed.
     */
    override fun onSelectionChanged(selectedItems: SparseBooleanArray?) {
        selectionModel = selectedItems
        // Shows selected over total. For example, 3 picked out of 10 songs gives "3/10". The total
        // comes from the list for the current tab, and a null list throws here.
        if (countText != null) countText!!.setText(selectionModel?.size()
            .toString() + "/" + (if (tab != 0) playlistData?.results?.karaokes!!.size
            else playlistData?.results?.songs!!.size))
    }

    /**
     * The removal bar is shown exactly while the adapter is in selection mode.
     */
    override fun onSelectionModeChanged(inSelectionMode: Boolean, action: SparseBooleanArray?) {
        queueContainer?.setVisibility(if (inSelectionMode) View.VISIBLE else View.GONE)
    }

    /**
     * After a 200 ms delay the current lists are handed to the adapter again, so the rows reflect
     * any changes in queue state; nothing happens before the adapter exists.
     */
    override fun onQueueChanged() {
        if (adapter != null) {
            Handler().postDelayed({
                if (tab != 0) (adapter as PlaylistAdapter).setSongs(playlistData?.results?.karaokes)
                else (adapter as SongListAdapter).setSongs(playlistData?.results?.songs)
            }, 200)
        }
    }

    /**
     * Reloads the playlist from the server, then does the same reset as the close button: clears
     * the adapter's selection, hides the bar and unchecks select-all.
     */
    override fun onSuccess(message: String?) {
        try {
            loadPlaylistSongs()

            if (adapter != null) {
                if (tab != 0) (adapter as PlaylistAdapter).clearSelection()
                else (adapter as SongListAdapter).clearSelection()
            }
            queueContainer?.setVisibility(View.GONE)
            selectAllCheck?.setChecked(false)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Errors take no action here, so the selection and the removal bar stay as they are and the
     * user can try again.
     */
    override fun onError(error: String?) {
    }
}
