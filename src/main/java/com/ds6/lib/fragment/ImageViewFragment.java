/*
 * Shows one feed record's image in a zoomable view: first the cached thumbnail or a placeholder,
 * then the full image once it arrives. newInstance stores the record, onCreateView finds the image
 * and progress views, and onViewCreated passes the record to showImage, which uses the injected
 * FeedProvider.
 */
package com.ds6.lib.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ds6.lib.R;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.net.FeedIOException;
import com.ds6.lib.net.FeedProvider;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import javax.inject.Inject;

public class ImageViewFragment extends Fragment {

	private static final String LOG_TAG = ImageViewFragment.class.getSimpleName();


	public static ImageViewFragment newInstance(FeedRecord mFeed) {
		ImageViewFragment fragment = new ImageViewFragment();
		// The record is held only in a field, not in the arguments Bundle, so a fragment recreated
		// through the no-argument constructor starts with mFeed null.
		fragment.mFeed = mFeed;
		return fragment;
	}
	private FeedRecord mFeed;
	private ImageViewTouch mImage;
	private ProgressBar mProgress;

	@Inject FeedProvider feedly;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_image_view, container, false);
		mImage = (ImageViewTouch) layout.findViewById(R.id.image);
		// FIT_TO_SCREEN scales the whole image to fit the view before any zoom.
		mImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		mProgress = (ProgressBar) layout.findViewById(R.id.progress);
		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showImage(mFeed);
	}

	private void showImage(FeedRecord feed) {
		// The thumbnail is loaded synchronously only when isCached reports it. Otherwise the
		// placeholder shows while the full image loads.
		if (feed !=null && feedly.isCached(feed.getImageThumbUrl())) {
			try {
				Bitmap bmp = feedly.loadImage(feed.getImageThumbUrl(), null);
				Drawable drawable = new BitmapDrawable(getResources(), bmp);
				mImage.setImageDrawable(drawable);
			} catch (FeedIOException e) {
				Log.w(LOG_TAG, e.getMessage(), e);
			}
		} else {
			mImage.setImageResource(R.drawable.ic_photos);
			// Without a record there is nothing to fetch, so only the placeholder remains.
			if (feed == null) {
				return;
			}
		}

		try {
			feedly.loadImage(feed.getImageFullUrl(), new FeedProvider.Listener<Bitmap>() {

				@Override
				public void onResponse(String url, Bitmap bmp) {
					// isAdded guards against a response that arrives after the fragment has left
					// its activity, when getResources would throw.
					if (bmp != null && isAdded()) {
						Drawable drawable = new BitmapDrawable(getResources(), bmp);
						mImage.setImageDrawable(drawable);
						mProgress.setVisibility(View.GONE);
					}
				}

				@Override
				public void onErrorResponse(Error error) {
					mProgress.setVisibility(View.GONE);
				}
			});
		} catch (FeedIOException e) {
			Log.w(LOG_TAG, e.getMessage(), e);
		}
	}
}
