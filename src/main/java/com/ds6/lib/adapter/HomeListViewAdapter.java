/*
 * Builds the home screen's pinned-section list from a fixed row layout. Row 0 is the calendar
 * section header, row 1 is one row holding a nested list of upcoming calendar records, row 2 is
 * the feed section header, and each row from 3 on is one event feed record. The constructor
 * injects the Dao from the application's object graph and loads both lists for the registered
 * schools, and refreshContent reloads them in place. numDisplayableCalendarItems is shared by
 * getView, onClick and refreshContent: the footer grows it and reloads, and the header shrinks it
 * and only redraws. The context must be an Activity whose application is a
 * D6CommunicatorApplication.
 */
package com.ds6.lib.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds6.lib.D6CommunicatorApplication;
import com.ds6.lib.R;
import com.ds6.lib.dao.Dao;
import com.ds6.lib.domain.Event;
import com.ds6.lib.domain.EventTime;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.FeedType;
import com.ds6.lib.domain.School;
import com.hb.views.PinnedSectionListView;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.LocalDate;

public class HomeListViewAdapter extends ArrayAdapter<Event> implements PinnedSectionListView.PinnedSectionListAdapter, View.OnClickListener {

	/**
	 * Joda pattern for feed rows that are 30 or more days old, giving text such as "05 Mar 2014".
	 */
	public static final String DATE_FORMAT = "dd MMM yyyy";
	private static final String LOG_TAG = HomeListViewAdapter.class.getSimpleName();
	/**
	 * Floor for the number of calendar rows shown, and the count requested on the first load; the
	 * shrink header is hidden at or below it.
	 */
	private static final int MIN_CALENDAR_LIST_SIZE = 3;
	/**
	 * Step by which a header click lowers the calendar row count, never going below
	 * MIN_CALENDAR_LIST_SIZE.
	 */
	private static final int SHRINK_CALENDAR_LIST_SIZE = 3;
	/**
	 * Step by which a footer click raises the calendar row count before reloading; the reload then
	 * clamps it to the records that exist.
	 */
	private static final int GROW_CALENDAR_LIST_SIZE = 3;
	private static final int ITEM_TYPE_SECTION = 0;
	private static final int ITEM_TYPE_CALENDAR = 1;
	private static final int ITEM_TYPE_FEED = 2;
	private Context context;
	/**
	 * Number of calendar items drawn in row 1. After every load it is set to the loaded record
	 * count, so the drawing loop stays inside listOfCalendarEvents.
	 */
	private int numDisplayableCalendarItems = MIN_CALENDAR_LIST_SIZE;

	@Inject
	Dao dao;

	/**
	 * Calendar records drawn inside the nested list of row 1; this list is cleared and refilled on
	 * each refresh.
	 */
	private List<FeedRecord> listOfCalendarEvents;
	/**
	 * Feed records for rows 3 and up, where row n shows index n - 3.
	 */
	private List<FeedRecord> listOfEvents;

	public HomeListViewAdapter(final Context context) {
		super(context, R.layout.home_listview_item);
		this.context = context;

		// The cast fails unless the context is an Activity of a D6CommunicatorApplication; inject
		// must fill dao before the lookups below.
		ObjectGraph applicationGraph = ((D6CommunicatorApplication) ((Activity) context).getApplication()).getApplicationGraph();
		applicationGraph.inject(this);

		List<School> selectedSchools = new ArrayList<>(dao.findRegisteredSchools());
		School[] arrayOfSchools = selectedSchools.toArray(new School[] {});
		listOfCalendarEvents = new ArrayList<>();
		// Passes MIN_CALENDAR_LIST_SIZE as the requested count for the first load, starting from
		// today.
		listOfCalendarEvents.addAll(dao.findCalendarFeeds(LocalDate.now(), MIN_CALENDAR_LIST_SIZE, arrayOfSchools));
		// Takes the real count, which may be below 3 when fewer records come back; getView then
		// draws only those.
		numDisplayableCalendarItems = listOfCalendarEvents.size();
		// refreshContent later clears and refills this same list object rather than replacing it.
		listOfEvents = dao.findEventFeeds(DateTime.now(), 30, arrayOfSchools);
	}

	/**
	 * Reloads the calendar and feed records for the registered schools.
	 */
	public final void refreshContent() {
		Log.d(LOG_TAG, String.format("refreshContent() {numDisplayableCalendarItems=%d}", numDisplayableCalendarItems));
		// Both lists are emptied and listeners told before the reload, so the list never shows a
		// mix of old and new records.
		listOfCalendarEvents.clear();
		listOfEvents.clear();
		super.notifyDataSetChanged();

		List<School> selectedSchools = dao.findRegisteredSchools();
		School[] arrayOfSchools = selectedSchools.toArray(new School[] {});
		listOfCalendarEvents.addAll(dao.findCalendarFeeds(LocalDate.now(),
				Math.max(numDisplayableCalendarItems, MIN_CALENDAR_LIST_SIZE), arrayOfSchools));
		numDisplayableCalendarItems = listOfCalendarEvents.size();
		listOfEvents.addAll(dao.findEventFeeds(DateTime.now(), 30, arrayOfSchools));
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(final int position) {
		final int viewType;
		switch (position){
			case 0:
				viewType = ITEM_TYPE_SECTION;
				break;
			case 1:
				viewType = ITEM_TYPE_CALENDAR;
				break;
			case 2:
				viewType = ITEM_TYPE_SECTION;
				break;
			default:
				viewType = ITEM_TYPE_FEED;
				break;
		}
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the three ITEM_TYPE constants 0 to 2, which the list uses to recycle views per
		// type.
		return 3;
	}

	@Override
	public boolean isItemViewTypePinned(final int viewType) {
		// Only the two section headers stay pinned at the top while scrolling.
		return viewType == ITEM_TYPE_SECTION;
	}

	@Override
	public int getCount() {
		// Three fixed rows plus one per feed record; with no feed records the list still shows 3
		// rows.
		return 3 + listOfEvents.size();
	}

	@Override
	public Event getItem(final int position) {
		// The fixed rows carry no item, so positions 0 to 2 return null.
		Event event = null;
		switch (position) {
			case 0:
			case 1:
			case 2:
				break;

			default:
				event = listOfEvents.get(position - 3);
				break;
		}
		return event;
	}

	@Override
	public long getItemId(final int position) {
		// The id is the position, so it follows the row slot and not the record.
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view;
		ViewHolder feedsViewHolder;
		switch (position) {
		case 0:
		case 2:
			// Section headers are inflated anew on each call, and the title resource depends on
			// whether the row is 0 or 2.
			view = LayoutInflater.from(context).inflate(R.layout.home_section_item, parent, false);
			TextView sectionTitle = (TextView) view.findViewById(android.R.id.text1);
			sectionTitle.setText(position==0 ? R.string.menu_calendar : R.string.menu_feed);
			break;

		case 1:
			// Inflating the calendar block fresh on each call means the container starts empty, so
			// the items added below never pile up on a reused view.
			view = LayoutInflater.from(context).inflate(R.layout.calendar_list_layout, parent, false);

			//set the click listener for the Calendar List header and footer
			final LayoutInflater inflater = LayoutInflater.from(context);
			View listHeader = view.findViewById(R.id.list_header);
			// The adapter handles both header and footer clicks, and onClick tells them apart by
			// view id.
			listHeader.setOnClickListener(this);

			View listFooter = view.findViewById(R.id.list_footer);
			listFooter.setOnClickListener(this);

			final ViewGroup container = (ViewGroup) view.findViewById(R.id.calendar_items);

			//if the number of displayable items is small, make the HEADER not appear...
			if (numDisplayableCalendarItems <= MIN_CALENDAR_LIST_SIZE) {
				listHeader.setVisibility(View.GONE);
			} else {
				listHeader.setVisibility(View.VISIBLE);
			}

			//Inflate one item at a time...
			if (numDisplayableCalendarItems > 0) {

				LocalDate now = LocalDate.now();
				// Relies on numDisplayableCalendarItems never exceeding
				// listOfCalendarEvents.size(), which the load and shrink paths keep.
				for(int i = 0; i < numDisplayableCalendarItems; i++) {
					FeedRecord calendarRecord = listOfCalendarEvents.get(i);
					ViewGroup item = (ViewGroup) inflater.inflate(R.layout.calendar_list_item, container, false);
					container.addView(item);

					item.setTag(R.id.calendar_tag_feed_record, calendarRecord);

					//INITIALIZE ALL THE ELEMENTS WITH THEIR VALUES
					//1. title
					TextView title = (TextView) item.findViewById(R.id.title);
					// Takes the English title and falls back to the Afrikaans one only when the
					// English one is null, not when it is empty.
					String titleCalendar = calendarRecord.getEnTitle() == null ? calendarRecord.getAfTitle() : calendarRecord.getEnTitle();
					title.setText(titleCalendar);

					//2. school name
					TextView schoolName  = (TextView) item.findViewById(R.id.schoolname);
					schoolName.setText(calendarRecord.getSchoolName());

					//3. set the date
					LocalDate date;
					if(calendarRecord.getStartDate().getDate().isBefore(LocalDate.now())){
						date = LocalDate.now();
					}
					else {
						date = calendarRecord.getStartDate().getDate();
					}
					EventTime timeEvent = calendarRecord.getStartTime();
					TextView tvTime = (TextView) item.findViewById(R.id.time);
					if(timeEvent == null || calendarRecord.getStartDate().getDate().isBefore(LocalDate.now())) {
						tvTime.setVisibility(View.GONE);
					}
					else {
						tvTime.setVisibility(View.VISIBLE);
						tvTime.setText(timeEvent.getTime().toString("HH:mm"));
					}

					String dow = date.dayOfWeek().getAsShortText();
					TextView tvDoW = (TextView) item.findViewById(R.id.date_dow);
					tvDoW.setText(dow);

					String dom = date.dayOfMonth().getAsText();
					TextView tvDoM = (TextView) item.findViewById(R.id.date_dom);
					tvDoM.setText(dom);

					TextView tvMoY = (TextView) item.findViewById(R.id.month);
					tvMoY.setText(date.monthOfYear().getAsShortText());
					if(now.getMonthOfYear() == date.getMonthOfYear() &&
							now.getYear() == date.getYear()){
						tvMoY.setVisibility(View.GONE);
					}
					else{
						tvMoY.setVisibility(View.VISIBLE);
					}

					TextView tvYear = (TextView) item.findViewById(R.id.year);
					tvYear.setText(String.valueOf(date.getYear()));
					if(now.getYear() == date.getYear()) {
						tvYear.setVisibility(View.GONE);
					}
					else {
						tvYear.setVisibility(View.VISIBLE);
					}
				}
			}
			break;

		default:
			// Feed rows map to listOfEvents at position minus the 3 fixed rows.
			FeedRecord feed = listOfEvents.get(position - 3);
			// A null record yields an empty placeholder View instead of a feed row; it has no
			// ViewHolder tag, so a recycled placeholder is inflated anew like a missing view.
			if(feed != null) {
				// A recycled view is reused only when it carries a ViewHolder tag; otherwise a
				// feed row is inflated and its child views cached.
				if(convertView == null || convertView.getTag() == null) {
					view = LayoutInflater.from(context).inflate(R.layout.feed_list_item, parent, false);
					feedsViewHolder = new ViewHolder();
					feedsViewHolder.icon = (ImageView)view.findViewById(R.id.icon);
					feedsViewHolder.callout = (ImageView)view.findViewById(R.id.callout);
					feedsViewHolder.date = (TextView)view.findViewById(R.id.date);
					feedsViewHolder.title = (TextView)view.findViewById(R.id.title);
					feedsViewHolder.content = (TextView)view.findViewById(R.id.content);
					feedsViewHolder.schoolName = (TextView)view.findViewById(R.id.schoolName);
					view.setTag(feedsViewHolder);
				} else {
					view = convertView;
				}
				// Reads the holder back from the tag so that both the inflate path and the reuse
				// path continue the same way.
				feedsViewHolder = (ViewHolder) view.getTag();
				feedsViewHolder.feed = feed;

				DateTime now = DateTime.now();
				// Age text comes from whole hours: 0 shows "recently", 1 uses the singular string,
				// and 2 to 23 use the plural with the count.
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
					// From 24 hours on, ages count calendar days between midnights. A post made
					// yesterday at 23:00, seen today at 23:30, is 1 day; after 30 days the
					// absolute date is shown.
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

				int iconResId;

				FeedType feedType = feed.getFeedType();
				// Only news, resource and homework get an icon; any other type gets 0, and alert
				// rows hide the icon below.
				switch (feedType) {
					case news: iconResId = R.drawable.ic_news; break;
					case resource: iconResId = R.drawable.ic_resources; break;
					case homework: iconResId = R.drawable.ic_homework; break;
					default:
						iconResId = 0;
						break;
				}

				//Use the English title if it's there, otherwise use the Afrikaans title...
				final String feedTitle = feed.getEnTitle() == null ? feed.getAfTitle() : feed.getEnTitle();
				feedsViewHolder.title.setText(feedTitle);
				// Alerts get a red background, no icon or callout, and an unlimited multi-line
				// title. Every attribute is set again in the else branch because recycled views
				// would otherwise keep another row's alert style.
				if(feed.getFeedType() == FeedType.alert) {
					feedsViewHolder.callout.setVisibility(View.GONE);
					feedsViewHolder.icon.setVisibility(View.GONE);
					feedsViewHolder.title.setMaxLines(Integer.MAX_VALUE);
					feedsViewHolder.title.setSingleLine(false);
					feedsViewHolder.title.setEllipsize(null);
					view.setBackgroundResource(R.color.red);
				}
				else {
					view.setBackgroundResource(android.R.color.transparent);
					feedsViewHolder.callout.setVisibility(View.VISIBLE);
					feedsViewHolder.icon.setVisibility(View.VISIBLE);
					feedsViewHolder.icon.setImageResource(iconResId);
                    feedsViewHolder.title.setSingleLine(true);
					feedsViewHolder.title.setMaxLines(2);
					feedsViewHolder.title.setEllipsize(TextUtils.TruncateAt.END);
				}

				//Use the English content details if they're there, otherwise use the afrikaans
				final String feedContent = feed.getEnDetails() == null ? feed.getAfDetails() : feed.getEnDetails();
				// Content is shown only when the chosen text is non-null and non-empty.
				if(feedContent != null && feedContent.length() > 0) {
					feedsViewHolder.content.setVisibility(View.VISIBLE);
					feedsViewHolder.content.setText(feedContent);
				}
				else {
					feedsViewHolder.content.setVisibility(View.GONE);
				}

				// Capitalises the first letter of the feed type's string, so a homework record
				// shows as "School name: Homework".
				StringBuffer sb = new StringBuffer(feed.getFeedType().toString());
				sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
				feedsViewHolder.schoolName.setText(String.format("%s: %s", feed.getSchoolName(),sb.toString()));

				// Text colours are reset on both paths for the same recycling reason: white on red
				// alerts, and black or list_date_text otherwise.
				switch (feed.getFeedType()) {
					case alert: 
						feedsViewHolder.title.setTextColor(context.getResources().getColor(android.R.color.white));
						feedsViewHolder.content.setTextColor(context.getResources().getColor(android.R.color.white));
						feedsViewHolder.date.setTextColor(context.getResources().getColor(android.R.color.white));
						feedsViewHolder.schoolName.setTextColor(context.getResources().getColor(android.R.color.white));
						break;
					default:
						feedsViewHolder.title.setTextColor(context.getResources().getColor(android.R.color.black));
						feedsViewHolder.content.setTextColor(context.getResources().getColor(android.R.color.black));
						feedsViewHolder.date.setTextColor(context.getResources().getColor(R.color.list_date_text));
						feedsViewHolder.schoolName.setTextColor(context.getResources().getColor(R.color.list_date_text));
						break;
				}
			}//end if
			else {
				view = new View(context);
			}
			break;
		}
		return view;
	}//end method

	@Override
	public void onClick(final View view) {
		int viewId = view.getId();
		if (viewId == R.id.list_header) {
			//Reduce the list size by a fixed step down to the minimum size.
			//The minimum size is the initial size specified at the top of the class
			Log.d(LOG_TAG, "onClick( LIST_HEADER )");
			// Shrinks by 3 down to the minimum, for example 9 to 6 or 5 to 3. The records stay
			// loaded, so a redraw is enough.
			numDisplayableCalendarItems = Math.max(MIN_CALENDAR_LIST_SIZE, numDisplayableCalendarItems - SHRINK_CALENDAR_LIST_SIZE);
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					notifyDataSetChanged();
				}
			});
		} else if (viewId == R.id.list_footer) {
			//Increase the list size by a fixed step up to the maximum available...
			Log.d(LOG_TAG, "onClick( LIST_FOOTER )");
			// Grows without a cap. refreshContent then asks the Dao for that many records and
			// clamps the count to what comes back, for example 3 to 6, and 6 to 5 when only 5
			// exist.
			numDisplayableCalendarItems += GROW_CALENDAR_LIST_SIZE;
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refreshContent();
				}
			});
		}
	}

	/**
	 * Caches the child views of a feed row so recycled rows skip findViewById; feed holds the
	 * record last bound to the row.
	 */
	public static class ViewHolder {
		public TextView date;
		public TextView title;
		public TextView content;
		public TextView schoolName;
		public ImageView icon;
		public ImageView callout;
		public FeedRecord feed;
	}
}
