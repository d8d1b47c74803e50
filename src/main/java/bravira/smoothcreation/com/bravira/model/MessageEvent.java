/*
 * Carries a song count and an album count together as one mutable value.
 */
package bravira.smoothcreation.com.bravira.model;

public class MessageEvent {
    private int songCount;
    private int albumCount;

    /**
     * Takes songCount first, then albumCount; both are ints, so swapped arguments compile without
     * error.
     */
    public MessageEvent(int songCount, int albumCount) {
        this.songCount = songCount;
        this.albumCount = albumCount;
    }

    public int getAlbumCount() {
        return albumCount;
    }

    public int getSongCount() {
        return songCount;
    }

    public void setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }
}
