/*
 * Checks that a language picked on the drawer's Language screen becomes the default locale once
 * MainActivity resumes. It also checks that the drawer's school rows come right after the fixed
 * rows. chooseLanguage does the whole round trip: drawer, spinner and Next back to Home, then a
 * pause and resume.
 */
package com.ds6.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.Spinner;

import com.ds6.lib.adapter.MenuItemEntity;
import com.ds6.lib.fragment.HomeFragment;
import com.ds6.lib.fragment.NewsFragment;
import com.ds6.lib.fragment.UserLanguageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.Locale;

/** The drawer's Language row, the locale MainActivity applies, and the school rows after it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

	@Test
	public void languageChosenFromTheDrawerIsApplied() {
		MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School");
		chooseLanguage(main, "Afrikaans");
		// The default locale is process-wide, so the test switches back to English before it ends.
		assertEquals("af", Locale.getDefault().getLanguage());
		chooseLanguage(main, "English");
		assertEquals("en", Locale.getDefault().getLanguage());
	}

	@Test
	public void schoolRowsFollowTheFixedRows() {
		MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School");
		ListView menu = (ListView) main.findViewById(R.id.pinned_menu_list);
		assertEquals("Greenfield Primary School", ((MenuItemEntity) menu.getAdapter().getItem(4)).getTitle());
		// With one school, position 4 is its title row, which opens Home, and position 5 is its
		// News row. No row view is passed, and the id equals the position.
		menu.performItemClick(null, 4, 4);
		AppDriver.idle(200);
		assertTrue(AppDriver.shown(main) instanceof HomeFragment);
		menu.performItemClick(null, 5, 5);
		AppDriver.idle(200);
		assertTrue(AppDriver.shown(main) instanceof NewsFragment);
	}

	private static void chooseLanguage(MainActivity main, String label) {
		ListView menu = (ListView) main.findViewById(R.id.pinned_menu_list);
		// Position 3 is the drawer's Language row.
		menu.performItemClick(null, 3, 3);
		AppDriver.idle(200);
		assertTrue(AppDriver.shown(main) instanceof UserLanguageFragment);
		AppDriver.select((Spinner) main.findViewById(R.id.spinner_language), label);
		// Next is an options menu item, so it is clicked through the activity's shadow.
		shadowOf(main).clickMenuItem(R.id.menu_reg_next);
		AppDriver.idle(200);
		assertTrue(AppDriver.shown(main) instanceof HomeFragment);
		// The user leaves the app and comes back: MainActivity resumes.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
	}
}
