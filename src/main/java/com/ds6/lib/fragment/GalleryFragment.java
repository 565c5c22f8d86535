/*
 * Shows a grid of photo records for one school category and opens a chosen photo in ImageFragment.
 * onCreate reads the title, category id and school id from the arguments and resolves the school.
 * onViewCreated fetches the photos through the Dao with a limit of 30 and binds them with
 * GalleryAdapter. onItemClick hands on the position, the school, the photo's own category and the
 * title through MainActivity. The action bar shows the passed title, the menu_reg_next item gets
 * the school image, and Home removes this fragment through MainActivity.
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
import android.widget.GridView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.ds6.lib.MainActivity;
import com.ds6.lib.R;
import com.ds6.lib.adapter.GalleryAdapter;
import com.ds6.lib.dao.Dao;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.School;
import com.ds6.lib.net.FeedIOException;
import com.ds6.lib.net.FeedProvider;

import java.util.List;

import javax.inject.Inject;

public class GalleryFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * GalleryCategoryFragment fills these argument keys, and onItemClick reuses them when it opens
     * ImageFragment.
     */
    public static final String BUNDLE_LONG_CATEGORYID = "BUNDLE_LONG_CATEGORYID";
    public static final String BUNDLE_LONG_SCHOOLID = "BUNDLE_LONG_SCHOOLID";
    public static final String BUNDLE_STRING_TITLE = "BUNDLE_STRING_TITLE";
    private static final String LOG_TAG = GalleryFragment.class.getSimpleName();
   
    @Inject
    FeedProvider feedly;

    @Inject
    Dao dao;
    
    private ArrayAdapter<FeedRecord> adapter;
    
    /**
     * All three are set in onCreate and read by the later callbacks. A missing long argument reads
     * as 0, and a missing title reads as null.
     */
    private School school;
    private String title;
    private long categoryId;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final Bundle args = super.getArguments();
        this.title = args.getString(BUNDLE_STRING_TITLE);
        this.categoryId = args.getLong(BUNDLE_LONG_CATEGORYID);
        
        long schoolId = args.getLong(BUNDLE_LONG_SCHOOLID);
        // The Dao must be injected before onCreate runs, since it is used here.
        this.school = this.dao.findSchool(schoolId);
        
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
        // The title comes from the caller; GalleryCategoryFragment sends the category's English
        // name, or its Af name when the English one is null.
        ab.setTitle(this.title);
        parent.showNavDrawerIndicator(false);

        inflater.inflate(R.menu.menu_reg_next, menu);
        final MenuItem itemNext = menu.findItem(R.id.menu_reg_next);
        try {
            Bitmap bmp = this.feedly.loadImage(school.getImageURL(), null);
            Resources resources = getResources();
            // Scaling happens only once the bar is taller than 2 px; for example, a 56 px bar
            // gives a 54 px square icon.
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
        boolean retval = true;
        switch (item.getItemId()) {
            // Home asks MainActivity to remove fragments of this runtime class instead of popping
            // the back stack, and its reflection exceptions are only printed. Any other item goes
            // to the superclass.
            case android.R.id.home:
                final MainActivity main = (MainActivity) getActivity();
                try {
                    main.removeFragment(getClass());
                } 
                catch (java.lang.InstantiationException e) {e.printStackTrace();} 
                catch (IllegalAccessException e) {e.printStackTrace();}
                break;
    
            default:
                retval = super.onOptionsItemSelected(item);
                break;
        }
        return retval;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_gallery, null);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        GridView list = (GridView) view.findViewById(R.id.gridview);

        // Passed as the limit argument of the gallery query, together with the school id and
        // category id read in onCreate.
        int limit = 30;
        List<FeedRecord> photos = this.dao.findSchoolGallery(this.school.getId(), this.categoryId, limit);
        adapter = new GalleryAdapter(getActivity(), photos, this.feedly);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        FeedRecord feed = adapter.getItem(position);
        
        final MainActivity main = (MainActivity) super.getActivity();
        try {
            Bundle b = new Bundle();
            // position is the index into the adapter's photo list and is stored under the literal
            // key BUNDLE_INT_INDEX. The category id is taken from the clicked record, not from the
            // categoryId field.
            b.putInt("BUNDLE_INT_INDEX", position);
            b.putLong(BUNDLE_LONG_SCHOOLID,  this.school.getId());
            b.putLong(BUNDLE_LONG_CATEGORYID, feed.getCategory());
            b.putString(BUNDLE_STRING_TITLE, this.title);
            // Reflection exceptions from showFragment are printed and otherwise ignored.
            main.showFragment(ImageFragment.class, b, false);
        } 
        catch (java.lang.InstantiationException e) {e.printStackTrace();} 
        catch (IllegalAccessException e) {e.printStackTrace();}
    }
}
