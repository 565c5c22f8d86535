/*
 * Tests how category screens group a school's items. The first test runs CategorySorter on bare
 * Category objects. The second inserts, for each of the resource, homework and gallery kinds,
 * three categories and four items into a launched MainActivity's Dao, then shows each screen with
 * the school id in its arguments and reads the listed row titles. The three screens are expected
 * to list the same rows, in the same order.
 */
package com.ds6.lib;

import static com.ds6.lib.AppDriver.rowTexts;
import static com.ds6.lib.AppDriver.waitForScreen;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.ds6.lib.dao.Category;
import com.ds6.lib.dao.Dao;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.FeedType;
import com.ds6.lib.domain.School;
import com.ds6.lib.fragment.GalleryCategoryFragment;
import com.ds6.lib.fragment.HomeworkCatFragment;
import com.ds6.lib.fragment.ResourcesFragment;
import com.ds6.lib.util.CategorySorter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** How category screens group a school's items: by category, uncategorised items as "Other", in CategorySorter's order. */
@RunWith(RobolectricTestRunner.class)
public class FeedCategoriesTest {

	@Test
	public void sorterOrdersWordsAndNumbersWithOtherLast() {
		List<Category> categories = new ArrayList<Category>();
		for (String title : new String[] {"Other", "Grade 10", "grade 9", "Art", "Grade"}) {
			Category category = new Category();
			category.entitle = title;
			categories.add(category);
		}
		CategorySorter.sort(categories, "Other");
		// Words sort alphabetically without regard to case, a shorter prefix first ("Grade" before
		// "grade 9"), and numbers by value (9 before 10). "Other" goes last even though it started
		// first; Category's toString gives its title.
		assertEquals("[Art, Grade, grade 9, Grade 10, Other]", categories.toString());

		// the same number written two ways sorts the same from either starting order
		Category nine = new Category();
		nine.entitle = "Grade 09";
		// "grade 9" and "Grade 09" hold the same number, so sorting both starting orders must give
		// one result and not leave the tie to input order.
		List<Category> nines = new ArrayList<Category>(Arrays.asList(categories.get(2), nine));
		List<Category> reversed = new ArrayList<Category>(Arrays.asList(nine, categories.get(2)));
		CategorySorter.sort(nines, "Other");
		CategorySorter.sort(reversed, "Other");
		assertEquals(nines, reversed);
	}

	@Test
	public void categoryScreensGroupItemsAndAddOther() {
		MainActivity main = AppDriver.launch();
		Dao dao = main.dao;
		School school = new School();
		school.setTitle("Greenfield Primary School");
		// The returned id is the one the feeds and the screen arguments use.
		long schoolId = dao.insertOrUpdateSchool(school);
		// Each pair is a category type and the item type that screen groups under it.
		FeedType[][] kinds = {{FeedType.resourceCategory, FeedType.resource},
				{FeedType.homeworkCategory, FeedType.homework}, {FeedType.galleryCategory, FeedType.gallery}};
		for (FeedType[] kind : kinds) {
			// "Reports" has no items; one item has no category (0)
			dao.insertFeeds(record(schoolId, kind[0], 20, 0, "Letters"), record(schoolId, kind[0], 21, 0, "Forms"),
					record(schoolId, kind[0], 22, 0, "Reports"), record(schoolId, kind[1], 301, 20, "a letter"),
					record(schoolId, kind[1], 302, 21, "a form"), record(schoolId, kind[1], 303, 21, "another form"),
					record(schoolId, kind[1], 304, 0, "a loose item"));
		}

		// Reports has no items and is left out; the loose item brings in "Other", listed last
		// after the alphabetical Forms and Letters.
		List<String> expected = Arrays.asList("Forms", "Letters", "Other");
		assertEquals(expected, categories(main, ResourcesFragment.class, schoolId, R.id.category_list));
		assertEquals(expected, categories(main, HomeworkCatFragment.class, schoolId, R.id.category_list));
		assertEquals(expected, categories(main, GalleryCategoryFragment.class, schoolId, R.id.gallery_category_list));
	}

	private static FeedRecord record(long schoolId, FeedType type, long identifier, long category, String title) {
		FeedRecord record = new FeedRecord();
		record.setSchoolId(schoolId);
		record.setFeedType(type);
		record.setIdentifier(identifier);
		record.setCategory(category);
		record.setEnTitle(title);
		return record;
	}

	/** Shows the school's category screen as the drawer does and returns the rows it lists. */
	private static <T extends SherlockFragment> List<String> categories(MainActivity main, Class<T> screen,
			long schoolId, int listId) {
		Bundle args = new Bundle();
		// The school id goes under the literal key the category screens read it from.
		args.putSerializable("BUNDLE_LONG_SCHOOLID", schoolId);
		try {
			// showFragment declares a checked exception, so it is rethrown as an AssertionError
			// that keeps the cause.
			main.showFragment(screen, args, true);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		Fragment shown = waitForScreen(main, screen);
		// The gallery screen uses its own list id, hence the listId parameter.
		return rowTexts((ListView) shown.getView().findViewById(listId), R.id.text);
	}
}
