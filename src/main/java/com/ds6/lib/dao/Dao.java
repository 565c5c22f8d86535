package com.ds6.lib.dao;

import com.ds6.lib.domain.Country;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.FeedType;
import com.ds6.lib.domain.School;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * This is the data-access surface over schools, feed records, categories and the user's class and
 * channel selections. The varargs methods accept any number of records, including none.
 */
public interface Dao {

    // SCHOOL
    long insertSchools(School... school);
    List<School> loadSchools();
    /**
     * Returns a long, as insertSchools does, rather than the School record itself.
     */
    long insertOrUpdateSchool(School school);

    School findSchool(long id);

    /**
     * This looks a school up by cloudId, which is a separate value from the local id used by
     * findSchool.
     */
    School findSchoolByIdentifier(long cloudId);

    School findSchoolAuthenticationRequired();

    long deleteSchools(School... schools);

    List<School> findSchools(Country country);

    List<School> findRegisteredSchools();

    List<School> findGcmRegisteredSchools();

    List<School> findFauxRegisteredSchools();

    List<FeedRecord> findFeeds(School school);

    List<FeedRecord> findFeeds(FeedType type, School school);

    int deleteSchoolsFeed(School... schools);

    int deleteFeedRecordsByIdentifier(long identifier);

    int resetSchoolsState(Country country);

    int deleteNotApplicableSchools();

    // FEED
    long insertFeeds(FeedRecord... feedRecord);
    long insertOrUpdateFeed(FeedRecord feedRecord);
    void deleteFeed(FeedRecord feedRecord);
    List<FeedRecord> findFeeds(FeedType type);
    /**
     * limit caps how many feeds are returned, from those dated at or before the given date.
     */
    List<FeedRecord> findEventFeeds(DateTime date, int limit, School... schools);
    /**
     * count is passed alongside the start date to limit the calendar feeds returned.
     */
    List<FeedRecord> findCalendarFeeds(LocalDate date, int count, School... schools);
    /**
     * Calendar feeds that end before this date are deleted.
     */
    int deleteCalendarFeeds(LocalDate date);

    boolean checkSelectedSchoolsAuthenticated();
    // SCHOOL EXT
    List<FeedRecord> findSchoolChannels(long schoolId);
    List<FeedRecord> findSchoolCategories(School school, int limit);
    List<FeedRecord> findSchoolContacts(long schoolId);
    List<FeedRecord> findSchoolNews(long schoolId, int limit);
    List<FeedRecord> findSchoolGallery(long schoolId, long categoryId, int limit);
    /**
     * otherTitle is the title given to the category of items that have none, and Category carries
     * both an English and an aftitle title.
     */
    List<Category> findSchoolGalleryCategories(long schoolId, String otherTitle);
    List<FeedRecord> findSchoolHomework(long schoolId, long categoryId, int limit);
    List<Category> findSchoolHomeworkCategories(long schoolId, String otherTitle);
    List<FeedRecord> findSchoolResources(long schoolId, long categoryId, int limit);
    List<FeedRecord> findSchoolGrades(long schoolId);
    List<Category> findSchoolResourcesCategories(long schoolId, String otherTitle);

    // USER DATA EXT
    List<UserClass> findUserClass(long schoolId);
    void insert(UserClass... records);
    /**
     * This returns a UserClass, unlike the schools and feeds methods, which return a long.
     */
    UserClass insertOrUpdate(UserClass record);
    void delete(UserClass userClass);

    List<UserChannel> findUserChannel(long schoolId);
    void insert(UserChannel... records);
    UserChannel insertOrUpdate(UserChannel record);
    void delete(UserChannel userChannel);

    /**
     * Deletes the school's row for that class identifier.
     */
    int deleteUserClass(long classIdentifier, long schoolId);

    /**
     * This takes the same identifier and school pair as deleteUserClass, but for channels.
     */
    int deleteUserChannel(long channelIdentifier, long schoolId);

    int deleteUserClassBySchool(long schoolId);

    int deleteUserChannelBySchool(long schoolId);

    int deleteUserClassBySchool(School... schools);

    int deleteUserChannelBySchool(School... schools);

}
