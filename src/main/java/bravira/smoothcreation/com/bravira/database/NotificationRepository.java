package bravira.smoothcreation.com.bravira.database;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NotificationRepository extends DaoSessionHolder {
    private DaoSession session;
    private NotificationDbEntityDao dao;

    public NotificationRepository(Context app) {
        super(app);
        session = getDaoSession();
        dao = session.getNotificationDbEntityDao();
    }

    /**
     * Matches by id only; the other fields of ent play no part. Exceptions are printed and
     * swallowed.
     */
    public void delete(NotificationEntity ent) {
        try {
            Long id = ent.getId();
            List<NotificationEntity> arrList = new ArrayList<>();
            i.b.a.k.f_2<NotificationEntity> qb = dao.h();
            qb.a(NotificationDbEntityDao.Properties.Id.a(id));
            arrList = qb.b();
            dao.a(arrList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void deleteAll() {

        try {
            if (dao != null) {
                dao.b();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * The delete runs before the re-insert so the old row with this id is handled first. delete
     * swallows its own exceptions, so dao.d still runs if it fails.
     */
    public void update(NotificationEntity ent) {
        try {
            if (dao != null) {
                delete(ent);
                dao.d(ent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty list, when dao is null.
     */
    public List<NotificationEntity> listNotifications() {

        if (dao != null) {
            List<NotificationEntity> rList = new ArrayList<NotificationEntity>();
            i.b.a.k.f_2<NotificationEntity> qb = dao.h();
            qb.b(NotificationDbEntityDao.Properties.Date);
            rList = qb.b();

            return rList;

        } else {
            return null;
        }


    }


}
