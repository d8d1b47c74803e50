/*
 * Shows a list of RadioModel.Datum items as tappable artwork images in a RecyclerView, with every
 * row using the ad layout and AdViewHolder. setItems replaces the list and forces a full rebind.
 * Tapping an image reads that item's link. If the link contains a fixed dynamic-link prefix, it is
 * resolved through Firebase Dynamic Links and the result is handed to the hosting
 * DashboardActivity as a deep link. Otherwise the link is opened in WebViewActivity as a link
 * page. The context must be a DashboardActivity for the dynamic-link path, because that path casts
 * it.
 */
package bravira.smoothcreation.com.bravira.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.activity.WebViewActivity
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.model.RadioModel

class RadioAdapter(private val context: Context, private var items: List<RadioModel.Datum>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adImage: ImageView? = view.findViewById(R.id.iv_ad_view)
    }


    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(items: List<RadioModel.Datum>) {
        this.items = items
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, d: Int) {
        var catItem = items[d]
        // The cast holds because onCreateViewHolder only creates AdViewHolder instances.
        holder as AdViewHolder
        Glide.with(context)
            .load(catItem.artwork)
            .into(holder.adImage!!)

        holder.adImage!!.setOnClickListener {
            // The item is read again from the current list when the tap happens, using the
            // position captured at bind time.
            catItem = items[d]
            // A null link becomes an empty string. That fails the prefix check, so the web view
            // opens with an empty URL.
            val link = catItem.link ?: ""
            if (((link as CharSequence).contains("https://links.example")) == true) {

                FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(Uri.parse(link))
                    .addOnCompleteListener(object : OnCompleteListener<PendingDynamicLinkData?> {
                        override fun onComplete(task: Task<PendingDynamicLinkData?>) {
                            // A failed task, or a result with no link, yields an empty string, and
                            // that skips the deep-link call below.
                            val deepLink: Any = if (task.isSuccessful) task.result?.link ?: "" else ""
                            val value = deepLink.toString()
                            if (value.length > 0) {
                                (context as DashboardActivity).openDeepLink(value)
                            }
                        }

                    })
            } else {
                // Links without the dynamic-link prefix are passed unchanged as the URL extra,
                // together with the link page type.
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra(AppConstants.EXTRA_PAGE_TYPE, AppConstants.PAGE_TYPE_LINK)
                intent.putExtra(AppConstants.EXTRA_URL, link)
                context.startActivity(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_ads_view, parent, false)
        return AdViewHolder(view)
    }
}
