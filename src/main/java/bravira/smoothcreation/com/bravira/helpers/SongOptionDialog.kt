/*
 * Shows a song's action menu as a dialog pinned to the bottom of the screen and reports the chosen
 * action to a listener. Each tap becomes an action key; performAction packs the song into a
 * one-item MusicDataContractor, hands it to SongMenuListener, then dismisses the dialog. Sharing
 * goes another way: it shows a loading dialog, asks DeepLinkHandler for a link, and passes the
 * link to AppUtils.shareText. The hide flags are read once in initViews during onCreate, so their
 * setters must be called before the dialog is first shown.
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
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.ShareLinkCallback
import bravira.smoothcreation.com.bravira.model.MusicDataContractor
import bravira.smoothcreation.com.bravira.model.PlaylistInfoModel

/**
 * The song, listener and activity are fixed at construction; the only state that changes is the
 * views found in initViews and the hide flags.
 */
class SongOptionDialog(
    private val activity: Activity?,
    private val song: PlaylistInfoModel.Song,
    private val callback: SongMenuListener
) : Dialog(activity), View.OnClickListener {

    private var albumArt: ImageView? = null
    private var titleView: TextView? = null
    private var artistView: TextView? = null
    private var detailLayout: LinearLayout? = null
    private var addToQueueLayout: LinearLayout? = null
    private var addToPlaylistLayout: LinearLayout? = null
    private var playNextLayout: LinearLayout? = null
    private var favouriteLayout: MaterialRippleLayout? = null
    private var similarAlbumsLayout: LinearLayout? = null
    private var similarSongsLayout: LinearLayout? = null
    private var singerLayout: MaterialRippleLayout? = null
    private var shareLayout: MaterialRippleLayout? = null
    private var favCountView: TextView? = null
    private var relatedAlbumsParent: MaterialRippleLayout? = null
    private var relatedSongsParent: MaterialRippleLayout? = null
    private var singerContainer: LinearLayout? = null
    private var addToQueueParent: MaterialRippleLayout? = null
    private var playNextParent: MaterialRippleLayout? = null
    private var favIcon: ImageView? = null

    /**
     * These flags default to false, so every optional row is visible unless a setter turns it off
     * before onCreate runs.
     */
    private var hideFavourite: Boolean = false
    private var hideQueueOptions: Boolean = false
    private var hideRelatedAlbums: Boolean = false
    private var hideRelatedSongs: Boolean = false
    private var hideSinger: Boolean = false

    /**
     * Property initializers run during construction, so a null activity throws here, even though
     * the parameter type allows null.
     */
    private val loadingDialog: LoadingDialog = LoadingDialog(activity!!)
    private val shareHelper: DeepLinkHandler = DeepLinkHandler(activity!!)

    /**
     * The similar-albums row uses the play action and the similar-songs row uses the play-next
     * action; both send just this one song.
     */
    private fun playDefault() = performAction(IntentKeys.playAction)
    private fun playNextDefault() = performAction(IntentKeys.playNextAction)

    // Wraps the song in a single-item contractor and hands it to the listener with the chosen action.
    private fun performAction(actionKey: String) {
        // A null isFav throws inside the try, so it ends in the failure toast rather than a crash.
        try {
            // Null text fields become "" and null ids become 0; for example, a song with a null
            // albumId is sent with album id 0.
            val contractor = MusicDataContractor()
            val contractors = arrayListOf(
                contractor.SongContractor(
                    song.name ?: "",
                    song.artist ?: "",
                    song.albumName ?: "",
                    song.songId ?: 0,
                    song.albumId ?: 0,
                    if (song.streamRegular != null) song.streamRegular ?: "" else "",
                    if (song.streamHd != null) song.streamHd ?: "" else "",
                    if (song.streamLow != null) song.streamLow ?: "" else "",
                    song.artworkLarge ?: "",
                    song.artwork ?: "",
                    IntentKeys.sourceName,
                    song.isFav!!,
                    song.download_reg ?: "",
                    song.download_hd ?: "",
                    song.lyrics ?: "",
                    -1, "", ""
                )
            )

            // Position 0 points at the only item in the list.
            contractor.currentPosition = 0
            contractor.songContractors = contractors

            // The listener runs before dismiss, so it can still use the dialog's context.
            callback.onSongOptionSelected(actionKey, contractor)

            // Only the queue and play-next actions show a confirmation toast; favourite, detail,
            // download and the play actions show none.
            if (actionKey.equals(IntentKeys.addToQueueAction, ignoreCase = true) ||
                actionKey.equals(IntentKeys.addToPlayNextAction, ignoreCase = true)
            ) {
                DialogHelper.showToast(context, "Song added to Queue.")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            DialogHelper.showToast(context, "Failed to perform the operation.")
        }
        // Runs after both success and failure, so every performAction call closes the menu.
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.popup_song_optionview)
        initViews()
    }

    private fun initViews() {
        setCancelable(true)
        // The window exists once setContentView has run, which is why initViews runs after it in
        // onCreate.
        window!!.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(R.style.ItemViewDialog)

            val layoutParams = attributes
            layoutParams.gravity = Gravity.BOTTOM
            // Clearing only the FLAG_DIM_BEHIND bit with a bitwise and of its inverse keeps every
            // other window flag, so the screen behind stays undimmed.
            layoutParams.flags = layoutParams.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
            // The changed attributes only take effect when they are assigned back to the window.
            attributes = layoutParams
        }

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
        relatedAlbumsParent = findViewById(R.id.mrl_parent_relatedalbums)
        relatedSongsParent = findViewById(R.id.mrl_parent_relatedsongs)
        singerLayout = findViewById(R.id.mrl_song_singer)
        favCountView = findViewById(R.id.tv_song_fav_count)
        shareLayout = findViewById(R.id.mrl_parent_share)
        singerContainer = findViewById(R.id.container_song_singer)
        addToQueueParent = findViewById(R.id.mrl_parent_addtoqueue)
        playNextParent = findViewById(R.id.mrl_parent_playnext)
        favIcon = findViewById(R.id.iv_songinfo_fav)

        // These four views go through onClick, which maps view ids to actions; the rows below use
        // their own lambdas.
        singerContainer?.setOnClickListener(this)
        detailLayout?.setOnClickListener(this)
        addToPlaylistLayout?.setOnClickListener(this)
        addToQueueLayout?.setOnClickListener(this)

        favouriteLayout?.setOnClickListener {
            performAction(IntentKeys.favouriteAction)
        }

        playNextLayout?.setOnClickListener {
            performAction(IntentKeys.addToPlayNextAction)
        }

        // Sharing does not go through performAction, so the option dialog stays open while the
        // link is built.
        shareLayout?.setOnClickListener {
            loadingDialog.show()
            // A null songId is sent as 0 and a null name or artwork as ""; the loading dialog is
            // hidden only in onLinkCreated.
            shareHelper.createShareLink("song", song.songId ?: 0, song.name ?: "", song.artworkLarge ?: "", object : ShareLinkCallback {
                override fun onLinkCreated(link: Uri) {
                    loadingDialog.hide()
                    AppUtils.shareText(activity!!, "#BraviRa \n ${song.name ?: ""}", link.toString())
                }
            })
        }

        similarSongsLayout?.setOnClickListener {
            playNextDefault()
        }

        similarAlbumsLayout?.setOnClickListener {
            playDefault()
        }

        AppUtils.loadImage(activity!!, song.artworkWeb.toString(), albumArt as View)
        artistView?.text = song.artist
        titleView?.text = song.name
        // A null favCount is treated as 0 below, so the count view is hidden for both null and
        // zero.
        favCountView?.text = song.favCount.toString()

        if ((song.favCount ?: 0) == 0) {
            favCountView?.visibility = View.GONE
        }

        // Unlike performAction, this unwrap is not caught, so a song with a null isFav fails while
        // the dialog is being created.
        if (song.isFav!!) {
            favIcon?.setImageResource(R.drawable.ic_favorite_check)
        } else {
            favIcon?.setImageResource(R.drawable.ic_player_favourite)
        }

        // One flag controls both queue rows, because add-to-queue and play-next are hidden or
        // shown together.
        if (hideQueueOptions) {
            addToQueueParent?.visibility = View.GONE
            playNextParent?.visibility = View.GONE
        } else {
            addToQueueParent?.visibility = View.VISIBLE
            playNextParent?.visibility = View.VISIBLE
        }

        if (hideFavourite) {
            favouriteLayout?.visibility = View.GONE
        } else {
            favouriteLayout?.visibility = View.VISIBLE
        }

        if (hideRelatedAlbums) {
            relatedAlbumsParent?.visibility = View.GONE
        } else {
            relatedAlbumsParent?.visibility = View.VISIBLE
        }

        // This hides the singer ripple layout, while the click listener is attached to
        // singerContainer.
        if (hideSinger) {
            singerLayout?.visibility = View.GONE
        } else {
            singerLayout?.visibility = View.VISIBLE
        }

        if (hideRelatedSongs) {
            relatedSongsParent?.visibility = View.GONE
        } else {
            relatedSongsParent?.visibility = View.VISIBLE
        }
    }

    /**
     * Each setter only records a flag; calling one after the dialog has been created does not
     * change the views already set up.
     */
    fun setFavouriteHidden(hidden: Boolean) {
        hideFavourite = hidden
    }

    fun setQueueOptionsHidden(hidden: Boolean) {
        hideQueueOptions = hidden
    }

    fun setRelatedAlbumsHidden(hidden: Boolean) {
        hideRelatedAlbums = hidden
    }

    fun setRelatedSongsHidden(hidden: Boolean) {
        hideRelatedSongs = hidden
    }

    fun setSingerHidden(hidden: Boolean) {
        hideSinger = hidden
    }

    /**
     * Ids that are not listed return early, so no action is sent and the dialog stays open.
     */
    override fun onClick(view: View?) {
        val action: String = when (view?.id) {
            R.id.container_song_singer -> IntentKeys.singerAction
            R.id.mrl_song_detail -> {
                Log.e("CLICK", "SONGDETAIL")
                IntentKeys.detailAction
            }
            R.id.mrl_song_add_toqueue -> {
                Log.e("CLICK", "ADDTOQUEUE")
                IntentKeys.addToQueueAction
            }
            // The add-to-playlist row sends the download action key to the listener.
            R.id.mrl_song_addtoplaylist -> {
                Log.e("CLICK", "DOWNLOAD")
                IntentKeys.downloadAction
            }
            else -> return
        }
        performAction(action)
    }

    /**
     * The listener is given the action key and a contractor holding just this song at position 0.
     */
    interface SongMenuListener {
        fun onSongOptionSelected(actionKey: String, song: MusicDataContractor)
    }
}
