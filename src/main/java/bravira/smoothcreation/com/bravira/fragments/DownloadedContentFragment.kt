/*
 * Lists downloaded albums or playlists in a two-column grid, read from DownloadIndexRepository.
 * The DOWNLOAD_CONTENT_TYPE argument picks which: 0 means albums, any other value means playlists.
 * The adapter starts empty, and refreshList queries the repository, hands the rows to the adapter
 * and switches between the grid and the empty-state view. The list is reloaded whenever the
 * fragment is unhidden or becomes visible in a pager, and a tapped item opens MySongsFragment2
 * through DashboardActivity.
 */
package bravira.smoothcreation.com.bravira.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bravira.smoothcreation.com.bravira.ContentClickListener
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.adapter.ContentDetailAdapter
import bravira.smoothcreation.com.bravira.database.DownloadIndexEntity
import bravira.smoothcreation.com.bravira.database.DownloadIndexRepository
import androidx.fragment.app.Fragment
import java.util.ArrayList
import java.util.HashMap

class DownloadedContentFragment : Fragment(), ContentClickListener {
    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    private var downloadIndexEntities: List<DownloadIndexEntity>? = null
    private var database: DownloadIndexRepository? = null
    private var adapter: ContentDetailAdapter? = null
    private var emptyStateContainer: LinearLayout? = null
    /**
     * Defaults to 0, which means albums, when no arguments are set.
     */
    private var contentType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentType = arguments?.getInt("DOWNLOAD_CONTENT_TYPE") ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.downloadedcontentpage, container, false)
        recyclerView = rootView?.findViewById(R.id.rv_downloadedcontent)
        emptyStateContainer = rootView?.findViewById(R.id.container_nodata)
        val layoutManager = GridLayoutManager(requireContext(), 2)
        downloadIndexEntities = ArrayList<DownloadIndexEntity>()
        recyclerView?.layoutManager = layoutManager
        database = DownloadIndexRepository(requireContext())
        // The adapter starts with an empty list; refreshList supplies the real rows right after.
        adapter = ContentDetailAdapter(
            requireContext(),
            if (downloadIndexEntities != null) downloadIndexEntities!! else ArrayList(),
            contentType,
            this
        )
        recyclerView?.adapter = adapter
        refreshList()
        return rootView
    }

    private fun refreshList() {
        downloadIndexEntities =
            if (contentType == 0) database?.listDownloadingAlbums() else database?.listDownloadingPlaylists()
        adapter?.setContents(
            if (downloadIndexEntities != null) downloadIndexEntities!!
            else ArrayList()
        )

        // Both a null list and a zero-size list show the empty-state container and hide the grid.
        if (downloadIndexEntities != null && downloadIndexEntities!!.size > 0) {
            emptyStateContainer?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
        } else {
            emptyStateContainer?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        }
    }

    private val viewCache = HashMap<Int, View?>()
    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The database check skips the refresh when this is called before onCreateView has created
        // the repository.
        if (!hidden && database != null) refreshList()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A pager can call this before the view exists; the database check skips the refresh until
        // onCreateView has run.
        if (isVisibleToUser && database != null) refreshList()
    }

    /**
     * The contentType parameter comes from the adapter and shadows the field of the same name.
     */
    override fun onContentClicked(content: DownloadIndexEntity, contentType: Int) {
        var contentId = 0
        var subTitle = ""

        // For type 0 the id is read from progress and the subtitle from albumArt; for any other
        // type they come from trackNumber and composer. A null subtitle or localPath becomes "".
        if (contentType == 0) {
            contentId = content.progress
            subTitle = content.albumArt ?: ""
        } else {
            contentId = content.trackNumber
            subTitle = content.composer ?: ""
        }
        val fragment = MySongsFragment2().newInstance(
            contentId,
            contentType,
            content.localPath ?: "",
            subTitle, true
        )
        (context as DashboardActivity).showFragment(fragment, true)
    }

    /**
     * Called on an existing instance; it stores the type under the same key that onCreate reads.
     */
    fun newInstance(contentType: Int): DownloadedContentFragment {
        val fragment = DownloadedContentFragment()
        val args = Bundle()
        args.putInt("DOWNLOAD_CONTENT_TYPE", contentType)
        fragment.arguments = args
        return fragment
    }
}
