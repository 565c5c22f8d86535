/*
 * Robolectric tests of the school log-in flow. Each starts a fresh app subscribed to St Mary's
 * College in South Africa, a school that needs log-in, so Home shows the red need_log_in banner.
 * openLogIn taps the banner and checks the prefilled e-mail; logIn types a password and presses
 * the login button. The tests expect the server to accept "secret" and reject other passwords, and
 * then check the busy dialog, the school's authenticated flag, the banner's text and colour, the
 * latest alert, and which fragment the content frame shows.
 */
package com.ds6.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ds6.lib.dialog.BusyDialog;
import com.ds6.lib.fragment.AuthenticationFragment;
import com.ds6.lib.fragment.HomeFragment;
import com.ds6.lib.fragment.NewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;
import java.util.concurrent.Callable;

/** School log-in: Home's red banner opens the log-in screen; the server checks the password. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {

	@Test
	public void rightPasswordTurnsBannerGreenForFiveSecondsAndBringsTheSchool() {
		final MainActivity main = openLogIn();
		logIn(main, "secret");
		// The busy dialog is added through a fragment transaction, so pending transactions must
		// run before findFragmentByTag can see it.
		main.getSupportFragmentManager().executePendingTransactions();
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag(BusyDialog.class.getName()));

		waitUntilShown(main, HomeFragment.class);
		AppDriver.waitForRefresh(main);
		// The flag set in onAuthenticateSchoolTransaction must have been saved through
		// insertOrUpdateSchool, not just kept on the fragment's object.
		assertTrue(main.dao.findSchoolByIdentifier(1003).isAuthenticated());
		assertEquals(main.getString(R.string.auth_success), bannerText(main));
		assertEquals(main.getResources().getColor(R.color.green), bannerColour(main));
		// idleFor moves the main looper's clock on five seconds and runs the delayed posts that
		// fall due, among them the banner's reset, so the banner is hidden afterwards.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(bannerText(main));

		// The school's News only has "Matric results" once the subscription made after log-in has
		// fetched its content.
		AppDriver.drawerRow(main, "St Mary's College", "News");
		waitUntilShown(main, NewsFragment.class);
		AppDriver.idle(200);
		assertTrue(AppDriver.texts(main.findViewById(R.id.category_list)).contains("Matric results"));
	}

	/** Closing the app while the banner is green leaves nothing to run on the closed Home. */
	@Test
	public void closingTheAppWhileTheBannerIsGreenIsSafe() {
		final MainActivity main = openLogIn();
		logIn(main, "secret");
		waitUntilShown(main, HomeFragment.class);
		AppDriver.waitForRefresh(main);
		assertEquals(main.getString(R.string.auth_success), bannerText(main));

		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		// Pause, stop and destroy are called in the order Android closes an activity.
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnStop(main);
		instrumentation.callActivityOnDestroy(main);
		// the banner's five-second reset is not left to run on the destroyed Home
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// The real check is that the idleFor above ran without throwing; this assertion confirms
		// the activity reached the destroyed state.
		assertTrue(main.isDestroyed());
	}

	@Test
	public void wrongPasswordAlertsAndStays() {
		final MainActivity main = openLogIn();
		logIn(main, "guess");
		// The reply comes back asynchronously, so the test polls for the alert rather than
		// checking at once.
		AppDriver.waitUntil("the alert", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});

		assertEquals(main.getString(R.string.alert_msg_auth_failed), alertMessage());
		assertTrue(AppDriver.shown(main) instanceof AuthenticationFragment);
		// dismissBusy must have removed the dialog on the failed reply.
		assertNull(main.getSupportFragmentManager().findFragmentByTag(BusyDialog.class.getName()));
		assertFalse(main.dao.findSchoolByIdentifier(1003).isAuthenticated());
	}

	@Test
	public void emptyPasswordIsRefused() {
		final MainActivity main = openLogIn();
		logIn(main, "");
		// The empty password is rejected locally before showBusy or any request, so a short idle
		// is enough.
		AppDriver.idle(300);

		assertEquals(main.getString(R.string.alert_msg_password_required), alertMessage());
		assertTrue(AppDriver.shown(main) instanceof AuthenticationFragment);
		assertNull(main.getSupportFragmentManager().findFragmentByTag(BusyDialog.class.getName()));
	}

	/** Picks the private school, sees the red banner on Home and taps it. */
	private static MainActivity openLogIn() {
		MainActivity main = AppDriver.subscribe("South Africa", "St Mary's College");
		assertEquals(main.getString(R.string.need_log_in), bannerText(main));
		assertEquals(main.getResources().getColor(R.color.red), bannerColour(main));
		main.findViewById(R.id.authorization_view).performClick();
		waitUntilShown(main, AuthenticationFragment.class);
		// The field is filled from the e-mail saved at registration.
		assertEquals("ann@example.org", ((EditText) main.findViewById(R.id.user_email)).getText().toString());
		return main;
	}

	private static void logIn(MainActivity main, String password) {
		((EditText) main.findViewById(R.id.password)).setText(password);
		main.findViewById(R.id.btn_login).performClick();
	}

	/** The banner's text, or null while it is hidden. */
	private static String bannerText(MainActivity main) {
		View banner = main.findViewById(R.id.authorization_view);
		// isShown is false when the banner or any ancestor is hidden, which is how bannerText
		// reports the reset.
		return banner.isShown() ? ((TextView) banner.findViewById(R.id.text)).getText().toString() : null;
	}

	private static int bannerColour(MainActivity main) {
		// Assumes the banner's background is a plain ColorDrawable; a cast failure here means it
		// was drawn another way.
		return ((ColorDrawable) main.findViewById(R.id.authorization_view).getBackground()).getColor();
	}

	private static String alertMessage() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog must still be showing, so an alert already closed fails the test
		// rather than passing with a stale message.
		assertTrue(alert.isShowing());
		return shadowOf(alert).getMessage().toString();
	}

	private static void waitUntilShown(final MainActivity main, final Class<?> screen) {
		AppDriver.waitUntil(screen.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				// Unlike AppDriver.waitForScreen, this waits only for the fragment's class, not
				// for its view to exist.
				return screen.isInstance(AppDriver.shown(main));
			}
		});
	}
}
