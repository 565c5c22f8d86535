/*
 * Tests drive the app through AppDriver and read the results from UserPreferences, the activity's
 * dao and Robolectric shadows of notifications, services and wake locks. The registration tests
 * wait, through registeredId, until the preferences hold a GCM id. The push tests build a RECEIVE
 * intent with push. While Home shows, they broadcast it straight away. Elsewhere, runService lets
 * the broadcast start GcmIntentService and then runs that service. All tests share the app and
 * prefs fields.
 */
package com.ds6.lib;

import static com.ds6.lib.AppDriver.count;
import static com.ds6.lib.AppDriver.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ds6.lib.fragment.CalendarFragment;
import com.ds6.lib.fragment.HomeFragment;
import com.ds6.lib.fragment.RegisterFragment;
import com.ds6.lib.net.RefreshFeed;
import com.ds6.lib.util.GcmIntentService;
import com.ds6.lib.util.UserPreferences;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.concurrent.Callable;

/**
 * The push job: GCM registration at start-up (and on upgrade), the id sent to the schools, incoming
 * pushes, and the Register screen's clean-up, with the stand-in push service and the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final D6CommunicatorApplication app = (D6CommunicatorApplication) RuntimeEnvironment.getApplication();
	private final UserPreferences prefs = UserPreferences.getInstance(app);

	@Test
	public void startRegistersWithTheSenderIdsAndStoresTheIdAndVersionCode() throws Exception {
		// The id comes from the registration the application runs at start-up. No test code asks
		// for it.
		String id = registeredId();
		// Registering again with the same R.array.app_product_ids gives a second id to compare
		// against the stored one.
		String sameSenders = GoogleCloudMessaging.getInstance(app).register(
				app.getResources().getStringArray(R.array.app_product_ids));
		// The stand-in's ids differ only in their count after the last '-' for the same sender ids.
		assertEquals(sameSenders.substring(0, sameSenders.lastIndexOf('-')), id.substring(0, id.lastIndexOf('-')));
		// After start-up, 1 is expected as the stored version code.
		assertEquals(1, prefs.getAppVersionCode());
	}

	@Test
	public void upgradeDeletesTheOldIdOnBothServersBeforeStoringTheNewOne() {
		// The server is started before the upgrade runs, so the delete requests checked below are
		// received.
		AppDriver.startServer();
		final String oldId = registeredId();
		// Storing 0 makes the stored version code differ from the 1 that start-up writes, so the
		// second onCreate takes the upgrade path.
		prefs.putAppVersionCode(0);
		app.onCreate();
		// Registration runs asynchronously, so the test waits until the stored id differs from the
		// old one.
		AppDriver.waitUntil("the new id", new Callable<Boolean>() {
			public Boolean call() {
				return !oldId.equals(prefs.getGcmRegistrationId());
			}
		});
		// The old id must be deleted on both paths, the root one and the /au one, each with the
		// same JSON body.
		assertTrue(sent("/deleteuser", "{\"deviceToken\":\"" + oldId + "\"}"));
		assertTrue(sent("/au/deleteuser", "{\"deviceToken\":\"" + oldId + "\"}"));
		assertTrue(prefs.getGcmRegistrationId().startsWith("APA91-"));
		assertEquals(1, prefs.getAppVersionCode());
	}

	@Test
	public void homeRefreshSendsANewIdToTheSchoolWhichKeepsIt() {
		final MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School");
		// nanoTime makes the id unique, so the checks below cannot pass because of an earlier
		// run's id.
		final String newId = "APA91-new-" + System.nanoTime();
		// The id is stored before the refresh, so the refresh is the request that sends it.
		prefs.putGcmRegistrationId(newId);
		HomeFragment home = (HomeFragment) AppDriver.shown(main);
		home.refreshFeeds(RefreshFeed.TRUE);
		home.doRefresh();
		AppDriver.waitForRefresh(main);
		assertTrue(sent("/updateuser", "\"deviceToken\":\"" + newId + "\""));
		// The school with identifier 1001 must now hold the new id as its device token.
		assertEquals(newId, main.dao.findSchoolByIdentifier(1001).getDeviceToken());
	}

	@Test
	public void pushWhileHomeShowsRefreshesTheFeeds() {
		MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School");
		// Serial requests are counted before the push, so the assertion needs at least one more
		// afterwards.
		int serialRequests = count("/content?user=", "\"serials\"");
		app.sendBroadcast(push("1001"));
		AppDriver.waitForRefresh(main);
		assertTrue(count("/content?user=", "\"serials\"") > serialRequests);
		// While Home shows, the broadcast refreshes in place and starts no GcmIntentService.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void pushElsewhereNotifiesWithTheSchoolsName() throws Exception {
		MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School");
		// Showing Calendar moves Home out of view, so the push goes through the service instead.
		main.showFragment(CalendarFragment.class, null, false);
		AppDriver.idle(300);
		runService(push("1001"));
		final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		AppDriver.waitUntil("the notification", new Callable<Boolean>() {
			public Boolean call() {
				return !shadowOf(notifications).getAllNotifications().isEmpty();
			}
		});
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		// The title carries the name of school 1001, and the text is the push's alert extra.
		assertEquals("New message from Greenfield Primary School", shadowOf(notification).getContentTitle());
		assertEquals("Sports day moved to Friday", shadowOf(notification).getContentText());
	}

	@Test
	public void pushForANotSelectedSchoolStoresTheCurrentIdOnIt() throws Exception {
		final MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School");
		main.showFragment(CalendarFragment.class, null, false);
		AppDriver.idle(300);
		final String id = prefs.getGcmRegistrationId();
		// Feed 1002 belongs to Hillcrest, which this user has not selected.
		runService(push("1002"));
		AppDriver.waitUntil("the id on Hillcrest", new Callable<Boolean>() {
			public Boolean call() {
				return id.equals(main.dao.findSchoolByIdentifier(1002).getDeviceToken());
			}
		});
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A push for a school that is not selected only stores the id on it and shows no
		// notification.
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}

	/** A notice of deleted messages names no school: nothing is shown, and its wake lock is let go. */
	@Test
	public void aPushWithoutAFeedIdIsDroppedAndLetsItsWakeLockGo() throws Exception {
		MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School");
		main.showFragment(CalendarFragment.class, null, false);
		AppDriver.idle(300);
		// This intent has a deleted-messages type and no feedID extra.
		runService(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.ds6.lib")
				.putExtra("message_type", GoogleCloudMessaging.MESSAGE_TYPE_DELETED));
		AppDriver.waitUntil("the wake lock let go", new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowPowerManager.getLatestWakeLock().isHeld();
			}
		});
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}

	@Test
	public void registerScreenDeletesTheStoredIdOnBothServers() {
		AppDriver.startServer();
		final String id = registeredId();
		// No user is stored, so the launch shows Register, and its clean-up sends the deletes.
		MainActivity main = AppDriver.launch();
		assertTrue(AppDriver.shown(main) instanceof RegisterFragment);
		AppDriver.waitUntil("both deletes", new Callable<Boolean>() {
			public Boolean call() {
				return sent("/deleteuser", "{\"deviceToken\":\"" + id + "\"}")
						&& sent("/au/deleteuser", "{\"deviceToken\":\"" + id + "\"}");
			}
		});
	}

	/** Waits until the application's start-up registration has stored an id, and returns it. */
	private String registeredId() {
		AppDriver.waitUntil("a GCM id", new Callable<Boolean>() {
			public Boolean call() {
				return prefs.getGcmRegistrationId() != null;
			}
		});
		return prefs.getGcmRegistrationId();
	}

	/**
	 * The alert extra becomes the notification text, and feedID picks the school by identifier.
	 */
	private static Intent push(String feedId) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.ds6.lib")
				.putExtra("alert", "Sports day moved to Friday").putExtra("feedID", feedId);
	}

	/** Sends the push; the manifest's receiver starts GcmIntentService, which runs here as the system would. */
	private void runService(Intent push) {
		app.sendBroadcast(push);
		// Idling 100 ms lets the broadcast reach the receiver before the started service is taken.
		AppDriver.idle(100);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		// create() followed by startCommand(0, 1) runs the service's onCreate and then
		// onStartCommand, with flags 0 and start id 1.
		Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);
	}
}
