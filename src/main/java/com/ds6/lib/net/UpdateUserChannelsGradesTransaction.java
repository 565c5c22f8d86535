/*
 * Pairs the request of a user update that carried channel and grade selections with either its
 * result or its error, and is posted by UpdateUserRunner. Each constructor sets only one of
 * response and error and leaves the other null, so subscribers tell success from failure by
 * checking getError().
 */
package com.ds6.lib.net;

import com.ds6.lib.domain.UserUpdateRequest;
import com.ds6.lib.domain.UserUpdateResult;

/**
 * A simple value object to package the request and response data for the
 * update user chanel and grades transaction
 *
 */
public class UpdateUserChannelsGradesTransaction implements Transaction<UserUpdateRequest, UserUpdateResult> {

    private UserUpdateRequest request;
    private UserUpdateResult response;
    private Error error;

    /**
     * Success case: error stays null.
     */
    public UpdateUserChannelsGradesTransaction(UserUpdateRequest request, UserUpdateResult response) {
        this.request = request;
        this.response = response;
    }

    /**
     * Failure case: response stays null.
     */
    public UpdateUserChannelsGradesTransaction(UserUpdateRequest request, Error error) {
        this.request = request;
        this.error = error;
    }

    @Override
    public void setRequest(UserUpdateRequest request) {
        this.request = request;
    }

    @Override
    public void setResponse(UserUpdateResult response) {
        this.response = response;
    }

    @Override
    public UserUpdateRequest getRequest() {
        return request;
    }

    @Override
    public UserUpdateResult getResponse() {
        return response;
    }

    @Override
    public Error getError() {
        return error;
    }

    @Override
    public void setError(Error error) {
        this.error = error;
    }
}
