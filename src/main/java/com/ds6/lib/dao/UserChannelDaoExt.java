/*
 * Adds deletion by school and by channel-school pair, plus a transactional batch insert, to the
 * generated user-channel DAO. The single-statement deletes run without an explicit transaction and
 * do not close the database. insertMany and the multi-school delete wrap their work in a
 * transaction and close the database afterwards.
 */
package com.ds6.lib.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ds6.lib.dao.dao.UserChannelDao;
import com.ds6.lib.domain.School;

public class UserChannelDaoExt extends UserChannelDao {

	public UserChannelDaoExt(Context context) {
		super(context);
	}
	
	public final int deleteUserChannelBySchool(long schoolId) {
		SQLiteDatabase db = super.getWritableDb();
		return db.delete(th.getTableName(), "SCHOOLID = ?", new String[]{ Long.toString(schoolId) });
	}
	
	/**
	 * Removes only rows pairing this channel identifier with this school and returns how many were
	 * deleted.
	 */
	public final int deleteUserChannel(long channelIdentifier, long schoolId) {
		SQLiteDatabase db = super.getWritableDb();
		return db.delete(
				th.getTableName(), 
				"CHANNELIDENTIFIER = ? AND SCHOOLID = ?", 
				new String[]{ 	Long.toString(channelIdentifier), 
								Long.toString(schoolId) });
	}

	/**
	 * Inserts every channel or none: the first -1 stops the loop and skips
	 * setTransactionSuccessful, so endTransaction rolls back earlier rows and -1 is returned. A
	 * zero id is removed so the database assigns one.
	 */
	@Override
	public long insertMany(Iterable<UserChannel> channels) {

	    long numInserted = 0;
	    
	    SQLiteDatabase db = getWritableDb();
	    DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(db, th.getTableName());
	    db.beginTransaction();
	    try {
	        for (UserChannel obj : channels) {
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
	 * Matches SCHOOLID against each school's row id; schools with ids 4 and 9 give "SCHOOLID IN
	 * (?,?)" with arguments "4" and "9". Null or empty input returns 0 without starting a
	 * transaction.
	 */
	public int deleteUserChannelBySchool(School... schools) {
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
