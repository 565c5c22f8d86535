/*
 * Lists recent news for one school and opens a detail screen when an entry is tapped. onCreate
 * loads the school from the id in the arguments, and both onCreateOptionsMenu and onViewCreated
 * depend on it. onViewCreated reads news records from the Dao into a NewsAdapter. Each row's
 * ViewHolder tag carries the FeedRecord that is passed on to FeedDetailsFragment. The options menu
 * shows the school image as the icon of the next item.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.ds6.lib.MainActivity;
import com.ds6.lib.R;
import com.ds6.lib.adapter.NewsAdapter;
import com.ds6.lib.adapter.NewsAdapter.ViewHolder;
import com.ds6.lib.dao.Dao;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.School;
import com.ds6.lib.net.FeedIOException;
import com.ds6.lib.net.FeedProvider;

import java.util.List;

import javax.inject.Inject;

public class NewsFragment extends BaseFragment implements OnItemClickListener
{
   private static final String LOG_TAG = NewsFragment.class.getSimpleName();

   public static final String BUNDLE_LONG_SCHOOLID = "BUNDLE_LONG_SCHOOLID";

   @Inject
   Dao dao;

   @Inject
   FeedProvider feedly;

   private ArrayAdapter<FeedRecord> adapter;
   private School school;

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      Bundle args = getArguments();
      // getLong returns 0 when the key is absent, so a missing id looks up school 0.
      long schoolId = args.getLong(BUNDLE_LONG_SCHOOLID);
      school = dao.findSchool(schoolId);

      super.setHasOptionsMenu(true);
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
   {
      MainActivity parent = (MainActivity) super.getSherlockActivity();

      ActionBar ab = parent.getSupportActionBar();
      ab.setHomeButtonEnabled(true);
      ab.setDisplayHomeAsUpEnabled(true);
      ab.setDisplayShowTitleEnabled(true);
      ab.setDisplayShowHomeEnabled(false);
      ab.setDisplayUseLogoEnabled(false);
      ab.setTitle(R.string.news);

      // Passes true, unlike LinkWebViewFragment, which passes false.
      parent.showNavDrawerIndicator(true);

      {
         inflater.inflate(R.menu.menu_reg_next, menu);

         MenuItem itemNext = menu.findItem(R.id.menu_reg_next);
         try
         {
            Bitmap bmp = feedly.loadImage(school.getImageURL(), null);
            Resources resources = getResources();
            // Scales to a square 2 pixels smaller than the action bar height (a 48-pixel bar gives
            // 46x46); a null bitmap or a bar of 2 pixels or less is left unscaled.
            if (bmp != null && ab.getHeight() > 2)
               bmp = Bitmap.createScaledBitmap(bmp, ab.getHeight() - 2, ab.getHeight() - 2, true);
            Drawable drawable = new BitmapDrawable(resources, bmp);
            itemNext.setIcon(drawable);
         }
         catch (FeedIOException e)
         {
            // Only logged; the next item keeps the icon from the menu resource.
            Log.w(LOG_TAG, e.getMessage(), e);
         }
      }
      super.onCreateOptionsMenu(menu, inflater);
   }

   @Override
   public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
         Bundle savedInstanceState)
   {
      // Inflated with a null parent, so the root's layout_ attributes are not applied.
      final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_categories, null);
      return layout;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);

      ListView list = (ListView) view.findViewById(R.id.category_list);
      // The list shows this view in its place while the adapter has no rows.
      list.setEmptyView(view.findViewById(R.id.empty));

      // Queried on the main thread each time the view is created, with 30 passed along with the
      // school id.
      List<FeedRecord> news = dao.findSchoolNews(school.getId(), 30);

      adapter = new NewsAdapter(getActivity(), news);
      list.setAdapter(adapter);
      list.setOnItemClickListener(this);
   }

   @Override
   public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
   {
      MainActivity parent = (MainActivity) getActivity();

      // Relies on NewsAdapter storing a ViewHolder in each row's tag; the record comes from the
      // holder, not from position or id.
      ViewHolder holder = (ViewHolder) (view.getTag());
      FeedRecord feed = holder.feed;

      Bundle args = new Bundle();
      // The same key text as LinkWebViewFragment.BUNDLE_ARG_FEED.
      args.putSerializable("BUNDLE_ARG_FEED", feed);

      try
      {
         // Failures to create the fragment by reflection are only printed, and the list stays on
         // screen.
         parent.showFragment(FeedDetailsFragment.class, args, false);
      }
      catch (java.lang.InstantiationException e)
      {
         e.printStackTrace();
      }
      catch (IllegalAccessException e)
      {
         e.printStackTrace();
      }
   }
}
