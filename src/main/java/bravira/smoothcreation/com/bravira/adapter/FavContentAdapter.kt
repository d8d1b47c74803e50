/*
 * Shows a list of favourite entries in a RecyclerView, either as plain song rows or, in any other
 * FavouriteMode, as content rows with native ad rows placed at every adInterval-th slot. Ads
 * appear only while the shared NativeAdsManager reports loaded and SubscriptionGate.isRestricted
 * holds for songs. getItemCount, getItemViewType and adjustPosition each recheck these conditions,
 * and they must agree for list positions to map correctly to results indexes. Content rows show
 * the download state from DownloadIndexRepository in Song mode and pass taps to ContentListener
 * with the results index. Ad rows take ads from the manager and cache them in loadedAds by slot.
 */
package bravira.smoothcreation.com.bravira.adapter

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.balysv.materialripple.MaterialRippleLayout
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdsManager
import bravira.smoothcreation.com.bravira.Application
import bravira.smoothcreation.com.bravira.ContentListener
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.Custom.PermissionRequester
import bravira.smoothcreation.com.bravira.database.DownloadIndexEntity
import bravira.smoothcreation.com.bravira.database.DownloadIndexRepository
import bravira.smoothcreation.com.bravira.helpers.AdConfigKeys
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.Constants.FavouriteMode
import bravira.smoothcreation.com.bravira.helpers.AppTools.instance as AppUtils
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.helpers.SubscriptionGate.instance as SubscriptionGate
import bravira.smoothcreation.com.bravira.model.FavContentModel

/**
 * results must be set before the list is measured, because getItemCount and onBindViewHolder
 * dereference it with !!.
 */
class FavContentAdapter(private val context: Context,
                        private var results: List<FavContentModel.Result>?,
                        private val mode: FavouriteMode,
                        private val listener: ContentListener
) :
    androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    /**
     * songId, currentItem and downloadInfo are scratch state shared by all bindings; each
     * onBindViewHolder call overwrites them, so they describe only the row bound last.
     */
    private var songId = 0
    private var currentItem: FavContentModel.Result? = null
    private var currentView: View? = null
    private val downloadDatabase = DownloadIndexRepository(context)
    private var downloadInfo: DownloadIndexEntity? = null

    /**
     * View type codes: 1 marks an ad row and 0 a content row; onCreateViewHolder compares only
     * against adViewType.
     */
    private var adViewType = 1
    private var contentViewType = 0
    private var adsManager: NativeAdsManager? = null
    /**
     * Ads already shown, indexed by ad slot (position / adInterval), so an ad row that is bound
     * again gets the same ad instead of pulling a new one from the manager.
     */
    private var loadedAds: MutableList<NativeAd>? = ArrayList()
    /**
     * Number of rows per group, counting the one ad row; zero turns ads off in every position
     * calculation.
     */
    private var adInterval = 5

    init {
        adInterval = 5
        adViewType = 1
        // Replaces the default with the value read from the application config under the
        // list-interval key, narrowed from Long with toInt().
        adInterval = (context.applicationContext as Application).config().getLong(AdConfigKeys.getFbAdsListIntervalKey()).toInt()
        adsManager = PermissionRequester.getNativeAdsManager()
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    fun setResults(resultLists: List<FavContentModel.Result>) {
        this.results = resultLists
        notifyDataSetChanged()
    }

    /**
     * Picks up the current shared manager; loadedAds is kept, so slots that already hold an ad
     * keep it.
     */
    fun refreshAds() {
        adsManager = PermissionRequester.getNativeAdsManager()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        if (mode == FavouriteMode.Song) {
            return results!!.size
        }

        // Worked example: 10 results with adInterval 5 give (10/5 + 10)/5 = 2 ads, so 12 rows,
        // with the ads at positions 4 and 9.
        if (adInterval != 0 && PermissionRequester.getNativeAdsManager()?.isLoaded == true && SubscriptionGate.isRestricted(context, AppConstants.MediaType2.Song)) {
            val adsCount = (results!!.size / adInterval + results!!.size) / adInterval
            return results!!.size + adsCount
        } else {
            return results!!.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (mode == FavouriteMode.Song) {
            return contentViewType
        }

        // Ad rows are the positions whose 1-based index is a multiple of adInterval, for example
        // 4, 9 and 14 for an interval of 5; the (position + 1) > 0 test holds for every
        // non-negative position.
        if (adInterval != 0 && ((position + 1) > 0) && ((position + 1) % adInterval == 0)) {
            return if ((PermissionRequester.getNativeAdsManager()?.isLoaded == true) && SubscriptionGate.isRestricted(context, AppConstants.MediaType2.Song)) {
                adViewType
            } else {
                contentViewType
            }
         }else {
             return contentViewType
        }
    }

    /**
     * Maps an adapter position to an index into results by subtracting the ad rows before it,
     * which number position / adInterval. With interval 5, position 10 becomes 10 - 2 = 8 and
     * position 5 becomes 4, skipping the ad at 4.
     */
    private fun adjustPosition(position: Int): Int {
        if (mode == FavouriteMode.Song) {
            return position
        }

        if (adInterval == 0) {
            return position
        }

        if (PermissionRequester.getNativeAdsManager()?.isLoaded == true &&
                SubscriptionGate.isRestricted(context, AppConstants.MediaType2.Song)) {
            return position - position / adInterval
        } else {
            return position
        }
    }

    /**
     * Picks the layout by view type; during binding the ad layout's root is cast to
     * NativeAdLayout, so it must be one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View?
        val inflater = LayoutInflater.from(parent.context)

        if (viewType == adViewType) {
            view = inflater.inflate(R.layout.layout_favourite_fbnativead_list, parent, false)
            currentView = view
            return NativeAdViewHolder(view)
        } else {
            view = inflater.inflate(R.layout.layout_favcontent_container, parent, false)
            currentView = view
            return ContentViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentViewHolder) {
            // Resolved again inside the Song branch; both lookups give the same item.
            currentItem = results!!.get(adjustPosition(position))

            if (mode == FavouriteMode.Song) {
                holder.artistView.visibility = View.VISIBLE
                holder.buttonsContainer.visibility = View.VISIBLE

                currentItem = results!!.get(adjustPosition(position))
                songId = currentItem!!.songId!!

                // The download record keeps its status in songTitle, which is compared below,
                // case-insensitively, against the three status constants; when there is no record,
                // the row's visibility settings are left untouched.
                downloadInfo = downloadDatabase.findByContentIdAndType(songId, AppConstants.IntentKeys.songType)

                holder.artistView.text = currentItem!!.artist

                if (downloadInfo != null) {
                    Log.e("DOWNLOADSTATUS", downloadInfo!!.songTitle + "Id: " + songId)
                    // While a song is downloading, the progress bar is shown in place of the
                    // download button.
                    if (downloadInfo!!.songTitle.equals(AppConstants.IntentKeys.downloadingStatus, true)) {
                        holder.progressBar.visibility = View.VISIBLE
                        holder.downloadButton.visibility = View.GONE
                    } else if (downloadInfo!!.songTitle.equals(AppConstants.IntentKeys.downloadedStatus, true)) {
                        holder.progressBar.visibility = View.GONE
                        holder.downloadButton.visibility = View.VISIBLE
                        holder.downloadButton.setImageDrawable(context.resources.getDrawable(R.drawable.ic_downloaded))
                    } else if (downloadInfo!!.songTitle!!.equals(AppConstants.IntentKeys.notDownloadedStatus, true)) {
                        holder.buttonsContainer.visibility = View.GONE
                        holder.progressBar.visibility = View.GONE
                        holder.downloadButton.visibility = View.VISIBLE
                        holder.downloadButton.setImageDrawable(context.resources.getDrawable(R.drawable.ic_download))
                    }
                }

                holder.downloadButton.setOnClickListener {
                    DialogHelper.showToast(context, "Song Downloaded Already")
                }
            } else {
                // Rows outside Song mode hide the button container and the progress bar and always
                // show the download icon.
                holder.buttonsContainer.visibility = View.GONE
                holder.progressBar.visibility = View.GONE
                holder.downloadButton.visibility = View.VISIBLE
                holder.downloadButton.setImageDrawable(context.resources.getDrawable(R.drawable.ic_download))
            }

            AppUtils.loadImage(context, currentItem!!.artworkWeb, holder.iconView)
            holder.titleView.text = currentItem!!.name

            // Click handlers capture the position used for this bind and convert it with
            // adjustPosition when tapped, so the listener receives the results index.
            holder.rippleLayout.setOnClickListener {
                listener.openItem(adjustPosition(position), mode)
            }


            // Evaluated once at bind time. This listener replaces the one set above, so tapping a
            // downloaded song shows a toast and never reaches onDownloadRequested.
            val isDownloaded = mode == FavouriteMode.Song && downloadInfo?.songTitle.equals(AppConstants.IntentKeys.downloadedStatus, true)
            holder.downloadButton.setOnClickListener {
                if (isDownloaded) {
                    DialogHelper.showToast(context, "Song Downloaded Already")
                    return@setOnClickListener
                }
                YoYo.with(Techniques.Bounce).duration(500).playOn(holder.downloadButton)
                listener.onDownloadRequested(adjustPosition(position), mode)
            }

            holder.optionsButton.setOnClickListener {
                YoYo.with(Techniques.Bounce).duration(500).playOn(holder.optionsButton)
                listener.showSongMenu(adjustPosition(position), mode)
            }
         } else {
            // Any holder that is not a ContentViewHolder is an ad holder; AdChoices views left
            // from an earlier binding are cleared first, so a row with no ad shows none.
            val nativeAdHolder = holder as NativeAdViewHolder
            nativeAdHolder.adChoicesContainer.removeAllViews()
            val loadedAdsCount = loadedAds?.size ?: 0
            // Ad slot index: with interval 5, positions 4 and 9 give slots 0 and 1.
            val adPosition = position / adInterval
            // A cached ad for this slot is reused; otherwise the manager's next ad is taken and
            // added to the cache only when it is not invalidated.
            val ad = if ((loadedAdsCount) > adPosition) {
                loadedAds!!.get(adPosition)
            } else {
                val nxtAd = adsManager?.nextNativeAd()
                if (nxtAd != null && !nxtAd.isAdInvalidated) {
                    loadedAds?.add(nxtAd)
                }
                nxtAd
            }
            if (ad != null) {
                // Create native UI using the ad metadata.
                nativeAdHolder.titleView.text = ad.advertiserName
                nativeAdHolder.bodyView.text = ad.adBodyText
                nativeAdHolder.socialContextView.text = ad.adSocialContext
                nativeAdHolder.sponsoredLabel.text = "Sponsored"
                nativeAdHolder.callToActionButton.text = ad.adCallToAction
                nativeAdHolder.callToActionButton.visibility = if (ad.hasCallToAction()) View.VISIBLE else View.INVISIBLE

                // The AdChoices icon view is built against the holder's root, which is cast to
                // NativeAdLayout.
                val adChoicesView = AdOptionsView(context, ad, nativeAdHolder.itemView as NativeAdLayout)

                adChoicesView.setSingleIcon(true)
                adChoicesView.setIconColor(Color.WHITE)
                adChoicesView.setIconSizeDp(8)
                nativeAdHolder.adChoicesContainer.removeAllViews()
                nativeAdHolder.adChoicesContainer.addView(adChoicesView, 0)

                val clickableViews = ArrayList<View>()
                clickableViews.add(nativeAdHolder.iconView)
                clickableViews.add(nativeAdHolder.mediaView)
                clickableViews.add(nativeAdHolder.callToActionButton)
                // Registers the root view with the ad, using the media and icon views for content
                // and making media, icon and call-to-action the tappable parts.
                ad.registerViewForInteraction(nativeAdHolder.adView, nativeAdHolder.mediaView, nativeAdHolder.iconView, clickableViews)

            }
        }

    }

    /**
     * Row for one favourite: ripple root for opening the item, artwork, title and artist, plus a
     * button area with download, options and a progress bar.
     */
    inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rippleLayout: MaterialRippleLayout = itemView.findViewById(R.id.mrl_favcontent)
        val iconView: ImageView = itemView.findViewById(R.id.iv_favcontent_icon)
        val titleView: TextView = itemView.findViewById(R.id.tv_favcontent_title)
        val artistView: TextView = itemView.findViewById(R.id.tv_favcontent_artist)
        val buttonsContainer: LinearLayout = itemView.findViewById(R.id.container_favcontent_buttons)
        val downloadButton: ImageView = itemView.findViewById(R.id.iv_favcontent_download)
        val optionsButton: ImageView = itemView.findViewById(R.id.iv_favcontent_options)
        val progressBar: ProgressBar = itemView.findViewById(R.id.pb_favcontent)
    }

    /**
     * Views for one native ad row; adView is the inflated root that the ad registers for
     * interaction.
     */
    inner class NativeAdViewHolder(internal val adView: View) : RecyclerView.ViewHolder(adView) {
        val mediaView: MediaView = itemView.findViewById(R.id.native_ad_media)
        val iconView: MediaView = itemView.findViewById(R.id.native_ad_icon)
        val titleView: TextView = itemView.findViewById(R.id.native_ad_title)
        val bodyView: TextView = itemView.findViewById(R.id.native_ad_body)
        val socialContextView: TextView = itemView.findViewById(R.id.native_ad_social_context)
        val sponsoredLabel: TextView = itemView.findViewById(R.id.native_ad_sponsored_label)
        val callToActionButton: Button = itemView.findViewById(R.id.native_ad_call_to_action)
        val adChoicesContainer: LinearLayout = itemView.findViewById(R.id.ad_choices_container)
    }
}
