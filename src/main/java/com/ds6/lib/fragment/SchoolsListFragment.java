/*
 * Shows a filterable, multi-choice list of schools for the user's stored country, with a country
 * spinner that starts a school fetch when a different country is picked. onViewCreated resets the
 * stored school state for that country, builds the list adapter and wires the search box to the
 * adapter's filter. onResume registers on the bus and starts a fetch if the adapter is empty; a
 * FetchSchoolsCompleted event then stores the fetched country and reloads the adapter. The Next
 * menu item either opens the home fragment or passes the updatable schools to the activity, and an
 * UpdateUserCompleted event without error shows the home fragment and refreshes its feeds.
 */
package com.ds6.lib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.ds6.lib.BaseFragmentActivity;
import com.ds6.lib.MainActivity;
import com.ds6.lib.R;
import com.ds6.lib.adapter.FeedsAdapter;
import com.ds6.lib.dao.Dao;
import com.ds6.lib.domain.Country;
import com.ds6.lib.domain.School;
import com.ds6.lib.net.FeedProvider;
import com.ds6.lib.net.FetchSchoolsCompleted;
import com.ds6.lib.net.FetchSchoolsRunner;
import com.ds6.lib.net.RefreshFeed;
import com.ds6.lib.net.UpdateUserCompleted;
import com.ds6.lib.util.UserPreferences;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class SchoolsListFragment extends BaseFragment{

	private static final String LOG_TAG = SchoolsListFragment.class.getSimpleName();

	/**
	 * These four are set by the inject adapter, which also injects BaseFragment's members; prefs
	 * and dao are read as early as onViewCreated.
	 */
	@Inject FeedProvider feedly;
	@Inject Bus bus;
	@Inject UserPreferences prefs;
	@Inject Dao dao;
	
	private ViewGroup mViewGroup;
	private ImageView mBtnClearFilter;
	private EditText mEditSearch;
	private ListView mListSchools;
    private FeedsAdapter adapter;
	private Spinner mCountrySpinner;
	private Spinner mLanguageSpinner;
	/**
	 * Sorted labels backing the country spinner, so a spinner position indexes this array and is
	 * mapped back to a Country through its label, not its ordinal.
	 */
	private String[] labelCountries;
	private String[] labelLanguages;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.setHasOptionsMenu(true);

		mViewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_schools, container, false);

		mEditSearch = (EditText) mViewGroup.findViewById(R.id.filter_schools);
		mListSchools = (ListView) mViewGroup.findViewById(R.id.schools_list);
		mCountrySpinner = (Spinner) mViewGroup.findViewById(R.id.spinner_country);
		mBtnClearFilter = (ImageView) mViewGroup.findViewById(R.id.btn_clear_filter);
		mBtnClearFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once initialiseListViewAdapter has added its watcher, this fires onTextChanged
				// with an empty string, which resets the list filter.
				mEditSearch.setText("");
			}
		});
		mEditSearch.setEnabled(false); // wait for adapter
		mListSchools.setTextFilterEnabled(true); // filter text in listview

		return mViewGroup;
	}

	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		/**
		 * Set up dropdown for country.
		 */
		Country userCountry = prefs.getUserCountry();
		// Runs before the adapter is built and reloaded, so the reload below comes after this
		// reset.
		dao.resetSchoolsState(userCountry);

		initialiseListViewAdapter();
		
		final Context context = getActivity();
		labelCountries = Country.getLabels(context);
		// After sorting, index i no longer follows Country order, which is why selection is
		// matched by label in setCountrySpinner and onItemSelected.
		Arrays.sort(labelCountries);

		ArrayAdapter<String> adapterCountries = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, labelCountries);
		mCountrySpinner.setAdapter(adapterCountries);
		// Whatever selection event this triggers, the check in onItemSelected starts no fetch when
		// the label maps to the stored country.
		setCountrySpinner(context, userCountry);

		mCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				Country prevCountry = prefs.getUserCountry();
				Country selectedCountry = Country.find(context, labelCountries[position]);
				
				// If no country is stored yet, prevCountry is null, so a selection that maps to a
				// country starts a fetch from nothing.
				if (prevCountry != selectedCountry)
					new FetchSchoolsRunner(getActivity(), prevCountry, selectedCountry);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

	}
	
	/**
	 * Selects the spinner entry whose label matches the given country.
	 */
	private void setCountrySpinner(Context context, Country country) {
		
		if (country == null)
			return;
		
		// Linear scan over the localized labels; if none matches, the spinner keeps its current
		// selection.
		for (int i=0; i<labelCountries.length; i++) 
			if (labelCountries[i].equals(country.label(context))) {
				mCountrySpinner.setSelection(i);
				break;
			}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Otto delivers events only to registered objects, so registering here, before any fetch
		// this method starts, lets FetchSchoolsCompleted and UpdateUserCompleted reach this
		// fragment.
		bus.register(this);
		// An empty adapter after reload means no schools are held for the stored country, so they
		// are fetched.
		if(adapter.getCount() == 0)
			new FetchSchoolsRunner(getActivity(), prefs.getUserCountry());
		
		Country userCountry = prefs.getUserCountry();
		// Re-syncs the spinner with the stored country, which a FetchSchoolsCompleted event may
		// have changed while this fragment was away.
		setCountrySpinner(getActivity(), userCountry);
	}

	@Override
	public void onPause() {
		// Unregistering before super means events posted while paused are not delivered here.
		bus.unregister(this);
		super.onPause();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		/**
		 * We can show the menu drawer if the user has registered.
		 */
		MainActivity main = (MainActivity) super.getActivity();
		ActionBar ab = main.getSupportActionBar();
		
		// The up button and drawer indicator are shown only once the user has registered; before
		// that, this screen has no way back.
		boolean hasRegistered = prefs.getUserRegistered();
		ab.setDisplayHomeAsUpEnabled(hasRegistered);
		ab.setHomeButtonEnabled(hasRegistered);
		main.showNavDrawerIndicator(hasRegistered);

		ab.setDisplayShowTitleEnabled(true);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayUseLogoEnabled(false);
		ab.setTitle(R.string.choose_organisation);
		inflater.inflate(R.menu.menu_reg_next, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
	    super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Runs for every item, including home, before the switch below.
		hideKeyBoard(mEditSearch); // tidy the keyboard
		mEditSearch.setText(""); // reset the filter
		
		MainActivity main = (MainActivity) super.getActivity();
		switch (item.getItemId()) {
		// Home does nothing beyond the keyboard and filter reset, yet is still reported as
		// handled.
		case android.R.id.home:
			break;

		case R.id.menu_reg_next:

			/**
			 * Set flag that user is now registered (or update is coming)
			 */
			// Set before the choices are checked, so it is true even when nothing was selected.
			prefs.putUserRegistered(true);
		
			/**
			 * Is this register, or refresh of recommendations/topics choices?
			 */
			List<School> updatedSchools = adapter.getUpdatible();
			
			/**
			 * No new choices selected, so just show feeds.
			 */
			if (updatedSchools.isEmpty()) {

				// Exceptions from showFragment are only printed; the item is still reported as
				// handled.
				try {
					main.showFragment(HomeFragment.class, null, true);
				} catch (java.lang.InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				
				return true;
				
			} else if (!updatedSchools.isEmpty())
				
				/**
				 * Make change available to rest of app.
				 */
				main.updateUserSubscriptions(updatedSchools);
		}

		// After updateUserSubscriptions, navigation waits for an UpdateUserCompleted event handled
		// in onAvailable.
		return true;
	}


	private void initialiseListViewAdapter() {
		// Starts with no schools; reload fills it, and later reloads follow each
		// FetchSchoolsCompleted event.
		adapter = new FeedsAdapter(
				getActivity(),
				new School[] {}
		);		
		mListSchools.setAdapter(adapter);		
		adapter.reload();
		
		// Multiple choice lets several schools be checked at once.
		mListSchools.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		final BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
		// The search box is enabled only here, once an adapter exists for the filter.
		mEditSearch.setEnabled(true); // we can now filter
		mEditSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.d(LOG_TAG, String.format("onTextChanged() {s=%s}", s));
				// Reads the adapter from the list view, which holds the same instance set above.
				FeedsAdapter adapter = 	(FeedsAdapter) mListSchools.getAdapter();	
				Filter filter = adapter.getFilter();
				filter.filter( s );
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	/**
	 * Background work completed, now show user their home feed fragment
	 * and refresh its feeds.
	 */
	@Subscribe public final void onAvailable( UpdateUserCompleted event ) {
        // On error nothing happens and the school list stays on screen.
        if (event.error == null) {
			RefreshFeed refreshFeed = RefreshFeed.TRUE;
	        MainActivity main = (MainActivity)super.getActivity();
	        try {
				HomeFragment home = (HomeFragment) main.showFragment(HomeFragment.class, null, false);
				home.refreshFeeds(refreshFeed);
				
			} catch (java.lang.InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} finally {
				// In finally, so RefreshFeed.TRUE is posted even when showFragment threw.
				bus.post(refreshFeed);
			}	
		}
	}	

	@Subscribe public final void onAvailable( FetchSchoolsCompleted event ) {
		// Storing the fetched country makes it prevCountry for the next spinner selection, so
		// choosing it again starts no fetch.
		prefs.putUserCountry(event.getCountry());
		adapter.reload();
	}
}
