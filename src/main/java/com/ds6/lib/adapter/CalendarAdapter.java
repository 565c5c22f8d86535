/*
 * Shows a list of feed records as calendar rows and narrows them with a filter that either
 * searches titles or picks records by date. The adapter keeps two arrays: the full set given at
 * construction and the filtered set that the list reads through getCount, getItem and getView.
 * CalendarFilter builds a new filtered array in performFiltering, and publishResults swaps it in
 * and tells the list to redraw. Date filtering compares against the time the adapter was created,
 * while each row compares its date against the current day when it is drawn.
 */
package com.ds6.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.ds6.lib.R;
import com.ds6.lib.domain.EventTime;
import com.ds6.lib.domain.FeedRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.LocalDate;
import org.joda.time.Weeks;

public class CalendarAdapter extends ArrayAdapter<FeedRecord> {

    /**
     * Picks which date rule the filter applies when no search text is given.
     */
    public enum FilterType {
        ALL,
        WEEK,
        TODAY,
    }

    /**
     * Inner class, so it reads the adapter's full record array and reference time and writes the
     * filtered array back into the adapter.
     */
    public class CalendarFilter extends Filter {

        /**
         * Starts as TODAY, so a first filter pass with no text keeps only records that fall on the
         * reference day.
         */
        private FilterType appliedFilter = FilterType.TODAY;

        /**
         * Only stores the type; the list does not change until a new filter pass is run through
         * the adapter's Filter.
         */
        public final void setFilterType(FilterType type) {
            appliedFilter = type;
        }

        /**
         * Runs on the Filter's worker thread and only reads mFeedRecords and mNow; the adapter's
         * visible array is not touched until publishResults.
         */
        @Override
        protected FilterResults performFiltering(final CharSequence constraint) {
            final FilterResults results = new FilterResults();

            // Empty default, so with no records the count below is zero rather than a cast of
            // null.
            results.values = new FeedRecord[0];

            if (mFeedRecords != null && mFeedRecords.length > 0) {
                final List<FeedRecord> eventList = new ArrayList<FeedRecord>();

                // Any non-empty text switches to title search, and the date filter type is then
                // ignored.
                if (constraint != null && constraint.length() != 0) {

                    // search by title
                    for (final FeedRecord r : mFeedRecords) {
                        // Matches only the English title, case-insensitively with US rules: the
                        // text "math" matches "Maths Test", while a record with a null English
                        // title is never found.
                        final String title = r.getEnTitle();
                        if (title != null
                                && title.toLowerCase(Locale.US).contains(
                                        constraint.toString().toLowerCase(
                                                Locale.US))) {
                            eventList.add(r);
                        }
                    }

                } else {
                    // filter by date according to the applied filter type
                    LocalDate start;
                    LocalDate end;
                    // Taken from mNow, the moment the adapter was built, not the moment this pass
                    // runs.
                    LocalDate now = mNow.toLocalDate();

                    for (final FeedRecord event : mFeedRecords) {

                        start = event.getStartDate().getDate();
                        end = null;
                        // Records without an end date are treated as single-day records in the
                        // TODAY and WEEK rules.
                        if (event.getEndDate() != null)
                            end = event.getEndDate().getDate();

                        switch (appliedFilter) {
                            // Keeps a record if it starts on the reference day, or started earlier
                            // and ends on or after it: with the reference day on the 10th, a
                            // record from the 8th to the 10th is kept and one from the 8th to the
                            // 9th is not.
                            case TODAY: {
                                if (now.isEqual(start)) {
                                    eventList.add(event);
                                } else if (end != null
                                        && (now.isAfter(start) && (now.isBefore(end) || now
                                                .isEqual(end)))) {
                                    eventList.add(event);
                                }
                            }
                                break;
                            case WEEK: {
                                // event starts during this week; weeksBetween truncates, so days
                                // before today also give zero and are left out here
                                if (!start.isBefore(now) && Weeks.weeksBetween(now, start).equals(Weeks.ZERO)) {
                                    eventList.add(event);
                                }
                                // event ends during this week
                                else if (end != null && !end.isBefore(now)
                                        && Weeks.weeksBetween(now, end).equals(Weeks.ZERO)) {
                                    eventList.add(event);
                                }
                                // event spans this week
                                else if (end != null) {
                                    // The end day gets one extra day so the interval covers that
                                    // whole day; a record from the 1st to the 30th becomes the 1st
                                    // at midnight up to the 31st at midnight.
                                    Interval eventInterval =
                                            new Interval(start.toDateMidnight(), end.plusDays(1)
                                                    .toDateMidnight());

                                    // Seven days from the reference midnight, the same days the
                                    // first WEEK branch accepts; with the reference day on the
                                    // 10th, a record from the 1st to the 30th overlaps the 10th to
                                    // 17th and is kept.
                                    Interval weekInterval =
                                            new Interval(now.toDateMidnight(), now.plusDays(7)
                                                    .toDateMidnight());

                                    if (eventInterval.overlaps(weekInterval)) {
                                        eventList.add(event);
                                    }
                                }
                                break;
                            }
                            // Keeps every record, and any type not listed above falls here too.
                            case ALL:
                            default: {
                                eventList.add(event);
                            }
                                break;
                        }
                    }
                }
                // Runs for both search and date modes; if nothing matched, the result is an empty
                // array.
                results.values = eventList.toArray(new FeedRecord[0]);
            }

            results.count = ((FeedRecord[]) results.values).length;
            return results;
        }

        /**
         * Runs on the UI thread, so replacing the array here keeps getCount and getItem in step
         * with the list.
         */
        @Override
        protected void publishResults(final CharSequence constraint, final FilterResults results) {

            mFilteredEvents = (FeedRecord[]) results.values;

            // Let the adapter know about the updated list
            notifyDataSetChanged();
        }
    }

    private Context mContext;

    /**
     * One filter instance per adapter, so the filter type set on it persists across passes.
     */
    private final CalendarFilter mFilter = new CalendarFilter();

    /**
     * Fixed at construction; it is the reference day for filtering and for hiding the month and
     * year on rows.
     */
    private final DateTime mNow;

    /**
     * Full set that every filter pass starts from; never changed after the constructor.
     */
    private FeedRecord[] mFeedRecords;
    /**
     * What the list actually shows; it starts as a copy of all records, so before any filter pass
     * every record is visible.
     */
    private FeedRecord[] mFilteredEvents;

    private static final String LOG_TAG = CalendarAdapter.class.getSimpleName();

    /**
     * A null array is treated as empty, giving zero-length arrays instead of failing on the copy.
     */
    public CalendarAdapter(final Context context, final FeedRecord[] feedRecords) {
        super(context, R.layout.calendar_list_item, feedRecords);

        mContext = context;

        mFeedRecords = new FeedRecord[feedRecords == null ? 0 : feedRecords.length];
        mFilteredEvents = new FeedRecord[feedRecords == null ? 0 : feedRecords.length];
        if (feedRecords != null && feedRecords.length > 0) {
            System.arraycopy(feedRecords, 0, mFeedRecords, 0, mFeedRecords.length);
            System.arraycopy(feedRecords, 0, mFilteredEvents, 0, mFilteredEvents.length);
        }

        mNow = DateTime.now();
    }

    @Override
    public int getCount() {
        // Counts the filtered array, not the list handed to the base class.
        return mFilteredEvents.length;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public FeedRecord getItem(final int position) {
        return mFilteredEvents[position];
    }

    @Override
    public long getItemId(final int position) {
        // Uses the record's own id, so ids stay stable when filtering changes positions.
        return getItem(position).getId();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        final FeedRecord rec = getItem(position);

        View view = null;
        ViewHolder holder;

        // Inflates the row and caches its views only for a new row; a reused row brings its holder
        // back through its tag.
        if (convertView == null) {

            view = LayoutInflater.from(mContext).inflate(R.layout.calendar_list_item, null);

            holder = new ViewHolder();

            holder.time = (TextView) view.findViewById(R.id.time);
            holder.dow = (TextView) view.findViewById(R.id.date_dow);
            holder.dom = (TextView) view.findViewById(R.id.date_dom);
            holder.month = (TextView) view.findViewById(R.id.month);
            holder.year = (TextView) view.findViewById(R.id.year);

            holder.title = (TextView) view.findViewById(R.id.title);
            holder.subtitle = (TextView) view.findViewById(R.id.schoolname);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        LocalDate date;

        // A record that began before today and still shows is drawn under today's date, so ongoing
        // records show the current day.
        if (rec.getStartDate().getDate().isBefore(LocalDate.now())) {
            date = LocalDate.now();
        } else {
            date = rec.getStartDate().getDate();
        }

        final EventTime time = rec.getStartTime();

        // Hides the time for records that started earlier, since the time belongs to the original
        // start day and not to the date shown.
        if (time != null && !rec.getStartDate().getDate().isBefore(LocalDate.now())) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(time.getTime().toString("HH:mm"));
        } else {
            holder.time.setVisibility(View.GONE);
        }

        final String dow = date.dayOfWeek().getAsShortText(); // EEE
        holder.dow.setText(dow);

        final String dom = date.dayOfMonth().getAsText();
        holder.dom.setText(dom);

        holder.month.setText(date.monthOfYear().getAsShortText());

        // The month is shown only when the row's date is outside the reference month; a date in
        // the same month but a different year still shows it.
        if (mNow.getMonthOfYear() == date.getMonthOfYear() && mNow.getYear() == date.getYear()) {
            holder.month.setVisibility(View.GONE);
        } else {
            holder.month.setVisibility(View.VISIBLE);
        }

        holder.year.setText(String.valueOf(date.getYear()));

        // The year is shown only when it differs from the reference year.
        if (mNow.getYear() == date.getYear()) {
            holder.year.setVisibility(View.GONE);
        } else {
            holder.year.setVisibility(View.VISIBLE);
        }

        // Falls back to the Afrikaans-named title when the English one is null.
        final String s = rec.getEnTitle() == null ? rec.getAfTitle() : rec.getEnTitle();
        holder.title.setText(s);

        holder.subtitle.setText(rec.getSchoolName());

        // Stores the record under its own key next to the holder tag, so click handlers can read
        // the record from the view.
        view.setTag(R.id.calendar_tag_feed_record, rec);

        return view;
    }

    private static class ViewHolder {
        public TextView time;
        public TextView dow;
        public TextView dom;
        public TextView month;
        public TextView year;

        public TextView title;
        public TextView subtitle;
    }

}
