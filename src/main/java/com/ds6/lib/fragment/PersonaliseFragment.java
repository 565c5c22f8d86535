/*
 * Shows a school's personalisation screen with two buttons that open its channel list or its class
 * list. onCreate resolves the school from the id argument, and onViewCreated and
 * onCreateOptionsMenu both read that school. onViewCreated hides each button whose Dao query
 * returns no records, and it also hides the classes button when the running package name equals
 * the fixed name in the code. A click passes the School object to ChannelsFragment or
 * ClassesFragment through MainActivity.showFragment. The menu shows the school image as the next
 * item's icon.
 */
package com.ds6.lib.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.ds6.lib.MainActivity;
import com.ds6.lib.R;
import com.ds6.lib.dao.Dao;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.School;
import com.ds6.lib.net.FeedIOException;
import com.ds6.lib.net.FeedProvider;

import java.util.List;

import javax.inject.Inject;

public class PersonaliseFragment extends BaseFragment implements OnClickListener
{
   /**
    * The same key text as NewsFragment.BUNDLE_LONG_SCHOOLID; getLong returns 0 when it is missing.
    */
   public static final String BUNDLE_LONG_SCHOOLID = "BUNDLE_LONG_SCHOOLID";

   private static final String LOG_TAG = PersonaliseFragment.class.getSimpleName();

   @Inject
   Dao dao;

   @Inject
   FeedProvider feedly;

   private School school;

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      Bundle args = getArguments();
      long schoolId = args.getLong(BUNDLE_LONG_SCHOOLID);
      school = dao.findSchool(schoolId);

      super.setHasOptionsMenu(true);
   }

   @Override
   public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
         Bundle savedInstanceState)
   {
      // A null parent means the root's layout_ attributes are ignored.
      final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_personalise, null);
      return layout;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);

      Button btnChannels = (Button) view.findViewById(R.id.channels);
      // One listener serves both buttons, and onClick tells them apart by view id.
      btnChannels.setOnClickListener(this);

      Button btnClasses = (Button) view.findViewById(R.id.classes);
      btnClasses.setOnClickListener(this);

      // Each button's visibility is set in both branches, so it always reflects the query: an
      // empty list hides it and one or more records shows it.
      List<FeedRecord> channels = dao.findSchoolChannels(school.getId());
      if (channels.size() > 0)
      {
         btnChannels.setVisibility(View.VISIBLE);
      }
      else{
         btnChannels.setVisibility(View.GONE);
      }

      List<FeedRecord> classes = dao.findSchoolGrades(school.getId());
      if (classes.size() > 0)
      {
         btnClasses.setVisibility(View.VISIBLE);
      }
      else{
         btnClasses.setVisibility(View.GONE);
      }

      Context context=getActivity().getApplicationContext();

      String appPackageName=null;

      try
      {
         // Looks up this app's own package. If NameNotFoundException is thrown, appPackageName
         // stays null and the check below is skipped.
         PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
         appPackageName = packageInfo.packageName;
      }
      catch (NameNotFoundException e)
      {
         e.printStackTrace();
      }

      // Runs after the size check, so for this package the classes button is hidden even when
      // classes exist.
      if (appPackageName!=null && appPackageName.equals("com.d6.club"))
      {
         btnClasses.setVisibility(View.GONE);
      }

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
      ab.setTitle(R.string.personalisation);

      // Passes true, as NewsFragment does.
      parent.showNavDrawerIndicator(true);

      {
         inflater.inflate(R.menu.menu_reg_next, menu);

         MenuItem itemNext = menu.findItem(R.id.menu_reg_next);
         try
         {
            Bitmap bmp = feedly.loadImage(school.getImageURL(), null);
            Resources resources = getResources();
            // Scales to a square 2 pixels smaller than the action bar height (56 gives 54x54); a
            // null bitmap or a bar of 2 pixels or less keeps its size.
            if (bmp != null && ab.getHeight() > 2)
               bmp = Bitmap.createScaledBitmap(bmp, ab.getHeight() - 2, ab.getHeight() - 2, true);
            Drawable drawable = new BitmapDrawable(resources, bmp);
            itemNext.setIcon(drawable);
         }
         catch (FeedIOException e)
         {
            // Only logged; the item keeps its resource icon.
            Log.w(LOG_TAG, e.getMessage(), e);
         }
      }
      super.onCreateOptionsMenu(menu, inflater);
   }

   @Override
   public void onClick(View v)
   {
      MainActivity main = (MainActivity) super.getActivity();

      try
      {
         Bundle args = new Bundle();
         // Both targets receive the whole School object under this key, not its id.
         args.putSerializable("BUNDLE_ARGS_OBJ_SCHOOL", school);

         // Clicks from any other view open nothing, although the bundle is still built.
         int viewId = v.getId();
         if (viewId == R.id.channels)
         {
            main.showFragment(ChannelsFragment.class, args, false);
         }
         else if (viewId == R.id.classes)
         {
            main.showFragment(ClassesFragment.class, args, false);
         }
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
