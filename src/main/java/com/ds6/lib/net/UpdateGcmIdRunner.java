/*
 * Sends a device's GCM registration ID for one school feed to the server on a background thread
 * and reports the outcome on the Otto bus. The constructor builds the request from the school and
 * token, injects the bus and FeedProvider from the application graph, then starts a thread that
 * runs run(). Both the listener callbacks and a thrown FeedIOException end in an
 * UpdateGcmIDTransaction post carrying the request.
 */
package com.ds6.lib.net;

import android.content.Context;

import com.ds6.lib.D6CommunicatorApplication;
import com.ds6.lib.domain.Country;
import com.ds6.lib.domain.GcmIDUpdateRequest;
import com.ds6.lib.domain.GcmIDUpdateResult;
import com.ds6.lib.domain.School;
import com.squareup.otto.Bus;

import dagger.ObjectGraph;

import java.util.UUID;

import javax.inject.Inject;

/**
 * Simple runnable to update the GCM registration ID for the user against
 * the D6 server infrastructure.
 *
 */
public class UpdateGcmIdRunner implements Runnable, FeedProvider.Listener<GcmIDUpdateResult> {

    @Inject Bus bus;
    @Inject FeedProvider feedly;

    private final Country country;
    private final GcmIDUpdateRequest request;


    public UpdateGcmIdRunner(Context context, Country country, School school, String gcmRegistrationId) {

        if (context == null) {
            throw new IllegalArgumentException("Context parameter required");
        }
        if (country == null) {
            throw new IllegalArgumentException("Country parameter required");
        }

        this.country = country;

        request = new GcmIDUpdateRequest();
        request.feedID = school.getIdentifier();
        request.feedToken = school.getToken();
        // A school with no stored UUID gets a fresh random one for this request, so repeated
        // updates for such a school send different UUIDs.
        request.uuid = school.getUuid() == null ? UUID.randomUUID().toString() : school.getUuid();
        request.deviceToken = gcmRegistrationId;

        final D6CommunicatorApplication app = (D6CommunicatorApplication) context.getApplicationContext();
        final ObjectGraph graph = app.getApplicationGraph();
        // Injection must come before the thread starts, because run() reads feedly and both
        // callbacks read bus.
        graph.inject(this);

        // The constructor returns at once, and callers learn the outcome only from the bus event.
        new Thread(this).start();
    }

    // ---------------------------------------------------------------- //
    // ---------------------- Runnable impl --------------------------- //
    // ---------------------------------------------------------------- //

    @Override
    public void run() {

        try {
            feedly.updateGcmRegistrationId(country, request, this);
        }
        catch (FeedIOException fioe) {
            // A thrown failure is wrapped and sent down the same path as a callback error, so
            // subscribers handle one event type for both.
            this.onErrorResponse(new Error(fioe));
        }
    }

    // ---------------------------------------------------------------- //
    // --------------- Listener interface implementation -------------- //
    // ---------------------------------------------------------------- //

    @Override
    public void onResponse(String url, GcmIDUpdateResult response) {
        bus.post(new UpdateGcmIDTransaction(request, response));
    }

    @Override
    public void onErrorResponse(Error error) {
        bus.post(new UpdateGcmIDTransaction(request, error));
    }
}
