/*
 * Shows one content section as a two-column grid, from a result passed in the launching intent or
 * loaded with ContentSectionLoader, and loads more pages as the user scrolls. onCreate binds the
 * views, reads the extras and attaches the scroll listener, then calls showResults, which either
 * builds the adapter from the passed result or falls back to loadContent. LoadMoreScrollListener
 * calls fetchNextPage when the grid reaches its end, and each fetched page is appended to the
 * shared result, whose next link drives the following request. The loadingMore flag keeps page
 * requests one at a time. A mini player is created on each resume, and its progress updates are
 * stopped on pause and destroy.
 */
package bravira.smoothcreation.com.bravira.activity

import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.ViewIds
import bravira.smoothcreation.com.bravira.adapter.DetailAdapter
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.helpers.IntentKeys
import bravira.smoothcreation.com.bravira.helpers.AppConstants.ContentType
import bravira.smoothcreation.com.bravira.helpers.AppConstants.PlayerEvent
import bravira.smoothcreation.com.bravira.model.ContentDetailSectionModel
import bravira.smoothcreation.com.bravira.model.HomeModel
import bravira.smoothcreation.com.bravira.services.MiniPlayerController
import bravira.smoothcreation.com.bravira.webserivces.ContentSectionLoader

/**
 * Acts as its own click listener for the close button and as the callback for the mini player
 * controller.
 */
class ViewMoreActivity : AppCompatActivity(), View.OnClickListener, MiniPlayerController.Callback {
    private var titleView: TextView? = null
    /**
     * Section id for the first load; it is 0 when the intent carries no such extra.
     */
    private var contentId: Int? = null
    private var title: String? = null
    private var adapter: DetailAdapter? = null
    /**
     * The current section data, either passed in or loaded, which grows with each appended page;
     * its links.next decides whether another page can be fetched.
     */
    private var result: HomeModel.Result? = null
    private var recyclerView: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var bottomProgressBar: ProgressBar? = null
    private var closeButton: ImageView? = null
    private var noDataText: TextView? = null
    private var miniPlayerContainer: RelativeLayout? = null
    private var miniPlayer: MiniPlayerController? = null
    private var dataContainer: RelativeLayout? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Size of the data list just before the latest page was appended.
     */
    private var itemCount: Int = 0
    /**
     * Set to true when a page request starts; each callback and the catch in fetchNextPage set it
     * back to false, so the scroll listener cannot start a second request meanwhile.
     */
    private var loadingMore: Boolean? = false

    private val scrollListener= LoadMoreScrollListener()
    /**
     * Created lazily by findCachedView and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>?=null

    override fun onClick(view: View?) {

        // Compared by identity, so only the close button ends the activity.
        if (view === this@ViewMoreActivity.closeButton) {

            this@ViewMoreActivity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

    
            AppUtils.instance.prepareActivity(this@ViewMoreActivity)
            setContentView(R.layout.activity_viewmore)
            // Plays the slide-up transition on entry.
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
            val titlecontainer = this.findViewById<View>(R.id.container_customtoolbar) as RelativeLayout?

            this.titleView = this.findViewById<View>(R.id.tv_title_customtoolbar) as TextView?
            val noContentText = this.findViewById<View>(R.id.tvnodata_text) as TextView?
            val noDataDB = this.findViewById<View>(R.id.container_nodata_viewmore) as LinearLayout?
            val container = this.findViewById<View>(R.id.container_nodata) as LinearLayout?
            this.dataContainer = findViewById(R.id.container_viewmore_data)
            this.noDataText = findViewById(R.id.tv_nocontent)
            this.recyclerView = findViewById(R.id.rv_mediacontent)
            this.miniPlayerContainer = findViewById(R.id.container_mini_player)
            this.progressBar = findViewById(R.id.pb_viewmore)
            this.closeButton = findViewById(R.id.iv_player_close)
            this.bottomProgressBar = findViewById(R.id.pb_bottom_viewmore)
            if (intent != null) {
                // Falls back to 0 when the extra is absent.
                this.contentId = intent.getIntExtra(IntentKeys.contentIdKey(), 0)
                 intent.getSerializableExtra(IntentKeys.contentTypeKey()) as ContentType?
                this.title = intent.getStringExtra(IntentKeys.titleKey())
                // Null when no result was passed, which makes showResults load the section over
                // the network.
                this.result = intent.getSerializableExtra(IntentKeys.resultKey()) as HomeModel.Result?
            }
            this.titleView?.text = this.title
            // Two columns per row.
            this.layoutManager = GridLayoutManager(this@ViewMoreActivity.applicationContext, 2)
            this.recyclerView?.setLayoutManager(this@ViewMoreActivity.layoutManager)
           // The layout manager must be set before this listener is attached, because onScrolled
           // dereferences it with !!.
           this.recyclerView?.addOnScrollListener(this@ViewMoreActivity.scrollListener)

            this.closeButton?.setOnClickListener(this@ViewMoreActivity)
          // Runs last, after the views and the intent extras are in place.
          this@ViewMoreActivity.showResults()
          }
    /**
     * Shows the progress bar and requests the section by contentId, hiding the bar on both
     * outcomes; a null model leaves the screen unchanged apart from the hidden bar.
     */
    private fun loadContent() {
        this@ViewMoreActivity.setLoadingVisibility(View.VISIBLE)

        ContentSectionLoader(this@ViewMoreActivity, contentId, object : ContentSectionLoader.SectionCallback {
            override fun onError() {
                this@ViewMoreActivity.setLoadingVisibility(View.GONE)
            }

            override fun onSectionLoaded(model: ContentDetailSectionModel?) {
                this@ViewMoreActivity.setLoadingVisibility(View.GONE)
                if (model != null) {
                    try {
                        // A missing result block switches to the no-data panel.
                        if (model.results == null) {
                            this@ViewMoreActivity.showMessage(false, "No Music Available at the moment.")
                            return
                        }


                        // Only a present but empty list counts as no data; a null list still goes
                        // on to build the adapter.
                        if (model.results!!.data != null && model.results!!.data!!.size == 0) {
                            this@ViewMoreActivity.showMessage(false, "No Music Available at the moment.")
                        } else {
                            // Stored so that later page fetches read its next link and append to
                            // its list.
                            this@ViewMoreActivity.result = model.results
                            adapter = DetailAdapter(this@ViewMoreActivity.applicationContext, model.results!!)
                            this@ViewMoreActivity.recyclerView?.setAdapter(adapter)
                            // Passing true hides the no-data panel and shows the data container.
                            this@ViewMoreActivity.showMessage(true, "No Contents Available at the moment.")

                        }

                    } catch (e: Exception) {
                        // Any failure while building the list switches to the no-data panel.
                        e.printStackTrace()
                        this@ViewMoreActivity.showMessage(false, "No Contents Available at the moment.")
                    }
                }


            }
        })
    }

    /**
     * Uses the result from the intent if there is one, otherwise loads it.
     */
    private fun showResults() {
        try {
            if (this@ViewMoreActivity.result == null) {

                this@ViewMoreActivity.loadContent()
                return
            } else {


                adapter = DetailAdapter(this@ViewMoreActivity.applicationContext, result!!)
                this@ViewMoreActivity.recyclerView?.adapter = adapter

            }
        } catch (e: Exception) {

            // If building the adapter from the passed result throws, the section is loaded over
            // the network instead.
            loadContent()
            e.printStackTrace()
        }
    }
    /**
     * Loads the page named in the current next link, appends its items to result and hands the
     * merged result to the adapter.
     */
    private fun fetchNextPage() {
        try {
            loadingMore = true
            Log.e("LOADMORE","loadmore")
            // The part after the separator in the next link identifies the page to load.
            val mSeparatedUrl = this.result!!.links!!.next!!.split(IntentKeys.separator())
            if (mSeparatedUrl != null) {
                val pageNumber = mSeparatedUrl[1]
                this@ViewMoreActivity.bottomProgressBar?.visibility = View.VISIBLE
                ContentSectionLoader(this@ViewMoreActivity, pageNumber, object : ContentSectionLoader.SectionCallback {
                    override fun onError() {
                        this@ViewMoreActivity.loadingMore = false
                        this@ViewMoreActivity.bottomProgressBar?.visibility = View.GONE
                        // Also hides the main progress bar.
                        this@ViewMoreActivity.setLoadingVisibility(View.GONE)
                    }

                    override fun onSectionLoaded(model: ContentDetailSectionModel?) {
                        this@ViewMoreActivity.bottomProgressBar?.visibility = View.GONE
                        loadingMore = false
                        if (model != null) {
                            try {
                                // With no result block, the data container stays visible and the
                                // already shown items remain.
                                if (model.results == null) {
                                    this@ViewMoreActivity.showMessage(true, "No Music Available at the moment.")
                                    return
                                }


                                // An empty page only replaces the links, so a null next link there
                                // stops further fetches.
                                if (model.results!!.data != null && model.results!!.data!!.size == 0) {
                                    this@ViewMoreActivity.result!!.links = model.results!!.links
                                } else {
                                    this@ViewMoreActivity.itemCount = this@ViewMoreActivity.result!!.data!!.size
                                    (this@ViewMoreActivity.result!!.data as ArrayList<HomeModel.Datum>).addAll(model.results!!.data!!)
                                    if (this@ViewMoreActivity.result != null) {
                                        // The new links replace the old ones, so the next scroll
                                        // asks for the following page.
                                        this@ViewMoreActivity.result!!.links = model.results!!.links
                                    }

                                    if (this@ViewMoreActivity.adapter != null) {
                                        // The adapter receives the whole merged result, not only
                                        // the new page.
                                        this@ViewMoreActivity.adapter!!.updateResults(this@ViewMoreActivity.result!!)
                                    }

                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                DialogHelper.showToast(this@ViewMoreActivity.applicationContext, "Failed to fetch data at the moment")

                            }
                        }

                    }
                })
            }
        } catch (e: Exception) {
            loadingMore = false
            this@ViewMoreActivity.bottomProgressBar?.visibility = View.GONE
            DialogHelper.showToast(this@ViewMoreActivity.applicationContext, "Failed to fetch data at the moment")
            e.printStackTrace()
        }

    }

    /**
     * Player events are ignored on this screen.
     */
    override fun notifyStatus(current: PlayerEvent?, player: MediaPlayer?) {
    }

    override fun onResume() {
        super.onResume()

        // A new controller is built on every resume, and the mini player container must have been
        // found in the layout.
        miniPlayer = MiniPlayerController(this, this, miniPlayerContainer!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (miniPlayer != null) {
            // Stops the controller's progress updates once the activity is gone.
            miniPlayer!!.stopProgressUpdates()
        }
    }

    override fun onPause() {
        super.onPause()
        if (miniPlayer != null) {
            // Stops progress updates while the activity is in the background.
            miniPlayer!!.stopProgressUpdates()
        }
    }


    /**
     * Passing false shows the no-data panel and hides the data container, and passing true does
     * the reverse; the message text is set in both cases.
     */
    fun showMessage(iscontent: Boolean, message: String) {
        this.noDataText?.text = message
        if (!iscontent) {
       // Cast as non-null, so a missing view here throws.
       val contianer=    findCachedView(ViewIds.container_nodata) as LinearLayout
           contianer.visibility = View.VISIBLE
            this.dataContainer?.visibility = View.GONE
        } else {
            val container = findCachedView(ViewIds.container_nodata) as LinearLayout
            container.visibility = View.GONE

            this.dataContainer?.visibility = View.VISIBLE
        }
    }
     /**
      * Returns the view for an id, looking it up only on a cache miss; a null lookup is stored
      * too, but it reads back as a miss, so it is looked up again next time.
      */
     fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var viewS=viewCache!!.get(id)
        if(viewS==null){
            viewS=findViewById(id)
            viewCache!!.put(id,viewS)
        }
        return  viewS
    }
     /**
      * Takes a View visibility constant such as VISIBLE or GONE.
      */
     fun setLoadingVisibility(isheck:Int) {
        this@ViewMoreActivity.progressBar?.visibility =isheck
    }
    // Loads the next page when the list is scrolled to its end.
    inner class LoadMoreScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)


        }

        /**
         * For example, with 6 children, first visible position 10 and 16 items, 6 + 10 reaches 16,
         * so a fetch starts if there are at least 4 items, a next link exists and no request is
         * running.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val visibleItemCount = this@ViewMoreActivity.layoutManager!!.childCount
            val totalItemCount = this@ViewMoreActivity.layoutManager!!.itemCount
            val firstVisibleItemPosition = this@ViewMoreActivity.layoutManager!!.findFirstVisibleItemPosition()
            // A negative first position, as with an empty grid, never triggers a fetch.
            if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= 4 && (this@ViewMoreActivity.result?.links?.next != null && this@ViewMoreActivity.loadingMore == false)) {
                this@ViewMoreActivity.fetchNextPage()
            }


        }
    }
}
