/*
 * Builds a three-tab pager for one artist. The constructor reads the song, album and playlist
 * counts from the model once, and uses "0" for any count whose lookup throws. getPageTitle turns
 * those counts into tab labels. getItem builds each page through ArtistTabFragment.createFragment,
 * passing the page position, the same model and the expanded flag.
 */
package bravira.smoothcreation.com.bravira.adapter;

import android.content.Context;
import android.view.ViewGroup;

import bravira.smoothcreation.com.bravira.fragments.ArtistTabFragment;
import bravira.smoothcreation.com.bravira.model.ArtistPlaylistModel;

public class ArtistPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
   private String songCount;
   private String playlistCount;
   private String albumCount;
   private boolean expanded;
   private ArtistPlaylistModel playlist;

   /**
    * The expanded argument is unboxed into a primitive field, so null throws NullPointerException.
    * A null playlist is tolerated, because each count lookup catches the exception it causes.
    */
   public ArtistPagerAdapter(androidx.fragment.app.FragmentManager fragmentManager, Context context, Boolean expanded, ArtistPlaylistModel playlist) {
      super(fragmentManager);
      this.playlist = playlist;
      this.expanded = expanded;

      try {
         this.songCount = this.playlist.getResults().getNoTracks();
      } catch (Exception e) {
         e.printStackTrace();
         this.songCount = "0";
      }

      try {
         // This count is converted with toString, and a failure here falls back to "0" without
         // being logged.
         this.playlistCount = this.playlist.getResults().getNoOfPlaylists().toString();
      } catch (Exception e) {
         this.playlistCount = "0";
      }

      try {
         this.albumCount = this.playlist.getResults().getNoAlbums();
      } catch (Exception e) {
         e.printStackTrace();
         this.albumCount = "0";
      }

   }

   @Override
   public int getCount() {
      // Matches the three labels in getPageTitle. Any position above 1 gets the playlist label.
      return 3;
   }

   @Override
   public androidx.fragment.app.Fragment getItem(int position) {
      return new ArtistTabFragment().createFragment(position, this.playlist, this.expanded);
   }

   @Override
   public CharSequence getPageTitle(int position) {
      StringBuilder builder;
      String count;
      // For example, position 1 with albumCount "12" yields "Albums (12)".
      if (position == 0) {
         builder = (new StringBuilder()).append("Songs (");
         count = this.songCount;
      } else if (position == 1) {
         builder = (new StringBuilder()).append("Albums (");
         count = this.albumCount;
      } else {
         builder = (new StringBuilder()).append("Playlist (");
         count = this.playlistCount;
      }

      return builder.append(count).append(")").toString();
   }

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      return super.instantiateItem(container, position);
   }
}
