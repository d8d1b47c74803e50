/*
 * Maps OfflineTrackEntity objects to the seven-column NOTIFICATION_ENTITIY table through greenDAO.
 * The table has no primary key, so the key type is Void. Column positions in createTable, cursor
 * offsets in readEntity, bind indexes in bindValues (one higher) and Property ordinals all line
 * up. Because hasKey returns false and getKey, readKey and updateKeyAfterInsert return null, this
 * class never sets or reads a key.
 */
package bravira.smoothcreation.com.bravira.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

public class NotificationEntitiyDao extends org.greenrobot.greendao.AbstractDao<OfflineTrackEntity, Void> {

	/**
	 * Table name for greenDAO; it must match the quoted name in createTable.
	 */
	public static final String TABLENAME = "NOTIFICATION_ENTITIY";

	public NotificationEntitiyDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/**
	 * Creates the underlying database table.
	 */
	public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
		// With ifNotExists true, creating over an existing table does nothing; with false, execSQL
		// fails on an existing table.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// ID is a plain INTEGER, not a primary key, so it holds exactly what was bound, including
		// NULL or repeated values. PRIORITY is NOT NULL and DATE stores milliseconds.
		db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_ENTITIY\" (" +
				"\"ID\" INTEGER," + // 0: id
				"\"TITLE\" TEXT," + // 1: title
				"\"MESSAGE\" TEXT," + // 2: message
				"\"EXTRA_URL\" TEXT," + // 3: extra_url
				"\"EXTRA_DATA\" TEXT," + // 4: extra_data
				"\"PRIORITY\" INTEGER NOT NULL ," + // 5: priority
				"\"DATE\" INTEGER);"); // 6: date
	}

	@Override
	public OfflineTrackEntity readEntity(Cursor cursor, int offset) {
		// Constructor arguments follow column order. NULL cells become null, PRIORITY becomes true
		// for any non-zero value, and DATE is rebuilt from its stored milliseconds.
		return new OfflineTrackEntity(
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // extra_url
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // extra_data
				cursor.getShort(offset + 5) != 0, // priority
				cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // date
		);
	}

	/**
	 * Column names differ from the entity fields: MESSAGE fills artist, EXTRA_URL fills coverUrl,
	 * EXTRA_DATA fills url, PRIORITY fills offline and DATE fills createdAt.
	 */
	@Override
	public void readEntity(Cursor cursor, OfflineTrackEntity entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setArtist(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setCoverUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setOffline(cursor.getShort(offset + 5) != 0);
		entity.setCreatedAt(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
	}

	@Override
	public boolean hasKey(OfflineTrackEntity entity) {
		// Always false because the table has no key column.
		return false;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

	/**
	 * This table has no key column.
	 */
	@Override
	public Void getKey(OfflineTrackEntity entity) {
		return null;
	}

	@Override
	protected final Void updateKeyAfterInsert(OfflineTrackEntity entity, long rowId) {
		// The SQLite row id from the insert is discarded, so insertion does not change the
		// entity's id field.
		return null;
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, OfflineTrackEntity entity) {
		// Clearing first keeps a previous entity's values from carrying over into parameters that
		// are skipped below when a field is null.
		stmt.clearBindings();

		// A null id stores NULL in ID, since this column is not a rowid alias and nothing assigns
		// it.
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String title = entity.getTitle();
		if (title != null) {
			stmt.bindString(2, title);
		}

		String message = entity.getArtist();
		if (message != null) {
			stmt.bindString(3, message);
		}

		String extra_url = entity.getCoverUrl();
		if (extra_url != null) {
			stmt.bindString(4, extra_url);
		}

		String extra_data = entity.getUrl();
		if (extra_data != null) {
			stmt.bindString(5, extra_data);
		}
		// The offline flag goes into PRIORITY as 1 or 0, matching the != 0 test on read.
		stmt.bindLong(6, entity.isOffline() ? 1L : 0L);

		// The creation time is stored as epoch milliseconds from getTime(), or left NULL when
		// absent.
		java.util.Date date = entity.getCreatedAt();
		if (date != null) {
			stmt.bindLong(7, date.getTime());
		}
	}

	@Override
	protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, OfflineTrackEntity entity) {
		// Mirrors the SQLiteStatement overload for greenDAO's DatabaseStatement; keep both in
		// step.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String title = entity.getTitle();
		if (title != null) {
			stmt.bindString(2, title);
		}

		String message = entity.getArtist();
		if (message != null) {
			stmt.bindString(3, message);
		}

		String extra_url = entity.getCoverUrl();
		if (extra_url != null) {
			stmt.bindString(4, extra_url);
		}

		String extra_data = entity.getUrl();
		if (extra_data != null) {
			stmt.bindString(5, extra_data);
		}
		stmt.bindLong(6, entity.isOffline() ? 1L : 0L);

		java.util.Date date = entity.getCreatedAt();
		if (date != null) {
			stmt.bindLong(7, date.getTime());
		}
	}

	@Override
	public Void readKey(Cursor cursor, int offset) {
		// Always null because there is no key column to read.
		return null;
	}

	/**
	 * Properties of entity OfflineTrackEntity.
	 */
	public static class Properties {
		/**
		 * Id is flagged as not a primary key, consistent with the table definition. The ordinals
		 * follow the column order in createTable.
		 */
		public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", false, "ID");
		public final static org.greenrobot.greendao.Property Title = new org.greenrobot.greendao.Property(1, String.class, "title", false, "TITLE");
		public final static org.greenrobot.greendao.Property Message = new org.greenrobot.greendao.Property(2, String.class, "message", false, "MESSAGE");
		public final static org.greenrobot.greendao.Property Extra_url = new org.greenrobot.greendao.Property(3, String.class, "extra_url", false, "EXTRA_URL");
		public final static org.greenrobot.greendao.Property Extra_data = new org.greenrobot.greendao.Property(4, String.class, "extra_data", false, "EXTRA_DATA");
		public final static org.greenrobot.greendao.Property Priority = new org.greenrobot.greendao.Property(5, boolean.class, "priority", false, "PRIORITY");
		public final static org.greenrobot.greendao.Property Date = new org.greenrobot.greendao.Property(6, java.util.Date.class, "date", false, "DATE");
	}

}
