/*
 * Walks the Homework section: the drawer row, the single category, the items listed for the user's
 * classes with their relative ages, and the details of an item that has no link. The test then
 * deletes the user's grade 5 class row through the dao. After going back, it checks that the list
 * rebuilt from storage drops that grade's item.
 */
package com.ds6.lib;

import static com.ds6.lib.AppDriver.rowTexts;
import static com.ds6.lib.AppDriver.tapRow;
import static com.ds6.lib.AppDriver.waitForScreen;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ds6.lib.adapter.HomeworkAdapter;
import com.ds6.lib.dao.UserClass;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.School;
import com.ds6.lib.fragment.HomeworkCatFragment;
import com.ds6.lib.fragment.HomeworkFragment;
import com.ds6.lib.fragment.ResourceDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The Homework job: categories, the items of a category for the user's classes, the details. */
@RunWith(RobolectricTestRunner.class)
public class FeedHomeworkTest {

	@Test
	public void homeworkCategoriesItemsAndDetails() {
		MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School");
		tapRow((ListView) main.findViewById(R.id.pinned_menu_list), "Homework");
		ListView categories = (ListView) waitForScreen(main, HomeworkCatFragment.class).getView()
				.findViewById(R.id.category_list);
		assertEquals(Arrays.asList("Mathematics"), rowTexts(categories, R.id.text));

		tapRow(categories, "Mathematics");
		ListView items = (ListView) waitForScreen(main, HomeworkFragment.class).getView()
				.findViewById(R.id.category_list);
		// the user has grades 4 and 5 (new grades subscribe the user)
		assertEquals(Arrays.asList("Times tables", "Fractions worksheet"), rowTexts(items, R.id.title));
		// Items are listed newest first, with ages relative to the current time.
		assertEquals(Arrays.asList("3 hours ago", "1 day ago"), rowTexts(items, R.id.date));
		FeedRecord first = (FeedRecord) items.getItemAtPosition(0);
		// A fresh adapter holds null at position 0 and the first record at position 1, and
		// recycledRowTitle must report that record's title.
		assertEquals("Times tables",
				AppDriver.recycledRowTitle(new HomeworkAdapter(main, Arrays.asList(null, first)), items));

		tapRow(items, "Fractions worksheet");
		View details = waitForScreen(main, ResourceDetailsFragment.class).getView();
		assertEquals("Fractions worksheet", ((TextView) details.findViewById(R.id.title)).getText().toString());
		assertEquals("Complete page 12, exercises 1 to 5.",
				((TextView) details.findViewById(R.id.detail)).getText().toString());
		// This item has no link, so its link button is removed from the layout.
		assertEquals(View.GONE, details.findViewById(R.id.linkbutton).getVisibility());

		// without grade 5 among the user's classes, its homework is not listed
		School school = main.dao.findSchoolByIdentifier(1001);
		// Every stored class row of the school with class identifier 5 is deleted; the user's
		// other class rows stay.
		for (UserClass userClass : main.dao.findUserClass(school.getId())) {
			if (userClass.getClassIdentifier() == 5) {
				main.dao.delete(userClass);
			}
		}
		// Going back shows the items screen again, and it reads the classes again. Times tables
		// disappears, so it belongs to grade 5.
		main.getSupportFragmentManager().popBackStack();
		items = (ListView) waitForScreen(main, HomeworkFragment.class).getView().findViewById(R.id.category_list);
		assertEquals(Arrays.asList("Fractions worksheet"), rowTexts(items, R.id.title));
	}
}
