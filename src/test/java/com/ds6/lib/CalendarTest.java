/*
 * Robolectric tests that drive the real MainActivity through AppDriver: they subscribe to two
 * South African schools, open Calendar from the drawer, then read the events list's adapter items,
 * tap rows and inspect the intent that "Add to calendar" starts. Each helper acts on a view and
 * then waits or idles, so posted work and fragment changes finish before anything is asserted.
 * openCalendar must come first for the events list, and tapEvent must come before addToCalendar,
 * because the add button lives on the details screen. The expected titles, places and times are
 * those of the feeds served for these schools.
 */
package com.ds6.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.fragment.CalendarDetailsFragment;
import com.ds6.lib.fragment.CalendarFragment;
import com.ds6.lib.fragment.HomeFragment;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The calendar jobs: the events list and its filters, an event's details, adding it to the device calendar. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	@Test
	public void drawerOpensCalendarWithTheSchoolsComingEvents() {
		MainActivity main = openCalendar();
		// The screen opens on the Today filter (see filtersNarrowTheEvents), so All is picked to
		// list all six coming events.
		click(main, R.id.all);
		assertEquals(Arrays.asList("Assembly", "Parents' meeting", "Inter-house athletics", "Rugby day",
				"Music evening", "School play"), titles(main));
		// The visible rows also carry each event's school name, so both subscribed schools must
		// appear.
		List<String> shown = AppDriver.texts(main.findViewById(R.id.events));
		assertTrue(shown.contains("Greenfield Primary School"));
		assertTrue(shown.contains("Hillcrest High School"));
	}

	@Test
	public void filtersNarrowTheEvents() {
		MainActivity main = openCalendar();
		// The default Today filter keeps only the two events dated today.
		assertEquals(Arrays.asList("Assembly", "Parents' meeting"), titles(main));
		assertSelected(main, R.id.today);

		click(main, R.id.week);
		assertEquals(Arrays.asList("Assembly", "Parents' meeting", "Inter-house athletics", "Rugby day"), titles(main));
		assertSelected(main, R.id.week);

		click(main, R.id.all);
		assertEquals(6, titles(main).size());
		assertSelected(main, R.id.all);

		EditText filter = (EditText) main.findViewById(R.id.filter);
		// The text filter ignores case, so "RUGBY" still finds "Rugby day", and the button bar
		// hides while filter text is present.
		filter.setText("RUGBY");
		AppDriver.idle(200);
		assertEquals(Arrays.asList("Rugby day"), titles(main));
		assertFalse(main.findViewById(R.id.buttonbar).isShown());

		filter.setText("no such event");
		AppDriver.idle(200);
		// When no event matches, the empty_list view is shown.
		assertTrue(main.findViewById(R.id.empty_list).isShown());

		// Clearing the text brings back the button bar and the six-event All list, so the date
		// filter picked before typing is kept.
		click(main, R.id.btn_clear_filter);
		assertEquals("", filter.getText().toString());
		assertTrue(main.findViewById(R.id.buttonbar).isShown());
		assertEquals(6, titles(main).size());
	}

	@Test
	public void tappingAnEventShowsItsDetails() {
		MainActivity main = openCalendar();
		tapEvent(main, (ViewGroup) main.findViewById(R.id.events), "Assembly");
		// The details screen's texts in view order: title, school, today's date as dd MMMM yyyy,
		// time range, place, description and the button label.
		List<String> shown = AppDriver.texts(AppDriver.shown(main).getView());
		assertEquals(Arrays.asList("Assembly", "Greenfield Primary School", LocalDate.now().toString("dd MMMM yyyy"),
				"09:00 - 10:30", "School hall", "Whole school assembly.", "Add to calendar"), shown);
		assertEquals("Calendar", main.getSupportActionBar().getTitle());

		// The action bar's home item leads from the details back to the list.
		shadowOf(main).clickMenuItem(android.R.id.home);
		AppDriver.idle(200);
		assertTrue(AppDriver.shown(main) instanceof CalendarFragment);
	}

	@Test
	public void homeCalendarBlockOpensDetails() {
		MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School", "Hillcrest High School");
		assertTrue(AppDriver.shown(main) instanceof HomeFragment);
		// The home screen's own calendar block, calendar_items, opens the same details screen as
		// the list does.
		tapEvent(main, (ViewGroup) main.findViewById(R.id.calendar_items), "Parents' meeting");
		List<String> shown = AppDriver.texts(AppDriver.shown(main).getView());
		assertTrue(shown.toString(), shown.contains("Hillcrest High School"));
		assertTrue(shown.toString(), shown.contains("14:00 - 15:00"));
	}

	@Test
	public void addToCalendarHandsTheEventToTheDeviceCalendar() {
		MainActivity main = openCalendar();
		tapEvent(main, (ViewGroup) main.findViewById(R.id.events), "Assembly");
		// The button starts a chooser rather than the insert itself; addToCalendar unwraps the
		// insert intent.
		Intent insert = addToCalendar(main);
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
		assertEquals("Assembly", insert.getStringExtra(CalendarContract.Events.TITLE));
		assertEquals("Whole school assembly.", insert.getStringExtra(CalendarContract.Events.DESCRIPTION));
		// Begin and end are today at 09:00 and 10:30 local time in epoch millis, matching the
		// "09:00 - 10:30" shown on the details screen.
		assertEquals(LocalDate.now().toDateTime(new LocalTime(9, 0)).getMillis(),
				insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		assertEquals(LocalDate.now().toDateTime(new LocalTime(10, 30)).getMillis(),
				insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
		// The default of true means the check passes only if the extra was set to false.
		assertFalse(insert.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true));
	}

	@Test
	public void anEventWithoutTimesIsAddedAllDay() {
		MainActivity main = openCalendar();
		// Inter-house athletics is three days away, so it is not in Today's list and the week
		// filter is needed to reach it.
		click(main, R.id.week);
		tapEvent(main, (ViewGroup) main.findViewById(R.id.events), "Inter-house athletics");
		Intent insert = addToCalendar(main);
		// An event without times begins at local midnight of its day and is marked all-day. It
		// carries no end time extra, and the default of false proves the all-day flag was actually
		// set.
		assertEquals(LocalDate.now().plusDays(3).toDateTimeAtStartOfDay().getMillis(),
				insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		assertTrue(insert.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false));
		assertFalse(insert.hasExtra(CalendarContract.EXTRA_EVENT_END_TIME));
	}

	/** Subscribes to both South African schools and picks Calendar, row 1 of the drawer. */
	private static MainActivity openCalendar() {
		final MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School", "Hillcrest High School");
		ListView menu = (ListView) main.findViewById(R.id.pinned_menu_list);
		// getChildAt(1) needs the drawer row to be laid out already; position 1 is Calendar.
		menu.performItemClick(menu.getChildAt(1), 1, menu.getItemIdAtPosition(1));
		AppDriver.waitUntil("Calendar", new Callable<Boolean>() {
			public Boolean call() {
				return AppDriver.shown(main) instanceof CalendarFragment;
			}
		});
		// The short idle lets the list fill after the fragment appears.
		AppDriver.idle(200);
		return main;
	}

	private static void click(MainActivity main, int id) {
		main.findViewById(id).performClick();
		// Clicks can post work, so each one is followed by an idle before the caller asserts.
		AppDriver.idle(200);
	}

	/** The titles of the events the Calendar list holds (more than fit on the screen). */
	private static List<String> titles(MainActivity main) {
		ListView events = (ListView) main.findViewById(R.id.events);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < events.getCount(); i++) {
			// Reads the adapter's items rather than the child views, so events scrolled off screen
			// still count.
			titles.add(((FeedRecord) events.getItemAtPosition(i)).getEnTitle());
		}
		return titles;
	}

	private static void assertSelected(MainActivity main, int id) {
		// The chosen filter button is the only one whose text takes the theme colour; each of the
		// three is checked both ways.
		int selected = main.getResources().getColor(R.color.d6themecolor);
		for (int button : new int[] { R.id.today, R.id.week, R.id.all }) {
			int color = ((Button) main.findViewById(button)).getCurrentTextColor();
			assertEquals(button == id, color == selected);
		}
	}

	/** Taps the event row with the title among the rows of the list or block, and waits for the details. */
	private static void tapEvent(final MainActivity main, ViewGroup rows, String title) {
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			// The first row with any text equal to the title is tapped.
			if (AppDriver.texts(row).contains(title)) {
				row.performClick();
				AppDriver.waitUntil("the details", new Callable<Boolean>() {
					public Boolean call() {
						return AppDriver.shown(main) instanceof CalendarDetailsFragment;
					}
				});
				AppDriver.idle(200);
				return;
			}
		}
		// The failure lists every row's texts to show what was there.
		throw new AssertionError("no row for " + title + " in " + AppDriver.texts(rows));
	}

	/** Presses "Add to calendar" and returns the calendar insert inside the started chooser. */
	private static Intent addToCalendar(MainActivity main) {
		click(main, R.id.btn_add_calendar);
		// The chooser is read from the application's shadow, which records activities started from
		// the app.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
