/*
 * Stand-in for Storm's com.turbomanage.storm.query.FilterBuilder: a small replacement written for
 * this app's calls. Collects column = value conditions (joined with AND, each value bound as a ?
 * argument) and lists the matching entities through the DAO.
 */
package com.turbomanage.storm.query;

import android.database.Cursor;

import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper.Column;

import java.util.ArrayList;
import java.util.List;

public class FilterBuilder<T> {

    private final SQLiteDao<T> dao;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    public FilterBuilder(SQLiteDao<T> dao) {
        this.dao = dao;
    }

    /**
     * Adds "column = ?" with the value bound as its argument: booleans as 1/0, enums by name(),
     * anything else by String.valueOf. A null value adds "column IS NULL". Returns this builder.
     */
    public FilterBuilder<T> eq(Column column, Object value) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append(column.name());
        if (value == null) {
            where.append(" IS NULL");
        } else {
            where.append(" = ?");
            args.add(sqlArg(value));
        }
        return this;
    }

    /** The entities of every row matching all conditions added so far. */
    public List<T> list() {
        Cursor c = dao.query(where.toString(), args.toArray(new String[args.size()]));
        try {
            return dao.asList(c);
        } finally {
            c.close();
        }
    }

    private static String sqlArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? "1" : "0";
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return String.valueOf(value);
    }
}
