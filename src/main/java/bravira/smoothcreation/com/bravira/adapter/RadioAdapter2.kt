/*
 * Fills a RecyclerView with radio station rows and, for restricted users, mixes in Facebook native
 * ad rows at a fixed interval read from remote config. getItemCount, getItemViewType and
 * adjustPosition each re-check the same gate: ads enabled, a nonzero interval, a loaded native ads
 * manager, and SubscriptionGate.isRestricted for songs. Re-checking keeps the slot layout and the
 * position-to-station mapping consistent. Station binds wire item, favourite and share clicks.
 * Sharing shows a loading dialog and asks DeepLinkHandler for a link with this adapter as the
 * callback; onLinkCreated then hides the dialog and shares the URL. Ad binds reuse ads cached by
 * slot number or pull new ones from adsManager.
 */
package bravira.smoothcreation.com.bravira.adapter

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdsManager
import bravira.smoothcreation.com.bravira.Application
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.Custom.PermissionRequester
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.ShareLinkCallback
import bravira.smoothcreation.com.bravira.database.RadioRepository
import bravira.smoothcreation.com.bravira.helpers.AdConfigKeys
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppTools.instance as AppUtils
import bravira.smoothcreation.com.bravira.helpers.DeepLinkHandler
import bravira.smoothcreation.com.bravira.helpers.SubscriptionGate.instance as SubscriptionGate
import bravira.smoothcreation.com.bravira.model.RadioModel

/**
 * The context must be an Activity, because the share helper and onLinkCreated both cast it.
 */
class RadioAdapter2(context: Context, position: Int, stationLists: List<RadioModel.Datum>, adsEnabled: Boolean, listener: OnRadioClickListener) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>(), ShareLinkCallback {

    private val stationViewType = 0
    private val adViewType = 1

    private var context: Context = context
    private var stationLists: List<RadioModel.Datum> = stationLists
    private var nativeAds: MutableList<NativeAd>? = ArrayList()
    private var listener: OnRadioClickListener = listener
    /**
     * Loading dialog shown while a share link is being built; onLinkCreated hides it.
     */
    private var interstitialManager = LoadingDialog(this.context)
    private var favouriteStore = RadioRepository(this.context)

    /**
     * Default interval, replaced in init by the remote-config value; a value of 0 turns ads off in
     * every count, type and position check.
     */
    private var adInterval :Int = 5
    private var adsEnabled: Boolean = adsEnabled
    /**
     * Captured once at construction and used only by ad binds; refreshAds replaces it only if it
     * is null, while the count and type checks query the manager again on each call.
     */
    private var adsManager: NativeAdsManager? = PermissionRequester.PermissionType.getNativeAdsManager()
    private var shareHelper: DeepLinkHandler = DeepLinkHandler(this.context as Activity)


    // total AD = (Count + (Count/IntervalCount))/IntervalCount
    init {

        // Runs after the field initialisers, so the remote value overwrites the default 5; the
        // Long is narrowed with toInt.
        val adInterval2= (context.applicationContext as Application)
        .getRemoteConfig().getLong(AdConfigKeys.getFbAdsListIntervalKey())
        adInterval = adInterval2.toInt()

    }

    /**
     * Maps an adapter position to a station index by subtracting the ad slots before it. With
     * interval 5, position 6 gives 6 - 1 = 5 and position 13 gives 13 - 2 = 11. When the gate
     * fails, the position is returned unchanged.
     */
    private fun adjustPosition(position: Int): Int {
        var position2 = position

        if (!adsEnabled)
            return position2

        if(adInterval==0)
            return position2


        val ads = PermissionRequester.PermissionType.getNativeAdsManager()

        if (ads != null && ads.isLoaded
                && SubscriptionGate.isRestricted(context, AppConstants.MediaType2.Song)) {
            position2 = position - (position/adInterval)
        }

        return position2
    }


    /**
     * Does nothing if a manager is already held; otherwise it picks up the current one and rebinds
     * all rows so that ad slots can fill.
     */
    fun refreshAds() {

        if (adsManager != null) {
            return
        }

        adsManager = PermissionRequester.PermissionType.getNativeAdsManager()
        notifyDataSetChanged ()
    }



    /**
     * Callback from the DeepLinkHandler.createShareLink call that the share button starts.
     */
    override fun onLinkCreated(url: Uri) {
        interstitialManager.hide()
        AppUtils.shareText(context as Activity, "#Daami Radio", url.toString())
    }


    fun setStationLists(stationLists: List<RadioModel.Datum>) {
        this.stationLists = stationLists
        notifyDataSetChanged()
    }


    /**
     * Adds ad slots on top of the stations only while the ad gate passes. With interval 5 and 12
     * stations, addadded = 2 + 12 = 14, so the count is 12 + 14/5 = 14, with ads at positions 4
     * and 9.
     */
    override fun getItemCount(): Int {

        if (!adsEnabled)
            return stationLists.size

        if(adInterval==0)
            return stationLists.size

        val ads = PermissionRequester.PermissionType.getNativeAdsManager()

        if (ads != null && ads.isLoaded
                && SubscriptionGate.isRestricted(context, AppConstants.MediaType2.Song)) {
            val addadded =  (stationLists.size / adInterval) + stationLists.size
            return stationLists.size  + (addadded/ adInterval)
        }
        return stationLists.size
    }


    /**
     * A position is an ad slot when its 1-based number is a multiple of adInterval (positions 4,
     * 9, 14 for interval 5). It becomes an ad only if the manager is loaded and the user is
     * restricted; otherwise it is a station row.
     */
    override fun getItemViewType(position: Int): Int {

        if (!adsEnabled)
            return stationViewType

        if(adInterval==0)
            return stationViewType

        val songnumber = position + 1

        if (songnumber <= 0 || songnumber % adInterval != 0) {
            return stationViewType
        }

        val ads = PermissionRequester.PermissionType.getNativeAdsManager()

        if (ads != null && ads.isLoaded
                && SubscriptionGate.isRestricted(context, AppConstants.MediaType2.Song))
            return adViewType

        return stationViewType

    }


    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {

        if (holder is StationViewHolder) {
            // The station index comes from adjustPosition, which must use the same interval and
            // gate as getItemViewType, or rows shift or run past the end of the list.
            val stationList = stationLists[adjustPosition(position)]
             val artwork =  stationList.artwork.toString()

            AppUtils.loadImage(context, artwork, holder.artworkView!!, R.drawable.placeholder_s)

            holder.titleView?.text = stationList.name
            // The click handlers recompute the station index when clicked instead of reusing the
            // value computed at bind time.
            holder.containerLayout?.setOnClickListener { listener.onItemClick(stationLists[adjustPosition(position)],adjustPosition(position))
            }
            holder.favouriteView?.setOnClickListener { listener.onFavouriteClick(stationLists[adjustPosition(position)],adjustPosition(position))
            }

           holder.shareView?.visibility =View.VISIBLE
            holder.shareView?.setOnClickListener {

                // The dialog stays up until onLinkCreated hides it.
                interstitialManager.show()

                var stationname = stationLists[adjustPosition(position)]

                val fmId  = stationname.fmId
                val type =  AppConstants.IntentKeys.getRadioShareType()

                // A missing id, name or artwork falls back to 0 or an empty string before the link
                // is built.
                var  type2 = fmId?:0
                var ti = stationname.name?:""
                var image =  stationname.artwork?:""

                shareHelper.createShareLink(type, type2, ti, image, this)

            }

            // fmId is widened to a nullable Long for the repository lookup; the icon is set on
            // every bind, so a recycled row does not keep another station's favourite state.
            val favourite = favouriteStore.isFavourite(stationList.fmId?.toLong())
            holder.favouriteView?.setImageResource(if (favourite) R.drawable.ic_favorite_check else R.drawable.ic_player_favourite)
            holder.stationView?.text = stationList.station
        }
        else {
            val adHolder = holder as NativeAdViewHolder
            adHolder.adChoicesContainer.removeAllViews()

            // While no ad is cached for this index, the bind takes a fresh ad from the manager
            // and keeps it.
            val adsSize = if (nativeAds == null) 0 else nativeAds!!.size

            // Ad slot number from the position: positions 4 and 9 with interval 5 give 0 and 1.
            val adIndex = position / adInterval

            // A fetched ad is appended to the cache only if it is not invalidated, but it is still
            // used for this bind either way; a null ad leaves the row's views as they were.
            val ad: NativeAd? = if (adsSize > adIndex) nativeAds!![adIndex] else {
                var k: NativeAd? = null

              k= adsManager?.nextNativeAd()
                if (k != null && !k.isAdInvalidated()) {
                    nativeAds?.add(k)
                }
                k
            }

            ad?.run {
                adHolder.titleView.text = ad.advertiserName
                adHolder.bodyView.text = ad.adBodyText
                adHolder.socialContextView.text = ad.adSocialContext
                adHolder.sponsoredLabel.text = "Sponsored"
                adHolder.callToActionButton.text = ad.adCallToAction
                adHolder.callToActionButton.visibility = if (ad.hasCallToAction()) View.VISIBLE else View.INVISIBLE

                // The ad layout's root view must be a NativeAdLayout, or this cast throws.
                val adLayout = adHolder.itemView as NativeAdLayout

                val adOptionsView = AdOptionsView(context, ad, adLayout)
                adOptionsView.setSingleIcon(true)
                adOptionsView.setIconColor(-0x1)
                adOptionsView.setIconSizeDp(8)

                // Cleared again just before adding, so a rebind leaves exactly one options view in
                // the container.
                adHolder.adChoicesContainer.removeAllViews()
                adHolder.adChoicesContainer.addView(adOptionsView, 0)


                // Only the icon, the media view and the call-to-action button receive ad clicks;
                // the title and body text do not.
                val clickableViews: MutableList<View> = ArrayList()
                clickableViews.add(adHolder.iconView)
                clickableViews.add(adHolder.mediaView)
                clickableViews.add(adHolder.callToActionButton)

                ad.registerViewForInteraction(adHolder.nativeAdLayout, adHolder.mediaView, adHolder.iconView, clickableViews)
            }



        }

    }



    /**
     * Ad rows get the native ad layout; every other view type gets a station row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        if ( viewType == adViewType) {
            inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.layout_radio_fbnativead, parent, false)
            return NativeAdViewHolder(inflatedView!!)
        }
        inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.layout_radio_item, parent, false)
        return StationViewHolder(inflatedView!!)
    }


    /**
     * Holds the most recently inflated row; it is written and read only inside onCreateViewHolder.
     */
    private var inflatedView: View? = null


    /**
     * Views are looked up once per holder and are nullable, so binds use safe calls, except for
     * the artwork view, which is asserted non-null.
     */
    class StationViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val artworkView: ImageView?  = itemView.findViewById(R.id.iv_radioitem_artwork)
        val titleView: TextView?     = itemView.findViewById(R.id.tv_radio_item_title)
        val favouriteView: ImageView?   = itemView.findViewById(R.id.iv_radio_favourite)
        val shareView: ImageView?    = itemView.findViewById(R.id.iv_radio_share)
        val containerLayout: android.widget.RelativeLayout?  = itemView.findViewById(R.id.container_radio_item)
        val stationView: TextView?         = itemView.findViewById(R.id.tv_radio_item_station)
    }



    /**
     * Unlike in the station holder, these lookups go into non-null fields, so the ad layout must
     * contain every one of these ids.
     */
    inner class NativeAdViewHolder(nativeAdLayout: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(nativeAdLayout) {

         val mediaView: MediaView
         val nativeAdLayout: View

         val adChoicesContainer: LinearLayout
         val iconView: MediaView
         val titleView: TextView
         val bodyView: TextView
         val sponsoredLabel: TextView

         val socialContextView: TextView
         val callToActionButton: Button

        init {
            this.nativeAdLayout = nativeAdLayout
              mediaView =nativeAdLayout.findViewById(R.id.native_ad_media)
              iconView = nativeAdLayout.findViewById(R.id.native_ad_icon)
             titleView =nativeAdLayout.findViewById(R.id.native_ad_title)
              bodyView =nativeAdLayout.findViewById(R.id.native_ad_body)
             socialContextView = nativeAdLayout.findViewById(R.id.native_ad_social_context)
             sponsoredLabel = nativeAdLayout.findViewById(R.id.native_ad_sponsored_label)
             callToActionButton = nativeAdLayout.findViewById(R.id.native_ad_call_to_action)
             adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container)
        }
    }

    /**
     * The positions passed here are station indexes from adjustPosition, not adapter positions.
     */
    interface OnRadioClickListener {
        fun onItemClick(data: RadioModel.Datum, position: Int)
        fun onFavouriteClick(data: RadioModel.Datum, position: Int)
    }

}
