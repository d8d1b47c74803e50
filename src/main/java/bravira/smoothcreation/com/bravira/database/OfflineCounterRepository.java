/*
 * Counts per song id in the counter table through the session's DAO. incrementCount looks the song
 * up with findBySongId and either raises the stored count or inserts the given entity. It returns
 * the new count and the song id as strings under the keys "1" and "2". findBySongId turns an empty
 * result into null through a caught exception.
 */
package bravira.smoothcreation.com.bravira.database;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflineCounterRepository extends DaoSessionHolder {
    private DaoSession session;
    private OfflineCounterDbEntityDao dao;

    public OfflineCounterRepository(Context app) {
        super(app);
        session = getDaoSession();
        dao = session.getOfflineCounterDbEntityDao();
    }

    public Map<String, String> incrementCount(OfflineCounterEntity ent) {
        try {
            Map<String, String> ret = new HashMap<String, String>();
            // Example: a stored count of 4 for song 12 gives {"1":"5","2":"12"}. With no row, ent
            // is inserted as given and the method reports "1" without reading ent.getCount().
            if (findBySongId(ent.getSongId()) != null) {
                OfflineCounterEntity o = findBySongId(ent.getSongId());
                int newCount = o.getCount() + 1;
                o.setCount(newCount);
                dao.update(o);
                ret.put("1", String.valueOf(newCount));
                ret.put("2", String.valueOf(ent.getSongId()));

            } else {
                dao.insert(ent);
                ret.put("1", String.valueOf(1));
                ret.put("2", String.valueOf(ent.getSongId()));
            }
            return ret;


        } catch (Exception ex) {
            ex.printStackTrace();
            // Returns null, not an empty map, when any step throws.
            return null;
        }
    }

    public void deleteBySongId(int id) {
        org.greenrobot.greendao.query.QueryBuilder<OfflineCounterEntity> qb = dao.queryBuilder();
        // There is no try/catch here, unlike the finder, so DAO exceptions reach the caller; when
        // nothing matches, nothing is deleted.
        qb.where(OfflineCounterDbEntityDao.Properties.Song_id.eq(id));
        List<OfflineCounterEntity> data = qb.list();
        dao.deleteInTx(data);

    }

    public OfflineCounterEntity findBySongId(int songId) {
        OfflineCounterEntity entty = null;
        try {
            org.greenrobot.greendao.query.QueryBuilder<OfflineCounterEntity> qb = dao.queryBuilder();
            qb.where(OfflineCounterDbEntityDao.Properties.Song_id.eq(songId));
            qb.limit(1);
            // The result of build() is discarded; list() below runs the query.
            qb.build();
            // On an empty result, get(0) throws IndexOutOfBoundsException; the catch prints it and
            // returns null.
            entty = qb.list().get(0);
            return entty;

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public List<OfflineCounterEntity> findAll() {
        return dao.loadAll();
    }
}
