/*
 * Opens the database through DaoMaster's helpers and, when the stored version is older than the
 * code's, applies schema changes as ordered steps. Each step reports the version that introduced
 * it. onUpgrade sorts the steps by that version and runs every step whose version is above the old
 * one, so a database several versions behind catches up in order.
 */
package bravira.smoothcreation.com.bravira.database;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MigrationOpenHelper extends DaoMaster.DevOpenHelper {
    private interface MigrationStep {
        void migrate(org.greenrobot.greendao.database.Database db);

        Integer getVersion();
    }

    public MigrationOpenHelper(final Context context, final String name) {
        super(context, name);
    }

    private List<MigrationStep> getMigrationSteps() {
        List<MigrationStep> steps = new ArrayList<MigrationStep>();
        steps.add(new UserIdMigration());
        steps.add(new PlaylistMigration());
        // Sorting makes the run order follow versions rather than insertion order, so
        // PlaylistMigration (30) runs before UserIdMigration (31) even though it is added second.
        Collections.sort(steps, new Comparator<MigrationStep>() {
            public int compare(MigrationStep obj1, MigrationStep obj2) {
                return obj1.getVersion().compareTo(obj2.getVersion());
            }
        });
        return steps;
    }

    /** Runs every migration step newer than the old schema version. */
    @Override
    public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
        String message = "Upgrading schema from version " + oldVersion + " to " + newVersion + " by migrating all tables data";
        for (MigrationStep migrationObj : getMigrationSteps()) {
            // Example: from version 30 only the step for 31 runs; from 29 both run, 30 first; from
            // 31 or later none runs. newVersion is not consulted.
            if (oldVersion < migrationObj.getVersion()) {
                migrationObj.migrate(db);
            }
        }
    }

    /**
     * Adds the USER_ID column to the DOWNLOAD_INDEX_ENTITY table
     */
    private static class UserIdMigration implements MigrationStep {
        private void addUserIdColumn(org.greenrobot.greendao.database.Database db, int version) {
            try {
                // A failure, such as USER_ID already existing, is printed and swallowed. The
                // upgrade therefore continues, and Android still records the new version once
                // onUpgrade returns.
                db.execSQL("ALTER TABLE DOWNLOAD_INDEX_ENTITY ADD COLUMN USER_ID VARCHAR(256) ");
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        @Override
        public void migrate(final org.greenrobot.greendao.database.Database db) {
            try {
                addUserIdColumn(db, getVersion());
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        @Override
        public Integer getVersion() {
            return 31;
        }
    }

    /**
     * Adds the playlist id, title and artwork columns to the DOWNLOAD_INDEX_ENTITY table
     */
    private static class PlaylistMigration implements MigrationStep {
        @Override
        public void migrate(final org.greenrobot.greendao.database.Database db) {
            try {

                // All three ALTER statements share one try, so if one throws, the ones after it
                // are skipped and the error is only printed.
                db.execSQL("ALTER TABLE DOWNLOAD_INDEX_ENTITY ADD COLUMN PLAYLIST_ID INTEGER ");
                db.execSQL("ALTER TABLE DOWNLOAD_INDEX_ENTITY ADD COLUMN PLAYLITS_TITLE VARCHAR(256) ");
                db.execSQL("ALTER TABLE DOWNLOAD_INDEX_ENTITY ADD COLUMN PLAYLIST_ART_WORK VARCHAR(256) ");

            } catch (Exception e) {
                e.toString();
                e.printStackTrace();
            }
        }

        @Override
        public Integer getVersion() {
            return 30;
        }
    }
}
