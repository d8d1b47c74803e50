/*
 * Maps RecentlyPlayedEntity objects to the 17-column RECENTLY_PLAYED_ENTITY table for greenDAO.
 * Properties fixes each column's position, and createTable lays the columns out in that order.
 * bindValues writes an entity's values into an insert or update statement at position plus one,
 * and the readEntity methods read them back from a cursor at offset plus position. Keeping these
 * four in step keeps values in the right columns. The id column is the SQLite rowid, filled in
 * after insert so the entity can later be updated or deleted.
 */
package bravira.smoothcreation.com.bravira.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/** 
 * DAO for table "RECENTLY_PLAYED_ENTITY".
*/
public class RecentlyPlayedEntityDao extends org.greenrobot.greendao.AbstractDao<RecentlyPlayedEntity, Long> {

    public static final String TABLENAME = "RECENTLY_PLAYED_ENTITY";

    /**
     * Properties of entity RecentlyPlayedEntity.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position used for cursor offsets. The fourth marks the
         * primary key; it is true only for Id, whose column is named _id.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property SongTitle = new org.greenrobot.greendao.Property(1, String.class, "songTitle", false, "SONG_TITLE");
        public final static org.greenrobot.greendao.Property SongArtist = new org.greenrobot.greendao.Property(2, String.class, "songArtist", false, "SONG_ARTIST");
        public final static org.greenrobot.greendao.Property AlbumName = new org.greenrobot.greendao.Property(3, String.class, "albumName", false, "ALBUM_NAME");
        public final static org.greenrobot.greendao.Property SongId = new org.greenrobot.greendao.Property(4, int.class, "songId", false, "SONG_ID");
        public final static org.greenrobot.greendao.Property AlbumId = new org.greenrobot.greendao.Property(5, int.class, "albumId", false, "ALBUM_ID");
        public final static org.greenrobot.greendao.Property StreamReg = new org.greenrobot.greendao.Property(6, String.class, "streamReg", false, "STREAM_REG");
        public final static org.greenrobot.greendao.Property StreamHd = new org.greenrobot.greendao.Property(7, String.class, "streamHd", false, "STREAM_HD");
        public final static org.greenrobot.greendao.Property StreamLow = new org.greenrobot.greendao.Property(8, String.class, "streamLow", false, "STREAM_LOW");
        public final static org.greenrobot.greendao.Property Artwork = new org.greenrobot.greendao.Property(9, String.class, "artwork", false, "ARTWORK");
        public final static org.greenrobot.greendao.Property ArtworkS = new org.greenrobot.greendao.Property(10, String.class, "artworkS", false, "ARTWORK_S");
        public final static org.greenrobot.greendao.Property Media_source = new org.greenrobot.greendao.Property(11, String.class, "media_source", false, "MEDIA_SOURCE");
        /**
         * Declared as java.util.Date but stored as an INTEGER holding milliseconds since the
         * epoch, converted in bindValues and readEntity.
         */
        public final static org.greenrobot.greendao.Property Date = new org.greenrobot.greendao.Property(12, java.util.Date.class, "date", false, "DATE");
        public final static org.greenrobot.greendao.Property DownloadReg = new org.greenrobot.greendao.Property(13, String.class, "downloadReg", false, "DOWNLOAD_REG");
        public final static org.greenrobot.greendao.Property DownloadHd = new org.greenrobot.greendao.Property(14, String.class, "downloadHd", false, "DOWNLOAD_HD");
        public final static org.greenrobot.greendao.Property Lyrics = new org.greenrobot.greendao.Property(15, String.class, "lyrics", false, "LYRICS");
        /**
         * Primitive boolean, stored as 0 or 1 in a NOT NULL column.
         */
        public final static org.greenrobot.greendao.Property IsFav = new org.greenrobot.greendao.Property(16, boolean.class, "isFav", false, "IS_FAV");
    }


    public RecentlyPlayedEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        // The config supplies the table name, columns and identity scope, as prepared by
        // DaoSession for this session.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there. With false, it throws in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must equal the Properties order, because cursor reads use those
        // positions. SONG_ID, ALBUM_ID and IS_FAV are NOT NULL because their values come from
        // primitives and are always bound; the other columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RECENTLY_PLAYED_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SONG_TITLE\" TEXT," + // 1: songTitle
                "\"SONG_ARTIST\" TEXT," + // 2: songArtist
                "\"ALBUM_NAME\" TEXT," + // 3: albumName
                "\"SONG_ID\" INTEGER NOT NULL ," + // 4: songId
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 5: albumId
                "\"STREAM_REG\" TEXT," + // 6: streamReg
                "\"STREAM_HD\" TEXT," + // 7: streamHd
                "\"STREAM_LOW\" TEXT," + // 8: streamLow
                "\"ARTWORK\" TEXT," + // 9: artwork
                "\"ARTWORK_S\" TEXT," + // 10: artworkS
                "\"MEDIA_SOURCE\" TEXT," + // 11: media_source
                "\"DATE\" INTEGER," + // 12: date
                "\"DOWNLOAD_REG\" TEXT," + // 13: downloadReg
                "\"DOWNLOAD_HD\" TEXT," + // 14: downloadHd
                "\"LYRICS\" TEXT," + // 15: lyrics
                "\"IS_FAV\" INTEGER NOT NULL );"); // 16: isFav
    }

    /** Binds the entity's values to an Android SQLite statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecentlyPlayedEntity entity) {
        // Statements are reused between rows, so old bindings are cleared first. Any value skipped
        // below because it is null then reaches SQLite as NULL, not as the previous row's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so the INTEGER PRIMARY KEY column receives a new
        // rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Bind indexes are 1-based, one above the Properties ordinal; SONG_TITLE is ordinal 1 and
        // is bound at 2, from getTitle.
        String songTitle = entity.getTitle();
        if (songTitle != null) {
            stmt.bindString(2, songTitle);
        }
 
        String songArtist = entity.getArtist();
        if (songArtist != null) {
            stmt.bindString(3, songArtist);
        }
 
        String albumName = entity.getAlbum();
        if (albumName != null) {
            stmt.bindString(4, albumName);
        }
        stmt.bindLong(5, entity.getSongId());
        // Index 6 is the ALBUM_ID column, filled from getPlayCount. The readEntity methods read
        // that column back into the same slot.
        stmt.bindLong(6, entity.getPlayCount());
 
        // getImageUrl fills STREAM_REG at index 7. From here on, each bind index is the column
        // ordinal plus one in the same way, up to LYRICS at 16, which comes from getStreamUrl.
        String streamReg = entity.getImageUrl();
        if (streamReg != null) {
            stmt.bindString(7, streamReg);
        }
 
        String streamHd = entity.getThumbnailUrl();
        if (streamHd != null) {
            stmt.bindString(8, streamHd);
        }
 
        String streamLow = entity.getDownloadUrl();
        if (streamLow != null) {
            stmt.bindString(9, streamLow);
        }
 
        String artwork = entity.getGenre();
        if (artwork != null) {
            stmt.bindString(10, artwork);
        }
 
        String artworkS = entity.getLanguage();
        if (artworkS != null) {
            stmt.bindString(11, artworkS);
        }
 
        String media_source = entity.getSubtitle();
        if (media_source != null) {
            stmt.bindString(12, media_source);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // Stores the date as epoch milliseconds; for example, a Date of 1000 ms is written as
            // 1000 and read back as new Date(1000).
            stmt.bindLong(13, date.getTime());
        }
 
        String downloadReg = entity.getCoverUrl();
        if (downloadReg != null) {
            stmt.bindString(14, downloadReg);
        }
 
        String downloadHd = entity.getQuality();
        if (downloadHd != null) {
            stmt.bindString(15, downloadHd);
        }
 
        String lyrics = entity.getStreamUrl();
        if (lyrics != null) {
            stmt.bindString(16, lyrics);
        }
        // Writes 1 when favourite and 0 otherwise; readEntity turns this back into a boolean by
        // testing for non-zero.
        stmt.bindLong(17, entity.isFavourite() ? 1L: 0L);
    }

    /** Binds the entity's values to a library database statement. */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, RecentlyPlayedEntity entity) {
        // Same bindings as the SQLiteStatement version, but through greenDAO's DatabaseStatement
        // wrapper. A change to the column mapping must be made in both methods to keep inserts
        // consistent.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // longValue unboxes explicitly, and the null check above keeps it from throwing.
            stmt.bindLong(1, id.longValue());
        }
 
        String songTitle = entity.getTitle();
        if (songTitle != null) {
            stmt.bindString(2, songTitle);
        }
 
        String songArtist = entity.getArtist();
        if (songArtist != null) {
            stmt.bindString(3, songArtist);
        }
 
        String albumName = entity.getAlbum();
        if (albumName != null) {
            stmt.bindString(4, albumName);
        }
        stmt.bindLong(5, entity.getSongId());
        stmt.bindLong(6, entity.getPlayCount());
 
        String streamReg = entity.getImageUrl();
        if (streamReg != null) {
            stmt.bindString(7, streamReg);
        }
 
        String streamHd = entity.getThumbnailUrl();
        if (streamHd != null) {
            stmt.bindString(8, streamHd);
        }
 
        String streamLow = entity.getDownloadUrl();
        if (streamLow != null) {
            stmt.bindString(9, streamLow);
        }
 
        String artwork = entity.getGenre();
        if (artwork != null) {
            stmt.bindString(10, artwork);
        }
 
        String artworkS = entity.getLanguage();
        if (artworkS != null) {
            stmt.bindString(11, artworkS);
        }
 
        String media_source = entity.getSubtitle();
        if (media_source != null) {
            stmt.bindString(12, media_source);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(13, date.getTime());
        }
 
        String downloadReg = entity.getCoverUrl();
        if (downloadReg != null) {
            stmt.bindString(14, downloadReg);
        }
 
        String downloadHd = entity.getQuality();
        if (downloadHd != null) {
            stmt.bindString(15, downloadHd);
        }
 
        String lyrics = entity.getStreamUrl();
        if (lyrics != null) {
            stmt.bindString(16, lyrics);
        }
        stmt.bindLong(17, entity.isFavourite() ? 1L: 0L);
    }

    /** Reads the primary key from the cursor row starting at offset. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null, so callers can tell an unkeyed row from a stored key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Reads an entity from the cursor row starting at offset. */
    @Override
    public RecentlyPlayedEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. Nullable columns are tested with isNull so that a NULL
        // yields null rather than a number or a Date built from one; NOT NULL columns are read
        // directly. With offset 3, for example, SONG_TITLE (position 1) comes from cursor column
        // 4.
        RecentlyPlayedEntity entity = new RecentlyPlayedEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // songTitle
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // songArtist
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // albumName
            cursor.getInt(offset + 4), // songId
            cursor.getInt(offset + 5), // albumId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // streamReg
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // streamHd
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // streamLow
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // artwork
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // artworkS
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // media_source
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // date
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // downloadReg
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // downloadHd
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // lyrics
            cursor.getShort(offset + 16) != 0 // isFav
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecentlyPlayedEntity entity, int offset) {
        // Refills an existing instance instead of creating one, reading the same positions as the
        // constructor path. Position 5 goes to setPlayCount, mirroring what bindValues writes at
        // index 6.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArtist(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlbum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSongId(cursor.getInt(offset + 4));
        entity.setPlayCount(cursor.getInt(offset + 5));
        entity.setImageUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setThumbnailUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDownloadUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGenre(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLanguage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSubtitle(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // A NULL DATE column leaves the entity's date null rather than set to the epoch.
        entity.setDate(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setCoverUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setQuality(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStreamUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // getShort(...) != 0 turns the stored 0 or 1 back into false or true.
        entity.setFavourite(cursor.getShort(offset + 16) != 0);
    }

    @Override
    public boolean hasKey(RecentlyPlayedEntity entity) {
        // The id is the only key field, so a null id means the entity has no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Stores the row id assigned on insert as the entity's id. */
    @Override
    protected final Long updateKeyAfterInsert(RecentlyPlayedEntity entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity and returns it as the key, so a later
        // update or delete of the same object finds its row. For example, the first insert into an
        // empty table gets rowid 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Returns the entity's primary key, or null for a null entity. */
    @Override
    public Long getKey(RecentlyPlayedEntity entity) {
        // Returns null both for a null entity and for one that has not yet been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
}
