/*
 * Lets the user choose grades (classes) at one school and sends that choice to the server.
 * onViewCreated loads the stored UserClass rows and the school's grade records from the Dao.
 * onItemClick toggles entries in userClasses and keeps countSelected in step with them. The home
 * button runs saveSelected, which packs the chosen channel and class identifiers into arrays for
 * an UpdateUserRunner. When an UpdateUserChannelsGradesTransaction arrives on the bus while the
 * fragment is resumed, onAvailable writes the changes to the Dao and closes the fragment.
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
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.ds6.lib.MainActivity;
import com.ds6.lib.R;
import com.ds6.lib.adapter.ClassesAdapter;
import com.ds6.lib.dao.Dao;
import com.ds6.lib.dao.UserChannel;
import com.ds6.lib.dao.UserClass;
import com.ds6.lib.domain.Country;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.School;
import com.ds6.lib.domain.UserUpdateResult;
import com.ds6.lib.net.FeedIOException;
import com.ds6.lib.net.FeedProvider;
import com.ds6.lib.net.UpdateUserChannelsGradesTransaction;
import com.ds6.lib.net.UpdateUserRunner;
import com.ds6.lib.util.UserPreferences;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ClassesFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Argument key for the School object read in onCreate; if it is missing, school stays null and
     * the first school.getId() call throws.
     */
    public static final String BUNDLE_ARGS_OBJ_SCHOOL = "BUNDLE_ARGS_OBJ_SCHOOL";

    private static final String LOG_TAG = ClassesFragment.class.getSimpleName();

    @Inject
    UserPreferences prefs;

    @Inject
    Bus bus;

    @Inject
    Dao dao;

    @Inject
    FeedProvider feedly;

    private ClassesAdapter adapter;

    private List<UserClass> userClasses = new ArrayList<UserClass>();

    private School school;

    /**
     * Grade records shown by the list. This is null until onViewCreated, and onItemClick maps a
     * list position straight to an index here.
     */
    private List<FeedRecord> classes = null;
    
    /**
     * Number of selected entries. saveSelected uses it as the exact length of its class array, so
     * every change to a selection flag must move it by one.
     */
    private int countSelected = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.school = (School) super.getArguments().get(BUNDLE_ARGS_OBJ_SCHOOL);
        super.setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        // Unregistering before the superclass pause, and registering in onResume, means
        // onAvailable runs only while the fragment is resumed; an event posted while it is paused
        // is not delivered here.
        this.bus.unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        this.bus.register(this);
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // The cast assumes the host is MainActivity. The bar is set to an up-navigation title, and
        // the drawer indicator is hidden.
        final MainActivity parent = (MainActivity) super.getSherlockActivity();
        final ActionBar ab = parent.getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayUseLogoEnabled(false);
        ab.setTitle(R.string.classes);

        parent.showNavDrawerIndicator(false);
        inflater.inflate(R.menu.menu_reg_next, menu);
        final MenuItem itemNext = menu.findItem(R.id.menu_reg_next);

        try {
            // The school's image becomes the icon of the "next" item. A FeedIOException is only
            // logged, and the item keeps its inflated icon; a null bitmap is still wrapped,
            // unscaled.
            Bitmap bmp = this.feedly.loadImage(this.school.getImageURL(), null);
            final Resources resources = this.getResources();
            if (bmp != null && ab.getHeight() > 2) {
                // Scaled to the action bar height minus 2 pixels, e.g. a 48 px bar gives a 46 x 46
                // icon. A bar not laid out yet (2 px or less) leaves the image unscaled.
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
            // Up navigation acts as "save": it starts the server update rather than leaving at
            // once. The fragment is removed later, in onAvailable.
            this.saveSelected();
            retval = true;
            break;
        default:
            retval = super.onOptionsItemSelected(item);
        }
        return retval;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_channels_classes, null);
        return layout;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ListView list = (ListView) view.findViewById(R.id.channels_classes_list);

        this.userClasses.clear();
        this.userClasses.addAll(this.dao.findUserClass(this.school.getId()));
        // Starts the counter at one less than the number of stored rows, floored at zero: 3 rows
        // give 2, and 1 or 0 rows give 0. saveSelected removes the entry with class identifier 0
        // before filling its array, so this value must match the selected entries left after that
        // removal.
        this.countSelected = this.userClasses.size();
        this.countSelected = (this.countSelected <= 1) ? 0 : (this.countSelected - 1);
        this.classes = this.dao.findSchoolGrades(this.school.getId());
        // The adapter gets the grade records and the same userClasses list that onItemClick later
        // edits.
        this.adapter = new ClassesAdapter(this.getActivity(), this.classes, this.userClasses);
        list.setAdapter(this.adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        final FeedRecord clazz = this.classes.get(position);
        // A probe with id 0 for the clicked grade and this school. indexOf relies on
        // UserClass.equals to find an existing entry for it.
        final UserClass userClass = new UserClass(0, clazz.getIdentifier(), this.school.getId());

        final int location = this.userClasses.indexOf(userClass);
        if (location == -1) {
            // A first click adds the probe as a not-yet-stored entry (id 0) and counts it. Later
            // clicks flip its flag and move the counter the same way.
            this.userClasses.add(userClass);
            this.countSelected++;
        } else {
            final UserClass existing = this.userClasses.get(location);
            existing.setSelected(!existing.isSelected());
            if (existing.isSelected()) {
                this.countSelected++;
            } else {
                this.countSelected--;
            }
        }

        // Passes the edited list back to the adapter after every click.
        this.adapter.setUserClasses(this.userClasses);
    }

    @Subscribe
    public final void onAvailable(final UpdateUserChannelsGradesTransaction transaction) {
        // Acts only on an error-free, successful response; otherwise nothing is saved and the
        // fragment stays open.
        if (transaction.getError() == null) {
            final UserUpdateResult result = transaction.getResponse();
            if (result.isSuccessful()) {
                try {
                    for (final UserClass uc : this.userClasses) {
                        // An unselected entry with a non-zero id is a stored row and is deleted. A
                        // selected entry with id 0 is new and is inserted. Stored selected entries
                        // and new unselected ones are left alone.
                        if (!uc.isSelected() && uc.getId() != 0) {
                            this.dao.delete(uc);
                        } else if (uc.isSelected() && uc.getId() == 0) {
                            this.dao.insertOrUpdate(uc);
                        }
                    }

                    final MainActivity main = (MainActivity) this.getActivity();
                    // If either checked exception is thrown, the trace is printed and the fragment
                    // stays open, while any Dao changes already made remain.
                    main.removeFragment(this.getClass());
                } catch (final java.lang.InstantiationException e) {
                    e.printStackTrace();
                } catch (final IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void saveSelected() {
        // User identity and device token from preferences go into the update request unchanged.
        final Country country = this.prefs.getUserCountry();
        final String deviceToken = this.prefs.getGcmRegistrationId();
        final String userName = this.prefs.getUserName();
        final String userEmailAddress = this.prefs.getUserEmail();

        final List<UserChannel> userChannels = this.dao.findUserChannel(this.school.getId());
        // Drops the entry equal to UserChannel(0, 0, schoolId), then copies each remaining channel
        // identifier; a zero identifier leaves its slot at the array default of 0.
        userChannels.remove(new UserChannel(0, 0, this.school.getId()));
        long channelId = 0;
        final long[] channels = new long[userChannels.size()];
        for (int i = 0; i < channels.length; i++) {
            channelId = userChannels.get(i).getChannelIdentifier();
            if (channelId != 0) {
                channels[i] = channelId;
            }
        }

        // The same removal for the class entry with identifier 0, done before the selected entries
        // are copied into the array.
        this.userClasses.remove(new UserClass(0, 0, this.school.getId()));

        // The length comes from countSelected, not from a fresh count. With countSelected 2 and
        // selected identifiers 7 and 9, the array becomes {7, 9}. More selected entries than the
        // count throw ArrayIndexOutOfBoundsException, and fewer leave trailing zeros.
        final long[] classes = new long[this.countSelected];
        int j = 0;
        for (final UserClass uc : this.userClasses) {
            if (uc.isSelected()) {
                classes[j++] = uc.getClassIdentifier();
            }
        }

        // The runner is not stored, and the method returns right after building it.
        new UpdateUserRunner(this.getActivity(), country, this.school, deviceToken, userName, userEmailAddress,
                channels, classes);
    }
}
