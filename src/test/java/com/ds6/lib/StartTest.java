/*
 * Each test launches MainActivity through AppDriver and checks which fragment is shown. The first
 * run has empty UserPreferences, and the second stores a name, e-mail and country before the
 * launch.
 */
package com.ds6.lib;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ds6.lib.domain.Country;
import com.ds6.lib.fragment.HomeFragment;
import com.ds6.lib.fragment.RegisterFragment;
import com.ds6.lib.util.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start job: the launcher opens Register on a first run and Home for a registered user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunShowsRegister() {
		MainActivity main = AppDriver.launch();
		assertTrue(AppDriver.shown(main) instanceof RegisterFragment);
		// The Register form's name and e-mail fields must be in the view hierarchy.
		assertNotNull(main.findViewById(R.id.user_name));
		assertNotNull(main.findViewById(R.id.user_email));
	}

	@Test
	public void registeredUserGetsHome() {
		UserPreferences prefs = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
		prefs.putUserName("Ann Smith");
		prefs.putUserEmail("ann@example.org");
		// All three values are stored before the launch, so the launch finds a registered user and
		// shows Home.
		prefs.putUserCountry(Country.SOUTH_AFRICA);
		MainActivity main = AppDriver.launch();
		assertTrue(AppDriver.shown(main) instanceof HomeFragment);
	}
}
