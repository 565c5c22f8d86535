/*
 * Asks the feed provider, on a background thread, to delete the user's registration with one
 * school, and posts the outcome on the event bus as a DeleteUserTransaction. The constructor
 * copies the school's identifier, tokens and UUID into the request, injects bus and feedly, and
 * then starts the thread. Success and failure both reach the bus carrying the same request.
 */
package com.ds6.lib.net;

import android.support.v4.app.FragmentActivity;

import com.ds6.lib.D6CommunicatorApplication;
import com.ds6.lib.domain.Country;
import com.ds6.lib.domain.School;
import com.ds6.lib.domain.UserDeleteRequest;
import com.ds6.lib.domain.UserDeleteResult;
import com.ds6.lib.util.UserPreferences;
import com.squareup.otto.Bus;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DeleteUserRunner implements Runnable, FeedProvider.Listener<UserDeleteResult> {

	@Inject Bus bus;
	@Inject FeedProvider feedly;
	private FragmentActivity activity;
	private final Country country;
	private final UserDeleteRequest request;

	public DeleteUserRunner(FragmentActivity activity, Country country, School school) {
		if (activity == null) {
			throw new IllegalArgumentException("FragmentActivity parameter required");
		}
		if (country == null) {
			throw new IllegalArgumentException("Country parameter required");
		}
		this.activity = activity;
		this.country = country;
		request = new UserDeleteRequest();
		request.feedID = school.getIdentifier();
		request.feedToken = school.getToken();
		request.uuid = school.getUuid();
		UserPreferences.getInstance(activity);
		request.deviceToken = school.getDeviceToken();
        D6CommunicatorApplication app = (D6CommunicatorApplication) activity.getApplication();
        ObjectGraph graph = app.getApplicationGraph();
        // Injection comes before the thread starts, because run and the callbacks use the injected
        // fields.
        graph.inject(this);
        new Thread(this).start();		
	}

	@Override
	public void run() {
		try {
			// The provider takes a list, so the single request goes in as a one-element list.
			List<UserDeleteRequest> requests = new ArrayList<UserDeleteRequest>();
			requests.add(request);
			feedly.deleteUser(country, requests, this);
		} catch (FeedIOException e) {
			// An I/O failure is wrapped in an Error and posted just like a failure reported
			// through the listener.
			onErrorResponse(new Error(e));
		}
	}

	@Override
	public void onResponse(String url, UserDeleteResult response) {
		bus.post(new DeleteUserTransaction(request, response));
	}

	@Override
	public void onErrorResponse(Error error) {
		bus.post(new DeleteUserTransaction(request, error));
	}

}
