/*
 * A bottom-anchored search dialog sends each edit of its input field to SearchManager. It shows
 * the results in a RecyclerView, or a message when nothing matches or the request fails. The
 * constructor sets up the views before it creates the SearchManager. The callback parses each
 * JsonObject into HomeModel with Gson and switches visibility between the list and the message
 * text. A HomeAdapter4 is created on the first non-empty response and reused through setItems
 * afterwards. A MiniPlayerController can be attached with initMiniPlayer; its progress updates
 * stop on stopMiniPlayer or when the dialog detaches.
 */
package bravira.smoothcreation.com.bravira.Custom

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonObject

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import bravira.smoothcreation.com.bravira.Application
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.adapter.HomeAdapter4
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.model.HomeModel
import bravira.smoothcreation.com.bravira.services.MiniPlayerController
import bravira.smoothcreation.com.bravira.webserivces.SearchManager

/**
 * The dialog is its own TextWatcher for the input and its own callback for the mini player.
 */
class SearchDialog(mContext: Activity) : Dialog(mContext),TextWatcher ,MiniPlayerController.Callback{


    private var resultsView : RecyclerView? = null
    private var searchInput : EditText? = null
    private var backButton : ImageView? = null
    private var resultsAdapter : HomeAdapter4? = null
    private var miniPlayer : MiniPlayerController? = null
    private var miniPlayerContainer : RelativeLayout? = null

    private var searchText : TextView? = null

    private var activity : Activity? = null
    private var remoteConfig : FirebaseRemoteConfig? = null
    private var searchService : SearchManager? = null

    /**
     * Player events are ignored here.
     */
    override fun notifyStatus(event: AppConstants.PlayerEvent?, player: MediaPlayer?) {

    }

    init {
        activity = mContext
        // The application context must be the app's Application class, or this cast throws.
        remoteConfig = (activity?.applicationContext as Application).getRemoteConfig()
        // The title feature has to be dropped before setContentView, and initViews needs the
        // content view in place before it calls findViewById.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_dialog_search)
        initViews()

        searchService = SearchManager(context, AppUtils.getAuthHeader(context), object : SearchManager.SearchCallback {
            override fun onResults(result : JsonObject) {
                val modelData = Gson().fromJson(result, HomeModel::class.java)
                // A non-empty list shows the results; an empty list hides the list and shows a
                // fixed message.
                if (modelData.results!!.size > 0) {
                    // The adapter is built only once; later responses replace its items instead.
                    if (resultsAdapter == null) {
                        resultsAdapter = HomeAdapter4(activity!!, modelData?.results as MutableList<HomeModel.Result>, remoteConfig!!)
                    } else {
                        resultsAdapter?.setItems(modelData?.results as MutableList<HomeModel.Result>)
                    }
                    resultsView?.adapter = resultsAdapter
                    searchText?.text = context.getString(R.string.default_searchtext)
                    searchText?.visibility = View.GONE
                    resultsView?.visibility = View.VISIBLE
                } else {
                    searchText?.visibility = View.VISIBLE
                    resultsView?.visibility =  View.GONE
                    searchText?.text = "No Result found for your search. Try with different keywords."
                }
            }

            // On failure the list is hidden and the service's message is shown in its place.
            override fun onError(message: String) {
                searchText?.visibility = View.VISIBLE
                resultsView?.visibility =  View.GONE
                searchText?.text = message
            }
        })
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    /**
     * Every change, deletions included, triggers a new search request with the full current text.
     */
    override fun afterTextChanged(s: Editable) {
        search(s)
    }

    private fun search(editable: Editable) {
        searchService?.search(editable.toString())
    }

    /**
     * Call this only after construction, because the container is looked up in initViews.
     */
    fun initMiniPlayer() {
        miniPlayer =  MiniPlayerController(activity!!,this,miniPlayerContainer!!)
    }

    fun stopMiniPlayer() {
        miniPlayer?.stopProgressUpdates()
    }
    private fun initViews() {
        resultsView = findViewById(R.id.rv_search)
        searchInput = findViewById(R.id.etsearch)
        backButton = findViewById(R.id.ivsearchback)
        miniPlayerContainer = findViewById(R.id.container_mini_player)
        searchText =  findViewById(R.id.tv_searchtext)

        // The back arrow closes the dialog.
        backButton!!.setOnClickListener { dismiss() }
        resultsView?.layoutManager = LinearLayoutManager(context)
        searchInput!!.addTextChangedListener(this)


        setCancelable(true)
        val window = window
        val wlp: WindowManager.LayoutParams? = window?.attributes
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog spans the full width and anchors to the bottom of the screen.
        wlp?.gravity = Gravity.BOTTOM
        if (wlp != null) {
            // Clearing FLAG_DIM_BEHIND keeps the content behind the dialog from being darkened.
            wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        }
        // The changed attributes only take effect once they are assigned back to the window.
        window?.attributes = wlp
    }

    /**
     * Progress updates stop when the dialog leaves the window, even without a call to
     * stopMiniPlayer.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        miniPlayer?.stopProgressUpdates()
    }
}
