/*
 * Shows the home feed list and an authentication banner, and keeps both current through the
 * fragment lifecycle and Otto bus events. onResume marks the fragment active in the application,
 * registers a GCM broadcast receiver and the bus, then calls doRefresh; onPause undoes each
 * registration. doRefresh either asks MainActivity to fetch school content or just reloads the
 * adapter. refreshOnResume and authSuccesOnResume are the shared state: RefreshFeed events and
 * pending transactions set the first, authSuccess sets the second, and doRefresh consumes both.
 * Clicks open the log-in screen or a details fragment through MainActivity.showFragment.
 */
package com.ds6.lib.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.ds6.lib.D6CommunicatorApplication;
import com.ds6.lib.MainActivity;
import com.ds6.lib.R;
import com.ds6.lib.adapter.HomeListViewAdapter;
import com.ds6.lib.dao.Dao;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.FeedType;
import com.ds6.lib.net.FeedProvider;
import com.ds6.lib.net.FetchFeedCompleted;
import com.ds6.lib.net.RefreshFeed;
import com.ds6.lib.util.GcmBroadcastReceiver;
import com.ds6.lib.util.UserPreferences;
import com.hb.views.PinnedSectionListView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * The home fragment.
 * 
 */
public class HomeFragment extends BaseFragment {

  private final static String LOG_TAG = HomeFragment.class.getSimpleName();
  /**
   * The four injected fields are null until members injection runs; onViewCreated and onResume
   * already use dao and bus.
   */
  @Inject
  FeedProvider feedly;
  @Inject
  UserPreferences prefs;
  @Inject
  Dao dao;
  @Inject
  Bus bus;

  /**
   * Kept across view re-creation: onViewCreated builds a new adapter only when this is null, so
   * the same adapter is reattached after back navigation.
   */
  private HomeListViewAdapter adapter;
  /**
   * onPause sets it to null after unregistering, so the null checks in onPause and onResume skip a
   * receiver that is already gone.
   */
  private BroadcastReceiver mPushNotificationBR;
  private PinnedSectionListView listview;
  private LinearLayout authenticationSection;
  private TextView tvAuthorization;

  // whether the school content is fetched on the next refresh
  private boolean refreshOnResume = false;
  /**
   * Set by authSuccess() from outside; while true the authentication banner stays visible and the
   * next doRefresh() shows the success state, until mUpdateTimeTask clears the flag.
   */
  private boolean authSuccesOnResume = false;

  private int pendingTransactions = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setHasOptionsMenu(true);

    // refresh on create
    refreshOnResume = true;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.fragment_home, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Log.i(LOG_TAG, "onViewCreated()");

    // The cast requires the host to be a MainActivity; parent is captured by both click listeners
    // below.
    final MainActivity parent = (MainActivity) super.getActivity();

    this.authenticationSection = (LinearLayout) view.findViewById(R.id.authorization_view);
    this.tvAuthorization = (TextView) view.findViewById(R.id.text);

    // Same visibility rule as onAvailable: shown while a success is pending or while the DAO check
    // returns true, hidden otherwise.
    if (this.authSuccesOnResume || dao.checkSelectedSchoolsAuthenticated()) {
      this.authenticationSection.setVisibility(View.VISIBLE);
    } else {
      this.authenticationSection.setVisibility(View.GONE);
    }

    this.authenticationSection.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        try {
          // A failure to create the fragment is only printed, so the tap then has no visible
          // effect.
          parent.showFragment(AuthenticationFragment.class, null, false);
        } catch (java.lang.InstantiationException e) {
          e.printStackTrace();
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      }
    });

    listview = (PinnedSectionListView) view.findViewById(R.id.pinned_listview);
    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

        Log.d(LOG_TAG, String.format("onItemClick() {position=%d,id=%d}", position, id));

        // ignore clicks on positions 0 to 2 (section headers and the calendar block, no ViewHolder)
        if (position <= 2) {
          return;
        }

        // Rows after position 2 must carry a HomeListViewAdapter.ViewHolder as their tag; its feed
        // record decides which screen opens.
        final HomeListViewAdapter.ViewHolder vh = (HomeListViewAdapter.ViewHolder) view.getTag();
        final FeedRecord feed = vh.feed;

        // Example: a news row opens FeedDetailsFragment, and a homework or resource row opens
        // ResourceDetailsFragment; any other feed type is ignored. Each branch passes the record
        // under BUNDLE_ARG_FEED.
        if (feed.getFeedType() == FeedType.news) {
          Bundle args = new Bundle();
          args.putSerializable("BUNDLE_ARG_FEED", feed);
          try {
            parent.showFragment(FeedDetailsFragment.class, args, false);
          } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
          } catch (IllegalAccessException e) {
            e.printStackTrace();
          }
        } else if (feed.getFeedType() == FeedType.homework) {
          Bundle args = new Bundle();
          args.putSerializable("BUNDLE_ARG_FEED", feed);
          try {
            parent.showFragment(ResourceDetailsFragment.class, args, false);
          } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
          } catch (IllegalAccessException e) {
            e.printStackTrace();
          }
        } else if (feed.getFeedType() == FeedType.resource) {
          Bundle args = new Bundle();
          args.putSerializable("BUNDLE_ARG_FEED", feed);
          try {
            parent.showFragment(ResourceDetailsFragment.class, args, false);
          } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
          } catch (IllegalAccessException e) {
            e.printStackTrace();
          }
        }

      }
    });
    if (adapter == null) {
      adapter = new HomeListViewAdapter(parent);
    }
    listview.setAdapter(adapter);
  }

  @Override
  public void onPause() {
    super.onPause();

    // Because the bus is unregistered here, refreshFeeds and onAvailable receive events only
    // between onResume and onPause.
    bus.unregister(this);
    ((D6CommunicatorApplication) getActivity().getApplication()).setIsHomeFragmentActive(false);

    // reset the need for refresh
    refreshOnResume = false;

    if (mPushNotificationBR != null) {
      getActivity().unregisterReceiver(mPushNotificationBR);
    }
    mPushNotificationBR = null;

    // The green banner's reset must not run on a screen that is gone; doRefresh posts it again
    // on resume while authSuccesOnResume is still set.
    mHandler.removeCallbacks(mUpdateTimeTask);
  }

  @Override
  public void onResume() {
    super.onResume();

    Log.i(LOG_TAG, "onResume()");

    // clean-up any left-over receivers (if not paused)
    if (mPushNotificationBR != null) {
      getActivity().unregisterReceiver(mPushNotificationBR);
    }

    // mark the home fragment as active
    ((D6CommunicatorApplication) getActivity().getApplication()).setIsHomeFragmentActive(true);

    // register broadcast receiver for gcm
    mPushNotificationBR = new GcmBroadcastReceiver(this);
    final IntentFilter filter = new IntentFilter("com.google.android.c2dm.intent.RECEIVE");
    // The category limits delivery to this app's own package name.
    filter.addCategory(getActivity().getApplicationInfo().packageName);
    getActivity().registerReceiver(mPushNotificationBR, filter);
    // Registered before doRefresh, so a FetchFeedCompleted posted during or after the fetch
    // reaches onAvailable.
    bus.register(this);

    doRefresh();
  }

  /**
   * Example: after onCreate the flag is true, so the first onResume calls fetchSchoolContent and
   * clears it. A later resume with the flag false but 2 pending transactions also fetches, because
   * 2 > 0 sets the flag. The count is then reset to 0, so the next resume only calls
   * adapter.refreshContent.
   */
  public void doRefresh() {
    final MainActivity parent = (MainActivity) super.getActivity();
    refreshOnResume |= parent.getPendingTransactions() > 0;
    if (parent.getPendingTransactions() > 0) {
      parent.setPendingTransaction(0);
    }

    // done here to handle 'back' functionality without calling onCreate
    if (refreshOnResume) {
      // reset the need for refresh
      refreshOnResume = false;
      parent.fetchSchoolContent();
    } else {
      adapter.refreshContent();
    }

    if (authSuccesOnResume) {
      // Disabled while green, so tapping the success banner does not open the log-in screen.
      authenticationSection.setEnabled(false);
      authenticationSection.setBackgroundColor(getResources().getColor(R.color.green));
      tvAuthorization.setText(R.string.auth_success);
      // The green success banner reverts after 5000 ms via mUpdateTimeTask, which clears the flag;
      // until then onAvailable keeps the banner visible.
      mHandler.postDelayed(mUpdateTimeTask, 5000);
    }

  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    final MainActivity parent = (MainActivity) super.getSherlockActivity();
    final ActionBar ab = parent.getSupportActionBar();

    ab.setHomeButtonEnabled(true);
    ab.setDisplayHomeAsUpEnabled(true);
    ab.setDisplayShowTitleEnabled(true);
    ab.setDisplayShowHomeEnabled(true);
    ab.setTitle(R.string.menu_home);

    parent.showNavDrawerIndicator(true);

    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  /**
   * Only stores the value; nothing refreshes until the next doRefresh. onPause resets the flag to
   * false, so a value received while resumed is lost if no doRefresh runs before pausing.
   */
  @Subscribe
  public final void refreshFeeds(final RefreshFeed refresh) {
    Log.d(LOG_TAG, String.format("refreshFeeds(%b)", refresh));
    this.refreshOnResume = refresh.getValue();
  }

  @Subscribe
  public final void onAvailable(final FetchFeedCompleted event) {

    // Any exception from the reload or the DAO check is logged as a warning and swallowed, so it
    // does not propagate into the bus post.
    try {
      adapter.refreshContent();
      if (this.authSuccesOnResume || dao.checkSelectedSchoolsAuthenticated()) {
        this.authenticationSection.setVisibility(View.VISIBLE);
      } else {
        this.authenticationSection.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      Log.w(LOG_TAG, "onAvailable( final FetchFeedCompleted event )", e);
    }
  }

  /**
   * Only raises the flag; the green banner appears on the next doRefresh, for example on the next
   * onResume.
   */
  public void authSuccess() {
    this.authSuccesOnResume = true;
  }

  /**
   * The no-argument Handler posts to the looper of the thread that builds the fragment;
   * mUpdateTimeTask changes views, so that thread must be the UI thread.
   */
  private Handler mHandler = new Handler();
  private Runnable mUpdateTimeTask = new Runnable() {

    // Clears authSuccesOnResume, restores the red log-in prompt and re-evaluates visibility from
    // the DAO alone.
    public void run() {

      authSuccesOnResume = false;
      authenticationSection.setBackgroundColor(getResources().getColor(R.color.red));
      authenticationSection.setEnabled(true);
      tvAuthorization.setText(R.string.need_log_in);
      authenticationSection.setVisibility(dao.checkSelectedSchoolsAuthenticated() ? View.VISIBLE
              : View.GONE);

    }
  };

}
