/*
 * Shows one school's contacts in a swipeable list. onCreate reads the school id from the arguments
 * and loads the School from the Dao. onCreateView keeps the SwipeListView. onViewCreated fills the
 * list with the school's contact records and wires the taps: a tap on a row's front opens it, and
 * a tap on its back closes it. The options menu puts the school's image on the "next" item.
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

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.ds6.lib.MainActivity;
import com.ds6.lib.R;
import com.ds6.lib.adapter.ContactsAdapter;
import com.ds6.lib.dao.Dao;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.School;
import com.ds6.lib.net.FeedIOException;
import com.ds6.lib.net.FeedProvider;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.List;

import javax.inject.Inject;

public class ContactsFragment extends BaseFragment {

    /**
     * Argument key for the school id. getLong returns 0 when the key is absent, and that 0 is then
     * used for both the School and contact lookups.
     */
    public static final String BUNDLE_LONG_SCHOOLID = "BUNDLE_LONG_SCHOOLID";

    private static final String LOG_TAG = ContactsFragment.class.getSimpleName();

    @Inject
    Dao dao;

    @Inject
    FeedProvider feedly;

    private ContactsAdapter adapter;

    private long schoolId;
    private School school;

    private SwipeListView swipeListView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.schoolId = this.getArguments().getLong(BUNDLE_LONG_SCHOOLID);
        // dao is used here, so injection must have filled it before onCreate; onCreateOptionsMenu
        // later reads school and needs it to be non-null.
        this.school = this.dao.findSchool(this.schoolId);
        super.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_contacts, null);
        // Kept in a field because onViewCreated and the swipe listener both use it after
        // onCreateView returns.
        this.swipeListView = (SwipeListView) layout.findViewById(R.id.lvSwipeContacts);
        return layout;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Contacts are fetched by schoolId, and a new adapter is built each time the view is
        // created.
        final List<FeedRecord> contacts = this.dao.findSchoolContacts(this.schoolId);
        this.adapter = new ContactsAdapter(this.getActivity(), contacts);

        // Only the two click callbacks act. The others have empty bodies, so moves and open or
        // close events change nothing here.
        this.swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onOpened(final int position, final boolean toRight) {
            }

            @Override
            public void onClosed(final int position, final boolean fromRight) {
            }

            @Override
            public void onListChanged() {
            }

            @Override
            public void onMove(final int position, final float x) {
            }

            @Override
            public void onStartOpen(final int position, final int action, final boolean right) {
            }

            @Override
            public void onStartClose(final int position, final boolean right) {
            }

            @Override
            public void onClickFrontView(final int position) {
                // Tapping the visible front of a row animates it open; tapping the back, in
                // onClickBackView, closes it again.
                ContactsFragment.this.swipeListView.openAnimate(position);
            }

            @Override
            public void onClickBackView(final int position) {
                ContactsFragment.this.swipeListView.closeAnimate(position);
            }
        });

        // The listener is attached before the adapter, so callbacks are in place when rows first
        // appear.
        this.swipeListView.setAdapter(this.adapter);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        final MainActivity parent = (MainActivity) super.getSherlockActivity();
        final ActionBar ab = parent.getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayUseLogoEnabled(false);
        ab.setTitle(R.string.contact);

        // Unlike the class screen, this one shows the drawer indicator; the rest of the bar setup
        // is the same.
        parent.showNavDrawerIndicator(true);
        inflater.inflate(R.menu.menu_reg_next, menu);
        final MenuItem itemNext = menu.findItem(R.id.menu_reg_next);

        try {
            // The icon is scaled to two pixels under the bar height once the bar is taller than 2
            // px. A FeedIOException is only logged, and the inflated icon stays.
            Bitmap bmp = this.feedly.loadImage(this.school.getImageURL(), null);
            final Resources resources = this.getResources();
            if (bmp != null && ab.getHeight() > 2) {
                bmp = Bitmap.createScaledBitmap(bmp, ab.getHeight() - 2, ab.getHeight() - 2, true);
            }
            final Drawable drawable = new BitmapDrawable(resources, bmp);
            itemNext.setIcon(drawable);
        } catch (final FeedIOException e) {
            Log.w(LOG_TAG, e.getMessage(), e);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean retval = false;
        switch (item.getItemId()) {
        case android.R.id.home:
            // Home is consumed with no action, so it never reaches the superclass handler; all
            // other items fall through to it.
            retval = true;
            break;
        default:
            retval = super.onOptionsItemSelected(item);
        }
        return retval;
    }
}
