/*
 * Exercises one school's Personalise screens: unticking a channel or a class, leaving the
 * checklist to send the change, and what Home and News show afterwards. A third test has the
 * server refuse the change. Replies catches each edit's reply on the app's bus, and the stored
 * UserChannel and UserClass rows are read back through the dao. The helpers reach the checklists
 * through the drawer and poll for the shown screen with AppDriver.waitUntil.
 */
package com.ds6.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.ds6.lib.dao.UserChannel;
import com.ds6.lib.dao.UserClass;
import com.ds6.lib.domain.Country;
import com.ds6.lib.fragment.ChannelsFragment;
import com.ds6.lib.fragment.ClassesFragment;
import com.ds6.lib.fragment.HomeFragment;
import com.ds6.lib.fragment.NewsFragment;
import com.ds6.lib.fragment.PersonaliseFragment;
import com.ds6.lib.fragment.SchoolsListFragment;
import com.ds6.lib.net.UpdateUserChannelsGradesTransaction;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Personalise: the channels and classes a user follows, told to the server and kept locally. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PersonaliseTest {

	@Test
	public void untickedChannelLeavesHome() {
		final MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School");
		assertTrue(homeTexts(main).contains("Choir concert tickets on sale"));

		ListView list = open(main, R.id.channels, ChannelsFragment.class);
		assertEquals("[Sport, Music]", ticked(list).toString());
		tap(list, "Music");
		assertEquals("[Sport]", ticked(list).toString());
		// Registered after the tap but before leaving the screen, so it catches the reply to this
		// edit.
		Replies replies = new Replies();
		main.bus.register(replies);
		// Leaving through the Up button sends the edit; untickedClassLosesItsHomework leaves with
		// Back instead.
		shadowOf(main).clickMenuItem(android.R.id.home);
		waitUntilShown(main, PersonaliseFragment.class);

		assertEquals("[1]", Arrays.toString(replies.reply.getRequest().channels));
		// The request lists only the channel still ticked, as 1, while the stored rows are 0 and
		// 1.
		assertEquals("[0, 1]", channelRows(main).toString());
		AppDriver.drawerRow(main, null, "Home");
		waitUntilShown(main, HomeFragment.class);
		// The idle lets Home rebuild its list before it is read.
		AppDriver.idle(300);
		List<String> home = homeTexts(main);
		assertTrue(home.contains("Netball team wins the league"));
		assertFalse(home.contains("Choir concert tickets on sale"));
		AppDriver.drawerRow(main, "Greenfield Primary School", "News");
		waitUntilShown(main, NewsFragment.class);
		AppDriver.idle(200);
		// The school's News list also drops the unticked channel's item.
		assertFalse(AppDriver.texts(main.findViewById(R.id.category_list)).contains("Choir concert tickets on sale"));
	}

	@Test
	public void untickedClassLosesItsHomework() {
		final MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School");
		assertTrue(homeTexts(main).contains("Times tables"));

		ListView list = open(main, R.id.classes, ClassesFragment.class);
		assertEquals("[Grade 4, Grade 5]", ticked(list).toString());
		tap(list, "Grade 5");
		Replies replies = new Replies();
		main.bus.register(replies);
		main.onBackPressed();
		waitUntilShown(main, PersonaliseFragment.class);

		// Unticking Grade 5 leaves 4 in the request and rows 0 and 4 in storage.
		assertEquals("[4]", Arrays.toString(replies.reply.getRequest().grades));
		assertEquals("[0, 4]", classRows(main).toString());
		AppDriver.drawerRow(main, null, "Home");
		waitUntilShown(main, HomeFragment.class);
		AppDriver.idle(300);
		List<String> home = homeTexts(main);
		assertTrue(home.contains("Fractions worksheet"));
		assertFalse(home.contains("Times tables"));
	}

	@Test
	public void refusedChoiceKeepsScreenAndRows() {
		final MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School");
		// Looking at Australia's schools makes the user's country Australia; the edit then goes to
		// the Australian server, which does not know Greenfield and refuses it.
		AppDriver.drawerRow(main, null, "Select organisation");
		waitUntilShown(main, SchoolsListFragment.class);
		AppDriver.selectCountry(main, "Australia");
		AppDriver.waitUntil("the country change", new Callable<Boolean>() {
			public Boolean call() {
				// The country is read from prefs and polled until it reads Australia.
				return main.prefs.getUserCountry() == Country.AUSTRALIA;
			}
		});

		ListView list = open(main, R.id.channels, ChannelsFragment.class);
		tap(list, "Music");
		final Replies replies = new Replies();
		main.bus.register(replies);
		main.onBackPressed();
		AppDriver.waitUntil("the server's reply", new Callable<Boolean>() {
			public Boolean call() {
				return replies.reply != null;
			}
		});
		// The extra idle lets the app act on the refused reply before the screen and rows are
		// checked.
		AppDriver.idle(300);

		assertFalse(replies.reply.getResponse().isSuccessful());
		assertTrue(AppDriver.shown(main) instanceof ChannelsFragment);
		// After the refusal the stored rows are 0, 1 and 2. The accepted untick in
		// untickedChannelLeavesHome leaves 0 and 1, so the refused change is not written.
		assertEquals("[0, 1, 2]", channelRows(main).toString());
	}

	/** Catches the reply to a channel or class edit. */
	public static class Replies {
		/**
		 * Holds the latest transaction seen. It stays null until a reply arrives, which
		 * refusedChoiceKeepsScreenAndRows polls for.
		 */
		UpdateUserChannelsGradesTransaction reply;

		@Subscribe
		public void onReply(UpdateUserChannelsGradesTransaction transaction) {
			reply = transaction;
		}
	}

	/** Opens the school's Personalise screen from the drawer and there the Channels or Classes button. */
	private static ListView open(MainActivity main, int button, Class<?> screen) {
		AppDriver.drawerRow(main, "Greenfield Primary School", "Personalise");
		waitUntilShown(main, PersonaliseFragment.class);
		main.findViewById(button).performClick();
		waitUntilShown(main, screen);
		// The idle lets the checklist fill before its ListView is returned.
		AppDriver.idle(200);
		return (ListView) main.findViewById(R.id.channels_classes_list);
	}

	private static void tap(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppDriver.texts(list.getChildAt(i)).contains(title)) {
				// The row id is taken from the list's adapter, the same value a real tap would
				// pass.
				list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
				AppDriver.idle(100);
				return;
			}
		}
		// Reached when no laid-out row holds the title.
		throw new AssertionError("no row " + title);
	}

	/** The titles of the checklist's ticked rows. */
	private static List<String> ticked(ListView list) {
		List<String> ticked = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// A row counts as ticked when its check mark view is VISIBLE, and all texts of such a
			// row are added.
			if (row.findViewById(R.id.checked).getVisibility() == View.VISIBLE) {
				ticked.addAll(AppDriver.texts(row));
			}
		}
		return ticked;
	}

	private static List<String> homeTexts(MainActivity main) {
		return AppDriver.texts(main.findViewById(R.id.pinned_listview));
	}

	private static void waitUntilShown(final MainActivity main, final Class<?> screen) {
		AppDriver.waitUntil(screen.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				// Any instance of the class satisfies this, so a subclass counts as shown too.
				return screen.isInstance(AppDriver.shown(main));
			}
		});
	}

	/** Greenfield's stored UserChannel rows, as channel identifiers. */
	private static List<Long> channelRows(MainActivity main) {
		List<Long> ids = new ArrayList<Long>();
		// Greenfield is looked up by identifier 1001 on each call, so the result reflects the dao
		// at that moment.
		for (UserChannel row : main.dao.findUserChannel(main.dao.findSchoolByIdentifier(1001).getId())) {
			ids.add(row.getChannelIdentifier());
		}
		return ids;
	}

	/** Greenfield's stored UserClass rows, as class identifiers. */
	private static List<Long> classRows(MainActivity main) {
		List<Long> ids = new ArrayList<Long>();
		for (UserClass row : main.dao.findUserClass(main.dao.findSchoolByIdentifier(1001).getId())) {
			ids.add(row.getClassIdentifier());
		}
		return ids;
	}
}
