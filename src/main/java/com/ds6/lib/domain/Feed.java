/*
 * Serializable feed record holding a serial number, a transaction string, a FeedValues object and
 * a feed string.
 */
package com.ds6.lib.domain;

import java.io.Serializable;

public class Feed implements Serializable {

    public long serial;

    public String transaction;

    public FeedValues values;

    public String feed;

}
