/*
 * Gives the storm library the database name, schema version and table helpers, and hands out one
 * shared SQLiteHelper built from them. getDatabaseHelper creates that helper on its first call
 * using double-checked locking, so every later caller gets the same instance. With the constructor
 * private, only that path creates a factory.
 */
package com.ds6.lib.dao;

import android.content.Context;

import com.ds6.lib.dao.dao.UserChannelTable;
import com.ds6.lib.dao.dao.UserClassTable;
import com.ds6.lib.domain.dao.FeedRecordTable;
import com.ds6.lib.domain.dao.SchoolTable;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.api.DatabaseFactory;

public class D6schoolFactory implements DatabaseFactory {

    private static final String DB_NAME = "d6school";
    private static final int DB_VERSION = 2;
    /**
     * The same array instance is returned by every getTableHelpers() call. Its order and contents
     * decide which table helpers the helper receives, each table once.
     */
    private static final TableHelper[] TABLE_HELPERS = { new SchoolTable(), new UserClassTable(), new FeedRecordTable(),
            new UserChannelTable() };

    /**
     * volatile lets threads that read the field outside the lock see a fully built helper.
     */
    private static volatile DatabaseHelper mInstance;

    public static DatabaseHelper getDatabaseHelper(final Context ctx) {

        if (mInstance == null) {
            synchronized (D6schoolFactory.class) {
                if (mInstance == null) {
                    // The application context is kept instead of the caller's, so the long-lived
                    // helper doesn't hold on to an activity.
                    mInstance = new SQLiteHelper(ctx.getApplicationContext(), new D6schoolFactory());
                }
            }
        }
        return mInstance;
    }


    @Override
    public String getName() {
        return DB_NAME;
    }

    @Override
    public int getVersion() {
        return DB_VERSION;
    }

    @Override
    public TableHelper[] getTableHelpers() {
        return TABLE_HELPERS;
    }

    private D6schoolFactory() {
    }

}
