/*
 * Follows a news item from the drawer's News row to its details. It checks the list's titles and
 * ages, the date, title and text on the details screen, and the share button. It also checks the
 * link, which opens an in-app web view.
 */
package com.ds6.lib;

import static com.ds6.lib.AppDriver.rowTexts;
import static com.ds6.lib.AppDriver.tapRow;
import static com.ds6.lib.AppDriver.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ds6.lib.adapter.NewsAdapter;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.fragment.FeedDetailsFragment;
import com.ds6.lib.fragment.LinkWebViewFragment;
import com.ds6.lib.fragment.NewsFragment;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The News job: the drawer's News row, the list, the details, share and the link. */
@RunWith(RobolectricTestRunner.class)
public class FeedNewsTest {

	@Test
	public void newsListDetailsShareAndLink() {
		MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School");
		tapRow((ListView) main.findViewById(R.id.pinned_menu_list), "News");
		NewsFragment news = waitForScreen(main, NewsFragment.class);

		ListView list = (ListView) news.getView().findViewById(R.id.category_list);
		assertEquals(Arrays.asList("Choir concert tickets on sale", "Netball team wins the league",
				"Welcome back to term 2"), rowTexts(list, R.id.title));
		// Rows are listed newest first, with ages relative to the current time.
		assertEquals(Arrays.asList("2 hours ago", "1 day ago", "3 days ago"), rowTexts(list, R.id.date));
		FeedRecord first = (FeedRecord) list.getItemAtPosition(0);
		// A fresh adapter holds null at position 0 and the first record at position 1, and
		// recycledRowTitle must report that record's title.
		assertEquals("Choir concert tickets on sale",
				AppDriver.recycledRowTitle(new NewsAdapter(main, Arrays.asList(null, first)), list));

		tapRow(list, "Netball team wins the league");
		View details = waitForScreen(main, FeedDetailsFragment.class).getView();
		// The item is one day old, so its date starts with yesterday as two-digit day, full month
		// name and four-digit year. Only the prefix is checked, so anything after the date is
		// ignored.
		assertTrue(text(details, R.id.date).startsWith(DateTime.now().minusDays(1).toString("dd MMMM yyyy")));
		assertEquals("Netball team wins the league", text(details, R.id.title));
		assertEquals("Our U11 netball team won the district league on Saturday.", text(details, R.id.detail));

		details.findViewById(R.id.btn_share).performClick();
		// Sharing starts a chooser, and the ACTION_SEND intent it wraps is read from its
		// EXTRA_INTENT extra.
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Our U11 netball team won the district league"));

		assertEquals("http://www.example.org/greenfield/netball", text(details, R.id.url));
		// The link text itself is clickable; it opens LinkWebViewFragment, whose web view must
		// have loaded the same address.
		details.findViewById(R.id.url).performClick();
		View web = waitForScreen(main, LinkWebViewFragment.class).getView();
		assertEquals("http://www.example.org/greenfield/netball",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
