/*
 * Binds a list of karaoke songs to playlist rows. Each row shows the song's download state from
 * the download index, loads its artwork, and forwards download, options and row clicks to a
 * SongActionListener by position. A long press on any row switches the whole list into selection
 * mode, which reveals a checkbox on every row. Checkbox taps toggle entries in a position-keyed
 * SparseBooleanArray and report that array to an optional selection listener. The download state
 * is read from the repository again on every bind, so each row reflects the index as it stands
 * when the row is bound.
 */
package bravira.smoothcreation.com.bravira.adapter2;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.SongActionListener;
import bravira.smoothcreation.com.bravira.adapter.PlaylistAdapter3;
import bravira.smoothcreation.com.bravira.database.DownloadIndexEntity;
import bravira.smoothcreation.com.bravira.database.DownloadIndexRepository;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.model.PlaylistInfoModel;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.SongViewHolder> {
    private List<PlaylistInfoModel.Karaoke> songs;
    private Context context;
    private SongActionListener listener;
    private View itemView;
    /**
     * Scratch fields overwritten on every bind. They hold the values of the last bound row, not
     * state for any one row.
     */
    private DownloadIndexEntity download;
    private PlaylistInfoModel.Karaoke selectedSong;
    private DownloadIndexRepository downloadDao;
    /**
     * Maps adapter positions to true for selected rows. Deselected positions are deleted rather
     * than stored as false, so the array only ever holds selected entries.
     */
    private SparseBooleanArray selectedPositions;
    /**
     * Shared by all rows: while true, every bound row shows its checkbox.
     */
    private boolean selectionMode = false;
    private PlaylistAdapter3.PlaylistSelectionListener selectionListener;

    public PlaylistAdapter(Context context, List<PlaylistInfoModel.Karaoke> songs, SongActionListener listener) {
        this.context = context;
        this.songs = songs;
        this.listener = listener;

        selectedPositions = new SparseBooleanArray();
        downloadDao = new DownloadIndexRepository(context);
    }

    public void clearSelection() {
        // Drops every selected position and leaves selection mode. The selection listener is not
        // told of either change.
        selectedPositions.clear();

        notifyDataSetChanged();
        selectionMode = false;
    }

    public void setSelectionListener(PlaylistAdapter3.PlaylistSelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The field keeps only the most recently inflated row; each holder gets its own view
        // reference.
        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_playlistitem, viewGroup, false);
        SongViewHolder viewHolder = new SongViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, int position) {
        selectedSong = songs.get(position);
        holder.artistView.setText(selectedSong.getArtist());
        int id = selectedSong.getSongId();
        // The entry is looked up by song id together with the song content type. A null result is
        // handled like a failed download: the download icon is shown and clicking it requests a
        // download.
        download = downloadDao.findByContentIdAndType(id, AppConstants.IntentKeys.getSongContentType());
        if (download != null) {
            Log.e("DOWNLOADSTATUS", download.getSongTitle() + "Id: " + id);
            // The entry's song title field is compared against the status strings, so here it
            // carries the download status. Any status other than these three leaves the icon and
            // spinner as the recycled view last had them.
            if (download.getSongTitle().equalsIgnoreCase(AppConstants.IntentKeys.getDownloadingStatus())) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.downloadIcon.setVisibility(View.GONE);
            } else if (download.getSongTitle().equalsIgnoreCase(AppConstants.IntentKeys.getDownloadedStatus())) {
                holder.progressBar.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.downloadIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_downloaded));
            } else if (download.getSongTitle().equalsIgnoreCase(AppConstants.IntentKeys.getFailedStatus())) {
                holder.progressBar.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.downloadIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_download));
                holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YoYo.with(Techniques.Bounce).duration(500).playOn(holder.downloadIcon);
                        listener.onDownloadClick(position);
                    }
                });
            }
            // Set for every non-null entry after the status branch, so it replaces the
            // failed-status listener just above. A later block restores the download action for
            // failed entries.
            holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.INSTANCE.showToast(context, "Song Downloaded Already");
                }
            });

        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.downloadIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_download));

            holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YoYo.with(Techniques.Bounce).duration(500).playOn(holder.downloadIcon);
                    listener.onDownloadClick(position);
                }
            });
        }
        // Prefers the title and falls back to the name when the title is null or empty. For
        // example, a title of "" with a name of "Song A" shows "Song A".
        String title = selectedSong.getTitle() != null && !selectedSong.getTitle().isEmpty()?selectedSong.getTitle():selectedSong.getName();
        holder.titleView.setText(title);
        holder.optionsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.Bounce).playOn(holder.optionsIcon);
                listener.onOptionsClick(position);
            }
        });
        holder.albumArtView.setVisibility(View.VISIBLE);
        AppUtils.Companion.loadImage(context, selectedSong.getArtworkWeb(), holder.albumArtView);
        // This runs after the toast listener, and a view keeps only one click listener. So for
        // null or failed entries the download action wins, while downloading and downloaded
        // entries keep the toast.
        if (download == null || download.getSongTitle().equalsIgnoreCase(AppConstants.IntentKeys.getFailedStatus())) {
            holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YoYo.with(Techniques.Bounce).playOn(holder.downloadIcon);
                    listener.onDownloadClick(position);
                }
            });
        }
        // Row, options and download callbacks capture the position at bind time. The checkbox
        // instead reads getAdapterPosition when it is clicked.
        holder.rippleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });

        //manage selection
        if (selectionMode) {
            holder.selectionBox.setVisibility(View.VISIBLE);
        } else {
            holder.selectionBox.setVisibility(View.GONE);
        }

        // The checked state is restored from the array on each bind; without this, a recycled
        // checkbox would keep the previous row's check.
        if (!selectedPositions.get(position, false)) {
            holder.selectionBox.setChecked(false);
        } else {
            holder.selectionBox.setChecked(true);
        }
        holder.selectionBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by the holder's current adapter position. The listener receives the live
                // array object itself.
                if (selectedPositions.get(holder.getAdapterPosition(), false)) {
                    selectedPositions.delete(holder.getAdapterPosition());
                } else {
                    selectedPositions.put(holder.getAdapterPosition(), true);
                }
                if (selectionListener != null)
                    selectionListener.onSelectionChanged(selectedPositions);
            }
        });

        holder.rippleContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press only enters selection mode and selects nothing. Returning true
                // consumes the long click.
                selectionMode = true;
                // Rebinds every row so each one now shows its checkbox.
                notifyDataSetChanged();
                if (selectionListener != null)
                    selectionListener.onSelectionModeChanged(selectionMode, selectedPositions);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public void setSongs(List<PlaylistInfoModel.Karaoke> karaokeList) {
        this.songs = karaokeList;
        notifyDataSetChanged();
    }

    /**
     * Clears the selection, then, only when b is true, marks every index from 0 to size - 1; for
     * example, 3 songs with selectAll(true) puts 0, 1 and 2. The listener call and the redraw
     * happen only for a non-empty list, and selection mode is not changed.
     */
    public void selectAll(boolean b) {
        selectedPositions.clear();
        if (songs.size() > 0) {
            for (int i = 0; i < songs.size(); i++) {
                if (b) {
                    selectedPositions.put(i, b);
                }
            }
            if (selectionListener != null)
                selectionListener.onSelectionChanged(selectedPositions);
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the row's child views once per inflated row, so binding only sets their contents.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder {
        private AutofitTextView titleView, artistView;

        private ImageView downloadIcon, optionsIcon;
        private MaterialRippleLayout rippleContainer;
        private ImageView albumArtView;
        private ProgressBar progressBar;
        private CheckBox selectionBox;

        public SongViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.art_playlistitem_title);
            artistView = itemView.findViewById(R.id.art_playlistitem_artist);
            downloadIcon = itemView.findViewById(R.id.iv_playlistitem_download);
            optionsIcon = itemView.findViewById(R.id.iv_playlistitem_options);
            rippleContainer = itemView.findViewById(R.id.mrl_container_playlistitem);
            RelativeLayout containerLayout = itemView.findViewById(R.id.container_playlistitem);
            albumArtView = itemView.findViewById(R.id.iv_playlistitem_albumart);
            progressBar = itemView.findViewById(R.id.pb_playlistitem);
            selectionBox = itemView.findViewById(R.id.cb_playlistitem_selection);
        }


    }
}
