/*
 * Displays one calendar event taken from a FeedRecord in the fragment's arguments and lets the
 * user copy it to the device calendar. onCreate reads the record, onViewCreated fills the title,
 * school, date range, optional time, optional location and details from it, and the add button
 * turns its dates and times into Joda DateTimes for CalendarProvider. The options menu sets up an
 * up-navigation action bar and puts the event school's image, loaded through FeedProvider, on the
 * menu_reg_next item, which does nothing when tapped.
 */
package com.ds6.lib.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.ds6.lib.MainActivity;
import com.ds6.lib.R;
import com.ds6.lib.dao.Dao;
import com.ds6.lib.domain.EventDate;
import com.ds6.lib.domain.EventTime;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.School;
import com.ds6.lib.net.FeedIOException;
import com.ds6.lib.net.FeedProvider;
import com.ds6.lib.util.CalendarProvider;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * Shows one calendar event in full, using the English fields when present and falling back to the
 * Af fields when the English value is null, and offers to add it to the device calendar.
 */
public class CalendarDetailsFragment extends BaseFragment {

	/**
	 * The arguments must carry a FeedRecord under this key; onCreate casts the value directly, and
	 * every later method reads the feed field it sets.
	 */
	public static final String BUNDLE_ARGS_CALENDAR = "BUNDLE_ARGS_CALENDAR";
	private static final String LOG_TAG = CalendarDetailsFragment.class.getSimpleName();

	@Inject
	FeedProvider feedly;

	@Inject
	Dao dao;

	@Inject
	CalendarProvider calendarProvider;

	private TextView mTextTitle;
	private TextView mTextSchool;
	private TextView mTextDate;
	private TextView mTextTime;
	private TextView mTextLocation;
	private TextView mTextDetails;

	private FeedRecord feed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// MainActivity.onCalendarItemClicked puts the event under BUNDLE_ARGS_CALENDAR.
		this.feed = (FeedRecord) super.getArguments().get(BUNDLE_ARGS_CALENDAR);

		// Without this, onCreateOptionsMenu is never called, so the action bar title and school
		// icon would not be set.
		super.setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_calendar_details, container, false);
		mTextTitle = (TextView) layout.findViewById(R.id.title);
		mTextSchool = (TextView) layout.findViewById(R.id.schoolname);
		mTextDate = (TextView) layout.findViewById(R.id.date);
		mTextTime = (TextView) layout.findViewById(R.id.time);
		mTextLocation = (TextView) layout.findViewById(R.id.location);
		mTextDetails = (TextView) layout.findViewById(R.id.detail);
		Button btnAddCalendar = (Button) layout.findViewById(R.id.btn_add_calendar);

		btnAddCalendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addToCalendar();
			}
		});
		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mTextTitle.setText(getTitle(feed));

		mTextSchool.setText(feed.getSchoolName());

		// "07 March 2014", or "07 March 2014 - 09 March 2014" for an event over several days
		LocalDate start = feed.getStartDate().getDate();
		// A missing end date is treated as a one-day event, so only the start date is shown.
		LocalDate end = feed.getEndDate() == null ? null : feed.getEndDate().getDate();
		StringBuilder date = new StringBuilder(start.toString(EventDate.formatFriendly));
		// isEqual compares calendar dates only, so an end date equal to the start adds nothing to
		// the text.
		if (end != null && !end.isEqual(start)) {
			date.append(" - ").append(end.toString(EventDate.formatFriendly));
		}
		mTextDate.setText(date);

		// An event without a start time is an all-day event, so the time row is hidden.
		if (feed.getStartTime() != null) {
			// The end time is appended only when a start time exists; an end time on its own is
			// never shown.
			StringBuilder time = new StringBuilder(feed.getStartTime().getTime().toString(EventTime.format_short));
			if (feed.getEndTime() != null) {
				time.append(" - ").append(feed.getEndTime().getTime().toString(EventTime.format_short));
			}
			mTextTime.setText(time);
			mTextTime.setVisibility(View.VISIBLE);
		} else {
			mTextTime.setVisibility(View.GONE);
		}

		String location = feed.getLocation();
		// Only null hides the row; an empty string still shows an empty, visible row.
		if (location != null) {
			mTextLocation.setText(location);
			mTextLocation.setVisibility(View.VISIBLE);
		} else {
			mTextLocation.setVisibility(View.GONE);
		}

		mTextDetails.setText(getDetails(feed));
	}

	private static String getTitle(FeedRecord feed) {
		// Only a null English title falls back to Af; an empty English title is still used.
		return feed.getEnTitle() == null ? feed.getAfTitle() : feed.getEnTitle();
	}

	private static String getDetails(FeedRecord feed) {
		return feed.getEnDetails() == null ? feed.getAfDetails() : feed.getEnDetails();
	}

	/**
	 * Hands the event to the CalendarProvider. An event without a start time goes as an all-day
	 * event (null end); a timed one ends at its end date and time.
	 */
	private void addToCalendar() {
		LocalDate startDate = feed.getStartDate().getDate();
		// With no end date the end time is placed on the start day: start 7 March 09:00 with end
		// time 11:00 gives an end of 7 March 11:00.
		LocalDate endDate = feed.getEndDate() == null ? startDate : feed.getEndDate().getDate();

		// Midnight of the start day is the start for all-day events; it is replaced below when a
		// start time exists.
		DateTime dtStart = startDate.toDateTimeAtStartOfDay();
		DateTime dtEnd = null;
		if (feed.getStartTime() != null) {
			dtStart = startDate.toDateTime(feed.getStartTime().getTime());
			if (feed.getEndTime() != null) {
				// A timed event without an end time keeps dtEnd null, so it is handed over with
				// the same null end as an all-day event.
				dtEnd = endDate.toDateTime(feed.getEndTime().getTime());
			}
		}
		calendarProvider.addEvent(getActivity(), getTitle(feed), getDetails(feed), dtStart, dtEnd, true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		final MainActivity parent = (MainActivity) super.getSherlockActivity();
		final ActionBar ab = parent.getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayUseLogoEnabled(false);
		ab.setTitle(R.string.calendar);
		parent.showNavDrawerIndicator(false);
		inflater.inflate(R.menu.menu_reg_next, menu);
		final MenuItem itemNext = menu.findItem(R.id.menu_reg_next);
		// The icon belongs to the event's own school, looked up by the record's school id.
		final School school = this.dao.findSchool(this.feed.getSchoolId());
		try {
			// On FeedIOException the catch below only logs a warning, and the item keeps whatever
			// icon the menu resource gives it.
			Bitmap bmp = this.feedly.loadImage(school.getImageURL(), null);
			Resources resources = getResources();
			// The icon is a square 2 px smaller than the action bar height, as in FeedDetails.
			if (bmp != null && ab.getHeight() > 2) bmp = Bitmap.createScaledBitmap(bmp, ab.getHeight()-2, ab.getHeight()-2, true);
			Drawable drawable = new BitmapDrawable(resources, bmp);
			itemNext.setIcon(drawable);
		} catch (FeedIOException e) {
			Log.w(LOG_TAG, e.getMessage(), e);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts true so both the up button and menu_reg_next count as handled; menu_reg_next
		// carries only the school icon and has no action of its own.
		boolean retval = true;
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			final MainActivity parent = (MainActivity) getActivity();
			// Popping the back stack returns to the screen that opened this one.
			parent.getSupportFragmentManager().popBackStack();
		} else if (itemId != R.id.menu_reg_next) {
			retval = super.onOptionsItemSelected(item);
		}
		return retval;
	}
}
