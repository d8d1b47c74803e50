/*
 * Shows one content section as a two-column grid and loads further pages as the user scrolls.
 * onCreateView inflates the layout, and bindViews reads the fragment arguments. setupContent then
 * either uses a HomeModel.Result passed in or fetches the section by id through
 * ContentSectionLoader. The shared result field holds every item shown so far plus the server's
 * paging links, and loadMore appends each new page to it before passing it back to the adapter.
 * The loadingMore flag stops a second page request from starting while one is still running.
 */
package bravira.smoothcreation.com.bravira.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.adapter.DetailAdapter
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.model.ContentDetailSectionModel
import bravira.smoothcreation.com.bravira.model.HomeModel
import bravira.smoothcreation.com.bravira.webserivces.ContentSectionLoader

class ViewMoreFragment : Fragment() {


    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    private var viewMoreContainer: RelativeLayout? = null
    private var sectionId: Int? = null
    private var noDataContainer: LinearLayout? = null
    private var viewMoreProgress: ProgressBar? = null
    private var title: String? = null
    private var adapter: DetailAdapter? = null
    private var titleView: TextView? = null
    private var backButton: ImageView? = null
    private var noContentText: TextView? = null
    private var result: HomeModel.Result? = null
    private var bottomProgress: ProgressBar? = null
    private var layoutManager: GridLayoutManager? = null
    private var itemCount: Int = 0
    /**
     * This is true only while a loadMore request is running. The scroll listener checks it, so
     * repeated scroll events at the end of the list start just one request.
     */
    private var loadingMore: Boolean? = false
    private var cache: HashMap<Any, Any>? = null

    /**
     * This runs when the scroll state changes, not on every scrolled pixel, and starts the next
     * page load from there.
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val visibleItemCount = layoutManager!!.childCount
            val totalItemCount = layoutManager!!.itemCount
            val pastVisiblesItems = layoutManager!!.findFirstVisibleItemPosition()
            // The end is reached when the first visible position plus the number of visible
            // children covers the total. For example, first visible 6 with 4 visible children and
            // 10 items gives 10 >= 10.
            if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                //End of list

                if (pastVisiblesItems < 0 || totalItemCount < 4) {
                    // A negative first position means no item is laid out. Lists with fewer than 4
                    // items never fetch another page.
                    return
                }

                // only page further while the server reports a next page
                if (result?.links?.next == null) {
                    return
                }

                // While a request is running, loadingMore stays true, so this call is skipped
                // until the callback resets the flag.
                if (loadingMore == false) {
                    loadMore()
                }
            }
        }
    }


    /**
     * Fetches the first page by sectionId and shows the centre spinner until the callback arrives.
     * On success the fetched results replace the result field and a new adapter is built from
     * them.
     */
    private fun loadContent() {
        setProgressVisibility(View.VISIBLE)
        ContentSectionLoader(context!!, sectionId, object : ContentSectionLoader.SectionCallback {
            override fun onSectionLoaded(sectionModel: ContentDetailSectionModel?) {
                setProgressVisibility(View.GONE)
                // A null model returns with only the spinner hidden, so the views stay as they
                // were.
                if (sectionModel == null) {
                    return
                }
                try {
                    // A missing results object and an empty data list both switch to the no-data
                    // container. A null data list passes these checks and reaches the adapter.
                    if (sectionModel.results == null) {
                        showEmptyState(false, "No Music Available at the moment.")
                        return
                    }
                    if (sectionModel.results != null && sectionModel.results!!.data != null && sectionModel.results!!.data!!.size == 0) {
                        showEmptyState(false, "No Music Available at the moment.")
                        return
                    }

                    result = sectionModel.results
                    adapter = DetailAdapter(context!!, sectionModel!!.results!!)
                    recyclerView?.setAdapter(adapter)
                    // Passing true hides the no-data container and shows the grid. The message
                    // text is still set, but it is not visible.
                    showEmptyState(true, "No Contents Available at the moment.")
                } catch (e: Exception) {
                    // Any exception while building the adapter shows the no-data container
                    // instead.
                    e.printStackTrace()
                    showEmptyState(false, "No Contents Available at the moment.")
                }

            }

            // On failure only the spinner is hidden, and no empty-state message is shown.
            override fun onError() {
                setProgressVisibility(View.GONE)

            }
        })
    }

    /**
     * This must run after rootView is inflated, because every view lookup goes through it.
     */
    private fun bindViews() {
        val tvitle = rootView?.findViewById<TextView>(R.id.tvnodata_text)
        // containers
        val containerCustomToolbar = rootView?.findViewById<RelativeLayout>(R.id.container_customtoolbar)
        titleView = rootView?.findViewById<TextView>(R.id.tv_title_customtoolbar)
        noDataContainer = rootView?.findViewById<LinearLayout>(R.id.container_nodata_viewmore)
        val containereNoData = rootView?.findViewById<LinearLayout>(R.id.container_nodata)
        viewMoreContainer = rootView?.findViewById<RelativeLayout>(R.id.container_viewmore_data)
        noContentText = rootView?.findViewById<TextView>(R.id.tv_nocontent)
        recyclerView = rootView?.findViewById<RecyclerView>(R.id.rv_mediacontent)
        val containerMiniPlayer = rootView?.findViewById<RelativeLayout>(R.id.container_mini_player)

        viewMoreProgress = rootView?.findViewById<ProgressBar>(R.id.pb_viewmore)
        backButton = rootView?.findViewById<ImageView>(R.id.iv_back_customtoolbar)
        bottomProgress = rootView?.findViewById<ProgressBar>(R.id.pb_bottom_viewmore)

        val bg = rootView?.findViewById<ImageView>(R.id.bg2)
        // reading arguments

        sectionId = arguments?.getInt(AppConstants.sectionIdKey(), 0)
        val contentType = arguments?.getSerializable(AppConstants.contentTypeKey()) as AppConstants.SectionType?
        title = arguments?.getString(AppConstants.titleKey())
        // A result passed here lets setupContent skip the first fetch. If arguments exist but hold
        // no id, sectionId becomes 0; if there are no arguments at all, it stays null.
        result = arguments?.getSerializable(AppConstants.resultKey()) as HomeModel.Result?

        titleView?.text = title
        // The scroll listener reads this same layoutManager, so it is set before the listener is
        // attached.
        layoutManager = GridLayoutManager(context, 2)
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.addOnScrollListener(scrollListener)

        // The host must be a DashboardActivity, otherwise this cast throws.
        backButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                (context as DashboardActivity).onBackPressed()
            }
        })

        setupContent()
    }

    /**
     * Uses a result passed in the arguments when there is one, otherwise fetches the section. If
     * building the adapter throws, it also falls back to fetching.
     */
    private fun setupContent() {
        try {
            // no result passed in arguments, fetch the section
            if (result == null) {
                loadContent()
                return
            }
            adapter = DetailAdapter(context!!, result!!)
            recyclerView?.setAdapter(adapter)
        } catch (e: Exception) {
            loadContent()
            e.printStackTrace()
        }

    }


    /**
     * Fetches the page named by the current next link and appends its items to result.data. It
     * then replaces result.links, so the following scroll uses the newer link.
     */
    private fun loadMore() {
        try {
            loadingMore = true
            Log.e("LOADMORE","loadmore")
            val nextLink = result!!.links!!.next!!
            // The loader receives only the part after the delimiter. A link without the delimiter
            // splits into one element, so index 1 throws and the outer catch handles it.
            val bottomPartOK = nextLink.split(AppConstants.delimiter())
            val bottomPart = bottomPartOK[1]
            bottomProgress?.visibility = View.VISIBLE
            ContentSectionLoader(context!!, bottomPart, object : ContentSectionLoader.SectionCallback {
                override fun onSectionLoaded(sectionModel: ContentDetailSectionModel?) {
                    bottomProgress?.visibility = View.GONE

                    // The flag is reset before any early return, so a later scroll can request
                    // again.
                    loadingMore = false
                    if (sectionModel == null) {
                        return
                    }
                    try {
                        if (sectionModel.results == null) {
                            // Passing true keeps the grid and the items already loaded on screen.
                            // In this case result.links is not replaced.
                            showEmptyState(true, "No Music Available at the moment.")
                            return
                        }
                        if (sectionModel.results != null && sectionModel.results!!.data != null && sectionModel.results!!.data!!.size == 0) {
                            showEmptyState(true, "No Music Available at the moment.")
                            return
                        }
                        //results
                        itemCount = result!!.data!!.size
                        (result!!.data as ArrayList).addAll(sectionModel.results!!.data!!)

                        //update the links
                        result!!.links = sectionModel.results!!.links

                        //update the adapter
                        adapter?.updateResults(result!!)


                    } catch (e: Exception) {
                        // A failure while appending shows a toast, and the items already in result
                        // are kept.
                        e.printStackTrace()
                        DialogHelper.showToast(context!!, "Failed to fetch data at the moment")
                    }

                }

                // Clears the flag so reaching the end can retry the request, and hides both
                // spinners.
                override fun onError() {
                    loadingMore = false
                    bottomProgress?.visibility = View.GONE
                    setProgressVisibility(View.GONE)


                }
            })
        }catch (e:Exception){
            // Resets the flag so paging is not blocked after a setup failure, such as a link
            // without a second part.
            loadingMore = false
            bottomProgress?.visibility = View.GONE
            DialogHelper.showToast(context!!, "Failed to fetch data at the moment")
            e.printStackTrace()
        }

    }


    fun clearCache() {
        cache?.clear()
    }


    /**
     * When hasContent is true, the grid container is shown and the no-data container hidden; false
     * does the reverse. In both cases msg is written to the no-content text.
     */
    fun showEmptyState(hasContent: Boolean, msg: String) {
        noContentText?.text = msg
        if (!hasContent) {
            noDataContainer?.visibility = View.VISIBLE
            viewMoreContainer?.visibility = View.GONE
        } else {
            noDataContainer?.visibility = View.GONE
            viewMoreContainer?.visibility = View.VISIBLE
        }
    }

    /**
     * Takes a View visibility constant and applies it to the centre spinner only, not the bottom
     * one.
     */
    fun setProgressVisibility(pb: Int) {
        viewMoreProgress?.visibility = pb
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated without attaching it to container, because the fragment manager
        // adds the returned view itself.
        rootView = inflater.inflate(R.layout.activity_viewmore, container, false)
        bindViews()
        return rootView
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

}
