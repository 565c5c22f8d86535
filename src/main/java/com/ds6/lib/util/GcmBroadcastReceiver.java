package com.ds6.lib.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.ds6.lib.D6CommunicatorApplication;
import com.ds6.lib.adapter.PullToRefreshAttacher;
import com.ds6.lib.fragment.HomeFragment;
import com.ds6.lib.net.RefreshFeed;

/**
 * A standard Google GCM broadcast receiver; with a call to startWakefulService()
 * the processing is handed off to a service unless the home fragment is active,
 * in which case the feeds are refreshed directly.
 *
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    private static final String LOG_TAG = GcmBroadcastReceiver.class.getSimpleName();

    private PullToRefreshAttacher mPullToRefreshAttacher;
    private HomeFragment mHomeFragment;

    public GcmBroadcastReceiver() { }

    public GcmBroadcastReceiver(HomeFragment homeFragment) {
        this();
        mHomeFragment = homeFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Either extra may be missing (null), as in a deleted-messages notice; they are only logged.
        final String alertMessage = intent.getStringExtra("alert");
        final String feedID = intent.getStringExtra("feedID");

        Log.i(LOG_TAG, String.format("onReceive() {feedID=%s,text=%s}", feedID, alertMessage));

        // Explicitly specify that GcmIntentService will handle the intent.
        final ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        final D6CommunicatorApplication app = (D6CommunicatorApplication) context.getApplicationContext();
        // When no home fragment is active, the intent goes to GcmIntentService under a wake lock.
        // Otherwise the feeds are refreshed directly, but only if this receiver was created with a
        // fragment.
        if (!app.getIsHomeFragmentActive()) {
            startWakefulService(context, intent.setComponent(comp));
        }
        else if (mHomeFragment != null) {
            mHomeFragment.refreshFeeds(RefreshFeed.TRUE);
            mHomeFragment.doRefresh();
        }

        setResultCode(Activity.RESULT_OK);
    }
}
