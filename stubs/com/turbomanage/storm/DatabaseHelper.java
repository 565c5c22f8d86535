/*
 * Stand-in for Storm's com.turbomanage.storm.DatabaseHelper: a small replacement written for this
 * app's calls. An SQLiteOpenHelper whose database name, version and tables come from a
 * DatabaseFactory: on create it runs each table's createSql (each table name once, even when the
 * factory lists a table helper several times); on a version change it either drops and recreates
 * the tables (DROP_CREATE) or calls upgrade(db, old, new), which subclasses such as the app's
 * SQLiteHelper override (UPGRADE), and then creates any of the factory's tables still missing.
 */
package com.turbomanage.storm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.turbomanage.storm.api.DatabaseFactory;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";

    /** What happens to the stored tables when the factory's version is higher than the stored one. */
    public enum UpgradeStrategy {
        /** Drop every table and create it again; stored rows are lost. */
        DROP_CREATE,
        /** Call upgrade(db, oldVersion, newVersion). */
        UPGRADE
    }

    private final DatabaseFactory dbFactory;

    public DatabaseHelper(Context ctx, DatabaseFactory dbFactory) {
        super(ctx, dbFactory.getName(), null, dbFactory.getVersion());
        this.dbFactory = dbFactory;
    }

    /** The factory's table helpers, as the factory returns them. */
    public TableHelper[] getTableHelpers() {
        return dbFactory.getTableHelpers();
    }

    public UpgradeStrategy getUpgradeStrategy() {
        return UpgradeStrategy.DROP_CREATE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createMissingTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, String.format("upgrade %s from %d to %d (%s)", getDatabaseName(), oldVersion,
                newVersion, getUpgradeStrategy()));
        if (getUpgradeStrategy() == UpgradeStrategy.UPGRADE) {
            upgrade(db, oldVersion, newVersion);
        } else {
            dropAndCreate(db);
        }
        // A table the factory lists but the old schema lacked is created now.
        createMissingTables(db);
    }

    /**
     * Default upgrade: runs each table's upgradeSql (when not null). Subclasses replace it with
     * their own migration. Either way, tables still missing afterwards are then created.
     */
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (TableHelper table : distinctTables()) {
            String sql = table.upgradeSql(oldVersion, newVersion);
            if (sql != null) {
                db.execSQL(sql);
            }
        }
    }

    /** Drops every table of the factory and creates it again. */
    public void dropAndCreate(SQLiteDatabase db) {
        for (TableHelper table : distinctTables()) {
            db.execSQL(table.dropSql());
        }
        createMissingTables(db);
    }

    /** Runs createSql for each of the factory's tables that the database does not hold yet. */
    private void createMissingTables(SQLiteDatabase db) {
        for (TableHelper table : distinctTables()) {
            Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ? COLLATE NOCASE",
                    new String[] { table.getTableName() });
            boolean exists;
            try {
                exists = c.moveToFirst();
            } finally {
                c.close();
            }
            if (!exists) {
                Log.d(TAG, "create table " + table.getTableName());
                db.execSQL(table.createSql());
            }
        }
    }

    /** The factory's table helpers with each table name kept once, in first-seen order. */
    private List<TableHelper> distinctTables() {
        List<TableHelper> tables = new ArrayList<TableHelper>();
        Set<String> names = new LinkedHashSet<String>();
        TableHelper[] helpers = getTableHelpers();
        if (helpers != null) {
            for (TableHelper table : helpers) {
                if (table != null && names.add(table.getTableName().toUpperCase(java.util.Locale.US))) {
                    tables.add(table);
                }
            }
        }
        return tables;
    }
}
