/*
 * Fetches the module serials for one school and posts the result on the Otto bus. Building an
 * instance sends the request. The constructor checks its arguments, builds a request with serial 0
 * and an empty serials array, injects Bus and FeedProvider through the activity's application
 * graph, and then starts its own thread. run calls fetchFeedSerials with this object as the
 * listener. A success posts a transaction that also carries the school, while a failure, whether
 * thrown or reported by callback, posts one without it.
 */
package com.ds6.lib.net;

import android.support.v4.app.FragmentActivity;

import com.ds6.lib.D6CommunicatorApplication;
import com.ds6.lib.domain.Country;
import com.ds6.lib.domain.FetchFeedSerialsRequest;
import com.ds6.lib.domain.FetchFeedSerialsResult;
import com.ds6.lib.domain.School;
import com.squareup.otto.Bus;

import dagger.ObjectGraph;

import javax.inject.Inject;

/**
 * Task for fetching feed serials; starts itself on construction
 */
public class FetchFeedSerialsRunner implements FeedProvider.Listener<FetchFeedSerialsResult>, Runnable
{
    private static final String LOG_TAG = FetchFeedSerialsRunner.class.getSimpleName();

    @Inject Bus bus;
    @Inject FeedProvider feedly;

    private final Country country;
    private final School school;
    private final FetchFeedSerialsRequest serialsRequest;

    /**
     * The activity is used only to reach the application graph; its Application must be a
     * D6CommunicatorApplication or the cast below throws ClassCastException.
     */
    public FetchFeedSerialsRunner(final FragmentActivity context, final Country country, final School school)
    {
        if (context == null)
            throw new IllegalArgumentException("FragmentActivity parameter required");

        if (country == null)
            throw new IllegalArgumentException("Country parameter required");

        if (school == null)
            throw new IllegalArgumentException("School parameter required");

        this.country = country;
        this.school = school;

        serialsRequest = new FetchFeedSerialsRequest();
        serialsRequest.uuid = school.getUuid();
        serialsRequest.feedID = school.getIdentifier();
        serialsRequest.feedToken = school.getToken();
        serialsRequest.userID = school.getUserId();
        // Serial 0 and an empty serials array, so the request names no module serials of its own.
        serialsRequest.serial = 0;
        serialsRequest.deviceToken = null;

        final FetchFeedSerialsRequest.Modules modules = serialsRequest.new Modules();
        modules.serials = new long[0];

        serialsRequest.modules = modules;

        final D6CommunicatorApplication app = (D6CommunicatorApplication) context.getApplication();
        ObjectGraph graph = app.getApplicationGraph();
        // Injection must finish before the thread starts, because run uses feedly and the
        // callbacks use bus.
        graph.inject(this);

        // Starting from the constructor means every construction sends one request; there is no
        // separate start method.
        final Thread t = new Thread(this);
        t.start();
    }

    @Override
    public void run()
    {
        try
        {
            feedly.fetchFeedSerials(country, serialsRequest, this);
        }
        catch (FeedIOException e)
        {
            onErrorResponse(new Error(e));
        }
    }

    @Override
    public void onResponse(final String url, final FetchFeedSerialsResult response)
    {
        // Only the success path includes the school, so subscribers can tie the serials to it.
        bus.post(new FetchFeedSerialsTransaction(school, serialsRequest, response));
    }

    @Override
    public void onErrorResponse(final Error error)
    {
        // The school is not passed here, so getSchool on an error transaction returns null.
        bus.post(new FetchFeedSerialsTransaction(serialsRequest, error));
    }
}
