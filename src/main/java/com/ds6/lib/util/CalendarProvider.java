package com.ds6.lib.util;

import android.app.Activity;

import org.joda.time.DateTime;

/**
 * Provides an abstraction for adding a calendar event, acting as a front end
 * to the underlying API so that implementations can be injected
 *
 */
public interface CalendarProvider {

    /**
     * A null dtEnd, or one equal to dtStart, produces an all-day event.
     */
    public void addEvent(Activity activity, String subject, String body, DateTime dtStart, DateTime dtEnd, boolean hasAlarm);
}
