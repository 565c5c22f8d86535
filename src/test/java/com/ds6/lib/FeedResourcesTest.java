/*
 * Checks the Resources section: the single category, its two items, and the details of a document
 * item with share and Open link, followed by a plain-link item. A document link is loaded as HTML
 * that embeds a viewer address carrying the encoded document address. The other link is loaded
 * directly as a URL. Both land in WebViewFragment.
 */
package com.ds6.lib;

import static com.ds6.lib.AppDriver.rowTexts;
import static com.ds6.lib.AppDriver.tapRow;
import static com.ds6.lib.AppDriver.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ds6.lib.adapter.ResourceAdapter;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.fragment.ResourceDetailsFragment;
import com.ds6.lib.fragment.ResourceFragment;
import com.ds6.lib.fragment.ResourcesFragment;
import com.ds6.lib.fragment.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The Resources job: categories, a category's items, the details, open link and share. */
@RunWith(RobolectricTestRunner.class)
public class FeedResourcesTest {

	/**
	 * Document address of the Term calendar item; it is compared in Uri.encode form inside the
	 * loaded HTML.
	 */
	private static final String PDF = "http://www.example.org/greenfield/term-calendar.pdf";

	@Test
	public void resourcesCategoriesItemsDetailsLinkAndShare() {
		MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School");
		tapRow((ListView) main.findViewById(R.id.pinned_menu_list), "Resources");
		ListView categories = (ListView) waitForScreen(main, ResourcesFragment.class).getView()
				.findViewById(R.id.category_list);
		assertEquals(Arrays.asList("Forms"), rowTexts(categories, R.id.text));

		tapRow(categories, "Forms");
		ListView items = (ListView) waitForScreen(main, ResourceFragment.class).getView()
				.findViewById(R.id.category_list);
		assertEquals(Arrays.asList("Sports tour permission slip", "Term calendar"), rowTexts(items, R.id.title));
		// The first row's record, given to a fresh adapter whose position 0 is null and position 1
		// is this record.
		FeedRecord first = (FeedRecord) items.getItemAtPosition(0);
		assertEquals("Sports tour permission slip",
				AppDriver.recycledRowTitle(new ResourceAdapter(main, Arrays.asList(null, first)), items));

		tapRow(items, "Term calendar");
		View details = waitForScreen(main, ResourceDetailsFragment.class).getView();
		assertEquals("Term calendar", ((TextView) details.findViewById(R.id.title)).getText().toString());
		assertEquals("Dates for the whole term.", ((TextView) details.findViewById(R.id.detail)).getText().toString());

		details.findViewById(R.id.btn_share).performClick();
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text holds the title, a blank line and then the detail text.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Term calendar\n\nDates for the whole term."));

		assertEquals("Open link", ((TextView) details.findViewById(R.id.linkbutton)).getText().toString());
		details.findViewById(R.id.linkbutton).performClick();
		WebView web = (WebView) waitForScreen(main, WebViewFragment.class).getView().findViewById(R.id.webview);
		// a document goes through the viewer's iframe
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data
				.contains("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(PDF)));

		// The two pops leave the web view and then the details, which lands back on the category's
		// item list.
		main.getSupportFragmentManager().popBackStack();
		main.getSupportFragmentManager().popBackStack();
		tapRow((ListView) waitForScreen(main, ResourceFragment.class).getView().findViewById(R.id.category_list),
				"Sports tour permission slip");
		waitForScreen(main, ResourceDetailsFragment.class).getView().findViewById(R.id.linkbutton).performClick();
		web = (WebView) waitForScreen(main, WebViewFragment.class).getView().findViewById(R.id.webview);
		// Unlike the document, this link is loaded as a plain URL rather than through the viewer
		// page.
		assertEquals("http://www.example.org/greenfield/permission-slip", shadowOf(web).getLastLoadedUrl());
	}
}
