/*
 * Shows a section's items as rows with a name and large artwork, and opens a section fragment when
 * a row is tapped. The item list comes from the result's data at construction and is replaced
 * wholesale by updateResults. Each bind fills a row and points both click targets at openItem with
 * that row's position. openItem builds the fragment, puts the section id, type and name in its
 * arguments and hands it to the hosting DashboardActivity.
 */
package bravira.smoothcreation.com.bravira.adapter

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.balysv.materialripple.MaterialRippleLayout
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppTools.instance as AppUtils
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.model.HomeModel

class DetailAdapter(private val context: Context, private val results: HomeModel.Result) :
    RecyclerView.Adapter<DetailAdapter.DetailViewHolder>() {
    private var items: List<HomeModel.Datum?>
    /**
     * Overwritten by every bind and every click, so it holds only the most recently touched item.
     */
    private var selectedItem: HomeModel.Datum? = null
    private var itemView: View? = null

    // Opens the fragment of this section for the item at the given position.
    private fun openItem(i: Int) {
        try {
            // Uses the position captured when the row was bound.
            selectedItem = items.get(i)
            val sectionType = results.sectionType
            val section = results.section
            // A null sectionType throws here; the catch below turns that into a toast.
            val fragment = AppUtils.createSectionFragment(
                context,
                sectionType!!,
                null
            )
            val bundle = Bundle()
            // The id is read from the clicked item, using the parsed section type to choose which
            // id applies.
            bundle.putInt(
                AppConstants.IntentKeys.sectionIdKey(),
                AppUtils.getSectionId(
                    AppUtils.getSectionType(sectionType),
                    selectedItem!!
                )
            )
            bundle.putString(
                AppConstants.IntentKeys.sectionTypeKey(),
                sectionType
            )
            bundle.putString(
                AppConstants.IntentKeys.sectionKey(),
                section
            )
            fragment!!.arguments = bundle
            (context as DashboardActivity).showFragment(fragment, true)
        } catch (e: Exception) {
            // Any failure while building or showing the fragment leaves the screen unchanged.
            e.printStackTrace()
            DialogHelper
                .showToast(context, context.getString(R.string.somethingwentwrong_message))
        }
    }

    fun updateResults(data: HomeModel.Result) {
        // Throws if data is null; sectionType and section still come from the constructor's
        // result.
        items = data.data!!
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
        selectedItem = items.get(position)
        holder.title.text = selectedItem!!.name
        // Concatenating with an empty string always passes a String, so a null artwork becomes the
        // text "null".
        AppUtils.loadImage(
            context,
            "" + selectedItem!!.artWorkLarge,
            holder.albumArt
        )
        // The container and the ripple layout both open the same item.
        holder.container.setOnClickListener(View.OnClickListener { openItem(position) })
        holder.rippleLayout.setOnClickListener(View.OnClickListener { openItem(position) })
    }


    inner class DetailViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        val rippleLayout: MaterialRippleLayout
        val albumArt: ImageView
        val container: LinearLayout
        val title: TextView

        init {
            // Each id must exist in the row layout with the cast type, or binding a new row
            // throws.
            rippleLayout =
                itemView.findViewById<View>(R.id.mrl_contentdetail_detailitem) as MaterialRippleLayout
            albumArt = itemView.findViewById<View>(R.id.ivAlbumArt_contentdetail) as ImageView
            title = itemView.findViewById<View>(R.id.tvtitle_contentdetail_s) as TextView
            container = itemView.findViewById<View>(R.id.container_detailitem) as LinearLayout
        }
    }

    init {
        items = results.data!!
    }


    override fun getItemCount(): Int {
        try {
            Log.e("HOMEDATA", "data:" + items.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
        itemView = LayoutInflater.from(context)
            .inflate(R.layout.layout_content_detailitem, parent, false)
        return DetailViewHolder(itemView!!)
    }
}
