package com.ds6.lib.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ds6.lib.domain.Banner;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * This is an a way to bridge the bitmap fetching on the Banners with the
 * ImageView
 */
public class BannerAdapter implements Runnable {

	/**
	 * Wait before trying the next banner after a failed fetch: 20 * 1000 = 20000 ms, which is 20
	 * s.
	 */
	private static final long ROTATE_INTERVAL_MS = 20 * 1000;

	private static final String LOG_TAG = BannerAdapter.class.getSimpleName();

	private WeakReference<Activity> weakActivity;

	private Banner[] mBanners = new Banner[0];

	/** Guards mBanners and mPosition; mBanners itself is replaced, so it can't be the lock. */
	private final Object mBannersLock = new Object();

	private int mPosition = 0;

	private ImageView mImageView;

	/**
	 * One-element array used as a lock. It holds the current worker thread, or null when none
	 * runs.
	 */
	private final Thread[] mWorker = { null };

	// To allow the thread to stop if the activity is stopped
	private boolean stopped = true;

	public BannerAdapter(ImageView imageView) {
		if (imageView == null) {
			throw new IllegalArgumentException("ImageView is null");
		}
		this.mImageView = imageView;
	}

	public void addAll(List<Banner> banners) {
		if (banners == null) {
			throw new IllegalArgumentException("Banners list is null");
		}
		// A LinkedHashSet drops duplicate banners (by equals) and keeps the order they were first
		// added in, old items before new ones.
		LinkedHashSet<Banner> tmpLinkedHashSet = new LinkedHashSet<Banner>();

		synchronized (mBannersLock) {

			// Copy the old items (current state) and implement only unique
			// content
			tmpLinkedHashSet.addAll(Arrays.asList(mBanners));
			// Add the new items
			tmpLinkedHashSet.addAll(banners);
			// Construct the new array
			mBanners = new Banner[tmpLinkedHashSet.size()];
			mBanners = tmpLinkedHashSet.toArray(mBanners);
		}

		// If the thread is NOT runnin, start it
		synchronized (mWorker) {
			// Only one worker runs at a time. Each worker schedules its successor at the end of
			// run.
			if (mWorker[0] == null) {
				stopped = false;
				mWorker[0] = new Thread(this);
				mWorker[0].start();
			} // No need to go on the else if it's already running
		}

	}

	public void clearAll() {
		synchronized (mBannersLock) {
			// mPosition is reset together with the array, so next() can't index past the new
			// length.
			mBanners = new Banner[0];
			mPosition = 0;
		}
	}

	public void onResume(Activity parent) {
		if (parent == null) {
			throw new IllegalArgumentException("parent Activity is null");
		}
		weakActivity = new WeakReference<Activity>(parent);
	}

	public Banner[] getBanners() {
		return mBanners;
	}

	public void onStop() {
		if (weakActivity != null) {
			weakActivity.clear();
		}
		// If thread is running, terminate it
		synchronized (mWorker) {
			// set the flag
			stopped = true;
			// The running thread isn't interrupted. It finishes its sleep and then, no longer the
			// current worker, starts no successor, even when addAll has started a new worker.
			if (mWorker[0] != null) {
				// TODO: How to terminate the thread?
				mWorker[0] = null;
			}
		}
	}

	private void updateImageView(final Banner targetBanner, final ImageView imageView,
			final Bitmap bitmap) {
		Log.i(LOG_TAG, "Updating banner image view");

		// With no live activity there is no UI thread to post to, so the update is dropped.
		if (this.weakActivity == null) {
			return;
		}
		final Activity activity = this.weakActivity.get();
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Set tag as the identifier if the image clickable or not
				imageView.setTag(bitmap == null ? null : targetBanner);
				imageView.setClickable(bitmap != null);
				imageView.setImageBitmap(bitmap);
				imageView.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
			}
		});
	}

	/**
	 * Thread that blocks until the image is in memory
	 */
	@Override
	public void run() {
		Log.i(LOG_TAG, "Banner RUNNER is called");
		// Each run shows one banner and then starts a new thread for the next, instead of looping
		// in place.
		final Banner banner = next();
		Bitmap bitmap = null;
		if (banner != null) {
			try {
				bitmap = fetch(banner.banner_url);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			} finally {

				try {
					updateImageView(banner, mImageView, bitmap);
					if (bitmap != null) {
						Log.d(LOG_TAG,
								String.format("Show banner {url=%s,duration=%dsec}",
										banner.banner_url, banner.duration));
						// duration is in seconds. For example, 5 gives 5000 ms.
						Thread.sleep(banner.duration * 1000L);
					} else {
						Thread.sleep(ROTATE_INTERVAL_MS);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// Start the next run also when an error happened
					// (continue with next)
					// Use synchronization to avoid for re-running thread
					// when
					// activity is stopped
					// A worker that onStop let go leaves the rotation to the one addAll started since.
					synchronized (mWorker) {
						if (!stopped && mWorker[0] == Thread.currentThread()) {
							mWorker[0] = new Thread(this);
							mWorker[0].start();
						} else if (mWorker[0] == Thread.currentThread()) {
							// Set the mWorker[0] back to null to enable the
							// thread to start again if the activity is
							// re-started
							mWorker[0] = null;
						}
					}
				}
			}// done for finally
		}
		else {
			// With no banners the view is hidden and the chain of threads stops until addAll
			// starts it again.
			updateImageView(banner, mImageView, bitmap);
			// No more banners, so the worker thread ends here
			synchronized (mWorker) {
				// No tasks to do, so set the mWork to null, unless a newer worker took its place
				if (mWorker[0] == Thread.currentThread()) {
					mWorker[0] = null;
				}
			}
		}
	}

	/**
	 * Do the actual download process
	 * 
	 * @param bannerUrl the URL of the banner image
	 * @return the decoded bitmap, or null if the response status is not OK
	 */
	private static Bitmap fetch(String bannerUrl) throws ClientProtocolException, IOException,
			URISyntaxException {

		Log.d(LOG_TAG, String.format("fetch() {url=%s}", bannerUrl));

		URL aURL = new URL(bannerUrl);
		HttpGet httpRequest = new HttpGet(aURL.toURI());
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpRequest);

		int statusCode = response.getStatusLine().getStatusCode();

		Log.d(LOG_TAG, String.format("fetch() {url=%s,statusCode=%d}", bannerUrl, statusCode));

		Bitmap bitmap = null;

		// Only a 200 status is decoded. Any other status returns null, which counts as a failed
		// fetch.
		switch (statusCode) {
		case HttpStatus.SC_OK:
			HttpEntity entity = response.getEntity();
			// The entity is buffered in memory so that decodeStream reads the whole body.
			BufferedHttpEntity b_entity = new BufferedHttpEntity(entity);
			InputStream input = b_entity.getContent();
			bitmap = BitmapFactory.decodeStream(input);
			input.close();
			break;
		}

		// Each fetch has its own client, so its connections are released here.
		httpclient.getConnectionManager().shutdown();
		return bitmap;
	}

	/**
	 * Get the Banner to be used. It returns null if there is no active banner
	 * to be used
	 */
	private Banner next() {
		Banner result = null;
		synchronized (mBannersLock) {
			if (mBanners != null && mBanners.length > 0) {
				result = this.mBanners[mPosition];
				// The position wraps around. For example, with 3 banners it goes 0, 1, 2, 0.
				this.mPosition = (this.mPosition + 1) % this.mBanners.length;
			}
		}
		return result;
	}

}
