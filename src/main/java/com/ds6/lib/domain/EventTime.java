/*
 * Serializable wrapper around a Joda LocalTime, plus two 24-hour pattern strings: one with seconds
 * and a short hour-minute form without them.
 */
package com.ds6.lib.domain;

import java.io.Serializable;

import org.joda.time.LocalTime;

/**
 * EventTime
 */
public class EventTime implements Serializable {

    public final static String format       = "HH:mm:ss";
    public final static String format_short = "HH:mm";

    private LocalTime time;

    /**
     * @param time
     */
    public EventTime(final LocalTime time) {
        this.time = time;
    }

    /**getter on time
     * @return time
     */
    public LocalTime getTime() {
        return this.time;
    }
}
