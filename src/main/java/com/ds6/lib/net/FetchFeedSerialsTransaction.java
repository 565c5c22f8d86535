/*
 * Carries one fetch-serials outcome on the event bus, holding the request plus either a result or
 * an error. The success constructor also records the school, while the error constructor leaves
 * both school and response null. Subscribers should check getError first, and only read getSchool
 * on success.
 */
package com.ds6.lib.net;

import com.ds6.lib.domain.FetchFeedSerialsRequest;
import com.ds6.lib.domain.FetchFeedSerialsResult;
import com.ds6.lib.domain.School;

/**
 * Container for response from FetchFeedSerials.
 */
public class FetchFeedSerialsTransaction implements Transaction<FetchFeedSerialsRequest, FetchFeedSerialsResult>
{
    private School school; // comes from the parent call

    private FetchFeedSerialsRequest request;
    private FetchFeedSerialsResult response;

    private Error error;

    public FetchFeedSerialsTransaction(final School school, final FetchFeedSerialsRequest request, final FetchFeedSerialsResult response)
    {
        this.school = school;
        this.request = request;
        this.response = response;
    }

    /**
     * Error form: school and response stay null.
     */
    public FetchFeedSerialsTransaction(final FetchFeedSerialsRequest request, final Error error)
    {
        this.request = request;
        this.error = error;
    }

    @Override
    public void setRequest(FetchFeedSerialsRequest request)
    {
        this.request = request;
    }

    @Override
    public void setResponse(FetchFeedSerialsResult response)
    {
        this.response = response;
    }

    @Override
    public FetchFeedSerialsRequest getRequest()
    {
        return request;
    }

    @Override
    public FetchFeedSerialsResult getResponse()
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

    /**
     * Has no setter; it is set only by the success constructor.
     */
    public School getSchool()
    {
        return school;
    }
}
