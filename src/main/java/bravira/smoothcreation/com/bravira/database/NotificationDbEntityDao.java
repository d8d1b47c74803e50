/*
 * Maps NotificationEntity objects to and from the NOTIFICATION_DB_ENTITY SQLite table for
 * greenDAO, keyed by a Long row id in the _id column. createTable defines eleven columns. Their
 * order must match four other places: the cursor offsets in both readEntity methods, the bind
 * indexes in both bindValues methods (one higher, because SQLite parameters start at 1), and the
 * ordinals in Properties. Changing one column therefore means changing all of them. On insert,
 * bindValues fills the statement and updateKeyAfterInsert copies the row id SQLite assigned back
 * into the entity.
 */
package bravira.smoothcreation.com.bravira.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

public class NotificationDbEntityDao extends org.greenrobot.greendao.AbstractDao<NotificationEntity, Long> {

	/**
	 * Table name for greenDAO; it must match the quoted name used in createTable.
	 */
	public static final String TABLENAME = "NOTIFICATION_DB_ENTITY";

	public NotificationDbEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/**
	 * Creates the underlying database table.
	 */
	public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
		// With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS, so an existing table is
		// left alone; with false, an existing table makes execSQL fail.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Because _id is INTEGER PRIMARY KEY, it aliases SQLite's rowid, and an insert with no
		// bound id gets a fresh one. The three boolean columns are NOT NULL integers. DATE holds
		// milliseconds since the epoch and may be NULL.
		db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_DB_ENTITY\" (" +
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
				"\"TITLE\" TEXT," + // 1: title
				"\"MESSAGE\" TEXT," + // 2: message
				"\"EXTRA_URL\" TEXT," + // 3: extra_url
				"\"EXTRA_DATA\" TEXT," + // 4: extra_data
				"\"EXTRA_DATA1\" TEXT," + // 5: extra_data1
				"\"EXTRABOOL1\" INTEGER NOT NULL ," + // 6: extrabool1
				"\"EXTRABOOL2\" INTEGER NOT NULL ," + // 7: extrabool2
				"\"STATUS\" TEXT," + // 8: status
				"\"PRIORITY\" INTEGER NOT NULL ," + // 9: priority
				"\"DATE\" INTEGER);"); // 10: date
	}

	@Override
	public NotificationEntity readEntity(Cursor cursor, int offset) {
		// Reads the row starting at column offset, so the same code works when these columns
		// follow others in a joined query. A NULL cell becomes null. Boolean columns use
		// getShort(...) != 0, so 0 gives false and 1 (or any other non-zero value) gives true.
		NotificationEntity entity = new NotificationEntity(
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // extra_url
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // extra_data
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // extra_data1
				cursor.getShort(offset + 6) != 0, // extrabool1
				cursor.getShort(offset + 7) != 0, // extrabool2
				cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // status
				cursor.getShort(offset + 9) != 0, // priority
				cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)) // date
		);
		return entity;
	}

	/**
	 * Overwrites every field of an existing entity from the same layout. The setters differ from
	 * the column names: EXTRA_URL goes to type, EXTRA_DATA to description, EXTRA_DATA1 to
	 * subtitle, EXTRABOOL1 to read, EXTRABOOL2 to dismissed, STATUS to link and PRIORITY to
	 * sticky.
	 */
	@Override
	public void readEntity(Cursor cursor, NotificationEntity entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setSubtitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setRead(cursor.getShort(offset + 6) != 0);
		entity.setDismissed(cursor.getShort(offset + 7) != 0);
		entity.setLink(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setSticky(cursor.getShort(offset + 9) != 0);
		entity.setDate(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
	}

	@Override
	public boolean hasKey(NotificationEntity entity) {
		// A null id means the entity carries no key yet.
		return entity.getId() != null;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

	@Override
	public Long getKey(NotificationEntity entity) {
		// A null entity yields a null key instead of a NullPointerException.
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	@Override
	protected final Long updateKeyAfterInsert(NotificationEntity entity, long rowId) {
		// rowId is the value SQLite assigned on insert; writing it back lets later updates and
		// deletes address the same row.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, NotificationEntity entity) {
		// The statement is reused across entities, and clearBindings resets every parameter to
		// NULL. Without it, a null field would silently keep the previous entity's value.
		stmt.clearBindings();

		// A null id leaves parameter 1 NULL, so SQLite picks the next rowid for _id.
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String title = entity.getTitle();
		if (title != null) {
			stmt.bindString(2, title);
		}

		String message = entity.getMessage();
		if (message != null) {
			stmt.bindString(3, message);
		}

		// The type field is written to EXTRA_URL, the counterpart of readEntity reading that
		// column into setType.
		String extra_url = entity.getType();
		if (extra_url != null) {
			stmt.bindString(4, extra_url);
		}

		String extra_data = entity.getDescription();
		if (extra_data != null) {
			stmt.bindString(5, extra_data);
		}

		String extra_data1 = entity.getSubtitle();
		if (extra_data1 != null) {
			stmt.bindString(6, extra_data1);
		}
		// Booleans are stored as 1 or 0, matching the != 0 test used when reading.
		stmt.bindLong(7, entity.isRead() ? 1L : 0L);
		stmt.bindLong(8, entity.isDismissed() ? 1L : 0L);

		String status = entity.getLink();
		if (status != null) {
			stmt.bindString(9, status);
		}
		stmt.bindLong(10, entity.isSticky() ? 1L : 0L);

		// Dates are stored as getTime() milliseconds; for example, a Date of 1000 ms is stored as
		// 1000 and read back as new Date(1000).
		java.util.Date date = entity.getDate();
		if (date != null) {
			stmt.bindLong(11, date.getTime());
		}
	}

	/**
	 * Same bindings as the SQLiteStatement overload, but through greenDAO's DatabaseStatement
	 * abstraction; the two bodies must stay identical.
	 */
	@Override
	protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, NotificationEntity entity) {
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String title = entity.getTitle();
		if (title != null) {
			stmt.bindString(2, title);
		}

		String message = entity.getMessage();
		if (message != null) {
			stmt.bindString(3, message);
		}

		String extra_url = entity.getType();
		if (extra_url != null) {
			stmt.bindString(4, extra_url);
		}

		String extra_data = entity.getDescription();
		if (extra_data != null) {
			stmt.bindString(5, extra_data);
		}

		String extra_data1 = entity.getSubtitle();
		if (extra_data1 != null) {
			stmt.bindString(6, extra_data1);
		}
		stmt.bindLong(7, entity.isRead() ? 1L : 0L);
		stmt.bindLong(8, entity.isDismissed() ? 1L : 0L);

		String status = entity.getLink();
		if (status != null) {
			stmt.bindString(9, status);
		}
		stmt.bindLong(10, entity.isSticky() ? 1L : 0L);

		java.util.Date date = entity.getDate();
		if (date != null) {
			stmt.bindLong(11, date.getTime());
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// Reads only the _id column at offset, returning null when that cell is NULL.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/**
	 * Properties of entity NotificationEntity.
	 */
	public static class Properties {
		/**
		 * Each Property holds the ordinal, Java type, field name, primary-key flag and column name
		 * used when building queries. Only Id is flagged as the key, and the ordinals follow
		 * createTable's column order.
		 */
		public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
		public final static org.greenrobot.greendao.Property Title = new org.greenrobot.greendao.Property(1, String.class, "title", false, "TITLE");
		public final static org.greenrobot.greendao.Property Message = new org.greenrobot.greendao.Property(2, String.class, "message", false, "MESSAGE");
		public final static org.greenrobot.greendao.Property Extra_url = new org.greenrobot.greendao.Property(3, String.class, "extra_url", false, "EXTRA_URL");
		public final static org.greenrobot.greendao.Property Extra_data = new org.greenrobot.greendao.Property(4, String.class, "extra_data", false, "EXTRA_DATA");
		public final static org.greenrobot.greendao.Property Extra_data1 = new org.greenrobot.greendao.Property(5, String.class, "extra_data1", false, "EXTRA_DATA1");
		public final static org.greenrobot.greendao.Property Extrabool1 = new org.greenrobot.greendao.Property(6, boolean.class, "extrabool1", false, "EXTRABOOL1");
		public final static org.greenrobot.greendao.Property Extrabool2 = new org.greenrobot.greendao.Property(7, boolean.class, "extrabool2", false, "EXTRABOOL2");
		public final static org.greenrobot.greendao.Property Status = new org.greenrobot.greendao.Property(8, String.class, "status", false, "STATUS");
		public final static org.greenrobot.greendao.Property Priority = new org.greenrobot.greendao.Property(9, boolean.class, "priority", false, "PRIORITY");
		public final static org.greenrobot.greendao.Property Date = new org.greenrobot.greendao.Property(10, java.util.Date.class, "date", false, "DATE");
	}

}
