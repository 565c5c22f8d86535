/*
 * Lists feed records as homework rows from an array copied from the given list at construction, so
 * later changes to that list are not shown. Each row shows a relative age, the homework icon, a
 * title and details that fall back from English to Afrikaans, and a "school: type" label. Recycled
 * views are reused through a ViewHolder tag.
 */
package com.ds6.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds6.lib.R;
import com.ds6.lib.domain.FeedRecord;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;

public class HomeworkAdapter extends ArrayAdapter<FeedRecord> {
    /**
     * Joda pattern used for records that are 30 or more days old.
     */
    public static final String DATE_FORMAT = "dd MMM yyyy";
    private static final String LOG_TAG = HomeworkAdapter.class.getSimpleName();
    private Context context;
    /**
     * A snapshot array taken once in the constructor; getCount, getItem and getItemId all read it.
     */
    private FeedRecord[] records;

    public HomeworkAdapter(Context context, List<FeedRecord> list) {
        super(context, R.layout.feed_list_item);
        this.context = context;
        this.records = list.toArray(new FeedRecord[] {});
    }

    @Override
    public int getCount() {
        return records.length;
    }

    @Override
    public FeedRecord getItem(int position) {
        return records[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is taken from the record, so a record keeps its id whatever its position.
        return records[position].getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedRecord feed = records[position];
        View view;
        ViewHolder feedsViewHolder;
        // A null record yields an empty placeholder View instead of a feed row; it has no
        // ViewHolder tag, so a recycled placeholder is inflated anew like a missing view.
        if(feed != null) {
            // A recycled view is reused only when it carries a ViewHolder; otherwise the row is
            // inflated and its child views cached in a new holder.
            if(convertView == null || convertView.getTag() == null) {
                view = LayoutInflater.from(context).inflate(R.layout.feed_list_item, parent, false);
                feedsViewHolder = new ViewHolder();
                feedsViewHolder.date = (TextView)view.findViewById(R.id.date);
                feedsViewHolder.title = (TextView)view.findViewById(R.id.title);
                feedsViewHolder.schoolName = (TextView)view.findViewById(R.id.schoolName);
                feedsViewHolder.content = (TextView)view.findViewById(R.id.content);
                feedsViewHolder.icon = (ImageView)view.findViewById(R.id.icon);
                view.setTag(feedsViewHolder);
            } else {
                view = convertView;
            }
            feedsViewHolder = (ViewHolder) view.getTag();
            feedsViewHolder.feed = feed;

            DateTime now = DateTime.now();
            // Whole hours set the text: 0 is "recently", 1 is singular, and 2 to 23 use the
            // plural. From 24 hours on, calendar days between midnights are counted, for example 3
            // days shows "days ago" with 3, and 30 or more days shows the date as DATE_FORMAT.
            int hoursAgo = Hours.hoursBetween(feed.getDate().getDateTime(), now).getHours();
            if(hoursAgo == 0) {
                feedsViewHolder.date.setText(context.getString(R.string.recently));
            }
            else if(hoursAgo == 1) {
                feedsViewHolder.date.setText(context.getString(R.string.hour_ago, hoursAgo));
            }
            else if(hoursAgo < 24) {
                feedsViewHolder.date.setText(context.getString(R.string.hours_ago, hoursAgo));
            }
            else {
                int daysAgo = Days.daysBetween(feed.date.getDateTime().withTimeAtStartOfDay(),
                        now.withTimeAtStartOfDay()).getDays();
                if(daysAgo == 1) {
                    feedsViewHolder.date.setText(context.getString(R.string.day_ago, daysAgo));
                }
                else if(daysAgo < 30){
                    feedsViewHolder.date.setText(context.getString(R.string.days_ago, daysAgo));
                }
                else {
                    feedsViewHolder.date.setText(feed.getDate().getDateTime().toString(DATE_FORMAT));
                }
            }

            // Every row gets a transparent background and the homework icon, whatever its feed
            // type, and both are set each time because views are recycled.
            view.setBackgroundResource(android.R.color.transparent);
            feedsViewHolder.icon.setImageResource(R.drawable.ic_homework);

            //Use the English title if it's there, otherwise use the Afrikaans title...
            final String feedTitle = feed.getEnTitle() == null ? feed.getAfTitle() : feed.getEnTitle();
            // The English title is used unless it is null, in which case the Afrikaans title is
            // used.
            feedsViewHolder.title.setText(feedTitle);

            //Use the English content details if they're there, otherwise use the afrikaans
            final String feedContent = feed.getEnDetails() == null ? feed.getAfDetails() : feed.getEnDetails();
            // Details are hidden when the chosen text is null or empty, so a reused row never
            // keeps an earlier row's content.
            if(feedContent != null && feedContent.length() > 0) {
                feedsViewHolder.content.setVisibility(View.VISIBLE);
                feedsViewHolder.content.setText(feedContent);
            }
            else {
                feedsViewHolder.content.setVisibility(View.GONE);
            }

            // Capitalises the first letter of the feed type's string to build a label such as
            // "School name: Homework".
            StringBuffer sb = new StringBuffer(feed.getFeedType().toString());
            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
            feedsViewHolder.schoolName.setText(String.format("%s: %s", feed.getSchoolName(),sb.toString()));
        }//end if
        else {
            view = new View(context);
        }
        return view;
    }//end method

    /**
     * Caches the row's child views; unlike the home list holder it has no callout, and feed keeps
     * the bound record.
     */
    public static class ViewHolder {
        public TextView date;
        public TextView title;
        public TextView content;
        public TextView schoolName;
        public ImageView icon;
        public FeedRecord feed;
    }
}
