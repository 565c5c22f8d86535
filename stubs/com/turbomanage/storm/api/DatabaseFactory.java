/*
 * Stand-in for Storm's com.turbomanage.storm.api.DatabaseFactory: a small replacement written for
 * this app's calls (D6schoolFactory implements it). It names the database, its schema version and
 * the table helpers whose tables the database holds.
 */
package com.turbomanage.storm.api;

import com.turbomanage.storm.TableHelper;

public interface DatabaseFactory {

    /** File name of the SQLite database. */
    String getName();

    /** Schema version; a higher value than the stored one triggers the helper's upgrade path. */
    int getVersion();

    /** Table helpers of every table in the database (the same table may appear more than once). */
    TableHelper[] getTableHelpers();
}
