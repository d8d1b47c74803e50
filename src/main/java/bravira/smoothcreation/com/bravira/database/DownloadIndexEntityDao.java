package bravira.smoothcreation.com.bravira.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

public class DownloadIndexEntityDao extends i.b.a.a_2<DownloadIndexEntity, Long> {
    public static final String TABLENAME = "DOWNLOAD_INDEX_ENTITY";

    @Override
    protected final Long a(DownloadIndexEntity entity, long rowId) {
        entity.setId(Long.valueOf(rowId));
        return rowId;
    }

    @Override
    public Long b(DownloadIndexEntity entity) {
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    @Override
    public Long b(Cursor cursor, int offset) {
        int i = offset + 0;
        return cursor.isNull(i) ? null : Long.valueOf(cursor.getLong(i));
    }

    @Override
    protected final void a(SQLiteStatement statement, DownloadIndexEntity entity) {
        statement.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }

        statement.bindLong(2, (long) entity.getContentId());
        statement.bindLong(3, (long) entity.getDownloadId());

        String downloading = entity.getDownloading();
        if (downloading != null) {
            statement.bindString(4, downloading);
        }

        String type = entity.getType();
        if (type != null) {
            statement.bindString(5, type);
        }

        String path = entity.getPath();
        if (path != null) {
            statement.bindString(6, path);
        }

        String title = entity.getTitle();
        if (title != null) {
            statement.bindString(7, title);
        }

        String artist = entity.getArtist();
        if (artist != null) {
            statement.bindString(8, artist);
        }

        boolean encrypted = entity.getEncrypted();
        statement.bindLong(9, encrypted ? 1L : 0L);

        Long downloadTimestamp = entity.getDownloadTimestamp();
        if (downloadTimestamp != null) {
            statement.bindLong(10, downloadTimestamp);
        }

        statement.bindLong(11, (long) entity.getAlbumId());

        String albumName = entity.getAlbumName();
        if (albumName != null) {
            statement.bindString(12, albumName);
        }

        String streamReg = entity.getStreamReg();
        if (streamReg != null) {
            statement.bindString(13, streamReg);
        }

        String streamHd = entity.getStreamHd();
        if (streamHd != null) {
            statement.bindString(14, streamHd);
        }

        String streamLow = entity.getStreamLow();
        if (streamLow != null) {
            statement.bindString(15, streamLow);
        }

        String downloadReg = entity.getDownloadReg();
        if (downloadReg != null) {
            statement.bindString(16, downloadReg);
        }

        String downloadHd = entity.getDownloadHd();
        if (downloadHd != null) {
            statement.bindString(17, downloadHd);
        }

        statement.bindLong(18, (long) entity.getPlaylistId());

        String playlitsTitle = entity.getPlaylitsTitle();
        if (playlitsTitle != null) {
            statement.bindString(19, playlitsTitle);
        }

        String playlistArtWork = entity.getPlaylistArtWork();
        if (playlistArtWork != null) {
            statement.bindString(20, playlistArtWork);
        }

        String artworkl = entity.getArtworkl();
        if (artworkl != null) {
            statement.bindString(21, artworkl);
        }

        String artworkS = entity.getArtworkS();
        if (artworkS != null) {
            statement.bindString(22, artworkS);
        }

        String mediaSource = entity.getMediaSource();
        if (mediaSource != null) {
            statement.bindString(23, mediaSource);
        }

        // isFav;
        Boolean isFav = entity.getIsFav();
        if (isFav != null) {
            statement.bindLong(24, !isFav.booleanValue() ? 0L : 1L);
        }

        String lyrics = entity.getLyrics();
        if (lyrics != null) {
            statement.bindString(25, lyrics);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            statement.bindString(26, userId);
        }
    }

    @Override
    protected final void a(i.b.a.h.c_2 statement, DownloadIndexEntity entity) {
        statement.a();
        Long id = entity.getId();
        if (id != null) {
            statement.a(1, id.longValue());
        }

        statement.a(2, (long) entity.getContentId());
        statement.a(3, (long) entity.getDownloadId());

        String downloading = entity.getDownloading();
        if (downloading != null) {
            statement.a(4, downloading);
        }

        String type = entity.getType();
        if (type != null) {
            statement.a(5, type);
        }

        String path = entity.getPath();
        if (path != null) {
            statement.a(6, path);
        }

        String title = entity.getTitle();
        if (title != null) {
            statement.a(7, title);
        }

        String artist = entity.getArtist();
        if (artist != null) {
            statement.a(8, artist);
        }

        boolean encrypted = entity.getEncrypted();
        statement.a(9, encrypted ? 1L : 0L);

        Long downloadTimestamp = entity.getDownloadTimestamp();
        if (downloadTimestamp != null) {
            statement.a(10, downloadTimestamp.longValue());
        }

        statement.a(11, (long) entity.getAlbumId());

        String albumName = entity.getAlbumName();
        if (albumName != null) {
            statement.a(12, albumName);
        }

        String streamReg = entity.getStreamReg();
        if (streamReg != null) {
            statement.a(13, streamReg);
        }

        String streamHd = entity.getStreamHd();
        if (streamHd != null) {
            statement.a(14, streamHd);
        }

        String streamLow = entity.getStreamLow();
        if (streamLow != null) {
            statement.a(15, streamLow);
        }

        String downloadReg = entity.getDownloadReg();
        if (downloadReg != null) {
            statement.a(16, downloadReg);
        }

        String downloadHd = entity.getDownloadHd();
        if (downloadHd != null) {
            statement.a(17, downloadHd);
        }

        statement.a(18, (long) entity.getPlaylistId());

        String playlitsTitle = entity.getPlaylitsTitle();
        if (playlitsTitle != null) {
            statement.a(19, playlitsTitle);
        }

        String playlistArtWork = entity.getPlaylistArtWork();
        if (playlistArtWork != null) {
            statement.a(20, playlistArtWork);
        }

        String artworkl = entity.getArtworkl();
        if (artworkl != null) {
            statement.a(21, artworkl);
        }

        String artworkS = entity.getArtworkS();
        if (artworkS != null) {
            statement.a(22, artworkS);
        }

        String mediaSource = entity.getMediaSource();
        if (mediaSource != null) {
            statement.a(23, mediaSource);
        }

        // isFav;
        Boolean isFav = entity.getIsFav();
        if (isFav != null) {
            statement.a(24, !isFav.booleanValue() ? 0L : 1L);
        }

        String lyrics = entity.getLyrics();
        if (lyrics != null) {
            statement.a(25, lyrics);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            statement.a(26, userId);
        }
    }

    public static class Properties {
        public static final i.b.a.g_2 Id;
        public static final i.b.a.g_2 ContentId;
        public static final i.b.a.g_2 DownloadId;
        public static final i.b.a.g_2 Downloading;
        public static final i.b.a.g_2 Type;
        public static final i.b.a.g_2 Path;
        public static final i.b.a.g_2 Title;
        public static final i.b.a.g_2 Artist;
        public static final i.b.a.g_2 Encrypted;
        public static final i.b.a.g_2 DownloadTimestamp;
        public static final i.b.a.g_2 AlbumId;
        public static final i.b.a.g_2 AlbumName;
        public static final i.b.a.g_2 StreamReg;
        public static final i.b.a.g_2 StreamHd;
        public static final i.b.a.g_2 StreamLow;
        public static final i.b.a.g_2 DownloadReg;
        public static final i.b.a.g_2 DownloadHd;
        public static final i.b.a.g_2 PlaylistId;
        public static final i.b.a.g_2 PlaylitsTitle;
        public static final i.b.a.g_2 PlaylistArtWork;
        public static final i.b.a.g_2 Artworkl;
        public static final i.b.a.g_2 ArtworkS;
        public static final i.b.a.g_2 MediaSource;
        public static final i.b.a.g_2 IsFav;
        public static final i.b.a.g_2 Lyrics;
        public static final i.b.a.g_2 UserId;

        static {

            Id = new i.b.a.g_2(0,
                    Long.class,
                    "id",
                    true,
                    "_id");

            ContentId = new i.b.a.g_2(1,
                    Integer.TYPE,
                    "ContentId",
                    false,
                    "CONTENT_ID");

            DownloadId = new i.b.a.g_2(2,
                    Integer.TYPE,
                    "DownloadId",
                    false,
                    "DOWNLOAD_ID");

            Downloading = new i.b.a.g_2(3,
                    String.class,
                    "Downloading",
                    false,
                    "DOWNLOADING");

            Type = new i.b.a.g_2(4,
                    String.class,
                    "type",
                    false,
                    "TYPE");

            Path = new i.b.a.g_2(5,
                    String.class,
                    "path",
                    false,
                    "PATH");

            Title = new i.b.a.g_2(6,
                    String.class,
                    "title",
                    false,
                    "TITLE");

            Artist = new i.b.a.g_2(7,
                    String.class,
                    "artist",
                    false,
                    "ARTIST");

            Encrypted = new i.b.a.g_2(8,
                    Boolean.TYPE,
                    "encrypted",
                    false,
                    "ENCRYPTED");

            DownloadTimestamp = new i.b.a.g_2(9,
                    Long.class,
                    "downloadTimestamp",
                    false,
                    "DOWNLOAD_TIMESTAMP");

            AlbumId = new i.b.a.g_2(10,
                    Integer.TYPE,
                    "albumId",
                    false,
                    "ALBUM_ID");

            AlbumName = new i.b.a.g_2(11,
                    String.class,
                    "albumName",
                    false,
                    "ALBUM_NAME");

            StreamReg = new i.b.a.g_2(12,
                    String.class,
                    "streamReg",
                    false,
                    "STREAM_REG");

            StreamHd = new i.b.a.g_2(13,
                    String.class,
                    "streamHd",
                    false,
                    "STREAM_HD");

            StreamLow = new i.b.a.g_2(14,
                    String.class,
                    "streamLow",
                    false,
                    "STREAM_LOW");

            DownloadReg = new i.b.a.g_2(15,
                    String.class,
                    "downloadReg",
                    false,
                    "DOWNLOAD_REG");

            DownloadHd = new i.b.a.g_2(16,
                    String.class,
                    "downloadHd",
                    false,
                    "DOWNLOAD_HD");

            PlaylistId = new i.b.a.g_2(17,
                    Integer.TYPE,
                    "playlistId",
                    false,
                    "PLAYLIST_ID");

            PlaylitsTitle = new i.b.a.g_2(18,
                    String.class,
                    "playlitsTitle",
                    false,
                    "PLAYLITS_TITLE");

            PlaylistArtWork = new i.b.a.g_2(19,
                    String.class,
                    "playlistArtWork",
                    false,
                    "PLAYLIST_ART_WORK");

            Artworkl = new i.b.a.g_2(20,
                    String.class,
                    "artworkl",
                    false,
                    "ARTWORKL");

            ArtworkS = new i.b.a.g_2(21,
                    String.class,
                    "artworkS",
                    false,
                    "ARTWORK_S");

            MediaSource = new i.b.a.g_2(22,
                    String.class,
                    "mediaSource",
                    false,
                    "MEDIA_SOURCE");

            IsFav = new i.b.a.g_2(23,
                    Boolean.class,
                    "isFav",
                    false,
                    "IS_FAV");

            Lyrics = new i.b.a.g_2(24,
                    String.class,
                    "lyrics",
                    false,
                    "LYRICS");

            UserId = new i.b.a.g_2(25,
                    String.class,
                    "userId",
                    false,
                    "USER_ID");
        }

    }

    public DownloadIndexEntityDao(i.b.a.j.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(i.b.a.h.a_2 db, boolean ifNotExists) {

        final String emptyClause = "";
        final String ifNotExistsClause = ifNotExists ? "IF NOT EXISTS " : emptyClause;

        db.a(
                "CREATE TABLE " + ifNotExistsClause +
                        "\"DOWNLOAD_INDEX_ENTITY\" (" +
                        "\"_id\" INTEGER PRIMARY KEY ," + 		// 0: id;
                        "\"CONTENT_ID\" INTEGER NOT NULL ," + 	// 1: ContentId;
                        "\"DOWNLOAD_ID\" INTEGER NOT NULL ," + 	// 2: DownloadId;
                        "\"DOWNLOADING\" TEXT," + 				// 3: Downloading;
                        "\"TYPE\" TEXT," + 						// 4: type;
                        "\"PATH\" TEXT," + 						// 5: path;
                        "\"TITLE\" TEXT," + 					// 6: title;
                        "\"ARTIST\" TEXT," + 					// 7: artist;
                        "\"ENCRYPTED\" INTEGER NOT NULL ," + 	// 8: encrypted;
                        "\"DOWNLOAD_TIMESTAMP\" INTEGER," + 	// 9: downloadTimestamp;
                        "\"ALBUM_ID\" INTEGER NOT NULL ," + 	// 10: albumId;
                        "\"ALBUM_NAME\" TEXT," + 				// 11: albumName;
                        "\"STREAM_REG\" TEXT," + 				// 12: streamReg;
                        "\"STREAM_HD\" TEXT," + 				// 13: streamHd;
                        "\"STREAM_LOW\" TEXT," + 				// 14: streamLow;
                        "\"DOWNLOAD_REG\" TEXT," + 				// 15: downloadReg;
                        "\"DOWNLOAD_HD\" TEXT," + 				// 16: downloadHd;
                        "\"PLAYLIST_ID\" INTEGER NOT NULL ," + 	// 17: playlistId;
                        "\"PLAYLITS_TITLE\" TEXT," + 			// 18: playlitsTitle;
                        "\"PLAYLIST_ART_WORK\" TEXT," + 		// 19: playlistArtWork;
                        "\"ARTWORKL\" TEXT," + 					// 20: artworkl;
                        "\"ARTWORK_S\" TEXT," + 				// 21: artworkS;
                        "\"MEDIA_SOURCE\" TEXT," + 				// 22: mediaSource;
                        "\"IS_FAV\" INTEGER," + 				// 23: isFav;
                        "\"LYRICS\" TEXT," + 					// 24: lyrics;
                        "\"USER_ID\" TEXT" + 					// 25: userId;
                        ");");
    }

    @Override
    public DownloadIndexEntity a(Cursor csr, int offset) {
        DownloadIndexEntity entity = new DownloadIndexEntity(
                csr.isNull(offset + 0) ? null : csr.getLong(offset + 0),
                csr.getInt(offset + 1),
                csr.getInt(offset + 2),
                csr.isNull(offset + 3) ? null : csr.getString(offset + 3),
                csr.isNull(offset + 4) ? null : csr.getString(offset + 4),
                csr.isNull(offset + 5) ? null : csr.getString(offset + 5),
                csr.isNull(offset + 6) ? null : csr.getString(offset + 6),
                csr.isNull(offset + 7) ? null : csr.getString(offset + 7),
                csr.getShort(offset + 8) != 0,
                csr.isNull(offset + 9) ? null : csr.getLong(offset + 9),
                csr.getInt(offset + 10),
                csr.isNull(offset + 11) ? null : csr.getString(offset + 11),
                csr.isNull(offset + 12) ? null : csr.getString(offset + 12),
                csr.isNull(offset + 13) ? null : csr.getString(offset + 13),
                csr.isNull(offset + 14) ? null : csr.getString(offset + 14),
                csr.isNull(offset + 15) ? null : csr.getString(offset + 15),
                csr.isNull(offset + 16) ? null : csr.getString(offset + 16),
                csr.getInt(offset + 17),
                csr.isNull(offset + 18) ? null : csr.getString(offset + 18),
                csr.isNull(offset + 19) ? null : csr.getString(offset + 19),
                csr.isNull(offset + 20) ? null : csr.getString(offset + 20),
                csr.isNull(offset + 21) ? null : csr.getString(offset + 21),
                csr.isNull(offset + 22) ? null : csr.getString(offset + 22),
                csr.isNull(offset + 23) ? null : (csr.getShort(offset + 23) != 0),
                csr.isNull(offset + 24) ? null : csr.getString(offset + 24),
                csr.isNull(offset + 25) ? null : csr.getString(offset + 25)
        );

        return entity;
    }


}
