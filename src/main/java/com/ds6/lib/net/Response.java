package com.ds6.lib.net;

/**
 * Marker type for the response half of a Transaction.
 */
public interface Response {
        
        // marker interface
    }
