/*
 * Gives feed records their database access by tying the generic Storm SQLiteDao to the shared
 * helper from D6schoolFactory and to the FeedRecordTable column mapping.
 */
package com.ds6.lib.domain.dao;

import android.content.Context;

import com.ds6.lib.dao.D6schoolFactory;
import com.ds6.lib.domain.FeedRecord;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

public class FeedRecordDao extends SQLiteDao<FeedRecord> {
    public FeedRecordDao(Context ctx) {
		super(ctx);
	} 
    @Override
	public DatabaseHelper getDbHelper(Context ctx) {
		return D6schoolFactory.getDatabaseHelper(ctx);
	}

	@Override
	public TableHelper getTableHelper() {
		// Each call returns a new FeedRecordTable instance.
		return new FeedRecordTable();
	}
}
