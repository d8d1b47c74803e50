/*
 * Shows the user's song or karaoke playlists and lets them create, rename and delete playlists.
 * When it is opened with a list of selected ids, tapping a playlist adds those ids to it and then
 * leaves the screen. onCreate turns the arguments into hasSelection, exitAfterBack, tab and
 * hideToolbar, and onCreateView inflates the layout, wires the views and starts the first load.
 * Each network call shows progressDialog and dismisses it in both callbacks, and create, edit and
 * delete reload the list on success only while the fragment is still added.
 */
package bravira.smoothcreation.com.bravira.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.adapter.PlaylistAdapter2
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.helpers.EmailFieldValidator
import bravira.smoothcreation.com.bravira.model.PlaylistModel
import bravira.smoothcreation.com.bravira.webserivces.PlaylistAdder
import bravira.smoothcreation.com.bravira.webserivces.PlaylistDeleter
import bravira.smoothcreation.com.bravira.webserivces.PlaylistEditor
import bravira.smoothcreation.com.bravira.webserivces.PlaylistLoader

class PlaylistFragment : androidx.fragment.app.Fragment() {
    private var createPlaylistButton: Button? = null
    private var rootView: View? = null
    private var addPlaylistButton: ImageView? = null
    private var playlistNameInput: EditText? = null
    var playlistRecycler: RecyclerView? = null
    private var backButton: ImageView? = null
    private var titleView: TextView? = null
    private var toolbarContainer: RelativeLayout? = null
    var progressDialog: LoadingDialog? = null
    private var adapter: PlaylistAdapter2? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    /**
     * Filled from the arguments only in selection mode; openPlaylistSongs force-unwraps it, so it
     * must be non-null whenever hasSelection is true.
     */
    private var selectedPlaylistIds: ArrayList<Int>? = null
    /**
     * Holds the list from the last successful load; onPlaylistClick opens the detail screen only
     * when it is non-null.
     */
    private var playlists: List<PlaylistModel.Playlist>? = null
    // true when the fragment was opened to add the selected ids to a playlist
    private var hasSelection: Boolean = false
    private var hideToolbar = false
    /**
     * Nullable because it is read through arguments?.getBoolean; it chooses between going back and
     * finishing the activity after an add succeeds.
     */
    private var exitAfterBack: Boolean? = false
    /**
     * Picks the endpoint paths and media type; tab 1 loads through "karaoke/get-playlist", tab 0
     * through "user-playlist/list".
     */
    private var tab = 0

    private var viewCache: HashMap<*, *>? = null

    /**
     * Stops before any request when the validator rejects the name field, so no dialog is shown
     * for an empty name.
     */
    private fun submitNewPlaylist() {
        if (!EmailFieldValidator.INSTANCE.validateNotEmpty(requireContext(), playlistNameInput, "Playlist Name.")) {
            return
        }
        val type = if (tab == 0) AppConstants.MediaType2.Song else AppConstants.MediaType2.Karaoke
        progressDialog?.show()
        bravira.smoothcreation.com.bravira.webserivces.PlaylistCreator(requireContext(), playlistNameInput?.text.toString(), object : bravira.smoothcreation.com.bravira.webserivces.PlaylistCreator.CreatePlaylistCallback {
            override fun onSuccess() {
                progressDialog?.dismiss()
                // The reply can arrive after the fragment is detached, and requireContext inside
                // loadPlaylists would then throw, hence the isAdded check.
                if (isAdded) loadPlaylists()
            }

            override fun onError() {
                progressDialog?.dismiss()
            }
        }, type)
    }

    /**
     * Must run after rootView is inflated, because every lookup goes through rootView? and leaves
     * the fields null otherwise; it also creates progressDialog, which every request uses.
     */
    private fun initViews() {
        addPlaylistButton = rootView?.findViewById(R.id.iv_create_playlist)
        playlistNameInput = rootView?.findViewById(R.id.et_playlist_name)
        playlistRecycler = rootView?.findViewById(R.id.rv_playlist)
        toolbarContainer = rootView?.findViewById(R.id.container_customtoolbar)
        titleView = rootView?.findViewById(R.id.tv_title_customtoolbar)
        backButton = rootView?.findViewById(R.id.iv_back_customtoolbar)
        val btnBack = rootView?.findViewById<ImageView>(R.id.iv_bg_playlistfragment)
        val progressBar = rootView?.findViewById<ProgressBar>(R.id.pb_playlists)
        progressDialog = LoadingDialog(requireContext())
        swipeRefresh = rootView?.findViewById(R.id.swiperefresh_playlists)
        createPlaylistButton = rootView?.findViewById(R.id.btn_create_playlist)
        backButton?.setOnClickListener { v -> fragmentManager?.popBackStack() }
        addPlaylistButton?.setOnClickListener { v ->
            submitNewPlaylist()
        }
        titleView?.text = "Playlists"
        playlistRecycler?.layoutManager = LinearLayoutManager(context)
        swipeRefresh?.setOnRefreshListener { loadPlaylists() }
        // The image button and this button both submit through the same path, so both get the same
        // validation.
        createPlaylistButton?.setOnClickListener(View.OnClickListener { view: View? -> submitNewPlaylist() })
        if (hasSelection) {
            toolbarContainer?.setVisibility(View.VISIBLE)
        } else {
            toolbarContainer?.setVisibility(View.VISIBLE)
        }
        // This block runs last, so the toolbar's final visibility depends only on hideToolbar.
        if (hideToolbar) {
            toolbarContainer?.setVisibility(View.GONE)
        } else {
            toolbarContainer?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * One anonymous object serves as both the load callback and the adapter's action listener, so
     * the edit, delete and click handlers below run with this fragment's state and endpoints.
     */
    private fun loadPlaylists() {
        progressDialog?.show()
            PlaylistLoader(requireContext(), if (tab == 1) "karaoke/get-playlist" else "user-playlist/list", object : PlaylistLoader.PlaylistCallback, PlaylistAdapter2.PlaylistActionListener {
            override fun onSuccess(`object`: com.google.gson.JsonObject) {
                // Ends the pull-to-refresh spinner only when a swipe started this load, because
                // loads started by other paths never set it.
                if (swipeRefresh != null && swipeRefresh!!.isRefreshing) {
                    swipeRefresh!!.setRefreshing(false)
                }
                progressDialog?.dismiss()
                // Gson maps the JSON into PlaylistModel; when results or playlists are missing,
                // playlists becomes null.
                val playlistResponse = com.google.gson.Gson().fromJson(`object`, PlaylistModel::class.java)
                if (playlistResponse != null) {
                    playlists = playlistResponse.results?.playlists
                    // Later loads reuse the existing adapter so the RecyclerView keeps it, and
                    // only the first load builds one with this object as its listener.
                    if (adapter != null) {
                        adapter!!.setPlaylists(playlists!!)
                    } else {
                        adapter = PlaylistAdapter2(requireContext(), playlists, this)
                        playlistRecycler?.adapter = adapter
                    }
                }
            }

            // The input starts with the current title, and autoDismiss(false) keeps the dialog
            // open after a button press, so it closes only after a successful rename or on Cancel.
            override fun onPlaylistEdit(playlist: PlaylistModel.Playlist?) {
                var newPlayListName : String = ""
                var m = com.afollestad.materialdialogs.MaterialDialog.Builder(requireContext())
                    .title("Edit Playlist")
                    .content("Please enter new name for your playlist")
                    .inputType(1)
                    .input(playlist?.playlistTitle, "", object : com.afollestad.materialdialogs.MaterialDialog.InputCallback {
                        override fun onInput(dialog: com.afollestad.materialdialogs.MaterialDialog, input: CharSequence) {

                            newPlayListName=input.toString()

                            // An empty name shows a toast and leaves the dialog open for another
                            // try; a name made only of spaces is not empty and is sent.
                            if (newPlayListName.isEmpty()){
                                DialogHelper.showToast(requireContext(),"Please Enter Playlist Name!")
                                return
                            }else{
                                progressDialog?.show()
                                PlaylistEditor(requireContext(),  if (tab == 1) "karaoke/update-playlist" else "user-playlist/update", playlist?.playlistId!!, newPlayListName, object : PlaylistEditor.EditCallback {
                                    override fun onSuccess() {
                                        progressDialog?.dismiss()
                                        // The dialog closes only after the server accepts the
                                        // rename, so a failed rename keeps the typed text on
                                        // screen.
                                        dialog.dismiss()
                                        if (isAdded) loadPlaylists()
                                    }
                                    override fun onError() {
                                        progressDialog?.dismiss()
                                    }
                                })
                            }
                        }})
                    .positiveText("Edit")
                    .onPositive(object : com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: com.afollestad.materialdialogs.MaterialDialog, which: com.afollestad.materialdialogs.DialogAction) {

                        }

                    })
                    .negativeText("Cancel")
                    .onNegative(object : com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: com.afollestad.materialdialogs.MaterialDialog, which: com.afollestad.materialdialogs.DialogAction) {
                            dialog?.dismiss()
                        }

                    })
                    .autoDismiss(false)
                m.show()


            }

            // Deletes at once with no confirmation step; tab 0 uses "user-playlist/delete" and any
            // other tab uses the karaoke path.
            override fun onPlaylistDelete(playlist: PlaylistModel.Playlist?) {
                progressDialog?.show()
                PlaylistDeleter(requireContext(), playlist?.playlistId!!,  if (tab == 0) "user-playlist/delete" else "karaoke/delete-playlist", object : PlaylistDeleter.DeletePlaylistCallback {
                    override fun onSuccess() {
                        progressDialog?.dismiss()
                        if (isAdded) loadPlaylists()
                    }

                    override fun onError() {
                        progressDialog?.dismiss()
                    }
                })
            }

            // In selection mode a tap adds the selected ids to this playlist. Otherwise it opens
            // PlaylistDetailFragment with the title, the id and the TAB value, so the detail
            // screen uses the same media type.
            override fun onPlaylistClick(playlist: PlaylistModel.Playlist?, position: Int) {
                if (hasSelection == true) {
                    openPlaylistSongs(playlist?.playlistId)
                } else if (playlists != null) {
                        val playlistSongsFragment = PlaylistDetailFragment().newInstance()
                        val args = Bundle()
                        args.putString(AppConstants.IntentKeys.keyTitle(), playlist?.playlistTitle)
                        args.putInt(AppConstants.IntentKeys.keyPlaylistId(), playlist?.playlistId!!.toInt())
                        args.putInt("TAB",tab)
                        playlistSongsFragment?.setArguments(args)
                        // The fragment must be hosted by DashboardActivity, or this cast throws.
                        val dashboardActivity = requireContext() as DashboardActivity
                        dashboardActivity.showFragment(playlistSongsFragment, true)
                }
            }

            // On failure the current list and adapter stay as they were; only the two progress
            // indicators are cleared.
            override fun onError() {
                if (swipeRefresh != null && swipeRefresh!!.isRefreshing) {
                    swipeRefresh!!.setRefreshing(false)
                }
                progressDialog?.dismiss()
            }
        })
    }

    // Adds the selected ids to the chosen playlist, then leaves the screen
    private fun openPlaylistSongs(playlistId: Int?) {
        // The request sends the playlist id, every selected id and tab, and both ids are
        // force-unwrapped.
        progressDialog?.show()
        PlaylistAdder(requireContext(), playlistId!!, selectedPlaylistIds!!, tab, object : PlaylistAdder.PlaylistCallback {
            override fun onSuccess() {
                progressDialog?.dismiss()
                if (isAdded && hasSelection == true) {
                    // With exitAfterBack false the user returns to the previous screen in
                    // DashboardActivity; with true the whole hosting activity finishes.
                    if (!exitAfterBack!!) {
                        (requireContext() as DashboardActivity).onBackPressed()
                    } else {
                        (requireContext() as Activity).finish()
                    }
                }
            }

            override fun onError() {
                progressDialog?.dismiss()
            }
        })
    }

    /**
     * Called from onDestroyView so nothing in viewCache outlives the view.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Selection mode depends only on whether the id list argument exists, and exitAfterBack is
        // read only in that case and defaults to false.
        if (arguments?.getIntegerArrayList(AppConstants.IntentKeys.selectedIdsKey()) != null) {
            selectedPlaylistIds = arguments?.getIntegerArrayList(AppConstants.IntentKeys.selectedIdsKey())
            exitAfterBack = arguments?.getBoolean(AppConstants.IntentKeys.exitAfterBackKey(), false)
            hasSelection = true
        } else {
            hasSelection = false
        }

        // getInt returns 0 for a missing key, and the elvis covers missing arguments, so tab is 0
        // unless TAB was set.
        tab = arguments?.getInt("TAB") ?: 0
        AppUtils.instance.log("selectedtab",tab.toString())

        // getBoolean never returns null when arguments exist, so this branch runs whenever there
        // are arguments, and a missing key gives false.
        if (arguments?.getBoolean(AppConstants.IntentKeys.hideToolbarKey()) != null) {
            hideToolbar = arguments?.getBoolean(AppConstants.IntentKeys.hideToolbarKey(), false) as Boolean
        }
    }

    /**
     * Order matters: initViews needs rootView, and loadPlaylists needs progressDialog and the
     * recycler's layout manager set there.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_playlist, container, false)
        initViews()
        loadPlaylists()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Returns a fresh fragment with no arguments, so it opens on tab 0, not in selection mode,
     * unless the caller sets arguments afterwards.
     */
    fun newInstance(playlistid : Int =0) : PlaylistFragment{

        return  PlaylistFragment()
    }
}
