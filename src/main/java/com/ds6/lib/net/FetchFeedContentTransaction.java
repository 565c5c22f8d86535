/*
 * Carries one fetch-content outcome on the event bus, pairing the original request with either its
 * result or its error. Which constructor is used decides which of the two is set, and the other
 * stays null. Subscribers therefore check getError before reading getResponse. All fields stay
 * mutable through the setters.
 */
package com.ds6.lib.net;

import com.ds6.lib.domain.FetchFeedContentRequest;
import com.ds6.lib.domain.FetchFeedContentResult;

/**
 * Container class for response to FetchFeedContent
 */
public class FetchFeedContentTransaction implements Transaction<FetchFeedContentRequest, FetchFeedContentResult>
{
    /**
     * Defaults to false; the runner sets it right after construction from its own flag.
     */
    private boolean fromBroadcastReceiver = false;
    private FetchFeedContentRequest request;
    private FetchFeedContentResult response;
    private Error error;

    public FetchFeedContentTransaction(final FetchFeedContentRequest request, final FetchFeedContentResult response)
    {
        this.request = request;
        this.response = response;
    }

    /**
     * Used for failures: response stays null, so getError is the field to check.
     */
    public FetchFeedContentTransaction(final FetchFeedContentRequest request, final Error error)
    {
        this.request = request;
        this.error = error;
    }

    public void setFromBroadcastReceiver(boolean fromBroadcastReceiver)
    {
        this.fromBroadcastReceiver = fromBroadcastReceiver;
    }

    public boolean isFromBroadcastReceiver()
    {
        return this.fromBroadcastReceiver;
    }

    @Override
    public void setRequest(FetchFeedContentRequest request)
    {
        this.request = request;
    }

    @Override
    public void setResponse(FetchFeedContentResult response)
    {
        this.response = response;
    }

    @Override
    public FetchFeedContentRequest getRequest()
    {
        return request;
    }

    @Override
    public FetchFeedContentResult getResponse()
    {
        return response;
    }

    @Override
    public Error getError()
    {
        return error;
    }

    @Override
    public void setError(Error error)
    {
        this.error = error;
    }
}
