/*
 * Carries a GcmIDUpdateRequest together with either its result or an Error, matching the success
 * and failure callbacks. Each constructor fills one of the two outcome fields, and the setters can
 * replace any field later.
 */
package com.ds6.lib.net;

import com.ds6.lib.domain.GcmIDUpdateRequest;
import com.ds6.lib.domain.GcmIDUpdateResult;

public class UpdateGcmIDTransaction implements Transaction<GcmIDUpdateRequest, GcmIDUpdateResult> {

    //----------------------------------------------------------------
    // Construction
    //----------------------------------------------------------------

    public UpdateGcmIDTransaction(GcmIDUpdateRequest request, GcmIDUpdateResult response) {
        // Success form: error stays null, so getError() returns null until setError is called.
        this.request = request;
        this.response = response;
    }

    /**
     * Failure form: response stays null and error holds the cause.
     */
    public UpdateGcmIDTransaction(GcmIDUpdateRequest request, Error error) {
        this.request = request;
        this.error = error;
    }

    //----------------------------------------------------------------
    // Interface - Transaction
    //----------------------------------------------------------------

    @Override
    public void setRequest(GcmIDUpdateRequest req) {
        // Replaces only the request; any stored response or error is kept.
        this.request = req;
    }

    @Override
    public void setResponse(GcmIDUpdateResult rsp) {
        this.response = rsp;
    }

    @Override
    public GcmIDUpdateRequest getRequest() {
        return request;
    }

    @Override
    public GcmIDUpdateResult getResponse() {
        return response;
    }

    @Override
    public Error getError() {
        return error;
    }

    @Override
    public void setError(Error err) { this.error = err;}

    //----------------------------------------------------------------
    // Member Data
    //----------------------------------------------------------------

    private GcmIDUpdateRequest request;

    private GcmIDUpdateResult response;

    private Error error;
}
