/*
 * Bundles player state into one Serializable object: a few integer markers (id, player type,
 * playing id, current and selected position) plus a list of SongContractor entries. Each
 * SongContractor holds one track's titles, ids, stream, download and artwork strings, lyrics, a
 * favourite flag and optional playlist details. Everything is plain fields with getters and
 * setters; no method checks that the positions fall inside the song list, so callers must keep
 * them consistent.
 */
package bravira.smoothcreation.com.bravira.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class MusicDataContractor implements Serializable {
    /**
     * All int fields default to 0 until set, so a fresh instance reports position 0 and id 0,
     * which cannot be told apart from a real zero.
     */
    private int currentPosition;
    private int id;
    private int playerType;
    private int playingId;
    private int selectedPosition;
    /**
     * Null until setSongContractors is called; the getter hands back this same list, so changes
     * made through it are seen by every holder of this object.
     */
    private ArrayList<SongContractor> songContractors;


    /**
     * The no-arg constructor leaves every field at its default; state is filled in afterwards
     * through the setters.
     */
    public MusicDataContractor() {
    }

    public final int getCurrentPosition() {
        return this.currentPosition;
    }

    public final int getId() {
        return this.id;
    }

    public final int getPlayerType() {
        return this.playerType;
    }

    public final int getPlayingId() {
        return this.playingId;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final ArrayList<SongContractor> getSongContractors() {
        return this.songContractors;
    }

    public final void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public final void setPlayingId(int playingId) {
        this.playingId = playingId;
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public final void setSongContractors(ArrayList<SongContractor> songContractors) {
        this.songContractors = songContractors;
    }

    /**
     * Inner (non-static) class: instances are created as outer.new SongContractor(...), and each
     * keeps a reference to its MusicDataContractor, which Java serialization writes out together
     * with the song.
     */
    public final class SongContractor implements Serializable {
        private int albumId;
        private String albumName;
        /**
         * artworkL and artworkS are separate strings set independently; neither falls back to the
         * other when empty.
         */
        private String artworkL;
        private String artworkS;
        private String downloadHd;
        private String downloadReg;
        private boolean isFav;
        private String lyrics;
        private int playlistId;
        private String playlistImage;
        private String playlistTitle;
        private String songArtist;
        private int songId;
        private String songTitle;
        /**
         * Three stream strings (Hd, Low, Reg) and two download strings are stored side by side;
         * choosing among them is left to callers.
         */
        private String streamHd;
        private String streamLow;
        private String streamReg;

        /**
         * Shorter form for callers with no playlist data: it delegates to the full constructor
         * with playlistId 0 and empty playlistTitle and playlistImage, so those fields are never
         * null on this path.
         */
        public SongContractor(String songTitle, String songArtist, String albumName, int songId, int albumId, String streamReg, String streamHd, String streamLow, String artworkL, String artworkS, String mediaSource, boolean isFav, String downloadReg, String downloadHd, String lyrics) {
            this(songTitle, songArtist, albumName, songId, albumId, streamReg, streamHd, streamLow, artworkL, artworkS, mediaSource, isFav, downloadReg, downloadHd, lyrics, 0, "", "");
        }

        // mediaSource is accepted but not stored
        public SongContractor(String songTitle, String songArtist, String albumName, int songId, int albumId, String streamReg, String streamHd, String streamLow, String artworkL, String artworkS, String mediaSource, boolean isFav, String downloadReg, String downloadHd, String lyrics, int playlistId, String playlistTitle, String playlistImage) {
            // Copies each argument straight into its field with no null or range checks; albumId
            // and songId keep whatever int the caller passes, including 0 or negatives.
            this.songTitle = songTitle;
            this.songArtist = songArtist;
            this.albumName = albumName;
            this.songId = songId;
            this.albumId = albumId;
            this.streamReg = streamReg;
            this.streamHd = streamHd;
            this.streamLow = streamLow;
            this.artworkL = artworkL;
            this.artworkS = artworkS;
            this.isFav = isFav;
            this.downloadReg = downloadReg;
            this.downloadHd = downloadHd;
            this.lyrics = lyrics;
            // When reached through the shorter constructor these three hold 0, "" and ""; callers
            // can test playlistId == 0 to spot that case, as long as no real playlist uses id 0.
            this.playlistId = playlistId;
            this.playlistTitle = playlistTitle;
            this.playlistImage = playlistImage;
        }


        public final int getAlbumId() {
            return this.albumId;
        }

        public final String getAlbumName() {
            return this.albumName;
        }

        public final String getArtworkL() {
            return this.artworkL;
        }

        public final String getArtworkS() {
            return this.artworkS;
        }

        public final String getDownloadHd() {
            return this.downloadHd;
        }

        public final String getDownloadReg() {
            return this.downloadReg;
        }

        public final String getLyrics() {
            return this.lyrics;
        }

        public final int getPlaylistId() {
            return this.playlistId;
        }

        public final String getPlaylistImage() {
            return this.playlistImage;
        }

        public final String getPlaylistTitle() {
            return this.playlistTitle;
        }

        public final String getSongArtist() {
            return this.songArtist;
        }

        public final int getSongId() {
            return this.songId;
        }

        public final String getSongTitle() {
            return this.songTitle;
        }

        public final String getStreamHd() {
            return this.streamHd;
        }

        public final String getStreamLow() {
            return this.streamLow;
        }

        public final String getStreamReg() {
            return this.streamReg;
        }

        /**
         * Paired with setFav below; the flag is the only boolean in the class and starts as
         * whatever the constructor received.
         */
        public final boolean isFav() {
            return this.isFav;
        }


        public final void setAlbumId(int albumId) {
            this.albumId = albumId;
        }

        public final void setAlbumName(String albumName) {
            this.albumName = albumName;
        }

        public final void setArtworkL(String artworkL) {
            this.artworkL = artworkL;
        }

        public final void setArtworkS(String artworkS) {
            this.artworkS = artworkS;
        }

        public final void setDownloadHd(String downloadHd) {
            this.downloadHd = downloadHd;
        }

        public final void setDownloadReg(String downloadReg) {
            this.downloadReg = downloadReg;
        }

        /**
         * Changes only this in-memory object; the owning MusicDataContractor's other data and any
         * serialized copy made earlier are not updated.
         */
        public final void setFav(boolean isFavoriteBool) {
            this.isFav = isFavoriteBool;
        }

        public final void setLyrics(String lyrics) {
            this.lyrics = lyrics;
        }

        public final void setPlaylistId(int playlistId) {
            this.playlistId = playlistId;
        }

        public final void setPlaylistImage(String playlistImage) {
            this.playlistImage = playlistImage;
        }

        public final void setPlaylistTitle(String playlistTitle) {
            this.playlistTitle = playlistTitle;
        }

        public final void setSongArtist(String songArtist) {
            this.songArtist = songArtist;
        }

        public final void setSongId(int songId) {
            this.songId = songId;
        }

        public final void setSongTitle(String songTitle) {
            this.songTitle = songTitle;
        }

        public final void setStreamHd(String streamHd) {
            this.streamHd = streamHd;
        }

        public final void setStreamLow(String streamLow) {
            this.streamLow = streamLow;
        }

        public final void setStreamReg(String streamReg) {
            this.streamReg = streamReg;
        }
    }
}
