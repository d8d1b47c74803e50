/*
 * Shows a bottom-anchored options sheet for one karaoke item, fills its header from the datum, and
 * turns each row tap into an action string for the caller's listener. Most taps go through
 * handleAction, which calls the listener, shows a toast for queue actions and then dismisses.
 * Share and favourite taps show a loading dialog while a helper works. Share opens the share text
 * once a link arrives. Favourite waits for FavouriteManager to call back onActionComplete or
 * onActionFailed on this dialog. Views are bound in setupViews, run from onCreate, so the view
 * fields stay null until the dialog is created.
 */
package bravira.smoothcreation.com.bravira.helpers

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.balysv.materialripple.MaterialRippleLayout
import bravira.smoothcreation.com.bravira.ActionCallback
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.ShareLinkCallback
import bravira.smoothcreation.com.bravira.model.HomeModel
import bravira.smoothcreation.com.bravira.webserivces.FavouriteManager

/**
 * hideQueueOptions removes the play-next and add-to-queue rows. The datum is changed in place
 * after a favourite toggle, so a caller holding the same object sees the new isFav and favCount.
 */
internal class KaraokeOptionsDialog(private val activity: Activity, private val datum: HomeModel.Datum, private val callback: OnPopupActionListener, private val hideQueueOptions: Boolean = false) : Dialog(activity), View.OnClickListener, ActionCallback {
    private var albumArt: ImageView? = null
    private var titleView: TextView? = null
    private var artistView: TextView? = null
    private var detailLayout: LinearLayout? = null
    private var addToQueueLayout: LinearLayout? = null
    private var addToPlaylistLayout: LinearLayout? = null
    private var playNextLayout: LinearLayout? = null
    private var favouriteLayout: MaterialRippleLayout? = null
    private var similarSongsLayout: LinearLayout? = null
    private var similarAlbumsLayout: LinearLayout? = null
    private var singerLayout: LinearLayout? = null
    private var shareLayout: MaterialRippleLayout? = null
    private var favIcon: ImageView? = null
    private var likesView: TextView? = null
    private val loadingDialog = LoadingDialog(activity)
    private val shareHelper = DeepLinkHandler(activity)

    /**
     * Receives the action key together with the same datum instance this dialog was built with.
     */
    fun interface OnPopupActionListener {
        fun onAction(action: String, datum: HomeModel.Datum)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_karaoke_viewmoreoptions)
        setupViews()
    }

    private fun requestSimilarAlbums() {
        handleAction(AppConstants.IntentKeys.similarAlbumsAction())
    }
    private fun requestSimilarSongs() {
        handleAction(AppConstants.IntentKeys.similarSongsAction())
    }

    /**
     * Any exception from the listener is caught and reported with a toast. The dialog is dismissed
     * in every case, after success or failure. The queue toast matches add-to-queue and play-next
     * ignoring case.
     */
    private fun handleAction(action: String) {
        try {
            callback.onAction(action, datum)
            if (action.equals(AppConstants.IntentKeys.addToQueueAction(), ignoreCase = true) || action.equals(AppConstants.IntentKeys.playNextAction(), ignoreCase = true)) {
                DialogHelper.showToast(context, "Song added to Queue.")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            DialogHelper.showToast(context, "Failed to perform the operation.")
        }
        dismiss()
    }

    /**
     * GONE takes the rows out of the layout, so the sheet shrinks instead of leaving blank space.
     */
    private fun updateVisibility() {
        val visibility = if (hideQueueOptions) View.GONE else View.VISIBLE
        playNextLayout?.visibility = visibility
        addToQueueLayout?.visibility = visibility
    }

    private fun setupViews() {
        setCancelable(true)
        val window = window!!
        val params = window.attributes
        // Full width with wrap-content height, together with bottom gravity below, places the
        // sheet along the bottom edge.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ItemViewDialog)
        params.gravity = Gravity.BOTTOM

        // Clears the dim flag so the screen behind is not darkened; the attributes must be
        // assigned back to the window for the gravity and flag to apply.
        params.flags = params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = params

        albumArt = findViewById(R.id.iv_popup_item_albumart)
        titleView = findViewById(R.id.tv_popup_item_title)
        artistView = findViewById(R.id.tv_popup_item_artist)
        detailLayout = findViewById(R.id.mrl_song_detail)
        addToQueueLayout = findViewById(R.id.mrl_song_add_toqueue)
        addToPlaylistLayout = findViewById(R.id.mrl_song_addtoplaylist)
        playNextLayout = findViewById(R.id.mrl_song_add_playnext)
        favouriteLayout = findViewById(R.id.mrl_song_favourite)
        similarAlbumsLayout = findViewById(R.id.mrl_popup_similaralbums)
        similarSongsLayout = findViewById(R.id.mrl_popup_similarsongs)
        val relatedAlbumsLayout = findViewById<View>(R.id.mrl_parent_relatedalbums) as MaterialRippleLayout?
        val relatedSongsLayout = findViewById<View>(R.id.mrl_parent_relatedsongs) as MaterialRippleLayout?
        val singerRippleLayout = findViewById<View>(R.id.mrl_song_singer) as MaterialRippleLayout?
        shareLayout = findViewById(R.id.mrl_parent_share)
        singerLayout = findViewById<LinearLayout>(R.id.container_song_singer)
        likesView = findViewById<TextView>(R.id.tv_karaoke_more_likes);
        val addpl = findViewById<View>(R.id.mrl_parent_addtoqueue) as MaterialRippleLayout?
        val addpn = findViewById<View>(R.id.mrl_parent_playnext) as MaterialRippleLayout?
        favIcon = findViewById<ImageView>(R.id.iv_songinfo_fav);
        // These four rows share this dialog's onClick, which picks the action by view id; the
        // other rows use their own listeners.
        singerLayout?.setOnClickListener(this)
        detailLayout?.setOnClickListener(this)
        addToPlaylistLayout?.setOnClickListener(this)
        addToQueueLayout?.setOnClickListener(this)
        favouriteLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                handleAction(AppConstants.IntentKeys.favouriteAction())
            }
        })
        playNextLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                handleAction(AppConstants.IntentKeys.playNextAction())
            }
        })
        shareLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                loadingDialog?.show()
                // A null karaokeId is sent as 0 and null strings as empty. When the link arrives,
                // the loading dialog is hidden and the share text is a hashtag line followed by
                // the item name.
                shareHelper?.createShareLink("karaoke", datum.karaokeId ?: 0, datum.name ?: "", datum.artworkWeb ?: "", object : ShareLinkCallback {
                    override fun onLinkCreated(link: Uri) {
                        loadingDialog?.hide()
                        AppUtils.shareText(activity, "#BraviRa " + "\n " + (datum.name ?: ""), link.toString())
                    }
                })
            }
        })
        similarSongsLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                requestSimilarSongs()
            }
        })

        similarAlbumsLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                requestSimilarAlbums()
            }
        })
        AppUtils.loadImage(activity, datum.artworkWeb.toString(), albumArt as View)
        artistView?.setText(datum.artist)
        titleView?.setText(datum.name)

        // A null isFav is shown as not favourited.
        favIcon?.setImageResource(
                if (datum.isFav ?: false)
                    R.drawable.ic_favorite_check
                else
                    R.drawable.ic_player_favourite
        )

        favIcon?.setOnClickListener() {
            // The request asks for the opposite of the current state, and a null isFav counts as
            // favourited here. A missing karaokeId is sent as -1. This dialog is the callback, so
            // the result comes back through onActionComplete or onActionFailed.
            val isFav = datum.isFav ?: true
            loadingDialog?.show()
            FavouriteManager(context, Constants.FavouriteMode.Karaoke, datum.karaokeId
                    ?: -1, !isFav, this)
        }
        // Only a positive count is shown: null or 0 leaves the label empty, while 12 shows "12".
        val likes = if ((datum.favCount ?: 0) > 0) datum.favCount.toString() else ""
        likesView?.setText(likes)
        updateVisibility()
    }

    /**
     * Flips isFav locally instead of reading it from the response, and takes extra as the new
     * favCount, so extra must be an Int. The icon is updated and the dialog dismissed before the
     * listener gets favouriteUpdatedAction.
     */
    override fun onActionComplete(mode: Constants.FavouriteMode, extra: Any) {
        loadingDialog.hide()
        val newFav = !(datum.isFav ?: false)
        datum.isFav = newFav
        datum.favCount = extra as Int

        if (datum.isFav ?: false) {
            favIcon?.setImageResource(R.drawable.ic_favorite_check)
        } else {
            favIcon?.setImageResource(R.drawable.ic_player_favourite)
        }
        this.dismiss()

        callback.onAction(AppConstants.IntentKeys.favouriteUpdatedAction(), datum)
    }

    override fun onActionFailed() {
        loadingDialog.hide()
    }

    /**
     * An id that matches no branch returns early, so the dialog stays open and no action is sent.
     * The add-to-playlist row sends the download action.
     */
    override fun onClick(view: View?) {
        var action = ""
        when (view?.id) {
            R.id.mrl_song_detail -> {
                Log.e("CLICK", "SONGDETAIL")
                action = AppConstants.IntentKeys.songDetailAction()
            }
            R.id.mrl_song_add_toqueue -> {
                Log.e("CLICK", "ADDTOQUEUE")
                action = AppConstants.IntentKeys.addToQueueAction()
            }
            R.id.mrl_song_addtoplaylist -> {
                Log.e("CLICK", "DOWNLOAD")
                action = AppConstants.IntentKeys.downloadAction()
            }
            R.id.container_song_singer -> {
                action = AppConstants.IntentKeys.singerAction()
            }
            else -> return
        }
        handleAction(action)
    }
}
