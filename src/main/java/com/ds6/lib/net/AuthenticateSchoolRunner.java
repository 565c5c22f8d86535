/*
 * Sends one school login request on a background thread and posts the outcome on the event bus as
 * an AuthenticateSchoolTransaction. The constructor builds the request, injects bus and feedly
 * from the application's object graph and then starts the thread, so creating the object is enough
 * to run it. Success and failure both reach the bus carrying the same request.
 */
package com.ds6.lib.net;

import android.support.v4.app.FragmentActivity;

import com.ds6.lib.D6CommunicatorApplication;
import com.ds6.lib.domain.AuthenticateSchoolRequest;
import com.ds6.lib.domain.AuthenticateSchoolResult;
import com.ds6.lib.domain.Country;
import com.ds6.lib.domain.School;
import com.squareup.otto.Bus;

import dagger.ObjectGraph;

import java.util.UUID;

import javax.inject.Inject;

public class AuthenticateSchoolRunner implements Runnable, FeedProvider.Listener<AuthenticateSchoolResult> {

	@Inject Bus bus;
	@Inject FeedProvider feedly;
	private FragmentActivity activity;
	private final Country country;
	private final AuthenticateSchoolRequest request;

	public AuthenticateSchoolRunner(FragmentActivity activity, Country country, School school, String userEmail, String password) {
		if (activity == null) {
			throw new IllegalArgumentException("FragmentActivity parameter required");
		}
		if (country == null) {
			throw new IllegalArgumentException("Country parameter required");
		}
		this.activity = activity;
		this.country = country;
		request = new AuthenticateSchoolRequest();
		request.feedID = school.getIdentifier();
		// A school without a stored UUID gets a new random one for this request only; this code
		// does not write it back to the school.
		request.uuid = (school.getUuid() == null ? UUID.randomUUID().toString() : school.getUuid());
		request.username = userEmail;
		request.password = password;
        D6CommunicatorApplication app = (D6CommunicatorApplication) activity.getApplication();
        ObjectGraph graph = app.getApplicationGraph();
        // Injection must come before the thread starts, because run uses feedly and the callbacks
        // use bus.
        graph.inject(this);
        new Thread(this).start();		
	}

	@Override
	public void run() {
		try {
			feedly.authenticateSchool(country, request, this);
		} catch (FeedIOException e) {
			// An I/O failure is wrapped in an Error and reported through the same listener method
			// the provider is given.
			onErrorResponse(new Error(e));
		}
	}

	@Override
	public void onResponse(String url, AuthenticateSchoolResult response) {
		bus.post(new AuthenticateSchoolTransaction(request, response));
	}

	@Override
	public void onErrorResponse(Error error) {
		bus.post(new AuthenticateSchoolTransaction(request, error));
	}

}
