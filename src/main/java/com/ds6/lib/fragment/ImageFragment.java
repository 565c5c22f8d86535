/*
 * Pages through up to 30 gallery records for one school and category in a ViewPager, with previous
 * and next buttons and an action bar title that follows the visible record. onCreate keeps the
 * start index, title and ids from the arguments, and onCreateView wires up the pager and the
 * buttons. onViewCreated loads the records, installs an ImageFragmentAdapter and jumps to the
 * start index. Button clicks go through showImage and swipes through onPageSelected, and both end
 * in updateNavigation, which hides the button at either end of the list.
 */
package com.ds6.lib.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.ds6.lib.MainActivity;
import com.ds6.lib.R;
import com.ds6.lib.adapter.ImageFragmentAdapter;
import com.ds6.lib.dao.Dao;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.School;
import com.ds6.lib.net.FeedIOException;
import com.ds6.lib.net.FeedProvider;

import java.util.List;

import javax.inject.Inject;

public class ImageFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private static final String LOG_TAG = ImageFragment.class.getSimpleName();

	public static final String BUNDLE_STRING_TITLE = "BUNDLE_STRING_TITLE";
	public static final String BUNDLE_LONG_CATEGORYID = "BUNDLE_LONG_CATEGORYID";
	public static final String BUNDLE_LONG_SCHOOLID = "BUNDLE_LONG_SCHOOLID";
	/**
	 * Start page; it reads as 0 when the key is missing.
	 */
	public static final String BUNDLE_INT_INDEX = "BUNDLE_INT_INDEX";

	private String title;
	private long categoryId;
	/**
	 * Set in onCreateOptionsMenu; setTitle does nothing until then.
	 */
	private ActionBar ab;
	private long schoolId;
	private List<FeedRecord> feeds;
	private ViewPager mPager;
	/**
	 * Chooses the first page and serves as the title index while the pager does not exist yet.
	 */
	private int sIdx = 0;
	private ImageView btnNext;
	private ImageView btnPrevious;

	@Inject FeedProvider feedly;
	@Inject Dao dao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = super.getArguments();
		this.sIdx = args.getInt(BUNDLE_INT_INDEX);
		this.title = args.getString(BUNDLE_STRING_TITLE);
		this.schoolId = args.getLong(BUNDLE_LONG_SCHOOLID);
		this.categoryId = args.getLong(BUNDLE_LONG_CATEGORYID);
		super.setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated against the container so that its layout parameters apply, but not attached,
		// because the fragment manager attaches the returned view.
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_image, container, false);

		mPager = (ViewPager) layout.findViewById(R.id.viewpager);

		btnNext = (ImageView) layout.findViewById(R.id.btnNext);
		btnNext.setOnClickListener(this);
		btnPrevious = (ImageView) layout.findViewById(R.id.btnPrevious);
		btnPrevious.setOnClickListener(this);

		// Inflate the layout for this fragment
		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// feeds is only loaded here, so updateNavigation, showImage and setTitle see records only
		// after this line.
		this.feeds = dao.findSchoolGallery(schoolId, categoryId, 30);
		MainActivity parent = (MainActivity) super.getSherlockActivity();
		FragmentManager fm = parent.getSupportFragmentManager();
		// The pages are built from feeds using the activity's support FragmentManager.
		ImageFragmentAdapter mAdapter = new ImageFragmentAdapter(fm, feeds, parent.getApplication());
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(this);

		// For a start index of 0 the pager is already on that page and onPageSelected does not
		// fire, so updateNavigation is called directly to set the buttons.
		mPager.setCurrentItem(sIdx, true);
		updateNavigation(sIdx);
	}

	/**
	 * Moves adv pages from the current one and ignores moves past either end. For example, with 5
	 * records on page 4, showImage(1) computes 5 and does nothing.
	 */
	private void showImage(int adv) {
		int index = mPager.getCurrentItem()+adv;
		if (index >= 0 && index <= feeds.size()-1) {
			updateNavigation(index);
			// When the page changes, onPageSelected then repeats updateNavigation and also updates
			// the title.
			mPager.setCurrentItem(index, true);
		}
	}

	/**
	 * With 3 records, index 0 hides previous, index 2 hides next and index 1 shows both. With 0 or
	 * 1 records, index 0 hides both buttons, because feeds.size()-1 is -1 or 0.
	 */
	private void updateNavigation(int index) {
		btnNext.setVisibility(index >= (feeds.size()-1) ? View.INVISIBLE : View.VISIBLE);
		btnPrevious.setVisibility(index <= 0 ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MainActivity parent = (MainActivity) super.getSherlockActivity();
		this.ab = parent.getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayUseLogoEnabled(false);
		// If the menu is built before onViewCreated, feeds is still null and the title falls back
		// to the argument title; a rebuilt menu keeps the visible page's title.
		setTitle(mPager != null ? mPager.getCurrentItem() : sIdx);

		parent.showNavDrawerIndicator(false);

		inflater.inflate(R.menu.menu_reg_next, menu);
		MenuItem itemNext = menu.findItem(R.id.menu_reg_next);
		// Looked up again each time the menu is built, because this fragment keeps only the school
		// id.
		School school = dao.findSchool(schoolId);

		try {
			// Loads the school image with no listener. On a FeedIOException only a warning is
			// logged and the inflated icon stays.
			Bitmap bmp = feedly.loadImage(school.getImageURL(), null);
			Resources resources = getResources();
			if (bmp != null && ab.getHeight() > 2) {
				bmp = Bitmap.createScaledBitmap(bmp, ab.getHeight()-2, ab.getHeight()-2, true);
			}
			Drawable drawable = new BitmapDrawable(resources, bmp);
			itemNext.setIcon(drawable);
		} catch (FeedIOException e) {
			Log.w(LOG_TAG, e.getMessage(), e);
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Prefers the English title, then the Af title, then the fragment title, which is also used
	 * while feeds has no record at idx (not loaded yet, or an empty category).
	 */
	private void setTitle(int idx) {
		if (this.ab != null) {
			String feedTitle = null;
			// The bounds check keeps a stale or early index from reading past the list.
			if (feeds != null && idx < feeds.size()) {
				FeedRecord feed = feeds.get(idx);
				if (feed.getEnTitle() == null) {
					feedTitle = feed.getAfTitle();
				} else {
					feedTitle = feed.getEnTitle();
				}
			}
			String navTitle = ((feedTitle != null) ? feedTitle : title);
			this.ab.setTitle(navTitle);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			MainActivity main = (MainActivity) getActivity();
			try {
				// Exceptions from removeFragment are only printed, and the item still counts as
				// handled.
				main.removeFragment(this.getClass());
			} catch (java.lang.InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			retval=true;
			break;
		default:
			retval = super.onOptionsItemSelected(item);
			break;
		}

		return retval;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Both buttons share this listener, and the view id picks the direction.
		if (viewId == R.id.btnNext) {
			showImage(1);
		} else if (viewId == R.id.btnPrevious) {
			showImage(-1);
		}
	}

	/**
	 * The scroll callbacks are left empty; only page selection updates the title and buttons.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Fires after swipes and after setCurrentItem moves to a different index.
		setTitle(position);
		updateNavigation(position);
	}
}
