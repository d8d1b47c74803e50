/*
 * Shows one tab of an artist's content in a RecyclerView and lets the user play, queue, favourite,
 * download or open its items. The tab can be top songs, top albums or top playlists, picked by the
 * integer position in the arguments. onCreate reads that position, the player flag and the
 * serialized ArtistPlaylistModel, and onCreateView binds the views and builds the matching adapter
 * after a 200 ms delay. Scrolling to the end follows the tab's next-page link through loadPage,
 * which appends the new page into the shared artistPlaylist lists that the adapters read.
 * Navigation and playback go to the host activity, cast to PlayerActivity when inPlayer is true
 * and to DashboardActivity otherwise.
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
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.NativeAdsManager
import com.google.gson.Gson
import com.google.gson.JsonElement
import bravira.smoothcreation.com.bravira.ActionCallback
import bravira.smoothcreation.com.bravira.FavouriteCallbacks
import bravira.smoothcreation.com.bravira.ItemActionListener
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.Custom.PermissionRequester
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.activity.PlayerActivity
import bravira.smoothcreation.com.bravira.adapter.AlbumAdapter
import bravira.smoothcreation.com.bravira.adapter.PlaylistAdapter
import bravira.smoothcreation.com.bravira.adapter.PlaylistAdapter3
import bravira.smoothcreation.com.bravira.adapter.PlaylistSongAdapter
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.helpers.DownloadHelper
import bravira.smoothcreation.com.bravira.helpers.SongOptionDialog
import bravira.smoothcreation.com.bravira.helpers.SubscriptionGate
import bravira.smoothcreation.com.bravira.model.ArtistPlaylistModel
import bravira.smoothcreation.com.bravira.model.MessageEvent
import bravira.smoothcreation.com.bravira.model.MusicDataContractor
import bravira.smoothcreation.com.bravira.model.PlaylistInfoModel
import bravira.smoothcreation.com.bravira.model.PlaylistModel
import bravira.smoothcreation.com.bravira.webserivces.ContentDetailFetcher
import bravira.smoothcreation.com.bravira.webserivces.FavouriteManager
import org.greenrobot.eventbus.EventBus

/**
 * The same instance is passed as the listener to its adapters, to the song menu dialog, to
 * DownloadHelper, to FavouriteManager's caller path and to its own queue-bar views, so every user
 * action on this tab ends up in one of the overrides below.
 */
class ArtistTabFragment : Fragment(), ItemActionListener, PlaylistAdapter3.PlaylistSelectionListener,
    View.OnClickListener, SongOptionDialog.SongMenuListener, DownloadHelper.DownloadCallback, FavouriteCallbacks {

    /**
     * Selects the tab. 0 is songs, 1 is albums, and in onCreateView any other value is playlists;
     * the scroll listener pages only for 0, 1 and 2.
     */
    private var tabType = 0
    private var recyclerView: RecyclerView? = null
    private var playlistAdapter: PlaylistAdapter? = null
    /**
     * Model shared with the adapters. loadPage appends later pages into its lists in place and
     * replaces its links, so it always holds every item loaded so far.
     */
    private var artistPlaylist: ArtistPlaylistModel? = null
    /**
     * Holds the last page parsed by loadPage; only that page's items and links are copied into
     * artistPlaylist.
     */
    private var loadedPage: ArtistPlaylistModel? = null
    private var songAdapter: PlaylistSongAdapter? = null
    private var albumAdapter: AlbumAdapter? = null
    private var emptyText: TextView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var progressBar: ProgressBar? = null
    /**
     * True while a loadPage request is running. The scroll listener checks it so that a burst of
     * scroll events at the bottom starts only one request.
     */
    private var isLoading = false
    private var playAllButton: ImageView? = null
    /**
     * Set by showSongs to the very list object inside topSongs, so songs appended by loadPage also
     * appear here without another assignment.
     */
    private var songs: List<PlaylistInfoModel.Song>? = null
    private var progressDialog: LoadingDialog? = null
    private var queueContainer: LinearLayout? = null
    private var queueCountText: TextView? = null
    private var queueLabel: TextView? = null
    private var queuePlaylistText: TextView? = null
    /**
     * Checked rows reported by the song adapter; the keys are indices into topSongs.songs and are
     * read in key order by playSongs and enqueueCheckedSongs.
     */
    private var checkedItems: SparseBooleanArray? = null
    private var queueCloseButton: ImageView? = null
    private var selectAllCheckBox: CheckBox? = null
    /**
     * True when the fragment lives inside PlayerActivity; every navigation and playback call uses
     * it to choose which activity type the context is cast to.
     */
    private var inPlayer: Boolean? = false
    private var downloader: DownloadHelper? = null

    /**
     * Runs from the queue label: first sends the checked songs to the queue, then clears the
     * adapter's selection, hides the queue bar and unticks select-all. Both checkedItems and songs
     * must already be set, which holds once the song tab is shown and a selection has been
     * reported; otherwise the !! throws.
     */
    private fun clearSelection() {
        enqueueCheckedSongs(checkedItems!!, songs!!)
        songAdapter?.clearSelection()
        queueContainer?.visibility = View.GONE
        selectAllCheckBox?.isChecked = false
    }


    /**
     * Requests the next page of the current tab when the last row comes into view.
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val visibleItemCount = layoutManager!!.childCount
            val totalItemCount = layoutManager!!.itemCount
            val firstVisibleItem = layoutManager!!.findFirstVisibleItemPosition()
            // Example: with 10 items, the first visible at 6 and 4 rows on screen, 4 + 6 >= 10, so
            // the next page is requested. An empty list (first visible -1) or a list under 4 items
            // never pages.
            if (visibleItemCount + firstVisibleItem >= totalItemCount && firstVisibleItem >= 0 && totalItemCount >= 4) {
                // Skips while a request is running; loadPage clears the flag in both of its
                // callbacks, so paging resumes after success or failure.
                if (isLoading) return
                when (tabType) {
                    0 -> loadNextSongs()
                    1 -> loadNextAlbums()
                    2 -> loadNextPlaylists()
                }
            }
        }
    }

    /**
     * Follows the playlists section's next link. A null link means there are no more pages and
     * nothing happens; any exception is printed.
     */
    private fun loadNextPlaylists() {
        try {
            if (artistPlaylist != null && artistPlaylist?.results?.topPlaylists?.links?.next != null) {
                loadPage(artistPlaylist?.results?.topPlaylists?.links?.next.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same pattern for the songs section: the next link is fetched only when it is present.
     */
    private fun loadNextSongs() {
        try {
            if (artistPlaylist != null && artistPlaylist?.results?.topSongs?.links?.next != null) {
                val url = artistPlaylist?.results?.topSongs?.links?.next.toString()
                loadPage(url)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same pattern for the albums section.
     */
    private fun loadNextAlbums() {
        try {
            if (artistPlaylist != null && artistPlaylist?.results?.topAlbums?.links?.next != null) {
                loadPage(artistPlaylist?.results?.topAlbums?.links?.next.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Publishes the current song and album totals on the default EventBus after a page is
     * appended. Both lists must be non-null or the !! throws.
     */
    private fun postCounts() {
        EventBus.getDefault().post(MessageEvent(
            artistPlaylist?.results?.topSongs?.songs?.size!!,
            artistPlaylist?.results?.topAlbums?.albums?.size!!))
    }

    /**
     * Does not ask while the free window for songs is open or while the user is premium; otherwise
     * asks for the audio permission, passing 5 to PermissionRequester as given.
     */
    private fun requestPermissions() {
        if (SubscriptionGate.isWithinFreeWindow(
                requireContext(), AppConstants.MediaType2.Song)) return
        if (SubscriptionGate.isPremiumUser(requireContext())) return
        PermissionRequester(requireContext(), 5).request(this, PermissionRequester.PermissionType.audio())
    }

    /**
     * Returns without change when the model or its albums section is null. Otherwise swaps in a
     * fresh AlbumAdapter over the whole model, or shows the empty message when there are no
     * albums.
     */
    private fun showAlbums() {
        if (artistPlaylist == null) return
        if (artistPlaylist!!.results?.topAlbums == null) return

        if ((artistPlaylist!!.results?.topAlbums?.albums?.size ?: 0) > 0) {
            recyclerView?.adapter = null
            albumAdapter = AlbumAdapter(requireContext(), artistPlaylist!!, this)
            // A new layout manager is stored in the field each time because the scroll listener
            // reads its child and item counts from this field.
            layoutManager = LinearLayoutManager(context)
            recyclerView!!.setLayoutManager(layoutManager)
            recyclerView!!.setAdapter(albumAdapter)
            setEmptyState(false, "")
        } else {
            setEmptyState(true, "No Album Available")
        }
    }

    /**
     * The only place that sets songs, so queue counts, favourite updates and downloads that read
     * songs work only after the song tab has been shown.
     */
    private fun showSongs() {
        if (artistPlaylist == null) return
        if (artistPlaylist!!.results?.topSongs == null) return
        if ((artistPlaylist!!.results?.topSongs?.songs?.size ?: 0) > 0) {
            recyclerView?.adapter = null
            songs = artistPlaylist!!.results?.topSongs?.songs
            songAdapter = PlaylistSongAdapter(context, artistPlaylist!!, this)
            // Registers the fragment for the selection callbacks that drive the queue bar.
            songAdapter?.setSelectionListener(this)
            layoutManager = LinearLayoutManager(context)
            recyclerView!!.setLayoutManager(layoutManager)
            recyclerView!!.setAdapter(songAdapter)
            setEmptyState(false, "")
        } else {
            setEmptyState(true, "No Songs Available")
        }
    }

    /**
     * A missing artist name becomes an empty string and a missing list an empty list, so a section
     * with no playlists shows the empty message instead of failing.
     */
    private fun showPlaylists() {
        if (artistPlaylist == null) return
        if (artistPlaylist!!.results?.topPlaylists == null) return

        val artistName = artistPlaylist?.results?.artistName ?: ""
        val playlists = artistPlaylist!!.results?.topPlaylists?.playlist
            ?: emptyList()

        if (playlists.isNotEmpty()) {
            recyclerView?.adapter = null
            playlistAdapter = PlaylistAdapter(
                requireContext(),
                playlists,
                this,
                artistName
            )
            layoutManager = LinearLayoutManager(context)
            recyclerView!!.setLayoutManager(layoutManager)
            recyclerView!!.setAdapter(playlistAdapter)
            setEmptyState(false, "")
        } else {
            setEmptyState(true, "No Playlist Available")
        }
    }

    /**
     * Only the song tab plays all; it starts the whole top-song list at position 0 through
     * onContentPlay.
     */
    private fun onPlayAll() {
        if (artistPlaylist != null && tabType == 0) {
            onContentPlay(0, AppConstants.ContentType.Songs)
        }
    }

    /**
     * Toggles isFav on each song with the matching id instead of setting it from the server, so
     * each completed favourite call flips the flag once. A negative favCount keeps the old count;
     * for example, favCount -1 flips isFav only.
     */
    private fun updateFavorite(id: Int, favCount: Int) {
        if (tabType != 0) return
        if (this.songs == null) return
        if (songs!!.size <= 0) return
        for (song in this.songs!!) {
            if (song.songId == id) {
                song.isFav = !song.isFav
                if (favCount >= 0) song.favCount = favCount
            }
        }
    }

    /**
     * Shows either the list or the message view, never both; the message is used only when empty
     * is true.
     */
    private fun setEmptyState(empty: Boolean, message: String) {
        if (empty) {
            recyclerView!!.visibility = View.GONE
            emptyText!!.visibility = View.VISIBLE
            emptyText!!.text = message
        } else {
            recyclerView!!.visibility = View.VISIBLE
            emptyText!!.visibility = View.GONE
        }
    }

    /**
     * Collects the ids of the checked songs in key order and opens PlaylistFragment with them
     * through the host's showFragment. Nothing opens when no song is checked; exceptions from null
     * data are printed and ignored.
     */
    fun playSongs() {
        try {
            val Ids = ArrayList<Int>()
            if (artistPlaylist?.results?.topSongs?.songs?.size!! > 0) {
                if (checkedItems?.size()!! > 0) {
                    for (i in 0 until checkedItems?.size()!!) {
                        val id = artistPlaylist?.results?.topSongs?.songs?.get(checkedItems?.keyAt(i)!!)
                        // A song with no id is added as 0.
                        Ids.add(id?.songId ?: 0)
                    }
                }
            }
            if (Ids.size > 0) {
                val fragment = PlaylistFragment().newInstance()
                val b = Bundle()
                b.putIntegerArrayList(AppConstants.IntentKeys.songIdListKey(), Ids)
                fragment.arguments = b
                if (inPlayer!!) {
                    (context!! as PlayerActivity).showFragment(fragment, true)
                } else {
                    (context as DashboardActivity).showFragment(fragment, true)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a new ArtistTabFragment with the tab position, the serialized model and the player
     * flag in its arguments, under the same keys onCreate reads. The instance it is called on is
     * left unchanged.
     */
    fun createFragment(position: Int, artistPlaylistModel: ArtistPlaylistModel, inPlayer: Boolean): Fragment {
        val b = Bundle()
        b.putInt("position", position)
        b.putSerializable(AppConstants.IntentKeys.artistPlaylistKey(), artistPlaylistModel)
        b.putBoolean(AppConstants.IntentKeys.isFromPlayerKey(), inPlayer)
        val f = ArtistTabFragment()
        f.arguments = b
        return f
    }

    /**
     * Converts every top song into a SongContractor for the player, with position used both as the
     * start index and as the id. An empty song list throws NullPointerException at the check, and
     * a null list throws at the !! in the loop.
     */
    fun toMusicContractor(position: Int, artistPlaylistModel: ArtistPlaylistModel): MusicDataContractor {
        val songs = artistPlaylistModel.results?.topSongs?.songs
        if (songs != null && songs.isEmpty()) throw NullPointerException()
        val musicDataContractor = MusicDataContractor()
        val songContractors = ArrayList<MusicDataContractor.SongContractor>()
        for (song in songs!!) {
            // The title falls back to name when title is null.
            val title = if (song.title != null) song.title else song.name
            songContractors.add(musicDataContractor.SongContractor(
                title, song.artist ?: "", "", song.songId ?: 0, 0,
                song.streamRegular ?: "", song.streamHd ?: "", song.streamLow ?: "",
                song.artworkLarge ?: "", song.artwork ?: "", AppConstants.IntentKeys.songSourceKey(),
                song.isFav, song.download_reg ?: "", song.download_hd ?: "", song.lyrics ?: ""))
        }
        musicDataContractor.setCurrentPosition(position)
        musicDataContractor.setSongContractors(songContractors)
        musicDataContractor.setId(position)
        musicDataContractor.setPlayerType(0)
        return musicDataContractor
    }

    /**
     * Songs start playback of the whole top-song list at the given position. Playlists and albums
     * open MediaContentDetailFragment with an id, a type string and a name. Any exception, such as
     * a position past the end of a list, is printed and ignored.
     */
    override fun onContentPlay(position: Int, contentType: AppConstants.ContentType) {
        try {
            if (artistPlaylist == null) return
            if (contentType == AppConstants.ContentType.Songs) {
                val data = toMusicContractor(position, artistPlaylist!!) ?: return
                // Inside the player the data goes straight to the service dispatch; elsewhere it
                // goes through DashboardActivity.playSong, both with the play action.
                if (inPlayer!!) {
                    (context!! as PlayerActivity).dispatchToService(AppConstants.IntentKeys.playAction(), data)
                } else {
                    (context!! as DashboardActivity).playSong(AppConstants.IntentKeys.playAction(), data)
                }
            } else {
                var fragment: Fragment?
                if (contentType == AppConstants.ContentType.Playlist) {
                    fragment = MediaContentDetailFragment()
                    val bundle = Bundle()
                    // If the playlists list is null the id becomes 0 and the name an empty string.
                    bundle.putInt(AppConstants.IntentKeys.idKey(), artistPlaylist?.results?.topPlaylists?.playlists?.get(position)?.playlist_id ?: 0)
                    bundle.putString(AppConstants.IntentKeys.typeKey(), "playlist")
                    bundle.putString(AppConstants.IntentKeys.nameKey(), artistPlaylist?.results?.topPlaylists?.playlists?.get(
                            position)?.playlist_name ?: "")
                    bundle.putBoolean(AppConstants.IntentKeys.isFromPlayerKey(), inPlayer ?: false)
                    fragment.arguments = bundle
                    if (inPlayer!!) {
                        (context!! as PlayerActivity).showFragment(fragment, true)
                    } else {
                        (context!! as DashboardActivity).showFragment(fragment, true)
                    }
                } else {
                    fragment = MediaContentDetailFragment()
                    val bundle = Bundle()
                    // This branch covers every content type other than Songs and Playlist; a null
                    // album id throws at the !! and is caught below.
                    val albumId = artistPlaylist?.results?.topAlbums?.albums?.get(position)?.album_Id
                    bundle.putInt(AppConstants.IntentKeys.idKey(), albumId!!)
                    bundle.putString(AppConstants.IntentKeys.typeKey(), "album")
                    bundle.putString(AppConstants.IntentKeys.nameKey(), artistPlaylist?.results?.topAlbums?.albums?.get(position)?.albumName)
                    bundle.putBoolean(AppConstants.IntentKeys.isFromPlayerKey(), inPlayer ?: false)
                    fragment.arguments = bundle
                    if (inPlayer!!) {
                        (context!! as PlayerActivity).showFragment(fragment, true)
                    } else {
                        (context!! as DashboardActivity).showFragment(fragment, true)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the adapter's selection and shows it as checked over total; for example, three of
     * twenty songs reads "3/20".
     */
    override fun onSelectionChanged(selectedItem: SparseBooleanArray?) {
        checkedItems = selectedItem
        if (queueCountText != null) {
            queueCountText!!.text = checkedItems?.size().toString() + "/" + songs?.size
        }
    }

    /**
     * Checked positions index into topSongs in key order. The queue starts at position 0 and is
     * sent to the host activity. Any exception is reported with the failure toast instead
     * of the success toast.
     */
    fun enqueueCheckedSongs(checkedItem: SparseBooleanArray, topSongs: List<PlaylistInfoModel.Song>) {
        try {
            val data = MusicDataContractor()
            val songContractors5 = ArrayList<MusicDataContractor.SongContractor>()
            // With no songs or nothing checked the loop is skipped, and the queue action is sent
            // with an empty list.
            if (topSongs.isNotEmpty() && checkedItem.size() > 0) {
                for (i in 0 until checkedItem.size()) {
                    // A key past the end of topSongs throws IndexOutOfBoundsException and ends in
                    // the failure toast.
                    val name = topSongs[checkedItem.keyAt(i)]
                    songContractors5.add(data.SongContractor(
                        name?.title ?: "",
                        name?.artist ?: "", name?.albumName ?: "", name?.songId ?: 0, name?.albumId ?: 0,
                        name?.streamRegular ?: "", name?.streamHd ?: "", name?.streamLow ?: "",
                        name?.artworkLarge ?: "", name?.artwork ?: "", AppConstants.IntentKeys.songSourceKey(),
                        name?.isFav ?: false, name?.download_reg ?: "", name?.download_hd ?: "",
                        name?.lyrics ?: ""))
                }
            }
            data.setCurrentPosition(0)
            data.setSongContractors(songContractors5)
            if (inPlayer!!) {
                (context!! as PlayerActivity).dispatchToService(AppConstants.IntentKeys.queueAction(), data)
            } else {
                (context!! as DashboardActivity).playSong(AppConstants.IntentKeys.queueAction(), data)
            }
            DialogHelper.showToast(requireContext(), "Music Added to Queue")
        } catch (e: Exception) {
            e.printStackTrace()
            DialogHelper.showToast(requireContext(), "Failed to add song to Queue.")
        }
    }

    /**
     * Only the album adapter receives the ads manager; nothing happens if the album tab has not
     * been built.
     */
    override fun onAdsLoaded(manager: NativeAdsManager) {
        albumAdapter?.setAdsManager(manager)
    }

    /**
     * Dispatches on the menu action string. Every branch except add-to-queue reads only the first
     * song in musicDataContractor. Navigation branches show a fragment through the host activity
     * and return, and any unrecognised method is forwarded to playback with the method string as
     * the action.
     */
    override fun onSongOptionSelected(method: String, musicDataContractor: MusicDataContractor) {
        var fragment: Fragment?
        if (method == AppConstants.IntentKeys.actionPlaySong()) {
            fragment = SongInfoFragment().newInstance()
            val bundle = Bundle()
            bundle.putInt(AppConstants.IntentKeys.idKey(), musicDataContractor.songContractors?.get(0)?.songId!!)
            bundle.putString(AppConstants.IntentKeys.nameKey(), musicDataContractor.songContractors?.get(0)?.songTitle)
            bundle.putBoolean(AppConstants.IntentKeys.isFromPlayerKey(), inPlayer ?: false)
            fragment.arguments = bundle
            if (inPlayer!!) {
                (context as PlayerActivity).showFragment(fragment, true)
            } else {
                (context as DashboardActivity).showFragment(fragment, true)
            }
            return
        }
        // Shows the loading dialog and asks FavouriteManager to change the first song's favourite
        // state from its current flag. On success the extra, cast to Int, is passed as the new
        // count and updateFavorite flips the local flag; the dialog is hidden on both outcomes.
        if (method.equals(AppConstants.IntentKeys.actionFavourite(), ignoreCase = true)) {
            progressDialog?.show()
            FavouriteManager(requireContext(),
                bravira.smoothcreation.com.bravira.helpers.Constants.FavouriteMode.Song,
                musicDataContractor.songContractors?.get(0)?.songId!!,
                musicDataContractor.songContractors?.get(0)?.isFav!!,
                object : ActionCallback {
                    override fun onActionComplete(mode: bravira.smoothcreation.com.bravira.helpers.Constants.FavouriteMode, extra: Any) {
                        progressDialog?.hide()
                        val favCount = extra as Int
                        updateFavorite(musicDataContractor.songContractors?.get(0)?.songId!!, favCount)
                    }

                    override fun onActionFailed() {
                        progressDialog?.hide()
                    }
                })
            return
        }
        // Opens PlaylistFragment with the ids of all songs in musicDataContractor; with no songs
        // nothing opens.
        if (method == AppConstants.IntentKeys.actionAddToQueue()) {
            val songIds = ArrayList<Int>()
            for (songContractor in musicDataContractor.songContractors!!) {
                songIds.add(songContractor.songId)
            }
            if (songIds.size > 0) {
                fragment = PlaylistFragment().newInstance()
                val b = Bundle()
                b.putIntegerArrayList(AppConstants.IntentKeys.songIdListKey(), songIds)
                b.putBoolean(AppConstants.IntentKeys.isFromPlayerKey(), inPlayer ?: false)
                fragment.arguments = b
                if (inPlayer!!) {
                    (context as PlayerActivity).showFragment(fragment, true)
                } else {
                    (context as DashboardActivity).showFragment(fragment, true)
                }
            }
            return
        }
        // Opens SimilarContentFragment with the method string as its type and an id taken from the
        // first song.
        if (method == AppConstants.IntentKeys.actionOpenSong()) {
            fragment = SimilarContentFragment().newInstance()
            val bundle2 = Bundle()
            bundle2.putString(AppConstants.IntentKeys.typeKey(), method)
            val id = if (method == AppConstants.IntentKeys.actionOpenAlbum())
                musicDataContractor.songContractors?.get(0)?.albumId
            else musicDataContractor.songContractors?.get(0)?.songId
            bundle2.putInt(AppConstants.IntentKeys.idKey(), id!!)
            bundle2.putBoolean(AppConstants.IntentKeys.isFromPlayerKey(), inPlayer ?: false)
            fragment?.arguments = bundle2
            if (inPlayer!!) {
                (context as PlayerActivity).showFragment(fragment, true)
            } else {
                (context as DashboardActivity).showFragment(fragment, true)
            }
            return
        }
        // Opens MediaContentDetailFragment as an album; the id falls back to -4 when there is no
        // first song or album id.
        if (method == AppConstants.IntentKeys.actionOpenAlbum()) {
            fragment = MediaContentDetailFragment().newInstance()
            val bundle = Bundle()
            bundle.putInt(
                AppConstants.IntentKeys.idKey(),
                musicDataContractor.songContractors?.get(0)?.albumId ?: -4
            )
            bundle.putString(
                AppConstants.IntentKeys.typeKey(),
                "album"
            )
            bundle.putBoolean(AppConstants.IntentKeys.isFromPlayerKey(), inPlayer ?: false)
            fragment.arguments = bundle
            if (inPlayer!!) {
                (context as PlayerActivity).showFragment(fragment, true)
            } else {
                (context as DashboardActivity).showFragment(fragment, true)
            }
        } else {
            // Opens ArtistDetailFragment keyed by the first song's artist name string rather than
            // an id.
            if (method.equals(AppConstants.IntentKeys.actionOpenArtist(), ignoreCase = true)) {
                fragment = ArtistDetailFragment().newInstance()
                val bundle = Bundle()
                bundle.putString(
                    AppConstants.IntentKeys.artistKey(),
                    musicDataContractor.songContractors?.get(0)?.songArtist
                )
                bundle.putBoolean(AppConstants.IntentKeys.isFromPlayerKey(), inPlayer ?: false)
                fragment?.arguments = bundle
                if (inPlayer!!) {
                    (context as PlayerActivity).showFragment(fragment, true)
                } else {
                    (context as DashboardActivity).showFragment(fragment, true)
                }
            } else {
                // Any other method is treated as a playback action: handed to the service inside
                // the player, or to DashboardActivity.playSong elsewhere.
                if (inPlayer!!) {
                    (context as PlayerActivity).dispatchToService(
                        method,
                        musicDataContractor
                    )
                    return
                }
                (context as DashboardActivity).playSong(method, musicDataContractor)
            }
        }
    }

    /**
     * checkedItems is replaced in both modes. Entering multi-select shows the queue bar and writes
     * checked over total only once songs is set; leaving it hides the bar.
     */
    override fun onSelectionModeChanged(isMutiple: Boolean, checkedItem: SparseBooleanArray?) {
        checkedItems = checkedItem
        if (isMutiple) {
            queueContainer?.visibility = View.VISIBLE
            if (songs != null) {
                if (queueCountText != null) queueCountText!!.text = checkedItem?.size().toString() + "/" + songs?.size
            }
        } else {
            queueContainer?.visibility = View.GONE
        }
    }

    /**
     * Only songs get a menu. The dialog hides its related-album and singer entries, and the chosen
     * option comes back through onSongOptionSelected.
     */
    override fun onContentOptions(position: Int, contentType: AppConstants.ContentType) {
        if (artistPlaylist == null) return
        val menuDialog: SongOptionDialog?
        if (contentType == AppConstants.ContentType.Songs) {
            val song = artistPlaylist?.results?.topSongs?.songs?.get(position)
            menuDialog = SongOptionDialog(
                activity, song!!, this)
            menuDialog.setRelatedAlbumsHidden(true)
            menuDialog.setSingerHidden(true)
            menuDialog.show()
        }
    }

    /**
     * Outside the free window for songs the subscription prompt is shown and nothing is
     * downloaded. Inside it, only the song tab downloads: the song's regular and HD links, its id,
     * a title that prefers name over title, and the matching SongContractor from the full player
     * data go to DownloadHelper.
     */
    override fun onContentDownload(position: Int, contentType: AppConstants.ContentType) {
        if (!SubscriptionGate.isWithinFreeWindow(
                requireContext(), AppConstants.MediaType2.Song)) {
            SubscriptionGate.checkAccessOrPrompt(
                activity!!, AppConstants.MediaType2.Song)
            return
        }
        if (artistPlaylist == null) return
        if (contentType != AppConstants.ContentType.Songs) return
        val song = songs?.get(position)
        val title = if (song?.name != null) song.name else song?.title
        val data = toMusicContractor(position, artistPlaylist!!) ?: return
        downloader?.downloadSong(
            song?.download_reg ?: "",
            song?.download_hd ?: "",
            song?.songId!!,
            title ?: "",
            AppConstants.IntentKeys.downloadKey(),
            data.songContractors?.get(position)!!)
    }

    /**
     * Marks loading, shows the spinner and fetches the url; both callbacks clear isLoading and
     * hide the spinner. On success the page is parsed into an ArtistPlaylistModel and merged into
     * the list of the current tab.
     */
    fun loadPage(url: String) {
        isLoading = true
        progressBar?.visibility = View.VISIBLE
        ContentDetailFetcher(requireContext(), url, object : ContentDetailFetcher.ContentCallback {
            override fun onSuccess(jsonArray: com.google.gson.JsonObject) {
                isLoading = false
                try {
                    progressBar?.visibility = View.GONE
                    loadedPage = Gson().fromJson(jsonArray, ArtistPlaylistModel::class.java)
                    // append the newly loaded page to the current lists and carry over its paging links
                    when (tabType) {
                        0 -> {
                            // The cast lets the existing list grow in place. Appending to it,
                            // rather than replacing it, keeps songs and the adapter's model
                            // pointing at the grown list.
                            val mergedArray =
                                artistPlaylist?.results?.topSongs?.songs as ArrayList<PlaylistInfoModel.Song>
                            mergedArray.addAll(loadedPage?.results?.topSongs?.songs!!)
                            // Taking the new page's links moves the next pointer forward; a null
                            // next link stops further paging.
                            artistPlaylist?.results?.topSongs?.links =
                                loadedPage?.results?.topSongs?.links
                            songAdapter?.setArtistPlaylist(artistPlaylist)
                            postCounts()
                        }

                        1 -> {
                            val mergedArray2 =
                                artistPlaylist?.results?.topAlbums?.albums as ArrayList<ArtistPlaylistModel.Album>
                            mergedArray2.addAll(loadedPage?.results?.topAlbums?.albums!!)
                            artistPlaylist?.results?.topAlbums?.links =
                                loadedPage?.results?.topAlbums?.links
                            albumAdapter?.updateAlbums(artistPlaylist!!)
                            postCounts()
                        }

                        // The playlist branch refreshes its adapter but posts no counts, since the
                        // event carries only song and album totals.
                        2 -> {
                            val mergedArray4 =
                                artistPlaylist?.results?.topPlaylists?.playlists as ArrayList<PlaylistModel.Playlist>
                            mergedArray4.addAll(
                                loadedPage?.results?.topPlaylists?.playlists!!
                            )
                            artistPlaylist?.results?.topPlaylists?.links =
                                loadedPage
                                    ?.results?.topPlaylists?.links
                            playlistAdapter?.setPlaylists(artistPlaylist!!)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onError() {
                isLoading = false
                progressBar?.visibility = View.GONE
            }
        })
    }

    /**
     * The queue label queues the checked songs and clears the selection, the playlist text opens
     * the playlist picker with them, and close clears without queueing. Select-all ticks or
     * unticks every row to match the box.
     */
    override fun onClick(v: View?) {
        when (v) {
            queueLabel -> clearSelection()
            queuePlaylistText -> playSongs()
            queueCloseButton -> {
                songAdapter?.clearSelection()
                queueContainer?.visibility = View.GONE
                selectAllCheckBox?.isChecked = false
            }

            selectAllCheckBox -> songAdapter
                ?.selectAll(selectAllCheckBox?.isChecked!!)
        }
    }

    /**
     * Reads the arguments written by createFragment; a fragment created without arguments throws
     * at the !!, and a missing player flag reads as false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabType = arguments!!.getInt("position")
        inPlayer = arguments!!.getBoolean(AppConstants.IntentKeys.isFromPlayerKey())
        artistPlaylist = arguments!!.getSerializable(
            AppConstants.IntentKeys.artistPlaylistKey()) as ArtistPlaylistModel?
    }

    /**
     * Binds the queue bar and list views, creates the loading dialog and downloader, asks for
     * permission, then schedules the tab's list and wires the listeners.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_pager_tabview, container, false)
        recyclerView = view.findViewById(R.id.rv_fragmentpager_tabview)
        playAllButton = view.findViewById(R.id.iv_playall)
        progressBar = view.findViewById(R.id.pb_fragmentpager_tabview)
        emptyText = view.findViewById(R.id.tv_nosongs)
        queueContainer = view.findViewById(R.id.container_queing)
        queueLabel = view.findViewById(R.id.tv_queue_queing)
        queueCountText = view.findViewById(R.id.tv_count_queing)
        queueLabel = view.findViewById(R.id.tv_queue_queing)
        queuePlaylistText = view.findViewById(R.id.tv_playlist_queing)
        queueCloseButton = view.findViewById(R.id.iv_queuing_close)
        selectAllCheckBox = view.findViewById(R.id.cb_queue_selectall)
        progressDialog = LoadingDialog(requireContext())
        downloader = DownloadHelper(requireContext(), this)
        requestPermissions()

        // Builds the tab's list 200 ms after the view is returned, through a Handler on the
        // calling thread's looper. The scroll listener is attached at once but only pages when the
        // list holds 4 or more items.
        Handler().postDelayed({
            if (tabType == 0) {
                showSongs()
            } else if (tabType == 1) {
                showAlbums()
            } else {
                showPlaylists()
            }
        }, 200)
        playAllButton?.setOnClickListener { onPlayAll() }
        queueLabel?.setOnClickListener(this)
        queuePlaylistText?.setOnClickListener(this)
        queueCloseButton?.setOnClickListener(this)
        recyclerView?.addOnScrollListener(scrollListener)
        selectAllCheckBox?.setOnClickListener(this)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDataEmpty() {}

    /**
     * After 200 ms, hands the model to the song adapter again so its rows redraw; skipped when the
     * song tab was never built.
     */
    override fun onQueueChanged() {
        if (songAdapter == null) return
        Handler().postDelayed(
            Runnable {
                songAdapter?.setArtistPlaylist(artistPlaylist!!)
            }, 200)
    }
}
