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
     * Null when no row has this songId. qb.b() is called once for the size check and again for the
     * element.
     */
    public RecentlyPlayedEntity findBySongId(int id) {
        RecentlyPlayedEntity recEnt = null;
        i.b.a.k.f_2<RecentlyPlayedEntity> qb = dao.h();
        qb.a(RecentlyPlayedEntityDao.Properties.SongId.a(id));
        qb.a(1);
        if (qb.b().size() > 0) {
            recEnt = qb.b().get(0);
        }

        return recEnt;
    }

    /**
     * For an existing songId, only the date is copied onto the stored row; title, counts, URLs and
     * favourite from entity are dropped. A new songId inserts entity as given.
     */
    public void save(RecentlyPlayedEntity entity) {
        if (findBySongId(entity.getSongId()) == null) {
            dao.d(entity);

        } else {
            RecentlyPlayedEntity existing = findBySongId(entity.getSongId());
            existing.setDate(entity.getDate());

            update(existing);

        }
    }

    public void clear() {

        if (dao != null) {
            dao.b();
        }
    }

    /**
     * Returns false only when dao.e throws. save ignores this result.
     */
    public boolean update(RecentlyPlayedEntity entity) {
        try {
            dao.e(entity);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public List<RecentlyPlayedEntity> listRecent() {

        i.b.a.k.f_2<RecentlyPlayedEntity> qb = dao.h();
        qb.a(30);
        qb.b(RecentlyPlayedEntityDao.Properties.Date);
        return qb.b();
    }
}
