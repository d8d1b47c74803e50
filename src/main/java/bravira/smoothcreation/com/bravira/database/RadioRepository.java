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
     * Returns a list, possibly empty. It is null only when the query throws.
     */
    public List<RadioDbEntity> findById(Long id) {
        List<RadioDbEntity> data = null;
        try {
            i.b.a.k.f_2<RadioDbEntity> qb = dao.h();
            qb.a(RadioDbEntityDao.Properties.Id.a(id));
            data = qb.b();
            return data;

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * findById returns null only on an exception, so an empty list also takes the else branch.
     * There, dao.a gets the rows matched for this id before dao.d gets the entity. Returns false
     * only on an exception.
     */
    public boolean save(RadioDbEntity entity) {
        try {
            if (findById(entity.getId()) == null) {
                dao.d(entity);
                return true;
            } else {
                List<RadioDbEntity> data = findById(entity.getId());
                dao.a(data);
                dao.d(entity);
                return true;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

    }

    public void clear() {

        dao.b();
    }

    /**
     * True only when the first row for id has a favourite value equal to "1", ignoring case. No
     * row, or a failed lookup, gives false. Exceptions from getFavourite() are not caught here.
     */
    public boolean isFavourite(Long id) {
        if (findById(id) != null) {
            List<RadioDbEntity> data = findById(id);
            if (data.size() > 0) {
                RadioDbEntity ent = data.get(0);
                if (ent.getFavourite().equalsIgnoreCase("1")) {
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


    /**
     * Ids must fit in an int: Integer.parseInt on getId().toString() throws for larger values. The
     * catch then returns the entries built so far, so the result may be partial. Each id fills the
     * first two Datum arguments, and the last argument is always -1.
     */
    public List<RadioModel.Datum> listFavourites() {
        List<RadioModel.Datum> arrList = new ArrayList<RadioModel.Datum>();
        List<RadioDbEntity> data = new ArrayList<RadioDbEntity>();
        try {
            i.b.a.k.f_2<RadioDbEntity> qb = dao.h();
            qb.a(RadioDbEntityDao.Properties.Station);
            qb.a(RadioDbEntityDao.Properties.IsFavourite.a(1));
            data = qb.b();
            if (data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    RadioDbEntity r = data.get(i);
                    RadioModel.Datum date = new RadioModel().new Datum(
                            Integer.parseInt(r.getId().toString()),
                            Integer.parseInt(r.getId().toString()),
                            r.getStation(),
                            r.getName(),
                            r.getLanguage(),
                            r.getGenre(),
                            r.getUrl(),
                            -1);
                    arrList.add(date);

                }

            }

            return arrList;

        } catch (Exception ex) {
            ex.printStackTrace();
            return arrList;
        }
    }
}
