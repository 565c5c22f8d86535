/*
 * Tests register or subscribe through AppDriver and then wait, with waitForList, for the schools
 * list to show exact titles in order. They then check the dao, the drawer menu, the Home list and
 * the server. serverKnows asks the local server on AppDriver.SERVER_PORT directly for a school's
 * serials and treats HTTP 200 as the subscription still existing.
 */
package com.ds6.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.widget.EditText;
import android.widget.ListView;

import com.ds6.lib.adapter.MenuAdapter;
import com.ds6.lib.dao.Dao;
import com.ds6.lib.domain.Country;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.School;
import com.ds6.lib.fragment.HomeFragment;
import com.ds6.lib.fragment.SchoolsListFragment;
import com.ds6.lib.util.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The Choose schools and Leave a school jobs, through the schools list and the server. */
@RunWith(RobolectricTestRunner.class)
public class SchoolsListTest {

	/**
	 * The list must show these titles in exactly this order, because waitForList compares lists
	 * with equals.
	 */
	private static final List<String> SOUTH_AFRICAN_SCHOOLS = Arrays.asList(
			"Greenfield Primary School", "Hillcrest High School", "St Mary's College");

	@Test
	public void listsTheCountrysSchoolsFiltersThemAndChangesCountry() {
		final MainActivity main = AppDriver.launch();
		AppDriver.register(main, "Ann Smith", "ann@example.org", "South Africa");
		waitForList(main, SOUTH_AFRICAN_SCHOOLS);

		((EditText) main.findViewById(R.id.filter_schools)).setText("hill");
		// Only Hillcrest may remain for "hill", so the filter ignores case: the match is on the
		// capital H of "Hillcrest".
		waitForList(main, Arrays.asList("Hillcrest High School"));
		((EditText) main.findViewById(R.id.filter_schools)).setText("");

		// The filter was cleared first, so the Namibian list is compared unfiltered.
		AppDriver.selectCountry(main, "Namibia");
		waitForList(main, Arrays.asList("Windhoek International School"));
		assertEquals(Country.NAMIBIA,
				UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserCountry());
	}

	/** A school list fetch that a pause cancels keeps no later fetch out. */
	@Test
	public void aFetchCancelledByAPauseLetsTheNextOneStart() {
		MainActivity main = AppDriver.launch();
		// A fetch is started and then paused at once, before it can finish.
		main.fetchSchools();
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnResume(main);
		// After the resume, the fetch that was cancelled must not still count as pending.
		assertFalse(main.isPendingSchoolsList());
	}

	@Test
	public void nextSubscribesTheTickedSchoolsAndShowsHome() throws Exception {
		MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School", "Hillcrest High School");

		assertTrue(AppDriver.shown(main) instanceof HomeFragment);
		List<School> registered = dao(main).findRegisteredSchools();
		assertEquals(Arrays.asList("Greenfield Primary School", "Hillcrest High School"), titles(registered));
		// Each subscribed school gets its own user id on the server.
		assertNotEquals(registered.get(0).getUserId(), registered.get(1).getUserId());
		for (School school : registered) {
			// serverKnows is called once per school, with that school's own user id and
			// identifier.
			assertTrue(serverKnows(school));
		}
	}

	@Test
	public void uncheckingASchoolLeavesItOnTheServerAndDropsItsFeeds() throws Exception {
		final MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School", "Hillcrest High School");
		// Hillcrest (1002) is read before it is left, so its user id is still at hand for
		// serverKnows after the delete.
		final School hillcrest = dao(main).findSchoolByIdentifier(1002);

		ListView drawer = (ListView) main.findViewById(R.id.pinned_menu_list);
		drawer.performItemClick(null, 2, 2); // "Select organisation"
		waitForList(main, SOUTH_AFRICAN_SCHOOLS);
		// Ticking Hillcrest, which is already selected, clears it and leaves only Greenfield
		// ticked.
		AppDriver.tickSchool(main, "Hillcrest High School");
		shadowOf(main).clickMenuItem(R.id.menu_reg_next);
		AppDriver.waitUntil("Home", new Callable<Boolean>() {
			public Boolean call() {
				return AppDriver.shown(main) instanceof HomeFragment;
			}
		});
		// The refresh must finish before the feeds and the Home list are read.
		AppDriver.waitForRefresh(main);
		// The server-side delete happens asynchronously, so the test polls until the serials
		// request stops returning 200.
		AppDriver.waitUntil("the server's delete", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !serverKnows(hillcrest);
			}
		});

		assertEquals(Arrays.asList("Greenfield Primary School"), titles(dao(main).findRegisteredSchools()));
		assertTrue(dao(main).findFeeds(hillcrest).isEmpty());
		HomeFragment home = (HomeFragment) AppDriver.shown(main);
		ListView homeList = (ListView) home.getView().findViewById(R.id.pinned_listview);
		List<String> homeSchools = new ArrayList<String>();
		// The loop starts at index 3, so the first three adapter rows are never cast to
		// FeedRecord, and every later row is.
		for (int i = 3; i < homeList.getAdapter().getCount(); i++) {
			homeSchools.add(((FeedRecord) homeList.getAdapter().getItem(i)).getSchoolName());
		}
		assertTrue(homeSchools.contains("Greenfield Primary School"));
		assertFalse(homeSchools.contains("Hillcrest High School"));
		MenuAdapter menu = (MenuAdapter) drawer.getAdapter();
		List<String> menuTitles = new ArrayList<String>();
		// Every drawer item is read, pinned entries included, so a leftover Hillcrest entry
		// anywhere would fail the check.
		for (int i = 0; i < menu.getCount(); i++) {
			menuTitles.add(menu.getItem(i).getTitle());
		}
		assertTrue(menuTitles.contains("Greenfield Primary School"));
		assertFalse(menuTitles.contains("Hillcrest High School"));
	}

	private static void waitForList(final MainActivity main, final List<String> schools) {
		AppDriver.waitUntil("the schools " + schools, new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions must hold together: a list of the right titles under another
				// fragment does not count.
				return AppDriver.shown(main) instanceof SchoolsListFragment
						&& AppDriver.texts(AppDriver.schoolsList(main)).equals(schools);
			}
		});
	}

	private static Dao dao(MainActivity main) {
		return main.dao;
	}

	private static List<String> titles(List<School> schools) {
		List<String> titles = new ArrayList<String>();
		for (School school : schools) {
			titles.add(school.getTitle());
		}
		return titles;
	}

	/** Whether the server still has the school's subscription: it answers a serials request for its user. */
	private static boolean serverKnows(School school) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + AppDriver.SERVER_PORT
				+ "/content?user=" + school.getUserId() + "&feed=" + school.getIdentifier() + "&tz=2").openConnection();
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		OutputStream out = http.getOutputStream();
		// The body asks for serials with an empty list.
		out.write("{\"modules\":{\"serials\":[]}}".getBytes("UTF-8"));
		out.close();
		int code = http.getResponseCode();
		http.disconnect();
		// Any status other than 200 counts as the server no longer knowing the school.
		return code == 200;
	}
}
