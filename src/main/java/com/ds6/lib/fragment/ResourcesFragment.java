/*
 * Lists the resource categories of one school and opens the matching resource list when a category
 * is tapped. onCreate loads the School from the id in the arguments through the injected Dao. The
 * view code and the menu code both read that school. onViewCreated fetches the categories with a
 * localized label for uncategorized entries and sorts them before display. onItemClick builds the
 * arguments that ResourceFragment.onCreate reads, using that class's key constants. The menu shows
 * the school logo as ResourceFragment's does and turns the nav drawer indicator on.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.ds6.lib.MainActivity;
import com.ds6.lib.R;
import com.ds6.lib.adapter.ResourcesAdapter;
import com.ds6.lib.dao.Category;
import com.ds6.lib.dao.Dao;
import com.ds6.lib.domain.School;
import com.ds6.lib.net.FeedIOException;
import com.ds6.lib.net.FeedProvider;
import com.ds6.lib.util.CategorySorter;

import java.util.List;

import javax.inject.Inject;

public class ResourcesFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private static final String LOG_TAG = ResourcesFragment.class.getSimpleName();

	/**
	 * Package-private so the injection adapter can set them.
	 */
	@Inject
	Dao dao;
	@Inject
	FeedProvider feedly;

	private School school;
	/**
	 * Holds the sorted categories, so adapter positions match the order shown on screen.
	 */
	private ArrayAdapter<Category> adapter;

	
	/**
	 * The only argument read. If it is absent it reads as 0, and whatever findSchool returns for 0
	 * becomes the school.
	 */
	public static final String BUNDLE_LONG_SCHOOLID = "BUNDLE_LONG_SCHOOLID";
	
	/**
	 * Loads the school given in the arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);

		  // This throws if the fragment was created without an arguments bundle.
		  long schoolId = super.getArguments().getLong(BUNDLE_LONG_SCHOOLID);
		  this.school = dao.findSchool(schoolId);

		  // This enables the onCreateOptionsMenu callback below.
		  super.setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu, MenuInflater inflater) {

		// activity
		final MainActivity parent = (MainActivity) super.getSherlockActivity();

		// getting action bar
		ActionBar ab = parent.getSupportActionBar();
		
		// customising the action bar
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayUseLogoEnabled(false);
		// The title is a fixed string resource here, unlike the category view, which takes its
		// title from its arguments.
		ab.setTitle(R.string.resources);
		parent.showNavDrawerIndicator(true);
		
		// menu inflater
		inflater.inflate(R.menu.menu_reg_next, menu);
		MenuItem itemNext = menu.findItem(R.id.menu_reg_next);

		// loading school logo
		try {
			Bitmap bmp = feedly.loadImage(school.getImageURL(), null);
			
			Resources resources = getResources();
			// The logo is scaled to the action bar height minus 2, for example 56 gives 54x54. An
			// unmeasured bar or a null bitmap skips scaling.
			if (bmp != null && ab.getHeight() > 2) {
				bmp = Bitmap.createScaledBitmap(bmp, ab.getHeight() - 2, ab.getHeight() - 2, true);
			}
			
			Drawable drawable = new BitmapDrawable(resources, bmp);
			
			// setting drawable
			itemNext.setIcon(drawable);
			
		} catch (FeedIOException e) {
			// Failures are logged and leave the default menu icon in place.
			Log.w(LOG_TAG, e.getMessage(), e);
		}

		super.onCreateOptionsMenu(menu, inflater);

	}
	
	/**
	 * Overridden callback initiates the view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_categories, null);
		return layout;
	}
	
	/**
	 * Overriden callback adds list to view.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		
		ListView list = (ListView) view.findViewById(R.id.category_list);
		list.setEmptyView(view.findViewById(R.id.empty));

		// name of the uncategorised category
		String uncategorized = ResourcesFragment.this.getString(R.string.category_other);

		// sorting into categories
		List<Category> categories = dao.findSchoolResourcesCategories(school.getId(), uncategorized);
		// The list is sorted in place before it reaches the adapter, so row positions refer to the
		// sorted order.
		CategorySorter.sort(categories, uncategorized);

		adapter = new ResourcesAdapter(getActivity(), categories);
		list.setAdapter(adapter);

		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The category under the tapped row, taken from the sorted list.
		Category cat = adapter.getItem(position);
		
		// opening the resources of the selected category
		MainActivity main = (MainActivity) super.getActivity();
		
		try {
			Bundle args = new Bundle();
			// These use ResourceFragment's own key constants, so the values land where its
			// onCreate reads them.
			args.putLong(ResourceFragment.BUNDLE_LONG_CATEGORYID, cat.id);
			args.putLong(ResourceFragment.BUNDLE_LONG_SCHOOLID, school.getId());
			// The title prefers entitle and falls back to aftitle only when entitle is null. For
			// example, null and "X" gives "X"; an empty entitle is still used.
			args.putString(ResourceFragment.BUNDLE_STRING_TITLE, cat.entitle == null ? cat.aftitle : cat.entitle);
			main.showFragment(ResourceFragment.class, args, false);
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

}
