/*
 * Binds the results of a MovieSearchModel into movie card rows of a RecyclerView. Both the item
 * count and binding read results.data, so a null model chain at any level gives zero rows.
 * setMovieModel swaps the model and forces a full rebind. Each card shows title, intro, duration
 * and artwork, and keeps its price and watch-now sections hidden. Tapping a card casts the context
 * to DashboardActivity and asks it to show a MovieDetailFragment for that item, so the adapter
 * must be given that activity as its context.
 */
package bravira.smoothcreation.com.bravira.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.fragments.MovieDetailFragment
import bravira.smoothcreation.com.bravira.model.MovieSearchModel

class MovieAdapter(private var movieModel: MovieSearchModel, private val context: Context) :
    RecyclerView.Adapter<MovieAdapter.MovieViewHolder>() {


    fun setMovieModel(models: MovieSearchModel) {
        movieModel = models
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {
        val catDatum = movieModel.results?.data?.get(position)
        try {
            holder.titleView.text = catDatum?.title
            // With a null item this yields "Npr: null", though the price view is hidden right
            // after.
            holder.priceView.text = "Npr: " + catDatum?.price
            holder.priceView.visibility = View.GONE
            holder.descriptionView.text = catDatum?.intro
            holder.timeView.text = catDatum?.duration
            Glide.with(context).load(catDatum?.artwork).into(holder.posterView)
            holder.cardContainer.setOnClickListener {
                // The item captured here is the one bound at this position; each rebind replaces
                // the listener with one holding the new item.
                val fragment = MovieDetailFragment().newInstance(catDatum)
                (context as DashboardActivity).showFragment(fragment!!, true)
            }

            with(holder.watchNowContainer) {
                this.visibility = View.GONE
                // Assigning the no-op listener replaces any listener left from earlier use, so a
                // tap on this hidden section does nothing.
                this.setOnClickListener(EmptyClickListener)
            }
        } catch (e: Exception) {
            // Any exception while binding collapses the card to zero width and height, so the row
            // takes no space in the list.
            holder.cardContainer.visibility = View.GONE
            holder.cardContainer.layoutParams = LinearLayout.LayoutParams(0, 0)
        }
    }

    override fun getItemCount(): Int {
        return movieModel.results?.data?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_movie_card, parent, false)
        return MovieViewHolder(view)
    }

    /**
     * Looks up the card's child views once per inflated layout, so binding does not search the
     * view tree again.
     */
    inner class MovieViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val posterView: ImageView = mView.findViewById(R.id.iv_movie_card)
        val titleView: TextView = mView.findViewById(R.id.tv_moviecard_title)
        val descriptionView: TextView = mView.findViewById(R.id.tv_moviecard_description)
        val priceView: TextView = mView.findViewById(R.id.tv_moviecard_price)
        val timeView: TextView = mView.findViewById(R.id.tv_moviecard_time)
        val watchNowContainer: LinearLayout = mView.findViewById(R.id.container_movie_watch_now)
        val cardContainer: LinearLayout = mView.findViewById(R.id.container_movie_card)
    }

}
