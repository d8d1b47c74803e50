/*
 * Maps RadioDbEntity objects to the RADIO_DB_ENTITY table for greenDAO, keyed by a Long in _id.
 * Apart from the key, every column is nullable TEXT, including IS_FAVOURITE. Each field is
 * therefore read as a string or null and bound only when non-null. The nine columns keep the same
 * order in createTable, the cursor offsets of both readEntity methods, the 1-based bind indexes of
 * both bindValues methods and the Property ordinals, so adding a column means editing all of them.
 * After an insert, updateKeyAfterInsert stores the new row id in the entity.
 */
package bravira.smoothcreation.com.bravira.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

public class RadioDbEntityDao extends org.greenrobot.greendao.AbstractDao<RadioDbEntity, Long> {

    /**
     * Table name for greenDAO; it must match the quoted name in createTable.
     */
    public static final String TABLENAME = "RADIO_DB_ENTITY";

    public RadioDbEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left untouched; with false, execSQL fails if
        // the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id aliases SQLite's rowid. IS_FAVOURITE is TEXT rather than an integer flag, so it
        // stores whatever string the entity holds.
        db.execSQL("CREATE TABLE " + constraint + "\"RADIO_DB_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STREAMURL1\" TEXT," + // 1: streamurl1
                "\"LINK\" TEXT," + // 2: link
                "\"ARTWORK_URL\" TEXT," + // 3: artworkUrl
                "\"IS_FAVOURITE\" TEXT," + // 4: isFavourite
                "\"STATION\" TEXT," + // 5: station
                "\"STREAMURL2\" TEXT," + // 6: streamurl2
                "\"EXTRADATA\" TEXT," + // 7: extradata
                "\"EXTRA_DATA1\" TEXT);"); // 8: extraData1
    }

    @Override
    public RadioDbEntity readEntity(Cursor cursor, int offset) {
        // Each column feeds the constructor argument in the same position, and a NULL cell becomes
        // null. For example, a row with only _id set yields an entity with eight null strings.
        RadioDbEntity entity = new RadioDbEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // streamurl1
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // link
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // artworkUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // isFavourite
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // station
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // streamurl2
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // extradata
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8)  // extraData1
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RadioDbEntity entity, int offset) {
        // Overwrites every field of an existing entity. Columns that are NULL set the field to
        // null rather than leaving its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStreamurl1(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLink(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setArtworkUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsFavourite(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStreamurl2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtradata(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExtraData1(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    public boolean hasKey(RadioDbEntity entity) {
        // A null id marks an entity that has not been keyed yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long getKey(RadioDbEntity entity) {
        // A null entity yields a null key rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(RadioDbEntity entity, long rowId) {
        // rowId is the id SQLite assigned; storing it lets later updates and deletes target this
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RadioDbEntity entity) {
        // The reused statement must be reset to all NULL first. Otherwise, if the previous entity
        // had a station and this one has none, the old station would be written again.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite assigns the next rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String streamurl1 = entity.getStreamurl1();
        if (streamurl1 != null) {
            stmt.bindString(2, streamurl1);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(3, link);
        }

        String artworkUrl = entity.getArtworkUrl();
        if (artworkUrl != null) {
            stmt.bindString(4, artworkUrl);
        }

        // isFavourite is bound as text; when null, the column stays NULL rather than taking any
        // default.
        String isFavourite = entity.getIsFavourite();
        if (isFavourite != null) {
            stmt.bindString(5, isFavourite);
        }

        String station = entity.getStation();
        if (station != null) {
            stmt.bindString(6, station);
        }

        String streamurl2 = entity.getStreamurl2();
        if (streamurl2 != null) {
            stmt.bindString(7, streamurl2);
        }

        String extradata = entity.getExtradata();
        if (extradata != null) {
            stmt.bindString(8, extradata);
        }

        // The last bind index, 9, is one more than the last cursor offset, 8, in readEntity.
        String extraData1 = entity.getExtraData1();
        if (extraData1 != null) {
            stmt.bindString(9, extraData1);
        }
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, RadioDbEntity entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's DatabaseStatement; both must bind
        // the same nine indexes.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String streamurl1 = entity.getStreamurl1();
        if (streamurl1 != null) {
            stmt.bindString(2, streamurl1);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(3, link);
        }

        String artworkUrl = entity.getArtworkUrl();
        if (artworkUrl != null) {
            stmt.bindString(4, artworkUrl);
        }

        String isFavourite = entity.getIsFavourite();
        if (isFavourite != null) {
            stmt.bindString(5, isFavourite);
        }

        String station = entity.getStation();
        if (station != null) {
            stmt.bindString(6, station);
        }

        String streamurl2 = entity.getStreamurl2();
        if (streamurl2 != null) {
            stmt.bindString(7, streamurl2);
        }

        String extradata = entity.getExtradata();
        if (extradata != null) {
            stmt.bindString(8, extradata);
        }

        String extraData1 = entity.getExtraData1();
        if (extraData1 != null) {
            stmt.bindString(9, extraData1);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Each Property holds the ordinal, Java type, field name, primary-key flag and column name
     * used to build query conditions. Only Id is flagged as the key, and the ordinals follow
     * createTable's column order.
     */
    public static class Properties {
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property Streamurl1 = new org.greenrobot.greendao.Property(1, String.class, "streamurl1", false, "STREAMURL1");
        public final static org.greenrobot.greendao.Property Link = new org.greenrobot.greendao.Property(2, String.class, "link", false, "LINK");
        public final static org.greenrobot.greendao.Property ArtworkUrl = new org.greenrobot.greendao.Property(3, String.class, "artworkUrl", false, "ARTWORK_URL");
        public final static org.greenrobot.greendao.Property IsFavourite = new org.greenrobot.greendao.Property(4, String.class, "isFavourite", false, "IS_FAVOURITE");
        public final static org.greenrobot.greendao.Property Station = new org.greenrobot.greendao.Property(5, String.class, "station", false, "STATION");
        public final static org.greenrobot.greendao.Property Streamurl2 = new org.greenrobot.greendao.Property(6, String.class, "streamurl2", false, "STREAMURL2");
        public final static org.greenrobot.greendao.Property Extradata = new org.greenrobot.greendao.Property(7, String.class, "extradata", false, "EXTRADATA");
        public final static org.greenrobot.greendao.Property ExtraData1 = new org.greenrobot.greendao.Property(8, String.class, "extraData1", false, "EXTRA_DATA1");
    }

}
