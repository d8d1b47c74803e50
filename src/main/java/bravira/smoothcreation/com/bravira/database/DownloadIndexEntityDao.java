/*
 * Maps DownloadIndexEntity objects to rows of the DOWNLOAD_INDEX_ENTITY SQLite table through
 * greenDAO's AbstractDao. createTable defines 26 columns, and Properties describes the same
 * columns by ordinal. The two bindValues overloads write an entity into a statement by 1-based
 * parameter index, and the two readEntity overloads build or refill an entity from a cursor by
 * 0-based column offset. The _id column is the key, and getKey, readKey, hasKey and
 * updateKeyAfterInsert all go through it. Column order must stay identical across createTable,
 * Properties, both bindValues and both readEntity methods, because changing one alone shifts every
 * later field.
 */
package bravira.smoothcreation.com.bravira.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * The key type Long is the _id column; a null key marks an entity that has not been inserted yet.
 */
public class DownloadIndexEntityDao extends org.greenrobot.greendao.AbstractDao<DownloadIndexEntity, Long> {
    /**
     * greenDAO uses this name when building its own statements, so it must match the table name
     * written in createTable.
     */
    public static final String TABLENAME = "DOWNLOAD_INDEX_ENTITY";

    /**
     * After an insert, greenDAO passes the new SQLite row id; storing it on the entity lets later
     * updates and deletes find the row. For example, rowId 42 sets id to 42 and returns 42 as the
     * key.
     */
    @Override
    protected final Long updateKeyAfterInsert(DownloadIndexEntity entity, long rowId) {
        entity.setId(Long.valueOf(rowId));
        return rowId;
    }

    /**
     * Returns the entity's id, or null both for a null entity and for one that has never been
     * inserted.
     */
    @Override
    public Long getKey(DownloadIndexEntity entity) {
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    /**
     * Reads the key from the first column of the row slice starting at offset; a NULL _id gives a
     * null key. For example, offset 3 reads cursor column 3.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        int i = offset + 0;
        return cursor.isNull(i) ? null : Long.valueOf(cursor.getLong(i));
    }

    /**
     * Fills an Android SQLiteStatement with one entity's values, where parameter i holds table
     * column i-1 as listed in createTable.
     */
    @Override
    protected final void bindValues(SQLiteStatement statement, DownloadIndexEntity entity) {
        // Statements are reused, so clearing first keeps a field skipped below from inheriting the
        // previous entity's value; a cleared parameter binds as NULL.
        statement.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns a fresh row id to the
        // INTEGER PRIMARY KEY column.
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }

        // Columns 2 and 3 are NOT NULL, so these numeric values are bound with no null check.
        statement.bindLong(2, (long) entity.getContentId());
        statement.bindLong(3, (long) entity.getDownloadId());

        // Each String is bound only when non-null; otherwise its parameter stays NULL from
        // clearBindings, which the TEXT columns allow.
        String downloading = entity.getDownloading();
        if (downloading != null) {
            statement.bindString(4, downloading);
        }

        String type = entity.getType();
        if (type != null) {
            statement.bindString(5, type);
        }

        String path = entity.getPath();
        if (path != null) {
            statement.bindString(6, path);
        }

        String title = entity.getTitle();
        if (title != null) {
            statement.bindString(7, title);
        }

        String artist = entity.getArtist();
        if (artist != null) {
            statement.bindString(8, artist);
        }

        boolean encrypted = entity.getEncrypted();
        // The boolean is stored as 1 or 0 in the NOT NULL ENCRYPTED column, and readEntity turns
        // any non-zero value back into true.
        statement.bindLong(9, encrypted ? 1L : 0L);

        Long downloadTimestamp = entity.getDownloadTimestamp();
        // The boxed timestamp is bound only when present, so an absent time stays NULL in
        // DOWNLOAD_TIMESTAMP.
        if (downloadTimestamp != null) {
            statement.bindLong(10, downloadTimestamp);
        }

        // Parameter 11 fills the NOT NULL ALBUM_ID column, so this value is bound with no null
        // check.
        statement.bindLong(11, (long) entity.getProgress());

        // Parameter 12 writes the ALBUM_NAME column; the parameter index alone picks the column,
        // whatever the local variable is called.
        String albumName = entity.getLocalPath();
        if (albumName != null) {
            statement.bindString(12, albumName);
        }

        String streamReg = entity.getStreamReg();
        if (streamReg != null) {
            statement.bindString(13, streamReg);
        }

        String streamHd = entity.getStreamHd();
        if (streamHd != null) {
            statement.bindString(14, streamHd);
        }

        String streamLow = entity.getLyrics();
        if (streamLow != null) {
            statement.bindString(15, streamLow);
        }

        String downloadReg = entity.getDownloadReg();
        if (downloadReg != null) {
            statement.bindString(16, downloadReg);
        }

        String downloadHd = entity.getDownloadHd();
        if (downloadHd != null) {
            statement.bindString(17, downloadHd);
        }

        // Parameter 18 fills the NOT NULL PLAYLIST_ID column, so it too is bound unconditionally.
        statement.bindLong(18, (long) entity.getTrackNumber());

        String playlitsTitle = entity.getPlaylitsTitle();
        if (playlitsTitle != null) {
            statement.bindString(19, playlitsTitle);
        }

        String playlistArtWork = entity.getPlaylistArtWork();
        if (playlistArtWork != null) {
            statement.bindString(20, playlistArtWork);
        }

        String artworkl = entity.getArtworkl();
        if (artworkl != null) {
            statement.bindString(21, artworkl);
        }

        String artworkS = entity.getArtworkS();
        if (artworkS != null) {
            statement.bindString(22, artworkS);
        }

        String mediaSource = entity.getPlaylistArtwork();
        if (mediaSource != null) {
            statement.bindString(23, mediaSource);
        }

        // isFav;
        Boolean isFav = entity.getIsFav();
        // A null Boolean leaves IS_FAV as NULL, so the column holds three states (NULL, 0 and 1),
        // which readEntity maps back to null, false and true.
        if (isFav != null) {
            statement.bindLong(24, !isFav.booleanValue() ? 0L : 1L);
        }

        String lyrics = entity.getPlaylistTitle();
        if (lyrics != null) {
            statement.bindString(25, lyrics);
        }

        // Parameter 26 is the last of the 26 columns, USER_ID; a new column would need parameter
        // 27 here and in the other overload.
        String userId = entity.getPlaylistId();
        if (userId != null) {
            statement.bindString(26, userId);
        }
    }

    /**
     * Same bindings as the SQLiteStatement overload, but through greenDAO's Database statement
     * wrapper; the two must stay identical so that either path writes the same row.
     */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement statement, DownloadIndexEntity entity) {
        statement.clearBindings();
        Long id = entity.getId();
        // As in the other overload, a null id leaves _id NULL so that SQLite generates the row id
        // on insert.
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }

        // NOT NULL numeric columns are bound with no null check, as above.
        statement.bindLong(2, (long) entity.getContentId());
        statement.bindLong(3, (long) entity.getDownloadId());

        String downloading = entity.getDownloading();
        if (downloading != null) {
            statement.bindString(4, downloading);
        }

        String type = entity.getType();
        if (type != null) {
            statement.bindString(5, type);
        }

        String path = entity.getPath();
        if (path != null) {
            statement.bindString(6, path);
        }

        String title = entity.getTitle();
        if (title != null) {
            statement.bindString(7, title);
        }

        String artist = entity.getArtist();
        if (artist != null) {
            statement.bindString(8, artist);
        }

        // Stored as 1 or 0; ENCRYPTED is NOT NULL, so it is bound even when false.
        boolean encrypted = entity.getEncrypted();
        statement.bindLong(9, encrypted ? 1L : 0L);

        Long downloadTimestamp = entity.getDownloadTimestamp();
        if (downloadTimestamp != null) {
            // Unboxed explicitly here, while the other overload relies on auto-unboxing; both bind
            // the same long value.
            statement.bindLong(10, downloadTimestamp.longValue());
        }

        // Parameter 11 targets ALBUM_ID, a NOT NULL column, so it is bound unconditionally.
        statement.bindLong(11, (long) entity.getProgress());

        String albumName = entity.getLocalPath();
        if (albumName != null) {
            statement.bindString(12, albumName);
        }

        String streamReg = entity.getStreamReg();
        if (streamReg != null) {
            statement.bindString(13, streamReg);
        }

        String streamHd = entity.getStreamHd();
        if (streamHd != null) {
            statement.bindString(14, streamHd);
        }

        String streamLow = entity.getLyrics();
        if (streamLow != null) {
            statement.bindString(15, streamLow);
        }

        String downloadReg = entity.getDownloadReg();
        if (downloadReg != null) {
            statement.bindString(16, downloadReg);
        }

        String downloadHd = entity.getDownloadHd();
        if (downloadHd != null) {
            statement.bindString(17, downloadHd);
        }

        // Parameter 18 targets the NOT NULL PLAYLIST_ID column.
        statement.bindLong(18, (long) entity.getTrackNumber());

        String playlitsTitle = entity.getPlaylitsTitle();
        if (playlitsTitle != null) {
            statement.bindString(19, playlitsTitle);
        }

        String playlistArtWork = entity.getPlaylistArtWork();
        if (playlistArtWork != null) {
            statement.bindString(20, playlistArtWork);
        }

        String artworkl = entity.getArtworkl();
        if (artworkl != null) {
            statement.bindString(21, artworkl);
        }

        String artworkS = entity.getArtworkS();
        if (artworkS != null) {
            statement.bindString(22, artworkS);
        }

        String mediaSource = entity.getPlaylistArtwork();
        if (mediaSource != null) {
            statement.bindString(23, mediaSource);
        }

        // isFav;
        Boolean isFav = entity.getIsFav();
        // NULL, 0 or 1 keeps the same three-state mapping as the SQLiteStatement overload.
        if (isFav != null) {
            statement.bindLong(24, !isFav.booleanValue() ? 0L : 1L);
        }

        String lyrics = entity.getPlaylistTitle();
        if (lyrics != null) {
            statement.bindString(25, lyrics);
        }

        // USER_ID, parameter 26, closes the row.
        String userId = entity.getPlaylistId();
        if (userId != null) {
            statement.bindString(26, userId);
        }
    }

    /**
     * Describes each column for greenDAO queries and mapping by ordinal, Java type, property name,
     * primary-key flag and column name. Ordinals run from 0 to 25 and equal the cursor offsets
     * that readEntity uses.
     */
    public static class Properties {
        /**
         * Each field is final and assigned exactly once, in the static block below.
         */
        public static final org.greenrobot.greendao.Property Id;
        public static final org.greenrobot.greendao.Property ContentId;
        public static final org.greenrobot.greendao.Property DownloadId;
        public static final org.greenrobot.greendao.Property Downloading;
        public static final org.greenrobot.greendao.Property Type;
        public static final org.greenrobot.greendao.Property Path;
        public static final org.greenrobot.greendao.Property Title;
        public static final org.greenrobot.greendao.Property Artist;
        public static final org.greenrobot.greendao.Property Encrypted;
        public static final org.greenrobot.greendao.Property DownloadTimestamp;
        public static final org.greenrobot.greendao.Property AlbumId;
        public static final org.greenrobot.greendao.Property AlbumName;
        public static final org.greenrobot.greendao.Property StreamReg;
        public static final org.greenrobot.greendao.Property StreamHd;
        public static final org.greenrobot.greendao.Property StreamLow;
        public static final org.greenrobot.greendao.Property DownloadReg;
        public static final org.greenrobot.greendao.Property DownloadHd;
        public static final org.greenrobot.greendao.Property PlaylistId;
        public static final org.greenrobot.greendao.Property PlaylitsTitle;
        public static final org.greenrobot.greendao.Property PlaylistArtWork;
        public static final org.greenrobot.greendao.Property Artworkl;
        public static final org.greenrobot.greendao.Property ArtworkS;
        public static final org.greenrobot.greendao.Property MediaSource;
        public static final org.greenrobot.greendao.Property IsFav;
        public static final org.greenrobot.greendao.Property Lyrics;
        public static final org.greenrobot.greendao.Property UserId;

        static {

            // Only Id is flagged as primary key; it maps to _id, which as an INTEGER PRIMARY KEY
            // is SQLite's rowid alias.
            Id = new org.greenrobot.greendao.Property(0,
                    Long.class,
                    "id",
                    true,
                    "_id");

            // Integer.TYPE and Boolean.TYPE mark primitive properties whose columns are NOT NULL,
            // while Long.class and Boolean.class mark nullable ones.
            ContentId = new org.greenrobot.greendao.Property(1,
                    Integer.TYPE,
                    "ContentId",
                    false,
                    "CONTENT_ID");

            DownloadId = new org.greenrobot.greendao.Property(2,
                    Integer.TYPE,
                    "DownloadId",
                    false,
                    "DOWNLOAD_ID");

            Downloading = new org.greenrobot.greendao.Property(3,
                    String.class,
                    "Downloading",
                    false,
                    "DOWNLOADING");

            Type = new org.greenrobot.greendao.Property(4,
                    String.class,
                    "type",
                    false,
                    "TYPE");

            Path = new org.greenrobot.greendao.Property(5,
                    String.class,
                    "path",
                    false,
                    "PATH");

            Title = new org.greenrobot.greendao.Property(6,
                    String.class,
                    "title",
                    false,
                    "TITLE");

            Artist = new org.greenrobot.greendao.Property(7,
                    String.class,
                    "artist",
                    false,
                    "ARTIST");

            // Boolean.TYPE makes Encrypted a primitive, so ENCRYPTED is NOT NULL and always
            // receives 1 or 0.
            Encrypted = new org.greenrobot.greendao.Property(8,
                    Boolean.TYPE,
                    "encrypted",
                    false,
                    "ENCRYPTED");

            DownloadTimestamp = new org.greenrobot.greendao.Property(9,
                    Long.class,
                    "downloadTimestamp",
                    false,
                    "DOWNLOAD_TIMESTAMP");

            // Ordinal 10 is ALBUM_ID, which bindValues fills from parameter 11.
            AlbumId = new org.greenrobot.greendao.Property(10,
                    Integer.TYPE,
                    "albumId",
                    false,
                    "ALBUM_ID");

            AlbumName = new org.greenrobot.greendao.Property(11,
                    String.class,
                    "albumName",
                    false,
                    "ALBUM_NAME");

            StreamReg = new org.greenrobot.greendao.Property(12,
                    String.class,
                    "streamReg",
                    false,
                    "STREAM_REG");

            StreamHd = new org.greenrobot.greendao.Property(13,
                    String.class,
                    "streamHd",
                    false,
                    "STREAM_HD");

            StreamLow = new org.greenrobot.greendao.Property(14,
                    String.class,
                    "streamLow",
                    false,
                    "STREAM_LOW");

            DownloadReg = new org.greenrobot.greendao.Property(15,
                    String.class,
                    "downloadReg",
                    false,
                    "DOWNLOAD_REG");

            DownloadHd = new org.greenrobot.greendao.Property(16,
                    String.class,
                    "downloadHd",
                    false,
                    "DOWNLOAD_HD");

            PlaylistId = new org.greenrobot.greendao.Property(17,
                    Integer.TYPE,
                    "playlistId",
                    false,
                    "PLAYLIST_ID");

            PlaylitsTitle = new org.greenrobot.greendao.Property(18,
                    String.class,
                    "playlitsTitle",
                    false,
                    "PLAYLITS_TITLE");

            PlaylistArtWork = new org.greenrobot.greendao.Property(19,
                    String.class,
                    "playlistArtWork",
                    false,
                    "PLAYLIST_ART_WORK");

            Artworkl = new org.greenrobot.greendao.Property(20,
                    String.class,
                    "artworkl",
                    false,
                    "ARTWORKL");

            ArtworkS = new org.greenrobot.greendao.Property(21,
                    String.class,
                    "artworkS",
                    false,
                    "ARTWORK_S");

            MediaSource = new org.greenrobot.greendao.Property(22,
                    String.class,
                    "mediaSource",
                    false,
                    "MEDIA_SOURCE");

            // Boolean.class rather than Boolean.TYPE, so IsFav may be null, matching the optional
            // IS_FAV column.
            IsFav = new org.greenrobot.greendao.Property(23,
                    Boolean.class,
                    "isFav",
                    false,
                    "IS_FAV");

            Lyrics = new org.greenrobot.greendao.Property(24,
                    String.class,
                    "lyrics",
                    false,
                    "LYRICS");

            // Ordinal 25 is the last column; adding a property needs ordinal 26 plus matching
            // changes in createTable, both bindValues and both readEntity methods.
            UserId = new org.greenrobot.greendao.Property(25,
                    String.class,
                    "userId",
                    false,
                    "USER_ID");
        }

    }

    /**
     * Takes the table config and the owning DaoSession and passes both straight to AbstractDao.
     */
    public DownloadIndexEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table. With ifNotExists true it adds IF NOT EXISTS, so a repeat call on an
     * existing database does nothing; with false, a second call fails because the table already
     * exists.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {

        final String emptyClause = "";
        final String ifNotExistsClause = ifNotExists ? "IF NOT EXISTS " : emptyClause;

        // Identifiers are double-quoted so the names are used exactly as written; NOT NULL appears
        // only on columns backed by primitive properties.
        db.execSQL(
                "CREATE TABLE " + ifNotExistsClause +
                        "\"DOWNLOAD_INDEX_ENTITY\" (" +
                        "\"_id\" INTEGER PRIMARY KEY ," + 		// 0: id;
                        "\"CONTENT_ID\" INTEGER NOT NULL ," + 	// 1: ContentId;
                        "\"DOWNLOAD_ID\" INTEGER NOT NULL ," + 	// 2: DownloadId;
                        "\"DOWNLOADING\" TEXT," + 				// 3: Downloading;
                        "\"TYPE\" TEXT," + 						// 4: type;
                        "\"PATH\" TEXT," + 						// 5: path;
                        "\"TITLE\" TEXT," + 					// 6: title;
                        "\"ARTIST\" TEXT," + 					// 7: artist;
                        "\"ENCRYPTED\" INTEGER NOT NULL ," + 	// 8: encrypted;
                        "\"DOWNLOAD_TIMESTAMP\" INTEGER," + 	// 9: downloadTimestamp;
                        "\"ALBUM_ID\" INTEGER NOT NULL ," + 	// 10: albumId;
                        "\"ALBUM_NAME\" TEXT," + 				// 11: albumName;
                        "\"STREAM_REG\" TEXT," + 				// 12: streamReg;
                        "\"STREAM_HD\" TEXT," + 				// 13: streamHd;
                        "\"STREAM_LOW\" TEXT," + 				// 14: streamLow;
                        "\"DOWNLOAD_REG\" TEXT," + 				// 15: downloadReg;
                        "\"DOWNLOAD_HD\" TEXT," + 				// 16: downloadHd;
                        "\"PLAYLIST_ID\" INTEGER NOT NULL ," + 	// 17: playlistId;
                        "\"PLAYLITS_TITLE\" TEXT," + 			// 18: playlitsTitle;
                        "\"PLAYLIST_ART_WORK\" TEXT," + 		// 19: playlistArtWork;
                        "\"ARTWORKL\" TEXT," + 					// 20: artworkl;
                        "\"ARTWORK_S\" TEXT," + 				// 21: artworkS;
                        "\"MEDIA_SOURCE\" TEXT," + 				// 22: mediaSource;
                        "\"IS_FAV\" INTEGER," + 				// 23: isFav;
                        "\"LYRICS\" TEXT," + 					// 24: lyrics;
                        "\"USER_ID\" TEXT" + 					// 25: userId;
                        ");");
    }

    /**
     * Builds a new entity from the row slice starting at offset, passing all 26 columns to the
     * constructor in column order. Nullable columns become null and NOT NULL integer columns are
     * read directly, so offset 0 reads _id from column 0 and USER_ID from column 25.
     */
    @Override
    public DownloadIndexEntity readEntity(Cursor csr, int offset) {
        // Booleans are read with getShort and any non-zero value counts as true; for IS_FAV a NULL
        // stays null rather than becoming false.
        DownloadIndexEntity entity = new DownloadIndexEntity(
                csr.isNull(offset + 0) ? null : csr.getLong(offset + 0),
                csr.getInt(offset + 1),
                csr.getInt(offset + 2),
                csr.isNull(offset + 3) ? null : csr.getString(offset + 3),
                csr.isNull(offset + 4) ? null : csr.getString(offset + 4),
                csr.isNull(offset + 5) ? null : csr.getString(offset + 5),
                csr.isNull(offset + 6) ? null : csr.getString(offset + 6),
                csr.isNull(offset + 7) ? null : csr.getString(offset + 7),
                csr.getShort(offset + 8) != 0,
                csr.isNull(offset + 9) ? null : csr.getLong(offset + 9),
                csr.getInt(offset + 10),
                csr.isNull(offset + 11) ? null : csr.getString(offset + 11),
                csr.isNull(offset + 12) ? null : csr.getString(offset + 12),
                csr.isNull(offset + 13) ? null : csr.getString(offset + 13),
                csr.isNull(offset + 14) ? null : csr.getString(offset + 14),
                csr.isNull(offset + 15) ? null : csr.getString(offset + 15),
                csr.isNull(offset + 16) ? null : csr.getString(offset + 16),
                csr.getInt(offset + 17),
                csr.isNull(offset + 18) ? null : csr.getString(offset + 18),
                csr.isNull(offset + 19) ? null : csr.getString(offset + 19),
                csr.isNull(offset + 20) ? null : csr.getString(offset + 20),
                csr.isNull(offset + 21) ? null : csr.getString(offset + 21),
                csr.isNull(offset + 22) ? null : csr.getString(offset + 22),
                csr.isNull(offset + 23) ? null : (csr.getShort(offset + 23) != 0),
                csr.isNull(offset + 24) ? null : csr.getString(offset + 24),
                csr.isNull(offset + 25) ? null : csr.getString(offset + 25)
        );

        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row, using the same offsets as the
     * constructor form, so an entity can be refreshed in place.
     */
    @Override
    public void readEntity(Cursor csr, DownloadIndexEntity entity, int offset) {
        // Offsets are 0-based from the slice start, so offset + 0 is always _id.
        entity.setId(csr.isNull(offset + 0) ? null : csr.getLong(offset + 0));
        entity.setSongId(csr.getInt(offset + 1));
        entity.setAlbumId(csr.getInt(offset + 2));
        entity.setSongTitle(csr.isNull(offset + 3) ? null : csr.getString(offset + 3));
        entity.setSongArtist(csr.isNull(offset + 4) ? null : csr.getString(offset + 4));
        entity.setAlbumName(csr.isNull(offset + 5) ? null : csr.getString(offset + 5));
        entity.setDownloadUrl(csr.isNull(offset + 6) ? null : csr.getString(offset + 6));
        entity.setArtwork(csr.isNull(offset + 7) ? null : csr.getString(offset + 7));
        // Any non-zero ENCRYPTED value reads as true.
        entity.setDownloaded(csr.getShort(offset + 8) != 0);
        entity.setTimestamp(csr.isNull(offset + 9) ? null : csr.getLong(offset + 9));
        // Offset 10 is the ALBUM_ID column, which parameter 11 of bindValues writes.
        entity.setProgress(csr.getInt(offset + 10));
        entity.setLocalPath(csr.isNull(offset + 11) ? null : csr.getString(offset + 11));
        entity.setFileName(csr.isNull(offset + 12) ? null : csr.getString(offset + 12));
        entity.setFilePath(csr.isNull(offset + 13) ? null : csr.getString(offset + 13));
        entity.setLyrics(csr.isNull(offset + 14) ? null : csr.getString(offset + 14));
        entity.setMediaSource(csr.isNull(offset + 15) ? null : csr.getString(offset + 15));
        entity.setStreamLow(csr.isNull(offset + 16) ? null : csr.getString(offset + 16));
        // Offset 17 is the NOT NULL PLAYLIST_ID column, read without a null check.
        entity.setTrackNumber(csr.getInt(offset + 17));
        entity.setGenre(csr.isNull(offset + 18) ? null : csr.getString(offset + 18));
        entity.setComposer(csr.isNull(offset + 19) ? null : csr.getString(offset + 19));
        entity.setAlbumArt(csr.isNull(offset + 20) ? null : csr.getString(offset + 20));
        entity.setUserId(csr.isNull(offset + 21) ? null : csr.getString(offset + 21));
        entity.setPlaylistArtwork(csr.isNull(offset + 22) ? null : csr.getString(offset + 22));
        // NULL reads back as null rather than false, preserving the third state that bindValues
        // writes.
        entity.setFavorite(csr.isNull(offset + 23) ? null : (csr.getShort(offset + 23) != 0));
        entity.setPlaylistTitle(csr.isNull(offset + 24) ? null : csr.getString(offset + 24));
        // Offset 25, USER_ID, is the last column the row slice holds.
        entity.setPlaylistId(csr.isNull(offset + 25) ? null : csr.getString(offset + 25));
    }

    /**
     * Treats a non-null id as already stored; a null entity throws NullPointerException here,
     * while getKey returns null for it.
     */
    @Override
    public boolean hasKey(DownloadIndexEntity entity) {
        return entity.getId() != null;
    }

    /**
     * greenDAO checks this after an insert, and returning true lets updateKeyAfterInsert write the
     * new row id back onto the entity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }


}
