/*
 * Lets the user pick a language from a sorted spinner, preselected with the stored language, and
 * saves the choice when the Next menu item is pressed. onViewCreated fills and preselects the
 * spinner; onOptionsItemSelected maps the selected label back to a Language, stores it and its
 * ordinal, then pops the back stack.
 */
package com.ds6.lib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.ds6.lib.R;
import com.ds6.lib.domain.Language;
import com.ds6.lib.util.UserPreferences;

import java.util.Arrays;

import javax.inject.Inject;

public class UserLanguageFragment extends BaseFragment {

	private static final String LOG_TAG = UserLanguageFragment.class.getSimpleName();

	@Inject
	UserPreferences prefs;

	private ViewGroup mViewGroup;
	private Spinner mSpinnerLanguage;
	/**
	 * Sorted labels backing the spinner; a spinner position indexes this array, not the Language
	 * order.
	 */
	private String[] labelLanguages;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.setHasOptionsMenu(true);

		mViewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_language, container, false);
		mSpinnerLanguage = (Spinner) mViewGroup.findViewById(R.id.spinner_language);

		return mViewGroup;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		/**
		 * Set up list of languages and select the user's language, if any.
		 */
		Context context = super.getActivity();
		Language userLanguage = prefs.getUserLanguage();
		labelLanguages = Language.getLabels(context);
		// Sorting puts the labels in alphabetical order, so a Language's ordinal cannot be used as
		// a spinner position.
		Arrays.sort(labelLanguages);
		ArrayAdapter<String> adapterLanguages = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, labelLanguages);
		mSpinnerLanguage.setAdapter(adapterLanguages);

		// With no stored language, or no matching label, the spinner stays on its first,
		// alphabetically lowest entry.
		if (userLanguage!=null)
			for (int i=0; i<labelLanguages.length; i++)
				if (labelLanguages[i].equals(userLanguage.label(context))) {
					mSpinnerLanguage.setSelection(i);
					break;
				}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();		
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Unlike the schools screen, home and up are always enabled here.
		ActionBar ab = super.getSherlockActivity().getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayUseLogoEnabled(false);
		ab.setTitle(R.string.language);
		inflater.inflate(R.menu.menu_reg_next, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item is logged, with the id printed in hex, and is reported as handled. Next stores
		// the chosen language, which MainActivity's onResume applies, and goes back.
		Log.d(LOG_TAG, String.format("onOptionsItemSelected(id=%X,title=%s)", item.getItemId(), item.getTitle()));
		if (item.getItemId() == R.id.menu_reg_next) {
			// The labels are sorted, so the label is mapped back to its Language.
			Language language = Language.find(getActivity(), labelLanguages[mSpinnerLanguage.getSelectedItemPosition()]);
			prefs.putUserLanguage(language);
			// The ordinal is stored too, so stored values depend on the declaration order of
			// Language.
			prefs.putUserAppLanguage(language.ordinal());
			// Popping returns to the previous fragment only if this one was added to the back
			// stack.
			getFragmentManager().popBackStack();
		}
		return true;
	}	

}
