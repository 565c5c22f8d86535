/*
 * Checks that tapping feed rows on the Home list opens the matching details screen: a news row
 * opens FeedDetailsFragment, and a homework or resource row opens ResourceDetailsFragment. Each
 * tap goes through homeList, which waits for Home before reading its pinned list. Each result is
 * checked with the title helper on the details view.
 */
package com.ds6.lib;

import static com.ds6.lib.AppDriver.tapRow;
import static com.ds6.lib.AppDriver.waitForScreen;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ds6.lib.fragment.FeedDetailsFragment;
import com.ds6.lib.fragment.HomeFragment;
import com.ds6.lib.fragment.ResourceDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From Home: a news row opens its details, a homework or resource row the resource details. */
@RunWith(RobolectricTestRunner.class)
public class FeedFromHomeTest {

	@Test
	public void homeRowsOpenTheirDetails() {
		MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School");

		tapRow(homeList(main), "Choir concert tickets on sale");
		assertEquals("Choir concert tickets on sale", title(waitForScreen(main, FeedDetailsFragment.class).getView()));

		// Popping the back stack returns to Home so the next row can be tapped. homeList then
		// waits for Home again instead of reusing the earlier list.
		main.getSupportFragmentManager().popBackStack();
		tapRow(homeList(main), "Times tables");
		assertEquals("Times tables", title(waitForScreen(main, ResourceDetailsFragment.class).getView()));

		main.getSupportFragmentManager().popBackStack();
		tapRow(homeList(main), "Term calendar");
		assertEquals("Term calendar", title(waitForScreen(main, ResourceDetailsFragment.class).getView()));
	}

	private static ListView homeList(MainActivity main) {
		return (ListView) waitForScreen(main, HomeFragment.class).getView().findViewById(R.id.pinned_listview);
	}

	private static String title(View details) {
		// The same title view id is read on both kinds of details screen.
		return ((TextView) details.findViewById(R.id.title)).getText().toString();
	}
}
