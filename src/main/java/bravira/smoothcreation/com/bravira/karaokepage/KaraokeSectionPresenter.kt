/*
 * Shows one karaoke section through a HomeListener, taking items straight from the Bundle for the
 * Track type or else fetching them page by page from a genre or artist endpoint. The init block
 * runs loadArguments, so the listener gets its title and data callbacks while the presenter is
 * still being constructed. data collects every page fetched so far. page_link holds the URL of the
 * next page and becomes empty when the server gives no next link, which makes loadMore stop.
 * sectiontype picks the layout manager each time data is delivered.
 */
package bravira.smoothcreation.com.bravira.karaokepage

import android.content.Context
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonObject

import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.model.HomeModel
import bravira.smoothcreation.com.bravira.webserivces.ContentDetailFetcher

class KaraokeSectionPresenter(private val context: Context, private val arguments: Bundle, private val kpView: HomeListener) : PlayerCallback {

    /**
     * Each loaded page is appended here, and onDataLoaded always gets the whole list, not just the
     * new page.
     */
    private var data: MutableList<HomeModel.Datum> = arrayListOf()
    private var viewType = ""
    private var title = ""
    /**
     * Holds the URL of the next page to fetch; an empty value means there are no more pages.
     */
    private var page_link = ""
    private var sectiontype = ""
    private lateinit var karaoketype: AppConstants.KaraokeType

    init {
        loadArguments()
    }

    // Tracks and artists are listed in one column, every other section in a two-column grid.
    private fun createLayoutManager(): RecyclerView.LayoutManager {
        return when (sectiontype) {
            "track" -> {
                LinearLayoutManager(context)
            }
            "artist" -> {
                LinearLayoutManager(context)
            }
            else -> {
                GridLayoutManager(context, 2)
            }
        }
    }

    private fun loadArguments() {

        // Each key read below must be present with this type; a missing or differently typed value
        // throws during construction.
        karaoketype = arguments.get("karaoketype") as AppConstants.KaraokeType
        // For Track, the items come with the arguments and nothing is fetched; the title bar gets
        // "" and false, while the tag goes with the data.
        if(karaoketype== AppConstants.KaraokeType.Track){
            data = arguments.get("data") as MutableList<HomeModel.Datum>
            viewType = arguments.get("viewtype") as String
            title = arguments.get("tag") as String
            sectiontype = arguments.get("sectiontype") as String
            page_link = arguments.get("page_link") as String
            kpView.onTitleLoaded("", false)
            kpView.onDataLoaded(data, viewType, title, sectiontype, createLayoutManager())
        }else{
            // Every other type is shown as a one-column track list. Its first page URL is built
            // from content_id: Genre with id 7 gives the base URL plus "karaoke/genre?genre_id=7",
            // and any non-Genre type gets the artist URL.
            viewType = ""
            sectiontype = "track"

            val contentId = arguments.get("content_id") as Int
            title = arguments.get("tag") as String
            kpView.onTitleLoaded(title, true)
            page_link = if(karaoketype==AppConstants.KaraokeType.Genre) {
                AppConstants.IntentKeys.getBaseUrl()+"karaoke/genre?genre_id=$contentId"
            }else{
                AppConstants.IntentKeys.getBaseUrl()+"karaoke/artist?artist_id=$contentId"
            }

            // The request uses page_link, which was just set above.
            loadMore("")
        }

    }

    // Fetches the page behind the stored next link and appends its items to the list.
    override fun loadMore(link: String) {
        if (page_link.isEmpty()) return
        kpView.onLoadingChanged(true)
        ContentDetailFetcher(context, page_link, object : ContentDetailFetcher.ContentCallback {
            override fun onSuccess(response: JsonObject?) {
                kpView.onLoadingChanged(false)
                try {
                    // If the "results" object is missing, result is null, so nothing is added and
                    // paging ends.
                    val result = Gson().fromJson(response?.getAsJsonObject("results"), HomeModel.Result::class.java)
                    val data = result?.data ?: arrayListOf()
                    this@KaraokeSectionPresenter.data.addAll(data)
                    // When there is no next link, page_link becomes "", so later loadMore calls
                    // return at once.
                    page_link = result?.links?.next ?: ""
                    kpView.onDataLoaded(this@KaraokeSectionPresenter.data, viewType, title, sectiontype, createLayoutManager())
                } catch (e: Exception) {
                    // If parsing fails, the error is only logged: the loading indicator is already
                    // off and page_link keeps its old value.
                    e.printStackTrace()
                }
            }

            override fun onError() {
                kpView.onLoadingChanged(false)
            }
        })
    }


}
