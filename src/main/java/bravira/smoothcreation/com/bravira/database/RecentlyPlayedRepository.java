/*
 * Records recently played tracks by songId through the session's DAO and lists the latest ones.
 * save inserts an unseen songId. For a known songId, it copies only the new date onto the stored
 * row and writes it through update; insert makes the same call. listRecent returns at most 30
 * rows, newest date first.
 */
package bravira.smoothcreation.com.bravira.database;

import android.content.Context;

import java.util.List;

public class RecentlyPlayedRepository extends DaoSessionHolder {
    private DaoSession session;
    private RecentlyPlayedEntityDao dao;

    public RecentlyPlayedRepository(Context app) {
        super(app);
        session = getDaoSession();
        dao = session.getRecentlyPlayedEntityDao();
    }

    /**
     * Null when no row has this songId. qb.list() is called once for the size check and again for the
     * element.
     */
    public RecentlyPlayedEntity findBySongId(int id) {
        RecentlyPlayedEntity recEnt = null;
        org.greenrobot.greendao.query.QueryBuilder<RecentlyPlayedEntity> qb = dao.queryBuilder();
        qb.where(RecentlyPlayedEntityDao.Properties.SongId.eq(id));
        qb.limit(1);
        if (qb.list().size() > 0) {
            recEnt = qb.list().get(0);
        }

        return recEnt;
    }

    public void save(RecentlyPlayedEntity entity) {
        if (findBySongId(entity.getSongId()) == null) {
            dao.insert(entity);

        } else {
            // The stored row is reused, so its id and play count stay. Only date changes, and
            // every other value in entity is dropped.
            RecentlyPlayedEntity existing = findBySongId(entity.getSongId());
            existing.setDate(entity.getDate());

            update(existing);

        }
    }

    /**
     * Delegates to save, so a repeated songId updates the stored row rather than adding a second
     * one.
     */
    public void insert(RecentlyPlayedEntity entity) { save(entity); }

    public void clear() {

        if (dao != null) {
            dao.deleteAll();
        }
    }

    /**
     * Returns false only when dao.update throws. save ignores this result.
     */
    public boolean update(RecentlyPlayedEntity entity) {
        try {
            dao.update(entity);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public List<RecentlyPlayedEntity> listRecent() {

        org.greenrobot.greendao.query.QueryBuilder<RecentlyPlayedEntity> qb = dao.queryBuilder();
        // The limit and the order are both applied in SQL, so the 30 rows returned are the newest
        // by date.
        qb.limit(30);
        qb.orderDesc(RecentlyPlayedEntityDao.Properties.Date);
        return qb.list();
    }
}
