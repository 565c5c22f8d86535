/*
 * Storm data-access object for UserClass rows: it takes its database helper from D6schoolFactory
 * and leaves table layout, SQL and row mapping to UserClassTable, building a new one for each
 * request.
 */
package com.ds6.lib.dao.dao;

import android.content.Context;

import com.ds6.lib.dao.D6schoolFactory;
import com.ds6.lib.dao.UserClass;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

@SuppressWarnings("unused")
public class UserClassDao extends SQLiteDao<UserClass> {

	@Override
	public DatabaseHelper getDbHelper(Context ctx) {
		return D6schoolFactory.getDatabaseHelper(ctx);
	}

	/**
	* Override if using a specific TableHelper for this DAO's entity.
	*/
	@Override
	public TableHelper getTableHelper() {
		return new UserClassTable();
	}

	public UserClassDao(Context ctx) {
		super(ctx);
	}

}
