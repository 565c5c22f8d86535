/*
 * Adds bulk maintenance operations on the school table to the generated school DAO: resetting
 * selection state for a country, deleting by a set of identifiers, deleting unselected rows
 * without a user, and a batch insert. Each method that touches the database gets a writable
 * database and does its work inside one transaction. It closes the database in a finally block, so
 * an exception ends the transaction without marking it successful and that call's changes are
 * rolled back.
 */
package com.ds6.lib.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ds6.lib.domain.Country;
import com.ds6.lib.domain.School;
import com.ds6.lib.domain.dao.SchoolDao;

public class SchoolDaoExt extends SchoolDao {
	private static final String LOG_TAG = SchoolDaoExt.class.getSimpleName();

	public SchoolDaoExt(final Context context) {
		super(context);
	}
	
	/**
	 * Runs the two updates and the delete in one transaction and returns their summed row counts,
	 * so a row touched by the first update and then deleted counts twice. Example for country 1:
	 * rows A (USERID 0, AUTHREQUIRED 0, country 1), B (USERID 5) and C (USERID 0, AUTHREQUIRED 0,
	 * country 2) give 2 + 1 + 1 = 4.
	 */
	public int resetSchoolsState(Country country) {
		int retval = 0;
		SQLiteDatabase db = super.getWritableDb();
		try {
			ContentValues values = new ContentValues();

			db.beginTransaction();

			/* unselect unregistered schools that need no authentication,
			 * select registered schools and drop unregistered schools
			 * of other countries
			 */
			values.put("SELECTED", 0);
			retval += db.update(th.getTableName(), values, "USERID = ? AND AUTHREQUIRED = 0", new String[]{"0"} ); 
			// The same ContentValues is reused; this put replaces the SELECTED entry, so the
			// second update writes only SELECTED=1.
			values.put("SELECTED", 1);
			retval += db.update(th.getTableName(), values, "USERID != ?", new String[]{"0"} ); 

			retval += db.delete(th.getTableName(),
					  "COUNTRYID != ? AND USERID = ?",
					  new String[]{Long.toString(country.id()), "0"} );

			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
			db.close();
		}
		return retval;
	}

	/**
	 * Matches the IDENTIFIER column, not the row id. Null or empty input never gets a database and
	 * returns 0, and the log then shows expected=0. For three schools the placeholders become
	 * "?,?,?" once substring(1) drops the leading comma.
	 */
	public final long deleteSchools(School...schools) {
		long retval = 0;
		if (schools!=null && schools.length>0) {
			StringBuffer sb = new StringBuffer();
			String[] inArgs = new String[schools.length];
			for (int i = 0; i < schools.length; i++) {
				sb.append(",?");
				inArgs[i] = String.valueOf(schools[i].getIdentifier());
			}
			String placeholders = sb.substring(1);
			SQLiteDatabase db = super.getWritableDb();
			try {
				db.beginTransaction();
				retval = db.delete(th.getTableName(), "IDENTIFIER IN (" + placeholders + ")", inArgs );
				db.setTransactionSuccessful();
			}
			finally {
				db.endTransaction();
				db.close();
			}
		}
		Log.d(LOG_TAG, String.format("deleteSchools() {expected=%d,actual=%d}", schools == null ? 0 : schools.length, retval));
		return retval;
	}

	/**
	 * Removes every row that is unselected and has USERID 0, which includes the rows the first
	 * update in resetSchoolsState clears.
	 */
	public final int deleteNotApplicableSchools() {
		int retval = 0;
		SQLiteDatabase db = super.getWritableDb();
		try {
			db.beginTransaction();
			retval = db.delete(th.getTableName(), 
							   "SELECTED = ? AND USERID = ?",
							   new String[]{"0", "0"} );
			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
			db.close();
		}
		Log.d(LOG_TAG, String.format("deleteNotApplicableSchools() {deleted=%d}", retval));
		return retval;
	}
	
	/**
	 * Inserts all schools in one transaction and returns how many were added, or -1 if any insert
	 * fails. A zero id is dropped from the values so the database assigns one. An empty iterable
	 * returns 0.
	 */
	@Override
	public long insertMany(Iterable<School> schools) {

	    long numInserted = 0;
	    
	    SQLiteDatabase db = getWritableDb();
	    DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(db, th.getTableName());
	    db.beginTransaction();
	    try {
	        for (School obj : schools) {
	            ContentValues cv = th.getEditableValues(obj);
	            if (th.getId(obj) == 0) {
	                cv.remove(th.getIdCol().toString());
	            }
	            if (insertHelper.insert(cv) == -1) {
	                // -1 signals a failed insert; the whole batch is then rolled back.
	                numInserted = -1;
	                break;
	            }
	            numInserted++;
	        }
	        if (numInserted != -1) {
	            db.setTransactionSuccessful();
	        }
	        return numInserted;
	    } finally {
	        insertHelper.close();
	        db.endTransaction();
	        db.close();
	    }
	}
}
