/*
 * Binds a list of songs into carousel cards that show artwork, title, artist and a play icon. The
 * song list is read from the data contractor once, at construction. The playing check reads the
 * contractor's current position again on every bind, so a refresh after that position changes
 * moves the equalizer icon to another card. A tap on the play icon animates it and reports the
 * card's adapter position to the SongActionListener.
 */
package bravira.smoothcreation.com.bravira.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.SongActionListener;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.model.MusicDataContractor;

import java.util.List;

public class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.CarouselViewHolder>{

    private MusicDataContractor dataContractor;

    private Context context;
    private List<MusicDataContractor.SongContractor> songs;
    private SongActionListener listener;
    /**
     * Holds only the most recently inflated row view, not one view per card.
     */
    private View inflatedView;
    /**
     * Overwritten on every bind, so it holds only the last song bound, not the song any particular
     * card shows.
     */
    private MusicDataContractor.SongContractor currentSong;

    public CarouselAdapter(Context context, MusicDataContractor dataContractor, SongActionListener listener){
        this.context = context;
        this.dataContractor = dataContractor;
        this.listener = listener;
        this.songs = dataContractor.getSongContractors();
    }

    @Override
    public void onBindViewHolder(CarouselViewHolder holder, final int position) {

        currentSong = songs.get(position);

        // A card counts as playing when its song id matches the id of the song at the contractor's
        // current position. With current position 2, only the card whose song id equals that of
        // list entry 2 gets the equalizer drawable.
        boolean isPlaying = currentSong.getSongId() == dataContractor.getSongContractors().get(dataContractor.getCurrentPosition()).getSongId();

        if(isPlaying){
            Glide.with(context).load(R.drawable.equalizermini).into(holder.playView);
        } else {
            Glide.with(context).load(R.drawable.ic_player_play).into(holder.playView);
        }

        // The handler captures the position passed to this bind, so the listener receives the
        // index the card had when it was last bound.
        holder.playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YoYo.with(Techniques.FlipInY).playOn(holder.playView);
                listener.onItemClick(position);
            }
        });

        // Artwork is loaded through the shared helper into the art view of this holder.
        AppUtils.Companion.loadImage(context, currentSong.getArtworkL(), holder.artView);

        // A null title or artist becomes empty text, which also clears any text a recycled holder
        // still shows.
        String songTitle = "";
        String songArtist = "";

        if(currentSong.getSongTitle()!= null){
            songTitle = currentSong.getSongTitle();
        }

        if(currentSong.getSongArtist()!= null){
            songArtist = currentSong.getSongArtist();
        }


        holder.artistView.setText(songArtist);
        holder.titleView.setText(songTitle);

    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public CarouselViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_carouselview,parent,false);
        return new CarouselViewHolder(inflatedView);
    }

    public class CarouselViewHolder extends RecyclerView.ViewHolder {

        private ImageView artView,playView;
        private TextView titleView,artistView;

        public CarouselViewHolder(View itemView) {
            super(itemView);
            artView = (ImageView) itemView.findViewById(R.id.iv_carouselitem_art);
            playView = (ImageView) itemView.findViewById(R.id.iv_carouselitem_play);
            titleView = (TextView) itemView.findViewById(R.id.tv_carouselitem_title);
            artistView = (TextView) itemView.findViewById(R.id.tv_carouselitem_artist);
        }
    }
}
