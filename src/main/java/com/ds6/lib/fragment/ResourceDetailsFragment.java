/*
 * Shows one FeedRecord taken from the fragment arguments: its date, title and details, using the
 * En text and falling back to the Af text when the En value is null. A share button sends the
 * record as plain text through the system chooser. A link button opens WebViewFragment with the
 * record when a URL exists. The action bar shows the feed type as its title and the school image
 * as the icon of the next item. The record is read in onCreate, so every later callback depends on
 * BUNDLE_ARG_FEED being set.
 */
package com.ds6.lib.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * Display the details of a FeedRecord.
 */
public class ResourceDetailsFragment extends BaseFragment{

	private static final String LOG_TAG = ResourceDetailsFragment.class.getSimpleName();
	private TextView mTextTitle, mTextDetails, mTextDate;
	private Button mLinkButton;
	private FeedRecord feed;
	public static final String BUNDLE_ARG_FEED="BUNDLE_ARG_FEED";
	@Inject FeedProvider feedly;
	@Inject Dao dao;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If no arguments bundle was set, getArguments returns null and this line throws; a value
		// of another type fails the cast.
		feed=(FeedRecord) super.getArguments().get(BUNDLE_ARG_FEED);
		super.setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_detailed_resource, container, false);
		mTextDate= (TextView)layout.findViewById(R.id.date);
		mTextTitle=(TextView)layout.findViewById(R.id.title);
		mTextDetails=(TextView)layout.findViewById(R.id.detail);
		mLinkButton=(Button)layout.findViewById(R.id.linkbutton);
		ImageView btnShare = (ImageView) layout.findViewById(R.id.btn_share);
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // use Android Sharing
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The fallback happens only when the En title is null; an empty En title is still
                // used.
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, 
                		feed.getEnTitle()==null ? feed.getAfTitle() : feed.getEnTitle()
                		);
                sendIntent.putExtra(Intent.EXTRA_TEXT, asBody(feed));
                sendIntent.setType("text/plain");
                Intent chooser = Intent.createChooser(sendIntent, getResources().getText(R.string.share_news));
                chooser.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                startActivity(chooser);					
			}
		});
		return layout;
	}

  /**
   * Builds the body as the timestamp (yyyy-MM-dd HH:mm:ss), a blank line, the title, a blank line,
   * the details and a newline, then the En URL if present. For example, title T, details D and no
   * En URL give the timestamp followed by \n\nT\n\nD\n.
   */
  private static String asBody(FeedRecord feed) {
    
	String title = feed.getEnTitle()==null ? feed.getAfTitle() : feed.getEnTitle();
    String details = feed.getEnDetails()==null ? feed.getAfDetails() : feed.getEnDetails();

    StringBuffer body = new StringBuffer();
    body.append(feed.getDate().getDateTime().toString("yyyy-MM-dd HH:mm:ss")).append("\n\n");
    body.append(title).append("\n\n");
    body.append(details).append("\n");
    // Only the En URL is appended here; the feed URL and the Af URL are not.
    if (feed.getEnUrl() != null) {
      body.append(feed.getEnUrl());
    }
    return body.toString();
  }
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mTextDate.setText(feed.date.getDateTime().toString("dd MMMM yyy HH:mm"));
		String title = feed.getEnTitle()==null ? feed.getAfTitle() : feed.getEnTitle();
		mTextTitle.setText(title);
		String details = feed.getEnDetails()==null ? feed.getAfDetails() : feed.getEnDetails();
		mTextDetails.setText(details);
		// prefer the feed URL, then fall back to the En or Af URL
		final String url=
		    (feed.getFeedUrl() != null && feed.getFeedUrl().length()>0) ? feed.getFeedUrl()
		      : (feed.getEnUrl() == null ? feed.getAfUrl() : feed.getEnUrl());
		// url is null only when the feed URL is null or empty and both the En and Af URLs are
		// null. An empty En URL still wins over the Af URL.
		if(url!=null){
			mLinkButton.setVisibility(View.VISIBLE);
			mLinkButton.setText(getResources().getString(R.string.open_link));
			final MainActivity main = (MainActivity) super.getActivity();
			mLinkButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle args = new Bundle();
					// The whole record is passed under the same key, not just the chosen url.
					args.putSerializable(BUNDLE_ARG_FEED, feed);
					try {
						main.showFragment(WebViewFragment.class, args, false);
					} catch (java.lang.InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			});
		}else{
			mLinkButton.setVisibility(View.GONE);
		}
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
		// The title is the feed type's enum name with only the first character uppercased: a
		// constant named news becomes News, and one named NEWS stays NEWS.
		StringBuffer headerTitle=new StringBuffer(feed.getFeedType().name());
		headerTitle.setCharAt(0, Character.toUpperCase(headerTitle.charAt(0)));
		ab.setTitle(headerTitle.toString());
		parent.showNavDrawerIndicator(false);
		inflater.inflate(R.menu.menu_reg_next, menu);
        MenuItem itemNext = menu.findItem(R.id.menu_reg_next);
		// The school found by the record's school id supplies the image that becomes the icon of
		// the next menu item.
		School school = dao.findSchool(feed.getSchoolId());
        try{
        	Bitmap bmp = feedly.loadImage(school.getImageURL(), null);
        	Resources resources = getResources();
        	// The image is scaled to a square two pixels smaller than the action bar height, for
        	// example 46x46 for a height of 48. Scaling is skipped when the bitmap is null or the
        	// height is 2 or less, and the drawable is created either way.
        	if(bmp!=null && ab.getHeight() > 2){
        		bmp = Bitmap.createScaledBitmap(bmp, ab.getHeight()-2, ab.getHeight()-2, true);
        	}
        	Drawable drawable = new BitmapDrawable(resources, bmp);
        	itemNext.setIcon(drawable);
        }catch(FeedIOException e){
        	Log.w(LOG_TAG, e.getMessage(), e);
        }
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
        	// app icon in action bar clicked; go back
            MainActivity parent = (MainActivity) getActivity();
            parent.getSupportFragmentManager().popBackStack();
            return true;
        } else if (itemId == R.id.menu_reg_next) {
        	return true;
        } else {
            return super.onOptionsItemSelected(item);
		}
	}
	

}
