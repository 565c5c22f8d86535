/*
 * Tests the Contacts screen in two ways. The first test runs through the real app: it opens
 * Contacts from the drawer, checks the row order, taps a row to reveal its back, and unwraps the
 * chooser each action icon starts. The second sets a ContactsAdapter on a SwipeListView in a plain
 * Activity with activity checking turned on, so each action finds no handler and shows its message
 * instead.
 */
package com.ds6.lib;

import static com.ds6.lib.AppDriver.rowTexts;
import static com.ds6.lib.AppDriver.tapRow;
import static com.ds6.lib.AppDriver.texts;
import static com.ds6.lib.AppDriver.waitForScreen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ds6.lib.adapter.ContactsAdapter;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.fragment.ContactsFragment;
import com.fortysevendeg.swipelistview.SwipeListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The Contacts job: the swipe list in the server's order; a row's back with call, SMS and e-mail;
 * and the app's message when no activity takes one of them.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedContactsTest {

	@Test
	public void contactsListBackAndIntents() {
		MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School");
		tapRow((ListView) main.findViewById(R.id.pinned_menu_list), "Contacts");
		ListView contacts = (ListView) waitForScreen(main, ContactsFragment.class).getView()
				.findViewById(R.id.lvSwipeContacts);
		// Principal would sort before Reception alphabetically, so this order is the server's.
		assertEquals(Arrays.asList("Reception", "Principal: Mrs N. Dlamini"), rowTexts(contacts, R.id.tvName));

		// Tapping a row turns its back visible, showing the hours, phone and e-mail.
		tapRow(contacts, "Reception");
		View row = contacts.getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.back).getVisibility());
		assertTrue(texts(row).containsAll(Arrays.asList("Mon-Fri 07:30-15:30", "+27 21 555 0101",
				"office@greenfield.example.org")));

		row.findViewById(R.id.ivPhone).performClick();
		Intent call = started(main);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// Spaces are removed from "+27 21 555 0101" to form the dial URI.
		assertEquals("tel:+27215550101", call.getDataString());

		row.findViewById(R.id.ivSms).performClick();
		Intent sms = started(main);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		// The SMS URI uses the same phone number with spaces removed.
		assertEquals("sms:+27215550101", sms.getDataString());

		row.findViewById(R.id.ivEmail).performClick();
		Intent email = started(main);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		// The address goes in as a one-element array under EXTRA_EMAIL.
		assertArrayEquals(new String[] {"office@greenfield.example.org"},
				email.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void noActivityForAnIntentShowsNotSupported() {
		// A bare Activity keeps the adapter apart from MainActivity and its data.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwipeListView list = new SwipeListView(activity);
		activity.setContentView(list);
		FeedRecord contact = new FeedRecord();
		contact.setTitle("Reception");
		contact.setPhone("+27 21 555 0101");
		contact.setEmail("office@greenfield.example.org");
		list.setAdapter(new ContactsAdapter(activity, Arrays.asList(contact)));
		AppDriver.idle(100);
		// With activity checking on, Robolectric makes starting an intent that nothing resolves
		// throw ActivityNotFoundException, which the adapter turns into a toast.
		shadowOf(activity.getApplication()).checkActivities(true);

		View row = list.getChildAt(0);
		row.findViewById(R.id.ivPhone).performClick();
		assertEquals("Calling is not supported on this device.", ShadowToast.getTextOfLatestToast());
		row.findViewById(R.id.ivSms).performClick();
		assertEquals("SMS is not supported on this device.", ShadowToast.getTextOfLatestToast());
		row.findViewById(R.id.ivEmail).performClick();
		assertEquals("E-mail is not supported on this device.", ShadowToast.getTextOfLatestToast());
		// None of the three actions started anything.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** The intent inside the chooser the app started. */
	private static Intent started(MainActivity main) {
		// getNextStartedActivity consumes the intent, so each call returns the next one started.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
