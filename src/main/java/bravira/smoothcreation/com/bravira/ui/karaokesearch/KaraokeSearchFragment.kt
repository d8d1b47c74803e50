/*
 * Karaoke track search screen: every edit of the search field sends a request to the search URL
 * and shows the matches in a one-column list, or a message when there are none. startSearch gives
 * each request its own callback, which passes the response on to the fragment's onSuccess or
 * onError only if its query still equals latestQuery. The list adapter is created on the first
 * non-empty result, and later results replace its data. onCreateView inflates the layout and then
 * runs initViews, so the views are found before any text can change.
 */
package bravira.smoothcreation.com.bravira.ui.karaokesearch

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.google.gson.JsonObject

import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppTools.instance as AppUtils
import bravira.smoothcreation.com.bravira.model.HomeModel
import bravira.smoothcreation.com.bravira.model.KaraokeSearchModel
import bravira.smoothcreation.com.bravira.adapter2.KaraokeListAdapter
import bravira.smoothcreation.com.bravira.webserivces.ContentDetailFetcher

class KaraokeSearchFragment : Fragment(),
        ContentDetailFetcher.ContentCallback {

    private var etSearch: EditText? = null
    private var ivSearchBack: ImageView? = null
    private var rvSearch: RecyclerView? = null
    private lateinit var rootView: View
    private var tv_searchText: TextView? = null
    private var searchAdapter: KaraokeListAdapter? = null
    /**
     * Text of the most recent request. It is compared by value, so an older response for the same
     * text as the latest one also gets through.
     */
    private var latestQuery: String? = null
    private fun initViews() {
        AppUtils.getAuthHeader(context!!)
        ivSearchBack = rootView.findViewById(R.id.ivsearchback)
        etSearch = rootView.findViewById(R.id.etsearch)
        rvSearch = rootView.findViewById(R.id.rv_search)
        tv_searchText = rootView.findViewById(R.id.tv_searchtext)
        // context!! throws if the fragment is not attached when the views are set up.
        rvSearch?.layoutManager = LinearLayoutManager(context!!)
        etSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every text change starts its own request. Earlier ones are not cancelled, but only
                // responses for the latest query are shown.
                startSearch(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        ivSearchBack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (context as DashboardActivity).onBackPressed()

            }
        })
    }

    private fun startSearch(query: String) {
        // The query text is appended URL-encoded. For example, "abc" gives the search URL followed by
        // "abc".
        var pageUrl = AppConstants.IntentKeys.getKaraokeSearchUrl() + Uri.encode(query)
        // Set before the request starts, so any response for an earlier query is dropped from then
        // on.
        latestQuery = query
        ContentDetailFetcher(context!!,pageUrl, object : ContentDetailFetcher.ContentCallback {
            override fun onSuccess(response: JsonObject?) {
                // Responses for outdated queries are dropped without touching the views.
                if (query == latestQuery) this@KaraokeSearchFragment.onSuccess(response)
            }

            override fun onError() {
                if (query == latestQuery) this@KaraokeSearchFragment.onError()
            }
        })
    }

    /**
     * A null response leaves the list and message as they were.
     */
    override fun onSuccess(response: JsonObject?) {
        if (response != null) {
            try {
                val result = Gson().fromJson(response.toString(), KaraokeSearchModel::class.java)
                // count is 0 when the parsed model or its results is null or empty.
                val count = if (result != null && result.results!= null && result.results!!.isNotEmpty()) result.results!!.size else 0
                // With no matches the list is hidden, but the adapter keeps its old data until the
                // next non-empty result.
                if (count <= 0) {
                    tv_searchText?.text = "No results found"
                    rvSearch?.visibility = View.GONE
                    tv_searchText?.visibility = View.VISIBLE
                    return
                }
                rvSearch?.visibility = View.VISIBLE
                tv_searchText?.visibility = View.GONE
                // The existing adapter gets the new list, so the RecyclerView keeps the same
                // adapter object.
                if (searchAdapter != null) {
                    val results: List<HomeModel.Datum> = if (result.results != null) result.results!! else ArrayList()
                    searchAdapter?.replaceData(results)
                } else {
                    val results: List<HomeModel.Datum> = if (result.results != null) result.results!! else ArrayList()
                    // The adapter is created once, here, with section type "track".
                    searchAdapter = KaraokeListAdapter(context!!, results,"s","track",false)
                    rvSearch?.adapter = searchAdapter
                }
            } catch (e: Exception) {
                tv_searchText?.text = "Something went wrong."
                rvSearch?.visibility = View.GONE
                tv_searchText?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Errors are ignored, so the previous results or message stay on screen.
     */
    override fun onError() {}

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The views must be inflated before initViews runs, because it looks them up in rootView.
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.layout_dialog_search, container, false)
        initViews()
        return rootView
    }
    override fun onDestroyView(){
        super.onDestroyView()
    }
}
