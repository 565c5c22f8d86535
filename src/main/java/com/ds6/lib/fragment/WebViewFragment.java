/*
 * Shows one feed record's page or document in a WebView, with a progress bar that follows page
 * loads and a button that offers the record's URL to other apps. onCreate reads the record from
 * the fragment arguments, and every later callback reads it, so the arguments must hold it under
 * BUNDLE_ARG_FEED. The views found in onCreateView are the ones that onViewCreated, the page
 * callbacks and onPause act on. The options menu turns on the up button, titles the action bar
 * from the record and shows an image of the record's school, looked up through the injected dao
 * and fetched through the injected feedly.
 */
package com.ds6.lib.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.ds6.lib.MainActivity;
import com.ds6.lib.R;
import com.ds6.lib.dao.Dao;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.School;
import com.ds6.lib.net.FeedIOException;
import com.ds6.lib.net.FeedProvider;

import javax.inject.Inject;

public class WebViewFragment extends BaseFragment {

	/**
	 * Argument key under which the caller stores the FeedRecord that onCreate reads back.
	 */
	public static final String BUNDLE_ARG_FEED = "BUNDLE_ARG_FEED";
	private static final String LOG_TAG = WebViewFragment.class.getSimpleName();
	/**
	 * HTML that embeds the Google Docs viewer in a full-size iframe; after String.format the
	 * single %s holds the encoded document URL and each %% becomes a literal percent sign.
	 */
	private static final String WEBVIEW_URL = "<iframe src='http://docs.google.com/gview?embedded=true&url=%s' width='100%%' height='100%%' style='border: none;'></iframe>";
	@Inject FeedProvider feedly;
	@Inject Dao dao;
	private ProgressBar mProgressBar;
	private WebView mWebView;
	private FeedRecord feed;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null arguments bundle, or a value that is not a FeedRecord, throws here; a missing key
		// leaves feed null, and the first later read of it fails.
		feed = (FeedRecord) super.getArguments().get(BUNDLE_ARG_FEED);
		// Fragments get options menu callbacks only with this flag set, so without it the title
		// and school icon below are never set up.
		super.setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_detailed_webview, container, false);
		mWebView = (WebView) layout.findViewById(R.id.webview);
		mProgressBar = (ProgressBar) layout.findViewById(R.id.progressbar);
		ImageView btnOpen = (ImageView) layout.findViewById(R.id.btn_open);
		btnOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The chooser offers every app that handles ACTION_VIEW for the raw record URL,
                // not the viewer-wrapped HTML.
                Uri uri = Uri.parse(feed.getFeedUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		        startActivity(Intent.createChooser(intent, getResources().getText(R.string.open_via)));
			}
		});
		return layout;
	}

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final FragmentActivity context = super.getActivity();
        final String url = feed.getFeedUrl();
        Log.d(LOG_TAG, String.format("onViewCreated() {url=%s}", url));
		// A null or empty URL skips all WebView setup and only shows a toast.
		if (url != null && url.length() > 0) {
			WebSettings settings = mWebView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
			settings.setBuiltInZoomControls(true);
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			settings.setSupportZoom(true);
			settings.setAllowFileAccess(false);
			// The client keeps the progress bar in step with loading: it is shown when a page
			// starts and hidden when the page finishes or fails, and a failure also shows its
			// description as a long toast.
			mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.d(LOG_TAG, String.format("onPageFinished() {url=%s}", url));
                    mProgressBar.setVisibility(View.GONE);
                    super.onPageFinished(view, url);

                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    Log.d(LOG_TAG, String.format("onPageStarted() {url=%s}", url));
                    mProgressBar.setVisibility(View.VISIBLE);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Log.d(LOG_TAG, String.format("onReceivedError() {url=%s,errCode=%d,description=%s}}", failingUrl, errorCode, description));
                    Toast.makeText(context, description, Toast.LENGTH_LONG).show();
                    mProgressBar.setVisibility(View.GONE);
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

			});
			String webviewURL = url;
			// Matching is by substring anywhere in the URL, so "a.docx" and "b.xlsx?x=1" also take
			// the viewer path.
			if (url.contains(".pdf") || url.contains(".doc") || url.contains(".xls")) {
				// documents are shown through the Google Docs viewer
				webviewURL = String.format(WEBVIEW_URL, Uri.encode(url));
    			mWebView.loadDataWithBaseURL(null, webviewURL, "text/html", "UTF-8", null);
			} else {
				mWebView.loadUrl(webviewURL);
			}
		} else {
			Toast.makeText(context, R.string.alert_msg_no_url,	Toast.LENGTH_LONG).show();
		}
    }

	@Override
	public void onPause() {
		mWebView.stopLoading();
		super.onPause();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MainActivity parent = (MainActivity) super.getSherlockActivity();
        ActionBar ab = parent.getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayUseLogoEnabled(false);
        // Falls back to the Af title when the En title is null or empty; the fallback may itself
        // be empty.
        String enTitle = feed.getEnTitle();
        if (enTitle == null || enTitle.length() == 0) {
        	enTitle = feed.getAfTitle();
        }
        ab.setTitle(enTitle);
        parent.showNavDrawerIndicator(false);
		inflater.inflate(R.menu.menu_reg_next, menu);
		MenuItem itemNext = menu.findItem(R.id.menu_reg_next);
		School school = dao.findSchool(feed.getSchoolId());
		try {
            Bitmap bmp = feedly.loadImage(school.getImageURL(), null);
            Resources resources = getResources();
            // Scales the image to a square two pixels smaller than the bar, so a 48-pixel bar
            // gives 46x46; for a bar height of 2 or less the size would not be positive, so the
            // image is kept as loaded.
            if (bmp != null && ab.getHeight() > 2) {
            	bmp = Bitmap.createScaledBitmap(bmp, ab.getHeight()-2, ab.getHeight()-2, true);
            }
            Drawable drawable = new BitmapDrawable(resources, bmp);
			itemNext.setIcon(drawable);
		} catch (FeedIOException e) {
			Log.w(LOG_TAG, e.getMessage(), e);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		int itemId = item.getItemId();
		// Up pops the most recent back stack entry of the host activity's fragment manager.
		if (itemId == android.R.id.home) {
			MainActivity parent = (MainActivity) getActivity();
			parent.getSupportFragmentManager().popBackStack();
		} else if (itemId == R.id.menu_reg_next) {
			// the school icon has no action but counts as handled
		} else {
			handled = super.onOptionsItemSelected(item);			
		}
		return handled;
	}
}
