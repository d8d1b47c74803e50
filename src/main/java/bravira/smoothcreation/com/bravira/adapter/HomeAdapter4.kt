/*
 * Builds the rows of a home screen list: ad image sliders, content sections that each hold a
 * nested list, and, when headers are shown and the recently played store is not empty, a "Recently
 * Played" row at position 1. getItemViewType picks each row's kind from the Result's card type and
 * viewType, and it also sets recentShown, which toDataPosition later reads to turn adapter
 * positions into indices in items. Binding a section creates a HomeAdapter3, picks its layout
 * manager and decides whether it shows ads. Ad rows fill a SliderLayout, and a tap on a slide
 * opens its link in WebViewActivity. The slider delay and the list of featured sections come from
 * remote config when the adapter is built.
 */
package bravira.smoothcreation.com.bravira.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.ads.NativeAdsManager
import com.glide.slider.library.Indicators.PagerIndicator
import com.glide.slider.library.SliderLayout
import com.glide.slider.library.SliderTypes.BaseSliderView
import com.glide.slider.library.SliderTypes.DefaultSliderView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import bravira.smoothcreation.com.bravira.Application
import bravira.smoothcreation.com.bravira.Custom.PageIndicatorDecoration
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.activity.WebViewActivity
import bravira.smoothcreation.com.bravira.database.RecentlyPlayedRepository
import bravira.smoothcreation.com.bravira.fragments.ViewMoreFragment
import bravira.smoothcreation.com.bravira.helpers.AdConfigKeys
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppTools.instance as AppUtils
import bravira.smoothcreation.com.bravira.helpers.SubscriptionGate
import bravira.smoothcreation.com.bravira.model.HomeModel
import bravira.smoothcreation.com.bravira.model.HomeModel.Datum
import bravira.smoothcreation.com.bravira.model.HomeModel.Result
import bravira.smoothcreation.com.bravira.webserivces.AnalyticsLogger
import java.util.Collections

/**
 * With showHeaders false there is never a recent row, and section rows hide their headers and lay
 * out their nested list vertically.
 */
class HomeAdapter4(
    mContext: Context,
    xcontentData: List<HomeModel.Result>,
    config: FirebaseRemoteConfig?,
    showHeaders: Boolean = true
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener, BaseSliderView.OnSliderClickListener {
    private val context: Context
    private var remoteConfig: FirebaseRemoteConfig? = null
    /**
     * Holds the delay in seconds; bindAds multiplies it by 1000. The default of 5 is replaced in
     * init.
     */
    private var sliderDelay = 5L
    /**
     * Set by getItemViewType when it reports the recent row. toDataPosition reads it, so type
     * lookup must happen before binding uses positions. getItemViewType sets it back to false
     * when position 1 is looked up and the recent list is empty.
     */
    private var recentShown = false

    /**
     * getItemViewType writes this value and also reads it; binding works out its own index through
     * toDataPosition.
     */
    private var adjustedPosition = 0

    /**
     * Used when items is empty and for advertisement cards whose viewType is neither "ads_small"
     * nor "fadeAds". onBindViewHolder has no branch for it, so those rows stay empty.
     */
    private val viewTypeEmpty = -2
    private val viewTypeAd = 1
    private val viewTypeSection = 2
    private val viewTypeRecent = 3
    /**
     * A comma-separated list of section titles; isFeaturedSection matches against it.
     */
    private var featuredSections: String? = null
    private var selectedResult: Result? = null

    /**
     * One decoration instance shared by every section row.
     */
    private var spacingDecoration: PageIndicatorDecoration? = PageIndicatorDecoration()
    private var showHeaders = true
    private var items: List<Result>? = null
    /**
     * Only the HomeAdapter3 from the last section bound is kept here, because each bind replaces
     * it.
     */
    private var contentAdapter: HomeAdapter3? = null
    private var recentAdapter: RecentlyPlayedAdapter? = null
    private var recentDatabase: RecentlyPlayedRepository? = null

    init {
        this.context = mContext
        this.showHeaders = showHeaders
        this.items = xcontentData
        remoteConfig = config
        // Reads the delay from the Application's remote config, not from the config passed in.
        sliderDelay = (context.getApplicationContext() as Application).getRemoteConfig()
            .getLong(AdConfigKeys.getBannerAdDurationKey())
        // Stays null when no config is passed in, and then isFeaturedSection returns false for
        // every section.
        featuredSections = remoteConfig?.getString(AdConfigKeys.getFbAdsBeltHomeConfigKey())
        ArrayList<Any>()

        // getItemCount, getItemViewType and the recent row's bind each query this store again, so
        // the recent row reflects what the store holds at the time of each call.
        recentDatabase = RecentlyPlayedRepository(context)
    }

    /**
     * The fields are nullable, so every use goes through ?. and a layout that lacks one of these
     * ids doesn't crash the bind.
     */
    class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView? = itemView.findViewById(R.id.tv_homeitem_cattitle)
        val viewMoreView: TextView? = itemView.findViewById(R.id.tv_homeitem_viewmore)
        val recyclerView: RecyclerView? = itemView.findViewById(R.id.rv_homeitem)
        val headerContainer: RelativeLayout? = itemView.findViewById(R.id.container_header)
        val underline: LinearLayout? = itemView.findViewById(R.id.container_home_undlerline)
    }

    /**
     * Inflates the same layout_item_home as a section row. The header container is looked up in
     * init, but the result is not kept.
     */
    class RecentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView? = itemView.findViewById(R.id.tv_homeitem_cattitle)
        val viewMoreView: TextView? = itemView.findViewById(R.id.tv_homeitem_viewmore)
        val recyclerView: RecyclerView? = itemView.findViewById(R.id.rv_homeitem)

        init {
            itemView.findViewById<RelativeLayout>(R.id.container_header)
        }
    }

    /**
     * Clears the slider on creation; onBindViewHolder clears it again before each fill.
     */
    class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val slider = itemView.findViewById<SliderLayout>(R.id.sliderlayout_contentdata_ads)

        init {
            slider.removeAllSliders()
        }
    }

    /**
     * Throws NullPointerException if view is null.
     */
    class EmptyViewHolder(view: View?) : RecyclerView.ViewHolder(view!!)

    /**
     * Shuffles list in place, so the slide order changes on every bind and the order of the bound
     * Result's data changes with it.
     */
    private fun bindAds(list: List<Datum>, holder: AdViewHolder) {
        ArrayList<Any>()
        ArrayList<Any>()
        Collections.shuffle(list)
        for (i in list) {
            val url = i.artwork

            val options = RequestOptions()
            // The same placeholder drawable shows while an image loads and when it fails.
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.placeholder_s)
                .centerCrop()
                .error(R.drawable.placeholder_s)

            val contentViewPager: BaseSliderView = DefaultSliderView(context)
            contentViewPager.image(url)
            // -1 is the ARGB int for opaque white.
            contentViewPager.setBackgroundColor(-1)
            contentViewPager.setRequestOption(options)
            contentViewPager.setProgressBarVisible(true)
            contentViewPager.setOnSliderClickListener(this)
            contentViewPager.bundle(Bundle())

            // A null advertisementId throws here. onBindViewHolder catches the error, so the
            // slider keeps only the slides added before this point.
            contentViewPager.getBundle().putInt("id", i.advertisementId!!)//storing the id of clicked ad, later required for analytics
            // The link may be null; onSliderClick checks for that before opening it.
            contentViewPager.getBundle().putString("url", i.link)
            (holder).slider.addSlider(contentViewPager)
        }
        (holder).slider.setPresetTransformer(SliderLayout.Transformer.Fade)
        (holder).slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom)
        (holder).slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible)
        (holder).slider.setCustomAnimation(com.glide.slider.library.Animations.DescriptionAnimation())
        (holder).slider.setDuration(sliderDelay * 1000)//delay is in seconds, converting it into milliseconds
        (holder).slider.startAutoCycle(0, sliderDelay * 1000, true)

    }

    /**
     * Maps an adapter position to an index in items. Position 0 always maps to 0. When recentShown
     * is true, later positions move back by one: for example, position 3 gives 2.
     */
    fun toDataPosition(position: Int): Int {
        return if (position > 0 ) {
            if(recentShown) position - 1 else  position
        } else {
            0
        }
    }

    /**
     * Apps whose version code is below the grid version get a two-row horizontal grid only for
     * "trending songs" and "popular songs" sections, matched without regard to case. Newer
     * versions use the grid only when viewType is "db". Everything else gets a single-row
     * horizontal list.
     */
    fun createLayoutManager(headerTitle: Result): RecyclerView.LayoutManager {
        var manager: RecyclerView.LayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        if (AppUtils.getAppVersionCode(context) < AppConstants.IntentKeys.getGridLayoutVersion()) {
            val section = headerTitle.section
            if (section.equals("trending songs", ignoreCase = true) || section.equals("popular songs", ignoreCase = true)) {
                manager = GridLayoutManager(context, 2, LinearLayoutManager.HORIZONTAL, false)
            }
        } else {
            if (headerTitle.viewType.equals("db", ignoreCase = true)) {
                manager = GridLayoutManager(context, 2, LinearLayoutManager.HORIZONTAL, false)
            }
        }
        return manager
    }

    fun getSelectedResult(): Result? {
        return selectedResult
    }

    /**
     * Reaches only the most recently bound section's adapter, and does nothing before any section
     * has been bound.
     */
    fun setAdsManager(manager: NativeAdsManager) {
        if (contentAdapter != null) {
            contentAdapter!!.setAdsManager(manager)
        }
    }

    /**
     * Reads back the id and url that bindAds stored in the slide's bundle. An empty or missing
     * link shows a failure toast and stops. Otherwise the ad id is passed to AnalyticsLogger and
     * WebViewActivity opens with the ads view type. Any exception is printed and the click is
     * dropped.
     */
    override fun onSliderClick(slider: BaseSliderView?) {
        try {
            // A missing id reads as 0.
            var adTegId = slider!!.getBundle().getInt("id", 0)
            val link = slider.getBundle().getString("url", "")
            if (link.isNullOrEmpty()) {
                (Toast.makeText(
                    context,
                    context.getString(R.string.proccess_failed_message),
                    Toast.LENGTH_SHORT
                )).show()
                return
            }
            AnalyticsLogger(
                adTegId,
                0,
                context
            )
            val i = Intent(context, WebViewActivity::class.java)
            i.putExtra(AppConstants.IntentKeys.getWebViewTypeKey(), AppConstants.IntentKeys.getWebViewTypeAds())
            i.putExtra(AppConstants.IntentKeys.getWebViewUrlKey(), link)
            context.startActivity(i)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * notifyDataSetChanged makes every row rebind and the recent row be worked out again.
     */
    fun setItems(lists: List<Result>) {
        this.items = lists
        notifyDataSetChanged()

    }

    /**
     * Splits the config string on commas and compares each part to sectionTitle, ignoring case.
     * Parts are not trimmed, so with "Top,  New" the title "New" does not match.
     */
    fun isFeaturedSection(sectionTitle: String): Boolean {
        try {
            if (featuredSections != null) {
                val sections = featuredSections!!.split(",")
                for (section in sections) {
                    if (sectionTitle.equals(section, ignoreCase = true)) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
        }
        return false
    }

    fun setSelectedResult(result: Result?) {
        selectedResult = result
    }

    /**
     * Adds one row for the recent list: 4 results plus a non-empty recent store gives 5. In that
     * case items must not be null.
     */
    override fun getItemCount(): Int {
        if (showHeaders) {
            val recentCount = recentDatabase?.listRecent()!!.size
            if (recentCount > 0) {
                return items!!.size + 1 // include extra for RecentViewHolder
            }
        }
        return items?.size ?: 0
    }


    /**
     * Only a lookup of position 1 updates recentShown; lookups at other positions reuse the last
     * value. Example: recent present, pos 2 → adjustedPosition 1, and the type comes from
     * items[1]. Advertisement cards become ad rows only for "ads_small" or "fadeAds"; every other
     * card type becomes a section row.
     */
    override fun getItemViewType(pos: Int): Int {
        if (showHeaders && pos == 1) {
            val recentList = recentDatabase?.listRecent()!!
            if (recentList.isNotEmpty()) {
                recentShown = true
                return viewTypeRecent
            }
            recentShown = false
        }


        adjustedPosition = if (recentShown) {
            pos - 1
        } else {
            pos
        }

        // With items empty but recent entries present, getItemCount is 1, and position 0 ends up
        // here.
        if (items?.size == 0) return viewTypeEmpty
        val cardType = if (pos == 0) {
            AppUtils.getCardType(items?.get(pos), context)
        } else {
            AppUtils.getCardType(items?.get(adjustedPosition), context)
        }
        if (cardType == AppConstants.CardType.Advertisement) {
            return when   {
                items?.get(toDataPosition(pos))?.viewType == "ads_small"->
                    viewTypeAd
                items?.get(toDataPosition(pos))?.viewType=="fadeAds"->viewTypeAd
                else-> viewTypeEmpty
            }
        } else {
            return viewTypeSection
        }
    }

    /**
     * Each bind overwrites the shared selectedResult field. Any exception is printed, and the row
     * stays partly bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {

            val dataPosition = toDataPosition(position)
            // For the recent row at position 1, this resolves to items[0]; the recent branch
            // doesn't use it.
            selectedResult = items?.get(dataPosition)
            when (holder.itemViewType) {
                viewTypeAd -> {

                    val adHolder = holder as AdViewHolder
                    // A recycled holder still holds the old slides, so they are cleared before
                    // bindAds adds new ones.
                    adHolder.slider.removeAllSliders()
                    bindAds(selectedResult!!.data!!, holder)
                }
                viewTypeSection -> {

                    val sectionHolder = holder as SectionViewHolder
                    sectionHolder.viewMoreView?.text = "View More"
                    sectionHolder.titleView?.text = selectedResult?.section
                    sectionHolder.viewMoreView?.setOnClickListener(this)
                    if (!showHeaders) {
                        sectionHolder.titleView?.visibility = View.VISIBLE
                    }

                    val cardType = AppUtils.getCardType(selectedResult, context)
                    var manager: RecyclerView.LayoutManager? = createLayoutManager(selectedResult!!)
                    // With headers off, the title, the view-more link and the header container are
                    // hidden, and the nested list switches to a vertical LinearLayoutManager in
                    // place of createLayoutManager's choice.
                    if (!showHeaders) {
                        sectionHolder.apply {
                            titleView?.visibility = View.GONE
                            viewMoreView?.visibility = View.GONE
                            headerContainer?.visibility = View.GONE
                            manager = LinearLayoutManager(context)
                        }
                    }

                    val sectionName = selectedResult?.section ?: ""
                    val shouldShowAds = isFeaturedSection(sectionName)


                    // Continue-watching sections always show a purple title and a header, even
                    // with headers off, and they get the horizontal manager from
                    // createLayoutManager back.
                    if (cardType === AppConstants.CardType.Card_Movie_Continue) {
                        sectionHolder.titleView?.setTextColor(context.resources.getColor(R.color.purple_1))
                        sectionHolder.titleView?.visibility = View.VISIBLE
                        // Removing before adding keeps a recycled row from stacking the same
                        // decoration twice.
                        sectionHolder.recyclerView?.removeItemDecoration(spacingDecoration!!)
                        sectionHolder.recyclerView?.addItemDecoration(spacingDecoration!!)
                        sectionHolder.headerContainer?.visibility = View.VISIBLE
                        manager = createLayoutManager(selectedResult!!)
                    }

                    sectionHolder.recyclerView?.layoutManager = manager!!


                    // No ads for users who can already play songs
                    val canPlayMusic = SubscriptionGate.instance.isWithinFreeWindow(context, AppConstants.MediaType2.Song)
                    // Ads appear only when the section is featured and the user is outside the
                    // free window for songs.
                    val showAds = if (canPlayMusic) false else shouldShowAds


                    // A new nested adapter is built on every bind, so scroll state inside the row
                    // is not carried over.
                    contentAdapter = HomeAdapter3(
                        context,
                        selectedResult,
                        cardType,
                        showAds
                    )

                    // "View More" shows only when the section has pagination.
                    if (selectedResult?.pagination != null) {
                        sectionHolder.viewMoreView?.visibility = View.VISIBLE
                    } else {
                        sectionHolder.viewMoreView?.visibility = View.GONE
                    }

                    if (!showHeaders) {
                        sectionHolder.apply {
                            viewMoreView?.visibility = View.GONE
                            underline?.visibility = View.VISIBLE
                        }
                    }

                    sectionHolder.recyclerView?.adapter = contentAdapter
                    sectionHolder.recyclerView?.setItemViewCacheSize(20);
                    sectionHolder.recyclerView?.setDrawingCacheEnabled(true);
                    sectionHolder.recyclerView?.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                    // This replaces the listener set earlier in the bind. It reads the Result
                    // again by position, because selectedResult may belong to a row bound later.
                    // It needs a non-null sectionId and a context that is a DashboardActivity.
                    sectionHolder.viewMoreView?.setOnClickListener {
                        selectedResult=items?.get(toDataPosition(position))
                        val fragment: Fragment = ViewMoreFragment()
                        val bundle = Bundle()
                        bundle.putInt(AppConstants.IntentKeys.getSectionIdKey(), selectedResult!!.sectionId!!)
                        bundle.putString(AppConstants.IntentKeys.getSectionTitleKey(), selectedResult!!.section)

                        bundle.putSerializable(AppConstants.IntentKeys.getSectionTypeKey(), AppUtils.getSectionType(selectedResult!!.sectionType.toString()))
                        bundle.putSerializable(AppConstants.IntentKeys.getSectionResultKey(), selectedResult!!)
                        fragment.setArguments(bundle)
                        (context as DashboardActivity).showFragment(fragment, true)
                    }
                    // Replaces the plain "View More" text set earlier with an underlined copy.
                    val content = SpannableString("View More")
                    content.setSpan(UnderlineSpan(), 0, content.length, 0)
                    sectionHolder.viewMoreView?.setText(content)
                }
                // The recent row reads the store again and shows the entries in a horizontal list,
                // with no "View More".
                viewTypeRecent -> {
                    val recentHolder = holder as RecentViewHolder
                    recentHolder.viewMoreView?.text = "View More"
                    recentHolder.titleView?.text = "Recently Played"
                    recentHolder.viewMoreView?.visibility = View.GONE

                    recentHolder.recyclerView?.layoutManager =
                        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

                    val recent = recentDatabase?.listRecent()!!
                     recentAdapter = RecentlyPlayedAdapter(context, recent)
                    recentHolder.recyclerView?.adapter = recentAdapter
                    recentHolder.recyclerView?.setItemViewCacheSize(20);
                    recentHolder.recyclerView?.setDrawingCacheEnabled(true);
                    recentHolder.recyclerView?.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {}
    }


    /**
     * Section and recent rows share one layout. Every other type, including viewTypeEmpty, gets
     * the empty container.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            viewTypeAd -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_contentdata_ad, parent, false)
                AdViewHolder(v)
            }

            viewTypeSection -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_home, parent, false)
                SectionViewHolder(v)
            }
            viewTypeRecent->{
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_home, parent, false)
                RecentViewHolder(v)
            }

            else -> {
                EmptyViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_empty_container,  parent,false)
                )
            }
        }
    }
}
