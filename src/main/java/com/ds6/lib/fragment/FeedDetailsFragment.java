/*
 * Shows one feed item handed in through the fragment arguments: its date, title, details and an
 * optional link. Each text uses the English field, or the Af field when the English one is null.
 * The share button turns the same item into a plain-text ACTION_SEND chooser through asBody.
 * Tapping the link asks MainActivity to show LinkWebViewFragment with the item and the URL. The
 * options menu sets up the action bar, titles it from the feed type and puts the school's image on
 * the menu_reg_next item.
 */
package com.ds6.lib.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class FeedDetailsFragment extends BaseFragment {
	
    public static final String BUNDLE_ARG_FEED = "BUNDLE_ARG_FEED";
    private static final String LOG_TAG = FeedDetailsFragment.class.getSimpleName();
    
    /**
     * Package-private so the generated inject adapter in this package can assign it; its
     * injectMembers sets this field and dao before injecting the BaseFragment members.
     */
    @Inject
    FeedProvider feedly;
    
    @Inject
    Dao dao;
    
	private TextView mTextDate;
	private TextView mTextTitle;
	private TextView mTextDetails;
	private TextView mTextUrl;
    
	/**
	 * Set once in onCreate from the arguments. Both click listeners, onViewCreated and
	 * onCreateOptionsMenu read it, so each of them relies on onCreate having run first.
	 */
	private FeedRecord feed;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle b = super.getArguments();
        // The caller must store the record under BUNDLE_ARG_FEED; if that key is missing,
        // Bundle.get returns null and feed stays null.
        this.feed = (FeedRecord) b.get(BUNDLE_ARG_FEED);
        
        // Without this call the fragment's onCreateOptionsMenu is not invoked.
        super.setHasOptionsMenu(true);
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_detailed_news, container, false);
		mTextDate = (TextView) layout.findViewById(R.id.date);
		mTextTitle = (TextView) layout.findViewById(R.id.title);
		mTextDetails = (TextView) layout.findViewById(R.id.detail);
		mTextUrl = (TextView) layout.findViewById(R.id.url);
		ImageView btnEmail = (ImageView) layout.findViewById(R.id.btn_share);

		// The share subject is the English title, or the Af title when that is null. The body
		// comes from asBody, and the chooser heading comes from the share_news string.
		btnEmail.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, feed.getEnTitle() == null ? feed.getAfTitle() : feed.getEnTitle());
				sendIntent.putExtra(Intent.EXTRA_TEXT, asBody(feed));
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share_news)));
			}
		});
		return layout;
	}

	/**
	 * Builds the share text as the timestamp in pattern yyyy-MM-dd HH:mm:ss, a blank line, the
	 * title, a blank line, the details and a newline. The URL is appended only when one exists.
	 * Title, details and URL each take the English value unless it is null, in which case they
	 * take the Af value.
	 */
	private static String asBody(FeedRecord feed) {
		String title = feed.getEnTitle() == null ? feed.getAfTitle() : feed.getEnTitle();
		String details = feed.getEnDetails() == null ? feed.getAfDetails() : feed.getEnDetails();
		StringBuffer sb = new StringBuffer();
		sb.append(feed.getDate().getDateTime().toString("yyyy-MM-dd HH:mm:ss")).append("\n\n");
		sb.append(title).append("\n\n");
		sb.append(details).append("\n");
		String url = feed.getEnUrl() == null ? feed.getAfUrl() : feed.getEnUrl();
		if (url != null) sb.append(url);
		return sb.toString();
	}
	
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Uses a display pattern with the full month name, unlike the numeric pattern that asBody
        // uses in the shared text.
        this.mTextDate.setText(this.feed.date.getDateTime().toString("dd MMMM yyy HH:mm"));
        
        String title = this.feed.getEnTitle() == null ? this.feed.getAfTitle() : this.feed.getEnTitle();
        this.mTextTitle.setText(title);
        
        String details = this.feed.getEnDetails() == null ? this.feed.getAfDetails() : this.feed.getEnDetails();
        this.mTextDetails.setText(details);
        String url = this.feed.getEnUrl() == null ? this.feed.getAfUrl() : this.feed.getEnUrl();
        // With a URL, the view is styled as a link: the underline flag is OR-ed into its existing
        // paint flags, it gets the link-blue colour and it becomes clickable. Without a URL it is
        // hidden with GONE so it takes no space.
        if (url != null) {
        	this.mTextUrl.setVisibility(View.VISIBLE);
            this.mTextUrl.setPaintFlags(mTextUrl.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            this.mTextUrl.setTextColor(getResources().getColor(R.color.standard_link_blue));
            this.mTextUrl.setClickable(true);
            
            // Captured before the listener is built; the cast assumes the host activity is
            // MainActivity.
            final MainActivity main = (MainActivity) super.getActivity();
            // Copied into a final local so the anonymous listener can read it.
            final String linkUrl = url;
            this.mTextUrl.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Bundle b = new Bundle();
					// Sends both the item and the URL, with the URL under the literal key
					// BUNDLE_ARG_URL. Reflection exceptions from showFragment are printed and
					// otherwise ignored.
					b.putSerializable(FeedDetailsFragment.BUNDLE_ARG_FEED, FeedDetailsFragment.this.feed);
					b.putSerializable("BUNDLE_ARG_URL", linkUrl);
					try {
						main.showFragment(LinkWebViewFragment.class, b, false);
					} 
					catch (java.lang.InstantiationException e) {e.printStackTrace();} 
					catch (IllegalAccessException e) {e.printStackTrace();}
				}
        	});
            
            this.mTextUrl.setText(url);
            
        } else {
        	this.mTextUrl.setVisibility(View.GONE);
        }
        
		
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        final MainActivity parent = (MainActivity) super.getSherlockActivity();
        final ActionBar ab = parent.getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayUseLogoEnabled(false);
        
        // The title is the feed type's enum name with only its first character upper-cased, so a
        // constant named news would show as News.
        StringBuffer sb = new StringBuffer(this.feed.getFeedType().name());
        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
        ab.setTitle(sb.toString());
        // Passes false, as GalleryFragment does, whereas GalleryCategoryFragment passes true.
        parent.showNavDrawerIndicator(false);
        inflater.inflate(R.menu.menu_reg_next, menu);
        final MenuItem itemNext = menu.findItem(R.id.menu_reg_next);
        // The school is looked up from the feed's school id, and its image URL supplies the icon
        // below.
        final School school = this.dao.findSchool(this.feed.getSchoolId());
        try {
            Bitmap bmp = this.feedly.loadImage(school.getImageURL(), null);
            Resources resources = getResources();
            // The icon is scaled to a square 2 px smaller than the action bar height, so a 48 px
            // bar gives 46 px. A bar not laid out yet (2 px or less) leaves the image unscaled.
            if (bmp != null && ab.getHeight() > 2) bmp = Bitmap.createScaledBitmap(bmp, ab.getHeight()-2, ab.getHeight()-2, true);
            Drawable drawable = new BitmapDrawable(resources, bmp);
            itemNext.setIcon(drawable);
        } catch (FeedIOException e) {
            // A failed image load is only logged, and the menu item's icon is left unchanged.
            Log.w(LOG_TAG, e.getMessage(), e);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = true;
        int itemId = item.getItemId();
        // Home pops the fragment back stack. menu_reg_next is consumed with no action, so retval
        // stays true. Any other item is passed to the superclass.
        if (itemId == android.R.id.home) {
            final MainActivity parent = (MainActivity) getActivity();
            parent.getSupportFragmentManager().popBackStack();
        } else if (itemId != R.id.menu_reg_next) {
            retval = super.onOptionsItemSelected(item);
        }
        return retval;
    }
}
