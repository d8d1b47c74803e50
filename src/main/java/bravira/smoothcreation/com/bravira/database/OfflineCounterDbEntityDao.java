/*
 * Maps OfflineCounterEntity objects to the OFFLINE_COUNTER_DB_ENTITY table for greenDAO, keyed by
 * _id. Each row holds a song id, a timestamp and a count. All three are NOT NULL and are read and
 * bound as plain numbers without null checks. The four columns line up in createTable, both
 * readEntity methods, both bindValues methods (indexes one higher) and Properties.
 */
package bravira.smoothcreation.com.bravira.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

public class OfflineCounterDbEntityDao extends org.greenrobot.greendao.AbstractDao<OfflineCounterEntity, Long> {

    /**
     * Table name for greenDAO; it must match the quoted name in createTable.
     */
    public static final String TABLENAME = "OFFLINE_COUNTER_DB_ENTITY";

    public OfflineCounterDbEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY aliases the rowid, so an insert with a null id lets SQLite
        // assign one.
        db.execSQL("CREATE TABLE " + constraint + "\"OFFLINE_COUNTER_DB_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SONG_ID\" INTEGER NOT NULL ," + // 1: song_id
                "\"TIME_STAMP\" INTEGER NOT NULL ," + // 2: timeStamp
                "\"SONG_COUNT\" INTEGER NOT NULL );"); // 3: songCount
    }

    @Override
    public OfflineCounterEntity readEntity(Cursor cursor, int offset) {
        // Only id is checked for NULL. The other three columns are NOT NULL, so getInt and getLong
        // read them directly.
        OfflineCounterEntity entity = new OfflineCounterEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // song_id
                cursor.getLong(offset + 2), // timeStamp
                cursor.getInt(offset + 3) // songCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OfflineCounterEntity entity, int offset) {
        // Overwrites all four fields of an existing entity from the same offsets; TIME_STAMP is
        // read as a long, while SONG_ID and SONG_COUNT are read as ints.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSongId(cursor.getInt(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
        entity.setCount(cursor.getInt(offset + 3));
    }

    @Override
    public boolean hasKey(OfflineCounterEntity entity) {
        // A null id means the counter row has not been keyed yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long getKey(OfflineCounterEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(OfflineCounterEntity entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity so later updates find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OfflineCounterEntity entity) {
        // Clearing ensures an id left over from a previous entity is not reused when this entity's
        // id is null.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // These primitive fields are always bound, so the NOT NULL columns always receive a value;
        // bindLong widens the int song id and count.
        stmt.bindLong(2, entity.getSongId());
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getCount());
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, OfflineCounterEntity entity) {
        // Mirrors the SQLiteStatement overload; both must bind the same indexes.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSongId());
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id at offset, or null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Properties of entity OfflineCounterEntity.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 3 follow createTable's column order, and only Id is flagged as the
         * key.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property Song_id = new org.greenrobot.greendao.Property(1, int.class, "song_id", false, "SONG_ID");
        public final static org.greenrobot.greendao.Property TimeStamp = new org.greenrobot.greendao.Property(2, long.class, "timeStamp", false, "TIME_STAMP");
        public final static org.greenrobot.greendao.Property SongCount = new org.greenrobot.greendao.Property(3, int.class, "songCount", false, "SONG_COUNT");
    }

}
