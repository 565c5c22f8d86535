/*
 * Serializable wrapper around a Joda LocalDate, plus two pattern strings: numeric year-month-day,
 * and a display form of day, full month name and year.
 */
package com.ds6.lib.domain;

import java.io.Serializable;

import org.joda.time.LocalDate;

/**
 * EventDate
 */
public class EventDate implements Serializable {

    public final static String format         = "yyyy-MM-dd";
    public final static String formatFriendly = "dd MMMM yyyy";

    private LocalDate date;

    /**ctor
     * @param date
     */
    public EventDate(final LocalDate date) {
        this.date = date;
    }

    /**getter on date
     * @return date
     */
    public LocalDate getDate() {
        return this.date;
    }
}
