/*
 * Binds one home-screen section, a HomeModel.Result, to a RecyclerView. It picks a single card
 * layout for all items from the given AppConstants.CardType and, when showAds is on, puts a
 * Facebook native ad after every adInterval - 1 items. Once ads are in, adapter positions and data
 * indices differ, so every bind, click and dialog callback reads data through adjustPosition; that
 * mapping depends on the same adInterval and ads-manager state that getItemCount and
 * getItemViewType use. Tapping a card calls openSection, which either shows a fragment or starts
 * music in the DashboardActivity that the context must be. Movie cards add a deep-link share
 * button and a watch-now button whose listeners check purchase and playing time, ask through
 * DialogHelper, then start playback with a KaraokeDataContractor.
 */
package bravira.smoothcreation.com.bravira.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.balysv.materialripple.MaterialRippleLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdsManager
import bravira.smoothcreation.com.bravira.Application
import bravira.smoothcreation.com.bravira.Custom.PermissionRequester
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.ShareLinkCallback
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.fragments.MovieDetailFragment
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppConstants.IntentKeys
import bravira.smoothcreation.com.bravira.helpers.AdConfigKeys
import bravira.smoothcreation.com.bravira.helpers.AppTools.instance as AppUtils
import bravira.smoothcreation.com.bravira.helpers.DeepLinkHandler
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.model.HomeModel
import bravira.smoothcreation.com.bravira.model.KaraokeDataContractor
import bravira.smoothcreation.com.bravira.model.MusicDataContractor

/**
 * result must be non-null at construction, since data is read from it with !!. context must be a
 * DashboardActivity for any click to work, because it is cast without a check, and its
 * applicationContext must be this app's Application.
 */
class HomeAdapter3(private val context: Context, private val result: HomeModel.Result?, private val layoutStyle: AppConstants.CardType?, private val showAds: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set to the datum of each data card as it binds; nothing shown here reads it back.
     */
    private var selectedDatum: HomeModel.Datum? = null
    /**
     * Ads take every adInterval-th position. The 5 is replaced in init by the configured value,
     * and 0 turns ads off in counting, mapping and view types alike.
     */
    private var adInterval = 5
    /**
     * Items of the section, read once from result; every index into it must come from
     * adjustPosition, never straight from an adapter position.
     */
    private var data: List<HomeModel.Datum>? = result!!.data
    /**
     * Null until setAdsManager runs or getItemViewType adopts the shared manager from
     * PermissionRequester.PermissionType. getItemCount adds ad slots as soon as it is set, while
     * adjustPosition skips them only once it is loaded.
     */
    private var adsManager: NativeAdsManager? = null
    /**
     * Ads already shown, indexed by ad slot number (position / adInterval), so a slot that rebinds
     * after scrolling gets the same ad back instead of a fresh one.
     */
    private val adList = mutableListOf<NativeAd>()
    /**
     * View type codes: 1 and 3 both make a NativeAdViewHolder, 1 with the large layout for
     * BigSquare and 3 always with the small one; 0 is a data card whose holder class follows
     * layoutStyle.
     */
    private var adViewType = 1
    private var adViewTypeAlt = 3
    private var defaultViewType = 0

    init {
        // The configured value is a Long narrowed with toInt; a 0 here makes every later ad check
        // fall back to plain data positions.
        this.adInterval = (context.applicationContext as Application).config().getLong(AdConfigKeys.getFbAdsBeltIntervalKey()).toInt()
    }

    /**
     * Opens the item at an adapter position. When AppUtils yields a fragment for the section type,
     * it is shown on the dashboard, with id, section type and name as arguments unless it is a
     * MovieDetailFragment, which gets none here. When no fragment comes back, the whole section
     * becomes a play queue that starts at the tapped item. A null result, sectionType or datum
     * throws through !!.
     */
    private fun openSection(position: Int, result: HomeModel.Result?) {
        val pos = adjustPosition(position)
        val datum = result?.data?.get(pos)
        val sectionType = result?.sectionType!!
        val eSectionType = AppUtils.getSectionType(sectionType)
        val id = AppUtils.getSectionId(eSectionType, datum!!)
        val fragment = AppUtils.createSectionFragment(context, sectionType, datum)
        if (fragment != null) {
            if (fragment !is MovieDetailFragment) {
                val bundle = Bundle()
                bundle.putInt(IntentKeys.getKeyId(), id)
                bundle.putString(IntentKeys.getKeySectionType(), sectionType)
                bundle.putString(IntentKeys.getKeyName(), datum.name)
                fragment.arguments = bundle
            }
            (context as DashboardActivity).showFragment(fragment, true)
        } else {
            val contractor = MusicDataContractor()
            val songs = ArrayList<MusicDataContractor.SongContractor>()
            // Every item of the section goes into the queue, not only the tapped one. Null text
            // fields become empty strings and null ids become 0, so a broken entry still fills its
            // queue slot.
            for (i in 0 until result?.data!!.size) {
                val d = this.result?.data?.get(i)
                songs.add(contractor.SongContractor(d?.name ?: "", d?.artist ?: "", d?.albumName ?: "", d?.songId?.toInt() ?: 0, d?.albumId?.toInt() ?: 0, d?.streamReg
                        ?: "", d?.streamHd ?: "", d?.streamLow ?: "", d?.artWorkLarge ?: "", d?.artwork ?: "", IntentKeys.getSongSource(), false, d?.download_reg
                        ?: "", d?.download_hd ?: "", d?.lyrics ?: ""));
            }
            // currentPosition is the data index, not the adapter position, so ad slots before the
            // card never shift which song starts.
            contractor.currentPosition = pos
            contractor.id = id
            contractor.songContractors = songs
            (context as DashboardActivity).playMusic(contractor)
        }
    }


    /**
     * Asks the dashboard's deep-link helper for a share link for content of kind s with the given
     * id. When the link arrives through the callback, it opens the system share chooser with the
     * link as plain text. Null title or artwork are passed as empty strings.
     * DashboardActivity.deepLinkHelper must be a DeepLinkHandler or the cast throws.
     */
    private fun shareLink(s: String, id: Int, title: String?, artWork: String?) {
        (DashboardActivity.deepLinkHelper as DeepLinkHandler).createShareLink(s, id, title ?: "", artWork
                ?: "", object : ShareLinkCallback {
            // The chooser opens only from here, after the helper has produced the link; context
            // must be able to start activities.
            override fun onLinkCreated(link: Uri) {
                val intent = Intent();
                intent.action = Intent.ACTION_SEND;
                intent.putExtra(Intent.EXTRA_TEXT, link.toString());
                intent.setType("text/plain");
                context.startActivity(Intent.createChooser(intent, "Share using?"));
            }

        });
    }

    private fun loadImage(url: String?, view: ImageView) {
        // RESOURCE caches the decoded, transformed image rather than the downloaded source. The
        // placeholder shows until the load finishes, and in place of a null URL.
        Glide.with(context).load(url).apply(RequestOptions.placeholderOf(R.drawable.daamiplaceholder)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)).into(view)
    }

    // Maps an adapter position to a data index, skipping the ad slots.
    fun adjustPosition(position: Int): Int {
        // With ads off, or an interval of 0, positions are data indices; the second check also
        // keeps the division below from dividing by zero.
        if (!showAds) return position
        if (adInterval == 0) return position
        var p = position
        // With interval 5 and a loaded manager, ads sit at 4, 9, 14. Position 3 maps to 3, 5 to 5
        // - 1 = 4, 8 to 7 and 10 to 10 - 2 = 8, so data runs on without gaps. Ad positions 4 and 9
        // also map to 4 and 8, so only data cards should use this.
        if (adsManager != null && adsManager!!.isLoaded) {
            p -= position / adInterval
        }
        return p

    }

    /**
     * Supplies the ad source and rebinds everything, because item count, view types and position
     * mapping all change once ads can appear.
     */
    fun setAdsManager(adsManager: NativeAdsManager) {
        this.adsManager = adsManager
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Adds one slot per full group of adInterval items. With 12 items and interval 5 that is
        // 12 + 12 / 5 = 14 positions, ads at 4 and 9, and position 13 maps to item 11. The count
        // grows as soon as adsManager is non-null, loaded or not.
        return if (!showAds) data!!.size else (if (adsManager == null || adInterval == 0) data!!.size else data!!.size + data!!.size / adInterval)
    }

    /**
     * Returns adViewType where position + 1 is a multiple of adInterval (positions 4, 9, 14 for
     * interval 5). This holds only when ads are on, the style is not MiniRect and the shared
     * manager is loaded; every other case is defaultViewType. layoutStyle is read with !! first,
     * so a null style throws here.
     */
    override fun getItemViewType(position: Int): Int {
        val pos = position + 1
        if (layoutStyle!! == AppConstants.CardType.MiniRect || adInterval == 0 || pos <= 0 || pos % adInterval != 0 || showAds == false) return defaultViewType
        return if (PermissionRequester.PermissionType.getAdsManager() == null || PermissionRequester.PermissionType.getAdsManager()?.isLoaded != true) defaultViewType else {
            // Adopts the shared manager as a side effect, so later binds draw ads from it and
            // adjustPosition starts skipping slots.
            adsManager = PermissionRequester.PermissionType.getAdsManager()
            adViewType
        }
    }

    /**
     * Binds either an ad slot or a data card. Ad holders are recognised by view type, data holders
     * by their class, which onCreateViewHolder chose from layoutStyle.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if ((holder.itemViewType == adViewType || holder.itemViewType == adViewTypeAlt)) {
            val adCount = adList.size
            // Slot number is position / adInterval: with interval 5, position 4 is slot 0 and 9 is
            // slot 1. A cached ad is reused. Otherwise the manager's next ad is taken and shown,
            // and kept for later only if it is not invalidated.
            val ad = if (adCount > position / adInterval) {
                adList[position / adInterval]
            } else {
                val ad = adsManager?.nextNativeAd()
                if (ad != null && !ad.isAdInvalidated) {
                    adList.add(ad)
                }
                ad
            }

            holder as NativeAdViewHolder

            // Cleared before the null check so a recycled holder never keeps the options icon of
            // an earlier ad.
            holder.adChoicesContainer.removeAllViews()
            if (ad == null) return
            holder.titleText.text = ad.advertiserName
            holder.bodyText.text = ad.adBodyText
            holder.socialText.text = ad.adSocialContext
            // The label is a fixed string, not read from the ad.
            holder.sponsoredLabel.text = "Sponsored"

            holder.callToAction.text = ad.adCallToAction
            // INVISIBLE rather than GONE keeps the button's space, so ad cards keep one size with
            // or without a call to action.
            holder.callToAction.visibility = if (ad.hasCallToAction()) View.VISIBLE else View.INVISIBLE

            // Create native UI using the ad metadata.
            val adOptionsView = AdOptionsView(context, ad, holder.nativeAdView as NativeAdLayout)
            // AdOptionsView needs the ad's NativeAdLayout, so the root of both ad layouts must be
            // one; the cast above throws otherwise.
            adOptionsView.setSingleIcon(true)
            adOptionsView.setIconColor(Color.WHITE)
            adOptionsView.setIconSizeDp(8)
            holder.adChoicesContainer.removeAllViews()
            holder.adChoicesContainer.addView(adOptionsView, 0)

            // Register the icon, media and CTA views to listen for clicks.
            val clickableViews = ArrayList<View>()
            clickableViews.add(holder.iconView)
            clickableViews.add(holder.mediaView)
            clickableViews.add(holder.callToAction)
            // Only the icon, media and call-to-action views are registered as clickable; title and
            // body text are shown but do not open the ad.
            ad.registerViewForInteraction(holder.nativeAdView, holder.mediaView, holder.iconView, clickableViews)


        } else {
            // Every data card indexes data through adjustPosition so ad slots before it do not
            // shift which item it shows.
            val datum = data!![adjustPosition(position)]
            selectedDatum = datum

            if (holder is RectangleViewHolder) {
                holder.artist.visibility = View.GONE
                holder.title.text = datum.name
                // Loads artworkWeb, and only when artWorkLarge is set.
                if (datum?.artWorkLarge != null) {
                    loadImage(datum.artworkWeb, holder.albumArt)

                }

                // Case-insensitive, and false when sectionType is null, so the play icon shows
                // only for track sections and is hidden again on recycled holders.
                if (result?.sectionType.equals("track", true)) {
                    holder.playButton.visibility = View.VISIBLE
                } else {
                    holder.playButton.visibility = View.GONE
                }
                holder.exclusiveBadge.visibility = View.GONE
                // The click captures the adapter position at bind time; openSection maps it to a
                // data index when tapped.
                holder.rippleLayout.setOnClickListener { openSection(position, result) }
            } else if (holder is CircleViewHolder) {
                // Circle cards show only the name and image; they have no play icon or exclusive
                // badge.
                holder.title.text = datum.name
                // Circle images are center-cropped to fill the round frame; a null URL shows the
                // placeholder.
                Glide.with(context).load(datum.artworkWeb).apply(RequestOptions().placeholder(R.drawable.daamiplaceholder)).apply(RequestOptions.centerCropTransform()).into(holder.image)
                holder.container.setOnClickListener { openSection(position, result) }
            } else if (holder is MovieCardViewHolder) {
                holder.title.text = datum.title
                // Price text is built from datum.price as it stands, so a null price appears as
                // the text null.
                holder.price.text = "Npr: ${datum.price}"
                holder.description.text = datum.intro
                holder.time.text = datum.duration
                holder.hallTitle.text = datum.hallName
                Glide.with(context).load(datum.artworkWeb).into(holder.image)
                holder.cardContainer.setOnClickListener { openSection(position, result) }
                // Reset to visible first because holders are recycled; a card without a hall name
                // then hides it.
                holder.hallContainer.visibility = View.VISIBLE
                if (datum.hallName.isNullOrEmpty()) {
                    holder.hallContainer.visibility = View.GONE
                }
                holder.shareButton.setOnClickListener {
                    YoYo.with(Techniques.Bounce).playOn(holder.shareButton)
                    // Reads the item again at click time instead of using the bound datum. A
                    // missing movieId becomes id 0 and a missing title or artwork an empty string.
                    val datum = data!![adjustPosition(position)]
                    shareLink(IntentKeys.getMovieLinkType(), datum?.movieId?.toInt() ?: 0, datum?.title
                            ?: "", datum?.artwork ?: "");
                }
                // Watch-now on these cards goes through MovieClickListener, which does nothing for
                // a purchased movie with no playing time.
                holder.watchNowContainer.setOnClickListener(MovieClickListener(this, position))
            } else if (holder is MovieExpiryViewHolder) {
                holder.title.text = datum?.title
                holder.price.text = "Npr: ${datum?.price}"
                holder.description.text = datum?.intro
                holder.time.text = datum?.duration
                Glide.with(context).load(datum?.artworkWeb).into(holder.image)
                holder.cardContainer.setOnClickListener { openSection(position, result) }

                holder.shareButton.setOnClickListener {
                    val datum = data!![adjustPosition(position)]
                    YoYo.with(Techniques.Bounce).playOn(holder.shareButton)
                    shareLink(IntentKeys.getMovieLinkType(), datum?.movieId?.toInt() ?: 0, datum?.title
                            ?: "", datum?.artwork ?: "");
                }

                holder.expiryContainer.visibility = View.VISIBLE

                // Expiry text is written only while AppUtils.isExpired says the item has not
                // expired; a missing expiryTime is passed as 0.
                if (!AppUtils.isExpired(datum?.expiryTime?.toLong() ?: 0L)) holder.expiryText.text = AppUtils.formatDate(datum?.expiryTime?.toLong()
                        ?: 0L)
                // Unlike Card_Movie cards, these use PlaybackClickListener, which starts a
                // purchased movie with no playing time straight away.
                holder.watchNowContainer.setOnClickListener(PlaybackClickListener(this, position))
            } else if (holder is EmptyViewHolder) {
                // The fallback holder for null or unlisted styles has nothing to bind.
                return
            } else if (holder is MiniRectViewHolder) {
                // Any exception while binding, including the !! on a null artworkWeb, is printed
                // and stops the rest of this card; the click listener is already set by then.
                try {
                    holder.title.text = datum.name
                    holder.artist.visibility = View.GONE
                    holder.rippleLayout.setOnClickListener { openSection(position, result) }
                    if (datum!!.artWorkLarge != null) {
                        loadImage(datum?.artworkWeb!!, holder.albumArt)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (holder is SquareViewHolder) {
                holder.title.text = datum.name

                holder.artist.visibility = View.GONE

                // Square cards always load the image, with no artWorkLarge check.
                loadImage(datum?.artworkWeb, holder.albumArt)

                if (result?.sectionType.equals("track", true)) {
                    holder.playButton.visibility = View.VISIBLE
                } else {
                    holder.playButton.visibility = View.GONE
                }
                // Only an isExclusive of exactly 1 shows the badge; any other value hides it,
                // which also clears it on a recycled holder.
                if (datum!!.isExclusive == 1) {
                    holder.exclusiveBadge.visibility = View.VISIBLE
                } else {
                    holder.exclusiveBadge.visibility = View.GONE
                }
                holder.rippleLayout.setOnClickListener { openSection(position, result) }
            }
        }

    }

    /**
     * Ad view types get the ad layouts. Every other type becomes a holder whose class and layout
     * depend only on layoutStyle, so one adapter instance makes one kind of data card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == adViewType) {
            val nativeAdLayout =
                    if (layoutStyle == AppConstants.CardType.BigSquare) LayoutInflater.from(parent.context).inflate(R.layout.native_ad_unit_large, parent, false) else LayoutInflater.from(parent.context).inflate(R.layout.native_ad_unit, parent, false)
            return NativeAdViewHolder(nativeAdLayout)
        } else if (viewType == adViewTypeAlt) {
            val nativeAdLayout = LayoutInflater.from(parent.context).inflate(R.layout.native_ad_unit, parent, false)
            return NativeAdViewHolder(nativeAdLayout)
        }
        val holder: RecyclerView.ViewHolder
        // A null or unlisted style falls to else and gets EmptyViewHolder. Card_Movie and
        // Card_Movie_Continue inflate the same layout but bind through different holders and click
        // listeners.
        when (layoutStyle) {
            AppConstants.CardType.Square -> {
                holder = SquareViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_contentdata_s, parent, false))
            }
            AppConstants.CardType.BigRectangle -> {
                holder = RectangleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_contentdata_br, parent, false))
            }
            AppConstants.CardType.Rectangle -> {
                holder = RectangleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_contentdata_r, parent, false))
            }

            AppConstants.CardType.BigSquare -> holder = SquareViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_contendata_bsc, parent, false))
            AppConstants.CardType.CurveSquare -> {
                holder = SquareViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_contentdata_sc, parent, false))
            }
            AppConstants.CardType.Circle -> {
                holder = CircleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_content_data_circle, parent, false))
            }
            AppConstants.CardType.BigCircle -> {
                holder = CircleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_contentdata_bigcircle, parent, false))
            }
            AppConstants.CardType.CurveRectangle -> {
                holder = RectangleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_contentdata_cr, parent, false))
            }
            AppConstants.CardType.Card_Movie -> {
                holder = MovieCardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_movie_card, parent, false))

            }

            AppConstants.CardType.Card_Movie_Continue -> {
                holder = MovieExpiryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_movie_card, parent, false))
            }
            AppConstants.CardType.MiniRect -> {
                holder = MiniRectViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_contentdata_mr, parent, false))
            }
            else -> {
                holder = EmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_empty_container, parent, false))
            }
        }
        return holder
    }


    /**
     * Holds the empty container used when the style has no card; onBindViewHolder returns at once
     * for it.
     */
    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Views of a Card_Movie card, including the hall name row and share button;
     * MovieExpiryViewHolder reads the same layout but takes the expiry views instead.
     */
    inner class MovieCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.iv_movie_card)
        val title: TextView = itemView.findViewById(R.id.tv_moviecard_title)
        val description: TextView = itemView.findViewById(R.id.tv_moviecard_description)
        val price: TextView = itemView.findViewById(R.id.tv_moviecard_price)
        val time: TextView = itemView.findViewById(R.id.tv_moviecard_time)
        val watchNowContainer: LinearLayout = itemView.findViewById(R.id.container_movie_watch_now)
        val cardContainer: LinearLayout = itemView.findViewById(R.id.container_movie_card)

        init {
            // Looked up only to fail fast when the layout lacks it.
            val watchNowText: TextView = itemView.findViewById(R.id.tv_moviecard_watchnow)
        }

        /**
         * Declared after the init block, so these lookups run after the watch-now check, since
         * property initializers and init blocks run in source order.
         */
        val hallContainer: LinearLayout = itemView.findViewById(R.id.container_hall_title)
        val hallTitle: TextView = itemView.findViewById(R.id.tv_hallitem_cattitle)
        val shareButton: ImageView = itemView.findViewById(R.id.iv_movie_share)
    }

    /**
     * Views of a Circle or BigCircle card; container takes the click.
     */
    inner class CircleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.iv_circularcontentview_image)
        val title: TextView = itemView.findViewById(R.id.tv_circularcontentview_title)
        val container: LinearLayout = itemView.findViewById(R.id.container_circularview)
    }

    inner class MovieExpiryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.iv_movie_card)
        val title: TextView = itemView.findViewById(R.id.tv_moviecard_title)
        val description: TextView = itemView.findViewById(R.id.tv_moviecard_description)
        val price: TextView = itemView.findViewById(R.id.tv_moviecard_price)
        val time: TextView = itemView.findViewById(R.id.tv_moviecard_time)
        val watchNowContainer: LinearLayout = itemView.findViewById(R.id.container_movie_watch_now)
        val cardContainer: LinearLayout = itemView.findViewById(R.id.container_movie_card)

        init {
            // Looked up only to fail fast when the layout lacks it.
            val watchNowText: TextView = itemView.findViewById(R.id.tv_moviecard_watchnow)
        }

        /**
         * Looked up in the same layout as MovieCardViewHolder; onBindViewHolder shows this
         * container on every bind.
         */
        val expiryContainer: LinearLayout = itemView.findViewById(R.id.container_expiry_time)
        val expiryText: TextView = itemView.findViewById(R.id.tv_moviecard_expiry)
        val shareButton: ImageView = itemView.findViewById(R.id.iv_movie_share)
    }

    /**
     * Views of a MiniRect card; the artist view is always hidden when bound.
     */
    inner class MiniRectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val albumArt: ImageView = itemView.findViewById(R.id.ivAlbumArt_contentdata_mr)
        val title: TextView = itemView.findViewById(R.id.tvtitle_contentdata_mr)
        val artist: TextView = itemView.findViewById(R.id.tvartist_contentdata_mr)
        val rippleLayout: MaterialRippleLayout = itemView.findViewById(R.id.mrl_contentdata_mr)
    }

    /**
     * Views of Square, BigSquare and CurveSquare cards, each from its own layout with the same
     * ids.
     */
    inner class SquareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val albumArt: ImageView = itemView.findViewById(R.id.ivAlbumArt_contentdata_s)
        val title: TextView = itemView.findViewById(R.id.tvtitle_contentdata_s)
        val artist: TextView = itemView.findViewById(R.id.tvartist_contentdata_s)
        val rippleLayout: MaterialRippleLayout = itemView.findViewById(R.id.mrl_contentdata_s)
        /**
         * ivplay_content is the same id in the square and rectangle layouts.
         */
        val playButton: ImageView = itemView.findViewById(R.id.ivplay_content)
        val exclusiveBadge: TextView = itemView.findViewById(R.id.container_exclusive_s)
    }

    /**
     * Views of Rectangle, BigRectangle and CurveRectangle cards, each from its own layout with the
     * same ids.
     */
    inner class RectangleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val albumArt: ImageView = itemView.findViewById(R.id.ivAlbumArt_contentdata_r)
        val title: TextView = itemView.findViewById(R.id.tvtitle_contentdata_r)
        val artist: TextView = itemView.findViewById(R.id.tvartist_contentdata_r)
        val rippleLayout: MaterialRippleLayout = itemView.findViewById(R.id.mrl_contentdata_r)
        val playButton: ImageView = itemView.findViewById(R.id.ivplay_content)
        val exclusiveBadge: TextView = itemView.findViewById(R.id.container_exclusive_r)
    }


    /**
     * Watch-now handler for Card_Movie cards. It keeps the adapter and the bind-time position, and
     * reads the item again on each click. Purchased with playing time: asks whether to continue.
     * Not purchased: offers to open the item through openSection. Purchased with no playing time:
     * does nothing.
     */
    class MovieClickListener(private val adapter: HomeAdapter3, private val position: Int) : View.OnClickListener {
        override fun onClick(view: View?) {
            val datum = adapter.data!![adapter.adjustPosition(position)]
            // A missing purchaseTime or playingTime counts as 0, so it takes the not-purchased or
            // no-progress path.
            if (datum?.purchaseTime?.toLong() ?: 0 > 0) {
                if (datum?.playingTime?.toLong() ?: 0 > 0) {
                    DialogHelper.showCancelableConfirmDialog(adapter.context, "Continue Playback?", "Continue playback from where you left last time?", "Continue", "Start From Begining", true, MovieContinueCallback(this))
                }
            } else {
                DialogHelper.showCancelableConfirmDialog(adapter.context, "Movie not purchased", "You need to purchase this move in order to watch", "Goto movie details", "cancel", false, MovieDetailsCallback(this))
            }


        }

        /**
         * Answers for a resumable movie. Both start a one-item KaraokeDataContractor at index 0 as
         * a Movie; only the positive answer sets continuePlayBack, the negative one leaves it at
         * its default.
         */
        class MovieContinueCallback(private val clickListener: MovieClickListener) : DialogHelper.DialogCallback {

            override fun onPositive() {
                val data = arrayListOf<HomeModel.Datum>()
                // Reads the item through adjustPosition again, at the time of the answer, from the
                // listener's stored position.
                val datum = clickListener.adapter.data!![clickListener.adapter.adjustPosition(clickListener.position)]
                data.add(datum)
                val contractor = KaraokeDataContractor(0, data, false, AppConstants.ContentType4.Movie)
                contractor.continuePlayBack = true
                (clickListener.adapter.context as DashboardActivity).playKaraoke(contractor)
            }

            override fun onNegative() {
                val data = arrayListOf<HomeModel.Datum>()
                val datum = clickListener.adapter.data!![clickListener.adapter.adjustPosition(clickListener.position)]
                data.add(datum)
                val contractor = KaraokeDataContractor(0, data, false, AppConstants.ContentType4.Movie)
                (clickListener.adapter.context as DashboardActivity).playKaraoke(contractor)
            }
        }

        /**
         * Positive opens the item's section the same way a card tap would; negative does nothing
         * here.
         */
        class MovieDetailsCallback(private val clickListener: MovieClickListener) : DialogHelper.DialogCallback {

            override fun onPositive() {
                clickListener.adapter.openSection(clickListener.position, clickListener.adapter.result)
            }

            override fun onNegative() {

            }
        }
    }

    /**
     * Watch-now handler for Card_Movie_Continue cards. It makes the same checks as
     * MovieClickListener, but a purchased movie with no playing time starts at once and returns.
     * The other two cases pick texts and a callback, then share one dialog call.
     */
    class PlaybackClickListener(private val adapter: HomeAdapter3, private val position: Int) : View.OnClickListener {
        override fun onClick(view: View?) {
            val datum = adapter.data!![adapter.adjustPosition(position)]
            var message: String = ""
            var title: String = ""
            var pText: String = ""
            var nText: String = ""
            // Declared without a value; Kotlin accepts it because each branch that reaches the
            // dialog assigns it and the remaining branch returns first.
            val cal: DialogHelper.DialogCallback



            if (datum?.purchaseTime?.toLong() ?: 0 > 0) {
                if (datum?.playingTime?.toLong() ?: 0 > 0) {
                    title = "Continue Playback?"
                    message = "Continue playback from where you left last time?"
                    pText = "Continue"
                    nText = "Start From Begining"
                    cal = PlaybackContinueCallback(this)
                } else {
                    val data = arrayListOf<HomeModel.Datum>()
                    // Only reached with purchaseTime above 0, which needs a non-null datum, so the
                    // !! holds here.
                    data.add(datum!!)
                    val contractor =KaraokeDataContractor(0, data, false, AppConstants.ContentType4.Movie)
                    (adapter.context as DashboardActivity).playKaraoke(contractor)
                    return
                }
            } else {
                title = "Movie not purchased"
                message = "You need to purchase this move in order to watch"
                pText = "Goto movie details"
                nText = "cancel"
                cal = PlaybackDetailsCallback(this)
            }

            DialogHelper.showCancelableConfirmDialog(adapter.context, title, message, pText, nText, false, cal)
        }

        /**
         * Same pair as MovieContinueCallback: both play the single item as a Movie from index 0,
         * and only the positive answer sets continuePlayBack.
         */
        class PlaybackContinueCallback(private val clickListener: PlaybackClickListener) : DialogHelper.DialogCallback {

            override fun onPositive() {
                val data = arrayListOf<HomeModel.Datum>()
                val datum = clickListener.adapter.data!![clickListener.adapter.adjustPosition(clickListener.position)]
                data.add(datum)
                val contractor = KaraokeDataContractor(0, data, false, AppConstants.ContentType4.Movie)
                contractor.continuePlayBack = true
                (clickListener.adapter.context as DashboardActivity).playKaraoke(contractor)
            }

            override fun onNegative() {
                val data = arrayListOf<HomeModel.Datum>()
                val datum = clickListener.adapter.data!![clickListener.adapter.adjustPosition(clickListener.position)]
                data.add(datum)
                val contractor = KaraokeDataContractor(0, data, false, AppConstants.ContentType4.Movie)
                (clickListener.adapter.context as DashboardActivity).playKaraoke(contractor)
            }
        }

        /**
         * Positive opens the item's section through openSection; negative does nothing here.
         */
        class PlaybackDetailsCallback(private val clickListener: PlaybackClickListener) : DialogHelper.DialogCallback {

            override fun onPositive() {
                clickListener.adapter.openSection(clickListener.position, clickListener.adapter.result)
            }

            override fun onNegative() {

            }
        }
    }


    /**
     * Holds one native ad card. nativeAdView is the inflated root, which onBindViewHolder casts to
     * NativeAdLayout for the AdOptionsView.
     */
    inner class NativeAdViewHolder(val nativeAdView: View) : RecyclerView.ViewHolder(nativeAdView) {
        init {
            // Looked up only to fail fast when the layout lacks it.
            val adLayoutBelt: NativeAdLayout = nativeAdView.findViewById(R.id.native_ad_layout_belt)
        }

        /**
         * Media and icon are both MediaView and are passed as such to registerViewForInteraction.
         */
        val mediaView: MediaView = nativeAdView.findViewById(R.id.native_ad_media)
        val iconView: MediaView = nativeAdView.findViewById(R.id.native_ad_icon)
        val titleText: TextView = nativeAdView.findViewById(R.id.native_ad_title)
        val bodyText: TextView = nativeAdView.findViewById(R.id.native_ad_body)
        val socialText: TextView = nativeAdView.findViewById(R.id.native_ad_social_context)
        val sponsoredLabel: TextView = nativeAdView.findViewById(R.id.native_ad_sponsored_label)
        val callToAction: Button = nativeAdView.findViewById(R.id.native_ad_call_to_action)
        /**
         * Emptied on every bind before the AdOptionsView is added, so it holds at most the current
         * ad's icon.
         */
        val adChoicesContainer: LinearLayout = nativeAdView.findViewById(R.id.ad_choices_container)
    }

    /**
     * Only calls the base implementation.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

    }

}
