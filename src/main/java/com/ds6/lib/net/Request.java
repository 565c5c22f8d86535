package com.ds6.lib.net;

/**
 * Marker type for the request half of a Transaction.
 */
public interface Request {

        // marker interface
        
    }
