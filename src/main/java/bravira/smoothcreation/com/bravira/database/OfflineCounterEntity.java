/*
 * Holds one per-song counter row for the counter DAO: songId, a count, a timestamp and a Long id.
 * OfflineCounterRepository finds rows by songId and raises count by one on each increment.
 */
package bravira.smoothcreation.com.bravira.database;

/**
 * songId is a primitive int, so the no-arg constructor gives 0. id is package-private, unlike the
 * other fields.
 */
public class OfflineCounterEntity {
    private int songId;
    private long timestamp;
    private int count;
    /**
     * Null until it is assigned; the boxed type lets an unsaved entity carry no id.
     */
    Long id;

    public OfflineCounterEntity() {
    }

    public OfflineCounterEntity(Long id, int songId, long timestamp, int count) {
        this.id = id;
        this.songId = songId;
        this.timestamp = timestamp;
        this.count = count;
    }

    public Long getId() {
        return id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public int getSongId() {
        return songId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setSongId(int songId) { this.songId = songId; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
