/*
 * Binds a section's song entries into a RecyclerView using one of five card styles chosen at
 * construction. The constructor takes the entry list from the result. onCreateViewHolder inflates
 * a layout for the style into a rectangle, square or mini-rectangle holder. onBindViewHolder casts
 * the holder back by the same style, sets the title, hides the artist line and loads artwork
 * through Glide. The result's section name decides whether rectangle cards show a play button, and
 * mini-rectangle cards get a click listener that does nothing.
 */
package bravira.smoothcreation.com.bravira.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.model.SongInfoModel;

import java.util.List;

public final class ContentDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Null when the result or its data was null; getItemCount then reports zero rows.
    */
   private List<? extends SongInfoModel.Data> items;
   /**
    * Overwritten on every bind, so it only describes the row currently being bound.
    */
   private SongInfoModel.Data currentItem;
   /**
    * Kept so that each bind can read the section name, which controls the play button on rectangle
    * cards.
    */
   private SongInfoModel.Result result;
   /**
    * One style per adapter. Every row uses it, whatever viewType the RecyclerView passes in.
    */
   private AppConstants.CardType viewStyle;
   private final Context context;

   /** A null URL clears any earlier load into the view and shows the placeholder. */
   private final void loadArtwork(String url, ImageView imageView) {
      // Glide shows daamiplaceholder until the image arrives, and caches the decoded resource on
      // disk rather than the source data.
      com.bumptech.glide.Glide.with(this.context).load(url).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.daamiplaceholder)).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)).into(imageView);
   }

   @Override
   public int getItemCount() {
      // items is null whenever the constructor was given a null result or a result without
      // data; that counts as an empty list.
      return this.items == null ? 0 : this.items.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Read before the style check, so a null list with a nonzero count would fail here.
      // getItemCount prevents that by returning zero.
      this.currentItem = this.items.get(position);
      // With a null style, rows keep the inflated square layout and get no title or artwork.
      AppConstants.CardType style = this.viewStyle;
      if (style == null) {
         return;
      }
      // Each cast must match the holder onCreateViewHolder builds for the same style: Rectangle
      // and CurveRectangle give RectangleViewHolder, Square and CurveSquare give SquareViewHolder, and MiniRect
      // gives MiniRectViewHolder. Styles with no case here leave the row as inflated.
      switch (style) {
      case CurveRectangle:
      case Rectangle: {
         RectangleViewHolder rvh = (RectangleViewHolder) holder;
         rvh.getArtistView().setVisibility(View.GONE);
         rvh.getTitleView().setText(this.currentItem.getName());
         this.loadArtwork(this.currentItem.getArtworkWeb(), rvh.getArtworkView());

         // The play button is only shown for track sections.
         String sectionName = this.result != null ? this.result.getSectionName() : null;
         // The match ignores case, so "Track" or "TRACK" shows the button. A null section name
         // compares unequal to "track" and hides it.
         boolean isTrack = kotlin.text.StringsKt.equals(sectionName, "track", true);
         if (isTrack) {
            rvh.getPlayButton().setVisibility(View.VISIBLE);
         } else {
            rvh.getPlayButton().setVisibility(View.GONE);
         }
         break;
      }
      case Square: {
         SquareViewHolder svh = (SquareViewHolder) holder;
         svh.getTitleView().setText(this.currentItem.getName());
         svh.getArtistView().setVisibility(View.GONE);
         this.loadArtwork(this.currentItem.getArtworkWeb(), svh.getArtworkView());

         svh.getPlayButton().setVisibility(View.GONE);
         break;
      }
      case CurveSquare:
         // Any exception, including a failed cast, is only printed, and the row stays partly
         // bound.
         try {
            SquareViewHolder scvh = (SquareViewHolder) holder;
            scvh.getTitleView().setText(this.currentItem.getName());
            scvh.getArtistView().setVisibility(View.GONE);
            this.loadArtwork(this.currentItem.getArtworkWeb(), scvh.getArtworkView());

            scvh.getPlayButton().setVisibility(View.GONE);
         } catch (Exception e) {
            e.printStackTrace();
         }
         break;
      case MiniRect:
         try {
            MiniRectViewHolder mrvh = (MiniRectViewHolder) holder;
            mrvh.getTitleView().setText(this.currentItem.getName());
            mrvh.getArtistView().setVisibility(View.GONE);
            // Replaces any earlier listener on the ripple layout with the shared no-op instance,
            // so a tap starts no action.
            mrvh.getRippleLayout().setOnClickListener(NoOpClickListener.INSTANCE);
            this.loadArtwork(this.currentItem.getArtworkWeb(), mrvh.getArtworkView());
         } catch (Exception e) {
            e.printStackTrace();
         }
         break;
      default:
         break;
      }
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // viewType is ignored, because every holder follows the adapter-wide style.
      AppConstants.CardType style = this.viewStyle;
      if (style != null) {
         switch (style) {
         case Rectangle:
            return new RectangleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_contentdata_r, parent, false));
         case Square:
            return new SquareViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_contentdata_s, parent, false));
         case CurveSquare:
            return new SquareViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_contentdata_sc, parent, false));
         case CurveRectangle:
            return new RectangleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_contentdata_cr, parent, false));
         case MiniRect:
            return new MiniRectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_contentdata_mr, parent, false));
         default:
            break;
         }
      }

      // Reached for a null style or a style with no case above. Square is the default layout.
      return new SquareViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_contentdata_s, parent, false));
   }

   @Override
   public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
      super.onDetachedFromRecyclerView(recyclerView);
   }

   /**
    * Context is used only for Glide loads. The item list is taken from the result here and is not
    * read again later.
    */
   public ContentDataAdapter(Context context, SongInfoModel.Result result, AppConstants.CardType viewStyle) {
      super();
      this.context = context;
      this.result = result;
      this.viewStyle = viewStyle;
      SongInfoModel.Result currentResult = this.result;
      this.items = currentResult != null ? currentResult.getData() : null;
   }

   /**
    * Holds the views of layout_contentdata_mr. findViewById returns null for an id the layout
    * lacks, and the bind code catches the resulting exception.
    */
   public final class MiniRectViewHolder extends RecyclerView.ViewHolder {
      private final ImageView artworkView;
      private final TextView titleView;
      private final TextView artistView;
      private final MaterialRippleLayout rippleLayout;

      public final ImageView getArtworkView() {
         return this.artworkView;
      }

      public final MaterialRippleLayout getRippleLayout() {
         return this.rippleLayout;
      }

      public final TextView getArtistView() {
         return this.artistView;
      }

      public final TextView getTitleView() {
         return this.titleView;
      }

      public MiniRectViewHolder(View itemView) {
         super(itemView);
         this.artworkView = (ImageView) itemView.findViewById(R.id.ivAlbumArt_contentdata_mr);
         this.titleView = (TextView) itemView.findViewById(R.id.tvtitle_contentdata_mr);
         this.artistView = (TextView) itemView.findViewById(R.id.tvartist_contentdata_mr);
         this.rippleLayout = (MaterialRippleLayout) itemView.findViewById(R.id.mrl_contentdata_mr);
      }
   }

   public final class SquareViewHolder extends RecyclerView.ViewHolder {
      private final ImageView artworkView;
      private final TextView titleView;
      private final TextView artistView;
      private final ImageView playButton;

      public final ImageView getArtworkView() {
         return this.artworkView;
      }

      public final ImageView getPlayButton() {
         return this.playButton;
      }

      public final TextView getArtistView() {
         return this.artistView;
      }

      public final TextView getTitleView() {
         return this.titleView;
      }

      /**
       * Serves both layout_contentdata_s and layout_contentdata_sc, so both layouts need the _s
       * ids and ivplay_content for the fields to be non-null.
       */
      public SquareViewHolder(View itemView) {
         super(itemView);
         this.artworkView = (ImageView) itemView.findViewById(R.id.ivAlbumArt_contentdata_s);
         this.titleView = (TextView) itemView.findViewById(R.id.tvtitle_contentdata_s);
         this.artistView = (TextView) itemView.findViewById(R.id.tvartist_contentdata_s);
         MaterialRippleLayout rippleLayout = (MaterialRippleLayout) itemView.findViewById(R.id.mrl_contentdata_s);
         // The play button id has no layout suffix and is shared with the rectangle layouts.
         this.playButton = (ImageView) itemView.findViewById(R.id.ivplay_content);
      }
   }

   public final class RectangleViewHolder extends RecyclerView.ViewHolder {
      private final ImageView artworkView;
      private final TextView titleView;
      private final TextView artistView;
      private final ImageView playButton;

      public final ImageView getArtworkView() {
         return this.artworkView;
      }

      public final ImageView getPlayButton() {
         return this.playButton;
      }

      public final TextView getArtistView() {
         return this.artistView;
      }

      public final TextView getTitleView() {
         return this.titleView;
      }

      /**
       * Serves both layout_contentdata_r and layout_contentdata_cr, so both layouts need the _r
       * ids and ivplay_content. The Rectangle bind code catches nothing, so a missing view throws
       * there.
       */
      public RectangleViewHolder(View itemView) {
         super(itemView);
         this.artworkView = (ImageView) itemView.findViewById(R.id.ivAlbumArt_contentdata_r);
         this.titleView = (TextView) itemView.findViewById(R.id.tvtitle_contentdata_r);
         this.artistView = (TextView) itemView.findViewById(R.id.tvartist_contentdata_r);
         MaterialRippleLayout rippleLayout = (MaterialRippleLayout) itemView.findViewById(R.id.mrl_contentdata_r);
         this.playButton = (ImageView) itemView.findViewById(R.id.ivplay_content);
      }
   }
}
