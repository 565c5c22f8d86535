/*
 * Runs SQLite reads, deletes and a batch insert against the feedrecord table, mostly for one
 * school and one feed type at a time. Many finders join userchannel on the channels column, or
 * userclass on the grades column, and also require matching school ids. Because of that WHERE
 * test, the LEFT JOINs keep only records whose channel or class has a row for that school. Each
 * finder builds SQL text, logs it, reads a cursor from the readable database, converts it with the
 * inherited asList and closes the cursor. Each write method works on the writable database inside
 * a transaction and closes the database afterwards.
 */
package com.ds6.lib.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.FeedType;
import com.ds6.lib.domain.School;
import com.ds6.lib.domain.dao.FeedRecordDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class FeedRecordDaoExt
		extends FeedRecordDao
{

	private static final String LOG_TAG = FeedRecordDaoExt.class.getSimpleName();

	public FeedRecordDaoExt(Context ctx)
	{
		super(ctx);
	}

	/**
	 * Returns calendar records for the given schools whose end date is on or after startDate,
	 * earliest start first. GROUP BY identifier collapses duplicates that arise when one record
	 * matches several userchannel rows. With no schools, the id list becomes "-1", so the IN
	 * clause stays valid SQL and only a school id of -1 could match.
	 */
	public List<FeedRecord> findCalendarFeeds(LocalDate startDate, int limit, School... schools)
	{
		long start = System.currentTimeMillis();
		StringBuffer sb = new StringBuffer();
		if (schools.length > 0)
		{
			for (School school : schools)
			{
				// Each id gets a leading comma, and substring(1) later strips the first one. For
				// example, ids 3 and 7 build ",3,7", which becomes "3,7".
				sb.append(',');
				sb.append(school.getId());
			}
		}
		else
		{
			sb.append(",-1");
		}
		// The end date is compared as text. A zero-padded yyyy-MM-dd value sorts the same way as
		// the dates it holds, so ">=" works as a date test on values stored in that form.
		String sql =
				String.format(
						"SELECT fr.* FROM feedrecord fr LEFT JOIN userchannel uc ON fr.channels = uc.channelidentifier WHERE fr.feedtype = 'calendar' AND fr.schoolid = uc.schoolid AND uc.schoolid in (%s) AND fr.enddate >= '%s' GROUP BY fr.identifier ORDER BY fr.startdate ASC LIMIT %d",
						sb.substring(1), startDate.toString("yyyy-MM-dd"), limit);
		Log.d(LOG_TAG, String.format("findCalendarFeeds() {sql=%s}", sql));

		SQLiteDatabase db = super.getReadableDb();
		Cursor c = db.rawQuery(sql, null);
		List<FeedRecord> rs = super.asList(c);
		c.close();
		long end = System.currentTimeMillis();
		Log.d(LOG_TAG,
				String.format("findCalendarFeeds() {finished=%dms}", (end - start)));
		return rs;
	}

	/**
	 * Merges two selections, each dated at or before the given moment. One is homework filtered
	 * through userclass by the grades column. The other is alert, news and resource records
	 * filtered through userchannel. The outer ORDER BY and LIMIT apply to the combined rows, so
	 * the limit counts all types together.
	 */
	public List<FeedRecord> findEventFeeds(DateTime date, int limit, School... schools)
	{
		long start = System.currentTimeMillis();
		StringBuffer sb = new StringBuffer();
		if (schools.length > 0)
		{
			for (School school : schools)
			{
				sb.append(',');
				sb.append(school.getId());
			}
		}
		else
		{
			sb.append(",-1");
		}
		// The same id list and date string fill both halves of the UNION, so the two sources cover
		// the same schools and cut-off.
		String valSchoolIds = sb.substring(1);
		String valDate = date.toString("yyyy-MM-dd HH:mm:ss");

		// UNION, unlike UNION ALL, also drops rows that are identical across the two branches.
		String sql = String
				.format(
						"SELECT * FROM (SELECT f1.* FROM feedrecord f1 LEFT JOIN userclass ucl ON f1.grades = ucl.classidentifier WHERE f1.feedtype = 'homework' AND f1.schoolid = ucl.schoolid AND f1.schoolid IN (%s) AND f1.date <= '%s' GROUP BY f1.identifier UNION SELECT f2.* FROM feedrecord f2 LEFT JOIN userchannel uch ON f2.channels = uch.channelidentifier WHERE f2.feedtype IN ('alert','news','resource') AND f2.schoolid = uch.schoolid AND f2.schoolid IN (%s) AND f2.date <=  '%s' GROUP BY f2.identifier) ORDER BY date DESC LIMIT %d",
						valSchoolIds, valDate, valSchoolIds, valDate, limit);
		Log.d(LOG_TAG, String.format("findFeeds() {sql=%s}", sql));

		SQLiteDatabase db = super.getReadableDb();
		Cursor c = db.rawQuery(sql, null);
		List<FeedRecord> rs = super.asList(c);
		c.close();
		long end = System.currentTimeMillis();
		Log.d(LOG_TAG,
				String.format("findEventFeeds() {finished=%dms}", (end - start)));
		return rs;
	}

	/**
	 * Deletes any calendar feeds whose EndDate is before specified date.
	 */
	public int deleteCalendarFeeds(LocalDate date)
	{
		// If delete throws, the empty catch leaves the count at 0. setTransactionSuccessful is
		// skipped, so endTransaction rolls the change back.
		int deleted = 0;
		SQLiteDatabase db = super.getWritableDb();
		try
		{
			db.beginTransaction();
			// The date is bound as a parameter. Only rows whose end date is strictly earlier are
			// removed, so a record ending on the given day is kept.
			deleted = db.delete("FeedRecord",
					"FEEDTYPE = 'calendar' AND ENDDATE < ?", new String[]
					{ date.toString("yyyy-MM-dd") });
			db.setTransactionSuccessful();
		}
		catch (Throwable e)
		{

		}
		finally
		{
			db.endTransaction();
			db.close();
		}
		Log.d(LOG_TAG, String.format("deleteCalendarFeeds() {deleted=%d}", deleted));
		return deleted;
	}

	/**
	 * Returns null when school is null. Otherwise it returns one record per feed type present for
	 * the school, sorted by type name. SQLite fills the bare columns of each group from one of its
	 * rows, so each entry is a sample record that stands for its type.
	 */
	public List<FeedRecord> findSchoolCategories(School school, int limit)
	{
		List<FeedRecord> rs = null;
		if (school != null)
		{
			String sql =
					String.format(
							"SELECT * FROM feedrecord WHERE schoolid = %d GROUP BY feedtype ORDER BY feedtype LIMIT %d",
							school.getId(), limit);
			Log.d(LOG_TAG, String.format("findSchoolCategories() {sql=%s}", sql));
			SQLiteDatabase db = super.getReadableDb();
			Cursor c = db.rawQuery(sql, null);
			rs = super.asList(c);
			c.close();
		}
		return rs;
	}

	/**
	 * Rejects a null or empty argument. On success it returns the number of schools passed, not
	 * the number of rows removed. If the SQL fails, the error is logged, the delete is rolled back
	 * and 0 is returned.
	 */
	public int deleteSchoolsFeed(School... schools)
	{
		if (schools == null || schools.length == 0)
		{
			throw new IllegalArgumentException("No Schools specified");
		}
		StringBuffer sb = new StringBuffer();
		// collect the ids of all given schools
		if (schools.length > 0)
		{
			for (School school : schools)
			{
				sb.append(',');
				sb.append(school.getId());
			}
		}
		else
		{
			sb.append(",-1");
		}
		String ids = sb.substring(1);
		int deleted = 0;
		SQLiteDatabase db = super.getWritableDb();
		String sql = String.format(Locale.getDefault(), "DELETE FROM %s WHERE SCHOOLID IN (%s)",
				th.getTableName(), ids);
		try
		{
			db.beginTransaction();
			db.execSQL(sql);
			db.setTransactionSuccessful();
			// Set only after execSQL returns without throwing.
			deleted = schools.length;
		}
		catch (Throwable t)
		{
			Log.e(LOG_TAG, "deleteSchoolsFeed( School... schools )", t);
		}
		finally
		{
			db.endTransaction();
			db.close();
		}
		Log.d(LOG_TAG,
				String.format("deleteSchoolsFeed() {deleted=%d,sql=%s}", deleted, sql));
		return deleted;
	}

	/**
	 * Find all contacts for specified school
	 * 
	 * @param schoolId
	 */
	public List<FeedRecord> findSchoolContacts(long schoolId)
	{
		List<FeedRecord> rs = null;
		// Returns null for a non-positive id, and otherwise the school's contact records in list
		// order. The feed type enters the SQL through its toString form.
		if (schoolId > 0l)
		{
			String sql = String.format(
					"SELECT * FROM feedrecord WHERE feedtype = '%s' AND schoolid = %d ORDER BY listorder ASC",
					FeedType.contact, schoolId);
			Log.d(LOG_TAG, String.format("findSchoolContacts() {sql=%s}", sql));

			SQLiteDatabase db = super.getReadableDb();
			Cursor c = db.rawQuery(sql, null);
			rs = super.asList(c);
			c.close();
		}
		return rs;
	}

	/**
	 * Unlike findSchoolContacts, this returns an empty list rather than null for a non-positive
	 * id. The school id and type name are bound as query arguments.
	 */
	public List<FeedRecord> findSchoolChannels(long schoolId)
	{
		List<FeedRecord> channels = new ArrayList<FeedRecord>();
		if (schoolId > 0l)
		{
			SQLiteDatabase db = super.getReadableDb();
			Cursor c = db
					.query("FeedRecord",
							null,
							"SCHOOLID = ? AND FEEDTYPE = ?",
							new String[]
							{ Long.toString(schoolId), FeedType.channel.name() }, null,
							null, "LISTORDER ASC");
			channels.addAll(super.asList(c));
			c.close();
		}
		return channels;
	}

	/**
	 * Same shape as findSchoolChannels, but it selects records of the grade type.
	 */
	public List<FeedRecord> findSchoolGrades(long schoolId)
	{
		List<FeedRecord> grades = new ArrayList<FeedRecord>();
		if (schoolId > 0l)
		{
			SQLiteDatabase db = super.getReadableDb();
			Cursor c = db
					.query("FeedRecord",
							null,
							"SCHOOLID = ? AND FEEDTYPE = ?",
							new String[]
							{ Long.toString(schoolId), FeedType.grade.name() }, null,
							null, "LISTORDER ASC");
			grades.addAll(super.asList(c));
			c.close();
		}
		return grades;
	}

	/**
	 * The first UNION branch joins each resource to its resourceCategory record through category
	 * equal to identifier, giving one row per category with a count of distinct resources. The
	 * second branch adds a catch-all row with id 0, counting resources whose category is 0. A
	 * resource pointing at a category with no resourceCategory record falls in neither branch.
	 */
	public List<Category> findSchoolResourcesCategories(long schoolId, String catchAllTitle)
	{
		List<Category> result = new ArrayList<Category>();
		/**
		 *
		 * 'Other' category is special here, because it is simply
		 * all items with a 0 category ID
		 *
		 */
		if (schoolId > 0l)
		{
			// String.valueOf turns null into the text "null". Doubling single quotes keeps the
			// title a valid SQL literal, so Kid's becomes Kid''s.
			String title = String.valueOf(catchAllTitle).replace("'", "''");
			// this will find all resources that have a category and that category exist
			String sql = String
					.format("SELECT f2.entitle, f2.aftitle, f2.identifier, COUNT(DISTINCT(f1.identifier)) as count FROM feedrecord f1 JOIN feedrecord f2 ON f1.category = f2.identifier WHERE f1.feedtype = 'resource' AND f2.feedtype = 'resourceCategory' AND f1.schoolid = %d GROUP BY f1.category UNION SELECT '%s' as entitle,'%s' as aftitle, 0, COUNT(DISTINCT(f3.identifier)) as count FROM feedrecord f3 WHERE f3.feedtype = 'resource' AND f3.category = 0 AND f3.schoolid = %d",
							schoolId, title, title, schoolId);
			SQLiteDatabase db = super.getReadableDb();
			Log.d(LOG_TAG, String.format("findSchoolResourcesCategories(other) {sql=%s}", sql));
			Cursor c = db.rawQuery(sql, null);
			int countRows = c.getCount();
			Log.d(LOG_TAG, String.format("findSchoolResourcesCategories(other) {rows=%d}",countRows));
			while (c.moveToNext())
			{
				Category cat = new Category();
				cat.entitle = c.getString(0);
				cat.aftitle = c.getString(1);
				cat.id = c.getLong(2);
				cat.countItems = c.getInt(3);
				// The position is read before the zero-count filter, so it always equals the
				// entry's index in result. For row counts 5, 0 and 2, the entries get positions 0
				// and 1.
				cat.position = result.size();
				// An aggregate without GROUP BY always returns one row, so the catch-all row comes
				// back even when its count is 0. This test drops it, along with any other empty
				// row.
				if (cat.countItems > 0)
				{
					result.add(cat);
				}
			}
			c.close();
		}
		return result;
	}

	/**
	 * The condition means schoolId >= 1. Returns the school's resources in one category, newest
	 * serial first, but only those whose channel appears in userchannel for that school. A
	 * categoryId of 0 selects the items counted by the catch-all row.
	 */
	public List<FeedRecord> findSchoolResources(long schoolId, long categoryId, int limit)
	{
		List<FeedRecord> resources = new ArrayList<FeedRecord>();
		if (false == (schoolId < 1))
		{
			String sql =
					String.format(
							"SELECT fr.* FROM feedrecord fr LEFT JOIN userchannel uc ON fr.channels = uc.channelidentifier WHERE fr.category = %d AND fr.feedtype = 'resource' AND fr.schoolid = uc.schoolid AND uc.schoolid = %d GROUP BY fr.identifier ORDER BY fr.serial DESC LIMIT %d",
							categoryId, schoolId, limit);
			Log.d(LOG_TAG, String.format("findSchoolResources() {sql=%s}", sql));
			SQLiteDatabase db = super.getReadableDb();
			Cursor c = db.rawQuery(sql, null);
			resources = super.asList(c);
			c.close();
		}
		return resources;
	}

	/**
	 * Same pattern as findSchoolResourcesCategories, applied to gallery records and
	 * galleryCategory records. It also reads a thumbnail URL, which SQLite takes from one row in
	 * each group as a bare column.
	 */
	public List<Category> findSchoolGalleryCategories(long schoolId, String otherTitle)
	{
		List<Category> result = new ArrayList<Category>();
		/**
		 *
		 * 'Other' category is special here, because it is simply
		 * all items with a 0 category ID
		 *
		 */
		if (schoolId > 0l)
		{
			String title = String.valueOf(otherTitle).replace("'", "''");
			// this will find all gallery items that have a category and that category exist
			String sql = String
					.format("SELECT f2.entitle, f2.aftitle, f2.identifier, COUNT(DISTINCT(f1.identifier)) as count,f1.imagethumburl FROM feedrecord f1 JOIN feedrecord f2 ON f1.category = f2.identifier WHERE f1.feedtype = 'gallery' AND f2.feedtype = 'galleryCategory' AND f1.schoolid = %d GROUP BY f1.category UNION SELECT '%s' as entitle,'%s' as aftitle, 0, COUNT(DISTINCT(f3.identifier)) as count,f3.imagethumburl FROM feedrecord f3 WHERE f3.feedtype = 'gallery' AND f3.category = 0 AND f3.schoolid = %d",
							schoolId, title, title, schoolId);
			SQLiteDatabase db = super.getReadableDb();
			Log.d(LOG_TAG, String.format("findSchoolGalleryCategories(other) {sql=%s}", sql));
			Cursor c = db.rawQuery(sql, null);
			int countRows = c.getCount();
			Log.d(LOG_TAG, String.format("findSchoolGalleryCategories(other) {rows=%d}",countRows));
			while (c.moveToNext())
			{
				Category cat = new Category();
				cat.entitle = c.getString(0);
				cat.aftitle = c.getString(1);
				cat.id = c.getLong(2);
				cat.countItems = c.getInt(3);
				cat.thumbUrl = c.getString(4);
				cat.position = result.size();
				if (cat.countItems > 0)
				{
					result.add(cat);
				}
			}
			c.close();
		}
		return result;
	}

	/**
	 * Returns the school's homework in one category, newest serial first. Each record's grades
	 * value must match a userclass row for the school.
	 */
	public List<FeedRecord> findSchoolHomework(long schoolId, long categoryId, int limit)
	{
		List<FeedRecord> homework = new ArrayList<FeedRecord>();
		if (schoolId > 0l)
		{
			String sql =
					String.format(
							"SELECT fr.* FROM feedrecord fr LEFT JOIN userclass uc ON fr.grades = uc.classidentifier WHERE fr.category = %d AND fr.feedtype = 'homework' AND fr.schoolid = uc.schoolid AND uc.schoolid = %d GROUP BY fr.identifier ORDER BY fr.serial DESC LIMIT %d",
							categoryId, schoolId, limit);
			Log.d(LOG_TAG, String.format("findSchoolHomework() {sql=%s}", sql));
			Cursor c = super.getReadableDb().rawQuery(sql, null);
			homework = super.asList(c);
			c.close();
		}
		return homework;
	}

	/**
	 * Returns the school's news, newest serial first. Each record's channel must appear in
	 * userchannel for the school.
	 */
	public List<FeedRecord> findSchoolNews(long schoolId, int limit)
	{
		List<FeedRecord> news = new ArrayList<FeedRecord>();
		if (schoolId > 0l)
		{
			String sql =
					String.format(
							"SELECT fr.* FROM feedrecord fr LEFT JOIN userchannel uc ON fr.channels = uc.channelidentifier WHERE fr.feedtype = 'news' AND fr.schoolid = uc.schoolid AND uc.schoolid = %d GROUP BY fr.identifier ORDER BY fr.serial DESC LIMIT %d",
							schoolId, limit);
			Log.d(LOG_TAG, String.format("findSchoolNews() {sql=%s}", sql));
			Cursor c = super.getReadableDb().rawQuery(sql, null);
			news = super.asList(c);
			c.close();
		}
		return news;
	}

	/**
	 * Same pattern as the other category finders, applied to homework records and homeworkCategory
	 * records.
	 */
	public List<Category> findSchoolHomeworkCategories(long schoolId, String otherTitle)
	{
		List<Category> result = new ArrayList<Category>();
		/**
		 *
		 * 'Other' category is special here, because it is simply
		 * all items with a 0 category ID
		 *
		 */
		if (schoolId > 0l)
		{
			String title = String.valueOf(otherTitle).replace("'", "''");
			// this will find all homework that has a category and that category exist
			String sql = String
					.format("SELECT f2.entitle, f2.aftitle, f2.identifier, COUNT(DISTINCT(f1.identifier)) as count FROM feedrecord f1 JOIN feedrecord f2 ON f1.category = f2.identifier WHERE f1.feedtype = 'homework' AND f2.feedtype = 'homeworkCategory' AND f1.schoolid = %d GROUP BY f1.category UNION SELECT '%s' as entitle,'%s' as aftitle, 0, COUNT(DISTINCT(f3.identifier)) as count FROM feedrecord f3 WHERE f3.feedtype = 'homework' AND f3.category = 0 AND f3.schoolid = %d",
							schoolId, title, title, schoolId);
			SQLiteDatabase db = super.getReadableDb();
			Log.d(LOG_TAG, String.format("findSchoolHomeworkCategories(other) {sql=%s}", sql));
			Cursor c = db.rawQuery(sql, null);
			int countRows = c.getCount();
			Log.d(LOG_TAG, String.format("findSchoolHomeworkCategories(other) {rows=%d}",countRows));
			while (c.moveToNext())
			{
				Category cat = new Category();
				cat.entitle = c.getString(0);
				cat.aftitle = c.getString(1);
				cat.id = c.getLong(2);
				cat.countItems = c.getInt(3);
				cat.position = result.size();
				if (cat.countItems > 0)
				{
					result.add(cat);
				}
			}
			c.close();
		}
		return result;
	}

	/**
	 * Inserts every record in one transaction and returns how many were inserted. It returns -1 if
	 * any insert reports failure; the transaction is then left unmarked, so endTransaction
	 * discards the rows already added. An empty iterable commits nothing and returns 0. An
	 * exception propagates after the finally block rolls back and closes.
	 */
	@Override
	public long insertMany(Iterable<FeedRecord> many)
	{
		long numInserted = 0l;
		SQLiteDatabase db = getWritableDb();
		DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(
				db,
				th.getTableName());
		db.beginTransaction();
		try
		{
			for (FeedRecord obj : many)
			{
				ContentValues cv = th.getEditableValues(obj);
				// leave the id out for new records so the database assigns one
				if (th.getId(obj) == 0)
				{
					cv.remove(th.getIdCol().toString());
				}
				// -1 signals a failed insert; the whole batch is then rolled back.
				if (insertHelper.insert(cv) == -1)
				{
					numInserted = -1;
					break;
				}
				numInserted++;
			}
			// numInserted can only be -1 through the break above, so this commits exactly when
			// every insert succeeded.
			if (numInserted != -1)
			{
				db.setTransactionSuccessful();
			}
		}
		finally
		{
			// The helper is closed before the transaction ends and the database is closed.
			insertHelper.close();
			db.endTransaction();
			db.close();
		}
		return numInserted;
	}

	/**
	 * Find all gallery feeds for specified school/category.
	 * 
	 * @param schoolId
	 * @param categoryId
	 * @param limit
	 *            max number of feeds to return (order by serial DESC)
	 */
	public List<FeedRecord> findSchoolGallery(long schoolId, long categoryId, int limit)
	{
		List<FeedRecord> gallery = new ArrayList<FeedRecord>();
		// Unlike findSchoolResources, this does not join userchannel, so every gallery item of the
		// school in that category qualifies.
		if (false == (schoolId < 1))
		{
			String sql =
					String.format(
							"SELECT * FROM feedrecord WHERE category = %d AND schoolid = %d AND feedtype = 'gallery' ORDER BY serial DESC LIMIT %d",
							categoryId, schoolId, limit);
			Log.d(LOG_TAG, String.format("findSchoolGallery() {sql=%s}", sql));
			SQLiteDatabase db = super.getReadableDb();
			Cursor c = db.rawQuery(sql, null);
			gallery.addAll(super.asList(c));
			c.close();
		}
		return gallery;
	}

	/**
	 * Matches the IDENTIFIER column, not _id. Returns the number of rows deleted, or 0 if the
	 * delete throws; in that case the transaction rolls back.
	 */
	public int deleteByIdentifier(long identifier)
	{
		int deleted = 0;
		SQLiteDatabase db = super.getWritableDb();
		try
		{
			db.beginTransaction();
			deleted = db.delete("FeedRecord", "IDENTIFIER = ?",
					new String[]
					{ Long.toString(identifier) });
			db.setTransactionSuccessful();
		}
		catch (Throwable e)
		{

		}
		finally
		{
			db.endTransaction();
			db.close();
		}
		Log.d(LOG_TAG,
				String.format("deleteByIdentifier() {identifier=%d,deleted=%d}", identifier,
						deleted));
		return deleted;
	}

	/**
	 * find all feeds of specified type for specified school.
	 *
	 * @param feedType
	 * @param schoolId
	 */
	public List<FeedRecord> findSchoolFeeds(FeedType feedType, long schoolId)
	{
		// Returns every record of the given type for the school, newest serial first, with no
		// limit. It returns an empty list when schoolId is below 1.
		List<FeedRecord> feeds = new ArrayList<FeedRecord>();
		if (false == (schoolId < 1))
		{
			String sql =
					String.format(
							"SELECT * FROM feedrecord WHERE schoolid = %d AND feedtype = '%s' ORDER BY serial DESC",
							schoolId, feedType.toString());
			Log.d(LOG_TAG, String.format("findSchoolFeeds() {sql=%s}", sql));
			SQLiteDatabase db = super.getReadableDb();
			Cursor c = db.rawQuery(sql, null);
			feeds.addAll(super.asList(c));
			c.close();
		}
		return feeds;
	}

}
