package bravira.smoothcreation.com.bravira.database;

import java.util.Map;

/**
 * Holds one DAO per table, all sharing this session's database and identity scope type.
 */
public class DaoSession extends i.b.a.c_2 {

    private final i.b.a.j.a_2 radioDbEntityDaoConfig;
    private final i.b.a.j.a_2 recentlyPlayedEntityDaoConfig;
    private final i.b.a.j.a_2 notificationDbEntityDaoConfig;
    private final i.b.a.j.a_2 notificationEntitiyDaoConfig;
    private final i.b.a.j.a_2 downloadIndexEntityDaoConfig;
    private final i.b.a.j.a_2 offlineCounterDbEntityDaoConfig;

    private final RadioDbEntityDao radioDbEntityDao;
    private final RecentlyPlayedEntityDao recentlyPlayedEntityDao;
    private final NotificationDbEntityDao notificationDbEntityDao;
    private final NotificationEntitiyDao notificationEntitiyDao;
    private final DownloadIndexEntityDao downloadIndexEntityDao;
    private final OfflineCounterDbEntityDao offlineCounterDbEntityDao;

    public DaoSession(i.b.a.h.a_2 db, i.b.a.i.d_2 identityScopeType, Map<Class<? extends i.b.a.a_2<?, ?>>,
            i.b.a.j.a_2> daoConfigMap) {
        super(db);

        // Each config is cloned before its scope is set, so the entry in daoConfigMap is left
        // unchanged. A DAO class absent from the map makes get return null and clone throw
        // NullPointerException.
        radioDbEntityDaoConfig = daoConfigMap.get(RadioDbEntityDao.class).clone();
        radioDbEntityDaoConfig.a(identityScopeType);

        recentlyPlayedEntityDaoConfig = daoConfigMap.get(RecentlyPlayedEntityDao.class).clone();
        recentlyPlayedEntityDaoConfig.a(identityScopeType);

        notificationDbEntityDaoConfig = daoConfigMap.get(NotificationDbEntityDao.class).clone();
        notificationDbEntityDaoConfig.a(identityScopeType);

        notificationEntitiyDaoConfig = daoConfigMap.get(NotificationEntitiyDao.class).clone();
        notificationEntitiyDaoConfig.a(identityScopeType);

        downloadIndexEntityDaoConfig = daoConfigMap.get(DownloadIndexEntityDao.class).clone();
        downloadIndexEntityDaoConfig.a(identityScopeType);

        offlineCounterDbEntityDaoConfig = daoConfigMap.get(OfflineCounterDbEntityDao.class).clone();
        offlineCounterDbEntityDaoConfig.a(identityScopeType);

        // DAOs are built only after their configs are scoped, since each constructor takes the
        // finished config.
        radioDbEntityDao = new RadioDbEntityDao(radioDbEntityDaoConfig, this);
        recentlyPlayedEntityDao = new RecentlyPlayedEntityDao(recentlyPlayedEntityDaoConfig, this);
        notificationDbEntityDao = new NotificationDbEntityDao(notificationDbEntityDaoConfig, this);
        notificationEntitiyDao = new NotificationEntitiyDao(notificationEntitiyDaoConfig, this);
        downloadIndexEntityDao = new DownloadIndexEntityDao(downloadIndexEntityDaoConfig, this);
        offlineCounterDbEntityDao = new OfflineCounterDbEntityDao(offlineCounterDbEntityDaoConfig, this);

        // Registration is keyed by entity class. NotificationEntity is handled by
        // notificationDbEntityDao and OfflineTrackEntity by notificationEntitiyDao.
        a(RadioDbEntity.class, radioDbEntityDao);
        a(RecentlyPlayedEntity.class, recentlyPlayedEntityDao);
        a(NotificationEntity.class, notificationDbEntityDao);
        a(OfflineTrackEntity.class, notificationEntitiyDao);
        a(DownloadIndexEntity.class, downloadIndexEntityDao);
        a(OfflineCounterEntity.class, offlineCounterDbEntityDao);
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
