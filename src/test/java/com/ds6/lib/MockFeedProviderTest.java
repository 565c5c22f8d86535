/*
 * Checks that MockFeedProvider answers getFeeds with the schools of a raw resource. Each school is
 * reduced to its identifier, title and token.
 */
package com.ds6.lib;

import static org.junit.Assert.assertEquals;

import com.ds6.lib.domain.Country;
import com.ds6.lib.domain.School;
import com.ds6.lib.domain.Schools;
import com.ds6.lib.net.FeedProvider;
import com.ds6.lib.net.MockFeedProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The MockFeedProvider job: getFeeds serves the schools of res/raw/mock_feed_all. */
@RunWith(RobolectricTestRunner.class)
public class MockFeedProviderTest {

	@Test
	public void getFeedsReturnsTheSchoolsOfTheRawResource() throws Exception {
		// Nothing waits for a reply, so replies.get(0) below works only if the listener is called
		// before getFeeds returns.
		final List<Schools> replies = new ArrayList<Schools>();
		new MockFeedProvider(RuntimeEnvironment.getApplication()).getFeeds(Country.NAMIBIA,
				new FeedProvider.Listener<Schools>() {
					public void onResponse(String requestURL, Schools response) {
						replies.add(response);
					}

					public void onErrorResponse(Error error) {
						// Any error reply fails the test at once, with the error as its cause.
						throw new AssertionError(error);
					}
				});

		List<String> titles = new ArrayList<String>();
		for (School school : replies.get(0).arrayOfSchool) {
			titles.add(school.getIdentifier() + " " + school.getTitle() + " " + school.getToken());
		}
		// The order of the list is checked as well as each entry.
		assertEquals(Arrays.asList("1001 Greenfield Primary mock-token-1001", "1002 Hillside High School mock-token-1002",
				"1003 Riverside College mock-token-1003"), titles);
	}
}
