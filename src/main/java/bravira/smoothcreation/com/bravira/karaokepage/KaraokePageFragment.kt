package bravira.smoothcreation.com.bravira.karaokepage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.adapter2.KaraokeListAdapter
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.model.HomeModel

/**
 * One karaoke list page: a home section tab (its items and next link given by createInstance) or a
 * genre/artist list (arguments karaoketype, content_id, tag). KaraokeSectionPresenter loads the
 * pages; scrolling to the end asks it for the next one.
 */
class KaraokePageFragment : Fragment(), HomeListener {

    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    private var loadMoreBar: ProgressBar? = null
    private var noDataView: View? = null
    private var titleView: TextView? = null
    private var adapter: KaraokeListAdapter? = null
    private var presenter: KaraokeSectionPresenter? = null
    private var isLoading = false

    /** Arguments of a home section tab, read by KaraokeSectionPresenter. */
    fun createInstance(section: String, sectionType: String, viewType: String, data: List<HomeModel.Datum>, pageLink: String): Fragment {
        val args = Bundle()
        args.putSerializable("karaoketype", AppConstants.KaraokeType.Track)
        args.putSerializable("data", ArrayList(data))
        args.putString("viewtype", viewType)
        args.putString("tag", section)
        args.putString("sectiontype", sectionType)
        args.putString("page_link", pageLink)
        arguments = args
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_karaoke_page, container, false)
        adapter = null
        recyclerView = rootView?.findViewById(R.id.rv_karaokepage)
        loadMoreBar = rootView?.findViewById(R.id.pb_karaokemore)
        noDataView = rootView?.findViewById(R.id.container_karaokepage_nodata)
        titleView = rootView?.findViewById(R.id.tv_title_customtoolbar)
        rootView?.findViewById<View>(R.id.iv_back_customtoolbar)?.setOnClickListener { activity?.onBackPressed() }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // The next page is asked for once the last row is on screen, also after a layout
                // pass (dy 0) when the page fits the screen.
                if (!isLoading && !rv.canScrollVertically(1)) presenter?.loadMore("")
            }
        })
        presenter = KaraokeSectionPresenter(requireContext(), requireArguments(), this)
        return rootView
    }

    override fun onTitleLoaded(title: String, showOptionsMenu: Boolean) {
        titleView?.text = title
        // Tabs inside the karaoke home have no header of their own.
        rootView?.findViewById<View>(R.id.container_title)?.visibility = if (showOptionsMenu) View.VISIBLE else View.GONE
    }

    override fun onDataLoaded(data: List<HomeModel.Datum>, viewType: String, title: String, sectionType: String, layoutManager: RecyclerView.LayoutManager) {
        noDataView?.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        if (adapter == null) {
            adapter = KaraokeListAdapter(requireActivity(), data, viewType, sectionType)
            recyclerView?.layoutManager = layoutManager
            recyclerView?.adapter = adapter
        } else {
            adapter?.setData(data)
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        this.isLoading = isLoading
        loadMoreBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
