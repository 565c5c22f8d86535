/*
 * Sends a user update for one school feed to the server on a background thread and reports the
 * outcome on the Otto bus. Both constructors fill a request from the school, device token and user
 * details, inject the bus and FeedProvider from the application graph, then start a thread running
 * run(). The eight-argument constructor builds a UserUpdateChannelsGradesRequest with copied
 * channel and grade IDs, and the six-argument one builds a plain UserUpdateRequest. The callbacks
 * use that runtime type to pick UpdateUserChannelsGradesTransaction or UpdateUserTransaction.
 */
package com.ds6.lib.net;

import android.support.v4.app.FragmentActivity;

import com.ds6.lib.D6CommunicatorApplication;
import com.ds6.lib.domain.Country;
import com.ds6.lib.domain.School;
import com.ds6.lib.domain.UserUpdateChannelsGradesRequest;
import com.ds6.lib.domain.UserUpdateRequest;
import com.ds6.lib.domain.UserUpdateResult;
import com.squareup.otto.Bus;

import dagger.ObjectGraph;

import java.util.UUID;

import javax.inject.Inject;

/**
 * Simple runnable to update the user details (and optionally the selected
 * channels and grades) against the D6 server infrastructure.
 *
 */
public class UpdateUserRunner implements Runnable, FeedProvider.Listener<UserUpdateResult> {

    @Inject Bus bus;
    @Inject FeedProvider feedly;

    private final Country country;
    /**
     * Declared as the base type, and its runtime class records which constructor built it.
     */
    private final UserUpdateRequest request;


    /**
     * Only activity and country are checked; a null channelIDs or classIDs leaves the matching
     * request field unassigned here.
     */
    public UpdateUserRunner(FragmentActivity activity, Country country, School school, String deviceToken,
                            String userName, String userEmailAddress, long channelIDs[], long classIDs[]) {

        if (activity == null) {
            throw new IllegalArgumentException("FragmentActivity parameter required");
        }
        if (country == null) {
            throw new IllegalArgumentException("Country parameter required");
        }

        this.country = country;

        this.request = new UserUpdateChannelsGradesRequest();

        request.feedID = school.getIdentifier();
        request.feedToken = school.getToken();
        // With no stored school UUID a random one is made for this request, so repeated updates
        // for such a school send different UUIDs.
        request.uuid = school.getUuid() == null ? UUID.randomUUID().toString() : school.getUuid();
        // The given device token is sent only when the school is selected, and any other school
        // gets an empty token.
        if (school.isSelected()) {
            request.deviceToken = deviceToken;
        }
        else {
            request.deviceToken = "";
        }

        // Only supply the user details when the school has no user yet
        if (school.getUserId() ==0) {
            request.userName = userName;
            request.userEmailAddress = userEmailAddress;
        }

        if (channelIDs != null) {
            // Copying means later changes to the caller's arrays do not alter the request, and an
            // empty array yields an empty copy.
            request.channels = new long[channelIDs.length];
            System.arraycopy(channelIDs, 0, request.channels, 0, request.channels.length);
        }
        if (classIDs != null) {
            request.grades = new long[classIDs.length];
            System.arraycopy(classIDs, 0, request.grades, 0, request.grades.length);
        }

        final D6CommunicatorApplication app = (D6CommunicatorApplication) activity.getApplication();
        final ObjectGraph graph = app.getApplicationGraph();
        // Injection has to precede the thread start, since run() uses feedly and both callbacks
        // use bus.
        graph.inject(this);

        new Thread(this).start();
    }

    /**
     * Takes the same steps without channels or grades, so runners built here always post
     * UpdateUserTransaction events.
     */
    public UpdateUserRunner(FragmentActivity activity, Country country, School school, String deviceToken,
                            String userName, String userEmailAddress) {

        if (activity == null) {
            throw new IllegalArgumentException("FragmentActivity parameter required");
        }
        if (country == null) {
            throw new IllegalArgumentException("Country parameter required");
        }

        this.country = country;

        this.request = new UserUpdateRequest();

        request.feedID = school.getIdentifier();
        request.feedToken = school.getToken();
        request.uuid = school.getUuid() == null ? UUID.randomUUID().toString() : school.getUuid();
        if (school.isSelected()) {
            request.deviceToken = deviceToken;
        }
        else {
            request.deviceToken = "";
        }

        // Only supply the user details when the school has no user yet
        if (school.getUserId() == 0) {
            request.userName = userName;
            request.userEmailAddress = userEmailAddress;
        }

        final D6CommunicatorApplication app = (D6CommunicatorApplication) activity.getApplication();
        final ObjectGraph graph = app.getApplicationGraph();
        graph.inject(this);

        new Thread(this).start();
    }

    // ---------------------------------------------------------------- //
    // ---------------------- Runnable impl --------------------------- //
    // ---------------------------------------------------------------- //

    @Override
    public void run() {

        try {
            feedly.updateUser(country, request, this);
        }
        catch (FeedIOException fioe) {
            // A thrown failure is wrapped and sent down the same path as a callback error, so
            // subscribers see one event class for both.
            this.onErrorResponse(new Error(fioe));
        }
    }

    // ---------------------------------------------------------------- //
    // --------------- Listener interface implementation -------------- //
    // ---------------------------------------------------------------- //

    @Override
    public void onResponse(String url, UserUpdateResult response) {

        // The event class follows from the constructor used, not from anything in the response.
        if (request instanceof UserUpdateChannelsGradesRequest) {
            bus.post(new UpdateUserChannelsGradesTransaction(request, response));
        }
        else {
            bus.post(new UpdateUserTransaction(request, response));
        }
    }

    @Override
    public void onErrorResponse(Error error) {

        // Mirrors onResponse, so a subscriber to one event class receives both the success and the
        // failure of that kind of update.
        if (request instanceof UserUpdateChannelsGradesRequest) {
            bus.post(new UpdateUserChannelsGradesTransaction(request, error));
        }
        else {
            bus.post(new UpdateUserTransaction(request, error));
        }
    }
}
