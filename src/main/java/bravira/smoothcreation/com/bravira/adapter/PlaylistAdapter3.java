/*
 * Shows a playlist's songs as rows, marks each row's download state, and supports multi-select
 * with checkboxes. On each bind, onBindViewHolder looks up the song's download record by song id
 * and song type to choose between a progress bar, a downloaded icon and a download button, then
 * fills in the title and artist. Taps are forwarded to the SongActionListener with the bound
 * position. A long press toggles selection mode, and checkbox taps change selectedItems. The
 * adapter and its PlaylistSelectionListener share that one selectedItems array.
 */
package bravira.smoothcreation.com.bravira.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.SongActionListener;
import bravira.smoothcreation.com.bravira.database.DownloadIndexEntity;
import bravira.smoothcreation.com.bravira.database.DownloadIndexRepository;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.model.PlaylistInfoModel;

import java.util.List;

public class PlaylistAdapter3 extends RecyclerView.Adapter<PlaylistAdapter3.PlaylistViewHolder> {

    private Context context;
    private View inflatedView;
    private DownloadIndexRepository downloadDatabase;
    /**
     * Overwritten on every bind, so after a scroll it holds only the last bound row's record;
     * click handlers use the captured position instead.
     */
    private DownloadIndexEntity downloadEntity;
    /**
     * Also overwritten on every bind, like downloadEntity.
     */
    private PlaylistInfoModel.Song currentSong;
    private List<PlaylistInfoModel.Song> songs;
    private SongActionListener actionListener;
    /**
     * Keys are adapter positions. Only true is ever stored, because unchecking deletes the key, so
     * size() equals the number of selected rows.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Flipped by a long press on any row. Each bind reads it to show or hide every checkbox.
     */
    private boolean selectionMode = false;
    private PlaylistSelectionListener selectionListener;


    /**
     * Both callbacks receive the adapter's own selectedItems, which later taps keep changing.
     */
    public interface PlaylistSelectionListener{

        void onSelectionModeChanged(boolean selectionMode, SparseBooleanArray selectedItems);
        void onSelectionChanged(SparseBooleanArray selectedItems);

    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView, artistView;
        private ImageView optionsIcon, downloadIcon;
        private MaterialRippleLayout rippleContainer;
        private CheckBox selectionBox;
        private ProgressBar downloadProgress;

        /**
         * Looks up the row's views once, so binds reuse them instead of searching the layout
         * again.
         */
        public PlaylistViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.art_playlistitem_title);
            artistView = (TextView) itemView.findViewById(R.id.art_playlistitem_artist);
            downloadIcon = (ImageView) itemView.findViewById(R.id.iv_playlistitem_download);
            optionsIcon = (ImageView) itemView.findViewById(R.id.iv_playlistitem_options);
            rippleContainer = (MaterialRippleLayout) itemView.findViewById(R.id.mrl_container_playlistitem);
            selectionBox = (CheckBox) itemView.findViewById(R.id.cb_playlistitem_selection);
            downloadProgress = (ProgressBar) itemView.findViewById(R.id.pb_playlistitem);
        }

    }

    /**
     * The repository built here is queried once for every row bound.
     */
    public PlaylistAdapter3(Context context, List<PlaylistInfoModel.Song> songs, SongActionListener listener) {
        this.context = context;
        this.songs = songs;
        this.actionListener = listener;
        selectedItems = new SparseBooleanArray();
        downloadDatabase = new DownloadIndexRepository(context);
    }

    /**
     * Empties the selection and leaves selection mode, and the full rebind hides every checkbox;
     * the selection listener is not notified.
     */
    public void clearSelection() {
        selectedItems.clear();
        selectionMode = false;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final PlaylistViewHolder holder, final int position) {


        // Each bind queries the download index, so changes to a record show on the next rebind of
        // that row.
        currentSong = songs.get(position);
        int contentId = currentSong.getSongId();
        downloadEntity = downloadDatabase
                .findByContentIdAndType(contentId, AppConstants.IntentKeys.getSongType());

        if (downloadEntity != null) {
            Log.e("DOWNLOADSTATUS", downloadEntity.getSongTitle() + "Id: " + contentId);

            // Downloading and downloaded rows keep this toast listener. A failed row replaces it
            // further down, because a later setOnClickListener overrides this one.
            holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.INSTANCE.showToast(context, "Song Downloaded Already");
                }
            });

            // The value returned by getSongTitle is compared case-insensitively with the status
            // constants to pick one of three looks; any other value leaves visibility and image as
            // the recycled row had them.
            if (downloadEntity.getSongTitle().equalsIgnoreCase(AppConstants.IntentKeys.getStatusDownloading())) {

                holder.downloadProgress.setVisibility(View.VISIBLE);
                holder.downloadIcon.setVisibility(View.GONE);

            } else if (downloadEntity.getSongTitle().equalsIgnoreCase(AppConstants.IntentKeys.getStatusDownloaded())) {

                holder.downloadProgress.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.downloadIcon.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.ic_downloaded));

            } else if (downloadEntity.getSongTitle().equalsIgnoreCase(AppConstants.IntentKeys.getStatusFailed())) {
                // A failed entry shows the download icon again, and a tap bounces the icon and
                // passes this position to onDownloadClick.
                holder.downloadProgress.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.downloadIcon.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.ic_download));
                holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YoYo.with(Techniques.Bounce).duration(500).playOn(holder.downloadIcon);
                        actionListener.onDownloadClick(position);
                    }
                });
            }
        } else {
            // No record for this song: show the plain download button, whose tap bounces the icon
            // and reports this position.
            holder.downloadProgress.setVisibility(View.GONE);
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.downloadIcon.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.ic_download));
            holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YoYo.with(Techniques.Bounce).duration(500).playOn(holder.downloadIcon);
                    actionListener.onDownloadClick(position);
                }
            });
        }

        // Falls back from title to name to a dash; a song with a null title and name "Intro" shows
        // "Intro", and one with both null shows "-".
        String songName = currentSong.getTitle() != null
                ? currentSong.getTitle() : currentSong.getName() != null ?
                currentSong.getName() : "-";
        holder.titleView.setText(songName);
        holder.artistView.setText(currentSong.getArtist());
        holder.optionsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.Bounce).duration(500).playOn(holder.optionsIcon);
                actionListener.onOptionsClick(position);
            }
        });
        holder.rippleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onItemClick(position);
            }
        });
        // Rebinding after a mode change is what makes checkboxes appear or disappear on every
        // visible row.
        if (selectionMode) holder.selectionBox.setVisibility(View.VISIBLE);
        else holder.selectionBox.setVisibility(View.GONE);

        // Rows are recycled, so the checked state must be set on both branches; positions without
        // an entry read as false.
        if (!selectedItems.get(position, false)) {
            holder.selectionBox.setChecked(false);
        } else {
            holder.selectionBox.setChecked(true);
        }
        // Each long press flips the mode, so a second long press turns it off again.
        holder.rippleContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Leaving the mode this way keeps selectedItems as it is; only clearSelection or
                // selectAll empties it.
                selectionMode = !selectionMode;
                if (selectionListener != null)
                    selectionListener.onSelectionModeChanged(selectionMode, selectedItems);

                notifyDataSetChanged();

                // Returning true consumes the long press, so the ripple's click listener does not
                // also run on release.
                return true;
            }
        });
        holder.selectionBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current adapter position rather than the captured one, so the
                // key matches the row even if items shifted after this bind.
                if (selectedItems.get(holder.getAdapterPosition(), false)) {
                    selectedItems.delete(holder.getAdapterPosition());
                } else {
                    selectedItems.put(holder.getAdapterPosition(), true);
                }

                if (selectionListener != null)
                    selectionListener.onSelectionChanged(selectedItems);
            }
        });

    }

    public void setSelectionListener(PlaylistSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }


    /**
     * Selected positions are not cleared here, so they keep pointing at the same indexes in the
     * new list.
     */
    public void setSongs(List<PlaylistInfoModel.Song> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    /**
     * Passing true marks every index from 0 to size-1, for example 0, 1 and 2 for three songs;
     * passing false leaves the selection empty. Selection mode is not changed.
     */
    public void selectAll(boolean isSelected) {
        selectedItems.clear();
        // With an empty list nothing is rebound and the listener is not called, though the
        // selection has still been cleared.
        if (songs.size() > 0) {
            for (int i = 0; i < songs.size(); i++) {
                if (isSelected) {
                    selectedItems.put(i, isSelected);
                }
            }
            notifyDataSetChanged();
            if (selectionListener != null)
                selectionListener.onSelectionChanged(selectedItems);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can exist before setSongs supplies data.
        return songs == null ? 0 : songs.size();
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives correct layout params while leaving
        // attachment to RecyclerView.
        inflatedView = LayoutInflater.from(context).inflate(R.layout.layout_playlistitem,
                parent, false);

        return new PlaylistViewHolder(inflatedView);
    }



}
