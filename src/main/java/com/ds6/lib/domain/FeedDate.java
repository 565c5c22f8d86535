/*
 * Serializable wrapper around a Joda DateTime, plus two pattern strings: a numeric 24-hour
 * date-time with seconds, and a friendlier form with the month name and no seconds.
 */
package com.ds6.lib.domain;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * FeedDate
 */
public class FeedDate implements Serializable {

    public final static String format         = "yyyy-MM-dd HH:mm:ss";
    public final static String formatFriendly = "dd MMMM yyy HH:mm";

    private DateTime datetime;

    /**ctor
     * @param datetime
     */
    public FeedDate(final DateTime datetime) {
        this.datetime = datetime;
    }

    /**getter on datetime
     * @return datetime
     */
    public DateTime getDateTime() {
        return this.datetime;
    }
}
