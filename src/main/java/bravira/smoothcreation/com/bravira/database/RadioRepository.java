/*
 * Stores radio stations in the radio table through the session's DAO and turns favourites into
 * RadioModel.Datum objects for callers. save replaces any rows with the entity's id by deleting
 * them and then inserting, and isFavourite reads the first row for an id. Favourites are selected
 * with IsFavourite equal to 1 and sorted by station ascending. findById and listFavourites catch
 * their exceptions, returning null or the list built so far.
 */
package bravira.smoothcreation.com.bravira.database;

import android.content.Context;

import bravira.smoothcreation.com.bravira.model.RadioModel;

import java.util.ArrayList;
import java.util.List;

public class RadioRepository extends DaoSessionHolder {
    private DaoSession session;
    private RadioDbEntityDao dao;

    public RadioRepository(Context app) {
        super(app);
        session = getDaoSession();
        dao = session.getRadioDbEntityDao();
    }


    /**
     * Returns every row with this id, or an empty list when none match; null marks a failed query.
     */
    public List<RadioDbEntity> findById(Long id) {
        List<RadioDbEntity> data = null;
        try {
            org.greenrobot.greendao.query.QueryBuilder<RadioDbEntity> qb = dao.queryBuilder();
            qb.where(RadioDbEntityDao.Properties.Id.eq(id));
            data = qb.list();
            return data;

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * findById returns null only on an exception, so an empty list also takes the else branch.
     * There, dao.deleteInTx gets the rows matched for this id before dao.insert gets the entity. Returns false
     * only on an exception.
     */
    public boolean save(RadioDbEntity entity) {
        try {
            if (findById(entity.getId()) == null) {
                dao.insert(entity);
                return true;
            } else {
                List<RadioDbEntity> data = findById(entity.getId());
                dao.deleteInTx(data);
                dao.insert(entity);
                return true;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

    }

    public void clear() {

        // Removes every radio row, favourites included; DAO exceptions reach the caller.
        dao.deleteAll();
    }

    /**
     * True only when the first row for id has a favourite value equal to "1", ignoring case. No
     * row, or a failed lookup, gives false. Exceptions from getIsFavourite() are not caught here.
     */
    public boolean isFavourite(Long id) {
        if (findById(id) != null) {
            List<RadioDbEntity> data = findById(id);
            if (data.size() > 0) {
                RadioDbEntity ent = data.get(0);
                if (ent.getIsFavourite().equalsIgnoreCase("1")) {
                    return true;
                } else {
                    return false;
                }

            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    public List<RadioModel.Datum> listFavourites() {
        List<RadioModel.Datum> arrList = new ArrayList<RadioModel.Datum>();
        List<RadioDbEntity> data = new ArrayList<RadioDbEntity>();
        try {
            org.greenrobot.greendao.query.QueryBuilder<RadioDbEntity> qb = dao.queryBuilder();
            // The order and the filter go into one query, so the sorting happens in SQL before any
            // Datum is built.
            qb.orderAsc(RadioDbEntityDao.Properties.Station);
            qb.where(RadioDbEntityDao.Properties.IsFavourite.eq(1));
            data = qb.list();
            if (data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    RadioDbEntity r = data.get(i);
                    // The id is turned into an int through toString and parseInt and passed as
                    // both of the first two Datum arguments; the last argument is -1. An id beyond
                    // int range throws NumberFormatException, which the catch below handles.
                    RadioModel.Datum date = new RadioModel().new Datum(
                            Integer.parseInt(r.getId().toString()),
                            Integer.parseInt(r.getId().toString()),
                            r.getStation(),
                            r.getLink(),
                            r.getArtworkUrl(),
                            r.getExtradata(),
                            r.getStreamurl1(),
                            -1);
                    arrList.add(date);

                }

            }

            return arrList;

        } catch (Exception ex) {
            ex.printStackTrace();
            // Returns the entries added before the failure, which may be none; the result is never
            // null.
            return arrList;
        }
    }
}
