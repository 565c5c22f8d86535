/*
 * Opens a chooser for an insert-event screen, prefilled with title, description, start time and
 * alarm flag, plus either an end time or an all-day flag. It starts that screen from the context
 * stored at construction.
 */
package com.ds6.lib.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.CalendarContract;

import com.ds6.lib.R;

import org.joda.time.DateTime;

public class CalendarProviderImpl implements CalendarProvider {

    private Context context;

    public CalendarProviderImpl(Context context) {
        this.context = context;
    }

    /**
     * CalendarContract exists only from API 14, so older devices must not reach this method.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void addEvent(Activity activity, String subject, String body, DateTime dtStart, DateTime dtEnd, boolean hasAlarm) {

        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, subject)
                .putExtra(CalendarContract.Events.DESCRIPTION, body)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, dtStart.getMillis())
                .putExtra(CalendarContract.Events.HAS_ALARM, hasAlarm ? 1 : 0);

        // A null end, or an end equal to the start, makes an all-day event with no end time.
        if (dtEnd == null || dtStart.isEqual(dtEnd)) {
            // all day event
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
        }
        else {
            // not all day event
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, dtEnd.getMillis());
        }

        // Set on both the intent and the chooser, because Android needs FLAG_ACTIVITY_NEW_TASK
        // when the stored context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, context.getResources().getText(R.string.add_to_calendar))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }
}
