/*
 * Lists an artist playlist's top songs in layout_playlistitem rows, shows each song's download
 * state and supports multi-selection. Each bind looks the song up in DownloadIndexRepository by
 * song id and song content type. The record's status then decides the icon, the progress bar and
 * what a download-icon tap does. Row, options and download taps go to an ItemActionListener with
 * the row position and the Songs type. Long press, the check box, selectAll and clearSelection
 * change the selection state, and an optional selection listener is told of changes.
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

import bravira.smoothcreation.com.bravira.ItemActionListener;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.database.DownloadIndexEntity;
import bravira.smoothcreation.com.bravira.database.DownloadIndexRepository;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.model.ArtistPlaylistModel;
import bravira.smoothcreation.com.bravira.model.PlaylistInfoModel;

import java.util.List;

public class PlaylistSongAdapter extends RecyclerView.Adapter<PlaylistSongAdapter.PlaylistSongViewHolder> {
    private Context context;
    private ItemActionListener songActionListener;
    private View currentView;
    /**
     * Song of the last bound row. It is overwritten on each bind and read only within that bind.
     */
    private PlaylistInfoModel.Song currentSong;
    private List<PlaylistInfoModel.Song> songs;
    /**
     * When true, every row shows its check box. A long press flips it, and clearSelection resets
     * it.
     */
    private boolean selectionMode = false;
    private PlaylistAdapter3.PlaylistSelectionListener selectionListener;
    /**
     * Checked rows, keyed by adapter position rather than song id. A key is present, with value
     * true, only while that row is checked.
     */
    private SparseBooleanArray selectedPositions;
    /**
     * Download record of the last bound row, overwritten on each bind.
     */
    private DownloadIndexEntity downloadRecord;
    private DownloadIndexRepository downloadDatabase;

    /**
     * Reads the songs through getResults, getTopSongs and getSongs with no null checks, so each of
     * those must return a value here.
     */
    public PlaylistSongAdapter(Context context, ArtistPlaylistModel artistPlaylistModel, ItemActionListener songActionListener) {
        this.context = context;
        this.songs = artistPlaylistModel.getResults().getTopSongs().getSongs();
        this.songActionListener = songActionListener;
        this.selectedPositions = new SparseBooleanArray();
        this.downloadDatabase = new DownloadIndexRepository(context);
    }

    /**
     * Unchecks everything, leaves selection mode and rebinds every row so the check boxes hide.
     * The selection listener is not called.
     */
    public void clearSelection() {
        selectedPositions.clear();
        selectionMode = false;
        notifyDataSetChanged();
    }

    public void setArtistPlaylist(ArtistPlaylistModel artistPlaylistModel) {
        try {
            // If reading the nested song list throws, the exception is printed and the old list
            // stays shown.
            songs = artistPlaylistModel.getResults().getTopSongs().getSongs();
            notifyDataSetChanged();
        } catch (Exception exception)

        {
            exception.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(final PlaylistSongViewHolder holder, final int position) {
        currentSong = songs.get(position);
        holder.artistView.setText(currentSong.getArtist());
        holder.titleView.setText(currentSong.getName());

        holder.rippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row taps play the song, while long presses on the same layout toggle selection
                // mode.
                songActionListener.onContentPlay(position, AppConstants.ContentType.Songs);
            }
        });

        // Queried on every bind, so the icon reflects the index at the time of that bind.
        // getSongId must be non-null because intValue() is called on it.
        downloadRecord = downloadDatabase.findByContentIdAndType(currentSong.getSongId().intValue(), AppConstants.IntentKeys.getSongContentType());
        if (downloadRecord != null) {
            Log.e("DOWNLOADSTATUS", downloadRecord.getSongTitle()+ "Id: "+ currentSong.getSongId());

            // The status is stored in the record's song-title field and compared
            // case-insensitively. A status equal to the downloading constant shows the spinner and
            // hides the icon.
            if (downloadRecord.getSongTitle().equalsIgnoreCase(AppConstants.IntentKeys.getDownloadingStatus())) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.downloadIcon.setVisibility(View.GONE);

            } else if (downloadRecord.getSongTitle().equalsIgnoreCase(AppConstants.IntentKeys.getDownloadedStatus())) {
                holder.progressBar.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.downloadIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_downloaded));
            } else if(downloadRecord.getSongTitle().equalsIgnoreCase(AppConstants.IntentKeys.getFailedStatus())){
                // A failed record looks and acts like a song with no record: the download icon is
                // shown, and a tap asks for the download again.
                holder.progressBar.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.downloadIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_download));
                holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        YoYo.with(Techniques.Bounce).duration(500).playOn(holder.downloadIcon);
                        songActionListener.onContentDownload(position, AppConstants.ContentType.Songs);
                    }
                });
            }
            // A failed download keeps its retry listener
            if (!downloadRecord.getSongTitle().equalsIgnoreCase(AppConstants.IntentKeys.getFailedStatus())) {
                // Downloading and downloaded records get a toast listener, which replaces any
                // listener left on a recycled row.
                holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogHelper.INSTANCE.showToast(context, "Song Downloaded Already");
                    }
                });
            }

        } else {
            // With no record, the download icon is shown and a tap starts a download.
            holder.progressBar.setVisibility(View.GONE);
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.downloadIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_download));
            holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YoYo.with(Techniques.Bounce).duration(500).playOn(holder.downloadIcon);
                    songActionListener.onContentDownload(position, AppConstants.ContentType.Songs);
                }
            });

        }
        holder.optionsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YoYo.with(Techniques.Bounce).duration(200).playOn(holder.optionsIcon);
                songActionListener.onContentOptions(position, AppConstants.ContentType.Songs);
            }
        });
        // Visibility and checked state are both set on every bind, because a recycled row would
        // otherwise keep the previous row's check box state.
        if (selectionMode) {
            holder.selectionBox.setVisibility(View.VISIBLE);
        } else {
            holder.selectionBox.setVisibility(View.GONE);
        }
        if (!selectedPositions.get(position, false)) {
            holder.selectionBox.setChecked(false);
        } else {
            holder.selectionBox.setChecked(true);
        }


        // A long press toggles selection mode for the whole list, reports the current selections,
        // and rebinds every row. Returning true consumes the event, so no click follows on
        // release.
        holder.rippleLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // selectedPositions is kept when selection mode is switched off, so the same rows
                // are still checked when it is switched back on.
                selectionMode = !selectionMode;
                if (selectionListener != null) {
                    selectionListener.onSelectionModeChanged(selectionMode, selectedPositions);
                }
                notifyDataSetChanged();
                return true;
            }
        });
        holder.selectionBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses getAdapterPosition at tap time rather than the bound position. Unchecking
                // deletes the key instead of storing false, so the map holds only checked rows.
                if (selectedPositions.get(holder.getAdapterPosition(), false)) {
                    selectedPositions.delete(holder.getAdapterPosition());
                } else {
                    selectedPositions.put(holder.getAdapterPosition(), true);
                }

                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(selectedPositions);
                }
            }
        });
    }

    /**
     * Optional. Each use of it checks for null, so passing null turns the callbacks off.
     */
    public void setSelectionListener(PlaylistAdapter3.PlaylistSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Clears the map, then, if selectAll is true, checks every index from 0 to size minus 1.
     * Example: 3 songs with true give keys 0, 1 and 2, while false leaves nothing checked. An
     * empty list skips both the rebind and the callback. selectionMode is not changed.
     */
    public void selectAll(boolean selectAll) {
        selectedPositions.clear();
        if (songs.size() > 0) {
            for (int i = 0; i < songs.size(); i++) {
                if (selectAll) {
                    selectedPositions.put(i, selectAll);
                }

            }

            notifyDataSetChanged();

            if (selectionListener != null) {
                selectionListener.onSelectionChanged(selectedPositions);
            }

        }


    }


    @Override
    public int getItemCount() {
        // The list must be non-null, because size() is called on it directly.
        return songs.size();
    }

    @Override
    public PlaylistSongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        currentView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_playlistitem, parent, false);

        return new PlaylistSongViewHolder(currentView);
    }

    /**
     * Looks up each child view once per inflated row, including the progress bar and the selection
     * check box.
     */
    public class PlaylistSongViewHolder extends RecyclerView.ViewHolder {
        //reference to views in each data item
        private TextView titleView;
        private TextView artistView;
        private ImageView downloadIcon;
        private ImageView optionsIcon;
        private MaterialRippleLayout rippleLayout;
        private ProgressBar progressBar;
        private CheckBox selectionBox;

        public PlaylistSongViewHolder(View pvItemView) {
            super(pvItemView);

            titleView = (TextView) pvItemView.findViewById(R.id.art_playlistitem_title);
            artistView = (TextView) pvItemView.findViewById(R.id.art_playlistitem_artist);
            downloadIcon = (ImageView) pvItemView.findViewById(R.id.iv_playlistitem_download);
            optionsIcon = (ImageView) pvItemView.findViewById(R.id.iv_playlistitem_options);
            rippleLayout = (MaterialRippleLayout) pvItemView.findViewById(R.id.mrl_container_playlistitem);
            selectionBox = (CheckBox) pvItemView.findViewById(R.id.cb_playlistitem_selection);
            progressBar = (ProgressBar) pvItemView.findViewById(R.id.pb_playlistitem);

        }
    }

}
