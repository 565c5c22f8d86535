/*
 * Tests launch MainActivity and submit the Register form through AppDriver.register. They then
 * check either the alert message, read by latestAlertMessage, or the values stored in
 * UserPreferences and the fragment that follows.
 */
package com.ds6.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.ds6.lib.domain.Country;
import com.ds6.lib.fragment.RegisterFragment;
import com.ds6.lib.fragment.SchoolsListFragment;
import com.ds6.lib.util.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** The Register job: the screen's validation alerts, then the stored user and the schools list. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Test
	public void refusesEmptyNameEmptyEmailAndInvalidEmail() {
		// One activity takes all three bad submissions, and each alert is dismissed before the
		// next one.
		MainActivity main = AppDriver.launch();

		AppDriver.register(main, "", "ann@example.org", "South Africa");
		assertEquals("Please enter your name.", latestAlertMessage());

		AppDriver.register(main, "Ann Smith", "", "South Africa");
		assertEquals("Please enter your e-mail address.", latestAlertMessage());

		AppDriver.register(main, "Ann Smith", "ann@example", "South Africa");
		// The refused address is quoted inside the message.
		assertEquals("\"ann@example\" is not a valid e-mail address.", latestAlertMessage());

		assertTrue(AppDriver.shown(main) instanceof RegisterFragment);
		// After the three refusals no user name has been stored.
		assertNull(prefs().getUserName());
	}

	@Test
	public void goodInputIsStoredAndShowsTheSchoolsList() {
		final MainActivity main = AppDriver.launch();

		AppDriver.register(main, "Ann Smith", "ann@example.org", "Namibia");

		AppDriver.waitUntil("the schools list", new Callable<Boolean>() {
			public Boolean call() {
				return AppDriver.shown(main) instanceof SchoolsListFragment;
			}
		});
		assertEquals("Ann Smith", prefs().getUserName());
		assertEquals("ann@example.org", prefs().getUserEmail());
		assertEquals(Country.NAMIBIA, prefs().getUserCountry());
		// This passes when no alert was ever created or when the latest one is no longer showing.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	private static String latestAlertMessage() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// If a submission raised no new alert, the latest one is the alert dismissed earlier, so
		// this assertion fails.
		assertTrue(alert.isShowing());
		String message = shadowOf(alert).getMessage().toString();
		// Dismissing the alert here is what lets the next call detect a missing alert.
		alert.dismiss();
		return message;
	}

	private static UserPreferences prefs() {
		return UserPreferences.getInstance(RuntimeEnvironment.getApplication());
	}
}
