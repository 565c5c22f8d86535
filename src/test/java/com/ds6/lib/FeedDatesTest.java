/*
 * Builds six news records at set ages, runs them through the news, resource and homework adapters'
 * getView, and reads each row's date text. All three adapters must word the ages the same way.
 */
package com.ds6.lib;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ds6.lib.adapter.HomeworkAdapter;
import com.ds6.lib.adapter.NewsAdapter;
import com.ds6.lib.adapter.ResourceAdapter;
import com.ds6.lib.domain.FeedDate;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.FeedType;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** How the feed lists word an item's age: recently, hour(s), day(s), then the date. */
@RunWith(RobolectricTestRunner.class)
public class FeedDatesTest {

	@Test
	public void relativeDateWording() {
		DateTime now = DateTime.now();
		List<FeedRecord> records = new ArrayList<FeedRecord>();
		for (DateTime date : Arrays.asList(now.minusMinutes(10), now.minusMinutes(70), now.minusHours(5),
				now.minusHours(24), now.minusDays(3), now.minusDays(40))) {
			FeedRecord record = new FeedRecord();
			record.setFeedType(FeedType.news);
			record.setEnTitle("An item");
			record.setDate(new FeedDate(date));
			records.add(record);
		}
		// Trace: 10 minutes gives "Recently"; 70 minutes counts whole hours, giving "1 hour ago";
		// 24 hours gives "1 day ago"; at 40 days the plain date is shown instead.
		List<String> expected = Arrays.asList("Recently", "1 hour ago", "5 hours ago", "1 day ago", "3 days ago",
				now.minusDays(40).toString("dd MMM yyyy"));

		Context context = RuntimeEnvironment.getApplication();
		assertEquals(expected, dates(new NewsAdapter(context, records)));
		assertEquals(expected, dates(new ResourceAdapter(context, records)));
		assertEquals(expected, dates(new HomeworkAdapter(context, records)));
	}

	private static List<String> dates(ArrayAdapter<FeedRecord> adapter) {
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		List<String> dates = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row for every position.
			dates.add(((TextView) adapter.getView(i, null, parent).findViewById(R.id.date)).getText().toString());
		}
		return dates;
	}
}
