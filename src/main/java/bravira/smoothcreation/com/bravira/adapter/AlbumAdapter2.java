/*
 * Binds a list of DownloadIndexEntity records into layout_album_item rows of a RecyclerView and
 * turns taps into calls on an AlbumActionListener. The list and listener are supplied at
 * construction, and setAlbums can swap the list later, which forces a full rebind. Each row sends
 * three actions, all tagged as Songs content and carrying the row position. A row tap calls
 * onKaraokeItemClick, the options icon calls onItemMenuClick, and the download icon calls
 * onItemDeleteRequested.
 */
package bravira.smoothcreation.com.bravira.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import bravira.smoothcreation.com.bravira.AlbumActionListener;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.database.DownloadIndexEntity;
import bravira.smoothcreation.com.bravira.database.DownloadIndexRepository;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;

import java.util.List;

public class AlbumAdapter2 extends RecyclerView.Adapter<AlbumAdapter2.AlbumViewHolder> {
    private Context context;
    private AlbumActionListener albumListener;
    /**
     * Last inflated row view. Only onCreateViewHolder uses it, and each call overwrites it.
     */
    private View currentView;
    /**
     * Item of the most recently bound row, overwritten on every bind. The click listeners do not
     * read it; they capture the position instead.
     */
    private DownloadIndexEntity currentAlbum;
    /**
     * Held by reference and never copied, so outside edits to the list appear only after setAlbums
     * or another notify call. It must be non-null, because getItemCount calls size() on it
     * directly.
     */
    private List<DownloadIndexEntity> albums;

    public AlbumAdapter2(Context context, List<DownloadIndexEntity> fdModels, AlbumActionListener albumActionListener) {
        this.context = context;
        this.albums = fdModels;
        this.albumListener = albumActionListener;
        new DownloadIndexRepository(context);
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, final int position) {
        // Every listener set below captures this bind-time position, so a tap reports the index
        // the row had when it was last bound.
        currentAlbum = albums.get(position);
        holder.artistView.setText(currentAlbum.getArtwork());
        holder.titleView.setText(currentAlbum.getDownloadUrl());
        AppUtils.Companion.loadImage(context, currentAlbum.getAlbumArt(), holder.artView);

        // The download icon doubles as a delete button. It is always visible with the delete
        // drawable, and a tap goes to onItemDeleteRequested.
        holder.downloadIcon.setVisibility(View.VISIBLE);

        holder.downloadIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_delete));
        holder.optionsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bounce is only visual feedback; the listener call that follows runs straight
                // away and does not wait for the animation.
                YoYo.with(Techniques.Bounce)
                        .playOn(holder.optionsIcon);
                albumListener.onItemMenuClick(position, AppConstants.ContentType.Songs);
            }
        });
        holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                albumListener.onItemDeleteRequested(position, AppConstants.ContentType.Songs);
            }
        });


        holder.rippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                albumListener.onKaraokeItemClick(position, AppConstants.ContentType.Songs);
            }
        });


    }

    /**
     * Replaces the list reference and rebinds every row. There is no diffing, so all visible rows
     * redraw even if only one item changed.
     */
    public void setAlbums(List<DownloadIndexEntity> albumlist) {
        albums = albumlist;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the RecyclerView, while the RecyclerView attaches the row itself.
        currentView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_album_item, parent, false);

        return new AlbumViewHolder(currentView);
    }

    /**
     * Looks up each child view once per inflated row, so binding a recycled row does no view
     * lookups.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        //reference to views in each data item
        private TextView titleView;
        private TextView artistView;
        private ImageView downloadIcon;
        private ImageView optionsIcon;
        private ImageView artView;
        private MaterialRippleLayout rippleLayout;

        public AlbumViewHolder(View pvItemView) {
            super(pvItemView);

            titleView = (TextView) pvItemView.findViewById(R.id.art_playlistitem_title);
            artistView = (TextView) pvItemView.findViewById(R.id.art_playlistitem_artist);
            downloadIcon = (ImageView) pvItemView.findViewById(R.id.iv_playlistitem_download);
            optionsIcon = (ImageView) pvItemView.findViewById(R.id.iv_playlistitem_options);
            artView = (ImageView) pvItemView.findViewById(R.id.iv_albumitem_art);
            rippleLayout = (MaterialRippleLayout) pvItemView.findViewById(R.id.mrl_container_playlistitem);

        }
    }
}
