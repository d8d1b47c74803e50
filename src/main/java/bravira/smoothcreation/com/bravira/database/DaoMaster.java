/*
 * Sets up the local greenDAO database at schema version 31. DaoMaster registers six DAO classes,
 * and each DaoSession it creates builds its DAOs from those registrations. The nested open helpers
 * pass the same version to Android's open logic, and on first creation they build all six tables
 * through createAllTables.
 */
package bravira.smoothcreation.com.bravira.database;

import android.content.Context;

/**
 * Master of DAO (schema version 31): knows all DAOs.
 */
public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {


    /**
     * One constant feeds both the open helper and the master. Raising it makes the helper call
     * onUpgrade on an existing database, where MigrationOpenHelper compares the old version
     * against its step versions.
     */
    private static final int SCHEMA_VERSION = 31;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        RadioDbEntityDao.createTable(db, ifNotExists);
        RecentlyPlayedEntityDao.createTable(db, ifNotExists);
        NotificationDbEntityDao.createTable(db, ifNotExists);
        NotificationEntitiyDao.createTable(db, ifNotExists);
        DownloadIndexEntityDao.createTable(db, ifNotExists);
        OfflineCounterDbEntityDao.createTable(db, ifNotExists);
    }

    public static abstract class DaoOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public DaoOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /** Creates all tables when the database is first created. */
        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            // Passes false because onCreate runs only on a fresh database, where no table can
            // exist yet. With false, an existing table would make CREATE TABLE fail.
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends DaoOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }


    }




    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(RadioDbEntityDao.class);
        registerDaoClass(RecentlyPlayedEntityDao.class);
        registerDaoClass(NotificationDbEntityDao.class);
        registerDaoClass(NotificationEntitiyDao.class);
        registerDaoClass(DownloadIndexEntityDao.class);
        registerDaoClass(OfflineCounterDbEntityDao.class);
    }

    public DaoSession newSession() {
        // Defaults to the Session identity scope, so within one session, loading the same key
        // returns the same cached entity object.
        return new DaoSession(db, org.greenrobot.greendao.identityscope.IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(org.greenrobot.greendao.identityscope.IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
