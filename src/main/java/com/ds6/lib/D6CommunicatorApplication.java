package com.ds6.lib;

import android.app.Application;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;

import com.ds6.lib.dao.DaoModule;
import com.ds6.lib.domain.Country;
import com.ds6.lib.domain.DeviceTokenDeleteRequest;
import com.ds6.lib.domain.DeviceTokenDeleteResult;
import com.ds6.lib.net.FeedProvider;
import com.ds6.lib.net.FeedProviderModule;
import com.ds6.lib.util.GcmUtil;
import com.ds6.lib.util.UserPreferences;
import com.ds6.lib.util.UtilsModule;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.HttpClientImageDownloader;

import dagger.ObjectGraph;

import javax.inject.Inject;

import org.apache.http.client.HttpClient;

/**
 * Listens for the device-token delete replies that decide whether a fresh GCM registration id gets
 * stored.
 */
public class D6CommunicatorApplication extends Application implements FeedProvider.Listener<DeviceTokenDeleteResult> {
	
	private static final String LOG_TAG = D6CommunicatorApplication.class.getSimpleName();
	// This flag indicate the home fragment is active or not.
	private boolean[] isHomeFragmentActive = { false };
	/**
	 * One-element array used as the lock and counter for the two delete replies, one per country.
	 */
	private int[] replyCount = { 0 }; 
	private String mTempGcmRegistrationID;

	@Inject UserPreferences prefs;
	@Inject FeedProvider feedly;
	
	private ObjectGraph graph;


	@Override
	public void onCreate() {
		Log.d(LOG_TAG, "onCreate()");
		// Construct an ObjectGraph with our application modules, and use it to inject dependencies.
		graph = ObjectGraph.create(new FeedProviderModule(this), new UtilsModule(this), new DaoModule(this));
		graph.inject(this);

		super.onCreate();

		if (checkPlayServices()) {

			int appVersionCode = GcmUtil.getAppVersionCode(this);
			String gcmRegistrationId = prefs.getGcmRegistrationId();

			Log.d(LOG_TAG, String.format("onCreate() {appVersionCode=%d,gcmRegistrationId=%s}", appVersionCode,
					gcmRegistrationId));

			// If GcmRegistrationId is not yet registered previously
			if (gcmRegistrationId == null || gcmRegistrationId.length() == 0) {
				registerGcmDevice(appVersionCode);
			} // if App is upgraded. Need to re-register
			else {
				Log.i(LOG_TAG, String.format(
						"onCreate() GCM Checking App Version Upgrade {lastAppVersionCode=%d,currentAppVersionCode=%d}",
						prefs.getAppVersionCode(), appVersionCode));
				// if upgraded. Need to register as new device
				if (appVersionCode != prefs.getAppVersionCode()) {
					Log.i(LOG_TAG, "App upgraded. Registering for a new GCM Registration Id");
					registerGcmDevice(appVersionCode);
				}else{
					Log.i(LOG_TAG, "Same App version code. Use the current GCM Registration Id");
				}
			} // done for checking app upgrade
		}

		// Create global configuration and initialize ImageLoader with this
		// configuration
		String userAgent = System.getProperty("http.agent");
		final int mDownloadTimeoutInMilis = 60 * 1000;
		// AndroidHttpClient keeps its connections until closed. This one lives for the whole
		// process as the image downloader's client.
		final HttpClient httpClient = AndroidHttpClient.newInstance(userAgent);
		final HttpClientImageDownloader downloader = new HttpClientImageDownloader(this.getApplicationContext(), httpClient);
		// This downloader is built and then dropped. Only the HttpClient downloader goes into the
		// configuration.
		new BaseImageDownloader(this.getApplicationContext(),
				mDownloadTimeoutInMilis, mDownloadTimeoutInMilis);
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
	    .build();
		
		final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
						this.getApplicationContext()).defaultDisplayImageOptions(options)
				 .imageDownloader(downloader) // custom image download
				.build();

		// ImageLoader is a process-wide singleton, so it has to be set up here before any screen
		// loads images.
		ImageLoader.getInstance().init(config);
	}

	
	public ObjectGraph getApplicationGraph() {
		return graph;
	}
	
	/**
	 * Check the device to make sure it has the Google Play Services APK.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		Log.d(LOG_TAG, String.format("checkPlayServices() {resultCode=%d}", resultCode));
		if (resultCode == ConnectionResult.SUCCESS) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Registers the application with GCM servers asynchronously.
	 * <p>
	 * Stores the registration ID and the app versionCode in the application's
	 * shared preferences.
	 */
	public void registerGcmDevice(final int appVersionCode) {
		// gcm.register blocks on the network, so it runs off the main thread. onPostExecute then
		// goes back to the main thread.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String registrationID = null;
				try {
					GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(D6CommunicatorApplication.this);
					String appProductIDs[] = getResources().getStringArray(R.array.app_product_ids);
					StringBuffer sb = new StringBuffer();
					if (appProductIDs != null && appProductIDs.length > 0) {
						for (String id : appProductIDs) {
							sb.append(',').append(id);
						}
						Log.i(LOG_TAG, String.format("registerGcmDevice {appProductIDs=[%s]}", sb.substring(1)));
					}
					// On any failure registrationID stays null, and onPostExecute then keeps the
					// stored id and version code, so the next start tries again.
					registrationID = gcm.register(appProductIDs); // single GCM
																  // ID
				} catch (Exception ex) {
					Log.w(LOG_TAG, ex);
				}
				return registrationID;
			}

			@Override
			protected void onPostExecute(String registrationID) {
				Log.i(LOG_TAG, String.format("registerGcmDevice {registrationID=%s}", registrationID));
				if (registrationID == null) {
					return;
				}
				int lastAppVersionCode = GcmUtil.getAppVersionCode(D6CommunicatorApplication.this);
				// Only after an upgrade with an old id and a different new id is the old token
				// deleted first. In every other case the result is stored directly.
				if (lastAppVersionCode != prefs.getAppVersionCode()
						&& prefs.getGcmRegistrationId() != null
						&& registrationID != null
						&& !prefs.getGcmRegistrationId().equalsIgnoreCase(registrationID)) {
					// Go ahead deleting the previous device token from the server
					DeviceTokenDeleteRequest deleteRequest = new DeviceTokenDeleteRequest();
					deleteRequest.deviceToken = prefs.getGcmRegistrationId();
					// Next synchronized block
					synchronized (replyCount) {
						// The count is reset before sending, so that exactly two replies (one per
						// country) complete this round.
						replyCount[0] = 0;
						mTempGcmRegistrationID = registrationID;
						try {
							feedly.deleteDeviceToken(Country.SOUTH_AFRICA, deleteRequest, D6CommunicatorApplication.this);
							feedly.deleteDeviceToken(Country.AUSTRALIA, deleteRequest, D6CommunicatorApplication.this);
						} catch (Exception ex) {
							Log.w(LOG_TAG, "Error while attempting to upgrade DeviceToken", ex);
							// If a send throws, the pending id is cleared, so late replies can't
							// store it.
							mTempGcmRegistrationID = null;
							replyCount[0] = 0;
						}
					} // Done synchronized DeviceToken registration
				} // done for deregistering DeviceToken for upgrade
				else {
					// Store the latest registrationId
					prefs.putGcmRegistrationId(registrationID);
					// store the appVersionCode
					prefs.putAppVersionCode(lastAppVersionCode);
				}
			}

		}.execute();
	}

	/**
	 * This method is used to indicate if the home fragment is active or not.
	 * 
	 * @return true if the home fragment is active
	 */

	public boolean getIsHomeFragmentActive() {
		synchronized (isHomeFragmentActive) {
			return isHomeFragmentActive[0];
		}
	}

	/**
	 * Both get and set lock the same array, so reads and writes don't race across threads.
	 */
	public void setIsHomeFragmentActive(boolean status) {
		synchronized (isHomeFragmentActive) {
			isHomeFragmentActive[0] = status;
		}
	}

	@Override
	public void onResponse(String uri, DeviceTokenDeleteResult responseBody) {
		synchronized (replyCount) {
			replyCount[0] = replyCount[0] + 1;
			// The id is stored only on the second reply, and only if that reply succeeded. The
			// first reply's result isn't checked.
			if (replyCount[0] == 2) {
				if (mTempGcmRegistrationID != null && responseBody.isSuccessful()) {
					Log.i(LOG_TAG, "Successfully deregistered previous DeviceToken. Apply new DeviceToken");
					int appVersionCode = GcmUtil.getAppVersionCode(this);
					prefs.putAppVersionCode(appVersionCode);
					prefs.putGcmRegistrationId(mTempGcmRegistrationID);
				} // else just forget about it
			}
		}
	}

	@Override
	public void onErrorResponse(Error error) {
		synchronized (replyCount) {
			// Errors count as replies, so a failed first reply still lets the second one trigger
			// the store check.
			replyCount[0] = replyCount[0] + 1;
		}
	}
}
