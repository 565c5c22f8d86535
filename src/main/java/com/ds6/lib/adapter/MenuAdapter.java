/*
 * Builds and draws the side menu from the database. The constructor gets the application's object
 * graph through the hosting Activity, injects dao and feedly, and then fills items through
 * refreshMenuItems. The ListView then reads rows through getCount, getItem, getItemViewType and
 * getView, and the pinned list calls isItemViewTypePinned so school headers stay on screen. The
 * items list and selectedMenuItemPosition are shared between refreshing and drawing, and
 * setSelected changes only the highlight.
 */
package com.ds6.lib.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.FeedType;
import com.ds6.lib.domain.School;
import com.ds6.lib.net.FeedIOException;
import com.ds6.lib.net.FeedProvider;
import com.hb.views.PinnedSectionListView;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * Adapter for the pinned-section side menu. It holds four fixed top rows (home, calendar,
 * organisation, language), then for each visible school a pinned section header followed by that school's
 * feed-type rows.
 */
public class MenuAdapter extends ArrayAdapter<MenuItemEntity> implements
		PinnedSectionListView.PinnedSectionListAdapter {

	/**
	 * Used only when a school header image fails to load.
	 */
	private static final String LOG_TAG = MenuAdapter.class.getSimpleName();

	/**
	 * The ListView uses these values as recycler indices, so they must stay within 0 to
	 * getViewTypeCount() - 1.
	 */
	private static final int ITEM_TYPE_SECTION = 0;
	private static final int ITEM_TYPE_ITEM = 1;

	private Context context;
	private List<MenuItemEntity> items; // contains both sections and menu items

	/**
	 * Starts at 0, the home row, and is not adjusted when refreshMenuItems changes the rows.
	 */
	private int selectedMenuItemPosition = 0;

	@Inject Dao dao;
	@Inject FeedProvider feedly;

	/**
	 * The context must be an Activity, because the cast on the next line would otherwise throw
	 * ClassCastException.
	 */
	public MenuAdapter(Context context) {
		super(context, R.layout.menu_listview_item);
		this.context = context;

		D6CommunicatorApplication app = (D6CommunicatorApplication) ((Activity) context)
				.getApplication();
		ObjectGraph graph = app.getApplicationGraph();

		// Must come before refreshMenuItems, which reads dao.
		graph.inject(this);

		items = new ArrayList<MenuItemEntity>();

		this.refreshMenuItems();
	}

	/**
	 * Rebuilds the whole list from the dao and notifies the list view. The first four rows are
	 * always the fixed entries, which getItemViewType and getView rely on.
	 */
	public void refreshMenuItems() {
		items.clear();

		items.add(new MenuItemEntity(ITEM_TYPE_ITEM, R.drawable.ic_menu_home,
				context.getString(R.string.menu_home), -1, null));

		items.add(new MenuItemEntity(ITEM_TYPE_ITEM,
				R.drawable.ic_menu_calendar, context
						.getString(R.string.menu_calendar), -1, null));

		items.add(new MenuItemEntity(ITEM_TYPE_ITEM, R.drawable.ic_menu_school,
				context.getString(R.string.menu_select_organisation), -1, null));

		items.add(new MenuItemEntity(ITEM_TYPE_ITEM, R.drawable.ic_menu_language,
				context.getString(R.string.language), -1, null));

		List<School> items_tmp = new ArrayList<School>(
				dao.findRegisteredSchools());
		// A school is skipped if it needs authentication and is not authenticated, or if its
		// serial is below 1.
		for (School record : items_tmp) {
			if (record.getAuthRequired() == 1) {
				if (!record.isAuthenticated()) {
					continue; // only show auth schools after authentication
				}
			}
			if (record.getSerial() < 1) {
				continue;
			}
			// Uses the URL constructor, so iconResId is -1, and getView draws the row as a header.
			items.add(new MenuItemEntity(ITEM_TYPE_SECTION, record
					.getImageURL(), record.getTitle(), record.getId(),
					null));

			// Asks the dao for at most 30 category records for this school.
			List<FeedRecord> records = dao.findSchoolCategories(record, 30);

			ArrayList<MenuItemEntity> tempFeedTypeList = new ArrayList<MenuItemEntity>();
			// The news row is always added, whether or not a news record exists.
			MenuItemEntity tempFeedTypeEntity = new MenuItemEntity(
					ITEM_TYPE_ITEM, R.drawable.ic_news,
					context.getString(R.string.news), record.getId(),
					FeedType.news);
			tempFeedTypeList.add(tempFeedTypeEntity);
			// Only resource, homework, contact and gallery records make rows; the continue in the
			// default case moves the for loop on to the next record.
			for (FeedRecord feed : records) {
				MenuItemEntity menuItemEntity = null;
				switch (feed.getFeedType()) {
				case resource:
					menuItemEntity = new MenuItemEntity(ITEM_TYPE_ITEM,
							R.drawable.ic_resources,
							context.getString(R.string.resource),
							record.getId(), FeedType.resource);
					break;
				case homework:
					menuItemEntity = new MenuItemEntity(ITEM_TYPE_ITEM,
							R.drawable.ic_homework,
							context.getString(R.string.homework),
							record.getId(), FeedType.homework);
					break;
				case contact:
					menuItemEntity = new MenuItemEntity(ITEM_TYPE_ITEM,
							R.drawable.ic_contacts,
							context.getString(R.string.contact),
							record.getId(), FeedType.contact);
					break;
				case gallery:
					menuItemEntity = new MenuItemEntity(ITEM_TYPE_ITEM,
							R.drawable.ic_photos,
							context.getString(R.string.photos),
							record.getId(), FeedType.gallery);
					break;
				default:
					continue;
				}
				tempFeedTypeList.add(menuItemEntity);
			}

			// Fixed display order. Each call moves at most one matching row into items. If the
			// records give homework, contact and homework, then news, homework and contact are
			// added here, and the second homework row is left for the loop below.
			List<FeedType> menuTypes = Arrays.asList(FeedType.news,
					FeedType.gallery, FeedType.resource, FeedType.homework,
					FeedType.contact);
			for (FeedType feedType : menuTypes) {
				addFeedTypeToItems(feedType, tempFeedTypeList);
			}
			// add any remaining feed types that were not in the order above
			if (tempFeedTypeList.size() > 0) {
				for (MenuItemEntity feedTypeEntity : tempFeedTypeList) {
					items.add(feedTypeEntity);
				}
			}

			// A school with channels gets a personalise row, and the continue skips the grade
			// check.
			List<FeedRecord> channelRecords = dao.findSchoolChannels(record
					.getId());
			List<FeedRecord> gradeRecords = dao.findSchoolGrades(record.getId());
			if (channelRecords.size() > 0) {
				items.add(new MenuItemEntity(ITEM_TYPE_ITEM,
						R.drawable.ic_personalise,
						context.getString(R.string.personalise),
						record.getId(), FeedType.personalise));
				continue;
			}
			// With grades present, a personalise row is added unless the package name equals the
			// literal below. If the package lookup fails, appClass stays null and the row is still
			// added.
			if (gradeRecords.size() > 0) {
				// classes
				String appClass = null;
				try {
					PackageInfo info = context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0);
					appClass = info.packageName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if (appClass != null) {
					if (!appClass.equals("com.ds6club")) {
						items.add(new MenuItemEntity(ITEM_TYPE_ITEM,
								R.drawable.ic_personalise,
								context.getString(R.string.personalise),
								record.getId(), FeedType.personalise));
					}
					continue;
				}
				items.add(new MenuItemEntity(ITEM_TYPE_ITEM,
						R.drawable.ic_personalise,
						context.getString(R.string.personalise),
						record.getId(), FeedType.personalise));
			}
		}

		// Must run after every rebuild so the ListView stops using the old rows.
		this.notifyDataSetChanged();
	}

	/**
	 * Breaking straight after the remove means the for-each iterator never moves past a changed
	 * list, which would throw ConcurrentModificationException.
	 */
	private void addFeedTypeToItems(FeedType feedType,
			ArrayList<MenuItemEntity> tempFeedTypeList) {
		for (MenuItemEntity feedTypeEntity : tempFeedTypeList) {
			if (feedTypeEntity.getFeedType() == feedType) {
				items.add(feedTypeEntity);
				tempFeedTypeList.remove(feedTypeEntity);
				break; // must only add one, so leave the for loop
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions 0 to 3 are returned as items without reading the entity.
		int retval = ITEM_TYPE_ITEM;
		// Positions 0 to 3 are the fixed rows and are always treated as items.
		switch (position) {
		case 0:
		case 1:
		case 2:
		case 3:
			break;
		default:
			retval = getItem(position).getType();
			break;
		}
		return retval;
	}

	@Override
	public MenuItemEntity getItem(int position) {
		return items.get(position);
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only school headers are pinned.
		return viewType == ITEM_TYPE_SECTION;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it names a different row after a refresh that adds or
		// drops schools.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// get data item for this position
		final MenuItemEntity item = items.get(position);

		View rowView = convertView;

		// check to see if the reused view is null or not, if is not null then
		// reuse it
		if (convertView == null) {
			LayoutInflater inflator = LayoutInflater.from(context);
			rowView = inflator.inflate(R.layout.menu_item, null);

			// create a ViewHolder and store references to the children views we
			// want to bind data to
			ViewHolder viewHolder = new ViewHolder();

			viewHolder.text = (TextView) rowView.findViewById(R.id.text);
			viewHolder.icon = (ImageView) rowView.findViewById(R.id.menu_icon);
			rowView.setTag(viewHolder);
		}

		// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();
		holder.text.setText(item.getTitle());
		// Rows with a drawable id are menu entries; headers carry -1 and take the else branch.
		if (item.getIconResId() > 0) {
			holder.icon.setImageResource(item.getIconResId());
			holder.text.setTextColor(context.getResources().getColor(
					android.R.color.black));

			// The four fixed rows get the darker background.
			if (position < 4) {
				rowView.setBackgroundResource(R.drawable.menu_item_background); // background
																				// default
			} else {
				rowView.setBackgroundResource(R.drawable.menu_item_background_light);
			}

			// check toggle state
			if (selectedMenuItemPosition == position) {
				rowView.setBackgroundResource(R.color.button_pressed);
			}
		} else {
			// A header draws on the theme color with white text and loads the school image through
			// feedly.
			rowView.setBackgroundResource(R.color.d6themecolor); // d6 section
																	// theme
																	// color
			holder.text.setTextColor(context.getResources().getColor(
					android.R.color.white));

			try {
				Bitmap bmp = feedly.loadImage(item.getImageURL(), null);
				Drawable drawable = new BitmapDrawable(context.getResources(),
						bmp);
				holder.icon.setImageDrawable(drawable);
			} catch (FeedIOException e) {

				// Only a warning is logged, and the icon keeps whatever drawable it had before.
				Log.w(LOG_TAG, e.getMessage(), e);
			}
		}

		return rowView;
	}

	/**
	 * Kept as the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		protected TextView text;
		protected ImageView icon;
	}

	/**
	 * The position counts the four fixed rows and the headers, because it indexes items directly.
	 */
	public void setSelected(int position) {
		selectedMenuItemPosition = position;
		this.notifyDataSetChanged();
	}

}
