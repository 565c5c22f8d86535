/*
 * Fetches the banner list for a set of registered schools on a background thread and posts it on
 * the event bus as a BannerListRetrievalCompleted. The constructor builds the request, injects bus
 * and feedly, and starts the thread itself. Failures are only logged, so subscribers hear nothing
 * when a fetch fails.
 */
package com.ds6.lib.net;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.ds6.lib.D6CommunicatorApplication;
import com.ds6.lib.domain.BannerRequest;
import com.ds6.lib.domain.BannerResult;
import com.ds6.lib.domain.Country;
import com.ds6.lib.domain.FeedUserIDs;
import com.ds6.lib.domain.School;
import com.squareup.otto.Bus;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class BannerRunner implements Runnable, FeedProvider.Listener<BannerResult> {

	@Inject Bus bus;
	@Inject FeedProvider feedly;
	private final Country country;
	private final BannerRequest request;
	private final String LOG_TAG = "BannerRunner"; 

	public BannerRunner(FragmentActivity activity, List<School> registeredSchools) {
		if (activity == null) {
			throw new IllegalArgumentException("FragmentActivity parameter required");
		}
		// The list needs at least one school, because the first school's country is used for the
		// whole request; an empty list throws here.
		this.country = Country.find(registeredSchools.get(0).getCountryId());
		this.request = new BannerRequest();
		this.request.clients = new ArrayList<FeedUserIDs>();
		for (School school : registeredSchools) {
			// Schools with a zero identifier or a zero user id are left out of the request.
			if (school.getIdentifier() != 0 && 
				school.getUserId() != 0) {
				FeedUserIDs schoolsFeedUserID = new FeedUserIDs(school.getIdentifier(), school.getUserId());
				this.request.clients.add(schoolsFeedUserID);
			}
		}
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// The banner width sent is the default display's width in pixels.
		request.width = display.getWidth();
        D6CommunicatorApplication app = (D6CommunicatorApplication) activity.getApplication();
        ObjectGraph graph = app.getApplicationGraph();
        graph.inject(this);
        new Thread(this).start();		
	}

	@Override
	public void run() {
		try {
			feedly.retrieveBannerList(country, request, this);
		} catch (FeedIOException e) {
			onErrorResponse(new Error(e));
		}
	}

	@Override
	public void onResponse(String url, BannerResult response) {
		bus.post(new BannerListRetrievalCompleted(response));
	}

	@Override
	public void onErrorResponse(Error error) {
		Log.w(LOG_TAG, error);
	}

}
