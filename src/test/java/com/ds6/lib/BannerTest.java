package com.ds6.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.ds6.lib.domain.Banner;
import com.ds6.lib.fragment.LinkWebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The banners job: the server's banners rotate in banner_space; a tap opens the banner's link. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	@Test
	public void bannersRotateForTheirDurationAndATapOpensTheLink() {
		MainActivity main = AppDriver.subscribe("South Africa", "Greenfield Primary School", "Hillcrest High School");
		View space = main.findViewById(R.id.banner_space);
		Banner first = nextBanner(space, null);
		Banner second = nextBanner(space, first);
		long shownAt = System.currentTimeMillis();
		assertEquals(first, nextBanner(space, second));
		long shownFor = System.currentTimeMillis() - shownAt;
		assertTrue("shown for " + shownFor + " ms, duration " + second.duration + " s",
				shownFor >= second.duration * 1000L - 500 && shownFor < second.duration * 1000L + 4000);
		assertTrue(space.isShown());

		Banner tapped = (Banner) space.getTag();
		space.performClick();
		AppDriver.idle(300);
		assertTrue(AppDriver.shown(main) instanceof LinkWebViewFragment);
		WebView web = (WebView) main.findViewById(R.id.webview);
		assertEquals(tapped.click_through_url, shadowOf(web).getLastLoadedUrl());
		assertTrue(tapped.click_through_url.equals("http://www.example.org/greenfield/fair")
				|| tapped.click_through_url.equals("http://www.example.org/hillcrest/open-day"));
	}

	@Test
	public void australianSchoolsBannersComeFromTheAustralianServer() {
		MainActivity main = AppDriver.subscribe("Australia", "Bayside Grammar School");
		// The default server does not know Bayside (it is served only under /au/), so its banner
		// can only come from the au. URL.
		Banner banner = nextBanner(main.findViewById(R.id.banner_space), null);
		assertTrue(banner.banner_url, banner.banner_url.endsWith("/img/banner-bayside.png"));
		assertEquals("http://www.example.org/bayside/enrolments", banner.click_through_url);
	}

	/** Waits until banner_space shows a banner other than the given one and returns it. */
	private static Banner nextBanner(final View space, final Banner other) {
		AppDriver.waitUntil("a banner other than " + other, new Callable<Boolean>() {
			public Boolean call() {
				return space.getTag() instanceof Banner && !space.getTag().equals(other);
			}
		});
		return (Banner) space.getTag();
	}
}
