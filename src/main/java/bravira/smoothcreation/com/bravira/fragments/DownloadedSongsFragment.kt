/*
 * Builds the Downloads screen: a toolbar with a back button and title, plus a tab strip whose
 * presence depends on the TAB argument. With TAB 0 the tab container is shown and a ViewPager is
 * wired to a MainPagerAdapter on the child fragment manager, with the TabLayout following the
 * pager. Any other value hides the container and leaves the pager unset. The back button casts the
 * context to DashboardActivity, so the fragment must be hosted there.
 */
package bravira.smoothcreation.com.bravira.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.adapter.MainPagerAdapter
import java.util.HashMap

class DownloadedSongsFragment : Fragment() {
    private var rootView: View? = null
    private var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null
    private var backButton: ImageView? = null
    private var titleText: TextView? = null
    private var tabsAdapter: MainPagerAdapter? = null
    /**
     * Stays 0 when no TAB argument was passed, which shows the tabs.
     */
    private var tabIndex = 0
    private lateinit var tabContainer: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabIndex = arguments?.getInt("TAB") ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_downloadedsongs, container, false)
        backButton = rootView?.findViewById(R.id.iv_back_customtoolbar)
        // The non-null assertion requires the layout to contain container_downloadtabs; without
        // it, inflation is followed by a NullPointerException.
        tabContainer = rootView?.findViewById<RelativeLayout>(R.id.container_downloadtabs)!!
        backButton?.visibility = View.VISIBLE
        titleText = rootView?.findViewById(R.id.tv_title_customtoolbar)
        titleText?.text = "Downloads"
        backButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                (context as DashboardActivity).onBackPressed()
            }
        })
        // Any nonzero TAB hides the tab area, and the block below is skipped, so viewPager,
        // tabLayout and tabsAdapter stay null.
        tabContainer.visibility = if (tabIndex == 0) View.VISIBLE else View.GONE
        if (tabIndex == 0) {
            viewPager = rootView?.findViewById(R.id.pager)
            tabLayout = rootView?.findViewById(R.id.tabs)
            // Using childFragmentManager ties the page fragments to this fragment rather than to
            // the activity.
            tabsAdapter = MainPagerAdapter(
                childFragmentManager
            )
            viewPager?.adapter = tabsAdapter
            // Keeps one page on each side of the current one alive while swiping.
            viewPager?.offscreenPageLimit = 1
            // The tab titles come from the adapter's page titles, and selecting a tab moves the
            // pager.
            tabLayout?.setupWithViewPager(viewPager)
        }

        return rootView
    }

    private val viewCache = HashMap<Int, View?>()
    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Writes the tab under "TAB", the same key onCreate reads back.
     */
    fun newInstance(tab: Int): Fragment {
        val fragment: Fragment = DownloadedSongsFragment()
        val args = Bundle()
        args.putInt("TAB", tab)
        fragment.arguments = args
        return fragment
    }
}
