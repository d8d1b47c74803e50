package bravira.smoothcreation.com.bravira.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps OfflineCounterEntity to OFFLINE_COUNTER_DB_ENTITY, with a Long key kept in "_id".
 */
public class OfflineCounterDbEntityDao extends i.b.a.a_2<OfflineCounterEntity, Long> {

    public static final String TABLENAME = "OFFLINE_COUNTER_DB_ENTITY";

    public OfflineCounterDbEntityDao(i.b.a.j.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(i.b.a.h.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except "_id" is NOT NULL, which matches the primitive int and long fields
        // that are always bound.
        db.a("CREATE TABLE " + constraint + "\"OFFLINE_COUNTER_DB_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SONG_ID\" INTEGER NOT NULL ," + // 1: song_id
                "\"TIME_STAMP\" INTEGER NOT NULL ," + // 2: timeStamp
                "\"SONG_COUNT\" INTEGER NOT NULL );"); // 3: songCount
    }

    @Override
    public OfflineCounterEntity a(Cursor cursor, int offset) {
        // song_id and songCount are read as int and timeStamp as long, matching the types declared
        // in Properties.
        OfflineCounterEntity entity = new OfflineCounterEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // song_id
                cursor.getLong(offset + 2), // timeStamp
                cursor.getInt(offset + 3) // songCount
        );
        return entity;
    }

    @Override
    public Long b(OfflineCounterEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final Long a(OfflineCounterEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Only the id may be left unbound. A null id lets SQLite pick the row id, which is then stored
     * back on the entity.
     */
    @Override
    protected final void a(SQLiteStatement stmt, OfflineCounterEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // getSongId fills SONG_ID, getTimestamp fills TIME_STAMP and getCount fills SONG_COUNT.
        stmt.bindLong(2, entity.getSongId());
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getCount());
    }

    /**
     * Must bind the same values at the same indexes as the SQLiteStatement variant.
     */
    @Override
    protected final void a(i.b.a.h.c_2 stmt, OfflineCounterEntity entity) {
        stmt.a();

        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
        stmt.a(2, entity.getSongId());
        stmt.a(3, entity.getTimestamp());
        stmt.a(4, entity.getCount());
    }

    @Override
    public Long b(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Properties of entity OfflineCounterEntity.
     */
    public static class Properties {
        public final static i.b.a.g_2 Id = new i.b.a.g_2(0, Long.class, "id", true, "_id");
        public final static i.b.a.g_2 Song_id = new i.b.a.g_2(1, int.class, "song_id", false, "SONG_ID");
        public final static i.b.a.g_2 TimeStamp = new i.b.a.g_2(2, long.class, "timeStamp", false, "TIME_STAMP");
        public final static i.b.a.g_2 SongCount = new i.b.a.g_2(3, int.class, "songCount", false, "SONG_COUNT");
    }

}
