/*
 * Shows a list of movies fetched by MovieListRequest, and switches between a loading bar, the list
 * and an empty-state container as results arrive. onCreateView inflates the layout, and initViews
 * binds the views, creates the loader with this fragment as its callback and starts a load.
 * onResult then makes every visibility change. Pull-to-refresh calls loadMovies(true), and an
 * EventBus message received while the fragment is started calls loadMovies(false). The adapter is
 * built on the first non-empty result and refilled afterwards.
 */
package bravira.smoothcreation.com.bravira.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.adapter.HomeAdapter4
import bravira.smoothcreation.com.bravira.helpers.AppConstants.ResultStatus
import bravira.smoothcreation.com.bravira.model.HomeModel
import bravira.smoothcreation.com.bravira.webserivces.MovieListRequest
import bravira.smoothcreation.com.bravira.webserivces.ResponseCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MoviesFragment : Fragment(), View.OnClickListener, ResponseCallback {

    private var rootView : View ?= null
    private var moviesList : RecyclerView?= null
    private var searchButton : ImageView ?= null
    private var moviesLoader : MovieListRequest?= null
    private var moviesAdapter : HomeAdapter4 ?= null
    private var noMovieContainer : LinearLayout?= null
    private var loadingBar : ProgressBar?= null
    private var swipeRefresh : SwipeRefreshLayout?= null

    companion object {

        /**
         * Set on every successful HomeModel response, even one with no results, and shared by all
         * instances because it lives in the companion object.
         */
        var extraInfo : HomeModel.ExtraInfo?= null
    }

    /**
     * Must run after rootView is inflated. If rootView is null, no view is bound and later view
     * updates are skipped by the safe calls, but the loader is still created and started.
     */
    private fun initViews() {
        rootView?.let {
            moviesList = it.findViewById(R.id.rv_movies)
            searchButton = it.findViewById(R.id.movies_toolbar_search)
            noMovieContainer = it.findViewById(R.id.container_no_movie)
            swipeRefresh = it.findViewById(R.id.swipeRefresh_movies)

            swipeRefresh?.setOnRefreshListener {
                moviesLoader?.loadMovies(true)
            }

            loadingBar = it.findViewById(R.id.cb_movies_loading)

            searchButton?.setOnClickListener(this)
        }

        // context!! throws if the fragment is not attached; here it is called from onCreateView.
        moviesLoader = MovieListRequest(context!!, this)
        moviesLoader?.loadMovies(true)
    }

    override fun onResult(resultStatus: ResultStatus, response: Any?) {
        // Any result, LOADING included, stops the pull-to-refresh spinner.
        if (swipeRefresh?.isRefreshing == true)
            swipeRefresh?.isRefreshing = false
        when (resultStatus) {
            ResultStatus.LOADING -> {
                noMovieContainer?.visibility = View.GONE
                loadingBar?.visibility = View.VISIBLE
                moviesList?.visibility = View.GONE
            }

            ResultStatus.SUCCESS -> {
                if (response is HomeModel) {
                    extraInfo = response.extraInfo
                    // A non-null list with at least one item shows the list. A null or empty list
                    // goes to the empty-state branch.
                    if (response.results != null && response.results?.size!! > 0) {
                        noMovieContainer?.visibility = View.GONE
                        loadingBar?.visibility = View.GONE
                        moviesList?.visibility = View.VISIBLE

                        if (moviesAdapter == null) {
                            // If the fragment has no context, the method returns with the list
                            // already made visible. moviesAdapter stays null, so the next success
                            // tries to build it again.
                            val ctx = context ?: return
                            moviesAdapter = HomeAdapter4(ctx, response.results as MutableList<HomeModel.Result>, null, false)
                            moviesList?.apply {
                                this.adapter = moviesAdapter
                                this.layoutManager =  LinearLayoutManager(ctx)
                            }
                        } else {
                            // Later successes keep the same adapter and layout manager and only
                            // replace the items.
                            moviesAdapter?.setItems(response.results as MutableList<HomeModel.Result>)
                        }

                    } else {
                        noMovieContainer?.visibility = View.VISIBLE
                        loadingBar?.visibility = View.GONE
                        moviesList?.visibility = View.GONE
                    }
                }
            }

            // On failure the list stays visible with whatever items it already held, and the empty
            // container is hidden.
            ResultStatus.FAILURE -> {
                noMovieContainer?.visibility = View.GONE
                moviesList?.visibility = View.VISIBLE
                loadingBar?.visibility = View.GONE
            }
        }
    }

    /**
     * The search icon is the only view given this listener. The cast assumes the host activity is
     * a DashboardActivity.
     */
    override fun onClick(v: View?) {
        if (v == searchButton) {
            (context as DashboardActivity).showFragment(SearchFragment(), true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        rootView = inflater.inflate(R.layout.fragment_movies, container, false)
        initViews()
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter is dropped only when the fragment itself is destroyed, not when its view is.
        moviesAdapter = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        try {
            // EventBus can throw, for example on a repeated registration, so the exception is only
            // printed.
            EventBus.getDefault().register(this)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            EventBus.getDefault().unregister(this)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Delivered on the main thread for any HashMap<String, Any?> posted to the default bus. The
     * payload is only printed, and the reload passes false, unlike the refresh path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: HashMap<String, Any?>) {
        event.apply { print(this) }

        moviesLoader?.loadMovies(false)
    }
}
