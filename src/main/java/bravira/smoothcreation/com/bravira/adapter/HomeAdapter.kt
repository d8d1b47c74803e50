/*
 * Shows a list of promotional images loaded with Glide and turns a tap on one into an analytics
 * call followed by navigation. Links containing the deep-link host are resolved through Firebase
 * Dynamic Links and handed to the hosting DashboardActivity. Any other link opens WebViewActivity
 * as an ad web view. setItems swaps in a whole new list and redraws every row.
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
import bravira.smoothcreation.com.bravira.model.HomeModel
import bravira.smoothcreation.com.bravira.webserivces.AnalyticsLogger

class HomeAdapter(private  var context:Context, private var items: List<HomeModel.Datum>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun setItems(items:List<HomeModel.Datum>){
        this.items=items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val movieData = items[position]
        // Every row is an AdViewHolder, because onCreateViewHolder inflates only that layout.
        val viewHolder = holder as AdViewHolder
        Glide.with(context).load(movieData.artwork).into(viewHolder.adImage!!)
        // The listener captures the index from bind time and reads the item again when the click
        // happens.
        viewHolder.adImage!!.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                val movieData=items[position]
                // A missing advertisementId is logged as 0.
                val adID=movieData.advertisementId?:0
                AnalyticsLogger(adID.toInt(), 0, context)
                val url=movieData.link?:""
                if(url.contains("https://deeplinks.example")){
                    // Resolution is asynchronous; if the task fails or yields an empty link, the
                    // tap does nothing further.
                    FirebaseDynamicLinks.getInstance().getDynamicLink(Uri.parse(url)).addOnCompleteListener(
                        object : OnCompleteListener<PendingDynamicLinkData> {
                          override fun onComplete(task: Task<PendingDynamicLinkData>) {
                                var deepLink:PendingDynamicLinkData?=if(task.isSuccessful) task.result else null
                                val deepLinkString=deepLink?.link?:""
                                // The cast requires the adapter's context to be a
                                // DashboardActivity.
                                if(deepLinkString.toString().length>0){
                                    (context as DashboardActivity).openDeepLink(deepLinkString.toString())
                                }
                            }
                          })
                }else{
                    // The intent carries the ad web view type and the raw link, which is an empty
                    // string when link was null.
                    context.startActivity(Intent(context,WebViewActivity::class.java).putExtra (
                        AppConstants.IntentKeys.getWebViewTypeKey(), AppConstants.IntentKeys.getAdWebViewType()).putExtra (AppConstants.IntentKeys.getUrlKey(), url))
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_ads_view, parent, false)
        return  AdViewHolder(v)
    }


    class AdViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The lookup is typed as nullable, but onBindViewHolder forces it non-null, so
         * layout_ads_view must contain iv_ad_view.
         */
        val adImage: ImageView?=itemView.findViewById<ImageView>(R.id.iv_ad_view)
    }

}
