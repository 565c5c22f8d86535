/*
 * Implements the Dao interface as a facade over four table helpers for schools, feed records, user
 * channels and user classes. It mostly forwards each call and copies results into fresh ArrayLists
 * that callers may change. The helpers are created only by the Context constructor; the
 * no-argument constructor leaves them unset. Most public methods are synchronized on this
 * instance, so those calls run one at a time against the shared helpers. The school reset, the
 * faux-registered, authentication and GCM lookups, and deletion by feed identifier are not
 * synchronized.
 */
package com.ds6.lib.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ds6.lib.dao.dao.UserChannelTable;
import com.ds6.lib.dao.dao.UserClassTable;
import com.ds6.lib.domain.Country;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.FeedType;
import com.ds6.lib.domain.School;
import com.ds6.lib.domain.dao.FeedRecordTable;
import com.ds6.lib.domain.dao.SchoolTable;
import com.turbomanage.storm.query.FilterBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public final class StormDao implements Dao {
	private static final String LOG_TAG = StormDao.class.getSimpleName();
	
	private SchoolDaoExt schoolDao;
	private FeedRecordDaoExt feedDao;
	private UserChannelDaoExt userChannelDao;
	private UserClassDaoExt userClassDao;
	
	public StormDao() {
	}
	
	/**
	 * Builds every helper from the same Context; every delegating method below relies on these
	 * fields being set.
	 */
	public StormDao(Context context) {
		this();
		schoolDao = new SchoolDaoExt(context);
		feedDao = new FeedRecordDaoExt(context);
		userChannelDao = new UserChannelDaoExt(context);
		userClassDao = new UserClassDaoExt(context);
	}

	/**
	 * Wraps the array as a fixed-size list view without copying and returns the batch count from
	 * SchoolDaoExt.insertMany, which is -1 when an insert fails and the batch is rolled back.
	 */
	@Override
	public synchronized long insertSchools(School... schools) {
		List<School> list = Arrays.asList(schools);
		return schoolDao.insertMany(list);
	}
	
	@Override
	public synchronized long deleteSchools(School... schools) {
		return schoolDao.deleteSchools(schools);
	}

	@Override
	public synchronized School findSchool(long id) {
		return schoolDao.get(id);
	}
	
	/**
	 * Returns the summed count of updated and deleted rows for the given country; this call is not
	 * synchronized.
	 */
	@Override
	public int resetSchoolsState(Country country) {
		return schoolDao.resetSchoolsState(country);
	}

	/**
	 * Returns the first row whose IDENTIFIER matches, or null when none does; if several rows
	 * share the value, the first in the list is taken.
	 */
	@Override
	public synchronized School findSchoolByIdentifier(long identifier) {
		FilterBuilder<School> builder = schoolDao.filter();
		List<School> rs = builder
				.eq(SchoolTable.Columns.IDENTIFIER, identifier)
				.list();
		return (rs!=null && !rs.isEmpty()) ? rs.get(0) : null;
	}

	@Override
	public synchronized List<School> loadSchools() {
		List<School> rs = new ArrayList<School>();
		rs.addAll(schoolDao.listAll());
		return rs;
	}

	/**
	 * Selects rows with a non-zero USERID and SELECTED 1; the ORDER BY clause rides at the end of
	 * the selection string and sorts titles case-insensitively. asList reads the cursor before the
	 * finally block closes it, and the cursor is closed even if the conversion throws.
	 */
	@Override
	public synchronized List<School> findRegisteredSchools() {
		List<School> rs = new ArrayList<School>();
		Cursor c = null;
		try {
			c = schoolDao.query(
					"USERID != ? AND " + 
					"SELECTED = ? ORDER BY " + 
					"TITLE Collate NOCASE",
					  new String[]{"0",
								   "1"} );
			rs.addAll(schoolDao.asList(c));
		}
		finally {
			if (c!=null)
			c.close();
		}
		return rs;
	}

	/**
	 * Same query with SELECTED 0, so it returns rows with a user that are not selected.
	 * resetSchoolsState marks every row with a non-zero USERID selected, so right after a reset
	 * this list is empty.
	 */
	@Override
	public List<School> findFauxRegisteredSchools() {	
		List<School> rs = new ArrayList<School>();
		Cursor c = null;
		try {
			c = schoolDao.query(
					"USERID != ? AND " + 
					"SELECTED = ? ORDER BY " + 
					"TITLE Collate NOCASE",
					  new String[]{"0",
								   "0"} );
			rs.addAll(schoolDao.asList(c));
		}
		finally {
			if (c!=null)
			c.close();
		}
		return rs;

	}
	
	/**
	 * Lists every school of the country, whatever its selection or user.
	 */
	@Override
	public synchronized List<School> findSchools(Country country) {
		List<School> rs = new ArrayList<School>();
		FilterBuilder<School> f = schoolDao.filter();
		f.eq(SchoolTable.Columns.COUNTRYID, country.id());
		rs.addAll(f.list());
		return rs;
	}

	/**
	 * Returns true when at least one row is selected, requires authentication and is not yet
	 * authenticated, per the three filters applied.
	 */
	@Override
	public synchronized boolean checkSelectedSchoolsAuthenticated() {
		List<School> rs = new ArrayList<School>();
		FilterBuilder<School> f = schoolDao.filter();
		f.eq(SchoolTable.Columns.SELECTED, true);
		f.eq(SchoolTable.Columns.AUTHENTICATED, false);
		f.eq(SchoolTable.Columns.AUTHREQUIRED, true);
		rs.addAll(f.list());
		return !rs.isEmpty();
	}

	/**
	 * A zero id marks a new school: it is inserted and the generated id is returned but not
	 * written back into the object. Any other id updates the row and returns that id.
	 */
	@Override
	public synchronized long insertOrUpdateSchool(School school) {
		long id;
		if (school.getId() == 0) {
			id = schoolDao.insert(school);
			Log.d(LOG_TAG, String.format("insertOrUpdateSchool( INSERT ) {id=%d}", id));
		}
		else {
			schoolDao.update(school);
			id = school.getId();
			Log.d(LOG_TAG, String.format("insertOrUpdateSchool( UPDATE ) {id=%d}", id));
		}
		return id;
	}

	/**
	 * Logs the batch result next to the number of records passed, so a difference between them
	 * shows in the log.
	 */
	@Override
	public synchronized long insertFeeds(FeedRecord...records) {
		List<FeedRecord> list = Arrays.asList(records);
		long inserted = feedDao.insertMany(list);
		Log.d(LOG_TAG, String.format("insertFeeds() inserted=%d, expected=%d", inserted, records.length));
		return inserted;
	}
	
	/**
	 * Copies the filtered feeds of this type into a new list and logs its size.
	 */
	@Override
	public synchronized List<FeedRecord> findFeeds(FeedType type) {
		FilterBuilder<FeedRecord> builder = feedDao.filter();
		List<FeedRecord> rs = new ArrayList<FeedRecord>(builder
			.eq(FeedRecordTable.Columns.FEEDTYPE, type)
			.list()
		);
		Log.d(LOG_TAG, String.format("findFeeds( FeedType ) {rsLen=%d}", rs.size()));
		return rs;
	}

	/**
	 * Matches SCHOOLID against the school's row id, not its identifier.
	 */
	@Override
	public synchronized List<FeedRecord> findFeeds(School school) {
		FilterBuilder<FeedRecord> builder = feedDao.filter();
		List<FeedRecord> rs = new ArrayList<FeedRecord>(builder
			.eq(FeedRecordTable.Columns.SCHOOLID, school.getId())
			.list()
		);
		Log.d(LOG_TAG, String.format("findFeeds( School ) {rsLen=%d}", rs.size()));
		return rs;
	}
	
	/**
	 * Same insert-or-update rule as insertOrUpdateSchool: the id is returned, not stored on the
	 * record.
	 */
	@Override
	public synchronized long insertOrUpdateFeed(FeedRecord record) {
		long id;
		if (record.getId()==0) {
			id = feedDao.insert(record);
			Log.d(LOG_TAG, String.format("insertOrUpdateFeed( INSERT ) {id=%d}", id));
		}
		else {
			feedDao.update(record);
			id = record.getId();
			Log.d(LOG_TAG, String.format("insertOrUpdateFeed( UPDATE ) {id=%d}", id));
		}
		return id;
	}
	
	/**
	 * Deletes by row id and logs the affected row count, which is 0 when no row matched.
	 */
	@Override
	public synchronized void deleteFeed(FeedRecord record) {
		long id = record.getId();
		int rows = feedDao.delete(record.getId()); 
		Log.d(LOG_TAG, String.format("deleteFeed() {id=%d,rows=%d}", id, rows));
	}

	/**
	 * Delegates to the feed helper's type-and-school lookup using the school's row id, then logs
	 * type, id and result count.
	 */
	@Override
	public synchronized List<FeedRecord> findFeeds(FeedType type, School school) {
		List<FeedRecord> rs = new ArrayList<FeedRecord>();
		rs.addAll(feedDao.findSchoolFeeds(type, school.getId()));
		Log.d(LOG_TAG, String.format("findFeeds() {type=%s,schoolId=%d,results=%d} ", 
						type, school.getId(), rs.size()) );
		return rs;
	}

	/**
	 * Start date, limit and schools pass straight to the feed helper; the result is copied into a
	 * mutable list.
	 */
	@Override
	public synchronized List<FeedRecord> findCalendarFeeds(LocalDate startDate, int maxAllowed, School... schools) {
		List<FeedRecord> rs = new ArrayList<FeedRecord>();
		rs.addAll(feedDao.findCalendarFeeds(startDate, maxAllowed, schools));
		return rs;
	}
	
	@Override
	public synchronized int deleteCalendarFeeds(LocalDate date) {
		return feedDao.deleteCalendarFeeds(date);
	}

	@Override
	public synchronized List<FeedRecord> findEventFeeds(DateTime expires, int maxAllowed, School... schools) {
		List<FeedRecord> rs = new ArrayList<FeedRecord>();
		rs.addAll(feedDao.findEventFeeds(expires, maxAllowed, schools));
		return rs;
	}

	@Override
	public synchronized List<FeedRecord> findSchoolCategories(School school, int limit) {
		return feedDao.findSchoolCategories(school, limit);
	}

	@Override
	public synchronized int deleteSchoolsFeed(School...schools) {
		return feedDao.deleteSchoolsFeed(schools);
	}

	@Override
	public synchronized List<FeedRecord> findSchoolContacts(long schoolId) {
		return feedDao.findSchoolContacts(schoolId);
	}

	@Override
	public synchronized List<FeedRecord> findSchoolChannels(long schoolId) {
		return feedDao.findSchoolChannels(schoolId);
	}
	
	@Override
	public synchronized List<FeedRecord> findSchoolGrades(long schoolId) {
		return feedDao.findSchoolGrades(schoolId);
	}
	
	@Override
	public synchronized List<Category> findSchoolResourcesCategories(
			long schoolId, String otherTitle) {
		return feedDao.findSchoolResourcesCategories(schoolId, otherTitle);
	}

	@Override
	public synchronized List<Category> findSchoolHomeworkCategories(
			long schoolId, String otherTitle) {
		return feedDao.findSchoolHomeworkCategories(schoolId, otherTitle);
	}

	@Override
	public synchronized void insert(UserChannel...userChannels) {
		userChannelDao.insertMany(Arrays.asList(userChannels));
	}

	/**
	 * Throws IllegalArgumentException for null. For id 0 it inserts and stores the generated id on
	 * the argument, so the returned reference is the argument itself.
	 */
	@Override
	public synchronized UserChannel insertOrUpdate(UserChannel userChannel) {
		if (userChannel==null) throw new IllegalArgumentException("UserChannel not specified");
		if (userChannel.getId()==0) {
			long id = userChannelDao.insert(userChannel);
			userChannel.setId(id);
		}
		else userChannelDao.update(userChannel);
		return userChannel;
	}

	@Override
	public synchronized List<UserChannel> findUserChannel(long schoolId) {
		List<UserChannel> retval = new ArrayList<UserChannel>();
		retval.addAll( 
			userChannelDao.filter()
				.eq(UserChannelTable.Columns.SCHOOLID, schoolId)
				.list() );
		return retval;
	}

	/**
	 * Rejects null and unsaved (id 0) channels before deleting by row id.
	 */
	@Override
	public synchronized void delete(UserChannel userChannel) {
		if (userChannel==null) 		throw new IllegalArgumentException("UserChannel not specified");
		if (userChannel.getId()==0) throw new IllegalArgumentException("UserChannel Id not defined");
		
		int deleted = userChannelDao.delete(userChannel.getId());
		Log.d(LOG_TAG, String.format("delete( UserChannel userChannel ) {deleted=%d}", deleted));
	}

	@Override
	public synchronized int deleteUserChannelBySchool(long schoolId) {
		return userChannelDao.deleteUserChannelBySchool(schoolId);
	}

	@Override
	public synchronized void insert(UserClass... userClasses) {
		userClassDao.insertMany(Arrays.asList(userClasses));
	}

	/**
	 * Same rules as the UserChannel overload: null is rejected, and a new row's generated id is
	 * set on the argument.
	 */
	@Override
	public synchronized UserClass insertOrUpdate(UserClass userClass) {
		if (userClass==null) throw new IllegalArgumentException("UserClass not specified");
		if (userClass.getId()==0) {
			long id = userClassDao.insert(userClass);
			userClass.setId(id);
		}
		else userClassDao.update(userClass);
		return userClass;
	}

	@Override
	public synchronized List<UserClass> findUserClass(long schoolId) {
		List<UserClass> retval = new ArrayList<UserClass>();
		retval.addAll( 
			userClassDao.filter()
				.eq(UserClassTable.Columns.SCHOOLID, schoolId)
				.list() );
		return retval;
	}

	/**
	 * Same checks as delete(UserChannel), but the deleted count is neither logged nor returned.
	 */
	@Override
	public synchronized void delete(UserClass userClass) {
		if (userClass==null) 		throw new IllegalArgumentException("UserClass not specified");
		if (userClass.getId()==0) 	throw new IllegalArgumentException("UserClass Id not defined");
		
		userClassDao.delete(userClass.getId());
	}

	@Override
	public synchronized int deleteUserClassBySchool(long schoolId) {
		return userClassDao.deleteUserClassBySchool(schoolId);
	}

	@Override
	public synchronized int deleteUserChannel(long channelIdentifier, long schoolId) {
		return userChannelDao.deleteUserChannel(channelIdentifier, schoolId);
	}

	@Override
	public synchronized int deleteUserClass(long classIdentifier, long schoolId) {
		return userClassDao.deleteUserClass(classIdentifier, schoolId);
	}

	@Override
	public synchronized List<FeedRecord> findSchoolResources(long schoolId,
			long categoryId, int maxAllowed) {
		return feedDao.findSchoolResources(schoolId, categoryId, maxAllowed);
	}

	@Override
	public synchronized List<Category> findSchoolGalleryCategories(
			long schoolId, String otherTitle) {
		return feedDao.findSchoolGalleryCategories(schoolId, otherTitle);
	}

	@Override
	public synchronized List<FeedRecord> findSchoolNews(long schoolId,
			int maxAllowed) {
		return feedDao.findSchoolNews(schoolId, maxAllowed);
	}

	/**
	 * Overload that deletes channels for several schools in one transaction, matching SCHOOLID
	 * against each school's row id.
	 */
	@Override
	public synchronized int deleteUserChannelBySchool(School...schools) {
		return userChannelDao.deleteUserChannelBySchool(schools);
	}

	@Override
	public synchronized int deleteUserClassBySchool(School...schools) {
		return userClassDao.deleteUserClassBySchool(schools);
	}
	
	@Override
	public synchronized List<FeedRecord> findSchoolHomework(long schoolId,
			long categoryId, int maxAllowed) {
		return feedDao.findSchoolHomework(schoolId, categoryId, maxAllowed);
	}
	
	@Override
	public synchronized List<FeedRecord> findSchoolGallery(long schoolId,
			long categoryId, int maxAllowed) {
		return feedDao.findSchoolGallery(schoolId, categoryId, maxAllowed);
	}

	@Override
	public synchronized int deleteNotApplicableSchools() {
		return schoolDao.deleteNotApplicableSchools();
	}

	/**
	 * Applies the same three filters as checkSelectedSchoolsAuthenticated but returns the first
	 * matching school, or null when there is none.
	 */
	@Override
	public School findSchoolAuthenticationRequired() {
		List<School> rs = new ArrayList<School>();
		FilterBuilder<School> f = schoolDao.filter();
		f.eq(SchoolTable.Columns.SELECTED, true);
		f.eq(SchoolTable.Columns.AUTHENTICATED, false);
		f.eq(SchoolTable.Columns.AUTHREQUIRED, true);
		rs.addAll(f.list());
		return !rs.isEmpty() ? rs.get(0) : null;
	}

	@Override
	public int deleteFeedRecordsByIdentifier(long identifier) {
		return feedDao.deleteByIdentifier(identifier);
	}

	/**
	 * Turns the DEVICETOKEN query's cursor into a list, closes the cursor in finally and logs how
	 * many schools were found.
	 */
	@Override
	public List<School> findGcmRegisteredSchools() {
		List<School> rs = new ArrayList<School>();
		Cursor c = null;
		try {
			c = schoolDao.query(
					"DEVICETOKEN != ?",
					  new String[]{"NULL"} );
			rs.addAll(schoolDao.asList(c));
		}
		finally {
			if (c!=null)
			c.close();
		}
		Log.d(LOG_TAG, String.format("findGcmRegisteredSchools() {found=%d}", rs.size()));
		return rs;
	}
}
