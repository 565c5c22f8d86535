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

/**
 * An array adapter for bottom-level records shows the title and relative time of the announcement.
 *
 */
public class NewsAdapter extends ArrayAdapter<FeedRecord> {

	private static final String LOG_TAG = NewsAdapter.class.getSimpleName();
	private Context context;

    public static final String DATE_FORMAT = "dd MMM yyyy";

	/**
	 * A snapshot taken at construction, so later changes to the caller's list are not shown.
	 */
	private FeedRecord[] records = new FeedRecord[0];

	public NewsAdapter(Context context, List<FeedRecord> records) {
		super(context, R.layout.feed_list_item);
		this.context = context;
		// The snapshot bypasses ArrayAdapter's own storage, which is why getCount, getItem and
		// getItemId are overridden.
		this.records = records.toArray(new FeedRecord[0]);
	}

	public int getCount() {
		return records.length;
	}

	public FeedRecord getItem(int position) {
		return records[position];
	}

	public long getItemId(int position) {
		// The row id comes from the record, so a null slot throws here.
		return records[position].getId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// get data item for this position
		final FeedRecord feed = records[position];

		// check to see if the reused view is null or not, if is not null then
		// reuse it
		View rowView = null;

		// A null record gets an empty placeholder View that has no ViewHolder tag, so a recycled
		// placeholder is inflated anew like a missing view.
		if (feed != null) {
			if (convertView == null || convertView.getTag() == null) {
				LayoutInflater  inflator = LayoutInflater.from(context);
				rowView = inflator.inflate(R.layout.feed_list_item, parent, false);
				// create a ViewHolder and store references to the children views we
				// want to bind data to
				ViewHolder viewHolder = new ViewHolder();

				viewHolder.date = (TextView) rowView.findViewById(R.id.date);
				viewHolder.title = (TextView) rowView.findViewById(R.id.title);
				viewHolder.schoolName = (TextView) rowView
						.findViewById(R.id.schoolName);
				viewHolder.content = (TextView) rowView.findViewById(R.id.content);
                viewHolder.icon = (ImageView) rowView.findViewById(R.id.icon);
				rowView.setTag(viewHolder);
			} else {
				rowView = convertView;
			}

			// fill data
			ViewHolder holder = (ViewHolder) rowView.getTag();
			holder.feed = feed;

            String dText = "";
            DateTime now = DateTime.now();
            DateTime dateAnnounced = feed.getDate().getDateTime();

            //compute days hourly then days daily
            int hours = Hours.hoursBetween(dateAnnounced, now).getHours();
            if (hours == 0) {
                dText = context.getString(R.string.recently);
                holder.date.setText(dText);
            } else if (hours == 1) {
                dText = context.getString(R.string.hour_ago, hours);
                holder.date.setText(dText);
            } else if(hours < 24) { // anything less than 24 hours is shown as hours ago.
                dText = context.getString(R.string.hours_ago, hours);
                holder.date.setText(dText);
            } else {
                // Counts calendar days between midnights rather than 24-hour spans. For example,
                // 30 hours that cross one midnight give 1.
                int day = Days.daysBetween(feed.getDate().getDateTime().withTimeAtStartOfDay(), now.withTimeAtStartOfDay()).getDays();
                if (day == 1) {
                    dText = context.getString(R.string.day_ago, day);
                    holder.date.setText(dText);
                } else if(day < 30) { // anything less than 30 days is shown as days ago.
                    dText = context.getString(R.string.days_ago, day);
                    holder.date.setText(dText);
                } else {
                    // From 30 days onward the absolute date is shown, for example "05 Mar 2013".
                    dText = feed.getDate().getDateTime().toString(DATE_FORMAT);
                    holder.date.setText(dText);
                }
            }

            rowView.setBackgroundResource(android.R.color.transparent); // default
            holder.icon.setImageResource(R.drawable.ic_news); //default

			// The English text is preferred, falling back to Afrikaans when the English is null.
			// An empty English string is still used.
			String title = feed.getEnTitle() == null ? feed.getAfTitle() : feed.getEnTitle();
			holder.title.setText(title);

			String content = feed.getEnDetails() == null ? feed.getAfDetails() : feed.getEnDetails();

			if (content != null && content.length() > 0) {
				holder.content.setVisibility(View.VISIBLE);
				holder.content.setText(content);
			} else {
				holder.content.setVisibility(View.GONE);
			}

            // Capitalizes the enum name, so homework becomes "Homework". It assumes the name is
            // not empty.
            StringBuffer sb = new StringBuffer(feed.getFeedType().toString());
            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
			holder.schoolName.setText(String.format("%s: %s", feed.getSchoolName(), sb.toString()));
		} else {
			rowView = new View(context);
		}

		return rowView;
	}

	public static class ViewHolder {
		public TextView date;
		public TextView title;
		public TextView schoolName;
		public TextView content;
		public FeedRecord feed;
        public ImageView icon;
	}

}
