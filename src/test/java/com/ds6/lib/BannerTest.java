package com.ds6.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ds6.lib.adapter.BannerAdapter;
import com.ds6.lib.domain.Banner;
import com.ds6.lib.fragment.LinkWebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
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

	/** A rotation stopped and started again while its worker sleeps runs once, not twice side by side. */
	@Test
	public void aRestartedRotationShowsEachBannerOnce() {
		MainActivity main = AppDriver.launch();
		final int[] shown = {0};
		ImageView view = new ImageView(main) {
			@Override
			public void setImageBitmap(Bitmap bitmap) {
				shown[0]++;
				super.setImageBitmap(bitmap);
			}
		};
		Banner banner = new Banner();
		banner.banner_url = "http://127.0.0.1:" + AppDriver.SERVER_PORT + "/img/banner-greenfield.png";
		banner.duration = 1;
		BannerAdapter banners = new BannerAdapter(view);
		banners.onResume(main);
		banners.addAll(Arrays.asList(banner));
		AppDriver.idle(500);
		banners.onStop();
		shown[0] = 0;
		banners.onResume(main);
		banners.addAll(Arrays.asList(banner));
		AppDriver.idle(3300);
		banners.onStop();
		// one rotation of a 1 s banner shows it about 4 times in 3.3 s; a second one would add 3
		assertTrue(shown[0] + " shown", shown[0] >= 3 && shown[0] <= 5);
	}

	/** The web view opened without a link (a banner's missing link) says so, also on its open button. */
	@Test
	public void theWebViewWithoutALinkSaysSo() throws Exception {
		MainActivity main = AppDriver.launch();
		Bundle args = new Bundle();
		args.putSerializable(LinkWebViewFragment.BUNDLE_ARG_FEED, null);
		main.showFragment(LinkWebViewFragment.class, args, true);
		View screen = AppDriver.waitForScreen(main, LinkWebViewFragment.class).getView();
		assertEquals(main.getString(R.string.alert_msg_no_url), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();

		screen.findViewById(R.id.btn_open).performClick();
		assertEquals(main.getString(R.string.alert_msg_no_url), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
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
