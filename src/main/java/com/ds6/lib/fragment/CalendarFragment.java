/*
 * Shows calendar feed records for the user's registered schools and narrows them with Today, Week
 * and All buttons or with typed text. onCreateView caches the views. onViewCreated loads records
 * from the injected Dao starting today, wraps them in a CalendarAdapter and wires the listeners.
 * Both applyFilter and the TextWatcher drive the adapter's CalendarFilter. appliedFilter holds the
 * range choice while this instance lives and is reapplied to each new adapter.
 */
package com.ds6.lib.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.ds6.lib.MainActivity;
import com.ds6.lib.R;
import com.ds6.lib.adapter.CalendarAdapter;
import com.ds6.lib.dao.Dao;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.School;

import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class CalendarFragment extends BaseFragment implements View.OnClickListener {

	private static final String LOG_TAG = CalendarFragment.class.getSimpleName();

	@Inject
	Dao dao;

	private EditText mFilter;
	private ImageView mClearFilter;
	private Button mToday;
	private Button mWeek;
	private Button mAll;
	private ListView mEvents;
	private ViewGroup mButtonbar;

	private CalendarAdapter adapter;
	/**
	 * Starts at TODAY, so a fresh view shows today's records with the Today button styled as
	 * selected.
	 */
	private CalendarAdapter.FilterType appliedFilter = CalendarAdapter.FilterType.TODAY;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Without this flag, onCreateOptionsMenu is never called and the action bar title is not
		// set.
		super.setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The found views are kept in fields because onClick, applyFilter and the TextWatcher
		// reach them later.
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_calendar, null);
		mFilter = (EditText) layout.findViewById(R.id.filter);
		mClearFilter = (ImageView) layout.findViewById(R.id.btn_clear_filter);
		mToday = (Button) layout.findViewById(R.id.today);
		mWeek = (Button) layout.findViewById(R.id.week);
		mAll = (Button) layout.findViewById(R.id.all);
		mEvents = (ListView) layout.findViewById(R.id.events);
		mButtonbar = (ViewGroup) layout.findViewById(R.id.buttonbar);

		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mClearFilter.setOnClickListener(this);
		mToday.setOnClickListener(this);
		mWeek.setOnClickListener(this);
		mAll.setOnClickListener(this);
		
		List<School> schools = dao.findRegisteredSchools();
		// Passing a zero-length array lets toArray allocate one of the list's exact size.
		School[] schoolArr = schools.toArray(new School[0]);

		LocalDate dateFrom = DateTime.now().toLocalDate();
		int span = 30;
		// The query starts at today's date and also takes a span value of 30.
		List<FeedRecord> events = dao.findCalendarFeeds(dateFrom, span, schoolArr);

		adapter = new CalendarAdapter(getActivity(), events.toArray(new FeedRecord[0]));
		mEvents.setAdapter(adapter);
		// This must come after the adapter is built, because applyFilter reads adapter.getFilter()
		// and would fail on a null adapter.
		applyFilter(appliedFilter);

		// When the adapter has no items, the list shows the empty_list view in their place.
		mEvents.setEmptyView(view.findViewById(R.id.empty_list));

		mFilter.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The range buttons are hidden while any text is typed and shown again once the
				// field is empty, so the range can't be changed during a text search.
				if (s.length() == 0) {
					mButtonbar.setVisibility(View.VISIBLE);
				} else {
					mButtonbar.setVisibility(View.GONE);
				}
				CalendarAdapter adapter = (CalendarAdapter) mEvents.getAdapter();
				CalendarAdapter.CalendarFilter filter = (CalendarAdapter.CalendarFilter) adapter.getFilter();
				// Typed text goes straight to the same CalendarFilter that applyFilter drives,
				// with whatever filter type was last set.
				filter.filter(s);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void afterTextChanged(Editable s) {}
		});
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
		// This cast throws ClassCastException if the fragment is hosted by any activity other than
		// MainActivity.
		MainActivity parent = (MainActivity) super.getSherlockActivity();
		ActionBar ab = parent.getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayUseLogoEnabled(false);
		ab.setTitle(R.string.calendar);
		parent.showNavDrawerIndicator(true);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The soft keyboard is closed before any menu item is handled, including Up.
		hideKeyBoard(mFilter);
		boolean retval = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up is consumed here without further action, so the superclass never sees it.
				retval = true;
				break;

			default:
				retval = super.onOptionsItemSelected(item);
				break;
		}
		return retval;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.today) {
			applyFilter(CalendarAdapter.FilterType.TODAY);
		} else if (v.getId() == R.id.week) {
			applyFilter(CalendarAdapter.FilterType.WEEK);
		} else if (v.getId() == R.id.all) {
			applyFilter(CalendarAdapter.FilterType.ALL);
		} else if (v.getId() == R.id.btn_clear_filter) {
			// Setting null text fires onTextChanged with length 0, which restores the button bar
			// and reruns the filter.
			mFilter.setText(null);
		}
	}

	/**
	 * Styles exactly one of the three buttons as selected, records the choice and reruns the
	 * filter. For example, tapping Week deselects Today and All, sets appliedFilter to WEEK and
	 * filters with empty text.
	 */
	private void applyFilter(CalendarAdapter.FilterType filterType) {
		CalendarAdapter.CalendarFilter filter = (CalendarAdapter.CalendarFilter) adapter.getFilter();

		switch (filterType) {
			case TODAY:
				mToday.setTextAppearance(getActivity(), R.style.D6_Text_Title_Selected);
				mWeek.setTextAppearance(getActivity(), R.style.D6_Text_Title_Deselected);
				mAll.setTextAppearance(getActivity(), R.style.D6_Text_Title_Deselected);
			break;

			case WEEK:
				mToday.setTextAppearance(getActivity(), R.style.D6_Text_Title_Deselected);
				mWeek.setTextAppearance(getActivity(), R.style.D6_Text_Title_Selected);
				mAll.setTextAppearance(getActivity(), R.style.D6_Text_Title_Deselected);
			break;

			case ALL:
				mToday.setTextAppearance(getActivity(), R.style.D6_Text_Title_Deselected);
				mWeek.setTextAppearance(getActivity(), R.style.D6_Text_Title_Deselected);
				mAll.setTextAppearance(getActivity(), R.style.D6_Text_Title_Selected);
			break;
		}
		appliedFilter = filterType;
		// The type is set before filter is called so that this pass already uses the new range.
		filter.setFilterType(filterType);
		filter.filter("");
	}

}
