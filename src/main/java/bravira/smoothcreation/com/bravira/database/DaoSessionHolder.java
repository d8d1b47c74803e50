/*
 * Captures a DaoSession from the application object once, at construction, and returns that same
 * instance on every getDaoSession call.
 */
package bravira.smoothcreation.com.bravira.database;

import android.content.Context;

import bravira.smoothcreation.com.bravira.Application;

public class DaoSessionHolder {

    private DaoSession daoSession;

    public DaoSessionHolder(Context context) {
        // The application context must be this app's Application class, or the cast throws
        // ClassCastException.
        daoSession = ((Application) context.getApplicationContext()).b();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

}
