package bravira.smoothcreation.com.bravira.database;

import android.content.Context;

/**
 * Master of DAO (schema version 31): knows all DAOs.
 */
public class DaoMaster extends i.b.a.b_2 {


    /**
     * This value is passed to the open helper. Stored databases below this version take the
     * upgrade path, which runs every migration numbered above the old version.
     */
    private static final int SCHEMA_VERSION = 31;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(i.b.a.h.a_2 db, boolean ifNotExists) {
        RadioDbEntityDao.createTable(db, ifNotExists);
        RecentlyPlayedEntityDao.createTable(db, ifNotExists);
        NotificationDbEntityDao.createTable(db, ifNotExists);
        NotificationEntitiyDao.createTable(db, ifNotExists);
        DownloadIndexEntityDao.createTable(db, ifNotExists);
        OfflineCounterDbEntityDao.createTable(db, ifNotExists);
    }

    public static abstract class DaoOpenHelper extends i.b.a.h.b_2 {
        public DaoOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /** Creates all tables when the database is first created. */
        @Override
        public void a(i.b.a.h.a_2 db) {
            // This runs without IF NOT EXISTS, so it relies on being called only for a newly
            // created database; an existing table would make it fail.
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends DaoOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }


    }




    public DaoMaster(i.b.a.h.a_2 db) {
        super(db, SCHEMA_VERSION);
        // Every DAO must be registered here, because DaoSession looks up each config by DAO class
        // and clones it without checking for a missing entry.
        a(RadioDbEntityDao.class);
        a(RecentlyPlayedEntityDao.class);
        a(NotificationDbEntityDao.class);
        a(NotificationEntitiyDao.class);
        a(DownloadIndexEntityDao.class);
        a(OfflineCounterDbEntityDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(a, i.b.a.i.d_2.Session, b);
    }
}
