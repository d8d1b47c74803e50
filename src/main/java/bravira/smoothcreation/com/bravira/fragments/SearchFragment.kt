/*
 * Searches movies as the user types. Every text change builds a URL from
 * AppConstants.SEARCH_MOVIES plus the percent-encoded query and hands it to a new
 * ContentDetailFetcher, with this fragment as the callback. onSuccess parses the JSON with Gson
 * into MovieSearchModel and shows either the results list or a status message, and onError shows
 * an error message. The adapter is created on the first non-empty response and updated with
 * setMovieModel afterwards. statusText and searchResults swap visibility for each outcome.
 */
package bravira.smoothcreation.com.bravira.fragments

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
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonElement
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.adapter.MovieAdapter
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.model.MovieSearchModel
import bravira.smoothcreation.com.bravira.webserivces.ContentDetailFetcher

class SearchFragment : Fragment(), ContentDetailFetcher.ContentCallback {

    private var rootView: View? = null
    private var searchInput: EditText?= null
    private var backButton: ImageView?= null
    private var searchResults: RecyclerView?= null
    private var statusText: TextView?= null
    private var searchAdapter: MovieAdapter?= null


    private fun initViews() {
        AppUtils.instance.getAuthHeader(context!!)

        rootView?.let {
            backButton = it.findViewById(R.id.ivsearchback)

            searchInput = it.findViewById(R.id.etsearch)

            searchResults = it.findViewById(R.id.rv_search)
            statusText = it.findViewById(R.id.tv_searchtext)

            statusText?.text = "Search Movies"

            // A layout manager is set here and set again when the adapter is first created in
            // onSuccess.
            searchResults?.layoutManager = LinearLayoutManager(context!!)

            searchInput?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {

                }

                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

                }

                // Every change starts a new search with the full current text, including a change
                // that leaves the field empty, which searches with an empty query.
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    searchMovies(text.toString())
                }
            })

            // Back navigation is delegated to the host activity, which must be a DashboardActivity
            // for the cast to succeed.
            backButton?.setOnClickListener {
                (context as DashboardActivity).onBackPressed()
            }
        }
    }

    private fun searchMovies(query: String) {
        // The query is percent-encoded and appended to the base URL.
        val url = AppConstants.SEARCH_MOVIES + Uri.encode(query)
        // The fetcher is created only for its effect and is not stored. context!! throws if the
        // text changes while the fragment is detached.
        ContentDetailFetcher(context!!, url ,this)
    }

    override fun onSuccess(response: com.google.gson.JsonObject?) {
        // A null response leaves the previous list or message on screen.
        if (response ==  null)  return

        try {
            val searchResponse: MovieSearchModel = Gson().fromJson(response.toString(), MovieSearchModel::class.java)
            val searchResultsData = searchResponse?.results?.data
            // A null results object, null data or an empty list all count as zero and show "No
            // results found".
            if ((searchResultsData?.size ?: 0) > 0) {
                if (searchAdapter == null) {
                    // The adapter receives the whole parsed model rather than just the data list.
                    searchAdapter = MovieAdapter(searchResponse, context!!)
                    searchResults?.let {
                        it.layoutManager = LinearLayoutManager(context!!)
                        it.adapter = searchAdapter
                    }
                } else {
                    searchAdapter?.setMovieModel(searchResponse)
                }

                searchResults?.visibility = View.VISIBLE
                statusText?.visibility = View.GONE
            } else {
                statusText?.text = "No results found"
                searchResults?.visibility = View.GONE
                statusText?.visibility = View.VISIBLE
            }

        } catch (ex: Exception) {
            // Reached when the JSON cannot be mapped to MovieSearchModel or when building or
            // updating the adapter throws.
            statusText?.text = "Something went wrong."
            searchResults?.visibility = View.GONE
            statusText?.visibility = View.VISIBLE
        }
    }

    override fun onError() {
        // Shown whenever the fetcher reports an error, and the results list is hidden.
        statusText?.text = "Could not complete your task at the moment.Please try again later."
        searchResults?.visibility = View.GONE
        statusText?.visibility = View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        rootView =  inflater.inflate(R.layout.layout_movie_search, container, false)
        initViews()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
