/*
 * Shows one movie's details and switches between buy and playback controls depending on its
 * purchase, expiry and playing-time values. The movie arrives as a serializable argument that
 * onCreate reads, and onCreateView inflates the layout and calls initViews, which wires the click
 * handlers and then calls bindMovieData to fill the views. Watch, continue and buy taps each play
 * a bounce animation and act only when it ends. EventBus messages, received only between onStart
 * and onStop, update the movie's playing or purchase times and rebind the views. A purchase
 * message then also starts playback.
 */
package bravira.smoothcreation.com.bravira.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.ShareLinkCallback
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.activity.MovieSubscriptionActivity
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.helpers.DeepLinkHandler
import bravira.smoothcreation.com.bravira.model.HomeModel
import bravira.smoothcreation.com.bravira.model.KaraokeDataContractor

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MovieDetailFragment : Fragment(){

    /**
     * Assigned in onCreateView before initViews runs, so every findViewById lookup below depends
     * on that order.
     */
    private var rootView: View? = null

    private var buyNowLayout: LinearLayout? = null
    private var watchNowLayout: LinearLayout? = null
    private var continueWatchingLayout: LinearLayout? = null
    private var playbackOptionsContainer: LinearLayout? = null
    private var subscriptionContainer: LinearLayout? = null

    private var artworkView: ImageView? = null
    private var backButton: ImageView? = null
    private var actionButton: ImageView? = null

    private var titleView: TextView? = null
    private var toolbarTitleView: TextView? = null
    private var descriptionView: TextView? = null
    private var durationView: TextView? = null
    private var actionView: TextView? = null
    private var priceView: TextView? = null
    private var purchaseDateView: TextView? = null
    private var expiryDateView: TextView? = null

    /**
     * Read from the arguments in onCreate and later changed in place by onMessageEvent;
     * bindMovieData, the click handlers and shareMovie all read this one object.
     */
    private var movie: HomeModel.Datum? = null
    /**
     * Used by both newInstance and onCreate, so the key written and the key read always match.
     */
    private val BUNDLE_KEY = "MOVIEBUNDLE"

    private fun initViews() {

        backButton = rootView?.findViewById(R.id.iv_back_customtoolbar)
        actionButton = rootView?.findViewById(R.id.iv_action1_customtoolbar)

        // LAYOUT
        buyNowLayout = rootView?.findViewById(R.id.layout_moviedetail_buynow)
        watchNowLayout = rootView?.findViewById(R.id.layout_movidetail_watchnow)
        continueWatchingLayout = rootView?.findViewById(R.id.layout_movidetail_continuewatching)
        playbackOptionsContainer = rootView?.findViewById(R.id.container_movidetail_playbackoption)
        subscriptionContainer = rootView?.findViewById(R.id.container_subscription_details)

        // IMAGE VIEW

        artworkView = rootView?.findViewById(R.id.iv_moviedetail_art)

        // TEXT VIEW
        titleView = rootView?.findViewById(R.id.tv_moviedetail_title)
        toolbarTitleView = rootView?.findViewById(R.id.tv_title_customtoolbar)
        descriptionView = rootView?.findViewById(R.id.tv_moviedetail_description)
        durationView = rootView?.findViewById(R.id.tv_moviedetail_duration)
        priceView = rootView?.findViewById(R.id.tv_moviedetail_price)
        actionView = rootView?.findViewById(R.id.tv_moviedetail_action)
        purchaseDateView = rootView?.findViewById(R.id.tv_movie_purchase_date)
        expiryDateView = rootView?.findViewById(R.id.tv_movie_expiry_date)


        // BUTTON CLICKS
        backButton?.setOnClickListener {
            (context as DashboardActivity).onBackPressed()
        }

        watchNowLayout?.setOnClickListener {
            // The playback call sits inside onEnd, so it runs only after the bounce finishes, not
            // at the moment of the tap.
            YoYo.with(Techniques.Bounce).onEnd {
                val karaokeDataList = ArrayList<HomeModel.Datum>()
                karaokeDataList.add(movie!!)

                // This handler and the continue-watching one build the same single-item list and
                // differ only in the boolean passed here: false in this one, true in the other.
                val karaoke = KaraokeDataContractor(
                    0,
                    karaokeDataList, false,
                    AppConstants.ContentType4.Movie)

                (context as? DashboardActivity)?.playKaraoke(karaoke)
            }.playOn(watchNowLayout)
        }

        continueWatchingLayout?.setOnClickListener {
            YoYo.with(Techniques.Bounce).onEnd {
                val karaokeDataList = ArrayList<HomeModel.Datum>()
                karaokeDataList.add(movie!!)

                val karaoke = KaraokeDataContractor(
                    0,
                    karaokeDataList,
                    true,
                    AppConstants.ContentType4.Movie)

                (context as? DashboardActivity)?.playKaraoke(karaoke)
            }.playOn(continueWatchingLayout)
        }

        buyNowLayout?.setOnClickListener {
            YoYo.with(Techniques.Bounce).onEnd {

                // If the fragment has lost its context by the time the animation ends, nothing is
                // launched.
                val ctx = context ?: return@onEnd
                val intent = Intent(ctx, MovieSubscriptionActivity::class.java)
                // The whole movie object is passed under the "DATA" extra.
                intent.putExtra("DATA", movie)
                startActivity(intent)

            }.playOn(buyNowLayout)
        }

        actionButton?.setOnClickListener {
            shareMovie()
        }

        bindMovieData()
    }

    private fun bindMovieData() {

        // When movie is null, nothing is bound and every view keeps its layout defaults.
        movie?.let {

            Glide.with(context!!).load(it?.artworkWeb).into(artworkView!!)
            titleView?.text = it?.title
            durationView?.text = "Duration: ${it?.duration}"
            descriptionView?.text = it?.intro
            // A null price shows as "Nrs.0.0".
            priceView?.text = "Nrs.${it?.price ?: "0.0"}"
            toolbarTitleView?.text = it?.title

            // If neither been rented or purchased, subscription is not active and only allow buying.
            if (((it?.purchaseTime ?: 0).toLong()) == 0L) {

                playbackOptionsContainer?.visibility = View.GONE
                buyNowLayout?.visibility = View.VISIBLE
                subscriptionContainer?.visibility = View.GONE

            } else {

                // A null expiryTime is passed as 0. When isExpired returns true, the view falls
                // back to the same buy-only state as an unpurchased movie.
                if (!AppUtils.instance.isExpired((it?.expiryTime ?: 0).toLong())) {

                    playbackOptionsContainer?.visibility = View.VISIBLE
                    buyNowLayout?.visibility = View.GONE

                    // If user has started watching, then display the continue watching button.
                    if ((it?.playingTime ?: 0).toLong() > 0) {
                        continueWatchingLayout?.visibility = View.VISIBLE
                        actionView?.text = "Play from start."
                    } else  {
                        continueWatchingLayout?.visibility = View.GONE
                    }

                    purchaseDateView?.text = AppUtils.instance.formatDate((it?.purchaseTime ?: 0).toLong())
                    expiryDateView?.text = AppUtils.instance.formatDate((it?.expiryTime ?: 0).toLong())

                } else {

                    playbackOptionsContainer?.visibility = View.GONE
                    buyNowLayout?.visibility = View.VISIBLE
                    subscriptionContainer?.visibility = View.GONE

                }

            }
        }
    }

    private fun shareMovie() {

        // Missing values fall back to an empty title and image and a content id of 0, so the link
        // request is always made.
        val title = movie?.title ?: ""
        val contentId = movie?.movieId ?: 0
        val imageURL = movie?.artwork ?: ""
        val contentType = AppConstants.IntentKeys.getContentTypeKey()

        (DashboardActivity.deepLinkHelper as DeepLinkHandler).createShareLink(
            contentType,
            contentId,
            title,
            imageURL,
            object : ShareLinkCallback {
                override fun onLinkCreated(link: Uri) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    intent.putExtra(Intent.EXTRA_TEXT, link.toString())
                    intent.type = "text/plain"
                    // If the fragment is detached when the link arrives, context is null and no
                    // chooser is shown.
                    context?.startActivity(Intent.createChooser(intent, "Share using?"))

                }
            })

    }

    /**
     * When data is null, no arguments are set, and onCreate then leaves movie null.
     */
    fun newInstance(data: HomeModel.Datum?): MovieDetailFragment {
        val settingTabFragment = MovieDetailFragment()
        data?.let {
            val bundle = Bundle()
            bundle.putSerializable(BUNDLE_KEY, it)
            settingTabFragment.arguments = bundle
        }
        return settingTabFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments
        // The cast is to a nullable type, so missing arguments leave the movie null.
        movie = bundle?.getSerializable(BUNDLE_KEY) as HomeModel.Datum?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_movie_detail, container, false)
        // initViews ends by calling bindMovieData, which needs movie to be set already. onCreate
        // runs before onCreateView, so it is.
        initViews()
        return rootView
    }

    //******************************************* EventBus Implementations ************************************************

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: HashMap<String, Any>?) {

        print(event)

        // A null event matches neither branch and is ignored. The playing-time key is checked
        // first, so an event carrying both keys only updates the playing time.
        if (event?.containsKey(AppConstants.IntentKeys.getPlayingTimeKey()) ?: false) {

            // The value must be an Int in milliseconds, or the cast throws. Integer division
            // truncates, so 125999 ms becomes 125 seconds.
            val playingTimeMillis = event?.get(AppConstants.IntentKeys.getPlayingTimeKey()) as Int
            movie?.playingTime = playingTimeMillis / 1000
            bindMovieData()

        } else if (event?.containsKey(AppConstants.IntentKeys.getPurchaseKey()) ?: false) {

            // Presence is tested with the purchase key, but the times are read from the literal
            // keys here. Either can be absent, which leaves that field null.
            val purchaseTime: Any? = event?.get("PURCHASETIME")
            val expiryTime: Any? = event?.get("EXPIRYTIME")

            // Each value goes through its string form, so an Int or a numeric String both work. A
            // non-integer string such as "12.5" throws NumberFormatException.
            movie?.purchaseTime = purchaseTime?.toString()?.toInt()
            movie?.expiryTime = expiryTime?.toString()?.toInt()

            bindMovieData()
            // Rebinding first updates the visible controls for the new purchase. Simulating the
            // watch-now tap then runs its bounce and starts playback from the beginning.
            watchNowLayout?.callOnClick()

        }
    }

    override fun onStart() {
        super.onStart()
        try {
            // Registering in onStart and unregistering in onStop limits event delivery to when the
            // fragment is started. Any exception from either call is printed, not rethrown.
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
