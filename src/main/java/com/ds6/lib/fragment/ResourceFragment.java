/*
 * Shows the feed records of one category for one school in a list, and opens the detail screen of
 * a tapped record. onCreate reads the title, category id and school id from the arguments and
 * loads the School through the injected Dao, which must already be set. onCreateOptionsMenu and
 * onViewCreated both depend on that school: the first puts its logo, scaled to the action bar
 * height, on a menu item, and the second queries at most 30 records. The adapter built in
 * onViewCreated is kept so onItemClick can map a row position back to its record. Tapping home
 * removes this fragment.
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
import com.ds6.lib.adapter.ResourceAdapter;
import com.ds6.lib.dao.Dao;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.School;
import com.ds6.lib.net.FeedIOException;
import com.ds6.lib.net.FeedProvider;

import java.util.List;

import javax.inject.Inject;

public class ResourceFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	
	/**
	 * Argument keys. ResourcesFragment fills all three before it opens this fragment.
	 */
	public static final String BUNDLE_STRING_TITLE		= "BUNDLE_STRING_TITLE";
	public static final String BUNDLE_LONG_CATEGORYID	= "BUNDLE_LONG_CATEGORYID";
	public static final String BUNDLE_LONG_SCHOOLID     = "BUNDLE_LONG_SCHOOLID";

	private static final String LOG_TAG = ResourceFragment.class.getSimpleName();
	
	/**
	 * Package-private so the injection adapter in this package can assign them directly.
	 */
	@Inject Dao dao;
	@Inject	FeedProvider feedly;

	/**
	 * Loaded once in onCreate and read by the menu and view callbacks. If findSchool returns null,
	 * their getImageURL and getId calls throw.
	 */
	private School 	school;
	private String 	title;
	private long   	categoryId;
	
	/**
	 * Kept as a field so onItemClick can turn a row position into its FeedRecord.
	 */
	private ArrayAdapter<FeedRecord> adapter;

    /**
	 * Reads the title, category and school from the arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// This requires an arguments bundle; without one the next line throws. A missing key reads
		// as 0 for the longs and null for the title.
		Bundle args = super.getArguments();
		this.title = args.getString(BUNDLE_STRING_TITLE);
		this.categoryId = args.getLong(BUNDLE_LONG_CATEGORYID);
		
		long schoolId = args.getLong(BUNDLE_LONG_SCHOOLID);
		this.school = dao.findSchool(schoolId);

		// Without this flag the options menu callback below would never run.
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
		ab.setTitle(title);
		// Passes false here, whereas the category list passes true; the title is the category name
		// from the arguments.
		parent.showNavDrawerIndicator(false);
		
		// menu inflater
		inflater.inflate(R.menu.menu_reg_next, menu);
		// The menu item whose icon is replaced by the school logo.
		MenuItem itemNext = menu.findItem(R.id.menu_reg_next);

		// loading school logo
		try {
			Bitmap bmp = feedly.loadImage(school.getImageURL(), null);
			
			Resources resources = getResources();
			// This scales to a square 2 pixels shorter than the bar, for example height 48 gives
			// 46x46. The > 2 check keeps the size positive, so a bar not yet measured (height 0)
			// leaves the bitmap at its loaded size. A null bitmap skips scaling but is still
			// wrapped below.
			if (bmp != null && ab.getHeight() > 2) {
				bmp = Bitmap.createScaledBitmap(bmp, ab.getHeight() - 2, ab.getHeight() - 2, true);
			}
			
			Drawable drawable = new BitmapDrawable(resources, bmp);
			
			// setting drawable
			itemNext.setIcon(drawable);
			
		} catch (FeedIOException e) {
			// A load failure is only logged, and the item keeps whatever icon the menu resource
			// gave it.
			Log.w(LOG_TAG, e.getMessage(), e);
		}

		// The superclass runs after this menu has been inflated and configured.
		super.onCreateOptionsMenu(menu, inflater);

	}
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {

		boolean retval;

		switch (item.getItemId()) {
		case android.R.id.home:
			MainActivity main = (MainActivity) getActivity();
			
			try {
				// The fragment passes its own runtime class. The reflective exceptions are printed
				// and the event still counts as handled.
				main.removeFragment(getClass());
			} catch (java.lang.InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			
			retval = true;
			break;
		default:
			retval = super.onOptionsItemSelected(item);
			break;
		}

		return retval;

	}
	
	/**
	 * Overridden callback initiates the view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// This shares the category list's layout, which is why the ids below are category_list and
		// empty. With a null parent, the root's layout params are not resolved against the
		// container.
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
		// The empty view is shown in place of the list when the query returns no rows.
		list.setEmptyView(view.findViewById(R.id.empty));

		// loading results from dao
		List<com.ds6.lib.domain.FeedRecord> resources = dao.findSchoolResources(school.getId(), categoryId, 30);
		
		// The rows are the query result above, capped at 30 records for this school and category.
		adapter = new ResourceAdapter(getActivity(), resources);
		list.setAdapter(adapter);

		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		
		// opening the details of the selected resource
		MainActivity main = (MainActivity) super.getActivity();
		
		try {
			Bundle args = new Bundle();
			// A literal key, not a shared constant, so any rename must also be made where the
			// details screen reads the record back. The position indexes the adapter's list
			// directly.
			args.putSerializable("BUNDLE_ARG_FEED", adapter.getItem(position));
			
			main.showFragment(ResourceDetailsFragment.class, args, false);
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

}
