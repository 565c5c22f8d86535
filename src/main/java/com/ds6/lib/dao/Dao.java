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
     * additionalDays widens the window that starts from the given date.
     */
    List<FeedRecord> findEventFeeds(DateTime date, int additionalDays, School... schools);
    /**
     * count is passed alongside the start date to limit the calendar feeds returned.
     */
    List<FeedRecord> findCalendarFeeds(LocalDate date, int count, School... schools);
    /**
     * Only the start date is taken; calendar feeds are deleted from that date on.
     */
    int deleteCalendarFeeds(LocalDate from);

    boolean checkSelectedSchoolsAuthenticated();
    // SCHOOL EXT
    List<FeedRecord> findSchoolChannels(long schoolId);
    List<FeedRecord> findSchoolCategories(School school, int limit);
    List<FeedRecord> findSchoolContacts(long schoolId);
    List<FeedRecord> findSchoolNews(long schoolId, int limit);
    List<FeedRecord> findSchoolGallery(long schoolId, long channelId, int limit);
    /**
     * locale is passed in with the school id, and Category carries both an English and an aftitle
     * title.
     */
    List<Category> findSchoolGalleryCategories(long schoolId, String locale);
    List<FeedRecord> findSchoolHomework(long schoolId, long channelId, int limit);
    List<Category> findSchoolHomeworkCategories(long schoolId, String locale);
    List<FeedRecord> findSchoolResources(long schoolId, long channelId, int limit);
    List<FeedRecord> findSchoolGrades(long schoolId);
    List<Category> findSchoolResourcesCategories(long schoolId, String locale);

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
     * excludeId names the one record to leave in place while the other rows for that school are
     * deleted.
     */
    int deleteUserClass(long schoolId, long excludeId);

    /**
     * This takes the same school and excluded id pair as deleteUserClass, but for channels.
     */
    int deleteUserChannel(long schoolId, long excludeId);

    int deleteUserClassBySchool(long schoolId);

    int deleteUserChannelBySchool(long schoolId);

    int deleteUserClassBySchool(School... schools);

    int deleteUserChannelBySchool(School... schools);

}
