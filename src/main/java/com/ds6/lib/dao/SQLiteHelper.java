/*
 * Storm database helper for the "d6school" database. It chooses the UPGRADE strategy and migrates
 * version 1 to version 2 by rebuilding the SCHOOL and FEEDRECORD tables from their table helpers,
 * copying the old rows across.
 */
package com.ds6.lib.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ds6.lib.domain.dao.FeedRecordTable;
import com.ds6.lib.domain.dao.SchoolTable;
import com.turbomanage.storm.DatabaseHelper;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.api.DatabaseFactory;

public class SQLiteHelper
		extends DatabaseHelper
{

	public static final String DB_NAME = "d6school";
	public static final int DB_VERSION_1 = 1;
	public static final int DB_VERSION_2 = 2;

	public SQLiteHelper(Context ctx, DatabaseFactory dbFactory)
	{
		super(ctx, dbFactory);
	}

	/**
	 * @see com.turbomanage.storm.DatabaseHelper#getUpgradeStrategy()
	 */
	@Override
	public UpgradeStrategy getUpgradeStrategy()
	{
		return UpgradeStrategy.UPGRADE;
	}

	/**
	 * @see com.turbomanage.storm.DatabaseHelper#upgrade(android.database.sqlite.SQLiteDatabase,
	 *      int, int)
	 */
	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Only the exact pair of version 1 to version 2 runs a migration; every other pair, such
		// as 1 to 3, leaves the database unchanged here.
		switch (oldVersion)
		{
		case DB_VERSION_1:
			switch (newVersion)
			{
			case DB_VERSION_2:
				updateV1toV2(db);
			}
		}
	}

	/**
	 * For each table it renames the old one to a _TEMP name, creates the new one from its table
	 * helper's createSql, copies rows and drops the temporary table. All of this runs in one
	 * transaction, so an exception skips setTransactionSuccessful, undoes every step and
	 * propagates.
	 */
	private void updateV1toV2(SQLiteDatabase db)
	{
		db.beginTransaction();
		try
		{
			// Altering tables first
			db.execSQL("ALTER TABLE SCHOOL RENAME TO SCHOOL_TEMP");
			/**
			 * Recreating tables
			 */
			for (TableHelper table : this.getTableHelpers())
			{
				if (table instanceof SchoolTable)
				{
					db.execSQL(table.createSql());
					// The loop stops at the first SchoolTable helper, so the table is created only
					// once.
					break;
				}
			}
			StringBuffer schoolColsBuilder = new StringBuffer();
			for (SchoolTable.Columns column: SchoolTable.Columns.values())
			{
				// _id and DEVICETOKEN are left out of the copied columns.
				if (column != SchoolTable.Columns._id && false == "DEVICETOKEN".equals(column.name()))
				{
					schoolColsBuilder.append(',').append(column.name());
				}
			}
			String cols = schoolColsBuilder.substring(1);
			// The same column list names both the target and the source, so each listed column
			// must exist in both tables. If one does not, execSQL throws and the whole migration
			// rolls back.
			String sql = String.format("INSERT INTO SCHOOL (%s) SELECT %s FROM SCHOOL_TEMP",cols,cols);
			db.execSQL(sql);
			// Dropping no longer used tables
			db.execSQL("DROP TABLE IF EXISTS SCHOOL_TEMP");
			// Altering tables first
			db.execSQL("ALTER TABLE FEEDRECORD RENAME TO FEEDRECORD_TEMP");
			/**
			 * Recreating tables
			 */
			for (TableHelper table : this.getTableHelpers())
			{
				if (table instanceof FeedRecordTable)
				{
					db.execSQL(table.createSql());
					break;
				}
			}
			StringBuffer feedColsBuilder = new StringBuffer();
			for (com.ds6.lib.domain.dao.FeedRecordTable.Columns column: com.ds6.lib.domain.dao.FeedRecordTable.Columns.values())
			{
				// _id and LOCATION are left out of the copied columns.
				if (column != com.ds6.lib.domain.dao.FeedRecordTable.Columns._id 
						&& false == "LOCATION".equals(column.name()))
				{
					feedColsBuilder.append(',').append(column.name());
				}
			}
			cols = feedColsBuilder.substring(1);
			sql = String.format("INSERT INTO FEEDRECORD (%s) SELECT %s FROM FEEDRECORD_TEMP",cols,cols);
			db.execSQL(sql);
			// Dropping no longer used tables
			db.execSQL("DROP TABLE IF EXISTS FEEDRECORD_TEMP");
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
	}

}
