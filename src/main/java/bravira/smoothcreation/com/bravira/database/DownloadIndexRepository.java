/*
 * Keeps the download index table through a greenDAO DAO taken from the session that
 * DaoSessionHolder supplies at construction. Rows are looked up by content id plus type, and the
 * list methods filter by album, playlist, Downloading status and type, newest DownloadTimestamp
 * first. saveOrUpdate looks a row up by that key and either inserts the object or copies selected
 * fields onto the stored row; removals query the matching rows and pass them to deleteInTx. The
 * album and playlist lists run a raw SQL DISTINCT over the table, then one query builder per id to
 * pick a single row for each. The methods that return a boolean print the stack trace and return
 * false on an exception instead of throwing.
 */
package bravira.smoothcreation.com.bravira.database;

import android.content.Context;
import android.database.Cursor;

import bravira.smoothcreation.com.bravira.helpers.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class DownloadIndexRepository extends DaoSessionHolder {
    /**
     * Taken from getDaoSession() and used in the constructor only to reach the DAO below.
     */
    private DaoSession session;
    private DownloadIndexEntityDao dao;

    public DownloadIndexRepository(Context app) {
        super(app);
        session = getDaoSession();
        dao = session.getDownloadIndexEntityDao();
    }

    /**
     * Returns null when no row matches both contentId and type. Otherwise returns the first
     * element. qb.list() is called twice: once for the size check and again to fetch the element.
     */
    public DownloadIndexEntity findByContentIdAndType(int contentId, String type) {
        DownloadIndexEntity ent = null;
        org.greenrobot.greendao.query.QueryBuilder<DownloadIndexEntity> qb = dao.queryBuilder();
        // greenDAO ANDs several conditions in one where call, so both contentId and type must
        // match exactly.
        qb.where(DownloadIndexEntityDao.Properties.ContentId.eq(contentId)
                , DownloadIndexEntityDao.Properties.Type.eq(type)
        );
        // With the limit, each list() call reads at most one row.
        qb.limit(1);
        if (qb.list().size() > 0) {
            ent = qb.list().get(0);
        }

        return ent;
    }

    public List<DownloadIndexEntity> listByAlbumId(int albumId) {
        List<DownloadIndexEntity> arrList = null;
        org.greenrobot.greendao.query.QueryBuilder<DownloadIndexEntity> qb = dao.queryBuilder();
        // The gt(0) condition sits next to eq(albumId), so an albumId of 0 or below always yields
        // an empty list; album 7 returns only song-type rows whose AlbumId is 7.
        qb.where(DownloadIndexEntityDao.Properties.AlbumId.eq(albumId),
                DownloadIndexEntityDao.Properties.AlbumId.gt(0),
                DownloadIndexEntityDao.Properties.Type.eq(AppConstants.IntentKeys.getSongType()));
        qb.orderDesc(DownloadIndexEntityDao.Properties.DownloadTimestamp);
        arrList = qb.list();
        return arrList;
    }

    public boolean deleteByContentIdAndType(long contentId, String type) {
        boolean ok = false;
        try {
            org.greenrobot.greendao.query.QueryBuilder<DownloadIndexEntity> qb = dao.queryBuilder();
            // There is no limit here, so every row with this type and contentId is removed in one
            // transaction; when nothing matches, nothing is deleted and the method still returns
            // true.
            qb.where(DownloadIndexEntityDao.Properties.Type.eq(type), DownloadIndexEntityDao.Properties.ContentId.eq(contentId));
            List<DownloadIndexEntity> arrList = qb.list();
            dao.deleteInTx(arrList);
            ok = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ok;
    }

    public boolean saveOrUpdate(DownloadIndexEntity obj) {
        boolean ok = false;
        try {

            // The lookup key is getSongId() as content id and getSongArtist() as type; with no
            // match, obj itself is inserted.
            if (findByContentIdAndType(obj.getSongId(), obj.getSongArtist()) == null) {
                dao.insert(obj);

            } else {
                // The stored row is fetched again rather than reused from the check. Only the
                // seven fields set below change, and every other stored column keeps its value.
                DownloadIndexEntity entityToBeUpdated = findByContentIdAndType(obj.getSongId(), obj.getSongArtist());
                entityToBeUpdated.setAlbumName(obj.getAlbumName());
                entityToBeUpdated.setDownloaded(obj.isDownloaded());
                entityToBeUpdated.setSongTitle(obj.getSongTitle());
                entityToBeUpdated.setTimestamp(obj.getTimestamp());
                entityToBeUpdated.setProgress(obj.getProgress());
                entityToBeUpdated.setFilePath(obj.getFilePath());
                entityToBeUpdated.setFileName(obj.getFileName());
                dao.update(entityToBeUpdated);
            }

            ok = true;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ok;
    }


    public List<DownloadIndexEntity> listByPlaylistId(int id) {

        org.greenrobot.greendao.query.QueryBuilder<DownloadIndexEntity> qb = dao.queryBuilder();
        // Unlike listByAlbumId, there is no guard on the id, so any value, including 0, is matched
        // as given.
        qb.where(DownloadIndexEntityDao.Properties.PlaylistId.eq(id), DownloadIndexEntityDao.Properties.Type.eq(AppConstants.IntentKeys.getSongType()));
        qb.orderDesc(DownloadIndexEntityDao.Properties.DownloadTimestamp);

        return qb.list();

    }

    /**
     * Both Downloading conditions go in a single qb.whereOr call: one for the downloading status and one
     * for the queued status. Returns false only on an exception.
     */
    public boolean deleteAllDownloading() {
        boolean ok = false;
        try {
            org.greenrobot.greendao.query.QueryBuilder<DownloadIndexEntity> qb = dao.queryBuilder();
            qb.whereOr(DownloadIndexEntityDao.Properties.Downloading.eq(AppConstants.IntentKeys.getDownloadingStatus())
                    , DownloadIndexEntityDao.Properties.Downloading.eq(AppConstants.IntentKeys.getQueuedStatus())
            );

            List<DownloadIndexEntity> arrList = qb.list();
            dao.deleteInTx(arrList);
            ok = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ok;
    }

    public void close() {
        if (dao != null) {
            // Deletes every row in the download index table when dao is set; the dao and session
            // references stay as they are.
            dao.deleteAll();
        }
    }

    public List<DownloadIndexEntity> listDownloading() {
        org.greenrobot.greendao.query.QueryBuilder<DownloadIndexEntity> qb = dao.queryBuilder();
        // Matches rows whose Downloading column equals the downloaded status value and whose type
        // is the song type.
        qb.where(DownloadIndexEntityDao.Properties.Downloading.eq(AppConstants.IntentKeys.getDownloadedStatus())
                , DownloadIndexEntityDao.Properties.Type.eq(AppConstants.IntentKeys.getSongType()));
        qb.orderDesc(DownloadIndexEntityDao.Properties.DownloadTimestamp);

        return qb.list();

    }

    public List<DownloadIndexEntity> listDownloadingByType() {
        org.greenrobot.greendao.query.QueryBuilder<DownloadIndexEntity> qb = dao.queryBuilder();
        // Same filter and order as listDownloading, but restricted to the video type.
        qb.where(DownloadIndexEntityDao.Properties.Downloading.eq(AppConstants.IntentKeys.getDownloadedStatus())
                , DownloadIndexEntityDao.Properties.Type.eq(AppConstants.IntentKeys.getVideoType()));
        qb.orderDesc(DownloadIndexEntityDao.Properties.DownloadTimestamp);

        return qb.list();


    }


    public List<DownloadIndexEntity> listDownloadingAlbums() {
        List<DownloadIndexEntity> arrList = new ArrayList<>();
        String downloadingValue = AppConstants.IntentKeys.getDownloadedStatus();
        // The status value is concatenated into the SQL text, and the column names are written out
        // by hand rather than taken from the DAO properties.
        String qry = "SELECT DISTINCT ALBUM_ID FROM "
                + dao.getTablename() + " WHERE Downloading='" + downloadingValue + "' ORDER BY ALBUM_NAME DESC";
        Cursor c = dao.getDatabase().rawQuery(qry, null);
        try {
        if (c.moveToFirst()) {
            do {
                // The id is read as a string and passed to AlbumId.eq; the notEq(0) condition
                // means an album id of 0 adds no entry to the result.
                String albId = c.getString(c.getColumnIndex("ALBUM_ID"));
                org.greenrobot.greendao.query.QueryBuilder<DownloadIndexEntity> qb = dao.queryBuilder();
                qb.where(DownloadIndexEntityDao.Properties.AlbumId.eq(albId), DownloadIndexEntityDao.Properties.AlbumId.notEq(0));
                qb.limit(1);
                List<DownloadIndexEntity> alblist = qb.list();
                if (alblist.size() > 0) {
                    arrList.add(alblist.get(0));
                }

            } while (c.moveToNext());
        }
        } finally {
            // Runs even when a query inside the loop throws, so the cursor is released on every
            // path.
            c.close();
        }

        return arrList;
    }


    /**
     * A null PLAYLIST_ID (a row kept from before the playlist columns) or a negative one is
     * skipped. Otherwise this yields one entity per playlist, like listDownloadingAlbums.
     */
    public List<DownloadIndexEntity> listDownloadingPlaylists() {
        List<DownloadIndexEntity> arrList = new ArrayList<>();
        String downloadingValue = AppConstants.IntentKeys.getDownloadedStatus();
        String qry = "SELECT DISTINCT PLAYLIST_ID FROM "
                + dao.getTablename() + " WHERE Downloading='" + downloadingValue + "' ORDER BY PLAYLITS_TITLE DESC";
        Cursor c = dao.getDatabase().rawQuery(qry, null);
        try {
        if (c.moveToFirst()) {
            do {
                String playlistId = c.getString(c.getColumnIndex("PLAYLIST_ID"));
                // A non-numeric PLAYLIST_ID makes Integer.parseInt throw out of the method once
                // the finally block has closed the cursor.
                if (playlistId != null && Integer.parseInt(playlistId) >= 0) {
                    org.greenrobot.greendao.query.QueryBuilder<DownloadIndexEntity> qb = dao.queryBuilder();
                    // No limit on status here: the single row returned may be any row with this
                    // playlist id, whatever its Downloading value.
                    qb.where(DownloadIndexEntityDao.Properties.PlaylistId.eq(playlistId));
                    qb.limit(1);
                    List<DownloadIndexEntity> pllist = qb.list();
                    if (pllist.size() > 0) {
                        arrList.add(pllist.get(0));
                    }
                }


            } while (c.moveToNext());
        }
        } finally {
            c.close();
        }

        return arrList;
    }


}
