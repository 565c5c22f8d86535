package com.ds6.lib.net;

/**
 * Event signalling that a user update has completed, carrying the error
 * if one occurred.
 *
 */
public class UpdateUserCompleted {

    public Error error;

    public UpdateUserCompleted() { }

    /**
     * Chaining to the no-arg constructor leaves error null unless one is supplied, and a null
     * error marks a successful update.
     */
    public UpdateUserCompleted(Error error) {
        this();
        this.error = error;
    }
}
