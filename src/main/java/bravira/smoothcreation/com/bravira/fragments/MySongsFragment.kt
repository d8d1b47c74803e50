/*
 * Builds a "My Songs" menu screen. onCreateView inflates the layout, and findViews binds the rows,
 * wires their click handlers and applies the current tab. The shared tab value (0 or 1) picks
 * which header button is underlined, whether the album and playlist rows show, and the toolbar
 * title. It is also passed as "TAB" to several destination fragments. Most rows open a
 * FavouriteFragment with a favourite-mode argument through DashboardActivity.showFragment, while
 * the all-songs row passes through SubscriptionGate first.
 */
package bravira.smoothcreation.com.bravira.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.transition.TransitionManager
import com.balysv.materialripple.MaterialRippleLayout
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.activity.NotificationActivity
import bravira.smoothcreation.com.bravira.activity.PlayerActivity
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.Constants
import bravira.smoothcreation.com.bravira.helpers.SubscriptionGate

class MySongsFragment : Fragment() {

    private var playList: MaterialRippleLayout? = null
    private var allSongs: MaterialRippleLayout? = null
    private var favArtists: MaterialRippleLayout? = null
    private var favAlbums: MaterialRippleLayout? = null
    private var favSongs: MaterialRippleLayout? = null
    private var nowPlaying: MaterialRippleLayout? = null
    private var favPlaylists: MaterialRippleLayout? = null
    private var favourites: MaterialRippleLayout? = null
    private var favContainer: LinearLayout? = null
    private var imgIndicator: ImageView? = null
    private lateinit var btnPlaylistKaraoke: TextView
    private lateinit var btnPlaylistSongs: TextView
    private lateinit var tvToolbarTitle: TextView
    /**
     * 0 is set by the songs button and 1 by the karaoke button; the value is only read when a row
     * is clicked, so switching tabs changes where later clicks lead.
     */
    private var tab: Int = 0
    private var tabLayout: LinearLayout? = null
    /**
     * Inflated root kept from onCreateView; every lookup in findViews reads it, so it must be
     * assigned before findViews runs.
     */
    private var view: View? = null
    private var btnNotification: ImageView? = null
    private var btnSearch: ImageView? = null

    private fun changeTab() {
        // Inside the free window, tab 0 opens DownloadedSongsFragment and tab 1 opens
        // MySongsFragment2 with -1 ids, empty strings and tab 1. Outside the window,
        // SubscriptionGate handles the prompt instead. The cast requires the host to be a
        // DashboardActivity, otherwise it throws ClassCastException.
        if (SubscriptionGate.isWithinFreeWindow(context!!, AppConstants.MediaType2.Song)) {
            val fragment = if (tab == 0)
                DownloadedSongsFragment().newInstance(tab)
            else
                MySongsFragment2().newInstance(contentId = -1, contentType = -1, title = "", albumArt = "", showDeleteIcon = false, tab = 1)
            (context as DashboardActivity).showFragment(fragment, true)
        } else {
            SubscriptionGate.checkAccessOrPrompt(activity!!, AppConstants.MediaType2.Song)
        }
    }

    private fun showFavourites() {
        // Must run before the visibility change so the framework records the old layout and
        // animates the expand or collapse.
        TransitionManager.beginDelayedTransition(favContainer!!)
        // Only GONE expands; VISIBLE or INVISIBLE both collapse, so the arrow always matches the
        // new state.
        if (favContainer?.visibility == View.GONE) {
            favContainer?.visibility = View.VISIBLE
            imgIndicator?.setImageDrawable(resources.getDrawable(R.drawable.ic_arrow_up))
        } else {
            favContainer?.visibility = View.GONE
            imgIndicator?.setImageDrawable(resources.getDrawable(R.drawable.ic_arrow_down))
        }
    }

    private fun setTabButton() {
        val active = ContextCompat.getDrawable(context!!, R.drawable.bottomline_drawable)
        val deactive = ContextCompat.getDrawable(context!!, R.drawable.transparent_drawable)

        // Tab 0 underlines the songs button and clears the karaoke one; tab 1 does the reverse.
        val karaokeBg = if (tab == 0) deactive else active
        val songsBg = if (tab == 0) active else deactive

        ViewCompat.setBackground(btnPlaylistKaraoke, karaokeBg)
        ViewCompat.setBackground(btnPlaylistSongs, songsBg)

        // The karaoke tab hides the favourite album and playlist rows, so their handlers cannot be
        // reached there.
        if(tab == 1){
            favAlbums?.visibility = View.GONE
            favPlaylists?.visibility = View.GONE
            tvToolbarTitle.text = "Daami Vids"
        }else{
            favAlbums?.visibility = View.VISIBLE
            favPlaylists?.visibility = View.VISIBLE
            tvToolbarTitle.text = "My Songs"
        }

    }

    private fun findViews() {
        playList = view?.findViewById(R.id.mrl_mysong_playlist)
        allSongs = view?.findViewById(R.id.mrl_mysong_allsongs)
        favAlbums = view?.findViewById(R.id.mrl_mysong_favalbum)
        favArtists = view?.findViewById(R.id.mrl_mysong_favartist)
        favSongs = view?.findViewById(R.id.mrl_mysong_favsongs)
        nowPlaying = view?.findViewById(R.id.mrl_mysong_nowplaying)
        favPlaylists = view?.findViewById(R.id.mrl_mysong_favplaylist)
        favourites = view?.findViewById(R.id.mrl_mysongs_fav)
        imgIndicator = view?.findViewById(R.id.iv_mysongs_favindicator)
        btnNotification = view?.findViewById(R.id.dashboard_toolbar_notification)
        favContainer = view?.findViewById(R.id.container_mymusic_favourites)
        btnSearch = view?.findViewById(R.id.dashboard_toolbar_search)
        view?.findViewById<ImageView>(R.id.mysongs_bg)
        // These lateinit fields need non-null views before setTabButton runs; a missing id or
        // unset view throws NullPointerException here.
        btnPlaylistKaraoke = view?.findViewById<TextView>(R.id.btn_playlist_karaoke)!!
        btnPlaylistSongs = view?.findViewById<TextView>(R.id.btn_playlist_songs)!!
        tvToolbarTitle = view?.findViewById<TextView>(R.id.tv_toolbar_dasbhoardtitle)!!
        tabLayout = view?.findViewById(R.id.container_mysongs_tablayout)
        tabLayout?.visibility = View.VISIBLE
        btnNotification?.visibility = View.GONE

        playList?.setOnClickListener { showHome() }
        nowPlaying?.setOnClickListener { showNowPlaying() }
        favSongs?.setOnClickListener { showFavSongs() }
        favArtists?.setOnClickListener { showFavArtists() }
        allSongs?.setOnClickListener { changeTab() }
        favAlbums?.setOnClickListener { showFavAlbums() }
        favPlaylists?.setOnClickListener { showFavPlayLists() }
        favourites?.setOnClickListener { showFavourites() }
        btnNotification?.setOnClickListener { startActivity(Intent(context, NotificationActivity::class.java)) }

        btnSearch?.visibility = View.GONE
        nowPlaying?.visibility = View.GONE

        // Called only after the three lateinit TextViews are assigned, since setTabButton reads
        // them.
        setTabButton()

        // Switching tabs only restyles the screen; no fragment is reloaded.
        btnPlaylistSongs.setOnClickListener {
            tab = 0
            setTabButton()
        }

        btnPlaylistKaraoke.setOnClickListener {
            tab = 1
            setTabButton()

        }
    }

    private fun showNowPlaying() {
        context?.startActivity(Intent(context!!, PlayerActivity::class.java))
    }

    private fun showFavAlbums() {
        val fragment = FavouriteFragment().newInstance()
        val args = Bundle()
        // Album mode carries no "TAB" entry, unlike the artist and song screens.
        args.putSerializable(Constants.IntentKeys.getFavouriteModeKey(), Constants.FavouriteMode.Album)
        fragment?.arguments = args
        (context!! as DashboardActivity).showFragment(fragment, true)
    }

    private fun showFavArtists() {
        val fragment = FavouriteFragment().newInstance()
        val args = Bundle()
        args.putSerializable(Constants.IntentKeys.getFavouriteModeKey(), Constants.FavouriteMode.Artist)
        // Passes the current tab so the favourite screen can tell songs from karaoke.
        args.putInt("TAB",tab)
        fragment?.arguments = args
        (context!! as DashboardActivity).showFragment(fragment, true)

    }

    private fun showFavPlayLists() {
        val fragment = FavouriteFragment().newInstance()
        val args = Bundle()
        args.putSerializable(Constants.IntentKeys.getFavouriteModeKey(), Constants.FavouriteMode.Playlist)
        fragment?.arguments = args
        (context!! as DashboardActivity).showFragment(fragment, true)
    }

    private fun showFavSongs() {
        val fragment = FavouriteFragment().newInstance()
        val args = Bundle()
        args.putInt("TAB",tab)
        args.putSerializable(Constants.IntentKeys.getFavouriteModeKey(), Constants.FavouriteMode.Song)
        fragment?.arguments = args
        (context!! as DashboardActivity).showFragment(fragment, true)
    }

    private fun showHome() {
        val fragment = PlaylistFragment()

        val args = Bundle()
        args.putInt("TAB",tab)
        fragment.arguments = args

        // Replaces the dashboard frame directly with the back-stack name "home", bypassing
        // showFragment. If fragmentManager is null, the safe calls make this a silent no-op.
        fragmentManager?.beginTransaction()?.replace(R.id.framelayout_dashboard, fragment)?.addToBackStack("home")?.commit()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_mysongs, container, false)
        findViews()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
