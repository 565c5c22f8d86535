/*
 * Fetches content for one school, either across the whole feed or for a single module, and
 * publishes the outcome on the Otto bus. The constructor checks its arguments and copies the
 * school's identity into a FetchFeedContentRequest. It then injects Bus and FeedProvider from the
 * application graph. start runs the request on a new thread, passing this object as the listener,
 * and both success and failure become a FetchFeedContentTransaction. That transaction carries the
 * original request and the broadcast-receiver flag. The flag must be set before start, because it
 * is read only when the callback fires.
 */
package com.ds6.lib.net;

import com.ds6.lib.D6CommunicatorApplication;
import com.ds6.lib.domain.Country;
import com.ds6.lib.domain.FetchFeedContentRequest;
import com.ds6.lib.domain.FetchFeedContentResult;
import com.ds6.lib.domain.ModuleType;
import com.ds6.lib.domain.School;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Task for fetching content modules
 */
public class FetchFeedContentRunner implements Runnable, FeedProvider.Listener<FetchFeedContentResult>
{
    private static final String LOG_TAG = FetchFeedContentRunner.class.getSimpleName();

    /**
     * Both are null until inject(this) at the end of a constructor fills them, so run must not be
     * reached before construction completes.
     */
    @Inject Bus bus;
    @Inject FeedProvider feedly;

    /**
     * Copied into every transaction this runner posts, so subscribers can tell apart fetches
     * started from a broadcast receiver.
     */
    private boolean fromBroadcastReceiver = false;
    private final Country country;
    private final FetchFeedContentRequest feedRequest;

    /**
     * Builds a whole-feed request: the school's own serial is sent and modules is left as the
     * request's default.
     */
    public FetchFeedContentRunner(final D6CommunicatorApplication application, final Country country, final School school)
    {
        if (application == null)
            throw new IllegalArgumentException("Application parameter required");

        if (country == null)
            throw new IllegalArgumentException("Country parameter required");

        if (school == null)
            throw new IllegalArgumentException("School parameter required");

        this.country = country;

        feedRequest = new FetchFeedContentRequest();
        feedRequest.uuid = school.getUuid();
        feedRequest.feedID = school.getIdentifier();
        feedRequest.feedToken = school.getToken();
        feedRequest.userID = school.getUserId();
        feedRequest.serial = school.getSerial();
        // No device token is sent with content requests from either constructor.
        feedRequest.deviceToken = null;

        // Injection comes last, after the request is fully built.
        application.getApplicationGraph().inject(this);
    }

    /**
     * Builds a single-module request: the feed serial is forced to -1 and only the chosen module
     * gets feedTypeSerial.
     */
    public FetchFeedContentRunner(final D6CommunicatorApplication application, final Country country, final School school, final ModuleType module, final long feedTypeSerial)
    {
        if (application == null)
            throw new IllegalArgumentException("FragmentActivity parameter required");

        if (country == null)
            throw new IllegalArgumentException("Country parameter required");

        if (school == null)
            throw new IllegalArgumentException("School parameter required");

        this.country = country;

        feedRequest = new FetchFeedContentRequest();
        feedRequest.uuid = school.getUuid();
        feedRequest.feedID = school.getIdentifier();
        feedRequest.feedToken = school.getToken();
        feedRequest.userID = school.getUserId();
        feedRequest.serial = -1;
        feedRequest.deviceToken = null;

        // only the requested module carries a serial
        feedRequest.modules = feedRequest.new Modules();
        // Module and Modules are inner classes, so they are created through the feedRequest
        // instance they belong to.
        final FetchFeedContentRequest.Module moduleSerial = feedRequest.new Module(feedTypeSerial);

        // For example module news with feedTypeSerial 42 sets only modules.news to a Module built
        // with 42, leaving the other module fields unset; a ModuleType not listed throws, and a
        // null module throws NullPointerException from the switch.
        switch (module)
        {
            case alerts:
                feedRequest.modules.alerts = moduleSerial;
                break;

            case resources:
                feedRequest.modules.resources = moduleSerial;
                break;

            case channels:
                feedRequest.modules.channels = moduleSerial;
                break;

            case news:
                feedRequest.modules.news = moduleSerial;
                break;

            case classes:
                feedRequest.modules.classes = moduleSerial;
                break;

            case homework:
                feedRequest.modules.homework = moduleSerial;
                break;

            case calendar:
                feedRequest.modules.calendar = moduleSerial;
                break;

            case contacts:
                feedRequest.modules.contacts = moduleSerial;
                break;

            case gallery:
                feedRequest.modules.gallery = moduleSerial;
                break;

            case resource_categories:
                feedRequest.modules.resource_categories = moduleSerial;
                break;

            case gallery_categories:
                feedRequest.modules.gallery_categories = moduleSerial;
                break;

            case homework_categories:
                feedRequest.modules.homework_categories = moduleSerial;
                break;

            default:
                throw new IllegalArgumentException(String.format("ModuleType '%s' not supported for FetchFeedContent()", module));
        }

        application.getApplicationGraph().inject(this);
    }

    /**
     * Each call starts a new thread and so sends a new request; nothing stops a second call.
     */
    public void start()
    {
        final Thread t = new Thread(this);
        t.start();
    }

    public boolean isFromBroadcastReceiver()
    {
        return fromBroadcastReceiver;
    }

    public void setFromBroadcastReceiver(boolean fromBroadcastReceiver)
    {
        this.fromBroadcastReceiver = fromBroadcastReceiver;
    }

    @Override
    public void run()
    {
        try
        {
            // Results arrive through onResponse or onErrorResponse on whatever thread the provider
            // uses, not necessarily this worker thread.
            feedly.fetchFeedContent(country, feedRequest, this);
        }
        catch (FeedIOException e)
        {
            // A synchronous failure is reported through the same path as an asynchronous one, so
            // subscribers see a single kind of event.
            onErrorResponse(new Error(e));
        }
    }

    @Override
    public void onResponse(final String url, final FetchFeedContentResult result)
    {
        // The request is sent back with the result so subscribers can tell which school and module
        // it answers.
        final FetchFeedContentTransaction txn = new FetchFeedContentTransaction(feedRequest, result);
        txn.setFromBroadcastReceiver(isFromBroadcastReceiver());
        bus.post(txn);
    }

    @Override
    public void onErrorResponse(final Error error)
    {
        final FetchFeedContentTransaction txn = new FetchFeedContentTransaction(feedRequest, error);
        txn.setFromBroadcastReceiver(isFromBroadcastReceiver());
        bus.post(txn);
    }
}
