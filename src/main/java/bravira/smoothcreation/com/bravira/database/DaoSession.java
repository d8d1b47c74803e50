/*
 * Builds one set of six DAOs that share a database connection and an identity scope chosen by the
 * caller. For each DAO, the constructor copies its configuration from the map filled by DaoMaster
 * and applies the scope to the copy. It then creates the DAO with this session and registers it
 * under its entity class. The getters hand out those same DAO instances for the life of the
 * session.
 */
package bravira.smoothcreation.com.bravira.database;

import java.util.Map;

public class DaoSession extends org.greenrobot.greendao.AbstractDaoSession {

    private final org.greenrobot.greendao.internal.DaoConfig radioDbEntityDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig recentlyPlayedEntityDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig notificationDbEntityDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig notificationEntitiyDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig downloadIndexEntityDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig offlineCounterDbEntityDaoConfig;

    private final RadioDbEntityDao radioDbEntityDao;
    private final RecentlyPlayedEntityDao recentlyPlayedEntityDao;
    private final NotificationDbEntityDao notificationDbEntityDao;
    private final NotificationEntitiyDao notificationEntitiyDao;
    private final DownloadIndexEntityDao downloadIndexEntityDao;
    private final OfflineCounterDbEntityDao offlineCounterDbEntityDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, org.greenrobot.greendao.identityscope.IdentityScopeType identityScopeType, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>,
            org.greenrobot.greendao.internal.DaoConfig> daoConfigMap) {
        super(db);

        // Clones before initIdentityScope so that the scope is attached only to this session's
        // copy, and the master's shared config stays untouched for later sessions. get returns
        // null, and clone then throws, if the DAO class is absent from the map; DaoMaster's
        // constructor registers all six.
        radioDbEntityDaoConfig = daoConfigMap.get(RadioDbEntityDao.class).clone();
        radioDbEntityDaoConfig.initIdentityScope(identityScopeType);

        recentlyPlayedEntityDaoConfig = daoConfigMap.get(RecentlyPlayedEntityDao.class).clone();
        recentlyPlayedEntityDaoConfig.initIdentityScope(identityScopeType);

        notificationDbEntityDaoConfig = daoConfigMap.get(NotificationDbEntityDao.class).clone();
        notificationDbEntityDaoConfig.initIdentityScope(identityScopeType);

        notificationEntitiyDaoConfig = daoConfigMap.get(NotificationEntitiyDao.class).clone();
        notificationEntitiyDaoConfig.initIdentityScope(identityScopeType);

        downloadIndexEntityDaoConfig = daoConfigMap.get(DownloadIndexEntityDao.class).clone();
        downloadIndexEntityDaoConfig.initIdentityScope(identityScopeType);

        offlineCounterDbEntityDaoConfig = daoConfigMap.get(OfflineCounterDbEntityDao.class).clone();
        offlineCounterDbEntityDaoConfig.initIdentityScope(identityScopeType);

        // DAOs are built only after every config has its identity scope, because a greenDAO DAO
        // takes its identity scope from the config when it is constructed.
        radioDbEntityDao = new RadioDbEntityDao(radioDbEntityDaoConfig, this);
        recentlyPlayedEntityDao = new RecentlyPlayedEntityDao(recentlyPlayedEntityDaoConfig, this);
        notificationDbEntityDao = new NotificationDbEntityDao(notificationDbEntityDaoConfig, this);
        notificationEntitiyDao = new NotificationEntitiyDao(notificationEntitiyDaoConfig, this);
        downloadIndexEntityDao = new DownloadIndexEntityDao(downloadIndexEntityDaoConfig, this);
        offlineCounterDbEntityDao = new OfflineCounterDbEntityDao(offlineCounterDbEntityDaoConfig, this);

        // registerDao maps each entity class to its DAO, which lets the base session's generic
        // calls, such as insert(entity) or load(class, key), find the right DAO. Here
        // NotificationEntity pairs with NotificationDbEntityDao, and OfflineTrackEntity pairs with
        // NotificationEntitiyDao.
        registerDao(RadioDbEntity.class, radioDbEntityDao);
        registerDao(RecentlyPlayedEntity.class, recentlyPlayedEntityDao);
        registerDao(NotificationEntity.class, notificationDbEntityDao);
        registerDao(OfflineTrackEntity.class, notificationEntitiyDao);
        registerDao(DownloadIndexEntity.class, downloadIndexEntityDao);
        registerDao(OfflineCounterEntity.class, offlineCounterDbEntityDao);
    }

    public DownloadIndexEntityDao getDownloadIndexEntityDao() {
        return downloadIndexEntityDao;
    }

    public NotificationDbEntityDao getNotificationDbEntityDao() {
        return notificationDbEntityDao;
    }

    public OfflineCounterDbEntityDao getOfflineCounterDbEntityDao() {
        return offlineCounterDbEntityDao;
    }

    public RadioDbEntityDao getRadioDbEntityDao() {
        return radioDbEntityDao;
    }

    public RecentlyPlayedEntityDao getRecentlyPlayedEntityDao() {
        return recentlyPlayedEntityDao;
    }
}
