/*
 * Stand-in for Storm's com.turbomanage.storm.SQLiteDao: a small replacement written for this
 * app's calls. A DAO for one entity type over android.database.sqlite: the subclass supplies the
 * DatabaseHelper (getDbHelper) and the TableHelper (getTableHelper); this class does the SQL:
 * insert/update/delete by id, get by id, listAll, raw WHERE queries with ? arguments, cursor to
 * entity list, and filter() for equality queries.
 *
 * Database handles: getWritableDb()/getReadableDb() hand out the helper's one shared database with
 * an extra reference taken for the caller, so a caller that closes its handle (as the app's *DaoExt
 * classes do after their transactions) releases only its own reference; the shared database stays
 * open for the other DAOs and for cursors still being read on other threads.
 */
package com.turbomanage.storm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.turbomanage.storm.query.FilterBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class SQLiteDao<T> {

    /** The table mapping of this DAO's entity. */
    protected final TableHelper<T> th;

    private final DatabaseHelper dbHelper;

    public SQLiteDao(Context ctx) {
        this.dbHelper = getDbHelper(ctx);
        this.th = getTableHelper();
    }

    /** The helper of the database this DAO's table lives in. */
    public abstract DatabaseHelper getDbHelper(Context ctx);

    /** The table mapping of this DAO's entity. */
    public abstract TableHelper<T> getTableHelper();

    /** The shared writable database; the caller may close() it when done (see the class comment). */
    protected SQLiteDatabase getWritableDb() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.acquireReference();
        return db;
    }

    /** The shared database for reading; the caller may close() it when done. */
    protected SQLiteDatabase getReadableDb() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.acquireReference();
        return db;
    }

    private SQLiteDatabase db() {
        return dbHelper.getWritableDatabase();
    }

    private String idColumn() {
        return th.getIdCol().name();
    }

    /**
     * Inserts the entity. An id of 0 means "new": the id column is left out so SQLite assigns the
     * key. Returns the new row id (also set on the entity), or -1 when the insert failed.
     */
    public long insert(T obj) {
        ContentValues cv = th.getEditableValues(obj);
        if (th.getId(obj) == 0) {
            cv.remove(idColumn());
        }
        long id = db().insert(th.getTableName(), null, cv);
        if (id != -1) {
            th.setId(obj, id);
        }
        return id;
    }

    /**
     * Inserts all entities in one transaction, as insert(T) does each. Returns the number inserted,
     * or -1 when one failed (the rows before it stay inserted).
     */
    public long insertMany(Iterable<T> many) {
        long count = 0;
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (T obj : many) {
                if (insert(obj) == -1) {
                    count = -1;
                    break;
                }
                count++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /** Writes every column of the entity to the row with the entity's id; returns rows updated. */
    public int update(T obj) {
        ContentValues cv = th.getEditableValues(obj);
        return db().update(th.getTableName(), cv, idColumn() + " = ?",
                new String[] { Long.toString(th.getId(obj)) });
    }

    /** Deletes the row with this id; returns the number of rows deleted (0 or 1). */
    public int delete(long id) {
        return db().delete(th.getTableName(), idColumn() + " = ?",
                new String[] { Long.toString(id) });
    }

    /** The entity with this id, or null when there is no such row. */
    public T get(long id) {
        Cursor c = query(idColumn() + " = ?", new String[] { Long.toString(id) });
        try {
            return c.moveToFirst() ? th.newInstance(c) : null;
        } finally {
            c.close();
        }
    }

    /** Every row of the table. */
    public List<T> listAll() {
        Cursor c = query(null, null);
        try {
            return asList(c);
        } finally {
            c.close();
        }
    }

    /**
     * SELECT * FROM the table WHERE the given text (which may end in ORDER BY etc.), with ?
     * placeholders bound to args. A null or empty where selects every row. The caller closes the
     * cursor.
     */
    public Cursor query(String where, String[] args) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(th.getTableName());
        if (where != null && where.trim().length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        return db().rawQuery(sql.toString(), args);
    }

    /**
     * One entity per cursor row, from the first row on; the cursor's columns must be in table
     * order. The cursor is left open.
     */
    public List<T> asList(Cursor c) {
        List<T> list = new ArrayList<T>();
        if (c != null && c.moveToFirst()) {
            do {
                list.add(th.newInstance(c));
            } while (c.moveToNext());
        }
        return list;
    }

    /** A new equality filter over this DAO's table. */
    public FilterBuilder<T> filter() {
        return new FilterBuilder<T>(this);
    }
}
