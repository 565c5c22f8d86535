/*
 * Drives the Photos section from the drawer: the category list with its network icon, the
 * thumbnail grid of one category, and the image pager opened from a thumbnail, whose current page
 * sets the action bar title. Images come from the local test server under IMG. waitForImage
 * advances the main looper until the real bitmap replaces the placeholder. The last step opens
 * ImageFragment directly for an unknown category and checks that the title from its arguments
 * stays.
 */
package com.ds6.lib;

import static com.ds6.lib.AppDriver.rowTexts;
import static com.ds6.lib.AppDriver.tapRow;
import static com.ds6.lib.AppDriver.waitForScreen;
import static com.ds6.lib.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.toolbox.NetworkImageView;
import com.ds6.lib.fragment.GalleryCategoryFragment;
import com.ds6.lib.fragment.GalleryFragment;
import com.ds6.lib.fragment.ImageFragment;
import com.ds6.lib.fragment.ImageViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The Gallery job: categories with icons, the thumbnails, the image pager and its zoomable pages. */
@RunWith(RobolectricTestRunner.class)
public class FeedGalleryTest {

	/**
	 * Base URL of the image folder on the local test server at AppDriver.SERVER_PORT; the checks
	 * below append file names to it.
	 */
	private static final String IMG = "http://127.0.0.1:" + AppDriver.SERVER_PORT + "/img/";

	@Test
	public void galleryCategoriesThumbnailsAndPager() throws Exception {
		MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School");
		tapRow((ListView) main.findViewById(R.id.pinned_menu_list), "Photos");
		ListView categories = (ListView) waitForScreen(main, GalleryCategoryFragment.class).getView()
				.findViewById(R.id.gallery_category_list);
		assertEquals(Arrays.asList("Sports Day"), rowTexts(categories, R.id.text));
		final NetworkImageView icon = (NetworkImageView) categories.getChildAt(0).findViewById(R.id.icon);
		// The pattern allows any single digit in the name, so the check does not depend on which
		// image of the category supplies the icon.
		assertTrue(icon.getImageURL().matches(IMG + "gf-gallery-\\d-100x100.png"));
		waitForImage(icon, 64); // the 100 px thumbnail, scaled to the 64 dp icon

		tapRow(categories, "Sports Day");
		GridView grid = (GridView) waitForScreen(main, GalleryFragment.class).getView().findViewById(R.id.gridview);
		List<String> thumbs = new ArrayList<String>();
		// Only laid-out children are read, so the check expects all three thumbnails to be on
		// screen.
		for (int i = 0; i < grid.getChildCount(); i++) {
			thumbs.add(((NetworkImageView) grid.getChildAt(i).findViewById(R.id.icon)).getImageURL());
		}
		assertEquals(Arrays.asList(IMG + "gf-gallery-3-100x100.png", IMG + "gf-gallery-2-100x100.png",
				IMG + "gf-gallery-1-100x100.png"), thumbs);

		// Clicking the thumbnail at position 1 must open the pager at index 1, so grid order and
		// pager order agree.
		grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
		final ImageFragment image = waitForScreen(main, ImageFragment.class);
		final ViewPager pager = (ViewPager) image.getView().findViewById(R.id.viewpager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Long jump", main.getSupportActionBar().getTitle());
		waitForImage(pageImage(pager, 1), 400);

		image.getView().findViewById(R.id.btnNext).performClick();
		// The idle lets the page change and the title update run before the checks.
		AppDriver.idle(200);
		assertEquals(2, pager.getCurrentItem());
		assertEquals("Relay race", main.getSupportActionBar().getTitle());
		// Page 2 is the last page here, so the Next button is hidden.
		assertEquals(View.INVISIBLE, image.getView().findViewById(R.id.btnNext).getVisibility());

		// Two Previous taps step from page 2 through page 1 to page 0.
		image.getView().findViewById(R.id.btnPrevious).performClick();
		image.getView().findViewById(R.id.btnPrevious).performClick();
		AppDriver.idle(200);
		assertEquals(0, pager.getCurrentItem());
		assertEquals("Prize giving", main.getSupportActionBar().getTitle());

		// a category with no images keeps the screen's own title
		Bundle args = new Bundle();
		args.putLong(ImageFragment.BUNDLE_LONG_SCHOOLID, main.dao.findSchoolByIdentifier(1001).getId());
		args.putLong(ImageFragment.BUNDLE_LONG_CATEGORYID, 999);
		args.putString(ImageFragment.BUNDLE_STRING_TITLE, "No photos");
		main.showFragment(ImageFragment.class, args, true);
		// Running the pending transaction at once makes the new fragment exist before the clock
		// moves on.
		main.getSupportFragmentManager().executePendingTransactions();
		AppDriver.idle(300);
		assertEquals("No photos", main.getSupportActionBar().getTitle());
	}

	/**
	 * Waits until the view shows a bitmap of that width (the 48 px placeholder is not it). The
	 * image loader hands out its replies after a 100 ms batch delay, so the clock moves on here.
	 */
	private static void waitForImage(final ImageView view, final int width) {
		waitUntil("an image " + width + " px wide", new Callable<Boolean>() {
			public Boolean call() {
				// Each poll moves the main looper clock 50 ms, so a reply held for the 100 ms
				// batch arrives after at least two polls.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Drawable d = view.getDrawable();
				return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width;
			}
		});
	}

	/** The zoomable image of the pager's page at the index. */
	private static ImageView pageImage(ViewPager pager, int index) {
		// The index must be a page the pager has already created, because page.getView() is read
		// straight away; page 1 is the current page when this is called.
		ImageViewFragment page = (ImageViewFragment) pager.getAdapter().instantiateItem(pager, index);
		return (ImageView) page.getView().findViewById(R.id.image);
	}
}
