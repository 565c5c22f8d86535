/*
 * Lists a school's photo categories and opens the photos of the chosen one. onCreate resolves the
 * school from the id in the arguments. onViewCreated loads that school's categories through the
 * Dao, sorts them with CategorySorter and binds them to a list through GalleryCategoryAdapter.
 * onItemClick passes the picked category to GalleryFragment via MainActivity. The options menu
 * titles the action bar with the photos string and shows the school image on the menu_reg_next
 * item.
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
import com.ds6.lib.adapter.GalleryCategoryAdapter;
import com.ds6.lib.dao.Category;
import com.ds6.lib.dao.Dao;
import com.ds6.lib.domain.School;
import com.ds6.lib.net.FeedIOException;
import com.ds6.lib.net.FeedProvider;
import com.ds6.lib.util.CategorySorter;

import java.util.List;

import javax.inject.Inject;

public class GalleryCategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Holds the same string as GalleryFragment.BUNDLE_LONG_SCHOOLID, so the school id stored under
     * this key in onItemClick is the one GalleryFragment reads.
     */
    public static final String BUNDLE_LONG_SCHOOLID = "BUNDLE_LONG_SCHOOLID";
    private static final String LOG_TAG = GalleryCategoryFragment.class.getSimpleName();
    
    @Inject
    FeedProvider feedly;
    
    @Inject
    Dao dao;

    /**
     * Assigned in onViewCreated and read in onItemClick, where the clicked position indexes into
     * it.
     */
    private ArrayAdapter<Category> adapter;
    
    private School school;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        long schoolId = super.getArguments().getLong(BUNDLE_LONG_SCHOOLID);
        // The Dao must already be injected at this point, because it is used straight after
        // super.onCreate. A missing id argument reads as 0 from getLong.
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
        ab.setTitle(R.string.photos);
        // Passes true, unlike FeedDetailsFragment and GalleryFragment, which both pass false.
        parent.showNavDrawerIndicator(true);

        inflater.inflate(R.menu.menu_reg_next, menu);
        final MenuItem itemNext = menu.findItem(R.id.menu_reg_next);
        try {
            Bitmap bmp = this.feedly.loadImage(school.getImageURL(), null);
            Resources resources = getResources();
            // The icon is scaled square to the action bar height minus 2 px, as in the other
            // fragments; a bar not laid out yet (2 px or less) leaves the image unscaled.
            if (bmp != null && ab.getHeight() > 2) bmp = Bitmap.createScaledBitmap(bmp, ab.getHeight()-2, ab.getHeight()-2, true);
            Drawable drawable = new BitmapDrawable(resources, bmp);
            itemNext.setIcon(drawable);
        } catch (FeedIOException e) {
            Log.w(LOG_TAG, e.getMessage(), e);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_gallery_category, null);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        ListView list = (ListView) view.findViewById(R.id.gallery_category_list);
        
        // The localized "other" title goes to both the query and the sorter, so both refer to the
        // uncategorised group by the same name.
        String uncategorisedTitle = getString(R.string.category_other);
        List<Category> categories = this.dao.findSchoolGalleryCategories(this.school.getId(), uncategorisedTitle);
        CategorySorter.sort(categories, uncategorisedTitle);
        
        // The adapter also receives feedly, the same provider that loads the menu icon.
        adapter = new GalleryCategoryAdapter(getActivity(), categories, this.feedly);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The title passed on is entitle, or aftitle when entitle is null; GalleryFragment then
        // shows it in its action bar.
        Category category = adapter.getItem(position);
        
        final MainActivity main = (MainActivity) super.getActivity();
        try {
            Bundle b = new Bundle();
            b.putLong(GalleryFragment.BUNDLE_LONG_CATEGORYID, category.id);
            b.putLong(BUNDLE_LONG_SCHOOLID,  this.school.getId());
            b.putString(GalleryFragment.BUNDLE_STRING_TITLE, category.entitle == null ? category.aftitle : category.entitle);
            // InstantiationException and IllegalAccessException from showFragment are printed and
            // otherwise ignored.
            main.showFragment(GalleryFragment.class, b, false);
        } 
        catch (java.lang.InstantiationException e) {e.printStackTrace();} 
        catch (IllegalAccessException e) {e.printStackTrace();}
    }
}
