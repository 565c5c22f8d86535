/*
 * Lists one school's homework categories and opens HomeworkFragment for the category tapped.
 * onCreate loads the School from the id in the arguments. onCreateOptionsMenu and onViewCreated
 * both dereference that school, so the DAO must find one for that id. The category list comes from
 * the DAO and is sorted using the localized "other" title. It then feeds a HomeworkCatsAdapter,
 * which the click handler reads back by position.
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
import com.ds6.lib.adapter.HomeworkCatsAdapter;
import com.ds6.lib.dao.Category;
import com.ds6.lib.dao.Dao;
import com.ds6.lib.domain.School;
import com.ds6.lib.net.FeedIOException;
import com.ds6.lib.net.FeedProvider;
import com.ds6.lib.util.CategorySorter;

import java.util.List;

import javax.inject.Inject;

public class HomeworkCatFragment extends BaseFragment implements AdapterView.OnItemClickListener {

  @Inject
  FeedProvider feedly;
  @Inject
  Dao dao;

  private School school;
  private final static String LOG_TAG = HomeworkCatFragment.class.getSimpleName();
  private ArrayAdapter<Category> adapter;
  /**
   * Argument key for the school id: onCreate reads it, and onItemClick passes the id on under the
   * same string.
   */
  public static final String BUNDLE_LONG_SCHOOLID = "BUNDLE_LONG_SCHOOLID";

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // getArguments must be non-null here; if the key is missing, getLong returns 0 and that is
    // used as the id.
    final long schoolId = super.getArguments().getLong(BUNDLE_LONG_SCHOOLID);
    school = dao.findSchool(schoolId);

    super.setHasOptionsMenu(true);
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
    ab.setTitle(R.string.homework);

    parent.showNavDrawerIndicator(true);

    inflater.inflate(R.menu.menu_reg_next, menu);

    // show the school icon on the next button
    final MenuItem itemNext = menu.findItem(R.id.menu_reg_next);
    try {
      // A failing load throws FeedIOException; it is logged, and the menu item keeps the icon from
      // its resource.
      Bitmap bmp = feedly.loadImage(school.getImageURL(), null);
      final Resources resources = getResources();
      // Scales to a square 2 px smaller than the action bar height, for example 48 gives 46 by 46.
      // A null bitmap, or a height of 2 or less, leaves the bitmap as loaded.
      if (bmp != null && ab.getHeight() > 2) {
        bmp = Bitmap.createScaledBitmap(bmp, ab.getHeight() - 2, ab.getHeight() - 2, true);
      }
      Drawable drawable = new BitmapDrawable(resources, bmp);
      itemNext.setIcon(drawable);
    } catch (FeedIOException e) {
      // squash it
      Log.w(LOG_TAG, e.getMessage(), e);
    }

    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_categories, null);
    return layout;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    final ListView list = (ListView) view.findViewById(R.id.category_list);
    // The empty view is shown in place of the list when the adapter has no categories.
    list.setEmptyView(view.findViewById(R.id.empty));

    // grab the categories from the DAO
    final String uncategorisedTitle = getString(R.string.category_other);
    // The same "other" title goes to both the DAO and the sorter, so both use one label for
    // uncategorised entries.
    final List<Category> categories = dao.findSchoolHomeworkCategories(school.getId(),
            uncategorisedTitle);
    CategorySorter.sort(categories, uncategorisedTitle);

    adapter = new HomeworkCatsAdapter(getActivity(), categories);
    list.setAdapter(adapter);
    list.setOnItemClickListener(this);

  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // The list has no header rows, so position indexes the adapter directly.
    final Category cat = adapter.getItem(position);
    final MainActivity main = (MainActivity) super.getActivity();
    try {
      final Bundle args = new Bundle();
      args.putLong("BUNDLE_LONG_CATEGORYID", cat.id);
      args.putLong("BUNDLE_LONG_SCHOOLID", school.getId());
      // Falls back to aftitle when entitle is null.
      args.putString("BUNDLE_STRING_TITLE", cat.entitle == null ? cat.aftitle
              : cat.entitle);
      main.showFragment(HomeworkFragment.class, args, false);
    } catch (java.lang.InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }
}
