/*
 * Shows one link inside a WebView, with an action-bar title taken from an optional feed record and
 * a button that hands the same link to an external app. onCreate reads the feed and url from the
 * arguments, onCreateView inflates the layout and wires the open button, and onViewCreated
 * configures the WebView and starts loading, so url is set before any of the view code reads it. A
 * WebViewClient toggles the progress bar while pages load, and onPause stops a load in progress.
 * When a feed is present, the options menu shows the feed's school image as an icon.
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
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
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

public class LinkWebViewFragment extends BaseFragment
{
   private static final String LOG_TAG = LinkWebViewFragment.class.getSimpleName();

   /**
    * Argument keys read in onCreate; the feed value must be a FeedRecord and the url a String, or
    * the casts there throw ClassCastException.
    */
   public static final String BUNDLE_ARG_FEED = "BUNDLE_ARG_FEED";
   public static final String BUNDLE_ARG_URL = "BUNDLE_ARG_URL";

   /**
    * Set by the inject adapter before the fragment is used; read only to load the school image for
    * the menu icon.
    */
   @Inject
   FeedProvider feedly;

   @Inject
   Dao dao;

   private ProgressBar mProgressBar;
   private WebView mWebView;

   /**
    * Both may be null when the caller leaves them out: a null or empty url shows the no-url toast
    * instead of loading, and a null feed gives a generic back title and no school icon.
    */
   private FeedRecord feed;
   private String url;

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      // Callers must pass an arguments bundle; a key missing from it simply yields null for that
      // field.
      Bundle args = super.getArguments();
      feed = (FeedRecord) args.get(BUNDLE_ARG_FEED);
      url = (String) args.get(BUNDLE_ARG_URL);

      super.setHasOptionsMenu(true);
   }

   public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
         Bundle savedInstanceState)
   {
      // Inflated with attachToRoot false because the fragment machinery adds the returned view to
      // the container itself.
      final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_detailed_webview, container, false);

      mWebView = (WebView) layout.findViewById(R.id.webview);
      mProgressBar = (ProgressBar) layout.findViewById(R.id.progressbar);

      ImageView btnOpen = (ImageView) layout.findViewById(R.id.btn_open);
      btnOpen.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick (View v)
         {
            // Uses the url from the arguments, not the page currently shown, so navigation inside
            // the WebView does not change what is opened externally. Without one there is nothing
            // to open, as onViewCreated's toast said.
            if (url == null || url.length() == 0)
            {
               Toast.makeText(getActivity(), R.string.alert_msg_no_url, Toast.LENGTH_LONG).show();
               return;
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(Intent.createChooser(intent, getResources().getText(R.string.open_via)));
         }
      });

      return layout;
   }

   @SuppressLint(
   {"SetJavaScriptEnabled"})
   @Override
   public void onViewCreated(View view, Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);

      final FragmentActivity context = super.getActivity();

      String webviewURL;
      Log.d(LOG_TAG, String.format("onViewCreated() {url=%s}", url));

      // Only a non-empty url configures the WebView; otherwise it stays blank and just a toast
      // appears.
      if (url != null && url.length() > 0)
      {
         WebSettings settings = mWebView.getSettings();
         settings.setJavaScriptEnabled(true);

         settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

         // Built-in zoom with a wide viewport lets pages lay out at their full width and be
         // zoomed, and FAR starts them zoomed out.
         settings.setBuiltInZoomControls(true);
         settings.setUseWideViewPort(true);
         settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

         settings.setSupportZoom(true);

         settings.setAllowFileAccess(true);

         // The progress bar shows from page start until the page finishes or fails, so a failed
         // load does not leave it spinning.
         mWebView.setWebViewClient(new WebViewClient()
         {
            public void onPageFinished(WebView view, String url)
            {
               Log.d(LOG_TAG, String.format("onPageFinished() {url=%s}", url));
               mProgressBar.setVisibility(View.GONE);
               super.onPageFinished(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
               Log.d(LOG_TAG, String.format("onPageStarted() {url=%s}", url));
               mProgressBar.setVisibility(View.VISIBLE);
               super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
               Log.d(LOG_TAG, String.format("onReceivedError() {url=%s,errCode=%d,description=%s}}", failingUrl, errorCode, description));
               // Uses the activity captured at the start of onViewCreated and shows the WebView's
               // own error description.
               Toast.makeText(context, description, Toast.LENGTH_LONG).show();
               mProgressBar.setVisibility(View.GONE);
               super.onReceivedError(view, errorCode, description, failingUrl);
            }
         });

         // Back presses walk the WebView's history first; returning false when there is none lets
         // the activity handle back as usual. Only ACTION_DOWN is checked, so the matching key-up
         // always falls through.
         mWebView.setOnKeyListener(new View.OnKeyListener()
         {
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
               if (event.getAction() == KeyEvent.ACTION_DOWN)
               {
                  WebView webView = (WebView) v;

                  switch (keyCode)
                  {
                     case KeyEvent.KEYCODE_BACK:
                        if (webView.canGoBack())
                        {
                           webView.goBack();
                           return true;
                        }
                        break;
                  }
               }
               return false;
            }
         });

         webviewURL = url;

         // A substring match anywhere in the url, so a path ending in .docx matches .doc, and a
         // query parameter ending in .pdf takes this branch too.
         if (url.contains(".pdf") || url.contains(".doc") || url.contains(".xls"))
         {
            // documents are shown through the Google Docs viewer; the link is passed as an encoded query parameter
            webviewURL = String.format(WEBVIEW_URL, Uri.encode(url).replace("'", "%27"));
            // The iframe markup is loaded as HTML data with a null base url. The single quote is
            // escaped by hand because Uri.encode leaves it as is, and the markup wraps src in
            // single quotes.
            mWebView.loadDataWithBaseURL(null, webviewURL, "text/html", "UTF-8", null);
         }
         else
         {
            mWebView.loadUrl(webviewURL);
         }
      }
      else
      {
         Toast.makeText(context, R.string.alert_msg_no_url, Toast.LENGTH_LONG).show();
      }
   }

   @Override
   public void onPause()
   {
      // Stops any load still running so it does not go on while the fragment is paused.
      mWebView.stopLoading();
      super.onPause();
   }

   /**
    * %s receives the encoded link, and each %% becomes one percent sign after String.format, so
    * the iframe is 100% wide and high.
    */
   private static final String WEBVIEW_URL = "<iframe src='http://docs.google.com/gview?embedded=true&url=%s' width='100%%' height='100%%' style='border: none;'></iframe>";

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
   {
      // Requires the host activity to be MainActivity; the cast throws otherwise.
      MainActivity parent = (MainActivity) super.getSherlockActivity();
      ActionBar ab = parent.getSupportActionBar();

      ab.setHomeButtonEnabled(true);
      ab.setDisplayHomeAsUpEnabled(true);
      ab.setDisplayShowTitleEnabled(true);
      ab.setDisplayShowHomeEnabled(false);
      ab.setDisplayUseLogoEnabled(false);

      if (feed != null)
      {
         // The getEnTitle value is preferred, and getAfTitle is used when it is null or empty.
         String enTitle = feed.getEnTitle();
         if (enTitle == null || enTitle.length() == 0)
            enTitle = feed.getAfTitle();

         ab.setTitle(enTitle);
      }
      else
      {
         ab.setTitle(getResources().getString(R.string.menu_back));
      }

      // Passes false, where NewsFragment and PersonaliseFragment pass true.
      parent.showNavDrawerIndicator(false);

      if (feed != null)
      {
         inflater.inflate(R.menu.menu_reg_next, menu);

         MenuItem itemNext = menu.findItem(R.id.menu_reg_next);

         // The school is found by the feed's school id, and its image becomes the icon of the next
         // item.
         School school = dao.findSchool(feed.getSchoolId());
         try
         {
            Bitmap bmp = feedly.loadImage(school.getImageURL(), null);
            Resources resources = getResources();
            // Scales to a square 2 pixels smaller than the action bar height: a 56-pixel bar gives
            // a 54x54 icon. A null bitmap, or a bar of 2 pixels or less, is left unscaled.
            if (bmp != null && ab.getHeight() > 2)
               bmp = Bitmap.createScaledBitmap(bmp, ab.getHeight() - 2, ab.getHeight() - 2, true);
            Drawable drawable = new BitmapDrawable(resources, bmp);
            itemNext.setIcon(drawable);
         }
         catch (FeedIOException e)
         {
            // A failed image load is only logged, and the item keeps the icon from the menu
            // resource.
            Log.w(LOG_TAG, e.getMessage(), e);
         }
      }
      super.onCreateOptionsMenu(menu, inflater);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {
      // Handle item selection
      boolean consumed = true;

      int itemId = item.getItemId();
      // Home pops the back stack to return to the previous fragment; the next item is consumed
      // with no action; any other item goes to BaseFragment.
      if (itemId == android.R.id.home)
      {
         MainActivity parent = (MainActivity) super.getActivity();
         FragmentManager fragmentManager = parent.getSupportFragmentManager();
         fragmentManager.popBackStack();
      }
      else if (itemId != R.id.menu_reg_next)
      {
         consumed = super.onOptionsItemSelected(item);
      }
      return consumed;
   }
}
