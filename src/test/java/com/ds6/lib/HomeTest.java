/*
 * Checks what a Home refresh yields: the calendar block of coming events, the recent feeds of
 * every subscribed school, and the drawer rows for each school. It also checks how a refresh
 * chooses what to fetch. Requests are watched through ContentRequests on the app's bus and through
 * AppDriver.sent, and stored serials through the dao. Smaller tests cover a tap on the calendar
 * block and parsing an empty reply.
 */
package com.ds6.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.android.volley.NetworkResponse;
import com.ds6.lib.adapter.MenuAdapter;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.School;
import com.ds6.lib.fragment.HomeFragment;
import com.ds6.lib.net.FetchFeedContentTransaction;
import com.ds6.lib.net.JSONArrayRequest;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

/** The Home refresh job: serials, then content, then the coming events, the recent feeds and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void refreshShowsComingEventsRecentFeedsAndEachSchoolInTheDrawer() {
		MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School", "Hillcrest High School");
		ListView home = homeList(main);

		// Row 1 of the Home list is the calendar block, read as the list of all its texts.
		List<String> calendarBlock = AppDriver.texts(home.getChildAt(1));
		assertTrue(calendarBlock.containsAll(Arrays.asList("Assembly", "Greenfield Primary School",
				"Parents' meeting", "Hillcrest High School")));
		assertFalse(calendarBlock.contains("Music evening"));

		List<String> feeds = new ArrayList<String>();
		// Feed rows start at adapter position 3 and run to the end of the adapter.
		for (int i = 3; i < home.getAdapter().getCount(); i++) {
			feeds.add(((FeedRecord) home.getAdapter().getItem(i)).getEnTitle());
		}
		// The first feed is fixed; the rest are compared as a set, so their order is not checked.
		assertEquals("School closes at 12:00 on Friday", feeds.get(0));
		assertEquals(new HashSet<String>(Arrays.asList(
				"Welcome back to term 2", "Netball team wins the league", "Choir concert tickets on sale",
				"Term calendar", "Sports tour permission slip", "Fractions worksheet", "Times tables",
				"School closes at 12:00 on Friday",
				"New science lab opens", "First XV fixtures", "Code of conduct", "Uniform policy",
				"Book report", "Poetry analysis", "Water outage")), new HashSet<String>(feeds));

		List<String> drawer = new ArrayList<String>();
		MenuAdapter menu = (MenuAdapter) ((ListView) main.findViewById(R.id.pinned_menu_list)).getAdapter();
		for (int i = 0; i < menu.getCount(); i++) {
			drawer.add(menu.getItem(i).getTitle());
		}
		// The drawer has four fixed rows, then seven rows per school: its title and six section
		// rows. With two schools that makes 4 + 2 × 7 = 18 rows.
		assertEquals(Arrays.asList("Home", "Calendar", "Select organisation", "Language",
				"Greenfield Primary School", "News", "Photos", "Resources", "Homework", "Contacts", "Personalise",
				"Hillcrest High School", "News", "Photos", "Resources", "Homework", "Contacts", "Personalise"), drawer);
	}

	@Test
	public void tappingTheCalendarBlockKeepsHome() {
		MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School");
		ListView home = homeList(main);

		// Position 1 is the calendar block; the id is taken from the adapter, the same value a
		// real tap would pass.
		home.performItemClick(home.getChildAt(1), 1, home.getAdapter().getItemId(1));
		AppDriver.idle(200);

		assertTrue(AppDriver.shown(main) instanceof HomeFragment);
	}

	/** A refresh asks only the modules whose server serial is newer than the stored one. */
	@Test
	public void aRefreshFetchesOnlyModulesWithANewerSerial() {
		MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School");
		ContentRequests requests = new ContentRequests();
		// Registered before both refreshes, so every content transaction they post is recorded.
		main.bus.register(requests);

		main.fetchSchoolContent();
		AppDriver.waitForRefresh(main);
		// Right after subscribing, no module has a newer serial on the server, so the refresh
		// requests no content.
		assertEquals(0, requests.modules.size());

		School greenfield = main.dao.findSchoolByIdentifier(1001);
		greenfield.setSerialNews(9);
		// With the stored news serial set to 9, exactly one news request from 9 follows, and
		// afterwards the stored serial reads 10.
		main.dao.insertOrUpdateSchool(greenfield);
		main.fetchSchoolContent();
		AppDriver.waitForRefresh(main);
		assertEquals(Arrays.asList("news from 9"), requests.modules);
		assertEquals(10, main.dao.findSchoolByIdentifier(1001).getSerialNews());
	}

	/** Requests carry the hour offset in force now, daylight saving included. */
	@Test
	public void aRefreshSendsTheHourOffsetInForceNow() {
		MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School");
		// one of the two keeps daylight saving time on any day of the year
		TimeZone zone = TimeZone.getTimeZone("Australia/Sydney");
		if (!zone.inDaylightTime(new Date())) {
			zone = TimeZone.getTimeZone("Europe/London");
		}
		// The default time zone is global to the JVM, so it is restored in finally even if the
		// refresh fails.
		TimeZone before = TimeZone.getDefault();
		TimeZone.setDefault(zone);
		try {
			main.fetchSchoolContent();
			AppDriver.waitForRefresh(main);
		} finally {
			TimeZone.setDefault(before);
		}
		// The chosen zone is in daylight time, so the expected offset adds the DST saving to the
		// raw offset. For example, Sydney gives 10 + 1 = 11 hours and London gives 0 + 1 = 1.
		// Integer division drops any fraction of an hour.
		long hours = (zone.getRawOffset() + zone.getDSTSavings()) / 3600000;
		assertTrue(AppDriver.sent("/content?user=", "&tz=" + hours + " "));
	}

	/** A content reply with an empty body reads as an empty list. */
	@Test
	public void anEmptyReplyReadsAsAnEmptyList() {
		// The anonymous subclass adds parse so the test can call the protected
		// parseNetworkResponse directly with a zero-length body.
		assertEquals("[]", new JSONArrayRequest("http://127.0.0.1/", null, null, null) {
			String parse(byte[] body) {
				return parseNetworkResponse(new NetworkResponse(body)).result;
			}
		}.parse(new byte[0]));
	}

	/** The content requests the app completes, as "module from serial". */
	public static class ContentRequests {
		final List<String> modules = new ArrayList<String>();

		@Subscribe
		public void on(FetchFeedContentTransaction transaction) {
			// A transaction without a news part is recorded as "another module", so any non-news
			// request still shows up in the list.
			modules.add(transaction.getRequest().modules.news != null
					? "news from " + transaction.getRequest().modules.news.serial : "another module");
		}
	}

	private static ListView homeList(MainActivity main) {
		// Throws ClassCastException unless Home is the shown screen, so callers need Home on top
		// first.
		View view = ((HomeFragment) AppDriver.shown(main)).getView();
		return (ListView) view.findViewById(R.id.pinned_listview);
	}
}
