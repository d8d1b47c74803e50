/*
 * Runs a live search as the user types. Each text change sends the full field text to
 * SearchManager, whose callback parses the JSON into HomeModel and shows either the results or a
 * message in their place. onCreateView calls setupViews, which wires the back button, the text
 * watcher, the remote config from Application and the search service, so searching can only start
 * once the view exists. The adapter is created on the first non-empty result and gets new items
 * after that.
 */
package bravira.smoothcreation.com.bravira.fragments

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

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonElement

import bravira.smoothcreation.com.bravira.Application
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.adapter.HomeAdapter4
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.model.HomeModel
import bravira.smoothcreation.com.bravira.webserivces.SearchManager

class SearchFragment2 : Fragment, TextWatcher{
    /**
     * Only this callback starts a search, so each keystroke, deletion or paste sends one request
     * with the whole current text.
     */
    override fun afterTextChanged(s: Editable) {
        performSearch(s)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    private var rootView: View?=null
    private var searchList: RecyclerView?=null
    private var etsearch: EditText?=null
    private var ivsearchback: ImageView?=null
    private var searchService: SearchManager? = null
    private var searchAdapter: HomeAdapter4? = null
    private var rc:FirebaseRemoteConfig? = null
    private var tv_searchtext: TextView? = null


    constructor() : super() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.layout_dialog_search, container, false)
        setupViews()
        return rootView
    }

    private fun setupViews() {
        searchList = rootView?.findViewById(R.id.rv_search)
        etsearch = rootView?.findViewById(R.id.etsearch)
        ivsearchback = rootView?.findViewById(R.id.ivsearchback)
        tv_searchtext = rootView?.findViewById(R.id.tv_searchtext)

        ivsearchback!!.setOnClickListener {
            (context as DashboardActivity).onBackPressed()
        }

        searchList?.layoutManager = LinearLayoutManager(context)
        etsearch!!.addTextChangedListener(this)

        val application = activity?.applicationContext as Application
        rc = application.remoteConfig

        // The service is given the auth header that AppUtils builds for this context, along with
        // the callback that draws the results.
        searchService = SearchManager(context!!, AppUtils.instance.getAuthHeader(context!!), object : SearchManager.SearchCallback {
            override fun onResults(result: com.google.gson.JsonObject) {
                // Results can arrive after the fragment is detached; with no context it returns
                // before touching views or building the adapter.
                if (context == null) return
                val models = Gson().fromJson(result, HomeModel::class.java)
                // results must be present, since !! throws when the response has none.
                if (models.results!!.size > 0) {
                    if (searchAdapter == null) {
                        searchAdapter = HomeAdapter4(
                            context!!,
                            models.results as MutableList<HomeModel.Result>,
                            rc!!
                        )
                    } else {
                        searchAdapter!!.setItems(models.results as MutableList<HomeModel.Result>)
                    }
                    // The adapter is set on the list every time, and the hint text is reset to the
                    // default string while hidden, so an empty result afterwards only needs to
                    // change visibility and text.
                    searchList?.adapter = searchAdapter
                    tv_searchtext?.text = context!!.getString(R.string.default_searchtext)
                    tv_searchtext?.visibility = View.GONE
                    searchList?.visibility = View.VISIBLE
                } else {
                    tv_searchtext?.visibility = View.VISIBLE
                    searchList?.visibility = View.GONE
                    tv_searchtext?.text =
                        "No Result found for your search. Try with different keywords."
                }
            }

            override fun onError(error: String) {
                // An error shows the given string and hides the list, leaving the adapter's
                // previous items in place.
                tv_searchtext?.visibility = View.VISIBLE
                searchList?.visibility = View.GONE
                tv_searchtext?.text = error
            }

        })
    }

    private fun performSearch(s: Editable){
        // Does nothing if the service has not been created yet.
        searchService?.search(s.toString())
    }
}
