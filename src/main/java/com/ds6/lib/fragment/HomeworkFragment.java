/*
 * Shows up to 30 homework feed records for one school and category in a list, and opens a record's
 * details when it is tapped. onCreate reads the title, category and school id from the arguments
 * Bundle and loads the School through the injected Dao. onCreateOptionsMenu and onViewCreated both
 * rely on that school, so the Dao and the arguments must be in place before onCreate. The action
 * bar shows the title with an up arrow and uses the school image as a menu icon. Up removes this
 * fragment, and a tap on the list hands the chosen record to ResourceDetailsFragment through
 * MainActivity.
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
import com.ds6.lib.adapter.HomeworkAdapter;
import com.ds6.lib.dao.Dao;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.School;
import com.ds6.lib.net.FeedIOException;
import com.ds6.lib.net.FeedProvider;

import java.util.List;

import javax.inject.Inject;

public class HomeworkFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String LOG_TAG = HomeworkFragment.class.getSimpleName();

    /**
     * Argument keys that the caller puts in the fragment's Bundle; a missing long reads as 0 from
     * getLong.
     */
    public static final String BUNDLE_STRING_TITLE = "BUNDLE_STRING_TITLE";
    public static final String BUNDLE_LONG_CATEGORYID = "BUNDLE_LONG_CATEGORYID";
    public static final String BUNDLE_LONG_SCHOOLID = "BUNDLE_LONG_SCHOOLID";
    /**
     * Kept as a field so that onItemClick can map a tapped position back to its FeedRecord.
     */
    private ArrayAdapter<FeedRecord> adapter;
    private String title;
    private long categoryId;
    /**
     * Loaded once in onCreate and read by both onCreateOptionsMenu and onViewCreated.
     */
    private School school;
    /**
     * Package-private so that the injection adapter can assign these fields directly.
     */
    @Inject Dao dao;
    @Inject FeedProvider feedly;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = super.getArguments();
        this.title = args.getString(BUNDLE_STRING_TITLE);
        this.categoryId = args.getLong(BUNDLE_LONG_CATEGORYID);
        long schoolId = args.getLong(BUNDLE_LONG_SCHOOLID);
        this.school = dao.findSchool(schoolId);
        // Without this call, onCreateOptionsMenu is never called for this fragment.
        super.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MainActivity parent = (MainActivity) super.getSherlockActivity();
        ActionBar ab = parent.getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayUseLogoEnabled(false);
        ab.setTitle(title);

        parent.showNavDrawerIndicator(false);

        // The inflated menu item keeps its own icon unless the school image loads below.
        inflater.inflate(R.menu.menu_reg_next, menu);
        MenuItem itemNext = menu.findItem(R.id.menu_reg_next);

        try {
            // Loads the school image with no listener. A FeedIOException only logs a warning and
            // leaves the inflated icon in place.
            Bitmap bmp = feedly.loadImage(school.getImageURL(), null);
            Resources resources = getResources();
            // With a 56 px action bar the image becomes 54x54 px, leaving 2 px of the bar's height
            // free.
            if (bmp != null && ab.getHeight() > 2) {
                // If the action bar has not been laid out yet, its height may be 0, and a width or
                // height below 1 makes createScaledBitmap throw, so the image stays unscaled.
                bmp = Bitmap.createScaledBitmap(bmp, ab.getHeight()-2, ab.getHeight()-2, true);
            }
            Drawable drawable = new BitmapDrawable(resources, bmp);
            itemNext.setIcon(drawable);
        } catch (FeedIOException e) {
            Log.w(LOG_TAG, e.getMessage(), e);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = false;
        // Only the home (up) item is handled here; every other item goes to BaseFragment.
        switch (item.getItemId()) {
            case android.R.id.home:
                MainActivity main = (MainActivity) getActivity();
                try {
                    // MainActivity is given the class rather than this instance. Its checked
                    // exceptions are only printed, and the item still counts as handled.
                    main.removeFragment(this.getClass());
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout parameters on the layout's root are not
        // applied.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_categories, null);
        // Inflate the layout for this fragment
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView list = (ListView) view.findViewById(R.id.category_list);
        list.setEmptyView(view.findViewById(R.id.empty));

        // Fetches at most 30 records. An empty result shows the R.id.empty view set just above.
        List<FeedRecord> homework = dao.findSchoolHomework(school.getId(), categoryId, 30);
        adapter = new HomeworkAdapter(getActivity(), homework);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MainActivity main = (MainActivity) super.getActivity();
        Bundle args = new Bundle();
        // The record is passed as a Serializable under the key BUNDLE_ARG_FEED.
        args.putSerializable("BUNDLE_ARG_FEED", adapter.getItem(position));
        try {
            // Exceptions from showFragment are only printed, so a failed open leaves this list on
            // screen.
            main.showFragment(ResourceDetailsFragment.class, args, false);
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
