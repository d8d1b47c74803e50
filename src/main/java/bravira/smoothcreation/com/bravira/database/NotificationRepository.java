/*
 * Wraps the notification DAO from the DaoSessionHolder session for listing rows, deleting one row
 * by id, clearing the table and replacing a row. update is a delete by id followed by an insert.
 * Each write method catches and prints its exceptions instead of throwing, so callers get no
 * signal that it failed. listNotifications returns rows ordered newest date first, or null when
 * the dao field is null.
 */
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

    public void delete(NotificationEntity ent) {
        try {
            Long id = ent.getId();
            // The empty list only gives a non-null start value; qb.list() replaces it below.
            List<NotificationEntity> arrList = new ArrayList<>();
            org.greenrobot.greendao.query.QueryBuilder<NotificationEntity> qb = dao.queryBuilder();
            qb.where(NotificationDbEntityDao.Properties.Id.eq(id));
            arrList = qb.list();
            // Every row matching the id is removed in one transaction; when none match, nothing is
            // deleted.
            dao.deleteInTx(arrList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void deleteAll() {

        try {
            if (dao != null) {
                dao.deleteAll();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * The delete runs before the re-insert so the old row with this id is handled first. delete
     * swallows its own exceptions, so dao.insert still runs if it fails.
     */
    public void update(NotificationEntity ent) {
        try {
            if (dao != null) {
                delete(ent);
                dao.insert(ent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public List<NotificationEntity> listNotifications() {

        if (dao != null) {
            List<NotificationEntity> rList = new ArrayList<NotificationEntity>();
            org.greenrobot.greendao.query.QueryBuilder<NotificationEntity> qb = dao.queryBuilder();
            qb.orderDesc(NotificationDbEntityDao.Properties.Date);
            rList = qb.list();

            return rList;

        } else {
            // Returns null, not an empty list, so callers must check for null before iterating.
            return null;
        }


    }


}
