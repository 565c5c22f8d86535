/*
 * Stand-in for Storm's com.turbomanage.storm.TableHelper: a small replacement written for this
 * app's calls. One subclass per table (SchoolTable, FeedRecordTable, UserChannelTable,
 * UserClassTable) describes the table (name, columns, id column, CREATE/DROP/upgrade SQL) and maps
 * between an entity and a row (newInstance from a cursor, getEditableValues for insert/update).
 * SQLiteDao and DatabaseHelper drive the SQLite work through these methods.
 */
package com.turbomanage.storm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.turbomanage.storm.query.FilterBuilder;

public abstract class TableHelper<T> {

    /** A column of the table; the tables implement it with an enum, so name() is the SQL name. */
    public interface Column {
        String name();
    }

    public abstract String getTableName();

    /** The columns in table order (the order of createSql and of the cursor indexes). */
    public abstract Column[] getColumns();

    public abstract long getId(T obj);

    public abstract void setId(T obj, long id);

    /** The INTEGER PRIMARY KEY column. */
    public abstract Column getIdCol();

    /** CREATE TABLE statement, run when the database is created. */
    public abstract String createSql();

    /** DROP TABLE statement, run by the DROP_CREATE upgrade strategy. */
    public abstract String dropSql();

    /** SQL to bring the table from oldVersion to newVersion, or null when there is none. */
    public abstract String upgradeSql(int oldVersion, int newVersion);

    /** The current cursor row as text, one entry per column (the form bindRowValues reads). */
    public abstract String[] getRowValues(Cursor c);

    /** Binds a row in the text form of getRowValues to an InsertHelper (1-based positions). */
    public abstract void bindRowValues(DatabaseUtils.InsertHelper insHelper, String[] rowValues);

    /** A freshly constructed entity's values in the text form of getRowValues. */
    public abstract String[] getDefaultValues();

    /** Builds an entity from the current row of a cursor whose columns are in table order. */
    public abstract T newInstance(Cursor c);

    /** The entity's column values keyed by column name, id included. */
    public abstract ContentValues getEditableValues(T obj);

    /** Adds an equality condition to the filter for each field of obj that is not at its default. */
    public abstract FilterBuilder<T> buildFilter(FilterBuilder<T> filter, T obj);

    /** The column's value as a Long, or null when it is SQL NULL. */
    protected Long getLongOrNull(Cursor c, int col) {
        return c.isNull(col) ? null : Long.valueOf(c.getLong(col));
    }

    /** The column's value as an Integer, or null when it is SQL NULL. */
    protected Integer getIntOrNull(Cursor c, int col) {
        return c.isNull(col) ? null : Integer.valueOf(c.getInt(col));
    }

    /** The column's value as a String, or null when it is SQL NULL. */
    protected String getStringOrNull(Cursor c, int col) {
        return c.isNull(col) ? null : c.getString(col);
    }
}
