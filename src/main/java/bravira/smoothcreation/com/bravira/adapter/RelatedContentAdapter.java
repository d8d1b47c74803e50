/*
 * Shows related items as rows with title and artwork, using one content type for the whole list.
 * Album lists hide the artist and the button row. Other types show the artist and look up the
 * song's download record on each bind to pick between a progress bar, a downloaded icon or a
 * download button. Taps on the row, the options icon and the download button are forwarded to
 * ContentListener with the bound position and that content type.
 */
package bravira.smoothcreation.com.bravira.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import bravira.smoothcreation.com.bravira.ContentListener;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.database.DownloadIndexEntity;
import bravira.smoothcreation.com.bravira.database.DownloadIndexRepository;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.model.RelatedContentModel;

import java.util.List;

public class RelatedContentAdapter extends RecyclerView.Adapter<RelatedContentAdapter.RelatedViewHolder> {

    /**
     * Holds only the most recently inflated row.
     */
    private View itemView;
    private List<RelatedContentModel.Related> items;
    private RelatedContentModel.Related currentItem;
    private AppConstants.ContentType2 contentType;
    private ContentListener listener;
    private DownloadIndexRepository database;
    /**
     * Overwritten by every bind of a non-album row, so it reflects only the last one.
     */
    private DownloadIndexEntity downloadInfo;

    /**
     * The context is used only to open the download repository; binds take their context from the
     * row views.
     */
    public RelatedContentAdapter(Context context, List<RelatedContentModel.Related> items,
                                 AppConstants.ContentType2 contentType, ContentListener listener) {

        this.items = items;
        this.contentType = contentType;
        this.listener = listener;
        this.database = new DownloadIndexRepository(context);
    }

    public void setItems(List<RelatedContentModel.Related> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // Expects a non-null list, since size() is called on it directly.
        return items.size();
    }

    @Override
    public RelatedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.
                layout_favcontent_container, parent, false);

        return new RelatedViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RelatedViewHolder holder, final int position) {

        currentItem = items.get(position);
        // Album rows skip the download lookup entirely, because their buttons and artist line are
        // hidden.
        if (contentType == AppConstants.ContentType2.Album) {
            holder.buttonContainer.setVisibility(View.GONE);
            holder.artistView.setVisibility(View.GONE);
        } else {
            holder.buttonContainer.setVisibility(View.VISIBLE);
            holder.artistView.setVisibility(View.VISIBLE);
            holder.artistView.setText(currentItem.getArtist());
            int contentId = currentItem.getSongId();
            // Looked up by song id and song type, so each non-album row costs one repository query
            // per bind.
            downloadInfo = database.findByContentIdAndType(contentId,
                    AppConstants.IntentKeys.getSongType());

            if (downloadInfo != null) {
                Log.e("DOWNLOADSTATUS", downloadInfo.getSongTitle() + "Id: " + contentId);

                // The value returned by getSongTitle is matched case-insensitively against the
                // downloading and downloaded constants; other values change neither the icon nor
                // the progress bar.
                if (downloadInfo.getSongTitle().equalsIgnoreCase(AppConstants.IntentKeys.getStatusDownloading())) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.downloadIcon.setVisibility(View.GONE);

                } else if (downloadInfo.getSongTitle()
                        .equalsIgnoreCase(AppConstants.IntentKeys.getStatusDownloaded())) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.downloadIcon.setImageDrawable(holder.downloadIcon
                            .getContext().getResources()
                            .getDrawable(R.drawable.ic_downloaded));
                }

                // Any existing record, whatever its status, makes a tap on the icon show a toast
                // instead of starting a download.
                holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.INSTANCE.showToast(holder.downloadIcon.getContext(),
                                "Song Downloaded Already");
                    }
                });
            }else {
                // No record: show the download button, which bounces and reports the position
                // together with the list's content type.
                holder.progressBar.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.downloadIcon.setImageDrawable(holder.downloadIcon
                        .getContext().getResources()
                        .getDrawable(R.drawable.ic_download));
                holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YoYo.with(Techniques.Bounce).duration(500).playOn(holder.downloadIcon);
                        listener.onDownloadClick(position, contentType);
                    }
                });
            }
        }
        holder.titleView.setText(currentItem.getName());
        holder.rippleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pass position to the listener, to identify the item

                listener.onItemClick(position, contentType);
            }
        });
        holder.optionsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.Bounce).duration(500).playOn(holder.optionsIcon);
                listener.onMoreClick(position, contentType);
            }
        });
        // Passes the artwork address and the target view to the shared image loader for every row,
        // albums included.
        AppUtils.Companion.loadImage(holder.artworkView.getContext(),
                currentItem.getArtworkWeb(), holder.artworkView);
    }

    public class RelatedViewHolder extends RecyclerView.ViewHolder {

        private ImageView artworkView, optionsIcon, downloadIcon;
        private ProgressBar progressBar;
        private TextView titleView, artistView;
        private MaterialRippleLayout rippleContainer;
        private LinearLayout buttonContainer;

        /**
         * Looks up the row's views once, so binds reuse them.
         */
        public RelatedViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_favcontent_title);
            artistView = (TextView) itemView.findViewById(R.id.tv_favcontent_artist);
            artworkView = (ImageView) itemView.findViewById(R.id.iv_favcontent_icon);
            downloadIcon = (ImageView) itemView.findViewById(R.id.iv_favcontent_download);
            optionsIcon = (ImageView) itemView.findViewById(R.id.iv_favcontent_options);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_favcontent);
            rippleContainer = (MaterialRippleLayout) itemView.findViewById(R.id.mrl_favcontent);
            buttonContainer = (LinearLayout) itemView.findViewById(R.id.container_favcontent_buttons);
        }
    }
}
