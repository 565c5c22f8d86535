package com.ds6.lib.util.v4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.ds6.lib.R;
import com.ds6.lib.util.CalendarProvider;

import org.joda.time.DateTime;

import java.util.TimeZone;

public class CalendarProviderImpl implements CalendarProvider {
    private static final String LOG_TAG = CalendarProviderImpl.class
            .getSimpleName();
    private static final String CONTENT_VALUE_CALENDAR_ID = "calendar_id";
    private static final String CONTENT_VALUE_DESCRIPTION = "description";
    private static final String CONTENT_VALUE_DT_END = "dtend";
    private static final String CONTENT_VALUE_DT_START = "dtstart";
    private static final String CONTENT_VALUE_EVENT_TIMEZONE = "eventTimezone";
    private static final String CONTENT_VALUE_HAS_ALARM = "hasAlarm";
    private static final String CONTENT_VALUE_TITLE = "title";
    private static final String CONTENT_VALUE_EVENT_ID = "event_id";
    private static final String CONTENT_VALUE_METHOD = "method";
    private static final String CONTENT_VALUE_MINUTES = "minutes";

    private Context context;

    /**
     * Constructor
     */
    public CalendarProviderImpl(Context context) {

        this.context = context;
    }

    /**
     * Return the calendars Uri of one of the known Calendar providers
     *
     * @param i
     *            index of the provider to try
     */
    private Uri getCalendarUri(int i) {
        Uri uri = null;

        switch (i) {
        case 0:
            uri = Uri.parse("content://calendar/calendars");
            break;
        case 1:
            uri = Uri.parse("content://calendar/calendars");
            break;
        case 2:
            uri = Uri.parse("content://com.android.calendar/calendars");
            break;
        case 3:
            uri = Uri.parse("content://calendarEx/calendars");
            break;
        }

        return uri;
    }

    @Override
    public void addEvent(Activity activity, String subject, String body,
            DateTime dtStart, DateTime dtEnd, boolean hasAlarm) {
        Uri calendarUri = null;
        final Uri uriCal;
        @SuppressWarnings("deprecation")
        Cursor c = null;

        int i;
        // Tries each provider in order and stops at the first query that returns a cursor, so
        // index 0 and 1 query the same Uri twice; only a null cursor moves on to the next index.
        for (i = 0; i < 4; i++) {
            calendarUri = getCalendarUri(i);

            @SuppressWarnings("deprecation")
            Cursor managedQuery = activity.managedQuery(calendarUri,
                    new String[] { "_id", "displayname" }, null, null, null);
            c = managedQuery;
            if (c != null) {
                break;
            }
        }

        // If no provider answered, the loop leaves c null and calendarUri at the last index, so
        // only the toast path runs.
        if (c != null) {
            uriCal = calendarUri;
            if (c.moveToFirst()) {
                String[] calNames = new String[c.getCount()];

                // Ids and names share one index, which lets the dialog map the clicked item
                // straight back to a calendar id.
                final int[] calIds = new int[c.getCount()];
                for (i = 0; i < calNames.length; i++) {
                    calIds[i] = c.getInt(0);
                    calNames[i] = c.getString(1);
                    c.moveToNext();
                }

                // A single calendar is used without asking; zero rows skip both branches because
                // moveToFirst fails, and nothing is added.
                if (calIds.length == 1) {
                    addToCalendar(uriCal, activity.getContentResolver(),
                            subject, body, dtStart, dtEnd, hasAlarm,
                            calIds[0]);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    builder.setTitle(R.string.add_to_calendar);
                    // No item is preselected (-1), so the event is only inserted after the user
                    // picks one; the dialog is closed right after the insert.
                    builder.setSingleChoiceItems(calNames, -1,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int item) {
                                    addToCalendar(uriCal, activity
                                            .getContentResolver(), subject,
                                            body, dtStart, dtEnd, hasAlarm,
                                            calIds[item]);
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
            // The cursor is closed here, before any dialog click, which is why the ids and names
            // are copied into arrays first. The activity stops managing it first, or it would
            // requery the closed cursor when it restarts.
            activity.stopManagingCursor(c);
            c.close();
        } else {
            Toast.makeText(context, R.string.add_to_calendar_unsupported, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This method adds an event to the calendar behind the given Uri
     *
     * @param uriCalendar
     *            uri resource (content uri)
     * @param cr
     *            ContentResolver for the query
     * @param title
     *            Title of the event
     * @param content
     *            Content of the event
     * @param dtStart
     *            Start time of the event
     * @param dtEnd
     *            End time of the event, or null for one hour after the start
     * @param hasAlarm
     *            whether a reminder is added to the event
     * @param calId
     *            numeric value of the calendar Id
     */
    private void addToCalendar(Uri uriCalendar, ContentResolver cr,
            String title, String content, DateTime dtStart, DateTime dtEnd,
            boolean hasAlarm, int calId) {
        Log.d(LOG_TAG, String.format(
                "addToCalendar() {" + "calID=%d,uriCalendar=%s,dtStart=%s" +
                "}", calId, uriCalendar.getAuthority(), dtStart.toString()));

        ContentValues cv = new ContentValues();
        // add the values to each event to add
        cv.put(CONTENT_VALUE_CALENDAR_ID, calId);
        cv.put(CONTENT_VALUE_TITLE, title);
        cv.put(CONTENT_VALUE_DESCRIPTION, content);
        cv.put(CONTENT_VALUE_DT_START, dtStart.getMillis());
        // The provider refuses an event without its time zone.
        cv.put(CONTENT_VALUE_EVENT_TIMEZONE, TimeZone.getDefault().getID());

        // A null end time falls back to one hour after the start, e.g. a start at 10:00 ends at
        // 11:00.
        if (dtEnd != null) {
            cv.put(CONTENT_VALUE_DT_END, dtEnd.getMillis());
        } else {
            cv.put(CONTENT_VALUE_DT_END, dtStart.plusHours(1).getMillis());
        }

        // The provider stores the alarm flag as an integer, not a boolean.
        cv.put(CONTENT_VALUE_HAS_ALARM, hasAlarm ? 1 : 0);

        // The events and reminders tables are reached through the same authority as the calendar
        // Uri that answered the query.
        final String eventUri = String.format("content://%s/events", uriCalendar.getAuthority());
        Log.d(LOG_TAG, String.format("Calendar Events {uri=%s}", eventUri));
        Uri newEvent = cr.insert(Uri.parse(eventUri), cv);

        // add a reminder 15 minutes before the new event
        if (hasAlarm && newEvent != null) {
            // The id is the last path segment of the returned event Uri; a non-numeric segment
            // throws NumberFormatException.
            long id = Long.parseLong(newEvent.getLastPathSegment());
            ContentValues values = new ContentValues();
            values.put(CONTENT_VALUE_EVENT_ID, id);
            values.put(CONTENT_VALUE_METHOD, 1);
            // The reminder fires 15 minutes before the event start.
            values.put(CONTENT_VALUE_MINUTES, 15);

            final String remindersUri = String.format(
                    "content://%s/reminders", uriCalendar.getAuthority());
            cr.insert(Uri.parse(remindersUri), values);
        }

        // A null Uri means the provider stored nothing.
        Toast.makeText(context, newEvent != null ? R.string.added_to_calendar
                : R.string.add_to_calendar_unsupported, Toast.LENGTH_LONG).show();
    }
}
