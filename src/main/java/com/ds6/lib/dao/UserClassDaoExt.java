/*
 * Mirrors the user-channel helper for class choices: deletion by school, deletion of one
 * class-school pair, an all-or-nothing batch insert and a multi-school delete. The two
 * single-statement deletes use no explicit transaction and do not close the database. The other
 * two run in a transaction and close the database in finally.
 */
package com.ds6.lib.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ds6.lib.dao.dao.UserClassDao;
import com.ds6.lib.domain.School;

public class UserClassDaoExt extends UserClassDao {

	public UserClassDaoExt(Context context) {
		super(context);
	}
	
	public final int deleteUserClassBySchool(long schoolId) {
		SQLiteDatabase db = super.getWritableDb();
		return db.delete(th.getTableName(), "SCHOOLID = ?", new String[]{ Long.toString(schoolId) });
	}
	
	/**
	 * Deletes the rows where both CLASSIDENTIFIER and SCHOOLID match and returns the affected row
	 * count, 0 when the pair is absent.
	 */
	public final int deleteUserClass(long classIdentifier, long schoolId) {
		SQLiteDatabase db = super.getWritableDb();
		return db.delete(
				th.getTableName(), 
				"CLASSIDENTIFIER = ? AND SCHOOLID = ?", 
				new String[]{ 	Long.toString(classIdentifier), 
								Long.toString(schoolId) });
	}

	/**
	 * Returns the number of classes inserted, or -1 after the first failed insert, in which case
	 * nothing is committed. Rows with id 0 lose the id column so the database generates it; an
	 * empty iterable returns 0.
	 */
	@Override
	public long insertMany(Iterable<UserClass> classes) {

	    long numInserted = 0;
	    
	    SQLiteDatabase db = getWritableDb();
	    DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(db, th.getTableName());
	    db.beginTransaction();
	    try {
	        for (UserClass obj : classes) {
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

	/**
	 * Builds one placeholder per school, so three schools produce "?,?,?" after the leading comma
	 * is cut. With null or no schools, no transaction starts and 0 is returned.
	 */
	public int deleteUserClassBySchool(School... schools) {
		int numDeleted = 0;
		SQLiteDatabase db = getWritableDb();
		StringBuffer sb = new StringBuffer();
		if (schools!=null && schools.length>0) {
			String[] inValues = new String[schools.length];
			for (int i = 0; i < schools.length; i++) {
				sb.append(",?");
				inValues[i] = Long.toString(schools[i].getId());
			}
			String placeholders = sb.substring(1);
			
		    db.beginTransaction();
		    try {
		        numDeleted = db.delete(th.getTableName(), "SCHOOLID IN (" + placeholders + ")", inValues );
		        db.setTransactionSuccessful();
		    } finally {
		        db.endTransaction();
		        db.close();
		    }
		}
		return numDeleted;
	}
}
