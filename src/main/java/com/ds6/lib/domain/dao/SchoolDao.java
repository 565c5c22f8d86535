/*
 * Supplies the Storm SQLiteDao for School records with the database helper from D6schoolFactory
 * and the SchoolTable column mapping that its inherited data-access methods use.
 */
package com.ds6.lib.domain.dao;

import android.content.Context;

import com.ds6.lib.dao.D6schoolFactory;
import com.ds6.lib.domain.School;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;

public class SchoolDao extends SQLiteDao<School> {

	public SchoolDao(Context ctx) {
		super(ctx);
	}

	@Override
	public DatabaseHelper getDbHelper(Context ctx) {
		return D6schoolFactory.getDatabaseHelper(ctx);
	}

	@Override
	public TableHelper getTableHelper() {
		// Builds a new SchoolTable on every call rather than caching one.
		return new SchoolTable();
	}
}
