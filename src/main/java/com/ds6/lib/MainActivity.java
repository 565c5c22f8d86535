/*
 * Hosts the navigation drawer and the content frame, switches fragments by class-name tag, and
 * drives the sync of school feeds with the server. fetchSchoolContent starts a serials request for
 * each registered school. Each serials result starts one content fetch per module whose server
 * serial is ahead of the stored one, and each content result is merged into the database on a
 * worker thread through processFeeds. The counter in pendingFeedTransactions rises for every
 * request started and falls as each result arrives, and FetchFeedCompleted is posted on the UI
 * thread when it reaches zero. School-list fetches and subscription updates follow the same
 * pattern with their own flag and counter, and every result arrives through the Otto bus, which
 * the activity joins in onResume and leaves in onPause.
 */
package com.ds6.lib;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;
import com.bugsense.trace.BugSenseHandler;
import com.ds6.lib.adapter.BannerAdapter;
import com.ds6.lib.adapter.MenuAdapter;
import com.ds6.lib.adapter.MenuItemEntity;
import com.ds6.lib.dao.Dao;
import com.ds6.lib.dao.UserChannel;
import com.ds6.lib.dao.UserClass;
import com.ds6.lib.domain.Banner;
import com.ds6.lib.domain.Country;
import com.ds6.lib.domain.Feed;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.FeedType;
import com.ds6.lib.domain.FeedValues;
import com.ds6.lib.domain.FetchFeedContentRequest;
import com.ds6.lib.domain.FetchFeedContentResult;
import com.ds6.lib.domain.FetchFeedSerialsResult;
import com.ds6.lib.domain.GcmIDUpdateRequest;
import com.ds6.lib.domain.GcmIDUpdateResult;
import com.ds6.lib.domain.ModuleType;
import com.ds6.lib.domain.School;
import com.ds6.lib.domain.Schools;
import com.ds6.lib.domain.TransactionType;
import com.ds6.lib.domain.UserDeleteRequest;
import com.ds6.lib.domain.UserUpdateRequest;
import com.ds6.lib.domain.UserUpdateResult;
import com.ds6.lib.fragment.CalendarDetailsFragment;
import com.ds6.lib.fragment.CalendarFragment;
import com.ds6.lib.fragment.ChannelsFragment;
import com.ds6.lib.fragment.ClassesFragment;
import com.ds6.lib.fragment.ContactsFragment;
import com.ds6.lib.fragment.GalleryCategoryFragment;
import com.ds6.lib.fragment.HomeFragment;
import com.ds6.lib.fragment.HomeworkCatFragment;
import com.ds6.lib.fragment.LinkWebViewFragment;
import com.ds6.lib.fragment.NewsFragment;
import com.ds6.lib.fragment.PersonaliseFragment;
import com.ds6.lib.fragment.RegisterFragment;
import com.ds6.lib.fragment.ResourcesFragment;
import com.ds6.lib.fragment.SchoolsListFragment;
import com.ds6.lib.fragment.UserLanguageFragment;
import com.ds6.lib.net.BannerListRetrievalCompleted;
import com.ds6.lib.net.BannerRunner;
import com.ds6.lib.net.DeleteUserRunner;
import com.ds6.lib.net.DeleteUserTransaction;
import com.ds6.lib.net.FeedProvider;
import com.ds6.lib.net.FetchFeedCompleted;
import com.ds6.lib.net.FetchFeedContentRunner;
import com.ds6.lib.net.FetchFeedContentTransaction;
import com.ds6.lib.net.FetchFeedSerialsRunner;
import com.ds6.lib.net.FetchFeedSerialsTransaction;
import com.ds6.lib.net.FetchSchoolsCompleted;
import com.ds6.lib.net.FetchSchoolsRunner;
import com.ds6.lib.net.FetchSchoolsTransaction;
import com.ds6.lib.net.RefreshFeed;
import com.ds6.lib.net.UpdateGcmIDTransaction;
import com.ds6.lib.net.UpdateGcmIdRunner;
import com.ds6.lib.net.UpdateUserCompleted;
import com.ds6.lib.net.UpdateUserRunner;
import com.ds6.lib.net.UpdateUserTransaction;
import com.ds6.lib.util.UserPreferences;
import com.hb.views.PinnedSectionListView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import javax.inject.Inject;

/**
 * The OnClickListener serves only the banner image; drawer rows use the item listener set in
 * onCreate.
 */
public class MainActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private static final String BUNDLE_MENU_POSITION_INT = "menuPos";
    private static final String BUNDLE_PENDING_REQ_INT = "pendingReqs";
    private static final String BUNDLE_BANNERS_ARRAY = "banners";
    private static final String LOG_TAG = MainActivity.class.getSimpleName();

    /**
     * The four injected fields are package-private so the injection adapter can assign them
     * directly, and they must already be set when onCreate reads prefs after super.onCreate.
     */
    @Inject
    Dao dao;
    @Inject
    FeedProvider feedly;
    @Inject
    Bus bus;
    @Inject
    UserPreferences prefs;

    /**
     * The drawer list takes its rows from mMenuAdapter: positions 0 to 3 are fixed entries, and
     * later positions are school feed rows or pinned section headers.
     */
    private PinnedSectionListView mPinnedListMenu;

    private DrawerLayout mDrawerLayout;
    private LinearLayout mDrawerMenu;

    /**
     * The view's tag holds the Banner that onClick reads, and BannerAdapter is built around this
     * view.
     */
    private ImageView bannerImageView;
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * A one-element array serves as both the lock and the mutable count of outstanding feed
     * requests (serials, device-token updates and content fetches), shared by the UI thread and
     * the worker threads started in the onAvailable handlers.
     */
    private int[] pendingFeedTransactions = new int[]{0};

    /**
     * Counts UpdateUserRunner requests not yet answered; it is guarded by locking the array
     * itself.
     */
    private int[] pendingUpdateTransactions = new int[]{0};

    /**
     * Stays true while a FetchSchoolsRunner request is in flight, so fetchSchools starts at most
     * one at a time.
     */
    private boolean[] pendingSchoolsTransactions = new boolean[]{false};

    private MenuAdapter mMenuAdapter;
    private BannerAdapter mBannerAdapter;
    /**
     * Holds banners to put back into the adapter on the next onResume; null means there is nothing
     * to restore.
     */
    private Banner[] mSavedBanners = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(LOG_TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");

        // The display stays awake for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.nav_drawer);

        // The banner view must be found before BannerAdapter is built around it; black fills the
        // space behind any banner image.
        bannerImageView = (ImageView) findViewById(R.id.banner_space);
        bannerImageView.setOnClickListener(this);
        bannerImageView.setBackgroundColor(Color.BLACK);
        // The adapter gets the view itself, so it, not this activity, decides what the view shows
        // and what its tag holds.
        mBannerAdapter = new BannerAdapter(bannerImageView);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerMenu = (LinearLayout) findViewById(R.id.left_drawer);
        mPinnedListMenu = (PinnedSectionListView) findViewById(R.id.pinned_menu_list);

        // The toggle ties the action bar home icon to the drawer, and each open or close
        // invalidates the options menu so it is prepared again for the new drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.ic_drawer, R.string.open, R.string.close) {

            public void onDrawerClosed(View view) {
                supportInvalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
            }

            public void onDrawerOpened(View drawerView) {
                supportInvalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
            }
        };

        /* Populate Nav Drawer */
        mMenuAdapter = new MenuAdapter(this);
        mPinnedListMenu.setAdapter(mMenuAdapter);
        // Single choice mode lets the list keep one row checked, matching the position recorded by
        // setNavSelectedMenuItemPosition.
        mPinnedListMenu.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        mPinnedListMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The selection is recorded before the position is acted on, so a pinned header
                // row that opens nothing still becomes the selected position.
                setNavSelectedMenuItemPosition(position);

                switch (position) {
                    // Positions 0 to 3 are fixed rows at the top of the menu. Row 2 opens the
                    // schools list and row 3 the language, and every row from 4 on is resolved
                    // through the adapter item instead.
                    case 0: {
                        try {
                            // With replaceIfExists false, an existing HomeFragment is reused, or
                            // popped back to if it is on the back stack, rather than rebuilt.
                            showFragment(HomeFragment.class, null, false);
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block closes the drawer even when the fragment could not
                            // be instantiated.
                            mDrawerLayout.closeDrawer(mDrawerMenu);
                        }
                        break;
                    }

                    case 1: {
                        try {
                            showFragment(CalendarFragment.class, null, false);
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } finally {
                            mDrawerLayout.closeDrawer(mDrawerMenu);
                        }
                        break;
                    }
                    case 2: {
                        try {
                            showFragment(SchoolsListFragment.class, null, false);
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } finally {
                            mDrawerLayout.closeDrawer(mDrawerMenu);
                        }
                        break;
                    }
                    case 3: {
                        try {
                            showFragment(UserLanguageFragment.class, null, false);
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } finally {
                            mDrawerLayout.closeDrawer(mDrawerMenu);
                        }
                        break;
                    }
                    default: {
                        // Rows from position 4 on come from the adapter and are either school feed
                        // entries or pinned section headers.
                        MenuItemEntity mItem = mMenuAdapter.getItem(position);

                        /*
                         * If in Nav Drawer. Then we want to navigate to the
                         * item the user wants to see
                         */
                        if (!mMenuAdapter.isItemViewTypePinned(mItem.getType())) {
                            // This is reached only for non-header rows; a click on a pinned header
                            // skips all of it, so the drawer also stays open.
                            Bundle args = new Bundle();
                            try {
                                // Each feed type opens its own fragment with the row's school id
                                // under BUNDLE_LONG_SCHOOLID, always replacing an existing
                                // instance so that another school's row gets a fresh fragment with
                                // the new argument. Feed types without a case open nothing, but
                                // the finally block still closes the drawer.
                                switch (mItem.getFeedType()) {
                                    case news: {
                                        args.putSerializable(
                                                "BUNDLE_LONG_SCHOOLID",
                                                mItem.getSchoolId());
                                        showFragment(NewsFragment.class, args,
                                                true);
                                        break;
                                    }
                                    case resource: {
                                        args.putSerializable(
                                                "BUNDLE_LONG_SCHOOLID",
                                                mItem.getSchoolId());
                                        showFragment(ResourcesFragment.class,
                                                args, true);
                                        break;
                                    }
                                    case homework: {
                                        args.putSerializable(
                                                "BUNDLE_LONG_SCHOOLID",
                                                mItem.getSchoolId());
                                        showFragment(HomeworkCatFragment.class,
                                                args, true);
                                        break;
                                    }
                                    case contact: {
                                        args.putSerializable(
                                                "BUNDLE_LONG_SCHOOLID",
                                                mItem.getSchoolId());
                                        showFragment(ContactsFragment.class,
                                                args, true);
                                        break;
                                    }
                                    case gallery: {
                                        args.putSerializable(
                                                "BUNDLE_LONG_SCHOOLID",
                                                mItem.getSchoolId());
                                        showFragment(
                                                GalleryCategoryFragment.class,
                                                args, true);
                                        break;
                                    }

                                    case personalise: {
                                        args.putSerializable(
                                                "BUNDLE_LONG_SCHOOLID",
                                                mItem.getSchoolId());
                                        showFragment(PersonaliseFragment.class,
                                                args, true);
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                            } catch (InstantiationException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } finally {
                                mDrawerLayout.closeDrawer(mDrawerMenu);
                            }
                        }
                    }
                }
            }
        });

        // The toggle must be the drawer listener for its open and close callbacks and icon state
        // to run.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // enable ActionBar app icon to behave as action to toggle nav drawer
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With the home button enabled, taps on the app icon reach onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setHomeButtonEnabled(true);

        try {

            // A user counts as registered only when name, email and country are all stored.
            final String userName = prefs.getUserName();
            final String userEmail = prefs.getUserEmail();
            final Country userCountry = prefs.getUserCountry();

            // If any of the three is null, the registered flag is cleared and RegisterFragment is
            // shown instead of the home screen; otherwise home is shown.
            if (userName == null || userEmail == null || userCountry == null) {
                prefs.putUserRegistered(false);
                showFragment(RegisterFragment.class, null, false);
            } else {
                showFragment(HomeFragment.class, null, false);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(LOG_TAG, "onStop()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(LOG_TAG, "onStart()");
        // The adapter reloads its items each time the activity becomes visible, and the bus
        // handlers do the same when a sync finishes.
        mMenuAdapter.refreshMenuItems();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending requests are cancelled and the activity leaves the bus while paused. Any
        // transaction that completes during the pause is therefore never delivered here, and the
        // pending counters it would have decremented stay raised: HomeFragment's doRefresh resets
        // a raised feed count on resume and fetches again, and the school list flag is cleared
        // here, so a later fetchSchools starts again.
        feedly.cancelAll();
        setPendingSchoolsList(false);
        bus.unregister(this);
        // Paired with mBannerAdapter.onResume in onResume.
        mBannerAdapter.onStop();
    }

    @Override
    public void onResume() {
        Log.d(LOG_TAG, "onResume()");
        super.onResume();

        // The language index from preferences maps 0 to English and 1 to Afrikaans; any other
        // value keeps the English default.
        String languageToLoad = "en";

        final int languageIndex = prefs.getUserAppLanguage();
        switch (languageIndex) {
            case 0: {
                languageToLoad = "en";
                break;
            }
            case 1: {
                languageToLoad = "af";
                break;
            }
        }

        // The locale is applied to the JVM default and to the base context's resources before the
        // bus is joined, so resource strings looked up afterwards use it.
        final Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        final Configuration config = new Configuration();
        config.locale = locale;
        this
                .getBaseContext()
                .getResources()
                .updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());

        // Registering here pairs with unregister in onPause, so bus events are handled only while
        // the activity is resumed.
        bus.register(this);

        mBannerAdapter.onResume(this);

        // Saved banners replace the adapter contents once, and the field is then cleared so a
        // later resume does not add them again.
        if (mSavedBanners != null) {
            mBannerAdapter.clearAll();
            mBannerAdapter.addAll(Arrays.asList(mSavedBanners));
            mSavedBanners = null;
        }
    }

    @Subscribe
    public final void refreshFeeds(RefreshFeed refresh) {
        // Any RefreshFeed event, whatever it carries, only reloads the drawer menu.
        Log.d(LOG_TAG, String.format("refreshFeeds(%b)", refresh));
        mMenuAdapter.refreshMenuItems();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator with the drawer's restored open or closed state once creation
        // has finished.
        mDrawerToggle.syncState();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.actionbarsherlock.app.SherlockFragmentActivity#onOptionsItemSelected
     * (com.actionbarsherlock.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // handled stays false for the home item. The drawer opens or closes only while the
        // indicator is enabled, so a drawer locked by showNavDrawerIndicator(false) ignores the
        // home button.
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home: {
                if (mDrawerToggle.isDrawerIndicatorEnabled()) {
                    if (mDrawerLayout.isDrawerOpen(mDrawerMenu))
                        mDrawerLayout.closeDrawer(mDrawerMenu);
                    else
                        mDrawerLayout.openDrawer(mDrawerMenu);
                }

                break;
            }

            default: {
                handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        final int viewId = v.getId();

        if (viewId == R.id.banner_space) {
            // The banner being shown is read from the view's tag; with no tag there is no banner
            // and the click is ignored.
            final Banner banner = (Banner) v.getTag();

            if (banner != null) {
                String url = banner.click_through_url;
                Log.i(LOG_TAG, String.format("onClick() {clickThruURL=%s}",
                        url));

                // URLs of length 0 or 1 are ignored. Longer ones open in LinkWebViewFragment with
                // a null feed argument, always replacing any web view already shown.
                if (url != null && url.length() > 1) {
                    Bundle args = new Bundle();

                    args.putSerializable(
                            "BUNDLE_ARG_FEED",
                            null);

                    args.putSerializable("BUNDLE_ARG_URL",
                            url);

                    try {
                        showFragment(LinkWebViewFragment.class, args, true);
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void onCalendarItemClicked(View view) {
        Log.d(LOG_TAG, "onCalendarItemClicked()");
        // The record comes from the tapped view's tag under calendar_tag_feed_record.
        FeedRecord calendarRecord = (FeedRecord) view.getTag(R.id.calendar_tag_feed_record);

        Bundle args = new Bundle();
        args.putSerializable(
                "BUNDLE_ARGS_CALENDAR",
                calendarRecord);

        try {
            // With replaceIfExists false, an existing CalendarDetailsFragment is kept as it is, so
            // it is not given this record as its arguments.
            showFragment(CalendarDetailsFragment.class, args,
                    false);
        } catch (InstantiationException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Back from an added HomeFragment finishes the activity.
        FragmentManager fm = getSupportFragmentManager();
        Fragment frag = fm
                .findFragmentByTag(HomeFragment.class.getName());

        if (frag != null && frag.isAdded()) {
            super.finish();
        } else {
            frag = fm.findFragmentByTag(ChannelsFragment.class.getName());
            Fragment classFrag = fm.findFragmentByTag(ClassesFragment.class
                    .getName());

            // In ChannelsFragment or ClassesFragment, back is consumed and passed to that
            // fragment's saveSelected, and nothing is popped here; Channels is checked first.
            // Every other screen gets the default back handling.
            if (frag != null && frag.isAdded()) {
                ((ChannelsFragment) frag).saveSelected();
            } else if (classFrag != null && classFrag.isAdded()) {
                ((ClassesFragment) classFrag).saveSelected();
            } else
                super.onBackPressed();
        }

    }

    /**
     * Shows a fragment.
     * <p>
     * If the fragment exists but is not added, the back stack is popped to it.
     * If it is null or if the replaceIfExists parameter is set to true, a new
     * instance is created and placed into the content frame.
     * <p>
     * The fragment is added to backstack before it is committed.
     *
     * @param fragmentClass       the class of the fragment to show
     * @param args                the arguments to be supplied to the fragment
     * @param replaceIfExists     Replaces the fragment if is already loaded
     * @return the fragment of type T
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    public final <T extends SherlockFragment> Fragment showFragment(
            Class<T> fragmentClass, Bundle args,
            boolean replaceIfExists) throws InstantiationException,
            IllegalAccessException {

        // The class name serves as both the fragment tag and the back-stack entry name, which is
        // how removeFragment and the pop below find it.
        FragmentManager fm = super.getSupportFragmentManager();
        String tag = fragmentClass.getName();
        T frag = (T) fm.findFragmentByTag(tag);

        // A fragment that is found but not added sits in the back stack, and popping to its entry
        // (not inclusive) brings it back. Example: with entries Home, News, Calendar, showing
        // NewsFragment pops only the Calendar entry.
        if (frag != null && !frag.isAdded()) {
            fm.popBackStack(tag, 0);
        }

        // A new instance needs a public no-argument constructor, or newInstance throws the
        // declared exceptions. When the fragment exists, is added and replaceIfExists is false,
        // nothing changes and the existing instance is returned; with replaceIfExists true, a
        // fresh instance is still placed even after a pop.
        if (frag == null || replaceIfExists) {
            frag = fragmentClass.newInstance();
            frag.setArguments(args);
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.content_frame, frag, tag);
            // Each shown fragment adds a back-stack entry named by its tag, which is what the pops
            // in showFragment and removeFragment look up.
            ft.addToBackStack(tag);
            ft.commit();
        }
        // The returned fragment may be an existing instance whose pop has not run yet, since
        // popBackStack is asynchronous.
        return frag;
    }

    /**
     * Removes the specified Fragment Class with the specified tag from backstack
     * and removes the fragment itself.
     * <p>
     * This pops the back stack inclusively up to the tag before committing a
     * removal of the fragment.
     *
     * @param fragmentClass the class of the fragment to be removed
     * @return the transaction id of the operation
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    public final <T extends SherlockFragment> int removeFragment(
            Class<T> fragmentClass) throws InstantiationException,
            IllegalAccessException {
        // Returns 0 when no fragment carries the tag, and otherwise the id returned by commit.
        int retval = 0;

        FragmentManager fm = super.getSupportFragmentManager();
        String tag = fragmentClass.getName();
        T frag = (T) fm.findFragmentByTag(tag);

        if (frag != null) {
            // The inclusive pop removes the named entry and every entry above it before the
            // instance itself is removed.
            fm.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction ft = fm.beginTransaction();
            retval = ft.remove(frag).commit();
        }

        return retval;
    }

    /**
     * Enable or Disable the ability of the navigation drawer to be opened
     * visually.
     *
     * @param show <code>true</code> if visually usable.
     */
    public final void showNavDrawerIndicator(final boolean show) {
        // When show is false, the icon is hidden and the drawer is locked closed, so neither a
        // swipe nor the home button (see onOptionsItemSelected) opens it.
        mDrawerToggle.setDrawerIndicatorEnabled(show);
        mDrawerLayout.setDrawerLockMode(show ? DrawerLayout.LOCK_MODE_UNLOCKED
                : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Sets the currently selected menu in the navigation drawer
     */
    public final void setNavSelectedMenuItemPosition(final int position) {
        // The adapter keeps the selection; the drawer click listener calls this before navigating.
        mMenuAdapter.setSelected(position);
    }

    /**
     * Fetches the schools feed
     */
    public final int fetchSchoolContent() {
        Log.d(LOG_TAG, "fetchSchoolContent()");

        // The whole method holds the feed lock, so counting and starting requests cannot
        // interleave with results counted off on worker threads. A result that arrives early waits
        // for the lock before it decrements.
        synchronized (pendingFeedTransactions) {
            int retval = 0;

            // A sync already in progress is not restarted; the current count is returned instead.
            if (getPendingTransactions() > 0) {
                retval = getPendingTransactions();
            } else {
                List<School> schools = dao.findRegisteredSchools();

                if (schools != null && !schools.isEmpty()) {
                    List<School> nonAustralianSchools = new LinkedList<School>();
                    List<School> australianSchools = new LinkedList<School>();

                    // The count is reset before counting, so it matches exactly the requests
                    // started below.
                    setPendingTransaction(0);
                    for (School school : schools) {

                        Country schoolCountry = Country.find(school
                                .getCountryId());

                        // Each school adds one for its serials request. When a device token is
                        // known and differs from the school's stored one (ignoring case), it adds
                        // one more for the token update. Example: two schools, one with a stale
                        // token, give 1 + 1 + 1 = 3 before any result arrives.
                        addPendingTransaction(1);
                        new FetchFeedSerialsRunner(this, schoolCountry,
                                school);

                        String deviceToken = prefs.getGcmRegistrationId();

                        if (deviceToken != null) {
                            String schoolDeviceToken = school.getDeviceToken();

                            // A school with no stored token is treated as stale, so the first sync
                            // after registration always sends an update.
                            if (schoolDeviceToken == null
                                    || !deviceToken
                                    .equalsIgnoreCase(schoolDeviceToken)) {
                                addPendingTransaction(1);
                                new UpdateGcmIdRunner(this, schoolCountry,
                                        school, deviceToken);
                            }
                        }

                        // The schools are split into Australian and other countries so that each
                        // group gets its own banner request.
                        if (school.getCountryId() == Country.AUSTRALIA.id()) {
                            australianSchools.add(school);
                        } else {
                            nonAustralianSchools.add(school);
                        }
                    }

                    // Banners are requested for the non-Australian schools and, separately, for
                    // the Australian ones.
                    if (!nonAustralianSchools.isEmpty()) {
                        new BannerRunner(this, nonAustralianSchools);
                    }

                    if (!australianSchools.isEmpty()) {
                        new BannerRunner(this, australianSchools);
                    }
                }


                // Faux registered schools are read even when there are no registered ones, and
                // each gets a DeleteUserRunner. These requests add nothing to the pending count.
                List<School>  fauxSchools = dao.findFauxRegisteredSchools();
                Log.d(LOG_TAG, String.format("fetchSchoolContent() Deleting %d faux Selected Schools",fauxSchools.size()));
                for (School fauxSchool : fauxSchools) {
                    Country schoolCountry = Country
                            .find(fauxSchool.getCountryId());
                    new DeleteUserRunner(this, schoolCountry, fauxSchool);
                }

                // The returned count covers only serials and token requests; content fetches are
                // added later as serials results arrive, so 0 here means nothing was started.
                retval = getPendingTransactions();
            }

            return retval;
        }
    }

    /**
     * Returns no. of pending content update transactions
     *
     * @return no. of pending transactions
     */
    public final int getPendingTransactions() {
        // It is read under the same lock as the updates. Java monitors are reentrant, so
        // fetchSchoolContent can call it while already holding the lock.
        synchronized (pendingFeedTransactions) {
            int pending = pendingFeedTransactions[0];
            Log.d(LOG_TAG,
                    String.format("getPendingTransactions() {pending=%d}",
                            pending));
            return pending;
        }
    }

    /**
     * Increase the pending transactions
     *
     * @return returns the new number of pending transactions
     */
    public final int addPendingTransaction(int additional) {
        synchronized (pendingFeedTransactions) {
            int pending = pendingFeedTransactions[0];
            // There is no overflow or sign check on additional; callers in this class pass 1.
            pendingFeedTransactions[0] = pending + additional;

            Log.d(LOG_TAG, String.format(
                    "addPendingTransaction() {before=%d,after=%d}", pending,
                    pendingFeedTransactions[0]));

            return pendingFeedTransactions[0];
        }
    }

    /**
     * Subtract from the pending transactions
     *
     * @return returns the new number of pending transactions
     */
    public final int subtractPendingTransaction() {
        synchronized (pendingFeedTransactions) {
            int pending = pendingFeedTransactions[0];
            // The count is clamped at zero, so a result counted off after a reset leaves it at 0
            // rather than negative. Example: 1 becomes 0, and 0 stays 0. Callers post completion
            // when the returned value is 0.
            pendingFeedTransactions[0] = Math.max(0, pending - 1);

            Log.d(LOG_TAG, String.format(
                    "subtractPendingTransaction() {before=%d,after=%d}",
                    pending, pendingFeedTransactions[0]));

            return pendingFeedTransactions[0];
        }
    }

    /**
     * Set the number of pending transactions
     *
     * @return returns the new number of pending transactions
     */
    public final int setPendingTransaction(int pending) {
        synchronized (pendingFeedTransactions) {

            // Negative arguments are stored as 0, but the log shows the argument as given, not the
            // stored value.
            pendingFeedTransactions[0] = Math.max(0, pending);

            Log.d(LOG_TAG,
                    String.format("setPendingTransaction() {pending=%d}",
                            pending));

            return pendingFeedTransactions[0];
        }
    }

    @Subscribe
    public void onAvailable(final FetchFeedContentTransaction transaction) {
        // Transactions flagged as coming from the broadcast receiver are ignored here and do not
        // count the pending total down.
        if (!transaction.isFromBroadcastReceiver()) {
            // Parsing and database work run on a new thread so the bus callback returns at once.
            // The whole merge holds the feed lock, so only one content result is merged at a time
            // and fetchSchoolContent cannot reset the count mid-merge.
            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {
                    Log.d(LOG_TAG,
                            "onAvailable( FetchFeedContentTransaction transaction )");

                    synchronized (pendingFeedTransactions) {
                        FetchFeedContentRequest req = transaction.getRequest();
                        FetchFeedContentResult rsp = transaction.getResponse();

                        // On error nothing is merged and a toast is shown, but the pending count
                        // is still lowered at the end; an empty feed list likewise skips the merge
                        // and is counted off.
                        if (transaction.getError() != null) {
                            Log.e(LOG_TAG, transaction.getError().getMessage(),
                                    transaction.getError());
                            showNetworkTryAgainToast();
                        } else if (rsp.feeds != null && rsp.feeds.length > 0) {
                            // The school is looked up by the request's feed ID and must exist,
                            // since its fields are read directly.
                            School school = dao
                                    .findSchoolByIdentifier(req.feedID);

                            // Each serial starts at the stored value and can only rise below, so a
                            // result with older feeds never moves a serial backwards.
                            long newSchoolSerial = school.getSerial();
                            long newSerialAlert = school.getSerialAlerts();
                            long newSerialCalendar = school.getSerialCalendar();
                            long newSerialChannels = school.getSerialChannels();
                            long newSerialClasses = school.getSerialClasses();
                            long newSerialContacts = school.getSerialContacts();
                            long newSerialGallery = school.getSerialGallery();
                            long newSerialGalleryCategories = school
                                    .getSerialGalleryCategories();
                            long newSerialHomework = school.getSerialHomework();
                            long newSerialHomeworkCategories = school
                                    .getSerialHomeworkCategories();
                            long newSerialNews = school.getSerialNews();
                            long newSerialResources = school
                                    .getSerialResources();
                            long newSerialResourceCategories = school
                                    .getSerialResourceCategories();
                            // feedRecords collects the records to apply; existingFeedRecords holds
                            // the stored ones they are matched against.
                            List<FeedRecord> feedRecords = new ArrayList<FeedRecord>();
                            List<FeedRecord> existingFeedRecords = new ArrayList<FeedRecord>();

                            // The existing records loaded are all of the school's feeds when the
                            // request named no module. Otherwise only the type of the first
                            // non-null module field is loaded, tested in the order written.
                            if (req.modules == null) {
                                existingFeedRecords.addAll(dao.findFeeds(school));
                            } else if (req.modules.alerts != null) {
                                existingFeedRecords.addAll(dao.findFeeds(
                                        FeedType.alert, school));
                            } else if (req.modules.calendar != null) {
                                existingFeedRecords.addAll(dao.findFeeds(
                                        FeedType.calendar, school));
                            } else if (req.modules.channels != null) {
                                existingFeedRecords.addAll(dao.findFeeds(
                                        FeedType.channel, school));
                            } else if (req.modules.classes != null) {
                                existingFeedRecords.addAll(dao.findFeeds(
                                        FeedType.grade, school));
                            } else if (req.modules.contacts != null) {
                                existingFeedRecords.addAll(dao.findFeeds(
                                        FeedType.contact, school));
                            } else if (req.modules.gallery != null) {
                                existingFeedRecords.addAll(dao.findFeeds(
                                        FeedType.gallery, school));
                            } else if (req.modules.gallery_categories != null) {
                                existingFeedRecords.addAll(dao.findFeeds(
                                        FeedType.galleryCategory, school));
                            } else if (req.modules.homework != null) {
                                existingFeedRecords.addAll(dao.findFeeds(
                                        FeedType.homework, school));
                            } else if (req.modules.homework_categories != null) {
                                existingFeedRecords.addAll(dao.findFeeds(
                                        FeedType.homeworkCategory, school));
                            } else if (req.modules.news != null) {
                                existingFeedRecords.addAll(dao.findFeeds(
                                        FeedType.news, school));
                            } else if (req.modules.resources != null) {
                                existingFeedRecords.addAll(dao.findFeeds(
                                        FeedType.resource, school));
                            } else if (req.modules.resource_categories != null) {
                                existingFeedRecords.addAll(dao.findFeeds(
                                        FeedType.resourceCategory, school));
                            }

                            /* Track the highest serial for each Feed type */
                            for (Feed feed : rsp.feeds) {
                                // Example: a stored news serial of 10 and news feeds with serials
                                // 12 and 11 leave newSerialNews at 12 and the school serial at 12
                                // or more. feed.feed must be the exact name of a FeedType constant
                                // for valueOf.
                                newSchoolSerial = Math.max(newSchoolSerial,
                                        feed.serial);

                                final FeedType feedType = FeedType
                                        .valueOf(feed.feed);

                                switch (feedType) {

                                    case news: {
                                        newSerialNews = Math.max(newSerialNews,
                                                feed.serial);
                                        break;
                                    }
                                    case resource: {
                                        newSerialResources = Math.max(
                                                newSerialResources, feed.serial);
                                        ;
                                        break;
                                    }
                                    case homework: {
                                        newSerialHomework = Math.max(
                                                newSerialHomework, feed.serial);
                                        ;
                                        break;
                                    }
                                    case contact: {
                                        newSerialContacts = Math.max(
                                                newSerialContacts, feed.serial);
                                        ;
                                        break;
                                    }
                                    case gallery: {
                                        newSerialGallery = Math.max(
                                                newSerialGallery, feed.serial);
                                        ;
                                        break;
                                    }

                                    case alert: {
                                        newSerialAlert = Math.max(
                                                newSerialAlert, feed.serial);
                                        ;
                                        break;
                                    }

                                    case calendar: {
                                        newSerialCalendar = Math.max(
                                                newSerialCalendar, feed.serial);
                                        ;
                                        break;
                                    }
                                    case channel: {
                                        newSerialChannels = Math.max(
                                                newSerialChannels, feed.serial);
                                        ;
                                        break;
                                    }
                                    case grade: {
                                        newSerialClasses = Math.max(
                                                newSerialClasses, feed.serial);
                                        ;
                                        break;
                                    }

                                    case galleryCategory: {
                                        newSerialGalleryCategories = Math
                                                .max(newSerialGalleryCategories,
                                                        feed.serial);
                                        ;
                                        break;
                                    }

                                    case homeworkCategory: {
                                        newSerialHomeworkCategories = Math
                                                .max(newSerialHomeworkCategories,
                                                        feed.serial);
                                        ;
                                        break;
                                    }

                                    case resourceCategory: {
                                        newSerialResourceCategories = Math
                                                .max(newSerialResourceCategories,
                                                        feed.serial);
                                        break;
                                    }
                                }

                                /*
                                 * Update transactions are split into one record
                                 * per grade/channel; existing records left
                                 * unmatched are marked for deletion.
                                 */
                                final TransactionType ttype = TransactionType
                                        .valueOf(feed.transaction);

                                // The cases share code through fall-through. Homework that is not
                                // an update runs into the news group, whose update test also
                                // fails, and lands in default. So every non-update record, and
                                // every type without a case here, is stored as a single record as
                                // received; feed.transaction must name a TransactionType constant.
                                switch (feedType) {
                                    case homework: {
                                        if (ttype == TransactionType.update) {

                                            // found gathers the stored records that carry this
                                            // feed's identifier; any still in found after the
                                            // grade loop are sent as deletes.
                                            List<FeedRecord> found = new ArrayList<FeedRecord>();
                                            Iterator<FeedRecord> iterator = existingFeedRecords
                                                    .iterator();
                                            while (iterator.hasNext()) {
                                                FeedRecord e = iterator.next();
                                                if (e.getIdentifier() == feed.values.identifier)
                                                    found.add(e);
                                            }

                                            final long[] grades = feed.values.grades;

                                            if (grades != null
                                                    && grades.length > 0) {

                                                // One record is made per grade, each from a shallow
                                                // copy holding only that grade. Example: grades {3,
                                                // 5} give two update records with grades {3} and
                                                // {5}, and removing each from found by equals keeps
                                                // a matching stored record from being deleted.
                                                for (int i = 0; i < grades.length; i++) {
                                                    try {
                                                        FeedValues newValues = feed.values
                                                                .shallowCopy();
                                                        newValues.grades = new long[]{grades[i]};

                                                        FeedRecord record = new FeedRecord(
                                                                school.getId(),
                                                                school.getTitle(),
                                                                feedType, ttype,
                                                                feed.serial,
                                                                newValues);

                                                        feedRecords.add(record);

                                                        found.remove(record);
                                                    } catch (CloneNotSupportedException e) {
                                                        // A copy that fails is skipped with a stack trace,
                                                        // and the other grades still get records.
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }

                                            // If grades is null or empty, no new records are made
                                            // and every stored record with this identifier becomes
                                            // a delete.
                                            iterator = found.iterator();
                                            while (iterator.hasNext()) {
                                                FeedRecord f = iterator.next();
                                                f.setTransactionType(TransactionType.delete);
                                                feedRecords.add(f);
                                            }
                                            break;
                                        }
                                    }
                                    case news:
                                    case resource:
                                    case alert:
                                    case calendar: {
                                        if (ttype == TransactionType.update) {

                                            List<FeedRecord> found = new ArrayList<FeedRecord>();
                                            Iterator<FeedRecord> iterator = existingFeedRecords
                                                    .iterator();
                                            while (iterator.hasNext()) {
                                                FeedRecord e = iterator.next();

                                                if (e.getIdentifier() == feed.values.identifier) {
                                                    found.add(e);
                                                }
                                            }

                                            // Records are split by channel the same way for these
                                            // types. With no channels, every stored record with
                                            // this identifier becomes a delete. With channels, one
                                            // update record per channel is added, and the records
                                            // left in found after the loop are dropped rather than
                                            // queued.
                                            final long[] channels = feed.values.channels;

                                            if (channels == null
                                                    || channels.length <= 0) {

                                                iterator = found.iterator();
                                                while (iterator.hasNext()) {
                                                    FeedRecord f = iterator
                                                            .next();
                                                    f.setTransactionType(TransactionType.delete);
                                                    feedRecords.add(f);
                                                }
                                                break;
                                            }

                                            for (int i = 0; i < channels.length; i++) {
                                                try {
                                                    FeedValues newValues = feed.values.shallowCopy();
                                                    newValues.channels = new long[]{channels[i]};

                                                    FeedRecord record = new FeedRecord(
                                                            school.getId(),
                                                            school.getTitle(),
                                                            feedType,
                                                            ttype, feed.serial,
                                                            newValues);

                                                    feedRecords.add(record);
                                                    found.remove(record);

                                                } catch (CloneNotSupportedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    default: {
                                        FeedRecord record = new FeedRecord(
                                                school.getId(),
                                                school.getTitle(), feedType,
                                                ttype, feed.serial, feed.values);

                                        feedRecords.add(record);
                                    }
                                }
                            }

                            // Records are written before the school's serials are saved, so the
                            // stored serials advance only after the merge has run.
                            processFeeds(school, feedRecords,
                                    existingFeedRecords);

                            school.setSerial(newSchoolSerial);
                            school.setSerialAlerts(newSerialAlert);
                            school.setSerialCalendar(newSerialCalendar);
                            school.setSerialChannels(newSerialChannels);
                            school.setSerialClasses(newSerialClasses);
                            school.setSerialContacts(newSerialContacts);
                            school.setSerialGallery(newSerialGallery);
                            school.setSerialGalleryCategories(newSerialGalleryCategories);
                            school.setSerialHomework(newSerialHomework);
                            school.setSerialHomeworkCategories(newSerialHomeworkCategories);
                            school.setSerialNews(newSerialNews);
                            school.setSerialResourceCategories(newSerialResourceCategories);
                            school.setSerialResources(newSerialResources);

                            // The saved serials are what the next serials result is compared
                            // against, so later fetches start from these values.
                            dao.insertOrUpdateSchool(school);
                        }

                        // The count is lowered whether or not the merge ran. When this was the
                        // last outstanding request, FetchFeedCompleted is posted and the menu
                        // reloaded on the UI thread.
                        if (subtractPendingTransaction() == 0) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Log.d(LOG_TAG,
                                            "onAvailable( FetchFeedContentTransaction transaction ) : DONE");

                                    bus.post(new FetchFeedCompleted());

                                    mMenuAdapter.refreshMenuItems();
                                }
                            });
                        }
                    }
                }
            });
            t.start();
        }
    }

    /**
     * Process the list of {@link FeedRecord}'s , updating/adding/removing from
     * the database
     *
     * @param currentFeeds list of feed records from database
     * @param feedRecords  list of new feed records processed from fetched feed content
     */
    private synchronized void processFeeds(School school,
                                           List<FeedRecord> feedRecords, List<FeedRecord> currentFeeds) {

        Log.d(LOG_TAG, String.format("processFeeds() {feedsCount=%d}",
                feedRecords.size()));

        // Records are matched to stored ones by equals, through contains and indexOf. Example:
        // when there are no stored records, every incoming record, whatever its transaction type,
        // is queued for insert.
        List<FeedRecord> listOfNewFeeds = new ArrayList<FeedRecord>();

        if (currentFeeds.isEmpty()) {
            listOfNewFeeds.addAll(feedRecords);
        } else {
            // A match with update keeps the stored row id so that insertOrUpdateFeed overwrites
            // it, and evicts the cached images by URL so that new ones load. A match with delete
            // removes the stored record and its cached images. An unmatched update is queued as
            // new, and an unmatched delete is dropped.
            for (FeedRecord feed : feedRecords) {
                if (currentFeeds.contains(feed)) {
                    FeedRecord currentFeed = currentFeeds.get(currentFeeds
                            .indexOf(feed));

                    switch (feed.getTransactionType()) {
                        case update: {
                            feed.setId(currentFeed.getId());
                            dao.insertOrUpdateFeed(feed);

                            if (feed.imageFullUrl != null) {
                                feedly.removeCachedImage(feed.imageFullUrl);
                            }
                            if (feed.imageThumbUrl != null) {
                                feedly.removeCachedImage(feed.imageThumbUrl);
                            }
                            break;
                        }
                        case delete: {
                            dao.deleteFeed(currentFeed);
                            if (currentFeed.imageFullUrl != null) {
                                feedly.removeCachedImage(currentFeed.imageFullUrl);
                            }
                            if (currentFeed.imageThumbUrl != null) {
                                feedly.removeCachedImage(currentFeed.imageThumbUrl);
                            }
                            break;
                        }
                    }
                } else {
                    if (feed.getTransactionType() == TransactionType.update) {
                        listOfNewFeeds.add(feed);
                    }
                }
            }
        }

        if (!listOfNewFeeds.isEmpty()) {
            dao.insertFeeds(listOfNewFeeds.toArray(new FeedRecord[0]));

            // Newly inserted channel and grade records also get a UserChannel or UserClass row for
            // the school, built with 0 first and the record's identifier; other types get none.
            List<UserChannel> channels = new ArrayList<UserChannel>();
            List<UserClass> classes = new ArrayList<UserClass>();

            for (FeedRecord rec : listOfNewFeeds) {
                switch (rec.getFeedType()) {
                    case channel: {
                        channels.add(new UserChannel(0, rec.getIdentifier(),
                                school.getId()));
                        break;
                    }
                    case grade: {
                        classes.add(new UserClass(0, rec.getIdentifier(), school
                                .getId()));
                        break;
                    }
                }
            }

            // Bulk inserts run only when something was collected.
            if (!channels.isEmpty()) {
                dao.insert(channels.toArray(new UserChannel[0]));
            }

            if (!classes.isEmpty()) {
                dao.insert(classes.toArray(new UserClass[0]));
            }
        }
    }

    /**
     * Fetch the schools for the user, initiates a rest call and
     * {@link FetchSchoolsCompleted} is posted to bus on completion
     */
    public final void fetchSchools() {
        // The flag is set under its lock before the runner is created, so a second call during the
        // request does nothing. onAvailable(FetchSchoolsTransaction) or onPause clears it.
        synchronized (pendingSchoolsTransactions) {
            if (!pendingSchoolsTransactions[0]) {
                pendingSchoolsTransactions[0] = true;
                new FetchSchoolsRunner(this,
                        prefs.getUserCountry());
            }
        }
    }

    /**
     * Update and process the fetched schools list
     *
     * @param tranx the completed fetch schools transaction
     */
    @Subscribe
    public void onAvailable(final FetchSchoolsTransaction tranx) {
        // The comparison and database writes run on a new thread; the bus post and flag reset go
        // back to the UI thread.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                final Schools rsp = tranx.getResponse();

                // On error, the completion event carries the stored user country and the error,
                // and the flag is cleared so that fetchSchools can run again.
                if (tranx.getError() != null) {
                    Log.e(LOG_TAG, tranx.getError().getMessage(),
                            tranx.getError());
                    showNetworkTryAgainToast();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            bus.post(new FetchSchoolsCompleted(
                                    prefs.getUserCountry(), tranx.getError()));

                            setPendingSchoolsList(false);
                        }

                    });
                } else {
                    // Without an old country, the loaded list is compared only with schools stored
                    // for the new country, with membership by School equals and hashCode. Example:
                    // stored {A, B} and loaded {B, C} give union {A, B, C}, excluded {A},
                    // exclusive {C} and intersection {B}. A is deleted, C is inserted with the new
                    // country id, and B is only counted.
                    if (tranx.getOldCountry() == null) {
                        final Country country = tranx.getNewCountry();
                        final List<School> loadedSchools = Arrays.asList(rsp.arrayOfSchool);
                        final List<School> existingSchools = dao.findSchools(country);

                        final Set<School> unionSchool = new HashSet<School>(
                                existingSchools);
                        unionSchool.addAll(loadedSchools);

                        final List<School> exclusiveSet = new ArrayList<School>();
                        final List<School> excludedSet = new ArrayList<School>();
                        final List<School> intersectionSet = new ArrayList<School>();

                        for (School school : unionSchool) {
                            boolean in = loadedSchools.contains(school);
                            if (!in) {
                                excludedSet.add(school);
                            } else {
                                boolean existing = existingSchools.contains(school);

                                if (!existing) {
                                    school.setCountryId(country.id());
                                    exclusiveSet.add(school);

                                } else {
                                    intersectionSet.add(school);
                                }
                            }
                        }

                        Log.d(LOG_TAG,
                                String.format(
                                        "onAvailable(FetchSchoolsTransaction,oldCountry=false) {existing=%d,loaded=%d,union=%d,exclusive=%d,intersection=%d,excluded=%d}",
                                        existingSchools.size(), rsp.arrayOfSchool.length,
                                        unionSchool.size(), exclusiveSet.size(),
                                        intersectionSet.size(), excludedSet.size()));

                        dao.deleteSchools(excludedSet.toArray(new School[0]));
                        dao.insertSchools(exclusiveSet
                                .toArray(new School[0]));
                    } else if (tranx.getOldCountry() != null) {
                        // With an old country, the schools the dao treats as not applicable are
                        // deleted first, and then the loaded list is compared with every stored
                        // school. New ones get the new country id and a random UUID and are
                        // inserted, while excluded schools are only counted, not deleted.
                        dao.deleteNotApplicableSchools();

                        final List<School> loadedSchools = Arrays.asList(rsp.arrayOfSchool);
                        final List<School> existingSchools = dao.loadSchools();

                        final Set<School> unionSchool = new HashSet<School>(
                                existingSchools);
                        unionSchool.addAll(loadedSchools);

                        final List<School> exclusiveSet = new ArrayList<School>();
                        final List<School> excludedSet = new ArrayList<School>();
                        final List<School> intersectionSet = new ArrayList<School>();

                        for (School school : unionSchool) {
                            boolean in = loadedSchools.contains(school);
                            if (!in) {
                                excludedSet.add(school);
                            } else {
                                boolean existing = existingSchools.contains(school);
                                if (!existing) {
                                    school.setCountryId(tranx.getNewCountry()
                                            .id());
                                    school.setUuid(UUID.randomUUID().toString());
                                    exclusiveSet.add(school);

                                } else {
                                    intersectionSet.add(school);
                                }
                            }
                        }

                        Log.d(LOG_TAG,
                                String.format(
                                        "onAvailable(FetchSchoolsTransaction,oldCountry=true) {existing=%d,loaded=%d,union=%d,exclusive=%d,intersection=%d,excluded=%d}",
                                        existingSchools.size(), rsp.arrayOfSchool.length,
                                        unionSchool.size(), exclusiveSet.size(),
                                        intersectionSet.size(), excludedSet.size()));

                        dao.insertSchools(exclusiveSet
                                .toArray(new School[0]));
                    }

                    // Both success branches post completion with the new country and clear the
                    // flag.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            bus.post(new FetchSchoolsCompleted(tranx
                                    .getNewCountry()));

                            setPendingSchoolsList(false);
                        }
                    });
                }
            }

        });

        t.start();
    }

    /**
     * Updates the users subscription to a feed
     *
     * @param school           school associated with this feed
     * @param userName         users name
     * @param userEmailAddress users email
     * @return the number of pending update transactions
     */
    public final int updateUserSubscriptions(School school, String userName,
                                             String userEmailAddress) {
        synchronized (pendingUpdateTransactions) {

            // One more pending update is always counted and sent, even while others are pending;
            // onAvailable(UpdateUserTransaction) counts it off.
            pendingUpdateTransactions[0] = pendingUpdateTransactions[0] + 1;

            String deviceToken = prefs.getGcmRegistrationId();
            // The country for the request comes from the school's stored country id.
            Country schoolCountry = Country.find(school.getCountryId());

            new UpdateUserRunner(this, schoolCountry, school,
                    deviceToken, userName, userEmailAddress);

            return pendingUpdateTransactions[0];
        }
    }

    /**
     * Update the user school subscriptions
     *
     * @param schools the schools with their selection state
     * @return the number of pending update transactions
     */
    public final int updateUserSubscriptions(List<School> schools) {
        synchronized (pendingUpdateTransactions) {

            // This runs only when no update is outstanding; otherwise it returns the current count
            // and sends nothing.
            if (pendingUpdateTransactions[0] == 0) {
                String deviceToken = prefs.getGcmRegistrationId();
                String userName = prefs.getUserName();
                String userEmailAddress = prefs.getUserEmail();
                for (School school : schools) {
                    Country schoolCountry = Country
                            .find(school.getCountryId());

                    // Selected schools whose auth flag is 0 get an update request and the banners
                    // are cleared. Selected schools with a nonzero auth flag are skipped here.
                    if (school.isSelected()) {
                        if (school.getAuthRequired() == 0) {
                            pendingUpdateTransactions[0] = pendingUpdateTransactions[0] + 1;
                            mBannerAdapter.clearAll();
                            new UpdateUserRunner(MainActivity.this,
                                    schoolCountry, school, deviceToken, userName,
                                    userEmailAddress);
                        }
                    } else {
                        // A deselected school with a nonzero id is reset locally at once. Every
                        // serial becomes -1, so a later serials result of 0 or above makes every
                        // module fetch again from -1. Its feeds and its user channels and classes
                        // are deleted, and a delete request is sent. Schools with id 0 are
                        // skipped.
                        if (school.getId() != 0) {
                            school.setSerial(-1);
                            school.setSerialAlerts(-1);
                            school.setSerialCalendar(-1);
                            school.setSerialChannels(-1);
                            school.setSerialClasses(-1);
                            school.setSerialContacts(-1);
                            school.setSerialGallery(-1);
                            school.setSerialGalleryCategories(-1);
                            school.setSerialHomework(-1);
                            school.setSerialHomeworkCategories(-1);
                            school.setSerialNews(-1);
                            school.setSerialResourceCategories(-1);
                            school.setSerialResources(-1);

                            dao.insertOrUpdateSchool(school);

                            School[] deletables = new School[]{school};
                            int deletedSchoolsFeed = dao.deleteSchoolsFeed(deletables);
                            Log.d(LOG_TAG, String
                                    .format("updateUserSubscriptions() {deletedSchoolsFeed=%d}",
                                            deletedSchoolsFeed));

                            int deletedUserChannels = dao.deleteUserChannelBySchool(deletables);
                            Log.d(LOG_TAG, String
                                    .format("updateUserSubscriptions() {deletedUserChannels=%d}",
                                            deletedUserChannels));

                            int deletedUserClasses = dao.deleteUserClassBySchool(deletables);
                            Log.d(LOG_TAG, String
                                    .format("updateUserSubscriptions() {deletedUserClasses=%d}",
                                            deletedUserClasses));

                            // The delete request is not counted in pendingUpdateTransactions; its
                            // result arrives in onAvailable(DeleteUserTransaction).
                            new DeleteUserRunner(MainActivity.this,
                                    schoolCountry, school);

                            mBannerAdapter.clearAll();
                        }
                    }
                }

                // If no update request was started, completion is posted at once so listeners are
                // not left waiting. Example: a list with only deselections leaves the count at 0
                // and gives an immediate UpdateUserCompleted.
                if (pendingUpdateTransactions[0] == 0) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            bus.post(new UpdateUserCompleted());
                        }

                    });
                }

            }
            return pendingUpdateTransactions[0];
        }
    }

    /**
     * Handles the completed user update transaction
     *
     * @param tranx the completed update selected channels transaction
     */
    @Subscribe
    public void onAvailable(final UpdateUserTransaction tranx) {
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                final UserUpdateRequest req = tranx.getRequest();
                final UserUpdateResult resp = tranx.getResponse();

                // An error posts a completion event carrying the error and then still reaches the
                // count-down below.
                if (tranx.getError() != null) {
                    Log.e(LOG_TAG, tranx.getError().getMessage(),
                            tranx.getError());

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            bus.post(new UpdateUserCompleted(tranx.getError()));
                        }
                    });
                } else if (resp.isSuccessful()) {

                    // The local subscription is saved only when the request's channels or grades
                    // are exactly {0}. The school is then marked selected with the returned user
                    // id, the request UUID and the current device token, and UserChannel and
                    // UserClass rows with identifier 0 are inserted. Other successful requests
                    // change nothing locally.
                    if ((req.channels.length == 1 && req.channels[0] == 0)
                            || (req.grades.length == 1 && req.grades[0] == 0)) {
                        School school = dao.findSchoolByIdentifier(req.feedID);

                        school.setSelected(true);

                        long userId = resp.userID;
                        school.setUserId(userId);
                        school.setUuid(req.uuid);
                        school.setDeviceToken(prefs.getGcmRegistrationId());

                        dao.insertOrUpdateSchool(school);

                        UserChannel userChannelALL = new UserChannel(0, 0,
                                school.getId());
                        dao.insert(userChannelALL);

                        UserClass userClassALL = new UserClass(0, 0,
                                school.getId());
                        dao.insert(userClassALL);
                    }
                } else {
                    // An unsuccessful status shows the server's message in an alert on the UI
                    // thread.
                    showAlert(R.string.alert_title_alert, resp.status.message);
                }

                synchronized (pendingUpdateTransactions) {
                    // Unlike the feed counter, this one is not clamped. When it reaches zero, the
                    // menu is reloaded and a plain UpdateUserCompleted is posted, after any
                    // error-carrying one.
                    int pending = pendingUpdateTransactions[0] - 1;

                    pendingUpdateTransactions[0] = pending;

                    if (pending == 0) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mMenuAdapter.refreshMenuItems();
                                bus.post(new UpdateUserCompleted());
                            }

                        });
                    }
                }
            }
        });

        t.start();
    }

    @Subscribe
    public final void onAvailable(final DeleteUserTransaction tranx) {
        // This runs in the bus callback itself, without a worker thread, and expects the school
        // for the request's feed ID to be stored.
        final UserDeleteRequest req = tranx.getRequest();
        final long feedId = req.feedID;
        final School school = dao.findSchoolByIdentifier(feedId);

        if (tranx.getError() != null) {
            Log.e(LOG_TAG, "onAvailable( final DeleteUserTransaction transaction )",
                    tranx.getError());

            // A failed delete marks the school selected again and saves it, so it is shown as
            // subscribed once more.
            school.setSelected(true);
            dao.insertOrUpdateSchool(school);

            showNetworkTryAgainToast();
        } else {
            // Success clears the subscription: serials go back to -1, the school is unselected
            // with user id 0, it is not authenticated, and its UUID and token become null. Its
            // feeds and its user channel and class rows are then deleted.
            school.setSerial(-1);
            school.setSelected(false);
            school.setSerialAlerts(-1);
            school.setSerialCalendar(-1);
            school.setSerialChannels(-1);
            school.setSerialClasses(-1);
            school.setSerialContacts(-1);
            school.setSerialGallery(-1);
            school.setSerialGalleryCategories(-1);
            school.setSerialHomework(-1);
            school.setSerialHomeworkCategories(-1);
            school.setSerialNews(-1);
            school.setSerialResourceCategories(-1);
            school.setSerialResources(-1);
            school.setUserId(0);
            school.setAuthenticated(false);
            school.setUuid(null);
            school.setDeviceToken(null);

            dao.insertOrUpdateSchool(school);

            School[] deletables = new School[]{school};
            int deletedSchoolsFeed = dao.deleteSchoolsFeed(deletables);
            Log.d(LOG_TAG, String
                    .format("onOptionsItemSelected() {deletedSchoolsFeed=%d}",
                            deletedSchoolsFeed));

            int deletedUserChannels = dao.deleteUserChannelBySchool(deletables);
            Log.d(LOG_TAG, String
                    .format("onOptionsItemSelected() {deletedUserChannels=%d}",
                            deletedUserChannels));

            int deletedUserClasses = dao.deleteUserClassBySchool(deletables);
            Log.d(LOG_TAG, String
                    .format("onOptionsItemSelected() {deletedUserClasses=%d}",
                            deletedUserClasses));
        }
    }

    /**
     * Presents a modal alert as a dialog box.
     *
     * @param titleResId the string resource id of the title
     * @param message    the message to show
     */
    private void showAlert(final int titleResId, final String message) {
        // Posted to the UI thread because the callers run on worker threads; the OK button has no
        // listener, so it only dismisses the dialog.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                builder.setTitle(titleResId);

                builder.setCancelable(true);

                builder.setMessage(message);

                builder.setPositiveButton(R.string.ok, null);

                AlertDialog dlg = builder.create();

                dlg.show();
            }

        });
    }

    @Subscribe
    public final void onAvailable(final FetchFeedSerialsTransaction tranx) {
        // The serial request is counted off on the worker below, after each content fetch it
        // starts has added one, all under the lock. The count therefore reaches zero only when
        // every fetch has completed.

        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                // An error starts no fetches and counts off this school's serials request; if it
                // was the last, completion is still posted.
                if (tranx.getError() != null) {
                    Error e = tranx.getError();

                    Log.e(LOG_TAG, e.getMessage(), e);

                    showNetworkTryAgainToast();

                    // Completion waits for the other schools' requests still pending.
                    if (subtractPendingTransaction() == 0) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Log.d(LOG_TAG,
                                        "onAvailable( FetchFeedContentTransaction transaction ) : DONE");

                                bus.post(new FetchFeedCompleted());
                            }
                        });
                    }
                } else {
                    FetchFeedSerialsResult result = tranx
                            .getResponse();

                    Log.d(LOG_TAG,
                            "onAvailable( FetchFeedSerialsTransaction transaction )");

                    // The application object, not the activity, is handed to each content runner.
                    D6CommunicatorApplication app = (D6CommunicatorApplication) getApplication();

                    School school = tranx.getSchool();
                    Country schoolCountry = Country.find(school.getCountryId());

                    // Each module is fetched only when the server serial is strictly above the
                    // stored one, starting from the stored serial. Example: stored news 10 and
                    // server 12 start a news fetch from 10, while server 10 starts nothing. A
                    // stored -1 fetches any module the server reports at 0 or above.
                    synchronized (pendingFeedTransactions) {

                        if (result.alerts > school.getSerialAlerts()) {
                            addPendingTransaction(1);
                            new FetchFeedContentRunner(app, schoolCountry,
                                    school, ModuleType.alerts,
                                    school.getSerialAlerts()).start();
                        }

                        if (result.calendar > school.getSerialCalendar()) {
                            addPendingTransaction(1);
                            new FetchFeedContentRunner(app, schoolCountry,
                                    school, ModuleType.calendar,
                                    school.getSerialCalendar()).start();
                        }

                        if (result.classes > school.getSerialClasses()) {
                            addPendingTransaction(1);
                            new FetchFeedContentRunner(app, schoolCountry,
                                    school, ModuleType.classes,
                                    school.getSerialClasses()).start();
                        }

                        if (result.channels > school.getSerialChannels()) {
                            addPendingTransaction(1);
                            new FetchFeedContentRunner(app, schoolCountry,
                                    school, ModuleType.channels,
                                    school.getSerialChannels()).start();
                        }

                        if (result.contacts > school.getSerialContacts()) {
                            addPendingTransaction(1);
                            new FetchFeedContentRunner(app, schoolCountry,
                                    school, ModuleType.contacts,
                                    school.getSerialContacts()).start();
                        }

                        if (result.gallery > school.getSerialGallery()) {
                            addPendingTransaction(1);
                            new FetchFeedContentRunner(app, schoolCountry,
                                    school, ModuleType.gallery,
                                    school.getSerialGallery()).start();
                        }

                        if (result.gallery_categories > school
                                .getSerialGalleryCategories()) {
                            addPendingTransaction(1);
                            new FetchFeedContentRunner(app, schoolCountry,
                                    school, ModuleType.gallery_categories,
                                    school.getSerialGalleryCategories()).start();
                        }

                        if (result.homework > school.getSerialHomework()) {
                            addPendingTransaction(1);
                            new FetchFeedContentRunner(app, schoolCountry,
                                    school, ModuleType.homework,
                                    school.getSerialHomework()).start();
                        }

                        if (result.homework_categories > school
                                .getSerialHomeworkCategories()) {
                            addPendingTransaction(1);
                            new FetchFeedContentRunner(app, schoolCountry,
                                    school, ModuleType.homework_categories,
                                    school.getSerialHomeworkCategories())
                                    .start();
                        }

                        if (result.news > school.getSerialNews()) {
                            addPendingTransaction(1);
                            new FetchFeedContentRunner(app, schoolCountry,
                                    school, ModuleType.news,
                                    school.getSerialNews()).start();
                        }

                        if (result.resources > school.getSerialResources()) {
                            addPendingTransaction(1);
                            new FetchFeedContentRunner(app, schoolCountry,
                                    school, ModuleType.resources,
                                    school.getSerialResources()).start();
                        }

                        if (result.resource_categories > school
                                .getSerialResourceCategories()) {
                            addPendingTransaction(1);
                            new FetchFeedContentRunner(app, schoolCountry,
                                    school, ModuleType.resource_categories,
                                    school.getSerialResourceCategories())
                                    .start();
                        }

                        // The serials request itself is counted off after its fetches are added.
                        // Example: one school with a current token and newer news and calendar
                        // goes 1, plus 2 to 3, minus 1 to 2, and each content result lowers it,
                        // with completion posted at 0. With nothing newer, it goes from 1 to 0 and
                        // completion is posted here.
                        if (subtractPendingTransaction() == 0) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Log.d(LOG_TAG,
                                            "onAvailable( FetchFeedContentTransaction transaction ) : DONE");

                                    bus.post(new FetchFeedCompleted());
                                }
                            });
                        }
                    }
                }
            }
        });

        t.start();
    }

    private void showNetworkTryAgainToast() {
        // Posts to the UI thread so that worker threads can call it.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(MainActivity.this,
                        R.string.alert_msg_ntwk_error_try_again_later,
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Process the GCM Device Token update
     *
     * @param tranx the completed transaction containing the response/request
     *              details.
     */
    @Subscribe
    public final void onAvailable(
            final UpdateGcmIDTransaction tranx) {
        // Errors are only logged. On success, the request's token is stored on its school, so the
        // next fetchSchoolContent finds a match and skips the update; a school that is not found
        // is ignored.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                if (tranx.getError() != null) {
                    final Error err = tranx.getError();
                    Log.w(LOG_TAG, String.format(
                            "onAvailable( UpdateGcmIDTransaction ) {error=%s}",
                            err.getMessage()));
                } else {
                    final GcmIDUpdateResult resp = tranx.getResponse();

                    Log.d(LOG_TAG, String.format(
                            "onAvailable( UpdateGcmIDTransaction ) {successful=%b}",
                            resp.isSuccessful()));

                    if (resp.isSuccessful()) {
                        final GcmIDUpdateRequest req = tranx
                                .getRequest();

                        final School school = dao
                                .findSchoolByIdentifier(req.feedID);

                        if (school != null) {
                            school.setDeviceToken(req.deviceToken);
                            dao.insertOrUpdateSchool(school);
                        }
                    }
                }

                // The count is lowered in every case, pairing with the extra one
                // fetchSchoolContent added for this request.
                if (subtractPendingTransaction() == 0) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Log.d(LOG_TAG,
                                    "onAvailable( FetchFeedContentTransaction transaction ) : DONE");

                            bus.post(new FetchFeedCompleted());
                        }
                    });
                }
            }
        });

        t.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(LOG_TAG, "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }

    @Subscribe
    public final void onAvailable(BannerListRetrievalCompleted event) {
        // Banners are appended rather than replaced, so the Australian and non-Australian requests
        // started by fetchSchoolContent can each add their own.
        mBannerAdapter.addAll(Arrays.asList(event.banners));
    }

    /**
     * Called on the UI thread when a school fetch completes and from onPause, so that fetchSchools
     * can start a new request.
     */
    public final void setPendingSchoolsList(final boolean pending) {

        // The shared lock keeps this write ordered with the check-and-set in fetchSchools and the
        // read in isPendingSchoolsList.
        synchronized (pendingSchoolsTransactions) {
            pendingSchoolsTransactions[0] = pending;
        }

    }

    public final boolean isPendingSchoolsList() {
        synchronized (pendingSchoolsTransactions) {
            return pendingSchoolsTransactions[0];

        }
    }

}
