/*
 * Tests the Dao's queries on a launched MainActivity's database. Each test inserts schools, reads
 * them back with findSchoolByIdentifier and only then builds feeds, because the feed and event
 * helpers use school.getId(), the database id, not the server identifier. User channels and
 * classes then decide which feeds a query returns, and the assertions compare the identifiers
 * returned and their order. A last test checks that records equal by equals also hash alike.
 */
package com.ds6.lib;

import static org.junit.Assert.assertEquals;

import com.ds6.lib.dao.Dao;
import com.ds6.lib.dao.UserChannel;
import com.ds6.lib.dao.UserClass;
import com.ds6.lib.domain.EventDate;
import com.ds6.lib.domain.FeedDate;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.FeedType;
import com.ds6.lib.domain.FeedValues;
import com.ds6.lib.domain.School;
import com.ds6.lib.domain.TransactionType;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The Dao's registered-school and feed queries, on the app's own SQLite database through StormDao. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	@Test
	public void registeredSchoolsAreTheSelectedOnesWithAUserIdByTitle() {
		Dao dao = AppDriver.launch().dao;
		dao.insertSchools(school(1, "Bravo", 11, true), school(2, "alpha", 12, true),
				school(3, "Charlie", 0, true), school(4, "Delta", 14, false));

		// Registered schools are the selected ones with a non-zero user id, ordered by title
		// without regard to case, so "alpha" comes before "Bravo" and Charlie (user id 0) is
		// dropped. Delta, unselected but with a user id, is the only faux one.
		assertEquals(Arrays.asList("alpha", "Bravo"), titles(dao.findRegisteredSchools()));
		assertEquals(Arrays.asList("Delta"), titles(dao.findFauxRegisteredSchools()));
	}

	@Test
	public void homeFeedsAreThePastOnesOfTheUsersChannelsAndClassesNewestFirst() {
		Dao dao = AppDriver.launch().dao;
		dao.insertSchools(school(1, "Alpha", 11, true), school(2, "Bravo", 12, true));
		School alpha = dao.findSchoolByIdentifier(1);
		School bravo = dao.findSchoolByIdentifier(2);
		// The user follows Alpha's channels 0 and 1 and class 4.
		dao.insert(new UserChannel(0, 0, alpha.getId()), new UserChannel(0, 1, alpha.getId()));
		dao.insert(new UserClass(0, 4, alpha.getId()));
		DateTime now = DateTime.now();
		dao.insertFeeds(
				feed(alpha, FeedType.news, 101, now.minusHours(2), 1, 0),
				feed(alpha, FeedType.alert, 102, now.minusMinutes(10), 0, 0),
				feed(alpha, FeedType.news, 103, now.minusHours(1), 2, 0),
				feed(alpha, FeedType.news, 104, now.plusHours(1), 1, 0),
				feed(alpha, FeedType.homework, 105, now.minusDays(1), 0, 4),
				feed(alpha, FeedType.homework, 106, now.minusDays(1), 0, 5),
				feed(bravo, FeedType.news, 107, now.minusHours(3), 1, 0));

		// Trace: 103 is on channel 2, 104 is in the future, 106 is for class 5 and 107 belongs to
		// Bravo, so all four drop out. The rest, newest first, are 102 (10 minutes ago), 101 (2
		// hours ago) and 105 (a day ago).
		assertEquals(Arrays.asList(102L, 101L, 105L), identifiers(dao.findEventFeeds(now, 30, alpha)));
	}

	@Test
	public void comingEventsAreTheUnfinishedOnesOfTheUsersChannelsByStartDate() {
		Dao dao = AppDriver.launch().dao;
		dao.insertSchools(school(1, "Alpha", 11, true));
		School alpha = dao.findSchoolByIdentifier(1);
		dao.insert(new UserChannel(0, 0, alpha.getId()));
		LocalDate today = LocalDate.now();
		dao.insertFeeds(
				event(alpha, 201, today.plusDays(20), today.plusDays(20), 0),
				event(alpha, 202, today.minusDays(2), today.minusDays(1), 0),
				event(alpha, 203, today.minusDays(1), today, 0),
				event(alpha, 204, today.plusDays(3), today.plusDays(3), 0),
				event(alpha, 205, today.plusDays(1), today.plusDays(1), 7),
				event(alpha, 206, today.plusDays(25), today.plusDays(25), 0));

		// Trace: 202 ended yesterday and 205 is on channel 7, so both drop out. 203 ends today and
		// counts as unfinished. By start date the order is 203, 204, 201, and 206, the fourth by
		// start date, is not returned.
		assertEquals(Arrays.asList(203L, 204L, 201L), identifiers(dao.findCalendarFeeds(today, 3, alpha)));
	}

	/** What equals takes as one record hashes alike, so the sets that merge lists keep one of each. */
	@Test
	public void equalRecordsMakeOneInASet() {
		// The two records differ only in their first argument yet make one entry, so that argument
		// plays no part in equals or hashCode.
		assertEquals(1, new HashSet<UserChannel>(Arrays.asList(new UserChannel(1, 7, 3), new UserChannel(2, 7, 3))).size());
		assertEquals(1, new HashSet<UserClass>(Arrays.asList(new UserClass(1, 4, 3), new UserClass(2, 4, 3))).size());
		// a school renamed at the server, and one still without a title
		assertEquals(1, new HashSet<School>(Arrays.asList(school(1, "Alpha", 11, true), school(1, "Alpha College", 11, true),
				school(1, null, 11, true))).size());
		// updates of the same item without channels or grades
		FeedValues values = new FeedValues();
		// Empty channel and grade arrays, the case named in the comment above.
		values.channels = new long[0];
		values.grades = new long[0];
		FeedRecord update = new FeedRecord(1, "Alpha", FeedType.news, TransactionType.update, 5, values);
		// The two updates differ in their first and fifth constructor arguments yet make one entry
		// in the set.
		assertEquals(1, new HashSet<FeedRecord>(Arrays.asList(update,
				new FeedRecord(2, "Alpha", FeedType.news, TransactionType.update, 6, values))).size());
	}

	private static School school(long identifier, String title, long userId, boolean selected) {
		School school = new School();
		school.setIdentifier(identifier);
		school.setTitle(title);
		school.setCountryId(89);
		school.setUserId(userId);
		school.setSelected(selected);
		return school;
	}

	private static FeedRecord feed(School school, FeedType type, long identifier, DateTime date, long channel, long grade) {
		FeedValues values = new FeedValues();
		values.identifier = identifier;
		values.title = type + " " + identifier;
		values.date = new FeedDate(date);
		values.channels = new long[]{channel};
		values.grades = new long[]{grade};
		// The identifier serves both as the values' identifier and as the record's fifth argument;
		// the title is built from the type and the identifier so each feed is distinct.
		return new FeedRecord(school.getId(), school.getTitle(), type, TransactionType.update, identifier, values);
	}

	private static FeedRecord event(School school, long identifier, LocalDate start, LocalDate end, long channel) {
		FeedValues values = new FeedValues();
		values.identifier = identifier;
		values.title = "event " + identifier;
		values.startDate = new EventDate(start);
		values.endDate = new EventDate(end);
		values.channels = new long[]{channel};
		values.grades = new long[]{0};
		// Calendar events carry only start and end dates and grade 0, with no feed date set.
		return new FeedRecord(school.getId(), school.getTitle(), FeedType.calendar, TransactionType.update, identifier, values);
	}

	private static List<String> titles(List<School> schools) {
		List<String> titles = new ArrayList<String>();
		for (School school : schools) {
			titles.add(school.getTitle());
		}
		return titles;
	}

	private static List<Long> identifiers(List<FeedRecord> feeds) {
		List<Long> identifiers = new ArrayList<Long>();
		for (FeedRecord feed : feeds) {
			identifiers.add(feed.getIdentifier());
		}
		return identifiers;
	}
}
