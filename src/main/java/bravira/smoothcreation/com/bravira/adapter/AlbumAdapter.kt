/*
 * Feeds a RecyclerView with an artist's top albums and adds native ad rows between them. Ad rows
 * appear only when a loaded native ads manager exists and the subscription gate reports the Song
 * media type as restricted; with an interval of 5, every fifth row is an ad. getItemCount,
 * getItemViewType and adjustPosition each repeat that same check, so they must stay in step for
 * positions to land on the right album. Album rows report clicks to the ItemActionListener as
 * album indexes. Ad rows take ads from the manager field and keep them in nativeAds, so a slot
 * that is bound again can reuse an ad it already fetched.
 */
package bravira.smoothcreation.com.bravira.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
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
import bravira.smoothcreation.com.bravira.Custom.PermissionRequester
import bravira.smoothcreation.com.bravira.ItemActionListener
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.helpers.AdConfigKeys
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppTools.instance as AppUtils
import bravira.smoothcreation.com.bravira.helpers.SubscriptionGate.instance as SubscriptionGate
import bravira.smoothcreation.com.bravira.model.ArtistPlaylistModel

class AlbumAdapter(
    private val context: Context,
    model: ArtistPlaylistModel,
    private val callback: ItemActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until init runs; init and updateAlbums replace the whole list rather than editing it.
     */
    private var albums: List<ArtistPlaylistModel.Album>? = null
    private var currentView: View? = null
    private var currentAlbum: ArtistPlaylistModel.Album? = null
    /**
     * The default of 5 is overwritten in init from remote config; a value of 0 turns ad rows off
     * and keeps the divisions by adInterval from running.
     */
    private var adInterval=5
    /**
     * Used only to fetch new ads in onBindViewHolder; the ad checks elsewhere ask
     * PermissionRequester for the manager directly.
     */
    private var adsManager: NativeAdsManager?=null
    /**
     * Ads fetched so far, looked up by position / adInterval, so entry 0 serves the first ad slot.
     */
    private var nativeAds:MutableList<NativeAd>?=ArrayList()
    private var adViewType=0
    private var albumViewType=1

    init {
        // The !! calls make construction throw when results or topAlbums is null.
        albums= model.results!!.topAlbums!!.albums
        // The remote-config Long is truncated to Int.
        adInterval=(context.applicationContext as Application).getRemoteConfig().getLong(
            AdConfigKeys.getFbAdsListIntervalKey()).toInt()
        adsManager=PermissionRequester.PermissionType.getNativeAdsManager()

    }

    // Maps an adapter position to an album index, skipping the ad rows.
    private fun adjustPosition(pos: Int): Int {
        if (adInterval == 0) {
            return pos
        }

        val adManager = PermissionRequester.PermissionType.getNativeAdsManager()
        // Example with interval 5: ads sit at positions 4 and 9, so position 5 maps to 5 - 1 = 4
        // and position 11 maps to 11 - 2 = 9. Ad positions also map to an index (4 maps to 4),
        // which onBindViewHolder reads before it checks the holder type.
        return if (adManager != null && adManager.isLoaded && SubscriptionGate.isRestricted(
                context,AppConstants.MediaType2.Song
            )) pos - pos / adInterval else pos
    }

    /**
     * notifyDataSetChanged rebinds every row, so ad rows can take their ads from the new manager.
     */
    fun setAdsManager(adManager:NativeAdsManager){
        this.adsManager=adManager
        notifyDataSetChanged()
    }

    fun updateAlbums(model: ArtistPlaylistModel) {
        try {
            // The safe calls set albums to null here instead of throwing when any link in the
            // chain is missing.
            albums = model.results?.topAlbums?.albums
            notifyDataSetChanged()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun getItemCount(): Int {

        val adManager =PermissionRequester.PermissionType.getNativeAdsManager()
        if (adInterval != 0 && adManager != null && adManager.isLoaded && SubscriptionGate.isRestricted(
                context,AppConstants.MediaType2.Song)) {
        val originalSize = albums!!.size
        // Example: 10 albums with interval 5 gives (10/5 + 10)/5 = 12/5 = 2 ad rows, for a total
        // of 12. That matches ads at positions 4 and 9.
        val extraRows = (originalSize / adInterval + originalSize) / adInterval
        return extraRows + originalSize
        }
        return albums!!.size
    }

    override fun getItemViewType(pos: Int): Int {
        // pos2 is the 1-based position; a row is an ad slot when pos2 is a multiple of adInterval,
        // which for 5 means positions 4, 9, 14 and so on.
        val pos2 = pos + 1
        if (adInterval == 0 || pos2 <= 0 || pos2 % adInterval != 0) {
            return albumViewType
        }
        val adManager = PermissionRequester.PermissionType.getNativeAdsManager()
        if (adManager == null || !adManager.isLoaded || !SubscriptionGate.isRestricted(
                context,AppConstants.MediaType2.Song)) return albumViewType

       return adViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This lookup runs for ad rows as well, using the adjusted index.
        currentAlbum=albums!![adjustPosition(position)]
        if (holder is AlbumViewHolder) {
            val song = currentAlbum!!
            val artistName = if (song.artists != null) song.artists else ""
            holder.artistView.text = artistName
            holder.titleView.text = song.albumName
            // adapterPosition is read when the click happens, so a holder that has moved since
            // binding still reports its current album index.
            holder.container.setOnClickListener {callback.onContentPlay(adjustPosition(holder.adapterPosition),
                AppConstants.ContentType.Album)
            }
            val imageUrl = if (song.artworkWeb != null) song.artworkWeb else ""
            if (imageUrl!!.isNotEmpty())
                AppUtils.loadImage(context, imageUrl, holder.artImage)
            // The download and options listeners pass ContentType.Playlist, while the container
            // click passes Album.
            holder.downloadButton.setOnClickListener { view ->
                YoYo.with(Techniques.Bounce).duration(200).playOn(holder.downloadButton)
                callback.onContentDownload(adjustPosition(holder.adapterPosition),AppConstants.ContentType.Playlist)
            }
            // Both buttons are hidden after their listeners are attached.
            holder.downloadButton.visibility=View.GONE
            holder.optionsButton.visibility=View.GONE
            holder.optionsButton.setOnClickListener { view->
                YoYo.with(Techniques.Bounce).duration(200).playOn(holder.optionsButton)
                callback.onContentOptions(adjustPosition(holder.adapterPosition),AppConstants.ContentType.Playlist)
            }
        } else {
            val adHolder = holder as NativeAdViewHolder
            // Cleared first so that a recycled holder does not keep the previous ad's AdChoices
            // icon.
            adHolder.adChoicesContainer.removeAllViews()
            val adCount=nativeAds?.size?:0
            // Example: position 9 with interval 5 gives index 1, the second ad slot.
            val adIndex=position/adInterval
            val ad=if(adCount>adIndex){
                nativeAds!![adIndex]
            }else{
                // An invalidated ad is still returned for this bind but is not cached, so the next
                // bind of this slot fetches again.
                val nativeAd=adsManager?.nextNativeAd()
                if((nativeAd!=null) && !nativeAd.isAdInvalidated){
                    nativeAds?.add(nativeAd)
                }
                nativeAd
            }

            ad?.let {
                adHolder.titleView.setText(ad.getAdvertiserName())
                adHolder.bodyView.setText(ad.getAdBodyText())
                adHolder.socialContextView.setText(ad.getAdSocialContext())
                adHolder.sponsoredLabel.setText("Sponsored")
                adHolder.ctaButton.setText(ad.getAdCallToAction())
                adHolder.ctaButton.visibility = if (ad.hasCallToAction()) View.VISIBLE else View.INVISIBLE
                // The cast requires the root of layout_fbnativead_list to be a NativeAdLayout.
                val adChoicesView = AdOptionsView(context, ad, (adHolder.itemView as NativeAdLayout))
                adChoicesView.setSingleIcon(true)
                adChoicesView.setIconColor(Color.WHITE)
                adChoicesView.setIconSizeDp(8)
                adHolder.adChoicesContainer.removeAllViews()
                adHolder.adChoicesContainer.addView(adChoicesView, 0)
                val clickableViews = ArrayList<View>()
                clickableViews.add(adHolder.iconView)
                clickableViews.add(adHolder.mediaView)
                clickableViews.add(adHolder.ctaButton)
                // Only the icon, media and call-to-action views are registered as clickable;
                // adView is passed in as the ad's container.
                ad.registerViewForInteraction(adHolder.adView, adHolder.mediaView, adHolder.iconView, clickableViews)
            }

        }
    }

    /**
     * Any viewType other than albumViewType gets the native ad layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == albumViewType) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_album_item, parent, false)
            currentView = v
            viewHolder = AlbumViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_fbnativead_list, parent, false)
            currentView = v
            viewHolder = NativeAdViewHolder(v)
        }
        return viewHolder
    }


    /**
     * Child views are looked up once per holder, when it is created.
     */
    inner class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.art_playlistitem_title)
        val artistView = itemView.findViewById<TextView>(R.id.art_playlistitem_artist)
        val downloadButton = itemView.findViewById<ImageView>(R.id.iv_playlistitem_download)
        val optionsButton = itemView.findViewById<ImageView>(R.id.iv_playlistitem_options)
        val artImage = itemView.findViewById<ImageView>(R.id.iv_albumitem_art)
        val container = itemView.findViewById<MaterialRippleLayout>(R.id.mrl_container_playlistitem)
    }


    // View holder for a native ad row.
    inner class NativeAdViewHolder(nativeAdLayout: View) : RecyclerView.ViewHolder(nativeAdLayout) {
        /**
         * The inflated root, which registerViewForInteraction receives as the ad view.
         */
        val adView: View
        val mediaView: MediaView
        val iconView: MediaView
        val titleView: TextView
        val bodyView: TextView
        val socialContextView: TextView
        val sponsoredLabel: TextView
        val ctaButton: Button
        val adChoicesContainer: LinearLayout

        init {
            adView = nativeAdLayout
            mediaView = adView.findViewById(R.id.native_ad_media)
            iconView = adView.findViewById(R.id.native_ad_icon)
            titleView = adView.findViewById(R.id.native_ad_title)
            bodyView = adView.findViewById(R.id.native_ad_body)
            socialContextView = adView.findViewById(R.id.native_ad_social_context)
            sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label)
            ctaButton = adView.findViewById(R.id.native_ad_call_to_action)
            adChoicesContainer = adView.findViewById(R.id.ad_choices_container)
        }
    }

}
